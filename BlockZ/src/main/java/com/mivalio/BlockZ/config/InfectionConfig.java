package com.mivalio.BlockZ.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds the common-side Forge spec for infection; COMMON_SPEC and every value reference stay null
 * until register() runs, so the getters below throw if called earlier.
 */
public final class InfectionConfig {
    /**
     * Assigned only by register(); registration with Forge must happen after that call or this is
     * still null.
     */
    public static ForgeConfigSpec COMMON_SPEC;

    private InfectionConfig() {}

    // ==================== 配置值 ====================

    /** Master switch. Default ON. */
    public static final boolean DEFAULT_ENABLE_INFECTION = true;

    /** Hidden per-hit infection chance (0.0-1.0) for each zombie hit. Default 0.05 = 5%. Nothing is shown immediately when it procs. */
    public static final double DEFAULT_INFECTION_CHANCE_PER_HIT = 0.05;

    /** How many "progress points" the 0-100 scale climbs per minute once infected. Default ~1.67 / min, so a full untreated course takes about one real hour. */
    public static final double DEFAULT_INFECTION_PROGRESSION_PER_MINUTE = 100.0 / 60.0;

    /** How many progress points of infection heal per minute, if any. Default 0 - a real cure is required. */
    public static final double DEFAULT_INFECTION_RECOVERY_PER_MINUTE = 0.0;

    /** Progress value (0-100) at which the player dies from infection, after the death-fade sequence. Default 100. */
    public static final double DEFAULT_DEATH_THRESHOLD = 100.0;

    /** Progress value at which the germ HUD appears, even before the first symptom. Default 20%. */
    public static final double DEFAULT_ICON_REVEAL_PROGRESS = 20.0;

    /** Progress value at which mild symptoms begin (rare, subtle). */
    public static final double DEFAULT_MILD_BAND_THRESHOLD = 15.0;
    /** Progress value at which moderate symptoms begin. */
    public static final double DEFAULT_MODERATE_BAND_THRESHOLD = 45.0;
    /** Progress value at which severe symptoms begin. */
    public static final double DEFAULT_SEVERE_BAND_THRESHOLD = 75.0;
    /** Progress value at which symptoms become near-constant, just before death. */
    public static final double DEFAULT_CRITICAL_BAND_THRESHOLD = 92.0;

    /** Average real-seconds between symptom rolls in each band. Lower = more frequent. */
    public static final int DEFAULT_MILD_SYMPTOM_INTERVAL_SECONDS = 150;
    /**
     * Intervals shrink as the bands rise, so 150, 90, 45 and 18 seconds make symptoms roughly
     * eight times as frequent in the critical band as in the mild one.
     */
    public static final int DEFAULT_MODERATE_SYMPTOM_INTERVAL_SECONDS = 90;
    public static final int DEFAULT_SEVERE_SYMPTOM_INTERVAL_SECONDS = 45;
    public static final int DEFAULT_CRITICAL_SYMPTOM_INTERVAL_SECONDS = 18;

    /** Hunger drop symptom: food points removed per fire (out of 20 total vanilla hunger points). */
    public static final double DEFAULT_HUNGER_SYMPTOM_FOOD_LOSS = 2.0;

    /** Blur symptom: ticks the client-side visual effect lasts per fire. */
    public static final int DEFAULT_BLUR_SYMPTOM_DURATION_TICKS = 34;

    /** Seconds of the screen fading to black before the death actually happens once the threshold is reached. */
    public static final int DEFAULT_DEATH_FADE_SECONDS = 4;

    /** Whether dying from infection spawns a zombie in the player's place. Default ON. */
    public static final boolean DEFAULT_CONVERT_TO_ZOMBIE_ON_DEATH = true;

