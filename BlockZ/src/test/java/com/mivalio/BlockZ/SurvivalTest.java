package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.Survival.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

/** Survival jobs with no other mod present. */
class SurvivalTest {
    private final StandInGame game = StandInGame.start(Path.of("target", "game", "t5-survival"));

    private static int px(Minecraft mc, int x, int y) {
        BufferedImage img = mc.renderFrame(0);
        return img.getRGB(x < 0 ? img.getWidth() + x : x, y < 0 ? img.getHeight() + y : y) & 0xFFFFFF;
    }

    @Test
    void zombieHitInfectsAndInfectionKillsIntoAZombie() {
        cfg("temperature", "enable_temperature", false);
        cfg("infection", "infection_chance_per_hit", 1.0, "infection_progression_per_minute", 100.0, "infection_recovery_per_minute", 0.0,
                "icon_reveal_progress", 3.0, "death_fade_seconds", 2, "convert_to_zombie_on_death", true, "mild_symptom_interval_seconds", 150);
        ServerPlayer p = game.join("Bitten");
        Minecraft mc = game.clientOf(p);
        ServerLevel level = p.m_284548_();
        DayZZombieEntity z = zombie(p);
        p.m_7292_(new MobEffectInstance(ModEffects.INFECTION_RESISTANCE.get(), 200, 0));
        assertTrue(z.m_7327_(p));
        assertFalse(DayZPlayerStatusManager.isInfected(p));
        p.m_21195_(ModEffects.INFECTION_RESISTANCE.get());
        cfg("infection", "infection_chance_per_hit", 0.0);
        game.tick(20);
        z.m_7327_(p);
        assertFalse(DayZPlayerStatusManager.isInfected(p));
        cfg("infection", "infection_chance_per_hit", 1.0);
        game.tick(20);
        assertTrue(z.m_7327_(p));
        assertTrue(DayZPlayerStatusManager.isInfected(p));
        assertEquals(level.m_46467_() + 150 * 20, DayZPlayerStatusManager.getNextInfectionSymptomTick(p));
        // Silent until the reveal point: the client sees no infection.
        game.tick(20);
        assertEquals(100 / 60.0, DayZPlayerStatusManager.getInfectionValue(p), 1e-3);
        assertFalse(DayZPlayerStatusManager.areInfectionSymptomsRevealed(p));
        assertEquals(0, ClientSettings.infectionRatio);
        game.tick(40);
        assertTrue(DayZPlayerStatusManager.areInfectionSymptomsRevealed(p));
        game.tick(20);
        assertEquals(DayZPlayerStatusManager.getInfectionValue(p) / 100, ClientSettings.infectionRatio, 0.02);

        // The death fade: the hotbar darkens on the client, then the player dies and rises as a zombie.
        int slot = px(mc, 214 - 91 + 2, -20);
        DayZPlayerStatusManager.setInfectionValue(p, 99.5F);
        game.tick(20);
        assertTrue(DayZPlayerStatusManager.getInfectionFadeStartTick(p) >= 0);
        assertTrue(p.actionBarMessages.stream().anyMatch(m -> m.getString().equals("msg.warmc.infection_fatal")));
        game.tick(20);
        int half = px(mc, 214 - 91 + 2, -20);
        assertTrue((half & 0xFF) < (slot & 0xFF) && (half & 0xFF) > 0, Integer.toHexString(half));
        game.tick(20);
        assertEquals(Pose.DYING, p.m_20089_());
        assertEquals(0, px(mc, 214 - 91 + 2, -20));
        assertEquals(1, level.getAllEntities().stream().filter(e -> e instanceof DayZZombieEntity && e.m_20270_(p) < 1).count());
        assertFalse(DayZPlayerStatusManager.isInfected(p));
        assertEquals(0, DayZPlayerStatusManager.getInfectionValue(p));
        assertEquals(-1, DayZPlayerStatusManager.getInfectionFadeStartTick(p));
        ServerPlayer fresh = game.respawn(p);
        game.tick();
        assertEquals(slot, px(mc, 214 - 91 + 2, -20));

        // Any other death resets the status too, and makes no zombie.
        DayZPlayerStatusManager.setInfected(fresh, true);
        DayZPlayerStatusManager.setInfectionValue(fresh, 50);
        long zombies = level.getAllEntities().stream().filter(e -> e instanceof DayZZombieEntity).count();
        fresh.m_6469_(fresh.m_269291_().m_269341_(), 100);
        assertFalse(DayZPlayerStatusManager.isInfected(fresh));
        assertEquals(0, DayZPlayerStatusManager.getInfectionValue(fresh));
        assertEquals(zombies, level.getAllEntities().stream().filter(e -> e instanceof DayZZombieEntity).count());
    }

    @Test
    void symptomsFireByBandOnScheduleAndBlurTheScreen() {
        cfg("temperature", "enable_temperature", false);
        cfg("infection", "mild_symptom_interval_seconds", 5, "moderate_symptom_interval_seconds", 5, "critical_symptom_interval_seconds", 5, "hunger_symptom_food_loss", 2.0);
        ServerPlayer p = game.join("Coughing");
        DayZPlayerStatusManager.setTemperatureOffset(p, 0);
        Map<String, Integer> seen = symptoms(game, p, 50, 100, 3000);
        String cough = "minecraft:" + SoundEvents.f_12323_.m_11660_().m_135815_();
        assertTrue(seen.get("blur") > 0 && seen.get("haze") == 1 && seen.get("food-3") > 0 && seen.get(cough) > 0, seen.toString());
        assertEquals(4, seen.size(), seen.toString());
        // Critical band: more hunger; groan and vomit are silent without medicalmod.
        seen = symptoms(game, p, 95, 100, 3000);
        assertTrue(seen.get("food-5") > 0 && seen.get(cough) > 0, seen.toString());
        assertEquals(Set.of("blur", "haze", "food-5", cough), seen.keySet());
    }
}
