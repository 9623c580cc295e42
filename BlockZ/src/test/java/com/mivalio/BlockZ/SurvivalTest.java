package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.Survival.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraftforge.items.ItemStackHandler;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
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

    private float temp(ServerPlayer p) {
        game.tick(20);
        return DayZPlayerStatusManager.getTemperatureOffset(p);
    }

    @Test
    void bodyTemperatureFollowsTheWorldHurtsAndTintsTheClient() {
        cfg("temperature", "enable_temperature", true, "process_interval_ticks", 20, "thermal_adjust_rate", 1.0);
        ServerPlayer p = game.join("Thermo");
        Minecraft mc = game.clientOf(p);
        ServerLevel l = p.m_284548_();
        BlockPos at = new BlockPos(1000, 64, 0), roof = at.m_7918_(0, 6, 0);
        p.m_6034_(1000.5, 64, 0.5);
        ItemStackHandler gear = p.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).resolve().get().getInventory();
        for (int i = 0; i < gear.getSlots(); i++) gear.setStackInSlot(i, ItemStack.f_41583_);
        p.m_150109_().f_35975_.replaceAll(x -> ItemStack.f_41583_);
        l.setBiome(at, Biomes.f_48202_);
        l.m_8615_(6000);
        double b = 0.8 - 0.002 - 0.7;
        assertEquals(b * 95, temp(p), 0.01);
        // Serene Seasons is absent, so winter changes nothing.
        SeasonHelper.SEASONS.put(l.m_46472_(), Season.WINTER);
        assertEquals(b * 95, temp(p), 0.01);
        p.m_150109_().f_35975_.set(2, new ItemStack(Items.f_42469_));
        gear.setStackInSlot(8, new ItemStack(ModItems.SHIRT.get()));
        assertEquals((b + 0.1) * 95, temp(p), 0.01);
        p.m_150109_().f_35975_.set(2, ItemStack.f_41583_);
        gear.setStackInSlot(8, ItemStack.f_41583_);
        l.setBlockLight(at, 7);
        assertEquals(b * 95, temp(p), 0.01);
        l.setBlockLight(at, 8);
        assertEquals((b + 0.65) * 95, temp(p), 0.01);
        l.setBlockLight(at, 0);
        l.m_8615_(18000);
        assertEquals((b - 0.22) * 95, temp(p), 0.01);
        l.m_7731_(roof, Blocks.f_50069_.m_49966_(), 3);
        assertEquals((0.798 * 0.3 + 0.49 - 0.7) * 95, temp(p), 0.01);
        l.m_7731_(roof, Blocks.f_50016_.m_49966_(), 3);
        l.m_8615_(6000);
        l.setRaining(true);
        assertEquals((b - 0.3 - 0.048) * 95, temp(p), 0.01);
        l.setRaining(false);
        DayZPlayerStatusManager.setWetness(p, 0);
        l.m_7731_(at, Blocks.f_49990_.m_49966_(), 3);
        assertEquals((b - 0.48 * 0.34) * 95, temp(p), 0.01);
        l.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
        assertEquals((b - 0.48 * (0.34 - 0.018)) * 95, temp(p), 0.01);
        DayZPlayerStatusManager.setWetness(p, 0);
        p.m_6034_(1000.5, 164, 0.5);
        assertEquals((b - 0.2) * 95, temp(p), 0.01);
        p.m_6034_(1000.5, 64, 0.5);

        // Hot: thirst drains and the client tints orange; extreme cold: frostbite and a blue tint.
        l.setBiome(at, Biomes.f_48203_);
        float thirst = DayZPlayerStatusManager.getThirstValue(p);
        assertEquals(100, temp(p), 0.01);
        assertEquals(thirst - 0.5F, DayZPlayerStatusManager.getThirstValue(p), 1e-4);
        game.tick(20);
        assertEquals(100, ClientSettings.temperatureOffset, 0.01);
        int hot = px(mc, 5, 5);
        assertTrue((hot >> 16) > (hot & 0xFF) && hot != 0, Integer.toHexString(hot));
        l.setBiome(at, Biomes.f_48152_);
        l.m_8615_(18000);
        float health = p.m_21223_();
        assertEquals((0.0 - 0.002 - 0.22 - 0.7) * 95, temp(p), 0.01);
        assertEquals(health - 0.1F, p.m_21223_(), 1e-4);
        game.tick(20);
        int cold = px(mc, 5, 5);
        assertTrue((cold & 0xFF) > (cold >> 16), Integer.toHexString(cold));
        l.m_8615_(6000);
        game.leave(p);
    }

    private void use(ServerPlayer p) {
        p.useItem(InteractionHand.MAIN_HAND);
        for (int i = 0; i < 40 && p.m_6117_(); i++) game.tick();
    }

    private static long said(ServerPlayer p, String key) {
        return p.actionBarMessages.stream().filter(m -> m.getString().equals("msg.warmc." + key)).count();
    }

    @Test
    void ragsAndSplintTreatWoundsAtTheirOddsWithMessages() {
        ServerPlayer p = game.join("Medic");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAGS.get(), 64));
        use(p);
        use(p);
        assertEquals(1, said(p, "rags_no_wound"));
        assertEquals(64, p.m_21205_().m_41613_());
        game.tick(60);
        p.m_7292_(new MobEffectInstance(ModEffects.HEAVY_BLEEDING.get(), 100000, 0));
        use(p);
        assertEquals(1, said(p, "rags_wound_too_severe"));
        p.m_21195_(ModEffects.HEAVY_BLEEDING.get());
        int stopped = 0;
        for (int i = 0; i < 60; i++) {
            p.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 100000, 0));
            use(p);
            if (!p.m_21023_(ModEffects.BLEEDING.get())) stopped++;
        }
        assertEquals(4, p.m_21205_().m_41613_());
        assertTrue(stopped >= 28 && stopped <= 50, "stopped " + stopped);
        assertEquals(stopped, said(p, "rags_applied"));
        assertEquals(60 - stopped, said(p, "rags_failed"));

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPLINT.get(), 3));
        use(p);
        assertEquals(1, said(p, "splint_no_fracture"));
        p.m_7292_(new MobEffectInstance(ModEffects.FRACTURE.get(), 100000, 0));
        use(p);
        assertEquals(1, said(p, "splint_applied"));
        assertEquals(2, p.m_21205_().m_41613_());
        int left = p.m_21124_(ModEffects.FRACTURE.get()).m_19557_();
        assertTrue(left > 5950 && left <= 6000, "left " + left);
        assertEquals(0, said(p, "fracture_recovered"));
        use(p);
        assertEquals(1, said(p, "splint_already_applied"));
        p.m_21195_(ModEffects.FRACTURE.get());
        assertEquals(1, said(p, "fracture_recovered"));
        p.m_7292_(new MobEffectInstance(ModEffects.FRACTURE.get(), 3, 0));
        game.tick(5);
        assertEquals(2, said(p, "fracture_recovered"));
        // Creative players keep the item.
        p.m_143403_(GameType.CREATIVE);
        p.m_7292_(new MobEffectInstance(ModEffects.FRACTURE.get(), 100000, 0));
        use(p);
        assertEquals(2, said(p, "splint_applied"));
        assertEquals(2, p.m_21205_().m_41613_());
        game.leave(p);
    }

    @Test
    void heavyBleedingHurtsAtTheIntervalOfItsAmplifierWithParticles() {
        ServerPlayer p = game.join("Bleeder");
        for (int amp = 0; amp < 2; amp++) {
            p.m_21153_(20);
            p.m_7292_(new MobEffectInstance(ModEffects.HEAVY_BLEEDING.get(), 400, amp));
            int particles = p.m_284548_().particlesSent, last = -1;
            List<Integer> gaps = new ArrayList<>();
            for (int i = 0; i < 200; i++) {
                float h = p.m_21223_();
                game.tick();
                if (p.m_21223_() < h) {
                    assertEquals(h - 2, p.m_21223_());
                    if (last >= 0) gaps.add(i - last);
                    last = i;
                }
            }
            int every = amp == 0 ? 60 : 46;
            assertEquals(List.of(every, every), gaps.subList(0, 2));
            assertEquals((gaps.size() + 1) * 20, p.m_284548_().particlesSent - particles);
            p.m_21195_(ModEffects.HEAVY_BLEEDING.get());
        }
        p.m_21153_(1);
        p.m_7292_(new MobEffectInstance(ModEffects.HEAVY_BLEEDING.get(), 400, 0));
        game.tick(130);
        assertEquals(1, p.m_21223_());
        game.leave(p);
    }
}
