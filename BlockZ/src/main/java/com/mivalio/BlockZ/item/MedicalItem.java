package com.mivalio.BlockZ.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Base of the mod's medical items. Each stack carries a "warmc_medical" compound naming what it
 * treats, written the first time the stack is used.
 */
public class MedicalItem extends Item {
    /**
     * Key of the compound inside the stack's tag; its "Treatment" and "Note" entries come from the
     * constructor.
     */
    private static final String MEDICAL_TAG = "warmc_medical";
    private final String treatment;
    private final String note;

    public MedicalItem(Item.Properties properties, String treatment, String note) {
        super(properties);
        this.treatment = treatment;
        this.note = note;
    }

    /** Adds the medical compound if the stack lacks it; an existing one is left as it is. */
    public void ensureMedicalTags(ItemStack stack) {
        // The first write wins: an existing compound is kept even when this item's treatment or
        // note differ. Empty stacks get nothing.
        if (stack.m_41619_() || stack.m_41737_(MEDICAL_TAG) != null) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Treatment", treatment);
        tag.m_128359_("Note", note);
        stack.m_41784_().m_128365_(MEDICAL_TAG, tag);
    }
}
