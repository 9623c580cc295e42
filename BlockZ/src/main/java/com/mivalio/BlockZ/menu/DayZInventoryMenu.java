package com.mivalio.BlockZ.menu;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Shared tags of the gear menus. */
public final class DayZInventoryMenu {
    /** Items the backpack slots accept besides BackpackItem (data/warmc/tags/items/backpacks.json). */
    public static final TagKey<Item> BACKPACKS = ItemTags.create(new ResourceLocation("warmc", "backpacks"));

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private DayZInventoryMenu() {
    }
}
