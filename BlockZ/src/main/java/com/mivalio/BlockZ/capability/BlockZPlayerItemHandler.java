package com.mivalio.BlockZ.capability;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * The player's unsided item handler (see MixinPlayer): the 36 main inventory slots followed by the
 * storage of the backpack worn in gear slot 0, so code asking a player for items also finds what
 * the backpack holds.
 */
public class BlockZPlayerItemHandler implements IItemHandlerModifiable {
    private final Inventory inventory;
    private final NestedStorageItemHandler backpack;
    // Backpack slot count as of the last sync, so the slot layout only changes between ticks.
    private int backpackSlots;

    public BlockZPlayerItemHandler(Player player) {
        this.inventory = player.m_150109_();
        // The backpack is looked up through the capability on every access. A missing capability
        // reads as an empty stack, which gives zero backpack slots.
        this.backpack = new NestedStorageItemHandler(() -> player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                .map(cap -> cap.getInventory().getStackInSlot(0))
                .orElse(ItemStack.f_41583_));
        // Fills backpackSlots before anything can call getSlots.
        syncNestedStorages();
    }

    /** Called every player tick: follows a backpack put on, taken off or swapped. */
    public void syncNestedStorages() {
        backpackSlots = backpack.getSlots();
    }

    private int mainSlots() {
        return inventory.f_35974_.size();
    }

    @Override
    public int getSlots() {
        // Example: 36 main slots and a 20-slot backpack give 56 slots, and slot 40 is backpack
        // slot 4.
        return mainSlots() + backpackSlots;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        // Backpack slots past the live capacity read as empty, even while the synced count still
        // includes them.
        return slot < mainSlots() ? inventory.m_8020_(slot) : backpack.getStackInSlot(slot - mainSlots());
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (slot < mainSlots()) {
            inventory.m_6836_(slot, stack);
        } else {
            // A write past the live backpack capacity is dropped by the backpack handler.
            backpack.setStackInSlot(slot - mainSlots(), stack);
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // The shared insert goes through this handler's own get and set, so the split between main
        // and backpack slots applies to it.
        return NestedStorageItemHandler.insert(this, slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return NestedStorageItemHandler.extract(this, slot, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        // The same limit applies to every slot. Insert also caps the amount by the stack's own
        // limit.
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // The backpack part may have shrunk since the last sync; its own check has the last word.
        return slot < mainSlots() || backpack.isItemValid(slot - mainSlots(), stack);
    }
}
