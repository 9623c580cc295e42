// Stand-in for the host: Minecraft's Items (the vanilla items the mod and its tests use), registered in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * Air and stone are plain Items here, not block items tied to their blocks as in Minecraft.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41905_ = register("stone", new Item(new Item.Properties()));
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42452_ = register("snowball", new SnowballItem(new Item.Properties().m_41487_(16)));
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42468_ = register("iron_helmet", armor(ArmorItem.Type.HELMET));
    public static final Item f_42469_ = register("iron_chestplate", armor(ArmorItem.Type.CHESTPLATE));

    private static Item armor(ArmorItem.Type type) {
        return new ArmorItem(ArmorMaterials.IRON, type, new Item.Properties());
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
