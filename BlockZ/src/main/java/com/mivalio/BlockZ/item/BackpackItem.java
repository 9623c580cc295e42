package com.mivalio.BlockZ.item;

import com.mivalio.BlockZ.capability.NestedStorageItemHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A wearable backpack with as many slots as BlockZConfigs.getBackpackSlots gives. Its contents live
 * in its own NBT (NestedStorageItemHandler), so they stay with the item wherever it goes.
 */
public class BackpackItem extends Item {
    public BackpackItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * True when the stack's nested storage holds anything (saved slots only hold non-empty
     * stacks), including slots past a lowered capacity.
     */
    public static boolean hasStoredItems(ItemStack stack) {
        // An empty stack counts as holding nothing.
        CompoundTag tag = stack.m_41619_() ? null : stack.m_41737_(NestedStorageItemHandler.BACKPACK_KEY);
        // Type 10 selects compound entries, so a missing "Items" list, or one of another type,
        // reads as empty.
        return tag != null && tag.m_128437_("Items", 10).size() > 0;
    }
}
