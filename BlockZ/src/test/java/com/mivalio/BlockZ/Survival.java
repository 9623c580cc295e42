package com.mivalio.BlockZ;

import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.InfectionSymptomClientState;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEntities;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInGame;

/** Shared steps of the survival tests: config edits as a server owner makes them, and a run of symptoms. */
final class Survival {
    private Survival() {}

    /** Rewrites keys in config/warmc/<file>.toml and reloads, as editing the file on disk does. */
    static void cfg(String file, Object... kv) {
        try {
            Path p = FMLPaths.CONFIGDIR.get().resolve("warmc/" + file + ".toml");
            String s = Files.readString(p);
            for (int i = 0; i < kv.length; i += 2) {
                String t = s.replaceFirst("(?m)^(\\s*)" + kv[i] + " = .*$", "$1" + kv[i] + " = " + kv[i + 1]);
                assertTrue(!s.equals(t) || s.contains(kv[i] + " = " + kv[i + 1]), kv[i].toString());
                s = t;
            }
            Files.writeString(p, s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        StandInGame.get().reloadConfigs();
    }

    static DayZZombieEntity zombie(ServerPlayer p) {
        DayZZombieEntity z = ModEntities.DAYZ_ZOMBIE.get().m_20615_(p.m_284548_());
        z.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
        return z;
    }

    /** Holds the infection at value for the given ticks; counts blur pulses seen by the client, sounds played, food lost, and checks the schedule gaps. */
    static Map<String, Integer> symptoms(StandInGame game, ServerPlayer p, float value, int intervalTicks, int ticks) {
        cfg("infection", "infection_progression_per_minute", 50.0, "infection_recovery_per_minute", 50.0);
        DayZPlayerStatusManager.setInfected(p, true);
        DayZPlayerStatusManager.setInfectionValue(p, value);
        DayZPlayerStatusManager.setNextInfectionSymptomTick(p, 0);
        Minecraft mc = game.clientOf(p);
        Map<String, Integer> seen = new HashMap<>();
        p.m_284548_().playedSounds.clear();
        long next = 0;
        float blur = 0;
        for (int i = 0; i < ticks; i++) {
            p.m_36324_().m_38705_(20);
            game.tick();
            long now = p.m_9236_().m_46467_(), n = DayZPlayerStatusManager.getNextInfectionSymptomTick(p);
            if (n != next) {
                if (next > 0) assertTrue(now >= next, "symptom before it was due");
                long d = n - now;
                assertTrue(d >= intervalTicks * 0.7 - 1 && d <= intervalTicks * 1.3 + 1, "gap " + d);
                next = n;
            }
            float b = InfectionSymptomClientState.getBlurStrength(mc.f_91073_.m_46467_());
            if (b > 0 && blur == 0) seen.merge("blur", 1, Integer::sum);
            blur = b;
            if (b > 0.9 && !seen.containsKey("haze") && (mc.renderFrame(0).getRGB(0, 0) >> 16 & 0xFF) > 0x50) seen.put("haze", 1);
            if (p.m_36324_().m_38702_() < 20) seen.merge("food-" + (20 - p.m_36324_().m_38702_()), 1, Integer::sum);
        }
        p.m_284548_().playedSounds.forEach(s -> seen.merge(s.sound().m_11660_().toString(), 1, Integer::sum));
        assertEquals(value, DayZPlayerStatusManager.getInfectionValue(p), 1e-3);
        DayZPlayerStatusManager.setInfected(p, false);
        game.tick(40);
        return seen;
    }
}
