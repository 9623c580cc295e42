/*
 * Declares the zombie spawning config spec in two sections, spawning and monuments, with the same
 * pattern as the general config: register() defines each value from its DEFAULT_ constant, stores
 * the handle in a static field and builds COMMON_SPEC last. The getters return the raw stored
 * values. The floors and gaps named in the key comments are not applied here, so a reader of these
 * getters has to enforce them itself.
 */
package com.mivalio.BlockZ.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Settings for DayZ zombie spawning: the vanilla wilderness blocker and the server-ticked spawner
 * near monuments. register() must run before any getter.
 */
public final class DayZZombieConfig {
    /**
     * Null until register() builds it, so it must be read after that call.
     */
    public static ForgeConfigSpec COMMON_SPEC;

    public static final boolean DEFAULT_BLOCK_VANILLA_WILDERNESS_SPAWNS = true;
    public static final boolean DEFAULT_ENABLE_NATURAL_SPAWN = true;
    public static final boolean DEFAULT_ENABLE_CUSTOM_SPAWN = true;
    /** ZombieSpawnManager clamps the interval to at least 40 ticks. */
    public static final int DEFAULT_SPAWN_INTERVAL_TICKS = 200;
    /**
     * Two tries per player per round, every 200 ticks with the default interval.
     */
    public static final int DEFAULT_SPAWN_ATTEMPTS_PER_INTERVAL = 2;
    /** ZombieSpawnManager never spawns closer than its hard floor of 24 blocks. */
    public static final double DEFAULT_SPAWN_MIN_RADIUS = 24.0;
    /**
     * With the defaults the ring spans 24 to 48 blocks, 24 blocks wide; by the rule in the key
     * comment a max of 26 with a min of 24 would be widened to 32.
     */
    public static final double DEFAULT_SPAWN_MAX_RADIUS = 48.0;
    public static final boolean DEFAULT_ENABLE_MONUMENT_BIASED_SPAWN = true;
    public static final double DEFAULT_MONUMENT_SPAWN_MAX_DISTANCE = 128.0;

    public static ForgeConfigSpec.BooleanValue blockVanillaWildernessSpawns;
    public static ForgeConfigSpec.BooleanValue enableNaturalSpawn;
    public static ForgeConfigSpec.BooleanValue enableCustomSpawn;
    public static ForgeConfigSpec.IntValue spawnIntervalTicks;
    public static ForgeConfigSpec.IntValue spawnAttemptsPerInterval;
    public static ForgeConfigSpec.DoubleValue spawnMinRadius;
    public static ForgeConfigSpec.DoubleValue spawnMaxRadius;
    public static ForgeConfigSpec.BooleanValue enableMonumentBiasedSpawn;
    public static ForgeConfigSpec.DoubleValue monumentSpawnMaxDistance;

    private DayZZombieConfig() {}

    /**
     * Plain unwrapping with no clamping, so a stored interval of 5 is returned as 5 even though 40
     * is the least used.
     */
    public static boolean isBlockVanillaWildernessSpawnsEnabled() { return blockVanillaWildernessSpawns.get(); }
    public static boolean isNaturalSpawnEnabled() { return enableNaturalSpawn.get(); }
    public static boolean isCustomSpawnEnabled() { return enableCustomSpawn.get(); }
    public static int getSpawnIntervalTicks() { return spawnIntervalTicks.get(); }
    public static int getSpawnAttemptsPerInterval() { return spawnAttemptsPerInterval.get(); }
    public static double getSpawnMinRadius() { return spawnMinRadius.get(); }
    public static double getSpawnMaxRadius() { return spawnMaxRadius.get(); }
    public static boolean isMonumentBiasedSpawnEnabled() { return enableMonumentBiasedSpawn.get(); }
    public static double getMonumentSpawnMaxDistance() { return monumentSpawnMaxDistance.get(); }

    public static void register() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("spawning");
        // Separate from the DayZ spawning switches below, so vanilla spawns can stay blocked while
        // DayZ spawning is off, and the other way round.
        blockVanillaWildernessSpawns = builder
                .comment("Cancel natural, chunk-generation, patrol and reinforcement spawns of vanilla zombies.")
                .define("block_vanilla_wilderness_spawns", DEFAULT_BLOCK_VANILLA_WILDERNESS_SPAWNS);
        enableNaturalSpawn = builder
                .comment("Master switch for DayZ zombie spawning.")
                .define("enable_natural_spawn", DEFAULT_ENABLE_NATURAL_SPAWN);
        enableCustomSpawn = builder
                .comment("Spawn DayZ zombies around players at night from the server tick.")
                .define("enable_custom_spawn", DEFAULT_ENABLE_CUSTOM_SPAWN);
        // The spec allows 1, but since at least 40 is used, any value from 1 to 39 acts like 40.
        spawnIntervalTicks = builder
                .comment("Ticks between spawn rounds (at least 40 is used).")
                .defineInRange("spawn_interval_ticks", DEFAULT_SPAWN_INTERVAL_TICKS, 1, 72000);
        // The spec allows 0, but by the key comment at least 1 attempt is made, so 0 does not
        // switch spawning off; enable_natural_spawn does.
        spawnAttemptsPerInterval = builder
                .comment("Spawn attempts per player per round (at least 1 is used).")
                .defineInRange("spawn_attempts_per_interval", DEFAULT_SPAWN_ATTEMPTS_PER_INTERVAL, 0, 64);
        // Both radii accept 0 to 256 independently, and the spec does not keep the inner one below
        // the outer one.
        spawnMinRadius = builder
                .comment("Inner radius of the spawn ring (never under 24 blocks from the player).")
                .defineInRange("spawn_min_radius", DEFAULT_SPAWN_MIN_RADIUS, 0.0, 256.0);
        spawnMaxRadius = builder
                .comment("Outer radius of the spawn ring (kept at least 8 blocks beyond the inner one).")
                .defineInRange("spawn_max_radius", DEFAULT_SPAWN_MAX_RADIUS, 0.0, 256.0);
        builder.pop();

        builder.push("monuments");
        // When on, spawning depends on a monument within monument_spawn_max_distance, which
        // defaults to 128 blocks.
        enableMonumentBiasedSpawn = builder
                .comment("Only spawn near monuments of the structures mod, centring the ring on the nearest one.")
                .define("enable_monument_biased_spawn", DEFAULT_ENABLE_MONUMENT_BIASED_SPAWN);
        monumentSpawnMaxDistance = builder
                .comment("Maximum distance from a player to the nearest monument for spawns to happen.")
                .defineInRange("monument_spawn_max_distance", DEFAULT_MONUMENT_SPAWN_MAX_DISTANCE, 0.0, 4096.0);
        builder.pop();

        // Must follow every define so that all nine values belong to COMMON_SPEC.
        COMMON_SPEC = builder.build();
    }
}
