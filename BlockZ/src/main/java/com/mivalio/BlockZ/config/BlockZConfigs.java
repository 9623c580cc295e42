/*
 * Declares one Forge config spec in four sections (movement, medical, storage, armor_plates) and
 * exposes it through static getters. register() builds the spec: each define call stores a value
 * handle in a static field, seeded from the matching DEFAULT_ constant, and finally COMMON_SPEC is
 * built from the same builder. The getters only unwrap those handles; any clamping or use of the
 * values happens in their callers.
 */
package com.mivalio.BlockZ.config;

import com.mivalio.BlockZ.item.BackpackItem;
import com.mivalio.BlockZ.menu.DayZInventoryMenu;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * General switches for movement, wounds, backpacks, corpses and ballistic plates. register() must
 * run before any getter, since every getter reads a static field that stays null until then.
 */
public final class BlockZConfigs {
    /**
     * Stays null until register() runs, so anything that hands the spec to Forge must read it
     * afterwards.
     */
    public static ForgeConfigSpec COMMON_SPEC;

    public static final boolean DEFAULT_ENABLE_LEAN = true;
    public static final boolean DEFAULT_REPLACE_VANILLA_WALK_BOBBING = true;
    public static final boolean DEFAULT_ENABLE_NURSING = true;
    public static final boolean DEFAULT_ENABLE_BLEEDING = true;
    public static final boolean DEFAULT_ENABLE_BROKEN_LEGS = true;
    /** Three full rows of the backpack grid. */
    public static final int DEFAULT_BACKPACK_SLOTS = 27;
    /** Seconds; CorpseEntity multiplies by 20, so 300 seconds is 6000 ticks. */
    public static final int DEFAULT_CORPSE_DESPAWN_TIME = 300;
    public static final boolean DEFAULT_ENABLE_ARMOR_PLATES = true;
    /** With the defaults, 3 plates give min(0.6, 0.75) = 0.6, scaled to 0.6 at 100 percent protection. */
    public static final double DEFAULT_ARMOR_PLATE_REDUCTION_PER_PLATE = 0.25;
    public static final double DEFAULT_ARMOR_PLATE_MAX_REDUCTION = 0.6;
    public static final double DEFAULT_ARMOR_PLATE_PROTECTION_PERCENT = 100.0;
    public static final double DEFAULT_ARMOR_PLATE_WEAR_RATIO = 0.5;

    /**
     * Handles assigned once in register(); a getter called before that throws a
     * NullPointerException on the null field.
     */
    public static ForgeConfigSpec.BooleanValue enableLean;
    public static ForgeConfigSpec.BooleanValue replaceVanillaWalkBobbing;
    public static ForgeConfigSpec.BooleanValue enableNursing;
    public static ForgeConfigSpec.BooleanValue enableBleeding;
    public static ForgeConfigSpec.BooleanValue enableBrokenLegs;
    public static ForgeConfigSpec.IntValue backpackSlots;
    public static ForgeConfigSpec.IntValue corpseDespawnTime;
    public static ForgeConfigSpec.BooleanValue enableArmorPlates;
    public static ForgeConfigSpec.DoubleValue armorPlateReductionPerPlate;
    public static ForgeConfigSpec.DoubleValue armorPlateMaxReduction;
    public static ForgeConfigSpec.DoubleValue armorPlateProtectionPercent;
    public static ForgeConfigSpec.DoubleValue armorPlateWearRatio;

    private BlockZConfigs() {}

    /**
     * Each getter reads its handle on every call instead of caching, so callers always see the
     * value the spec currently holds.
     */
    public static boolean isLeanEnabled() { return enableLean.get(); }
    public static boolean shouldReplaceVanillaWalkBobbing() { return replaceVanillaWalkBobbing.get(); }
    public static boolean isNursingEnabled() { return enableNursing.get(); }
    public static boolean isBleedingEnabled() { return enableBleeding.get(); }
    public static boolean isBrokenLegsEnabled() { return enableBrokenLegs.get(); }
    public static int getCorpseDespawnTime() { return corpseDespawnTime.get(); }
    public static boolean isArmorPlatesEnabled() { return enableArmorPlates.get(); }
    public static double getArmorPlateReductionPerPlate() { return armorPlateReductionPerPlate.get(); }
    public static double getArmorPlateMaxReduction() { return armorPlateMaxReduction.get(); }
    public static double getArmorPlateProtectionPercent() { return armorPlateProtectionPercent.get(); }
    public static double getArmorPlateWearRatio() { return armorPlateWearRatio.get(); }

