/*
 * Adds DayZ zombies on a fixed tick interval by trying random points on a ring around the nearest
 * monument anchor, once per attempt for each qualifying player in one dimension. onServerTick
 * checks the config switches and the interval, and clamps the radii, once per qualifying tick. It
 * then skips players at the density cap from countNearbyZombies and calls trySpawnNear for each
 * attempt. trySpawnNear is a chain of early returns: monument distance and permission are checked
 * at both the player and the candidate block before the Mob spawn check runs and the entity is
 * added. No state is kept between calls.
 */
package com.mivalio.BlockZ.event;

import com.mivalio.BlockZ.compat.MonumentSpawnCompat;
import com.mivalio.BlockZ.config.DayZZombieConfig;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-ticked spawning of DayZ zombies near monuments around players in the
 * overworld at night.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ZombieSpawnManager {
    /**
     * Density cap: a player with 12 or more live DayZ zombies inside their bounding box grown by
     * 48 blocks on every side gets no attempts that tick.
     */
    private static final double DENSITY_CHECK_RADIUS = 48.0D;
    private static final int MAX_NEARBY_ZOMBIES = 12;
    /** Hard floor so tuning radii can never spawn zombies at the player's feet. */
    private static final double HARD_MIN_PLAYER_DISTANCE = 24.0D;

    private ZombieSpawnManager() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase passes, so the logic runs once per server tick rather than for both
        // phases.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // 自定义僵尸生成的总开关，关掉时本类的逻辑都不跑。
        if (!DayZZombieConfig.isNaturalSpawnEnabled()) {
            return;
        }
        // 本类本地补怪的独立开关。
        if (!DayZZombieConfig.isCustomSpawnEnabled()) {
            return;
        }

        MinecraftServer server = event.getServer();
        if (server == null || server.m_6846_().m_11309_() <= 0) {
            return;
        }

        // The interval is clamped to at least 40, so a zero or negative config value can never
        // make the modulo divide by zero or fire on every tick.
        int interval = Math.max(40, DayZZombieConfig.getSpawnIntervalTicks());
        if (server.m_129921_() % interval != 0) {
            return;
        }

        int attempts = Math.max(1, DayZZombieConfig.getSpawnAttemptsPerInterval());

        // Example: config min 10 and max 30 gives 24..30. Config max 16 gives min 24 above max 16,
        // so they swap to 16..24, which can put min below the hard floor; trySpawnNear rechecks
        // that floor.
        double minRadius = Math.max(HARD_MIN_PLAYER_DISTANCE, DayZZombieConfig.getSpawnMinRadius());
        double maxRadius = DayZZombieConfig.getSpawnMaxRadius();
        if (maxRadius < minRadius) {
            double swap = minRadius;
            minRadius = maxRadius;
            maxRadius = swap;
        }
        // Keeps the band at least 8 blocks wide; for 16..24 the bound is max(24, 16 + 8), which is
        // 24.
        maxRadius = Math.max(maxRadius, minRadius + 8.0D);

        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_() != ServerLevel.f_46428_ || level.m_46461_()) {
                continue;
            }

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_() || player.m_7500_() || countNearbyZombies(level, player) >= MAX_NEARBY_ZOMBIES) {
                    continue;
                }

                for (int i = 0; i < attempts; i++) {
                    trySpawnNear(level, player, minRadius, maxRadius);
                }
            }
        }
    }

    private static int countNearbyZombies(ServerLevel level, ServerPlayer player) {
        AABB box = player.m_20191_().m_82400_(DENSITY_CHECK_RADIUS);
        return level.m_6443_(DayZZombieEntity.class, box, zombie -> zombie.m_6084_()).size();
    }

    private static void trySpawnNear(ServerLevel level, ServerPlayer player, double minRadius, double maxRadius) {
        RandomSource random = level.m_213780_();

        // Spawns only happen through the monument path, so with the bias off or the compat layer
        // not loaded every attempt returns at once.
        if (!DayZZombieConfig.isMonumentBiasedSpawnEnabled() || !MonumentSpawnCompat.isLoaded()) {
            return;
        }

        double maxMonumentDist = DayZZombieConfig.getMonumentSpawnMaxDistance();
        BlockPos origin = player.m_20183_();
        double playerToMonument = MonumentSpawnCompat.nearestMonumentDistance(level, origin);
        // A negative distance means no monument was found.
        boolean playerNearMonument = playerToMonument >= 0.0D && playerToMonument <= maxMonumentDist;
        if (!playerNearMonument) {
            return;
        }

        // 玩家所在位置也要过一遍遗迹判定，允许刷 DayZ 僵尸才继续。
        if (!MonumentSpawnCompat.allowsDayZZombieSpawnsNear(level, origin)) {
            return;
        }

        // The ring is centred on the monument anchor when one exists, otherwise on the player's
        // block position.
        BlockPos anchor = MonumentSpawnCompat.nearestMonumentAnchor(level, origin);
        if (anchor != null) {
            origin = anchor;
        }
        double angle = random.m_188500_() * Math.PI * 2.0D;
        // The distance is uniform between minRadius and maxRadius; for 24..32 a draw of 0.5 gives
        // 28 blocks from the block centre.
        double dist = minRadius + random.m_188500_() * (maxRadius - minRadius);
        double x = origin.m_123341_() + 0.5D + Math.cos(angle) * dist;
        double z = origin.m_123343_() + 0.5D + Math.sin(angle) * dist;
        int blockX = (int) Math.floor(x);
        int blockZ = (int) Math.floor(z);

        if (!level.m_46805_(new BlockPos(blockX, 0, blockZ))) {
            return;
        }

        // Y is taken from the MOTION_BLOCKING_NO_LEAVES heightmap, so leaves are ignored when
        // picking the surface.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
        BlockPos pos = new BlockPos(blockX, y, blockZ);
        if (!level.m_46749_(pos)) {
            return;
        }

        // The distance is measured from the player, not the anchor, because centring on a monument
        // can put the point anywhere relative to the player.
        double dx = (pos.m_123341_() + 0.5D) - player.m_20185_();
        double dz = (pos.m_123343_() + 0.5D) - player.m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < HARD_MIN_PLAYER_DISTANCE) {
            return;
        }
        // The upper bound adds maxMonumentDist because the ring centre may itself be up to that
        // far from the player.
        if (horiz > maxRadius + maxMonumentDist) {
            return;
        }

        // The candidate block must pass the monument distance and permission checks in its own
        // right, apart from the player-side checks.
        double monumentDistance = MonumentSpawnCompat.nearestMonumentDistance(level, pos);
        boolean nearMonument = monumentDistance >= 0.0D && monumentDistance <= maxMonumentDist;
        if (!nearMonument) {
            return;
        }

        if (!MonumentSpawnCompat.allowsDayZZombieSpawnsNear(level, pos)) {
            return;
        }

        // On Peaceful difficulty the && short-circuits, so the Mob spawn check is not evaluated.
        boolean spawnRulesOk = level.m_46791_() != Difficulty.PEACEFUL
                && Mob.m_217057_(ModEntities.DAYZ_ZOMBIE.get(), level, MobSpawnType.NATURAL, pos, random);
        if (!spawnRulesOk) {
            return;
        }

        DayZZombieEntity zombie = ModEntities.DAYZ_ZOMBIE.get().m_20615_(level);
        if (zombie == null) {
            return;
        }

        zombie.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
                random.m_188501_() * 360.0F, 0.0F);
        // If this check fails the created zombie is never added to the level.
        if (!level.m_45786_(zombie)) {
            return;
        }

        // Finalisation passes MobSpawnType.EVENT, while the rule check above used NATURAL, and the
        // zombie is added only after it.
        zombie.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        level.m_7967_(zombie);
    }

}
