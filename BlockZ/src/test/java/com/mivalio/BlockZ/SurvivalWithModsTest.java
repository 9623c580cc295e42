/*
 * Runs BlockZ survival systems with medicalmod, sereneseasons, the loot orchestrator and
 * lrtactical present, and checks that each system works with them. Each test first edits config
 * sections through cfg and then joins a player. It advances game ticks or posts lrtactical use
 * events, then asserts on effects, health, temperature offset, infection values and action-bar
 * messages. Each test makes its player leave at the end.
 */
package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.Survival.*;
import static com.mivalio.BlockZ.init.ModEffects.*;
import static com.mivalio.BlockZ.util.DayZPlayerStatusManager.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.RadiationClientState;
import com.mivalio.BlockZ.config.RadiationConfig;
import com.mivalio.BlockZ.init.ModItems;
import com.wuffles.lootorchestrator.api.RadiationApi;
import java.nio.file.Path;
import java.util.Set;
import me.xjqsh.lrtactical.api.event.ConsumableUseEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import sereneseasons.api.season.*;

/** Survival jobs with the other mods present. */
class SurvivalWithModsTest {
    /**
     * This is an instance field, so under JUnit's default per-method lifecycle every test starts
     * its own game in the same directory, with the four mod ids listed as present.
     */
    final StandInGame game = StandInGame.start(Path.of("target", "game", "survival-mods"),
            "medicalmod", "sereneseasons", "wuffles_loot_orchestrator", "lrtactical");

    @Test
    void medicalModSoundsAndSeasonsInTemperature() {
        // Temperature is switched off first so that only infection runs; the 5-second symptom
        // intervals are what let the sampling over 95 collect all three medicalmod sound ids.
        cfg("temperature", "enable_temperature", false);
        cfg("infection", "mild_symptom_interval_seconds", 5, "critical_symptom_interval_seconds", 5);
        var p = game.join("Sick");
        assertTrue(symptoms(game, p, 95).containsAll(Set.of("medicalmod:coughing", "medicalmod:groan", "medicalmod:vomit")));

        // With an adjust rate of 1.0, the single 20-tick step inside the loop is expected to move
        // the offset all the way to its seasonal value.
        cfg("temperature", "enable_temperature", true, "process_interval_ticks", 20, "thermal_adjust_rate", 1.0);
        p.m_284548_().m_8615_(6000);
        strip(p);
        // The entry at each Season ordinal is added to a 0.098 base and scaled by 95; for the
        // entry 0.45 that gives (0.098 + 0.45) * 95 = 52.06.
        double[] mod = {-0.05, 0.45, -0.25, -0.85};
        for (Season s : Season.values()) {
            // Seasons are forced by writing into SeasonHelper.SEASONS under the key from the
            // player's level, not by waiting for them to pass.
            SeasonHelper.SEASONS.put(p.m_9236_().m_46472_(), s);
            setWetness(p, s == Season.WINTER ? 0.1F : 0);
            game.tick(20);
            // Only winter is wet: (0.1 - 0.018) * (-0.48 - 0.3) = -0.06396, which adds about -6.08
            // to that season's expected offset.
            double wet = s == Season.WINTER ? (0.1 - 0.018) * (-0.48 - 0.3) : 0;
            assertEquals((0.098 + mod[s.ordinal()] + wet) * 95, getTemperatureOffset(p), 0.01, s.name());
        }
        game.leave(p);
    }

    @Test
    void radiationEffectDamageFloorBleedingTintAndHazmat() {
        // One tier at 100 rads with amplifier 1, damage 2.0 per 20-tick interval, a floor of 15
        // health, and bleeding thresholds at 250 and 700. The bleeding chance starts at 0 so that
        // no wound appears before the test allows it.
        cfg("radiation", "tick_interval_ticks", 20, "rad_tiers", "[\"t;100;minecraft:night_vision;1\"]", "damage_tiers", "[\"1;2.0\"]",
                "min_health_floor", 15.0, "bleeding_start_rads", 250.0, "heavy_bleeding_start_rads", 700.0, "bleeding_chance_per_interval", 0.0,
                "tint_full_rads", 700.0);
        var p = game.join("Glowing");
        RadiationApi.RADS.put(p.m_20148_(), 300.0);
        game.tick(20);
        assertEquals(1, p.m_21124_(MobEffects.f_19611_).m_19564_());
        // One interval of 2.0 damage is expected to take health from 20 to 18.
        assertEquals(18, p.m_21223_());
        assertEquals(300, RadiationClientState.getCurrentRads());
        // The tint is read from pixel (5, 5) of a rendered frame: its green byte must exceed both
        // red and blue at 300 of 700 rads.
        int c = game.clientOf(p).renderFrame(0).getRGB(5, 5);
        assertTrue((c >> 8 & 0xFF) > (c >> 16 & 0xFF) && (c >> 8 & 0xFF) > (c & 0xFF));
        // An edited tint_full_rads reaches the single-player client on reload.
        cfg("radiation", "tint_full_rads", 300.0);
        assertEquals(300.0, RadiationConfig.getTintFullRads());
        // With the full tint now reached at 300 rads, the same 300 rads must give a greener pixel
        // than the first frame.
        assertTrue((game.clientOf(p).renderFrame(0).getRGB(5, 5) >> 8 & 0xFF) > (c >> 8 & 0xFF));
        // Three more intervals would take health from 18 to 12, but the floor stops it at 15.
        game.tick(60);
        assertEquals(15, p.m_21223_());
        assertFalse(p.m_21023_(BLEEDING.get()));
        // A chance of 1.0 makes the next interval apply a wound; 300 rads lies between 250 and
        // 700, so only the light one.
        cfg("radiation", "bleeding_chance_per_interval", 1.0);
        game.tick(20);
        assertTrue(p.m_21023_(BLEEDING.get()) && !p.m_21023_(HEAVY_BLEEDING.get()));
        // 800 rads passes the 700 threshold, so heavy bleeding must follow on the next interval.
        RadiationApi.RADS.put(p.m_20148_(), 800.0);
        game.tick(20);
        assertTrue(p.m_21023_(HEAVY_BLEEDING.get()));
        // After the vest goes into gear slot 1, exactly one hazmat slot provider must be
        // registered, and its list for this player must contain that vest.
        gear(p).setStackInSlot(1, new ItemStack(ModItems.VEST.get()));
        assertEquals(1, RadiationApi.HAZMAT_SLOT_PROVIDERS.size());
        assertTrue(RadiationApi.HAZMAT_SLOT_PROVIDERS.get(0).apply(p).stream().anyMatch(st -> st.m_41720_() == ModItems.VEST.get()));
        game.leave(p);

        // The default tiers' vanilla effects: nausea from 50 rads, wither from 850, which kills.
        cfg("radiation", "rad_tiers", "[\"mild;50;minecraft:nausea;0\", \"critical;850;minecraft:wither;0\"]", "damage_tiers", "[\"1;0.0\"]");
        var q = game.join("Irradiated");
        // 100 rads passes only the 50-rad tier; damage is 0.0, so the effects alone are tested.
        RadiationApi.RADS.put(q.m_20148_(), 100.0);
        game.tick(20);
        assertTrue(q.m_21023_(MobEffects.f_19604_));
        // At 900 rads, past the 850 tier, the player is expected to die within 100 ticks even
        // though rad damage is 0.0.
        RadiationApi.RADS.put(q.m_20148_(), 900.0);
        q.m_21153_(2);
        game.tick(100);
        assertTrue(q.m_21224_());
        game.leave(q);
    }

