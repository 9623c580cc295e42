/*
 * Holds the night-darkness settings as a Forge config spec plus a second set of values pushed from
 * the server. Each client-facing getter picks its value in this order: the pushed copy once
 * setSynced has run, then the local spec value, then the built-in default. The serverX methods
 * skip the pushed copies and read the local spec directly, for building the values that are sent
 * out. clearSyncedValues drops the pushed copies, so the getters fall back to the local spec
 * again.
 */
package com.mivalio.BlockZ.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NightDarknessConfig {
    /**
     * Null until register runs; built from the same builder that fills the spec fields below.
     */
    public static ForgeConfigSpec COMMON_SPEC;

    private NightDarknessConfig() {}

    // ==================== 配置值 ====================

    /** Master switch. On a dedicated server, the server's config/warmc/night_darkness.toml is used
     *  and synced to all clients on join / reload. Clients cannot override while connected. */
    public static final boolean DEFAULT_ENABLE = true;

    /**
     * Peak darkness strength (0.0 = none, 1.0 = absolute black).
     * Default 0.55 matches the look of /time set night (time 13000) so midnight
     * is not darker than early night / sunset. Raise toward 1.0 for harder nights.
     */
    public static final double DEFAULT_MAX_INTENSITY = 0.55;

    /** Tick-of-day (0-24000) when dusk darkness starts ramping in. Vanilla sunset ~12000. */
    public static final int DEFAULT_RAMP_START = 12000;

    /** Tick-of-day when darkness reaches {@link #DEFAULT_MAX_INTENSITY}. Default 13000 = vanilla /time set night, so that command is already at peak. */
    public static final int DEFAULT_FULL_START = 13000;

    /** Tick-of-day when dawn ramp begins (still at max until then). */
    public static final int DEFAULT_FULL_END = 23000;

    /** Tick-of-day when darkness is fully gone (end of dawn ramp, usually 24000). */
    public static final int DEFAULT_RAMP_END = 24000;

    // ==================== 配置引用 ====================
    public static ForgeConfigSpec.BooleanValue enableNightDarkness;
    /**
     * These spec fields stay null until register runs, which is why every getter null-checks them
     * before calling get().
     */
    public static ForgeConfigSpec.DoubleValue maxIntensity;
    public static ForgeConfigSpec.IntValue rampStart;
    public static ForgeConfigSpec.IntValue fullStart;
    public static ForgeConfigSpec.IntValue fullEnd;
    public static ForgeConfigSpec.IntValue rampEnd;

    // ==================== 客户端同步值（服务器权威） ====================

    private static volatile boolean syncedEnabled = DEFAULT_ENABLE;
    /**
     * Volatile so that values written by setSynced on one thread are seen by getters called on
     * another.
     */
    private static volatile float syncedMaxIntensity = (float) DEFAULT_MAX_INTENSITY;
    private static volatile int syncedRampStart = DEFAULT_RAMP_START;
    private static volatile int syncedFullStart = DEFAULT_FULL_START;
    private static volatile int syncedFullEnd = DEFAULT_FULL_END;
    private static volatile int syncedRampEnd = DEFAULT_RAMP_END;
    /**
     * Written last in setSynced. Under volatile semantics, a reader that sees true also sees the
     * synced fields written before it.
     */
    private static volatile boolean hasServerSync = false;

    /**
     * A get() that throws IllegalStateException (as it does before the spec is loaded) is
     * swallowed, and the default is used instead.
     */
    public static boolean isEnabled() {
        if (hasServerSync) return syncedEnabled;
        if (enableNightDarkness != null) {
            try { return enableNightDarkness.get(); } catch (IllegalStateException ignored) {}
        }
        return DEFAULT_ENABLE;
    }

    /**
     * The spec stores a double; it is narrowed to float so it matches the synced copy's type.
     */
    public static float getMaxIntensity() {
        if (hasServerSync) return syncedMaxIntensity;
        if (maxIntensity != null) {
            try { return (float) maxIntensity.get().doubleValue(); } catch (IllegalStateException ignored) {}
        }
        return (float) DEFAULT_MAX_INTENSITY;
    }

    public static int getRampStart() {
        if (hasServerSync) return syncedRampStart;
        if (rampStart != null) {
            try { return rampStart.get(); } catch (IllegalStateException ignored) {}
        }
        return DEFAULT_RAMP_START;
    }

    public static int getFullStart() {
        if (hasServerSync) return syncedFullStart;
        if (fullStart != null) {
            try { return fullStart.get(); } catch (IllegalStateException ignored) {}
        }
        return DEFAULT_FULL_START;
    }

    public static int getFullEnd() {
        if (hasServerSync) return syncedFullEnd;
        if (fullEnd != null) {
            try { return fullEnd.get(); } catch (IllegalStateException ignored) {}
        }
        return DEFAULT_FULL_END;
    }

    public static int getRampEnd() {
        if (hasServerSync) return syncedRampEnd;
        if (rampEnd != null) {
            try { return rampEnd.get(); } catch (IllegalStateException ignored) {}
        }
        return DEFAULT_RAMP_END;
    }

    /**
     * Normalizes pushed values into a strictly increasing rampStart < fullStart < fullEnd <
     * rampEnd order and clamps intensity to 0..1. Example: (true, 1.5, 12000, 11000, 23000, 30000)
     * gives intensity 1.0, fullStart max(12001, 11000) = 12001, fullEnd max(12002, 23000) = 23000,
     * and rampEnd max(23001, min(24000, 30000)) = 24000.
     */
    public static void setSynced(boolean enabled, float maxIntensityValue, int rampStartValue, int fullStartValue, int fullEndValue, int rampEndValue) {
        syncedEnabled = enabled;
        syncedMaxIntensity = clamp01(maxIntensityValue);
        syncedRampStart = rampStartValue;
        // Each bound is computed from the already-adjusted previous one, so the order of these
        // assignments matters.
        syncedFullStart = Math.max(rampStartValue + 1, fullStartValue);
        syncedFullEnd = Math.max(syncedFullStart + 1, fullEndValue);
        // rampEnd is capped at 24000, unless fullEnd + 1 is already larger, in which case that
        // larger value wins.
        syncedRampEnd = Math.max(syncedFullEnd + 1, Math.min(24000, rampEndValue));
        // Set only after every value is in place, so readers never take the synced branch while
        // the values are still partly written.
        hasServerSync = true;
    }

    /**
     * Resets the stored copies to defaults as well as the flag, so a later setSynced starts from a
     * known state.
     */
    public static void clearSyncedValues() {
        hasServerSync = false;
        syncedEnabled = DEFAULT_ENABLE;
        syncedMaxIntensity = (float) DEFAULT_MAX_INTENSITY;
        syncedRampStart = DEFAULT_RAMP_START;
        syncedFullStart = DEFAULT_FULL_START;
        syncedFullEnd = DEFAULT_FULL_END;
        syncedRampEnd = DEFAULT_RAMP_END;
    }

    // ==================== 服务端直接读配置（用于构建同步包） ====================

    public static boolean serverEnable() {
        // Returns false rather than DEFAULT_ENABLE when register has not run. There is no
        // try/catch here, so an unloaded spec's exception propagates to the caller.
        return enableNightDarkness != null && enableNightDarkness.get();
    }

    /**
     * Values go out unadjusted; tick ordering and intensity clamping happen only in setSynced.
     */
    public static float serverMaxIntensity() {
        return maxIntensity != null ? (float) maxIntensity.get().doubleValue() : (float) DEFAULT_MAX_INTENSITY;
    }

    public static int serverRampStart() {
        return rampStart != null ? rampStart.get() : DEFAULT_RAMP_START;
    }

    public static int serverFullStart() {
        return fullStart != null ? fullStart.get() : DEFAULT_FULL_START;
    }

    public static int serverFullEnd() {
        return fullEnd != null ? fullEnd.get() : DEFAULT_FULL_END;
    }

    public static int serverRampEnd() {
        return rampEnd != null ? rampEnd.get() : DEFAULT_RAMP_END;
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static float clamp01(float v) {
        if (v < 0.0f) return 0.0f;
        if (v > 1.0f) return 1.0f;
        return v;
    }

    /**
     * All keys sit in one "night_darkness" section; the push/pop pair must enclose every define
     * call.
     */
    public static void register() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("night_darkness");

        enableNightDarkness = builder
                .comment("Master switch. On a dedicated server, the server's config/warmc/night_darkness.toml is used",
                         "and synced to all clients on join / reload. Clients cannot override while connected.")
                .define("enable_night_darkness", DEFAULT_ENABLE);

        maxIntensity = builder
                .comment("Peak darkness strength (0.0 = none, 1.0 = absolute black).",
                         "Default 0.55 matches the look of /time set night (time 13000) so midnight",
                         "is not darker than early night / sunset. Raise toward 1.0 for harder nights.")
                .defineInRange("max_intensity", DEFAULT_MAX_INTENSITY, 0.0, 1.0);

        // The spec ranges do not force ramp_start < full_start < full_end < ramp_end. The
        // local-spec getters return the raw values; only setSynced reorders them.
        rampStart = builder
                .comment("Day-time tick when dusk darkness starts ramping in (vanilla sunset ~12000).")
                .defineInRange("ramp_start", DEFAULT_RAMP_START, 0, 23999);

        fullStart = builder
                .comment("Day-time tick when darkness reaches max_intensity.",
                         "Default 13000 = vanilla /time set night, so that command is already at peak.")
                .defineInRange("full_start", DEFAULT_FULL_START, 1, 24000);

        fullEnd = builder
                .comment("Day-time tick when dawn ramp begins (still at max_intensity until then).")
                .defineInRange("full_end", DEFAULT_FULL_END, 1, 24000);

        rampEnd = builder
                .comment("Day-time tick when darkness is fully gone (end of dawn ramp, usually 24000).")
                .defineInRange("ramp_end", DEFAULT_RAMP_END, 1, 24000);

        builder.pop();

        COMMON_SPEC = builder.build();
    }
}
