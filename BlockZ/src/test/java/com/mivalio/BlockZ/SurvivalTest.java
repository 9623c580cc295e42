/*
 * Runs the survival systems in a StandInGame without other mods: infection from zombie hits and
 * the death it leads to, timed symptoms, temperature targets, wound treatments, heavy bleeding,
 * corpses, ballistic plates and drinks. Each test sets config keys through Survival.cfg, joins
 * named players and drives the world a fixed number of ticks. It then checks server state,
 * action-bar message counts and, where the client shows something, pixels of a rendered frame.
 * Each test ends with a player leaving.
 */
package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.Survival.*;
import static com.mivalio.BlockZ.init.ModEffects.*;
import static com.mivalio.BlockZ.util.DayZPlayerStatusManager.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.client.gui.PlayerCorpseLootScreen;
import com.mivalio.BlockZ.entity.*;
import com.mivalio.BlockZ.init.*;
import com.mivalio.BlockZ.item.ArmorPlateItem;
import com.mivalio.BlockZ.network.*;
import com.mivalio.BlockZ.util.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;
import sereneseasons.api.season.*;

/** Survival jobs with no other mod present. */
class SurvivalTest {
    final StandInGame game = StandInGame.start(Path.of("target", "game", "survival"));

    /**
     * Keeps the low 24 bits of one pixel from a fresh frame, with alpha dropped, so 0 means black.
     */
    static int px(Minecraft mc, int x, int y) {
        return mc.renderFrame(0).getRGB(x, y) & 0xFFFFFF;
    }

    @Test
    void zombieHitInfectsAndInfectionKillsIntoAZombie() {
        cfg("temperature", "enable_temperature", false);
        cfg("infection", "infection_chance_per_hit", 1.0, "infection_progression_per_minute", 100.0, "infection_recovery_per_minute", 0.0,
                "icon_reveal_progress", 3.0, "death_fade_seconds", 2, "convert_to_zombie_on_death", true, "mild_symptom_interval_seconds", 150);
        var p = game.join("Bitten");
        var mc = game.clientOf(p);
        var level = p.m_284548_();
        var z = zombie(p);
        // Under infection resistance the hit still lands (true) but does not infect.
        p.m_7292_(fx(INFECTION_RESISTANCE, 200, 0));
        assertTrue(z.m_7327_(p));
        assertFalse(isInfected(p));
        p.m_21195_(INFECTION_RESISTANCE.get());
        // At chance 0 the next hit leaves the player uninfected; at chance 1 the hit after it
        // infects.
        cfg("infection", "infection_chance_per_hit", 0.0);
        game.tick(20);
        z.m_7327_(p);
        assertFalse(isInfected(p));
        cfg("infection", "infection_chance_per_hit", 1.0);
        game.tick(20);
        assertTrue(z.m_7327_(p));
        assertTrue(isInfected(p));
        // The first symptom is scheduled one full mild interval away: 150 s × 20 = 3000 ticks
        // after the hit.
        assertEquals(level.m_46467_() + 150 * 20, getNextInfectionSymptomTick(p));
        // Hidden from the client until the reveal point.
        game.tick(20);
        // One second at 100 per minute gives 100/60 ≈ 1.67. That is below the reveal point of 3.0,
        // so the client ratio is still 0.
        assertEquals(100 / 60.0, getInfectionValue(p), 1e-3);
        assertFalse(areInfectionSymptomsRevealed(p));
        assertEquals(0, ClientSettings.infectionRatio);
        game.tick(60);
        // Four seconds in, the value is about 6.67, past 3.0, and the client ratio must be within
        // 0.011 of 0.06.
        assertEquals(0.06, ClientSettings.infectionRatio, 0.011);

        // The hotbar darkens on the client, then the player dies and rises as a zombie.
        int slot = px(mc, 125, 220);
        // The hotbar pixel read just before is the reference; respawn on a living player returns
        // that same player.
        assertSame(p, game.respawn(p), "no respawn while alive");
        // From 99.5, the next second adds about 1.67 and reaches the fatal point, which sends the
        // message once.
        setInfectionValue(p, 99.5F);
        game.tick(20);
        assertEquals(1, said(p, "infection_fatal"));
        game.tick(20);
        // With a 2 s (40-tick) fade, 20 ticks in the pixel's blue channel is lower than before but
        // not yet 0.
        int half = px(mc, 125, 220);
        assertTrue((half & 0xFF) < (slot & 0xFF) && (half & 0xFF) > 0);
        game.tick(20);
        // At the end of the fade the player is dying at 0 health, and the pixel is black. One
        // zombie stands within 1 block, and the status is reset with the fade start back at -1.
        assertEquals(Pose.DYING, p.m_20089_());
        assertEquals(0, p.m_21223_());
        assertEquals(0, px(mc, 125, 220));
        assertEquals(1, level.getAllEntities().stream().filter(e -> e instanceof DayZZombieEntity && e.m_20270_(p) < 1).count());
        assertFalse(isInfected(p));
        assertEquals(0, getInfectionValue(p));
        assertEquals(-1, getInfectionFadeStartTick(p));
        var fresh = game.respawn(p);
        assertNotSame(p, fresh);
        game.tick();
        // One tick after the respawn the hotbar pixel is back to its reference value.
        assertEquals(slot, px(mc, 125, 220));

        // Any other death resets the status too, and makes no zombie.
        setInfected(fresh, true);
        setInfectionValue(fresh, 50);
        long zombies = level.getAllEntities().stream().filter(DayZZombieEntity.class::isInstance).count();
        // 100 damage from a source other than the infection resets the status and leaves the
        // zombie count unchanged.
        fresh.m_6469_(fresh.m_269291_().m_269341_(), 100);
        assertFalse(isInfected(fresh));
        assertEquals(0, getInfectionValue(fresh));
        assertEquals(zombies, level.getAllEntities().stream().filter(DayZZombieEntity.class::isInstance).count());
        game.leave(fresh);
    }