    /**
     * Usable slots of the backpack in the stack (a BackpackItem or an item in the backpacks tag);
     * an empty stack or any other item has none.
     */
    public static int getBackpackSlots(ItemStack stack) {
        // The null test comes first so m_41619_ is never called on null; an item counts as a
        // backpack either by its class or by the tag, and one of the two is enough.
        if (stack == null || stack.m_41619_()
                || !(stack.m_41720_() instanceof BackpackItem || stack.m_204117_(DayZInventoryMenu.BACKPACKS))) {
            return 0;
        }
        // Every qualifying backpack gets the same count, so a 27-slot setting gives a small and a
        // large backpack alike 27 slots.
        return backpackSlots.get();
    }

    public static void register() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push opens a section that the keys are nested under until its pop, so enable_lean
        // is stored as movement.enable_lean; a missing pop would move every later key into the
        // wrong section.
        builder.push("movement");
        enableLean = builder
                .comment("Allow leaning left and right (camera, body, hitbox and crosshair pick follow the lean).")
                .define("enable_lean", DEFAULT_ENABLE_LEAN);
        replaceVanillaWalkBobbing = builder
                .comment("Replace vanilla first-person walk bobbing with the camera walk sway.")
                .define("replace_vanilla_walk_bobbing", DEFAULT_REPLACE_VANILLA_WALK_BOBBING);
        builder.pop();

        builder.push("medical");
        enableNursing = builder
                .comment("Master switch for the medical items (rags, splint).")
                .define("enable_nursing", DEFAULT_ENABLE_NURSING);
        enableBleeding = builder
                .comment("Allow bleeding wounds to be treated with rags.")
                .define("enable_bleeding", DEFAULT_ENABLE_BLEEDING);
        enableBrokenLegs = builder
                .comment("Allow fractures to be treated with a splint.")
                .define("enable_broken_legs", DEFAULT_ENABLE_BROKEN_LEGS);
        builder.pop();

        builder.push("storage");
        // The spec accepts 1 to 256, so a worn backpack never has zero usable slots through this
        // setting.
        backpackSlots = builder
                .comment("Usable slots of a worn backpack.")
                .defineInRange("backpack_slots", DEFAULT_BACKPACK_SLOTS, 1, 256);
        // Seconds from 1 up to 86400, which is one day.
        corpseDespawnTime = builder
                .comment("Seconds before a player's corpse despawns.")
                .defineInRange("corpse_despawn_time", DEFAULT_CORPSE_DESPAWN_TIME, 1, 86400);
        builder.pop();

        builder.push("armor_plates");
        enableArmorPlates = builder
                .comment("Plates in a ballistic vest reduce bullet damage and wear down.")
                .define("enable_armor_plates", DEFAULT_ENABLE_ARMOR_PLATES);
        // A fraction from 0 to 1; at 1.0 a single plate would already reach any cap up to 1.0.
        armorPlateReductionPerPlate = builder
                .comment("Damage reduction each functional plate adds (0.25 = 25%).")
                .defineInRange("reduction_per_plate", DEFAULT_ARMOR_PLATE_REDUCTION_PER_PLATE, 0.0, 1.0);
        armorPlateMaxReduction = builder
                .comment("Cap on the summed plate reduction, applied before the protection percent.")
                .defineInRange("max_reduction", DEFAULT_ARMOR_PLATE_MAX_REDUCTION, 0.0, 1.0);
        armorPlateProtectionPercent = builder
                .comment("Global scale of the capped reduction, in percent.")
                .defineInRange("protection_percent", DEFAULT_ARMOR_PLATE_PROTECTION_PERCENT, 0.0, 100.0);
        // The only plate setting allowed above 1.0; at the default 0.5, a 10-point hit wears 5
        // points.
        armorPlateWearRatio = builder
                .comment("Plate wear per point of raw bullet damage (at least one point per hit).")
                .defineInRange("wear_ratio", DEFAULT_ARMOR_PLATE_WEAR_RATIO, 0.0, 100.0);
        builder.pop();

        // Must stay after every define, because a value defined after build() would not be part of
        // COMMON_SPEC.
        COMMON_SPEC = builder.build();
    }
}
