package com.mivalio.BlockZ.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Persists the plates socketed inside a ballistic chestplate under a
 * {@code warmc_plates} NBT compound on the vest's own ItemStack. Slot count comes
 * from {@link BallisticArmorManager#getPlateCapacity}, which is already clamped to
 * {@link BallisticArmorManager#MAX_PLATE_CAPACITY}; saved plates are resized to
 * the current capacity when it differs.
 */
public final class VestPlateInventory {
    private static final String PLATES_TAG = "warmc_plates";

    private VestPlateInventory() {
    }

    public static ItemStackHandler get(ItemStack vestStack) {
        int slotCount = BallisticArmorManager.getPlateCapacity(vestStack.m_41720_());
        // Ineligible vests get a zero-slot handler, so callers can loop over it safely.
        ItemStackHandler handler = new ItemStackHandler(Math.max(slotCount, 0));
        if (slotCount <= 0) {
            return handler;
        }
        CompoundTag tag = vestStack.m_41737_(PLATES_TAG);
        if (tag != null) {
            // Deserialising takes the saved slot count, which can differ from the current
            // capacity.
            handler.deserializeNBT(tag);
            // If the capacity changed since the plates were saved, rebuild at the
            // current size; plates beyond the new size are dropped.
            if (handler.getSlots() != slotCount) {
                ItemStackHandler resized = new ItemStackHandler(slotCount);
                // Only the first slotCount plates are copied; empty trailing slots are added when
                // capacity grew.
                for (int i = 0; i < Math.min(slotCount, handler.getSlots()); i++) {
                    resized.setStackInSlot(i, handler.getStackInSlot(i));
                }
                return resized;
            }
        }
        return handler;
    }

    /** Writes {@code handler} back into {@code vestStack}'s NBT; caller must still push the ItemStack back to the player's armor slot. */
    public static void save(ItemStack vestStack, ItemStackHandler handler) {
        CompoundTag tag = handler.serializeNBT();
        // Creates the stack's tag if it is missing and replaces any earlier plate compound.
        vestStack.m_41784_().m_128365_(PLATES_TAG, tag);
    }

    /** How many plate slots this vest accepts, per {@link BallisticArmorManager#getPlateCapacity}. */
    public static int getCapacity(ItemStack vestStack) {
        return BallisticArmorManager.getPlateCapacity(vestStack.m_41720_());
    }
}