    @Test
    void symptomsByBandOnScheduleBlurTheScreen() {
        cfg("temperature", "enable_temperature", false);
        // All three intervals are 5 s, or 100 ticks, which matches the gap window checked in
        // symptoms.
        cfg("infection", "mild_symptom_interval_seconds", 5, "moderate_symptom_interval_seconds", 5, "critical_symptom_interval_seconds", 5);
        var p = game.join("Coughing");
        String cough = SoundEvents.f_12323_.m_11660_().toString();
        // At value 50 the run sees the blur, the haze, hunger of exactly 3 points within a tick,
        // and the sound f_12323_.
        assertEquals(Set.of("blur", "haze", "food-3", cough), symptoms(game, p, 50));
        // Critical: more hunger; groan and vomit silent without medicalmod.
        assertEquals(Set.of("blur", "haze", "food-5", cough), symptoms(game, p, 95));
        game.leave(p);
    }

    /** One run (rate 1 jumps to the target) lands on this vanilla-scale value. */
    void temp(ServerPlayer p, double vanilla) {
        game.tick(20);
        // The target is (vanilla - 0.7) × 95, clamped to -100..100. b = 0.798 gives 9.31, while a
        // vanilla 2 gives 123.5, clamped to 100.
        assertEquals(Math.max(-100, Math.min(100, (vanilla - 0.7) * 95)), getTemperatureOffset(p), 0.01);
    }

