/*
 * Declares every item through one deferred register: rags, a splint, seven base clothing pieces, a
 * backpack and an armor plate as fields, plus numbered clothing variants added in a static block.
 * Clothing goes through clothing(), which fixes a stack size of one and ties the item to its
 * ClothingType. The static block runs after the field initializers, so all ids are queued on ITEMS
 * by the time the class is loaded, and each supplier only builds its item when the registry event
 * fires.
 */
package com.mivalio.BlockZ.init;

import com.mivalio.BlockZ.item.ArmorPlateItem;
import com.mivalio.BlockZ.item.BackpackItem;
import com.mivalio.BlockZ.item.ClothingItem;
import com.mivalio.BlockZ.item.ClothingItem.ClothingType;
import com.mivalio.BlockZ.item.RagsItem;
import com.mivalio.BlockZ.item.SplintItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's items; the start class registers {@link #ITEMS} on the mod bus. */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "warmc");

    public static final RegistryObject<Item> RAGS = ITEMS.register("rags", () -> new RagsItem(new Item.Properties()));
    public static final RegistryObject<Item> SPLINT = ITEMS.register("splint", () -> new SplintItem(new Item.Properties()));
    public static final RegistryObject<Item> HAT = clothing("hat", ClothingType.HAT);
    public static final RegistryObject<Item> MASK = clothing("mask", ClothingType.MASK);
    public static final RegistryObject<Item> VEST = clothing("vest", ClothingType.VEST);
    public static final RegistryObject<Item> GLOVES = clothing("gloves", ClothingType.GLOVES);
    public static final RegistryObject<Item> SHIRT = clothing("shirt", ClothingType.SHIRT);
    public static final RegistryObject<Item> PANTS = clothing("pants", ClothingType.PANTS);
    public static final RegistryObject<Item> SHOES = clothing("shoes", ClothingType.SHOES);
    /**
     * A backpack never stacks, so each stack holds exactly one backpack and its own stored
     * contents.
     */
    public static final RegistryObject<Item> BACKPACK = ITEMS.register("backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARMOR_PLATE = ITEMS.register("armor_plate",
            () -> new ArmorPlateItem(new Item.Properties().m_41503_(100)));

    static {
        // The numbered variants StartingEquipmentConfig's pools name (shirt_0..14, pants_0..5,
        // shoes_0..3).
        numbered("shirt", 15, ClothingType.SHIRT);
        numbered("pants", 6, ClothingType.PANTS);
        numbered("shoes", 4, ClothingType.SHOES);
    }

    private ModItems() {
    }

    /**
     * Returns the RegistryObject so field declarations can keep it; the numbered variants discard
     * it and are only reachable by registry id.
     */
    private static RegistryObject<Item> clothing(String id, ClothingType type) {
        return ITEMS.register(id, () -> new ClothingItem(new Item.Properties().m_41487_(1), type));
    }

    /**
     * Registers ids prefix_0 up to prefix_(count-1); numbered("pants", 6, PANTS) yields pants_0
     * through pants_5, six items, and a count of zero registers none. An id that repeats an
     * existing one makes the deferred register reject it.
     */
    private static void numbered(String prefix, int count, ClothingType type) {
        for (int i = 0; i < count; i++) {
            clothing(prefix + "_" + i, type);
        }
    }
}
