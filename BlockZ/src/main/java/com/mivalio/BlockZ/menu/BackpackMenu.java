/*
 * Shows the items stored inside the backpack held in capability slot 0 as a 9-column grid, above
 * the player's 36 inventory slots, with only three rows visible at a time. Every backpack slot is
 * created up front at (0,0). updateSlotPositions then writes each slot's x and y through
 * reflection: rows inside the visible window get grid positions and the rest go far off-screen,
 * and setScrollRow reruns it whenever the window moves. The server sizes the grid with
 * computeCapacity, while the client uses the capacity read in fromNetwork, so both sides need the
 * same number to build the same slot indexes.
 */
package com.mivalio.BlockZ.menu;

import com.mivalio.BlockZ.capability.NestedStorageItemHandler;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.init.ModMenus;

import java.lang.reflect.Field;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class BackpackMenu extends AbstractContainerMenu implements StorageRefreshableMenu {
    // Inventory grid: 9 columns; rows scroll.
    public static final int GRID_COLS = 9;
    public static final int VISIBLE_ROWS = 3;

    private final Player player;
    private final int capacity;
    private final int totalRows;
    private final int totalSlots;
    private int scrollRow = 0;

    /**
     * Reflective handles to the slot's x and y fields. If the lookup below fails, one or both stay
     * null and setSlotPos does nothing.
     */
    private static final Field SLOT_X_FIELD;
    private static final Field SLOT_Y_FIELD;

    static {
        Field xField = null;
        Field yField = null;
        try {
            // The fields are looked up first with findField under the names f_40220_ and f_40221_,
            // then as declared fields named x and y. setAccessible runs on whichever pair was
            // found.
            try {
                // SRG mappings
                xField = ObfuscationReflectionHelper.findField(Slot.class, "f_40220_");
                yField = ObfuscationReflectionHelper.findField(Slot.class, "f_40221_");
            } catch (Exception e) {
                // Try mapped names fallback if needed
                xField = Slot.class.getDeclaredField("x");
                yField = Slot.class.getDeclaredField("y");
            }
            xField.setAccessible(true);
            yField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SLOT_X_FIELD = xField;
        SLOT_Y_FIELD = yField;
    }

    public BackpackMenu(int containerId, Inventory inv) {
        // The capacity is taken from the backpack currently worn.
        this(containerId, inv, computeCapacity(inv.f_35978_));
    }

    public BackpackMenu(int containerId, Inventory inv, int capacity) {
        super(ModMenus.BACKPACK.get(), containerId);
        this.player = inv.f_35978_;
        this.capacity = capacity;
        // Example: a capacity of 20 gives ceil(20/9) = 3 rows and 27 slots. A capacity of 0 still
        // gives 1 row of 9 slots.
        this.totalRows = Math.max(1, (int) Math.ceil(capacity / (double) GRID_COLS));
        this.totalSlots = totalRows * GRID_COLS;

        // The supplier looks up capability slot 0 each time it is called, and returns an empty
        // stack when the player lacks the capability.
        IItemHandler backpackHandler = new NestedStorageItemHandler(() ->
            player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                .map(cap -> cap.getInventory().getStackInSlot(0))
                .orElse(ItemStack.f_41583_)
        );

        // Add all backpack slots (scrolling is done by moving them off-screen when not visible).
        for (int i = 0; i < totalSlots; i++) {
            // totalSlots rounds up to whole rows, so it can exceed capacity. Backpack slots occupy
            // indexes 0 to totalSlots-1, ahead of the inventory slots.
            this.m_38897_(new SlotItemHandler(backpackHandler, i, 0, 0));
        }

        // Player Inventory (Main + Hotbar)
        addPlayerInventorySlots(inv);

        // Initialize positions for the current scroll.
        updateSlotPositions();
    }

    /**
     * Sizes the grid from BlockZConfigs for the stack in capability slot 0, which may be empty.
     */
    public static int computeCapacity(Player player) {
        ItemStack currentBackpack = player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
            .map(cap -> cap.getInventory().getStackInSlot(0))
            .orElse(ItemStack.f_41583_);
        return BlockZConfigs.getBackpackSlots(currentBackpack);
    }

    public static BackpackMenu fromNetwork(int containerId, Inventory inv, FriendlyByteBuf buf) {
        int capacity = buf.m_130242_();
        return new BackpackMenu(containerId, inv, capacity);
    }

    public int getScrollRow() {
        return scrollRow;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getBackpackCapacity() {
        return capacity;
    }

    /**
     * Example: 5 rows with 3 visible gives a maximum scroll of 2. Up to 3 rows, no scrolling is
     * possible.
     */
    public int getMaxScrollRow() {
        return Math.max(0, totalRows - VISIBLE_ROWS);
    }

    public void setScrollRow(int row) {
        // A request of 7 with a maximum of 2 becomes 2, and -1 becomes 0. If the clamped row
        // equals the current one, nothing is repositioned.
        int clamped = Math.max(0, Math.min(row, getMaxScrollRow()));
        if (clamped == scrollRow) return;
        scrollRow = clamped;
        updateSlotPositions();
    }

    private void updateSlotPositions() {
        for (int i = 0; i < totalSlots; i++) {
            int row = i / GRID_COLS;
            int col = i % GRID_COLS;
            Slot s = this.f_38839_.get(i);

            // Example: with scrollRow 1, slot 13 is row 1, column 4, and is drawn at (80, 8).
            // Slots in row 0 go to (-10000, -10000).
            if (row >= scrollRow && row < scrollRow + VISIBLE_ROWS) {
                int x = 8 + col * 18;
                int y = 8 + (row - scrollRow) * 18;
                setSlotPos(s, x, y);
            } else {
                // Hide rows outside the visible window far off-screen.
                setSlotPos(s, -10000, -10000);
            }
        }
    }

    private static void setSlotPos(Slot slot, int x, int y) {
        if (SLOT_X_FIELD == null || SLOT_Y_FIELD == null) {
            return;
        }
        try {
            SLOT_X_FIELD.setInt(slot, x);
            SLOT_Y_FIELD.setInt(slot, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPlayerInventorySlots(Inventory inv) {
        // The three main rows start at y = 76. The hotbar is at 76 + 54 + 4 = 134.
        int invTop = 76;

        // Main inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, invTop + row * 18));
            }
        }
        // Hotbar
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, invTop + 54 + 4));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public void warmc$refreshStorageAfterExternalChange() {
        if (player.m_9236_().f_46443_) {
            return;
        }
        this.m_38946_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();

        // Backpack items go into the player slots searched from the end, so the hotbar fills
        // first. Player items fill the backpack from index 0 forward, including rows scrolled out
        // of view.
        if (index < totalSlots) {
            if (!this.m_38903_(sourceStack, totalSlots, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!this.m_38903_(sourceStack, 0, totalSlots, false)) {
                return ItemStack.f_41583_;
            }
        }

        // Writing back through m_5852_ or m_6654_ updates the source slot after the move. The copy
        // returned is the stack as it was before moving.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        return copy;
    }
}