    @Test
    void temperatureFollowsTheWorldHurtsAndTints() {
        // One process every 20 ticks at rate 1, so each temp call lands exactly on the target.
        cfg("temperature", "enable_temperature", true, "process_interval_ticks", 20, "thermal_adjust_rate", 1.0);
        var p = game.join("Thermo");
        var mc = game.clientOf(p);
        var l = p.m_284548_();
        // The roof position is 6 blocks above the player's block.
        BlockPos at = new BlockPos(1000, 64, 0), roof = at.m_7918_(0, 6, 0);
        p.m_6034_(1000.5, 64, 0.5);
        // Gear and the inventory list are cleared, so clothing adds nothing until it is set below.
        var gear = strip(p);
        l.setBiome(at, Biomes.f_48202_);
        l.m_8615_(6000);
        // b is the expected vanilla-scale value for this biome at time 6000.
        double b = 0.8 - 0.002;
        temp(p, b);
        // Without Serene Seasons winter changes nothing.
        SeasonHelper.SEASONS.put(l.m_46472_(), Season.WINTER);
        temp(p, b);
        p.m_150109_().f_35975_.set(2, new ItemStack(Items.f_42469_));
        // An item in inventory list slot 2 and a shirt together add 0.1.
        gear.setStackInSlot(8, new ItemStack(ModItems.SHIRT.get()));
        temp(p, b + 0.1);
        p.m_150109_().f_35975_.set(2, EMPTY);
        gear.setStackInSlot(8, EMPTY);
        // Block light 7 changes nothing, while 8 adds 0.65, so the step lies between them.
        l.setBlockLight(at, 7);
        temp(p, b);
        l.setBlockLight(at, 8);
        temp(p, b + 0.65);
        l.setBlockLight(at, 0);
        // Time 18000 takes 0.22 off.
        l.m_8615_(18000);
        temp(p, b - 0.22);
        l.m_7731_(roof, Blocks.f_50069_.m_49966_(), 3);
        // Under the roof at night the expected value is b × 0.3 + 0.49 = 0.7294, instead of b -
        // 0.22 = 0.578.
        temp(p, b * 0.3 + 0.49);
        l.m_7731_(roof, Blocks.f_50016_.m_49966_(), 3);
        l.m_8615_(6000);
        l.setRaining(true);
        // Rain takes off 0.3 plus a further 0.048.
        temp(p, b - 0.3 - 0.048);
        l.setRaining(false);
        setWetness(p, 0);
        // The block placed at the player's position takes off 0.48 × 0.34. Once it is removed, the
        // value recovers by only 0.48 × 0.018, so the wetness lingers.
        l.m_7731_(at, Blocks.f_49990_.m_49966_(), 3);
        temp(p, b - 0.48 * 0.34);
        l.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
        temp(p, b - 0.48 * (0.34 - 0.018));
        setWetness(p, 0);
        // Standing 100 blocks higher takes off 0.2.
        p.m_6034_(1000.5, 164, 0.5);
        temp(p, b - 0.2);
        p.m_6034_(1000.5, 64, 0.5);

        // Hot: thirst drains (as at light 8), orange tint; extreme cold: frostbite, blue tint.
        l.setBiome(at, Biomes.f_48203_);
        // The target for 2 is clamped to an offset of 100, and the client reads the same 100 after
        // another 20 ticks. The top-left pixel must then have more red than blue and not be black.
        temp(p, 2);
        assertEquals(99, getThirstValue(p));
        game.tick(20);
        assertEquals(100, ClientSettings.temperatureOffset, 0.01);
        int hot = px(mc, 5, 5);
        assertTrue((hot >> 16) > (hot & 0xFF) && hot != 0);
        l.setBiome(at, Biomes.f_48152_);
        l.m_8615_(18000);
        // -0.002 - 0.22 = -0.222 gives an offset of -87.59; one run costs 0.1 health, from 20 to
        // 19.9, and the pixel must have more blue than red.
        temp(p, -0.002 - 0.22);
        assertEquals(19.9F, p.m_21223_(), 1e-3);
        game.tick(20);
        int cold = px(mc, 5, 5);
        assertTrue((cold & 0xFF) > (cold >> 16));
        game.leave(p);
    }

    /**
     * Starts using the main-hand item and ticks while it stays in use, for at most 40 ticks.
     */
    void use(ServerPlayer p) {
        p.useItem(MAIN_HAND);
        for (int i = 0; i < 40 && p.m_6117_(); i++) game.tick();
    }

