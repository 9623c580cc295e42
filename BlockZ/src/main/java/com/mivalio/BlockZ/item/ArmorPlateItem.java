package com.mivalio.BlockZ.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A ballistic plate socketed in a chest item. Its durability is the item damage: each point of
 * wear (ArmorPlateManager) is one point of damage, and a plate with none left stops protecting.
 */
public class ArmorPlateItem extends Item {
    public ArmorPlateItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * False for empty stacks, for items that are not plates and for plates worn down to zero.
     */
    public static boolean isFunctional(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof ArmorPlateItem && getRemainingDurability(stack) > 0;
    }

    public static int getRemainingDurability(ItemStack stack) {
        // Clamped at 0, so damage past the maximum never yields a negative value.
        return stack.m_41619_() ? 0 : Math.max(0, stack.m_41776_() - stack.m_41773_());
    }

    /** Absorbs as much of {@code wear} as the plate has left and returns the rest. */
    public static int applyWear(ItemStack stack, int wear) {
        // Negative wear absorbs nothing and comes back unchanged. For example, 30 wear on a plate
        // with 20 left absorbs 20 and returns 10.
        int absorbed = Math.min(Math.max(0, wear), getRemainingDurability(stack));
        stack.m_41721_(stack.m_41773_() + absorbed);
        return wear - absorbed;
    }
}
