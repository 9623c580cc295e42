package com.mivalio.BlockZ.util;

import com.mivalio.BlockZ.network.InfectionSymptomS2C;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.SyncPlayerStatusS2C;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The player's survival status, kept in one compound of the player's persistent data so it is
 * saved and loaded with the player. An absent key reads as the start value.
 *
 * <p>Where a respawned player's status comes from: a death gives a fresh body, so nothing is
 * copied and every value starts again (InfectionManager also wipes infection on any death).
 * A clone that is no death (leaving the End) copies the whole status.</p>
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DayZPlayerStatusManager {
    /**
     * Renaming this key orphans the status already saved under the old name, and every value reads
     * as its start value.
     */
    private static final String TAG = "warmc_status";
    /** Thirst and blood have no rule beyond a full start value and this maximum. */
    public static final float MAX_THIRST = 100.0F;
    public static final float MAX_BLOOD = 100.0F;
    public static final float MAX_INFECTION = 100.0F;
    /**
     * Status is sent when the tick check hits a multiple of this: ticks 0, 20, 40 and so on.
     */
    private static final int SYNC_INTERVAL_TICKS = 20;

    public enum BloodRestoreSource { BLOOD_PACK }

    private DayZPlayerStatusManager() {
    }

    private static CompoundTag data(Player player) {
        CompoundTag root = player.getPersistentData();
        // getCompound hands back a detached empty tag for an absent key, so it is put first.
        if (!root.m_128441_(TAG)) {
            root.m_128365_(TAG, new CompoundTag());
        }
        return root.m_128469_(TAG);
    }

    /**
     * Values come back as stored; each setter decides whether to clamp. Infection and wetness are
     * clamped, while thirst and temperature are not.
     */
    private static float getFloat(Player player, String key, float start) {
        CompoundTag tag = data(player);
        return tag.m_128441_(key) ? tag.m_128457_(key) : start;
    }

    private static long getLong(Player player, String key, long start) {
        CompoundTag tag = data(player);
        return tag.m_128441_(key) ? tag.m_128454_(key) : start;
    }

    /**
     * An absent flag reads as false, as does "revealed".
     */
    public static boolean isInfected(Player player) { return data(player).m_128471_("infected"); }
    public static void setInfected(Player player, boolean infected) { data(player).m_128379_("infected", infected); }

    public static float getInfectionValue(Player player) { return getFloat(player, "infection", 0.0F); }
    /**
     * Example: 120 is stored as 100 and -5 as 0.
     */
    public static void setInfectionValue(Player player, float value) {
        data(player).m_128350_("infection", Math.max(0.0F, Math.min(MAX_INFECTION, value)));
    }

    /**
     * Lowers infection; reaching 0 cures it the way InfectionManager's progression does (flag,
     * reveal and fade cleared, schedule left). A cure during the death fade also clears the
     * client's fade, which would otherwise stay black.
     */
    public static void reduceInfection(Player player, float amount) {
        // Example: infection 10 reduced by 15 stores 0, which takes the cure path below.
        float updated = Math.max(0.0F, getInfectionValue(player) - amount);
        setInfectionValue(player, updated);
        // A value still above 0, or a player not flagged infected, stops here.
        if (updated > 0.0F || !isInfected(player)) {
            return;
        }
        // Read before the reset below, which would erase the sign that a fade was running.
        boolean fading = getInfectionFadeStartTick(player) >= 0L;
        setInfected(player, false);
        setInfectionSymptomsRevealed(player, false);
        setInfectionFadeStartTick(player, -1L);
        if (fading && player instanceof ServerPlayer sp) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new InfectionSymptomS2C(InfectionSymptomS2C.Type.CLEAR_FADE, 0));
        }
    }

    public static boolean areInfectionSymptomsRevealed(Player player) { return data(player).m_128471_("revealed"); }
    public static void setInfectionSymptomsRevealed(Player player, boolean revealed) { data(player).m_128379_("revealed", revealed); }

    /** -1 when no death fade runs. */
    public static long getInfectionFadeStartTick(Player player) { return getLong(player, "fade_start", -1L); }
    public static void setInfectionFadeStartTick(Player player, long tick) { data(player).m_128356_("fade_start", tick); }

    /** 0 when no symptom is scheduled. */
    public static long getNextInfectionSymptomTick(Player player) { return getLong(player, "next_symptom", 0L); }
    public static void setNextInfectionSymptomTick(Player player, long tick) { data(player).m_128356_("next_symptom", tick); }

    public static float getTemperatureOffset(Player player) { return getFloat(player, "temperature", 0.0F); }
    public static void setTemperatureOffset(Player player, float offset) { data(player).m_128350_("temperature", offset); }

    public static float getWetness(Player player) { return getFloat(player, "wetness", 0.0F); }
    public static void setWetness(Player player, float wetness) {
        data(player).m_128350_("wetness", Math.max(0.0F, Math.min(1.0F, wetness)));
    }

    /** Stored as given: TemperatureManager relies on nothing clamping a heat step at zero. */
    public static float getThirstValue(Player player) { return getFloat(player, "thirst", MAX_THIRST); }
    public static void setThirstValue(Player player, float thirst) { data(player).m_128350_("thirst", thirst); }

    public static float getBloodValue(Player player) { return getFloat(player, "blood", MAX_BLOOD); }

    /** Records the game time of the damage just dealt by the mod's own hazards. */
    public static void markHealingGrace(Player player) {
        data(player).m_128356_("last_damage", player.m_9236_().m_46467_());
    }

    public static void healHealth(Player player, float amount) {
        player.m_5634_(amount);
    }

    /** Every source restores the same way; the source only names where the blood came from. */
    public static void healBlood(Player player, float amount, BloodRestoreSource source) {
        // Capped at the maximum. Example: blood 80 plus 30 stores 100.
        data(player).m_128350_("blood", Math.min(MAX_BLOOD, getBloodValue(player) + amount));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Server players only, once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.f_19797_ % SYNC_INTERVAL_TICKS == 0) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), SyncPlayerStatusS2C.of(player));
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) {
            // The old player is discarded, so its tag can move over without a copy.
            event.getEntity().getPersistentData().m_128365_(TAG, data(event.getOriginal()));
        }
    }

    /** Finishing a registered drink raises thirst by its amount, up to the maximum. */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        // Only server players; a finish on the client changes nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        float amount = DrinkItemManager.getThirstAmount(event.getItem().m_41720_());
        // Only a positive amount changes thirst. Example: thirst 90 plus 25 stores 100.
        if (amount > 0.0F) {
            setThirstValue(player, Math.min(MAX_THIRST, getThirstValue(player) + amount));
        }
    }
}