    @Test
    void ragsAndSplintTreatWoundsAtTheirOddsWithMessages() {
        var p = game.join("Medic");
        p.m_21008_(MAIN_HAND, new ItemStack(ModItems.RAGS.get(), 64));
        // Two uses without a wound give a single message, and no rag is spent.
        use(p);
        use(p);
        assertEquals(1, said(p, "rags_no_wound"));
        assertEquals(64, p.m_21205_().m_41613_());
        game.tick(60);
        p.m_7292_(fx(HEAVY_BLEEDING, 99999, 0));
        use(p);
        assertEquals(1, said(p, "rags_wound_too_severe"));
        p.m_21195_(HEAVY_BLEEDING.get());
        int stopped = 0;
        // Each of the 60 tries starts fresh bleeding and spends one rag, leaving 64 - 60 = 4. From
        // 28 to 50 successes are accepted, and every try sends exactly one of the applied or
        // failed messages.
        for (int i = 0; i < 60; i++) {
            p.m_7292_(fx(BLEEDING, 99999, 0));
            use(p);
            if (!p.m_21023_(BLEEDING.get())) stopped++;
        }
        assertEquals(4, p.m_21205_().m_41613_());
        assertTrue(stopped >= 28 && stopped <= 50);
        assertEquals(stopped, said(p, "rags_applied"));
        assertEquals(60 - stopped, said(p, "rags_failed"));

        p.m_21008_(MAIN_HAND, new ItemStack(ModItems.SPLINT.get(), 3));
        use(p);
        assertEquals(1, said(p, "splint_no_fracture"));
        p.m_7292_(fx(FRACTURE, 99999, 0));
        use(p);
        assertEquals(1, said(p, "splint_applied"));
        assertEquals(2, p.m_21205_().m_41613_());
        // The splint spends one item, and the fracture's remaining duration must stay above 5950
        // ticks.
        assertTrue(p.m_21124_(FRACTURE.get()).m_19557_() > 5950);
        assertEquals(0, said(p, "fracture_recovered"));
        use(p);
        assertEquals(1, said(p, "splint_already_applied"));
        // Removing the effect sends the recovery message, and so does a 3-tick fracture running
        // out within 5 ticks.
        p.m_21195_(FRACTURE.get());
        assertEquals(1, said(p, "fracture_recovered"));
        p.m_7292_(fx(FRACTURE, 3, 0));
        game.tick(5);
        assertEquals(2, said(p, "fracture_recovered"));
        // In creative mode the splint still applies, but the count stays at 2.
        p.m_143403_(GameType.CREATIVE);
        p.m_7292_(fx(FRACTURE, 99999, 0));
        use(p);
        assertEquals(2, said(p, "splint_applied"));
        assertEquals(2, p.m_21205_().m_41613_());
        game.leave(p);
    }

    @Test
    void heavyBleedingHurtsByAmplifierWithParticles() {
        var p = game.join("Bleeder");
        // Runs three rounds: amplifier 0 at 20 health, amplifier 1 at 20 health, and amplifier 0
        // again at 1 health.
        for (int amp = 0; amp < 3; amp++) {
            p.m_21153_(amp == 2 ? 1 : 20);
            p.m_7292_(fx(HEAVY_BLEEDING, 400, amp % 2));
            int particles = p.m_284548_().particlesSent;
            List<Integer> hits = new ArrayList<>();
            for (int i = 0; i < 200; i++) {
                float h = p.m_21223_();
                game.tick();
                // Records the tick of each 2-point hit, or -1 for any other drop, so a wrong
                // amount breaks the spacing check.
                if (p.m_21223_() < h) hits.add(p.m_21223_() == h - 2 ? i : -1);
            }
            // A hit every 60 ticks at amplifier 0 gives 200 / 60 = 3 hits, and every 46 ticks at
            // amplifier 1 gives 4. At 1 health no hit lands. Each hit sends 20 particles.
            int every = amp == 0 ? 60 : 46;
            assertEquals(hits.size() * 20, p.m_284548_().particlesSent - particles);
            assertEquals(amp == 2 ? 0 : 200 / every, hits.size());
            if (amp < 2) assertEquals(List.of(hits.get(0), hits.get(0) + every, hits.get(0) + 2 * every), hits.subList(0, 3));
            p.m_21195_(HEAVY_BLEEDING.get());
        }
        game.leave(p);
    }

