/*
 * Builds the common config for handing out starting clothing: one on/off switch and three editable
 * pools of item ids for shirt, pants and shoes, whose defaults come from numbered ids. register()
 * defines all four entries in one starting_clothing section and stores the built spec in
 * COMMON_SPEC. The getters read the live values through the backing fields, so they only work
 * after register() has assigned those fields.
 */
package com.mivalio.BlockZ.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class StartingEquipmentConfig {

    /**
     * Null until register() assigns the built spec at its very end.
     */
    public static ForgeConfigSpec COMMON_SPEC;

    public static final boolean DEFAULT_ENABLE_RANDOM_STARTING_CLOTHING = true;

    // Only the numbered variants ("…_0".."…_N") have a texture; the plain
    // non-numbered item ("warmc:shirt" etc.) has none, so it's not offered as a candidate here.
    private static List<String> numbered(String prefix, int count) {
        // Ids are produced 0..count-1, so numbered("pants", 6)
        // gives warmc:pants_0 through warmc:pants_5.
        List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ids.add("warmc:" + prefix + "_" + i);
        }
        return ids;
    }

    /**
     * The count sets the highest suffix, one below it: 15 shirts give shirt_0..shirt_14, 6 pants
     * give pants_0..pants_5 and 4 shoes give shoes_0..shoes_3, the same ranges the config comments
     * in register() name.
     */
    public static final List<String> DEFAULT_SHIRT_POOL = numbered("shirt", 15);
    public static final List<String> DEFAULT_PANTS_POOL = numbered("pants", 6);
    public static final List<String> DEFAULT_SHOES_POOL = numbered("shoes", 4);

    /**
     * Each backing value stays null until register() runs, so calling any getter below before that
     * throws a NullPointerException.
     */
    public static net.minecraftforge.common.ForgeConfigSpec.BooleanValue enableRandomStartingClothing;
    public static net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>> shirtPool;
    public static net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>> pantsPool;
    public static net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>> shoesPool;

    private StartingEquipmentConfig() {
    }

    public static boolean isEnabled() {
        return enableRandomStartingClothing.get();
    }

    @SuppressWarnings("unchecked")
    public static List<String> getShirtPool() {
        // The spec holds the list as List<? extends String>; the cast only changes the static
        // type, so callers get the very list object the config value returned.
        return (List<String>) shirtPool.get();
    }

    @SuppressWarnings("unchecked")
    public static List<String> getPantsPool() {
        return (List<String>) pantsPool.get();
    }

    @SuppressWarnings("unchecked")
    public static List<String> getShoesPool() {
        return (List<String>) shoesPool.get();
    }

    public static void register() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("starting_clothing");

        enableRandomStartingClothing = builder
                .comment(
                        "// /", "Whether a player spawning with an empty shirt/pants/shoes slot (first ever join, or a", "death without keepInventory) is given one random item from each pool below. A slot that", "already has something in it (kept inventory, or a non-death respawn) is never touched.")
                .define("enable_random_starting_clothing", DEFAULT_ENABLE_RANDOM_STARTING_CLOTHING);

        // The validator runs per element: each entry must be a String that is not blank, so "" or
        // "   " fails. It places no limit on list length, so an empty pool passes this check.
        shirtPool = builder
                .comment("ID - (shirt_0 shirt_14)",
                        "Candidate item ids for the random shirt - only the", "numbered variants (shirt_0..shirt_14) have a texture; the plain warmc:shirt has none",
                        "and should not be listed here.")
                .defineList(
                        "shirt_pool",
                        DEFAULT_SHIRT_POOL,
                        candidate -> candidate instanceof String value && !value.isBlank());

        pantsPool = builder
                .comment("Candidate item ids for the", "random pants - same rule as above, only pants_0..pants_5 have a texture.")
                .defineList(
                        "pants_pool",
                        DEFAULT_PANTS_POOL,
                        candidate -> candidate instanceof String value && !value.isBlank());

        shoesPool = builder
                .comment("Candidate item ids for the", "random shoes - same rule as above, only shoes_0..shoes_3 have a texture.")
                .defineList(
                        "shoes_pool",
                        DEFAULT_SHOES_POOL,
                        candidate -> candidate instanceof String value && !value.isBlank());

        builder.pop();
        // Assigned last, after every backing field above has been defined and the section has been
        // popped.
        COMMON_SPEC = builder.build();
    }
}
