/*
 * Keeps each player's body temperature as an offset that drifts toward an ambient target, and
 * applies frostbite or extra thirst at the extremes. On every configured interval, onPlayerTick
 * gets a target clamped to -100..100 from computeAmbientTargetOffset. It then moves the stored
 * offset a fixed fraction of the way toward that target and passes the result to applyEffects.
 * Computing the target also updates the player's wetness in DayZPlayerStatusManager, so it must
 * run exactly once per processed interval. The season modifier is cached in static fields shared
 * by all players.
 */
package com.mivalio.BlockZ.event;

import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.compat.SeasonsCompat;
import com.mivalio.BlockZ.config.TemperatureConfig;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemperatureManager {

    /** Per-block altitude penalty above sea level. */
    private static final float ALTITUDE_COOLING_PER_BLOCK = 0.002f;

    /**
     * The season cache is refreshed at most once per game-time value, so players processed on the
     * same tick reuse one lookup. Long.MIN_VALUE forces a lookup on first use, and because the key
     * is game time alone, the cache is not separated by level.
     */
    private static long cachedSeasonGameTime = Long.MIN_VALUE;
    private static float cachedSeasonMod;

    private TemperatureManager() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().f_46443_) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!TemperatureConfig.isTemperatureEnabled()) {
            return;
        }
        if (player.m_5833_() || player.m_150110_().f_35934_) {
            return;
        }

        // The interval is floored at 1 so a config of 0 cannot cause a modulo by zero; it is also
        // passed to applyEffects to scale frostbite damage.
        int interval = Math.max(1, TemperatureConfig.getProcessIntervalTicks());
        if (player.f_19797_ % interval != 0) {
            return;
        }

        float ambientTarget = computeAmbientTargetOffset(player);
        float current = DayZPlayerStatusManager.getTemperatureOffset(player);
        float rate = (float) TemperatureConfig.getThermalAdjustRate();
        // Each step covers a fixed fraction of the gap between current and target. For example,
        // current -10, target 30 and rate 0.1 give -10 + 40 * 0.1 = -6.
        float updated = current + (ambientTarget - current) * rate;
        DayZPlayerStatusManager.setTemperatureOffset(player, updated);

        applyEffects(player, updated, interval);
    }

    /** Smoothly-varying ambient estimate: biome (+ Seasons) minus altitude, with shelter/precip tweaks. */
    private static float computeAmbientTargetOffset(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos pos = player.m_20183_();
        Holder<Biome> biomeHolder = level.m_204166_(pos);
        float ambientTemp = biomeHolder.m_203334_().m_47554_();

        int seaLevel = level.m_5736_();
        // Only height above sea level cools: y 164 with sea level 64 subtracts 100 * 0.002 = 0.2.
        if (pos.m_123342_() > seaLevel) {
            ambientTemp -= (pos.m_123342_() - seaLevel) * ALTITUDE_COOLING_PER_BLOCK;
        }

        long gameTime = level.m_46467_();
        if (gameTime != cachedSeasonGameTime) {
            cachedSeasonGameTime = gameTime;
            cachedSeasonMod = SeasonsCompat.getSeasonTemperatureModifier(level);
        }
        ambientTemp += cachedSeasonMod;

        // When m_45527_ is false, the temperature is pulled toward the comfort centre by the
        // damping fraction, and the night and precipitation modifiers are skipped. For example, a
        // damping of 0.5 averages the biome value with the centre.
        boolean sheltered = !level.m_45527_(pos);
        if (sheltered) {
            double damping = TemperatureConfig.getShelterDamping();
            ambientTemp = (float) (ambientTemp * (1.0 - damping) + TemperatureConfig.getComfortCenter() * damping);
        } else {
            if (!level.m_46461_()) {
                ambientTemp += TemperatureConfig.getNightColdModifier();
            }
            if (level.m_46758_(pos)) {
                ambientTemp += TemperatureConfig.getPrecipitationColdModifier();
            }
        }

        // Wetness: water and rain soak the player, light and shelter dry them; wet players get colder.
        float wetness = DayZPlayerStatusManager.getWetness(player);
        // Wetness stays within 0..1. Water adds 0.34 per interval, so three intervals take a dry
        // player to fully wet, and rain adds 0.10.
        boolean inWater = player.m_20072_();
        boolean inRain = !sheltered && level.m_46758_(pos);
        if (inWater) {
            wetness = Math.min(1.0f, wetness + 0.34f);
        } else if (inRain) {
            wetness = Math.min(1.0f, wetness + 0.10f);
        } else {
            int dryLight = level.m_45517_(LightLayer.BLOCK, pos);
            // Drying is 0.07 at or above the heat-source light threshold and 0.018 otherwise, plus
            // 0.015 under shelter, and is multiplied by 0.55 below -20. For example, a sheltered
            // player without a heat source dries 0.033 per interval. The offset read here is last
            // interval's value, because onPlayerTick stores the new one afterwards.
            float dryRate = dryLight >= TemperatureConfig.getHeatSourceLightThreshold() ? 0.07f : 0.018f;
            if (sheltered) {
                dryRate += 0.015f;
            }
            float body = DayZPlayerStatusManager.getTemperatureOffset(player);
            if (body < -20.0f) {
                dryRate *= 0.55f;
            }
            wetness = Math.max(0.0f, wetness - dryRate);
        }
        DayZPlayerStatusManager.setWetness(player, wetness);
        // At 0.02 wetness or below no cold is added. Above that, the cold scales with wetness,
        // with a winter extra, and in rain above 0.3 wetness half the precipitation modifier is
        // added again.
        if (wetness > 0.02f) {
            double wetCold = TemperatureConfig.getWaterColdModifier() * wetness;
            if (SeasonsCompat.isWinter(level)) {
                wetCold += TemperatureConfig.getWaterWinterExtraCold() * wetness;
            }
            if (inRain && wetness > 0.3f) {
                wetCold += TemperatureConfig.getPrecipitationColdModifier() * 0.5 * wetness;
            }
            ambientTemp += (float) wetCold;
        }

        int blockLight = level.m_45517_(LightLayer.BLOCK, pos);
        // The heat bonus uses the same light threshold as fast drying.
        if (blockLight >= TemperatureConfig.getHeatSourceLightThreshold()) {
            ambientTemp += (float) TemperatureConfig.getHeatSourceBonus();
        }

        ambientTemp += countWarmthPieces(player) * (float) TemperatureConfig.getWarmthPerClothingPiece();

        // The deviation from the comfort centre is scaled and clamped. For example, ambient 0.3,
        // centre 0.8 and a scale of 100 give -50.
        double deviation = ambientTemp - TemperatureConfig.getComfortCenter();
        double scaled = deviation * TemperatureConfig.getTemperatureScale();
        return (float) Math.max(-100.0, Math.min(100.0, scaled));
    }

    /** Counts worn armor + backpack clothing slots (diminishing-free, flat per piece). */
    private static int countWarmthPieces(ServerPlayer player) {
        int count = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!player.m_6844_(slot).m_41619_()) {
                count++;
            }
        }
        // Backpack inventory slots that hold clothing
        int[] clothingSlots = {1, 2, 3, 8, 9, 10};
        count += player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                .map(backpack -> {
                    int n = 0;
                    for (int slot : clothingSlots) {
                        ItemStack stack = backpack.getInventory().getStackInSlot(slot);
                        if (!stack.m_41619_()) {
                            n++;
                        }
                    }
                    return n;
                })
                .orElse(0);
        return count;
    }

    private enum ColdBand { NONE, MILD, MODERATE, SEVERE, EXTREME }
    private enum HeatBand { NONE, MILD, MODERATE, SEVERE }

    /**
     * The bands form a ladder only when the thresholds decrease, and an offset equal to a
     * threshold falls into the colder band. For example, with -20/-40/-60/-80 an offset of -65
     * returns SEVERE.
     */
    private static ColdBand coldBandFor(float offset) {
        if (offset > TemperatureConfig.getMildColdThreshold()) return ColdBand.NONE;
        if (offset > TemperatureConfig.getModerateColdThreshold()) return ColdBand.MILD;
        if (offset > TemperatureConfig.getSevereColdThreshold()) return ColdBand.MODERATE;
        if (offset > TemperatureConfig.getExtremeColdThreshold()) return ColdBand.SEVERE;
        return ColdBand.EXTREME;
    }

    /**
     * This mirrors the cold ladder for heat: an offset equal to a threshold moves into the hotter
     * band.
     */
    private static HeatBand heatBandFor(float offset) {
        if (offset < TemperatureConfig.getMildHeatThreshold()) return HeatBand.NONE;
        if (offset < TemperatureConfig.getModerateHeatThreshold()) return HeatBand.MILD;
        if (offset < TemperatureConfig.getSevereHeatThreshold()) return HeatBand.MODERATE;
        return HeatBand.SEVERE;
    }

    /**
     * Active effects are limited to:
     * - EXTREME cold: Frostbite damage
     * - Hot (MODERATE/SEVERE): extra thirst loss
     */
    private static void applyEffects(ServerPlayer player, float offset, int intervalTicks) {
        // The sign checks keep the ladders apart: a negative offset never gets a heat band and a
        // positive one never gets a cold band.
        ColdBand cold = offset < 0 ? coldBandFor(offset) : ColdBand.NONE;
        HeatBand heat = offset > 0 ? heatBandFor(offset) : HeatBand.NONE;

        if (cold == ColdBand.EXTREME) {
            // Damage is scaled to the processing interval. For example, 2 damage per 40 ticks with
            // a 20-tick interval deals 1.0 per processed tick. No damage is dealt while m_21223_
            // is 1 or less, and healing grace is marked after each hit.
            double damagePerTick = TemperatureConfig.getFrostbiteDamagePerInterval()
                    / Math.max(1, TemperatureConfig.getFrostbiteDamageIntervalTicks());
            float damage = (float) (damagePerTick * intervalTicks);
            if (damage > 0 && player.m_21223_() > 1.0f) {
                player.m_6469_(player.m_269291_().m_269109_(), damage);
                DayZPlayerStatusManager.markHealingGrace(player);
            }
        }

        if (heat == HeatBand.MODERATE || heat == HeatBand.SEVERE) {
            float loss = (float) TemperatureConfig.getHeatExtraThirstLossPerInterval();
            if (loss > 0) {
                float thirst = DayZPlayerStatusManager.getThirstValue(player);
                // Thirst is lowered only while above 0, and no floor is applied to the result
                // here.
                if (thirst > 0) {
                    DayZPlayerStatusManager.setThirstValue(player, thirst - loss);
                }
            }
        }
    }
}
