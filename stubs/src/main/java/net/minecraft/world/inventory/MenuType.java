// Stand-in for the host: Minecraft's MenuType (with Forge's create(id, inv, buf) for menus opened with extra data).
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    private final IContainerFactory<T> constructor;

    public MenuType(IContainerFactory<T> constructor) {
        this.constructor = constructor;
    }

    @Override
    public T create(int id, Inventory inv, FriendlyByteBuf buf) {
        return constructor.create(id, inv, buf);
    }
}
