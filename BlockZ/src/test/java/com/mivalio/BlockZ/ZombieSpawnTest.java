/*
 * Tests DayZ zombie spawning around monument footprints, and the blocking of vanilla natural
 * zombie spawns. One game is started for the whole class from a config file written beforehand
 * with a 40-tick spawn interval. Two footprints are added: one near the origin centred at z 100,
 * and a forbidding one at x 1000. Before each test, living DayZ zombies are removed and the time,
 * the player's position and the game mode are reset. round then steps to the next 40-tick boundary
 * and counts the zombies that boundary adds. Tests that append keys restore EDITED and reload it
 * in finally, so later tests see only the interval.
 */
package com.mivalio.BlockZ;

import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.compat.MonumentSpawnCompat;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEntities;
import com.wuffles.structures.data.MonumentFootprints;
import com.wuffles.structures.data.MonumentFootprints.Footprint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** DayZ zombies around monuments at night, with the structures mod present; vanilla wilderness spawn blocking. */
class ZombieSpawnTest {
    /**
     * The config path sits under the game directory, so writing it before start or before
     * reloadConfigs changes what the game reads.
     */
    static final Path DIR = Path.of("target", "game", "spawning"), CFG = DIR.resolve("config/warmc/dayz_zombie.toml");
    /**
     * Base TOML shared by all tests; individual tests append keys to it and always write it back
     * afterwards.
     */
    static final String EDITED = "[spawning]\nspawn_interval_ticks = 40\n";
    static StandInGame game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(CFG.getParent());
        // The file is written before the game starts so that the very first config load already
        // sees the 40-tick interval.
        Files.writeString(CFG, EDITED);
        game = StandInGame.start(DIR, "wuffles_structures");
        level = game.server.m_129783_();
        player = game.join("Walker");
        // Each footprint takes a centre and two inclusive corners; the null flag here still allows
        // spawns, as the ring test shows.
        MonumentFootprints.get(level).add(new Footprint(new BlockPos(0, 64, 100), new BlockPos(-5, 60, 95), new BlockPos(5, 70, 105), null));
        // Far off: a monument whose owner forbids DayZ zombies near it.
        MonumentFootprints.get(level).add(new Footprint(new BlockPos(1000, 64, 100), new BlockPos(995, 60, 95), new BlockPos(1005, 70, 105), false));
    }

    @BeforeEach
    void reset() {
        // Zombies are discarded first and one tick follows before the time, position and game mode
        // are reset.
        zombies().forEach(Entity::m_146870_);
        game.tick();
        level.m_8615_(18000);
        player.m_6034_(0.5, 64, 0.5);
        player.m_143403_(GameType.SURVIVAL);
    }

    static List<Entity> zombies() {
        return level.getAllEntities().stream().filter(e -> e instanceof DayZZombieEntity && e.m_6084_()).toList();
    }

    /** Ticks through the next spawn round; returns how many DayZ zombies it added. */
    static int round() {
        while ((game.server.m_129921_() + 1) % 40 != 0) game.tick();
        // The loop stops one tick short of a multiple of 40; from a counter of 77 it ticks to 79,
        // and this tick makes 80.
        int before = zombies().size();
        game.tick();
        return zombies().size() - before;
    }

    @Test
    void atNightZombiesSpawnInTheRingAroundTheNearMonumentOnTheEditedInterval() {
        // Two zombies per round are expected with the default attempts. Distances are measured
        // from (0.5, 100.5), the centre of the monument's centre block, and the bounds allow 0.8
        // of slack around 24 and 48.
        assertEquals(2, round());
        for (Entity z : zombies()) {
            double d = Math.hypot(z.m_20185_() - 0.5, z.m_20189_() - 100.5);
            assertTrue(d > 23.2 && d < 48.8, "ring distance " + d);
        }
        // After 39 more ticks no round has run; the 40th tick is the next round and adds two more.
        game.tick(39);
        assertEquals(2, zombies().size());
        game.tick();
        assertEquals(4, zombies().size());
    }

    @Test
    void zeroAttemptsStillMakeOneAndASwappedRingIsPutInOrder() throws Exception {
        // With zero attempts and a min radius larger than the max, one zombie is still expected,
        // and the ring is read as 30 to 60.
        Files.writeString(CFG, EDITED + "spawn_attempts_per_interval = 0\nspawn_min_radius = 60.0\nspawn_max_radius = 30.0\n");
        game.reloadConfigs();
        try {
            assertEquals(1, round());
            Entity z = zombies().get(0);
            double d = Math.hypot(z.m_20185_() - 0.5, z.m_20189_() - 100.5);
            assertTrue(d > 29.2 && d < 60.8, "ring distance " + d);
        } finally {
            Files.writeString(CFG, EDITED);
            game.reloadConfigs();
        }
    }

    @Test
    void noneSpawnByDayFarFromMonumentsNearAForbiddingOneForCreativeOrWithTwelveNear() {
        // Each condition is checked on its own, with the blocking setting undone before the next,
        // so a zero result can be pinned on that one cause.
        level.m_8615_(1000);
        assertEquals(0, round(), "day");
        level.m_8615_(18000);
        player.m_143403_(GameType.CREATIVE);
        assertEquals(0, round(), "creative");
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(0.5, 64, -300.5);
        assertEquals(0, round(), "no monument near");
        player.m_6034_(1000.5, 64, 0.5);
        assertEquals(0, round(), "monument forbids");
        player.m_6034_(0.5, 64, 0.5);
        // Twelve zombies are placed in a row at z 40.5, with x from -11.5 to 10.5, between the
        // player and the monument; that count is expected to suppress the round.
        for (int i = 0; i < 12; i++) {
            DayZZombieEntity z = ModEntities.DAYZ_ZOMBIE.get().m_20615_(level);
            z.m_6034_(i * 2 - 11.5, 64, 40.5);
            level.m_7967_(z);
        }
        assertEquals(0, round(), "twelve near");
    }

    @Test
    void isInsideAnyMonumentAnswersFromTheFootprints() {
        // Corners are inclusive: (5, 70, 95) is a max/min corner of the first footprint. The
        // forbidding footprint still counts as inside, while z 106 and y 71 each lie one block
        // past an edge.
        assertTrue(MonumentSpawnCompat.isInsideAnyMonument(level, new BlockPos(5, 70, 95)));
        assertTrue(MonumentSpawnCompat.isInsideAnyMonument(level, new BlockPos(1000, 64, 100)));
        assertFalse(MonumentSpawnCompat.isInsideAnyMonument(level, new BlockPos(0, 64, 106)));
        assertFalse(MonumentSpawnCompat.isInsideAnyMonument(level, new BlockPos(0, 71, 100)));
    }

    /**
     * Creates the mob at x -5000.5, far from both footprints, runs it with the given MobSpawnType,
     * and adds it to the level. It then discards the mob and returns whether the add was accepted.
     */
    static boolean spawn(EntityType<? extends Mob> type, MobSpawnType how) {
        Mob m = type.m_20615_(level);
        m.m_6034_(-5000.5, 64, 0.5);
        m.m_6518_(level, level.m_6436_(m.m_20183_()), how, null, null);
        boolean added = level.m_7967_(m);
        m.m_146870_();
        return added;
    }

    @Test
    void naturalZombieSpawnsAreBlockedButConversionsAndSpawnersAreNotNorWhenTheConfigIsOff() throws Exception {
        // Natural spawns of vanilla zombies and DayZ zombies are both refused, while conversions
        // and spawners still pass.
        assertFalse(spawn(EntityType.f_20501_, MobSpawnType.NATURAL));
        assertFalse(spawn(ModEntities.DAYZ_ZOMBIE.get(), MobSpawnType.NATURAL));
        assertTrue(spawn(EntityType.f_20501_, MobSpawnType.CONVERSION));
        assertTrue(spawn(EntityType.f_20501_, MobSpawnType.SPAWNER));
        Files.writeString(CFG, EDITED + "block_vanilla_wilderness_spawns = false\n");
        game.reloadConfigs();
        try {
            assertTrue(spawn(EntityType.f_20501_, MobSpawnType.NATURAL));
        } finally {
            Files.writeString(CFG, EDITED);
            game.reloadConfigs();
        }
    }

    @Test
    void equalRadiiRingIsWidenedToEightAndNoneSpawnWithin24OfThePlayer() throws Exception {
        try {
            // With min and max both at 40, the ring is expected to widen to 40..48. Setting 16
            // attempts makes it likely that at least one zombie lands past 42, which proves the
            // widening.
            Files.writeString(CFG, EDITED + "spawn_attempts_per_interval = 16\nspawn_min_radius = 40.0\nspawn_max_radius = 40.0\n");
            game.reloadConfigs();
            double far = 0;
            assertTrue(round() > 0);
            for (Entity z : zombies()) {
                double d = Math.hypot(z.m_20185_() - 0.5, z.m_20189_() - 100.5);
                assertTrue(d > 39.2 && d < 48.8, "ring distance " + d);
                far = Math.max(far, d);
            }
            assertTrue(far > 42, "ring widened: " + far);
            zombies().forEach(Entity::m_146870_);
            // A ring of 10..24 round the monument; the player stands 20 off its centre.
            Files.writeString(CFG, EDITED + "spawn_attempts_per_interval = 32\nspawn_min_radius = 10.0\nspawn_max_radius = 10.0\n");
            game.reloadConfigs();
            // The player stands at z 120.5, 20 from the monument centre, so part of the ring falls
            // within 24 of the player and must stay empty.
            player.m_6034_(0.5, 64, 120.5);
            assertTrue(round() > 0);
            for (Entity z : zombies()) assertTrue(Math.hypot(z.m_20185_() - 0.5, z.m_20189_() - 120.5) >= 24, "near player");
        } finally {
            Files.writeString(CFG, EDITED);
            game.reloadConfigs();
        }
    }
}
