package com.mivalio.BlockZ;

import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.config.NightDarknessConfig;
import com.mivalio.BlockZ.config.RadiationConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

/**
 * Server-authoritative night darkness and radiation tint. Server and client share one JVM, so the server's values
 * differ from the client's own file only where the server reworks them: the tick points it puts in order and the
 * tint it sends from the absent loot mod's fallback.
 */
class ConfigSyncTest {
    static final Path DIR = Path.of("target", "game", "configsync"), CFG = DIR.resolve("config/warmc");

    static void night(double max) throws Exception {
        // full_start is written below ramp_start, so the reordering done by the server is visible.
        Files.writeString(CFG.resolve("night_darkness.toml"), "[night_darkness]\nmax_intensity = " + max + "\nramp_start = 12000\nfull_start = 11000\n");
    }

    @Test
    void whileJoinedTheClientReadsTheServersValuesAndItsOwnAfterLeaving() throws Exception {
        Files.createDirectories(CFG);
        night(0.8);
        Files.writeString(CFG.resolve("radiation.toml"), "[tint]\ntint_full_rads = 900.0\n");
        StandInGame game = StandInGame.start(DIR);
        // Before joining, the client reads its own file unchanged, with full_start still below
        // ramp_start.
        assertEquals(11000, NightDarknessConfig.getFullStart());
        assertEquals(0.8f, NightDarknessConfig.getMaxIntensity(), 1e-6);
        assertEquals(900.0, RadiationConfig.getTintFullRads());

        ServerPlayer p = game.join("Syncer");
        // While joined, the server's ordered value applies: one past ramp_start, so 12000 gives
        // 12001.
        assertEquals(12001, NightDarknessConfig.getFullStart());
        assertEquals(0.8f, NightDarknessConfig.getMaxIntensity(), 1e-6);
        assertEquals(700.0, RadiationConfig.getTintFullRads());
        night(0.3);
        // A reload while joined still shows the new max intensity on the client.
        game.reloadConfigs();
        assertEquals(0.3f, NightDarknessConfig.getMaxIntensity(), 1e-6);

        game.leave(p);
        // After leaving, the client goes back to its own file: 11000 and 900 again, but 0.3
        // because the file itself was rewritten.
        assertEquals(11000, NightDarknessConfig.getFullStart());
        assertEquals(0.3f, NightDarknessConfig.getMaxIntensity(), 1e-6);
        assertEquals(900.0, RadiationConfig.getTintFullRads());
    }
}
