// Stand-in for the host: Forge's ForgeRegistries (vanilla entries come from each holder class's static init).
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", "air", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("mob_effect", null, "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_event", null, "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type", null, "net.minecraft.world.entity.EntityType");
    /**
     * Without a vanilla holder it lacks the vanilla menu types that Forge's menu registry holds.
     */
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("menu", null, null);

    private ForgeRegistries() {}
}
