/*
 * Declares the tuning values of a player temperature system as Forge common config entries:
 * default constants, bounded backing values and one getter per value. register() defines them in
 * four sections (general, ambient, cold, heat), and each entry's default comes from the matching
 * DEFAULT_ constant. Cold thresholds are bounded to -100..0 and heat thresholds to 0..100,
 * matching the -100..100 offset named in the temperature_scale comment. The getters re-read their
 * backing value on every call and only work once register() has run.
 */
package com.mivalio.BlockZ.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TemperatureConfig {

    /**
     * Null until register() assigns the built spec as its final step.
     */
    public static ForgeConfigSpec COMMON_SPEC;

    // --- General ---
    public static final boolean DEFAULT_ENABLE_TEMPERATURE = true;
    /**
     * 80 ticks is 4 seconds at Minecraft's 20 ticks per second. The allowed range of 20..1200 runs
     * from 1 second to 1 minute.
     */
    public static final int DEFAULT_PROCESS_INTERVAL_TICKS = 80;
    /**
     * Read as the thermal_adjust_rate comment describes it, 0.16 turns a gap of 50 into 42 after
     * one interval and about 35.3 after two. The lower bound of 0.001 keeps the rate above zero,
     * and 1.0 would close the whole gap at once.
     */
    public static final double DEFAULT_THERMAL_ADJUST_RATE = 0.16D;

    // --- Ambient temperature ---
    public static final double DEFAULT_COMFORT_CENTER = 0.7D;
    public static final double DEFAULT_TEMPERATURE_SCALE = 95D;
    /**
     * All four cold modifiers are bounded to -2..0 in register(), so a config edit can make these
     * effects colder or turn them off with 0, but never make them warm.
     */
    public static final double DEFAULT_NIGHT_COLD_MODIFIER = -0.22D;
    public static final double DEFAULT_PRECIPITATION_COLD_MODIFIER = -0.30D;
    public static final double DEFAULT_WATER_COLD_MODIFIER = -0.48D;
    public static final double DEFAULT_WATER_WINTER_EXTRA_COLD = -0.30D;
    /**
     * Bounded to 0..1.
     */
    public static final double DEFAULT_SHELTER_DAMPING = 0.70D;

    /**
     * Vanilla block light runs 0..15. The range of 1..15 rules out 0, a threshold that every
     * position would meet.
     */
    public static final int DEFAULT_HEAT_SOURCE_LIGHT_THRESHOLD = 8;
    /**
     * Bounded to 0..3, so it can only add warmth.
     */
    public static final double DEFAULT_HEAT_SOURCE_BONUS = 0.65D;

    /**
     * Bounded to 0..1.
     */
    public static final double DEFAULT_WARMTH_PER_CLOTHING_PIECE = 0.05D;

    // --- Cold thresholds ---
    public static final double DEFAULT_MILD_COLD_THRESHOLD = -12.0D;
    public static final double DEFAULT_MODERATE_COLD_THRESHOLD = -40.0D;
    public static final double DEFAULT_SEVERE_COLD_THRESHOLD = -60.0D;
    public static final double DEFAULT_EXTREME_COLD_THRESHOLD = -80.0D;
    /**
     * At the defaults, 0.5 health every 100 ticks (5 seconds) adds up to 12 hits and 6 health, or
     * 3 hearts, per minute.
     */
    public static final double DEFAULT_FROSTBITE_DAMAGE_PER_INTERVAL = 0.5D;
    public static final int DEFAULT_FROSTBITE_DAMAGE_INTERVAL_TICKS = 100;

    // --- Heat thresholds ---
    public static final double DEFAULT_MILD_HEAT_THRESHOLD = 20.0D;
    public static final double DEFAULT_MODERATE_HEAT_THRESHOLD = 45.0D;
    public static final double DEFAULT_SEVERE_HEAT_THRESHOLD = 80.0D;
    /**
     * Bounded to 0..20 in register().
     */
    public static final double DEFAULT_HEAT_EXTRA_THIRST_LOSS_PER_INTERVAL = 0.5D;

    // --- Backing values ---
    public static net.minecraftforge.common.ForgeConfigSpec.BooleanValue enableTemperature;
    public static net.minecraftforge.common.ForgeConfigSpec.IntValue processIntervalTicks;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue thermalAdjustRate;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue comfortCenter;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue temperatureScale;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue nightColdModifier;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue precipitationColdModifier;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue waterColdModifier;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue waterWinterExtraCold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue shelterDamping;
    public static net.minecraftforge.common.ForgeConfigSpec.IntValue heatSourceLightThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue heatSourceBonus;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue warmthPerClothingPiece;

    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue mildColdThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue moderateColdThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue severeColdThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue extremeColdThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue frostbiteDamagePerInterval;
    public static net.minecraftforge.common.ForgeConfigSpec.IntValue frostbiteDamageIntervalTicks;

    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue mildHeatThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue moderateHeatThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue severeHeatThreshold;
    public static net.minecraftforge.common.ForgeConfigSpec.DoubleValue heatExtraThirstLossPerInterval;

    private TemperatureConfig() {
    }

    /**
     * Like every getter here, it calls get() on each call rather than keeping a copy in a field.
     */
    public static boolean isTemperatureEnabled() {
        return enableTemperature.get();
    }

    /**
     * The config stores an Integer, which is unboxed to int here.
     */
    public static int getProcessIntervalTicks() {
        return processIntervalTicks.get();
    }

    public static double getThermalAdjustRate() {
        return thermalAdjustRate.get();
    }

    public static double getComfortCenter() {
        return comfortCenter.get();
    }

    public static double getTemperatureScale() {
        return temperatureScale.get();
    }

    public static double getNightColdModifier() {
        return nightColdModifier.get();
    }

    public static double getPrecipitationColdModifier() {
        return precipitationColdModifier.get();
    }

    public static double getWaterColdModifier() {
        return waterColdModifier.get();
    }

    public static double getWaterWinterExtraCold() {
        return waterWinterExtraCold.get();
    }

    public static double getShelterDamping() {
        return shelterDamping.get();
    }

    public static int getHeatSourceLightThreshold() {
        return heatSourceLightThreshold.get();
    }

    public static double getHeatSourceBonus() {
        return heatSourceBonus.get();
    }

    public static double getWarmthPerClothingPiece() {
        return warmthPerClothingPiece.get();
    }

    public static double getMildColdThreshold() {
        return mildColdThreshold.get();
    }

    public static double getModerateColdThreshold() {
        return moderateColdThreshold.get();
    }

    public static double getSevereColdThreshold() {
        return severeColdThreshold.get();
    }

    public static double getExtremeColdThreshold() {
        return extremeColdThreshold.get();
    }

    public static double getFrostbiteDamagePerInterval() {
        return frostbiteDamagePerInterval.get();
    }

    public static int getFrostbiteDamageIntervalTicks() {
        return frostbiteDamageIntervalTicks.get();
    }

    public static double getMildHeatThreshold() {
        return mildHeatThreshold.get();
    }

    public static double getModerateHeatThreshold() {
        return moderateHeatThreshold.get();
    }

    public static double getSevereHeatThreshold() {
        return severeHeatThreshold.get();
    }

    public static double getHeatExtraThirstLossPerInterval() {
        return heatExtraThirstLossPerInterval.get();
    }

    public static void register() {
        // Each push opens a section under the current path, and each pop returns to the top level.
        // That makes general, ambient, cold and heat four sibling sections, with every key inside
        // its own section.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("general");

        enableTemperature = builder
                .comment(
                        "Master switch. Season influence needs Serene Seasons installed; without it, temperature still works from biome / time / shelter / clothing alone.")
                .define("enable_temperature", DEFAULT_ENABLE_TEMPERATURE);

        // Out-of-range values fail the spec's validation. The bounds are inclusive, so both 20 and
        // 1200 are accepted.
        processIntervalTicks = builder
                .comment("How often (ticks) the ambient target is recomputed.")
                .defineInRange("process_interval_ticks", DEFAULT_PROCESS_INTERVAL_TICKS, 20, 1200);

        thermalAdjustRate = builder
                .comment(
                        "Fraction of the gap to the ambient target closed per interval - keep small so temperature is a slow background concern, not an instant swing.")
                .defineInRange("thermal_adjust_rate", DEFAULT_THERMAL_ADJUST_RATE, 0.001D, 1.0D);

        // This pop must come before the next push, or ambient would nest inside general.
        builder.pop();

        builder.push("ambient");

        comfortCenter = builder
                .comment("Vanilla biome-temperature value treated as perfectly comfortable.")
                .defineInRange("comfort_center", DEFAULT_COMFORT_CENTER, -2.0D, 2.0D);

        // The range of 1..500 keeps the scale positive, so a deviation from comfort_center can
        // never change sign on conversion.
        temperatureScale = builder
                .comment("Scale converting vanilla-temperature deviation into our -100..100 offset.")
                .defineInRange("temperature_scale", DEFAULT_TEMPERATURE_SCALE, 1.0D, 500.0D);

        nightColdModifier = builder
                .comment("Extra cold modifier applied at night.")
                .defineInRange("night_cold_modifier", DEFAULT_NIGHT_COLD_MODIFIER, -2.0D, 0.0D);

        precipitationColdModifier = builder
                .comment("Extra cold modifier while exposed to rain / snow.")
                .defineInRange("precipitation_cold_modifier", DEFAULT_PRECIPITATION_COLD_MODIFIER, -2.0D, 0.0D);

        waterColdModifier = builder
                .comment("Extra cold while in water (vanilla temperature units).")
                .defineInRange("water_cold_modifier", DEFAULT_WATER_COLD_MODIFIER, -2.0D, 0.0D);

        waterWinterExtraCold = builder
                .comment("Extra water cold during winter when Serene Seasons is present.")
                .defineInRange("water_winter_extra_cold", DEFAULT_WATER_WINTER_EXTRA_COLD, -2.0D, 0.0D);

        // Bounded to 0..1 as a fraction, where 0 gives shelter no effect.
        shelterDamping = builder
                .comment("How strongly being sheltered (no sky access) pulls the ambient target back toward neutral.")
                .defineInRange("shelter_damping", DEFAULT_SHELTER_DAMPING, 0.0D, 1.0D);

        heatSourceLightThreshold = builder
                .comment("Block-light level at / above which a player is considered near a heat source.")
                .defineInRange("heat_source_light_threshold", DEFAULT_HEAT_SOURCE_LIGHT_THRESHOLD, 1, 15);

        heatSourceBonus = builder
                .comment("Ambient temperature bonus while near a heat source.")
                .defineInRange("heat_source_bonus", DEFAULT_HEAT_SOURCE_BONUS, 0.0D, 3.0D);

        warmthPerClothingPiece = builder
                .comment("Flat warmth bonus per equipped clothing / armor piece.")
                .defineInRange("warmth_per_clothing_piece", DEFAULT_WARMTH_PER_CLOTHING_PIECE, 0.0D, 1.0D);

        builder.pop();

        builder.push("cold");

        // The cold section holds the four thresholds and the frostbite damage values. The
        // thresholds share the same -100..0 bound.
        mildColdThreshold = builder
                .comment(
                        "Mild cold threshold - stronger screen tint only; no stamina/speed/damage until moderate.")
                .defineInRange("mild_cold_threshold", DEFAULT_MILD_COLD_THRESHOLD, -100.0D, 0.0D);

        moderateColdThreshold = builder
                .comment("Moderate cold threshold - stamina recovery slows.")
                .defineInRange("moderate_cold_threshold", DEFAULT_MODERATE_COLD_THRESHOLD, -100.0D, 0.0D);

        severeColdThreshold = builder
                .comment("Severe cold threshold - movement speed penalty kicks in.")
                .defineInRange("severe_cold_threshold", DEFAULT_SEVERE_COLD_THRESHOLD, -100.0D, 0.0D);

        extremeColdThreshold = builder
                .comment("Extreme cold threshold - frostbite, slow direct damage.")
                .defineInRange("extreme_cold_threshold", DEFAULT_EXTREME_COLD_THRESHOLD, -100.0D, 0.0D);

        frostbiteDamagePerInterval = builder
                .comment("Frostbite damage per interval.")
                .defineInRange("frostbite_damage_per_interval", DEFAULT_FROSTBITE_DAMAGE_PER_INTERVAL, 0.0D, 20.0D);

        // Uses the same 20..1200 tick bounds as process_interval_ticks, so frostbite hits land
        // between once per second and once per minute.
        frostbiteDamageIntervalTicks = builder
                .comment("Ticks between frostbite damage instances.")
                .defineInRange("frostbite_damage_interval_ticks", DEFAULT_FROSTBITE_DAMAGE_INTERVAL_TICKS, 20, 1200);

        builder.pop();

        builder.push("heat");

        // The heat section holds the three thresholds and the thirst drain, with no damage entry
        // like frostbite.
        mildHeatThreshold = builder
                .comment("Mild heat threshold - faint visual tint only.")
                .defineInRange("mild_heat_threshold", DEFAULT_MILD_HEAT_THRESHOLD, 0.0D, 100.0D);

        moderateHeatThreshold = builder
                .comment("Moderate heat threshold - thirst drains faster.")
                .defineInRange("moderate_heat_threshold", DEFAULT_MODERATE_HEAT_THRESHOLD, 0.0D, 100.0D);

        severeHeatThreshold = builder
                .comment("Severe heat threshold - thirst drains faster still.")
                .defineInRange("severe_heat_threshold", DEFAULT_SEVERE_HEAT_THRESHOLD, 0.0D, 100.0D);

        // The upper bound of 20.0 matches the cap on frostbite damage.
        heatExtraThirstLossPerInterval = builder
                .comment("Extra thirst lost per interval while hot.")
                .defineInRange("heat_extra_thirst_loss_per_interval", DEFAULT_HEAT_EXTRA_THIRST_LOSS_PER_INTERVAL, 0.0D,
                        20.0D);

        builder.pop();

        // Assigned only after the heat section is popped, so every push has been matched when
        // build() runs.
        COMMON_SPEC = builder.build();
    }
}
