package com.mivalio.BlockZ.util;

import com.mivalio.BlockZ.capability.PlayerBackpackProvider;

import net.minecraft.world.entity.player.Player;

/**
 * Maps which clothing pieces are currently worn to the number of
 * unlocked pocket slots shown in the backpack view.
 *
 * Layout: always 1 row of base pockets. Each worn clothing piece (shirt/pants)
 * reveals an additional row, up to {@link #ROW_COUNT} rows total.
 *
 * Nothing here caches or persists state - the unlocked-slot count is always
 * derived fresh from whatever is currently in the clothing slots.
 */
public final class ClothingUnlockManager {
    /** Slots per pocket row. */
    public static final int ROW_SLOTS = 9;
    public static final int ROW_COUNT = 3;

    private ClothingUnlockManager() {
    }

    /**
     * Example: a shirt with no pants gives min(3, 1 + 1) = 2 rows, or 18 slots; both pieces give
     * 27.
     */
    public static int getUnlockedPocketSlots(Player player) {
        // Backpack slot 8 holds the shirt, slot 9 the pants.
        boolean shirtWorn = hasClothingInSlot(player, 8);
        boolean pantsWorn = hasClothingInSlot(player, 9);
        int extraRows = (shirtWorn ? 1 : 0) + (pantsWorn ? 1 : 0);
        int totalRows = Math.min(ROW_COUNT, 1 + extraRows);
        return totalRows * ROW_SLOTS;
    }

    /**
     * A player without the backpack capability counts as not wearing the piece.
     */
    private static boolean hasClothingInSlot(Player player, int slotIndex) {
        return player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                .map(cap -> !cap.getInventory().getStackInSlot(slotIndex).m_41619_())
                .orElse(false);
    }
}
