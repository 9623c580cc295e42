/*
 * Defines radiation settings in four TOML sections: screen tint, status-effect tiers, damage tiers
 * and bleeding. The tint getters prefer values pushed through setSyncedValues and fall back to the
 * local spec. Every other getter reads the spec directly. Both tier lists are stored as
 * semicolon-separated strings and are re-parsed on every lookup, with malformed entries skipped.
 * register must run before any getter, because the getters dereference the spec fields with no
 * null check.
 */
package com.mivalio.BlockZ.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public final class RadiationConfig {
    public static ForgeConfigSpec COMMON_SPEC;

    public static ForgeConfigSpec.BooleanValue enableRadiationTint;
    public static ForgeConfigSpec.DoubleValue tintMaxAlpha;
    public static ForgeConfigSpec.DoubleValue atmosphereMaxStrength;
    public static ForgeConfigSpec.DoubleValue tintFullRads;

    public static ForgeConfigSpec.IntValue tickIntervalTicks;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> radTiers;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> damageTiers;
    public static ForgeConfigSpec.DoubleValue minHealthFloor;
    public static ForgeConfigSpec.DoubleValue bleedingStartRads;
    public static ForgeConfigSpec.DoubleValue heavyBleedingStartRads;
    public static ForgeConfigSpec.DoubleValue bleedingChancePerInterval;

    private RadiationConfig() {}

    /**
     * effectId is null when the entry's effect field is "none" (any letter case).
     */
    public record RadTier(String name, double radsThreshold, ResourceLocation effectId, int amplifier) {}

    public static void register() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("tint");
        enableRadiationTint = builder
                .comment("Whether radiation tints the screen green.")
                .define("enable_radiation_tint", true);
        tintMaxAlpha = builder
                .comment("Max alpha (0.0-1.0) of the full-screen green overlay at tint_full_rads.")
                .defineInRange("tint_max_alpha", 0.55, 0.0, 1.0);
        atmosphereMaxStrength = builder
                .comment("Max strength of green fog/desaturation at tint_full_rads.")
                .defineInRange("atmosphere_max_strength", 0.70, 0.0, 1.0);
        tintFullRads = builder
                .comment("Raw rads at which tint reaches max strength (not a kill threshold).")
                .defineInRange("tint_full_rads", 700.0, 1.0, 1_000_000.0);
        builder.pop();

        builder.push("tiers");
        tickIntervalTicks = builder
                .comment("How often (ticks) effects/damage/bleeding are applied. 40 = 2 seconds.")
                .defineInRange("tick_interval_ticks", 40, 1, 1200);
        // The validator only checks that there are four fields; bad numbers or ids pass here and
        // are dropped later by parseTier.
        radTiers = builder
                .comment("Status-effect flavor only: \"name;radsThreshold;effectId;amplifier\". Highest matching tier wins.")
                .defineList("rad_tiers",
                        () -> Arrays.asList(
                                "mild;50;minecraft:nausea;0",
                                "moderate;200;minecraft:weakness;0",
                                "severe;500;minecraft:weakness;1",
                                "critical;850;minecraft:wither;0"),
                        o -> o instanceof String s && s.split(";").length == 4);
        builder.pop();

        builder.push("damage");
        // Only the field count is checked here; entries with non-numeric fields are skipped inside
        // getDamagePerSecond.
        damageTiers = builder
                .comment("Absolute rad damage tiers: \"minRads;damagePerSecond\". Highest matching minRads wins. Example: under 250 slow, 250+ slow, 500 medium, 700+ fast. Damage does not scale to infinity.")
                .defineList("damage_tiers",
                        () -> Arrays.asList("1;0.15", "250;0.25", "500;0.6", "700;1.2"),
                        o -> o instanceof String s && s.split(";").length == 2);
        minHealthFloor = builder
                .comment("Radiation's own damage will not reduce health below this.")
                .defineInRange("min_health_floor", 1.0, 0.0, 100.0);
        builder.pop();

        builder.push("bleeding");
        bleedingStartRads = builder
                .comment("Raw rads above which each interval may apply regular Bleeding (cuts).")
                .defineInRange("bleeding_start_rads", 250.0, 0.0, 1_000_000.0);
        heavyBleedingStartRads = builder
                .comment("Raw rads above which the same roll applies HeavyBleeding instead.")
                .defineInRange("heavy_bleeding_start_rads", 700.0, 0.0, 1_000_000.0);
        bleedingChancePerInterval = builder
                .comment("Chance (0-1) per interval of a cut while above bleeding_start_rads.")
                .defineInRange("bleeding_chance_per_interval", 0.08, 0.0, 1.0);
        builder.pop();

        COMMON_SPEC = builder.build();
    }

    // ==================== 客户端同步值（服务器权威） ====================

    private static boolean isSynced = false;
    /**
     * These copies are read only while isSynced is true, and setSyncedValues assigns all of them
     * together.
     */
    private static boolean s_enableRadiationTint;
    private static double s_tintMaxAlpha;
    private static double s_atmosphereMaxStrength;
    private static double s_tintFullRads = 700.0;

    /**
     * Stores the values as given, with no clamping, and then flips the getters over to them.
     */
    public static void setSyncedValues(boolean enableRadiationTint, double tintMaxAlpha, double atmosphereMaxStrength, double tintFullRads) {
        s_enableRadiationTint = enableRadiationTint;
        s_tintMaxAlpha = tintMaxAlpha;
        s_atmosphereMaxStrength = atmosphereMaxStrength;
        s_tintFullRads = tintFullRads;
        isSynced = true;
    }

    /**
     * Only the flag is cleared; the stale copies remain in place, but they are not read again
     * until the next setSyncedValues.
     */
    public static void clearSyncedValues() {
        isSynced = false;
    }

    public static boolean isRadiationTintEnabled() {
        return isSynced ? s_enableRadiationTint : enableRadiationTint.get();
    }

    public static double getTintMaxAlpha() {
        return isSynced ? s_tintMaxAlpha : tintMaxAlpha.get();
    }

    public static double getAtmosphereMaxStrength() {
        return isSynced ? s_atmosphereMaxStrength : atmosphereMaxStrength.get();
    }

    public static double getTintFullRads() {
        return isSynced ? s_tintFullRads : tintFullRads.get();
    }

    /**
     * This getter and the ones below have no synced branch and always read the local spec.
     */
    public static int getTickIntervalTicks() {
        return tickIntervalTicks.get();
    }

    public static double getMinHealthFloor() {
        return minHealthFloor.get();
    }

    public static double getBleedingStartRads() {
        return bleedingStartRads.get();
    }

    public static double getHeavyBleedingStartRads() {
        return heavyBleedingStartRads.get();
    }

    public static double getBleedingChancePerInterval() {
        return bleedingChancePerInterval.get();
    }

    /**
     * Absolute rads -> damage per second table. Highest threshold met wins.
     * Returns 0 if below all tiers (e.g. under 1 rad).
     */
    public static double getDamagePerSecond(double currentRads) {
        // Zero or negative rads return 0 before any parsing. Example with defaults: 600 rads
        // matches the minimums 1, 250 and 500 but not 700, so the result is 0.6. For 0.5 rads no
        // tier matches, so the result is 0.
        if (currentRads <= 0) return 0.0;
        // Starting at -1 lets a tier with min 0 be chosen. A tier with a negative min can never be
        // chosen, because min >= bestMin fails for it.
        double bestMin = -1;
        double bestDps = 0.0;
        for (String line : damageTiers.get()) {
            String[] p = line.split(";");
            if (p.length != 2) continue;
            try {
                double min = Double.parseDouble(p[0].trim());
                double dps = Double.parseDouble(p[1].trim());
                // The >= on bestMin means that among lines with equal minimums the later one wins,
                // and the order of the list otherwise does not matter.
                if (currentRads >= min && min >= bestMin) {
                    bestMin = min;
                    bestDps = dps;
                }
            } catch (NumberFormatException ignored) {}
        }
        return bestDps;
    }

    /**
     * Parses every tier, sorts them ascending by threshold, and keeps the last one met. List.sort
     * is stable, so among equal thresholds the later line wins. Example with defaults: 300 rads
     * meets mild (50) and moderate (200), so the result is moderate. Below 50 rads the result is
     * null.
     */
    public static RadTier getActiveTier(double currentRads) {
        List<RadTier> tiers = new ArrayList<>();
        for (String line : radTiers.get()) {
            RadTier tier = parseTier(line);
            if (tier != null) tiers.add(tier);
        }
        tiers.sort(Comparator.comparingDouble(RadTier::radsThreshold));
        RadTier active = null;
        for (RadTier tier : tiers) {
            if (currentRads >= tier.radsThreshold()) active = tier;
        }
        return active;
    }

    /**
     * The RuntimeException catch covers both number-parse failures and any runtime exception
     * thrown while building the ResourceLocation. Either case yields null, so the tier is skipped.
     */
    private static RadTier parseTier(String line) {
        String[] parts = line.split(";");
        if (parts.length != 4) return null;
        try {
            return new RadTier(
                    parts[0].trim(),
                    Double.parseDouble(parts[1].trim()),
                    "none".equalsIgnoreCase(parts[2].trim()) ? null : new ResourceLocation(parts[2].trim()),
                    Integer.parseInt(parts[3].trim()));
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