    // ==================== 配置引用 ====================
    public static ForgeConfigSpec.BooleanValue enableInfection;
    /**
     * Each reference is filled in by register() and read through the matching getter, which
     * returns the live config value rather than the DEFAULT constant.
     */
    public static ForgeConfigSpec.DoubleValue infectionChancePerHit;
    public static ForgeConfigSpec.DoubleValue infectionProgressionPerMinute;
    public static ForgeConfigSpec.DoubleValue infectionRecoveryPerMinute;
    public static ForgeConfigSpec.DoubleValue deathThreshold;
    public static ForgeConfigSpec.DoubleValue iconRevealProgress;
    public static ForgeConfigSpec.DoubleValue mildBandThreshold;
    public static ForgeConfigSpec.DoubleValue moderateBandThreshold;
    public static ForgeConfigSpec.DoubleValue severeBandThreshold;
    public static ForgeConfigSpec.DoubleValue criticalBandThreshold;
    public static ForgeConfigSpec.IntValue mildSymptomIntervalSeconds;
    public static ForgeConfigSpec.IntValue moderateSymptomIntervalSeconds;
    public static ForgeConfigSpec.IntValue severeSymptomIntervalSeconds;
    public static ForgeConfigSpec.IntValue criticalSymptomIntervalSeconds;
    public static ForgeConfigSpec.DoubleValue hungerSymptomFoodLoss;
    public static ForgeConfigSpec.IntValue blurSymptomDurationTicks;
    public static ForgeConfigSpec.IntValue deathFadeSeconds;
    public static ForgeConfigSpec.BooleanValue convertToZombieOnDeath;

    /**
     * None of these getters guard against a null reference, unlike NightDarknessConfig, so they
     * depend on register() having been called first.
     */
    public static boolean isInfectionEnabled() { return enableInfection.get(); }
    public static double getInfectionChancePerHit() { return infectionChancePerHit.get(); }
    public static double getInfectionProgressionPerMinute() { return infectionProgressionPerMinute.get(); }
    public static double getInfectionRecoveryPerMinute() { return infectionRecoveryPerMinute.get(); }
    public static double getDeathThreshold() { return deathThreshold.get(); }
    public static double getIconRevealProgress() { return iconRevealProgress.get(); }
    public static double getMildBandThreshold() { return mildBandThreshold.get(); }
    public static double getModerateBandThreshold() { return moderateBandThreshold.get(); }
    public static double getSevereBandThreshold() { return severeBandThreshold.get(); }
    public static double getCriticalBandThreshold() { return criticalBandThreshold.get(); }
    public static int getMildSymptomIntervalSeconds() { return mildSymptomIntervalSeconds.get(); }
    public static int getModerateSymptomIntervalSeconds() { return moderateSymptomIntervalSeconds.get(); }
    public static int getSevereSymptomIntervalSeconds() { return severeSymptomIntervalSeconds.get(); }
    public static int getCriticalSymptomIntervalSeconds() { return criticalSymptomIntervalSeconds.get(); }
    public static double getHungerSymptomFoodLoss() { return hungerSymptomFoodLoss.get(); }
    public static int getBlurSymptomDurationTicks() { return blurSymptomDurationTicks.get(); }
    public static int getDeathFadeSeconds() { return deathFadeSeconds.get(); }
    public static boolean isConvertToZombieOnDeathEnabled() { return convertToZombieOnDeath.get(); }

    /**
     * Builds the spec in five TOML sections; each push must be matched by a pop before the next
     * push, or later keys nest under the wrong section.
     */
    public static void register() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("general");

        enableInfection = builder
                .comment("Master switch for the infection system.")
                .define("enable_infection", DEFAULT_ENABLE_INFECTION);

        // Clamped to 0.0-1.0 by the spec, so it can be used directly as a probability without
        // further checks.
        infectionChancePerHit = builder
                .comment("Hidden chance per zombie hit to infect the player - nothing is shown immediately when this procs.")
                .defineInRange("infection_chance_per_hit", DEFAULT_INFECTION_CHANCE_PER_HIT, 0.0, 1.0);

        // The lower bound of 0.01 keeps progression from ever being zero; at the minimum a full
        // 0-100 course takes 10000 minutes.
        infectionProgressionPerMinute = builder
                .comment("How much the 0-100 progress value climbs per minute once infected. Default is ~100 / 60 so a full untreated course takes about one real hour.")
                .defineInRange("infection_progression_per_minute", DEFAULT_INFECTION_PROGRESSION_PER_MINUTE, 0.01, 100.0);

        // Zero is allowed here, unlike progression, so by default infection never recedes on its
        // own.
        infectionRecoveryPerMinute = builder
                .comment("How much infection naturally heals per minute (default 0 - a real cure is required).")
                .defineInRange("infection_recovery_per_minute", DEFAULT_INFECTION_RECOVERY_PER_MINUTE, 0.0, 100.0);

