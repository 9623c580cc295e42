package com.mivalio.BlockZ.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.items.ItemStackHandler;

/**
 * The gear a player wears besides vanilla armor, plus two per-player flags. Gear slot layout (as
 * ArmorMenu maps it): 0 backpack, 1 vest, 2 gloves, 3 mask, 8 shirt, 9 pants, 10 shoes; 4 to 7
 * are unused but kept so the indices stay fixed.
 */
public class PlayerBackpack {
    /**
     * The handler size is fixed at 11, so every gear index in the class doc must stay below it.
     */
    public static final int SLOTS = 11;

    private final ItemStackHandler inventory = new ItemStackHandler(SLOTS);
    private boolean manualPickupEnabled;
    // Set once the first-join starting clothing has been handed out, so a relog never refills.
    private boolean startingClothingGiven;

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public boolean isManualPickupEnabled() {
        return manualPickupEnabled;
    }

    public void setManualPickupEnabled(boolean manualPickupEnabled) {
        this.manualPickupEnabled = manualPickupEnabled;
    }

    public boolean isStartingClothingGiven() {
        return startingClothingGiven;
    }

    public void setStartingClothingGiven(boolean startingClothingGiven) {
        this.startingClothingGiven = startingClothingGiven;
    }

    /**
     * These key names are the save format. Renaming one loses what players already have stored.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128379_("ManualPickup", manualPickupEnabled);
        tag.m_128379_("StartingClothingGiven", startingClothingGiven);
        return tag;
    }

    public void load(CompoundTag tag) {
        // deserializeNBT takes its size from the saved compound. A compound with no saved size
        // keeps the 11 slots.
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
        manualPickupEnabled = tag.m_128471_("ManualPickup");
        startingClothingGiven = tag.m_128471_("StartingClothingGiven");
    }
}
