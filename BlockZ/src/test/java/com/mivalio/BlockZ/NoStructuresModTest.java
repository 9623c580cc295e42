/*
 * Runs the mod without the structures mod loaded. It checks that every MonumentSpawnCompat query
 * gives its fallback answer even though a footprint has been recorded, and that no DayZ zombies
 * spawn over a night.
 */
package com.mivalio.BlockZ;

import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.compat.MonumentSpawnCompat;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.wuffles.structures.data.MonumentFootprints;
import com.wuffles.structures.data.MonumentFootprints.Footprint;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

/** The structures mod is absent (its classes are on the class path, but it is not loaded). */
class NoStructuresModTest {
    @Test
    void monumentCompatAnswersItsFallbacksAndNoZombiesSpawn() {
        StandInGame game = StandInGame.start(Path.of("target", "game", "nostructures"));
        ServerLevel level = game.server.m_129783_();
        // The anchor lies inside the recorded box from (-5, 60, 95) to (5, 70, 105), yet each
        // query below must still return its fallback.
        BlockPos anchor = new BlockPos(0, 64, 100);
        MonumentFootprints.get(level).add(new Footprint(anchor, new BlockPos(-5, 60, 95), new BlockPos(5, 70, 105), false));
        assertEquals(-1.0, MonumentSpawnCompat.nearestMonumentDistance(level, anchor));
        assertNull(MonumentSpawnCompat.nearestMonumentAnchor(level, anchor));
        assertTrue(MonumentSpawnCompat.allowsDayZZombieSpawnsNear(level, anchor));
        assertFalse(MonumentSpawnCompat.isInsideAnyMonument(level, anchor));
        game.join("Loner");
        // Time 18000, a present player and 400 ticks give spawning its chance; no zombie may
        // appear.
        level.m_8615_(18000);
        game.tick(400);
        assertTrue(level.getAllEntities().stream().noneMatch(e -> e instanceof DayZZombieEntity));
    }
}
