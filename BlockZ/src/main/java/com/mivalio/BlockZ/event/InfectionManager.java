/*
 * Runs a per-player infection meter on the server. Once every 20 player ticks an infected player's
 * value moves by the configured net rate. Symptoms are then scheduled and fired according to the
 * severity band the value falls in. Reaching the death threshold starts a timed fade that ends in
 * a kill with a dedicated damage type. All infection state lives in DayZPlayerStatusManager: the
 * value, the infected and revealed flags, the fade start tick and the next symptom tick. The tick
 * handler and onLivingDeath share that state, and onLivingDeath clears it on any player death and
 * may turn an infection kill into a zombie.
 */
package com.mivalio.BlockZ.event;

import com.mivalio.BlockZ.compat.MedicalModSoundCompat;
import com.mivalio.BlockZ.config.InfectionConfig;
import com.mivalio.BlockZ.entity.DayZZombieEntity;
import com.mivalio.BlockZ.init.ModEntities;
import com.mivalio.BlockZ.network.InfectionSymptomS2C;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;
import com.mivalio.BlockZ.util.PlayerMessageUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InfectionManager {

    /**
     * killFromInfection builds its damage source from this key, and onLivingDeath tests the death
     * source against it to tell infection kills apart from other deaths.
     */
    public static final ResourceKey<DamageType> INFECTION_DAMAGE_TYPE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("warmc", "infection"));

    /**
     * applyProgression scales its per-second rate by PROCESS_INTERVAL_TICKS / 20.0, so changing
     * this value changes how often the meter updates but not its per-minute rate.
     */
    private static final int PROCESS_INTERVAL_TICKS = 20;
    private static final String SYMPTOM_MESSAGE_COOLDOWN_KEY = "warmc_infection_symptom_msg";
    private static final int SYMPTOM_MESSAGE_COOLDOWN_TICKS = 60;

    /**
     * Bands run from lowest to highest severity; each band selects a symptom interval, a symptom
     * pool and a hunger multiplier.
     */
    private enum Band { MILD, MODERATE, SEVERE, CRITICAL }

    private InfectionManager() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick is processed once instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().f_46443_) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!InfectionConfig.isInfectionEnabled()) {
            return;
        }
        if (player.m_5833_() || player.m_150110_().f_35934_) {
            return;
        }
        // Uninfected players are skipped entirely, so the value only moves while the infected flag
        // is set; applyProgression clears that flag when the value reaches zero.
        if (!DayZPlayerStatusManager.isInfected(player)) {
            return;
        }
        // The check uses the player's own tick counter, so players are spread across different
        // ticks; with an interval of 20 a player is handled at counts 0, 20, 40 and so on.
        if (player.f_19797_ % PROCESS_INTERVAL_TICKS != 0) {
            return;
        }

        // The fade and symptom schedules are measured in world game time, not the per-player
        // counter used above.
        long now = player.m_9236_().m_46467_();

        // Safety net: prime the symptom timer if it was never set.
        if (DayZPlayerStatusManager.getNextInfectionSymptomTick(player) <= 0L) {
            // onLivingDeath stores 0 here, so the first infected tick after a death primes a full
            // mild-band wait.
            primeFirstSymptomSchedule(player);
        }

        long fadeStart = DayZPlayerStatusManager.getInfectionFadeStartTick(player);
        if (fadeStart >= 0L) {
            // Once the death fade has started, the player dies when it ends.
            long fadeDurationTicks = Math.max(1, InfectionConfig.getDeathFadeSeconds() * 20);
            // The fade lasts the configured seconds times 20, floored at 1. With 5 seconds, the
            // player dies on the first processed tick at least 100 ticks after the fade began. The
            // return below it stops progression and symptoms for the whole fade.
            if (now - fadeStart >= fadeDurationTicks) {
                killFromInfection(player);
            }
            return;
        }

        // Progression runs before the death check, so the threshold is compared against this
        // interval's updated value.
        float infection = applyProgression(player);

        // The fade is started only once, because later ticks take the fadeStart branch above.
        if (infection >= InfectionConfig.getDeathThreshold()) {
            beginDeathFade(player, now);
            return;
        }

        rollSymptomIfDue(player, now, infection);
    }

    /**
     * The infection moves by (progression minus recovery) per minute for one interval and is then
     * clamped to 0..100. For example, 3 and 0.6 per minute give 2.4 / 60 = 0.04 per second, so a
     * 20-tick interval adds 0.04; a negative net rate lowers the value instead.
     */
    private static float applyProgression(ServerPlayer player) {
        float infection = DayZPlayerStatusManager.getInfectionValue(player);
        double netPerMinute = InfectionConfig.getInfectionProgressionPerMinute()
                - InfectionConfig.getInfectionRecoveryPerMinute();
        double deltaPerSecond = netPerMinute / 60.0;
        float updated = (float) (infection + deltaPerSecond * (PROCESS_INTERVAL_TICKS / 20.0));
        updated = Math.max(0.0f, Math.min(100.0f, updated));
        DayZPlayerStatusManager.setInfectionValue(player, updated);

        // This is the cure path: clearing the infected flag makes onPlayerTick skip the player
        // from the next interval on, and the fade start goes back to -1 so no fade is pending.
        if (updated <= 0.0f && DayZPlayerStatusManager.isInfected(player)) {
            DayZPlayerStatusManager.setInfected(player, false);
            DayZPlayerStatusManager.setInfectionSymptomsRevealed(player, false);
            DayZPlayerStatusManager.setInfectionFadeStartTick(player, -1L);
        } else if (updated >= InfectionConfig.getIconRevealProgress()
                && !DayZPlayerStatusManager.areInfectionSymptomsRevealed(player)) {
            DayZPlayerStatusManager.setInfectionSymptomsRevealed(player, true);
        }
        return updated;
    }

    /**
     * Storing the start tick switches onPlayerTick into its fade branch. The client is sent a
     * duration computed with the same seconds times 20, floored-at-1 formula the kill check uses.
     */
    private static void beginDeathFade(ServerPlayer player, long now) {
        DayZPlayerStatusManager.setInfectionFadeStartTick(player, now);
        int fadeDurationTicks = Math.max(1, InfectionConfig.getDeathFadeSeconds() * 20);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new InfectionSymptomS2C(InfectionSymptomS2C.Type.DEATH_FADE_START, fadeDurationTicks));
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.infection_fatal"));
    }

    /**
     * The early return stops the kill from running again once m_21224_ reports true. The damage
     * source carries INFECTION_DAMAGE_TYPE so that onLivingDeath can recognise this death.
     */
    private static void killFromInfection(ServerPlayer player) {
        if (player.m_21224_()) {
            return;
        }
        // Health 0 first, so the player counts as dead and the server accepts the respawn.
        player.m_21153_(0.0F);
        player.m_6667_(infectionDamageSource(player.m_284548_()));
    }

    /**
     * INFECTION_DAMAGE_TYPE is resolved through the level's damage-type registry into a holder for
     * the new source.
     */
    private static DamageSource infectionDamageSource(ServerLevel level) {
        return new DamageSource(level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(INFECTION_DAMAGE_TYPE));
    }

    /**
     * Thresholds are checked from highest to lowest, so the first match is the most severe band
     * reached. For example, with thresholds 10/30/60/85 a value of 45 returns MODERATE. Below the
     * mild threshold the result is null, which means no symptoms.
     */
    private static Band bandFor(float infection) {
        if (infection >= InfectionConfig.getCriticalBandThreshold()) return Band.CRITICAL;
        if (infection >= InfectionConfig.getSevereBandThreshold()) return Band.SEVERE;
        if (infection >= InfectionConfig.getModerateBandThreshold()) return Band.MODERATE;
        if (infection >= InfectionConfig.getMildBandThreshold()) return Band.MILD;
        return null;
    }

    private static int baseIntervalSecondsFor(Band band) {
        return switch (band) {
            case MILD -> InfectionConfig.getMildSymptomIntervalSeconds();
            case MODERATE -> InfectionConfig.getModerateSymptomIntervalSeconds();
            case SEVERE -> InfectionConfig.getSevereSymptomIntervalSeconds();
            case CRITICAL -> InfectionConfig.getCriticalSymptomIntervalSeconds();
        };
    }

    /**
     * Decides whether a symptom is due based on a scheduled tick rather than rolling
     * a fresh probability every 20-tick interval. If no schedule exists yet we just
     * start a countdown and wait, so the first symptom is never instant.
     * Once the countdown expires we fire a symptom, then schedule the NEXT one at
     * baseInterval * (random between 0.7 and 1.3).
     */
    private static void rollSymptomIfDue(ServerPlayer player, long now, float infection) {
        Band band = bandFor(infection);
        // Below the mild band nothing is fired or scheduled, and any existing schedule is left
        // unchanged.
        if (band == null) {
            return;
        }
        long nextTick = DayZPlayerStatusManager.getNextInfectionSymptomTick(player);
        if (nextTick <= 0L) {
            // No schedule yet: start a countdown instead of firing immediately.
            scheduleNextSymptom(player, now, band);
            return;
        }
        if (now < nextTick) {
            return;
        }
        // The next gap is measured from now, not from the old due tick, and uses the current band,
        // so the gap changes as the infection moves between bands.
        fireSymptom(player, band);
        scheduleNextSymptom(player, now, band);
    }

    private static void scheduleNextSymptom(ServerPlayer player, long now, Band band) {
        RandomSource random = player.m_217043_();
        // Jitter lies in [0.7, 1.3). For example, a base of 60 seconds with a jitter of 1.1 gives
        // round(60 * 20 * 1.1) = 1320 ticks. The 20-tick floor keeps a zero interval from
        // scheduling at now.
        double jitter = 0.7 + random.m_188500_() * 0.6;
        long delayTicks = Math.max(20L, Math.round(baseIntervalSecondsFor(band) * 20.0 * jitter));
        DayZPlayerStatusManager.setNextInfectionSymptomTick(player, now + delayTicks);
    }

    /**
     * Resets the symptom schedule so the player gets a full mild-band interval
     * before the first cough/hunger/etc.
     */
    public static void primeFirstSymptomSchedule(ServerPlayer player) {
        // Priming uses the full mild interval with no jitter, so a 60-second mild interval puts
        // the first check 1200 ticks ahead.
        long now = player.m_9236_().m_46467_();
        DayZPlayerStatusManager.setNextInfectionSymptomTick(player,
                now + InfectionConfig.getMildSymptomIntervalSeconds() * 20L);
    }

    private static void fireSymptom(ServerPlayer player, Band band) {
        RandomSource random = player.m_217043_();
        Symptom[] pool = poolFor(band);
        // The symptom is picked uniformly from the pool, so each mild symptom has a one-in-three
        // chance.
        Symptom symptom = pool[random.m_188503_(pool.length)];

        // Firing any symptom also reveals the infection, even when the value is still below the
        // icon reveal threshold that applyProgression uses.
        boolean firstReveal = !DayZPlayerStatusManager.areInfectionSymptomsRevealed(player);
        if (firstReveal) {
            DayZPlayerStatusManager.setInfectionSymptomsRevealed(player, true);
        }

        switch (symptom) {
            case BLUR -> fireBlur(player);
            case COUGH -> fireCough(player);
            case HUNGER -> fireHunger(player, band);
            case GROAN -> MedicalModSoundCompat.playGroan(player);
            case VOMIT -> MedicalModSoundCompat.playVomit(player);
        }
    }

    /**
     * Pools grow with severity: severe adds groan and critical adds vomit. A new array is built on
     * each call.
     */
    private static Symptom[] poolFor(Band band) {
        return switch (band) {
            case MILD, MODERATE -> new Symptom[]{Symptom.BLUR, Symptom.COUGH, Symptom.HUNGER};
            case SEVERE -> new Symptom[]{Symptom.BLUR, Symptom.COUGH, Symptom.HUNGER, Symptom.GROAN};
            case CRITICAL -> new Symptom[]{Symptom.BLUR, Symptom.COUGH, Symptom.HUNGER, Symptom.GROAN, Symptom.VOMIT};
        };
    }

    private enum Symptom { BLUR, COUGH, HUNGER, GROAN, VOMIT }

    private static void fireBlur(ServerPlayer player) {
        int durationTicks = InfectionConfig.getBlurSymptomDurationTicks();
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new InfectionSymptomS2C(InfectionSymptomS2C.Type.BLUR, durationTicks));
    }

    private static void fireCough(ServerPlayer player) {
        MedicalModSoundCompat.playCough(player);
    }

    private static void fireHunger(ServerPlayer player, Band band) {
        double severityMultiplier = switch (band) {
            case MILD -> 1.0;
            case MODERATE -> 1.5;
            case SEVERE -> 2.0;
            case CRITICAL -> 2.5;
        };
        // For example, a configured loss of 3 gives round(3 * 2.0) = 6 at SEVERE and round(4.5) =
        // 5 at MODERATE. A loss of 0 leaves the food level unchanged, and the result is floored at
        // 0.
        int loss = (int) Math.round(InfectionConfig.getHungerSymptomFoodLoss() * severityMultiplier);
        if (loss > 0) {
            int currentFood = player.m_36324_().m_38702_();
            player.m_36324_().m_38705_(Math.max(0, currentFood - loss));
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        boolean infectionKill = event.getSource().m_276093_(INFECTION_DAMAGE_TYPE);

        DayZPlayerStatusManager.setInfectionValue(player, 0.0f);
        DayZPlayerStatusManager.setInfected(player, false);
        DayZPlayerStatusManager.setInfectionSymptomsRevealed(player, false);
        DayZPlayerStatusManager.setInfectionFadeStartTick(player, -1L);
        // Storing 0 marks the symptom schedule as unset, so onPlayerTick primes it again.
        DayZPlayerStatusManager.setNextInfectionSymptomTick(player, 0L);

        if (!infectionKill) {
            return;
        }
        if (!InfectionConfig.isConvertToZombieOnDeathEnabled()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        DayZZombieEntity zombie = ModEntities.DAYZ_ZOMBIE.get().m_20615_(level);
        // If the zombie cannot be created, the conversion ends quietly.
        if (zombie == null) {
            return;
        }
        // The zombie takes the player's position and yaw with a pitch of 0. It is prepared as a
        // CONVERSION spawn, which is not one of the types VanillaSpawnBlocker cancels, and is then
        // added to the level.
        zombie.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0f);
        zombie.m_6518_(level, level.m_6436_(zombie.m_20183_()), MobSpawnType.CONVERSION, null, null);
        level.m_7967_(zombie);
    }
}