    @Test
    void corpseHoldsTheGearLootsSavesAndDespawns() throws Exception {
        // A despawn time of 5 shows up below as 101 ± 1 ticks after the death.
        cfg("general", "corpse_despawn_time", 5);
        var v = game.join("Victim");
        var l = v.m_284548_();
        v.m_6034_(3000.5, 64, 0.5);
        var gear = gear(v);
        gear.setStackInSlot(1, new ItemStack(ModItems.VEST.get()));
        gear.setStackInSlot(3, new ItemStack(ModItems.MASK.get()));
        v.m_150109_().f_35975_.set(3, new ItemStack(Items.f_42468_));
        v.m_150109_().f_35976_.set(0, new ItemStack(Items.f_42410_, 3));
        v.m_150109_().f_35974_.set(0, new ItemStack(Items.f_41905_, 5));
        v.m_150109_().f_35974_.set(9, new ItemStack(Items.f_42412_, 7));
        long died = l.m_46467_();
        v.m_6469_(v.m_269291_().m_269341_(), 100);
        var corpse = (CorpseEntity) l.getAllEntities().stream().filter(e -> e instanceof CorpseEntity).findFirst().orElseThrow();
        // Pairs of corpse slot and expected item: gear slot 1 → 1, gear slot 3 → 7, f_35975_ slot
        // 3 → 4, f_35976_ slot 0 → 6, f_35974_ slot 0 → 12, and f_35974_ slot 9 → 25.
        Object[][] want = {{1, ModItems.VEST.get()}, {7, ModItems.MASK.get()}, {4, Items.f_42468_}, {6, Items.f_42410_}, {12, Items.f_41905_}, {25, Items.f_42412_}};
        for (Object[] w : want) assertEquals(w[1], corpse.m_8020_((Integer) w[0]).m_41720_());
        // Everything went into the corpse: the inventory is empty, the vest slot is empty and no
        // item entities were dropped.
        assertTrue(v.m_150109_().m_7983_());
        assertTrue(gear.getStackInSlot(1).m_41619_());
        assertEquals(0, l.getAllEntities().stream().filter(e -> e instanceof ItemEntity).count());

        var looter = game.join("Looter");
        looter.m_6034_(3001.5, 64, 0.5);
        looter.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42452_));
        var mc = game.clientOf(looter);
        // Interacting from one block away opens the player corpse screen on the looter's client.
        assertEquals(InteractionResult.CONSUME, corpse.m_6096_(looter, MAIN_HAND));
        assertInstanceOf(PlayerCorpseLootScreen.class, mc.f_91080_);
        var menu = looter.f_36096_;
        // Loot tab, one row down to the pockets, shift-click the first: the arrows move over.
        mc.f_91080_.m_6375_(347, 37, 0);
        mc.f_91080_.m_6050_(274, 64, -1);
        Screen.shiftDown = true;
        mc.f_91080_.m_6375_(229, 57, 0);
        Screen.shiftDown = false;
        assertTrue(corpse.m_8020_(25).m_41619_());
        assertEquals(7, looter.m_150109_().f_35974_.get(8).m_41613_());
        // A shift-click from the looter's hotbar puts the snowball in the corpse, not his empty offhand.
        GearTest.click(mc, menu.f_38839_.size() - 9, true);
        assertTrue(looter.m_150109_().f_35976_.get(0).m_41619_());
        assertTrue(java.util.stream.IntStream.range(0, corpse.m_6643_()).anyMatch(i -> corpse.m_8020_(i).m_41720_() == Items.f_42452_));

        // Saved to a tag and loaded into a new corpse, every slot except 25 keeps its item, and
        // the victim's name is kept too.
        var tag = new CompoundTag();
        corpse.m_20240_(tag);
        var loaded = new CorpseEntity(ModEntities.CORPSE.get(), l);
        loaded.m_20258_(tag);
        for (Object[] w : want) if ((Integer) w[0] != 25) assertEquals(w[1], loaded.m_8020_((Integer) w[0]).m_41720_());
        assertEquals("Victim", loaded.m_5446_().getString());
        while (!corpse.m_213877_()) game.tick();
        // The corpse was ticked until removed. 5 s is 100 ticks, and 101 ± 1 have passed since the
        // death.
        assertEquals(101, l.m_46467_() - died, 1);
        // The removal closed the looter's menu on the server and on the client.
        assertNotSame(menu, looter.f_36096_);
        assertNull(mc.f_91080_);
        assertSame(mc.f_91074_.f_36095_, mc.f_91074_.f_36096_);
        // With the game rule on, the looter's own death keeps the moved stack in slot 8.
        l.m_46469_().m_46170_(GameRules.f_46133_, true, game.server);
        looter.m_6469_(looter.m_269291_().m_269341_(), 100);
        assertEquals(7, looter.m_150109_().f_35974_.get(8).m_41613_());
        l.m_46469_().m_46170_(GameRules.f_46133_, false, game.server);
        game.leave(looter);
    }

    @Test
    void bulletPlatesCutDamageWearAndBreak() {
        var p = game.join("Plated");
        var mc = game.clientOf(p);
        // The worn plate starts at damage 99 next to a fresh one, and the plates are saved back
        // onto the stack before it goes into list slot 2.
        BallisticArmorManager.saveEligibleItem(Items.f_42469_, 2);
        ItemStack vest = new ItemStack(Items.f_42469_), worn = new ItemStack(ModItems.ARMOR_PLATE.get());
        worn.m_41721_(99);
        var plates = VestPlateInventory.get(vest);
        plates.setStackInSlot(0, worn);
        plates.setStackInSlot(1, new ItemStack(ModItems.ARMOR_PLATE.get()));
        VestPlateInventory.save(vest, plates);
        p.m_150109_().f_35975_.set(2, vest);
        // The armor menu is opened from the client, so the client menu lists the plates
        // afterwards.
        Minecraft.runAs(mc, () -> NetworkHandler.CHANNEL.sendToServer(new OpenArmorMenuC2S()));
        var bullet = p.m_269291_().m_269079_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("tacz", "bullet")));
        p.m_9236_().playedSounds.clear();
        p.m_6469_(bullet, 10);
        // Two plates cut 0.5; wear 5 breaks the worn plate, 4 go to the next.
        assertEquals(15, p.m_21223_());
        plates = VestPlateInventory.get(p.m_6844_(EquipmentSlot.CHEST));
        assertTrue(plates.getStackInSlot(0).m_41619_());
        assertEquals(4, plates.getStackInSlot(1).m_41773_());
        assertEquals(1, said(p, "armor_plate_destroyed"));
        assertEquals(SoundEvents.f_12347_, p.m_9236_().playedSounds.get(0).sound());
        assertEquals(List.of(4), mc.f_91074_.f_36096_.f_38839_.stream().map(Slot::m_7993_).filter(st -> st.m_41720_() instanceof ArmorPlateItem).map(ItemStack::m_41773_).toList());
        game.tick(20);
        // Generic damage of 4 is not cut: 15 → 11. With one plate left, a bullet of 4 costs 3: 11
        // → 8.
        p.m_6469_(p.m_269291_().m_269341_(), 4);
        assertEquals(11, p.m_21223_());
        game.tick(20);
        p.m_6469_(bullet, 4);
        assertEquals(8, p.m_21223_());
        game.leave(p);
    }

    @Test
    void drinksRestoreThirstUpToTheMaximum() throws Exception {
        var file = FMLPaths.CONFIGDIR.get().resolve("warmc/drink_items.json");
        Files.createDirectories(file.getParent());
        // A word in place of an amount is skipped, and the entries after it still load.
        Files.writeString(file, "{\"items\": {\"minecraft:glass_bottle\": \"lots\", \"minecraft:apple\": 5}}");
        // Only the apple entry loads, at 5.
        DrinkItemManager.load();
        assertEquals(5, DrinkItemManager.getThirstAmount(Items.f_42410_));
        // A file that cannot be read as drink entries is not overwritten by a save.
        for (String kept : new String[] {"{\"items\": {\"minecraft:apple\" 5}}", "{\"items\": [\"minecraft:apple\"]}"}) {
            Files.writeString(file, kept);
            // saveItem answers false, and the file text stays exactly as written.
            assertFalse(DrinkItemManager.saveItem(Items.f_42589_, 30));
            assertEquals(kept, Files.readString(file));
        }
        Files.delete(file);
        // With no file present, a save creates one holding 30 for this item.
        DrinkItemManager.saveItem(Items.f_42589_, 30);
        var p = game.join("Thirsty");
        setThirstValue(p, 50);
        p.m_21008_(MAIN_HAND, new ItemStack(Items.f_42589_));
        use(p);
        // 50 + 30 = 80.
        assertEquals(80, getThirstValue(p));
        var t = new CompoundTag();
        p.m_20240_(t);
        // A new player loaded from the saved tag keeps thirst 80.
        var back = new ServerPlayer(game.server, p.m_284548_(), p.m_20148_(), "T");
        back.m_20258_(t);
        assertEquals(80, getThirstValue(back));
        p.m_21008_(MAIN_HAND, new ItemStack(Items.f_42589_));
        use(p);
        // 80 + 30 = 110 is capped at 100.
        assertEquals(100, getThirstValue(p));
        game.leave(p);
    }
}
