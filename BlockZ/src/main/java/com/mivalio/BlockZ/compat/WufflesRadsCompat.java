/*
 * Applies wuffles_loot_orchestrator radiation on each polling pass. For each ServerPlayer the
 * server returns, it reads the current rads from RadiationApi, applies the configured tier effect,
 * deals damage capped by a health floor, may roll bleeding, and sends that rads value to the
 * player. Nothing happens when the mod is not loaded. The first pass also registers a hazmat
 * provider that feeds backpack slots to RadiationApi.
 */
package com.mivalio.BlockZ.compat;

import com.wuffles.lootorchestrator.api.RadiationApi;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.config.RadiationConfig;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.RadsSyncS2C;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public final class WufflesRadsCompat {

    /**
     * Set before registering, so even if registration throws, it is not attempted again; it is
     * never reset, so registration happens once while the class is loaded.
     */
    private static boolean hazmatProviderRegistered = false;

    private WufflesRadsCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded("wuffles_loot_orchestrator");
    }

    /** 未加载 loot orchestrator 时返回回退值 700。 */
    public static double getTintFullRadsOrFallback() {
        return isLoaded() ? RadiationConfig.tintFullRads.get() : 700.0;
    }

    /**
     * 首次 {@link #tick} 时注册一次 hazmat provider，把背包 capability 中的指定槽位物品提供给 RadiationApi。
     */
    private static void ensureHazmatProviderRegistered() {
        if (hazmatProviderRegistered) return;
        hazmatProviderRegistered = true;
        RadiationApi.registerHazmatSlotProvider(player -> {
            List<ItemStack> items = new ArrayList<>();
            player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(backpack -> {
                // Fixed backpack slot indices 1 to 3 and 8 to 10; a player without the backpack
                // capability yields an empty list.
                int[] slots = {1, 2, 3, 8, 9, 10};
                for (int slot : slots) {
                    items.add(backpack.getInventory().getStackInSlot(slot));
                }
            });
            return items;
        });
    }

    /** 由 {@link RadiationTickHandler} 在 END 阶段每 TICK 间隔调用一次。 */
    public static void tick(MinecraftServer server) {
        if (!isLoaded()) return;
        ensureHazmatProviderRegistered();
        // Each player is handled on its own, and the packet carries the same rads value that drove
        // the effects and damage in this pass.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            double currentRads = RadiationApi.getCurrentRads(player);
            applyTierStatusEffect(player, currentRads);
            applyRadiationDamage(player, currentRads);
            rollBleeding(player, currentRads);
            NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new RadsSyncS2C(currentRads)
            );
        }
    }

    private static void applyTierStatusEffect(ServerPlayer player, double currentRads) {
        RadiationConfig.RadTier tier = RadiationConfig.getActiveTier(currentRads);
        // Nothing is applied below every tier or for a tier without an effect id, and an id
        // missing from the registry is skipped too.
        if (tier == null || tier.effectId() == null) return;
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(tier.effectId());
        if (effect == null) return;
        // Duration is the poll interval plus 20 ticks, e.g. 40 + 20 = 60, so it outlasts the gap
        // to the next pass by 20 ticks; the two false arguments are the ambient and visible flags.
        int durationTicks = RadiationConfig.getTickIntervalTicks() + 20;
        player.m_7292_(new MobEffectInstance(effect, durationTicks, tier.amplifier(), false, false));
    }

    private static void applyRadiationDamage(ServerPlayer player, double currentRads) {
        if (currentRads <= 0.0) return;
        double damagePerSecond = RadiationConfig.getDamagePerSecond(currentRads);
        if (damagePerSecond <= 0.0) return;
        // Damage scales with the seconds one poll covers: at 2.0 damage per second and a 40-tick
        // interval, pollSeconds is 2.0 and rawDamage is 4.0.
        double pollSeconds = RadiationConfig.getTickIntervalTicks() / 20.0;
        double rawDamage = damagePerSecond * pollSeconds;
        // 辐射伤害不会把血量压到 minHealthFloor 以下
        float floor = (float) RadiationConfig.getMinHealthFloor();
        float currentHealth = player.m_21223_();
        // At 5.0 health, a floor of 2.0 and rawDamage 4.0, only 3.0 is dealt; at or below the
        // floor the cap is 0 and the method returns.
        float clampedDamage = (float) Math.min(rawDamage, Math.max(0.0, currentHealth - floor));
        if (clampedDamage <= 0.0f) return;
        player.m_6469_(player.m_269291_().m_269264_(), clampedDamage);
        // Reached only when damage was actually dealt, since every zero-damage case returns
        // earlier.
        DayZPlayerStatusManager.markHealingGrace(player);
    }

    private static void rollBleeding(ServerPlayer player, double currentRads) {
        if (currentRads < RadiationConfig.getBleedingStartRads()) return;
        double chance = RadiationConfig.getBleedingChancePerInterval();
        if (chance <= 0.0) return;
        // Goes on only when the random value is below chance, so higher configured chances bleed
        // more often.
        if (player.m_217043_().m_188500_() >= chance) return;
        // Once rads reach the heavy threshold, heavy bleeding is used instead; between the two
        // thresholds it is normal bleeding.
        boolean heavy = currentRads >= RadiationConfig.getHeavyBleedingStartRads();
        MobEffect bleedEffect = heavy
            ? ModEffects.heavyBleeding()
            : ModEffects.bleeding();
        if (bleedEffect == null) return;
        int durationTicks = RadiationConfig.getTickIntervalTicks() + 20;
        // Amplifier is always 0, and the duration matches the tier effect's interval-plus-20
        // ticks.
        player.m_7292_(new MobEffectInstance(bleedEffect, durationTicks, 0, false, false));
    }
}
