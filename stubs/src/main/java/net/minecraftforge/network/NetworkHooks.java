// Stand-in for the host: Forge's network hooks (menu opening with extra data, entity spawn packets).
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * As Forge: close what is open, write the extra data, create the server menu with the next container id,
     * then the player's client builds its menu from a copy of the data and opens the screen; the server menu
     * then sends its slot contents.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        // One counter is shared by all players, where Minecraft keeps one per player; both cycle
        // from 1 to 100.
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extra);
        // Unlike Forge, empty extra data is allowed.
        if (extra.readableBytes() > 32600) throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extra.readableBytes() + " bytes");
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Component title = provider.m_5446_();
        Minecraft client = Connections.clientOf(player.m_20148_());
        if (client != null) Minecraft.runAs(client, () -> {
            LocalPlayer local = client.f_91074_;
            MenuType<?> type = menu.m_6772_();
            local.f_36096_ = type.create(id, local.m_150109_(), new FriendlyByteBuf(extra));
            client.m_91152_(MenuScreens.create(type, client, id, title));
        });
        menu.m_38946_();
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // The client mirror copies entities itself (ClientLevel.syncFrom), so the packet carries nothing.
        return new Packet<>() {};
    }
}
