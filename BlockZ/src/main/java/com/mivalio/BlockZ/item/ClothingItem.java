package com.mivalio.BlockZ.item;

import net.minecraft.world.item.Item;

/** A piece of clothing; its type decides which gear slot takes it. */
public class ClothingItem extends Item {
    /**
     * HAT fits both the helmet and mask slots in ArmorMenu; every other type has exactly one slot.
     */
    public enum ClothingType { HAT, MASK, VEST, GLOVES, SHIRT, PANTS, SHOES }

    private final ClothingType type;

    public ClothingItem(Item.Properties properties, ClothingType type) {
        super(properties);
        this.type = type;
    }

    public ClothingType getType() {
        return type;
    }
}