        // Limited to 50-100, so death cannot be configured to happen before half progress.
        deathThreshold = builder
                .comment("Progress value at which the player dies from the infection, after the death-fade sequence.")
                .defineInRange("death_threshold", DEFAULT_DEATH_THRESHOLD, 50.0, 100.0);

        // With defaults the icon appears at 20, after the mild band has already begun at 15, so a
        // mild symptom can precede the icon.
        iconRevealProgress = builder
                .comment("Progress (0-100) at which the germ HUD icon appears, even before the first random symptom.")
                .defineInRange("icon_reveal_progress", DEFAULT_ICON_REVEAL_PROGRESS, 0.0, 100.0);

        builder.pop();
        builder.push("symptom_bands");

        // The spec checks each band threshold only against 0-100, not against the others, so a
        // config can set them out of ascending order.
        mildBandThreshold = builder
                .comment("Progress at which mild symptoms (rare, subtle) begin.")
                .defineInRange("mild_band_threshold", DEFAULT_MILD_BAND_THRESHOLD, 0.0, 100.0);

        moderateBandThreshold = builder
                .comment("Progress at which moderate symptoms begin.")
                .defineInRange("moderate_band_threshold", DEFAULT_MODERATE_BAND_THRESHOLD, 0.0, 100.0);

        severeBandThreshold = builder
                .comment("Progress at which severe symptoms begin.")
                .defineInRange("severe_band_threshold", DEFAULT_SEVERE_BAND_THRESHOLD, 0.0, 100.0);

        criticalBandThreshold = builder
                .comment("Progress at which symptoms become near-constant, shortly before death.")
                .defineInRange("critical_band_threshold", DEFAULT_CRITICAL_BAND_THRESHOLD, 0.0, 100.0);

        builder.pop();
        builder.push("symptom_pacing");

        mildSymptomIntervalSeconds = builder
                .comment("Average real-seconds between symptom rolls in the mild band.")
                .defineInRange("mild_symptom_interval_seconds", DEFAULT_MILD_SYMPTOM_INTERVAL_SECONDS, 5, 1800);

        moderateSymptomIntervalSeconds = builder
                .comment("Average real-seconds between symptom rolls in the moderate band.")
                .defineInRange("moderate_symptom_interval_seconds", DEFAULT_MODERATE_SYMPTOM_INTERVAL_SECONDS, 5, 1800);

        severeSymptomIntervalSeconds = builder
                .comment("Average real-seconds between symptom rolls in the severe band.")
                .defineInRange("severe_symptom_interval_seconds", DEFAULT_SEVERE_SYMPTOM_INTERVAL_SECONDS, 5, 1800);

        // Critical is the only band allowed down to 2 seconds; the others have a floor of 5.
        criticalSymptomIntervalSeconds = builder
                .comment("Average real-seconds between symptom rolls in the critical band.")
                .defineInRange("critical_symptom_interval_seconds", DEFAULT_CRITICAL_SYMPTOM_INTERVAL_SECONDS, 2, 1800);

        builder.pop();
        builder.push("symptoms");

        // Capped at 20, the full vanilla food bar, so one symptom can at most empty it.
        hungerSymptomFoodLoss = builder
                .comment("Food points (out of vanilla's 20) removed by a hunger-drop symptom.")
                .defineInRange("hunger_symptom_food_loss", DEFAULT_HUNGER_SYMPTOM_FOOD_LOSS, 0.0, 20.0);

        blurSymptomDurationTicks = builder
                .comment("How long a camera-blur symptom's client-side pulse lasts, in ticks.")
                .defineInRange("blur_symptom_duration_ticks", DEFAULT_BLUR_SYMPTOM_DURATION_TICKS, 5, 200);

        builder.pop();

        builder.push("death");

        // Zero is accepted, meaning death follows the threshold with no fade.
        deathFadeSeconds = builder
                .comment("How many seconds the screen fades to black before the actual death, once the threshold is reached.")
                .defineInRange("death_fade_seconds", DEFAULT_DEATH_FADE_SECONDS, 0, 20);

        convertToZombieOnDeath = builder
                .comment("Whether dying from infection spawns a zombie in the player's place.")
                .define("convert_to_zombie_on_death", DEFAULT_CONVERT_TO_ZOMBIE_ON_DEATH);

        builder.pop();

        // The spec is built only after all sections are popped; values added after build() would
        // not be part of it.
        COMMON_SPEC = builder.build();
    }
}