    /**
     * Posts a ConsumableUseEvent on the Forge bus for an lrtactical id; the next test drives every
     * BlockZ consumable handler this way.
     */
    static void consume(ServerPlayer p, String id) {
        MinecraftForge.EVENT_BUS.post(new ConsumableUseEvent(p, new ResourceLocation("lrtactical", id)));
    }

    @Test
    void lrTacticalConsumablesWorkAndUndoWrongCures() {
        // A plain Item is registered under lrtactical:blood_pack so that the held stack carries
        // that registry id.
        Item pack = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("lrtactical", "blood_pack"), pack);
        var p = game.join("Medicated");
        p.m_7292_(fx(BLEEDING, 1000, 0));
        p.m_7292_(fx(FRACTURE, 1000, 0));
        p.m_36324_().m_38705_(10);
        p.m_21008_(MAIN_HAND, new ItemStack(pack));
        p.m_6672_(MAIN_HAND);
        // LR Tactical's own use wrongly cures and feeds; BlockZ puts wounds and food back.
        p.m_21195_(BLEEDING.get());
        p.m_21195_(FRACTURE.get());
        p.m_36324_().m_38705_(20);
        consume(p, "blood_pack");
        assertTrue(p.m_21023_(BLEEDING.get()) && p.m_21023_(FRACTURE.get()));
        // Food must be back at 10, and the use must produce exactly one message keyed
        // blood_pack_used.
        assertEquals(10, p.m_36324_().m_38702_());
        assertEquals(1, said(p, "blood_pack_used"));

        consume(p, "vaseline");
        // Vaseline must apply an effect lasting 1800 ticks.
        assertEquals(1800, p.m_21124_(MobEffects.f_19607_).m_19557_());
        p.m_21153_(5);
        p.m_7292_(fx(HEAVY_BLEEDING, 1000, 0));
        consume(p, "ai2");
        // ai2 takes health from 5 to 17 (+12) and downgrades heavy bleeding to light bleeding.
        assertEquals(17, p.m_21223_());
        assertFalse(p.m_21023_(HEAVY_BLEEDING.get()));
        assertTrue(p.m_21023_(BLEEDING.get()));
        setInfected(p, true);
        setInfectionValue(p, 50);
        int msgs = p.actionBarMessages.size();
        consume(p, "cms");
        // cms must set the fracture to 6000 ticks, lower infection from 50 to 30 and add exactly
        // one action-bar message.
        assertEquals(6000, p.m_21124_(FRACTURE.get()).m_19557_());
        assertEquals(30, getInfectionValue(p));
        assertEquals(msgs + 1, p.actionBarMessages.size());
        consume(p, "surv12");
        // surv12 must leave the infection value unchanged at 30.
        assertEquals(30, getInfectionValue(p));
        consume(p, "amoxycillin");
        consume(p, "ibuprofen");
        // Together, amoxycillin and ibuprofen lower infection from 30 to 4.
        assertEquals(4, getInfectionValue(p));
        consume(p, "goldenstar");
        // goldenstar must clear the infection and give 18000 ticks of infection resistance.
        assertFalse(isInfected(p));
        assertEquals(18000, p.m_21124_(INFECTION_RESISTANCE.get()).m_19557_());
        msgs = p.actionBarMessages.size();
        consume(p, "amoxycillin");
        // Amoxycillin taken while not infected must not add an action-bar message.
        assertEquals(msgs, p.actionBarMessages.size());
        p.m_21153_(1);
        consume(p, "carfak");
        // carfak must take health from 1 to 20.
        assertEquals(20, p.m_21223_());
        game.leave(p);
    }
}
