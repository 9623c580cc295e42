package com.mivalio.BlockZ.event;

import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.entity.CorpseEntity;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.network.InfectionSymptomS2C;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.util.ArmorPlateManager;
import com.mivalio.BlockZ.util.PlayerMessageUtils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side joins around a player's life: the infection fade cleared on respawn, the fracture
 * recovered message, the corpse left on death and bullet plates on incoming damage.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerSurvivalEvents {
    /**
     * Key in the player's persistent data; it must match the key the fracture swap sets.
     */
    private static final String SUPPRESS_FRACTURE_MESSAGE = "warmc_suppress_fracture_recovered_message";
    /** {gear capability slot, corpse index}, as PlayerCorpseLootMenu lays the corpse out. */
    private static final int[][] GEAR_TO_CORPSE = {{0, 0}, {1, 1}, {8, 2}, {9, 3}, {10, 5}, {3, 7}, {2, 8}};
    /** Armor list index (feet, legs, chest, head) to corpse index. */
    private static final int[] ARMOR_TO_CORPSE = {11, 10, 9, 4};
    /**
     * Corpse layout: offhand at 6, main inventory slots 0..8 at 12..20, slots 9 and up from 25
     * (slot 9 gives 25, slot 35 gives 51); 21..24 get nothing here.
     */
    private static final int CORPSE_OFFHAND = 6;
    private static final int CORPSE_HOTBAR_START = 12;
    private static final int CORPSE_POCKET_START = 25;

    private PlayerSurvivalEvents() {
    }

    /** A player who died during the infection fade would otherwise stay black after respawning. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sent on every respawn, leaving the End included, whether or not a fade was running.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new InfectionSymptomS2C(InfectionSymptomS2C.Type.CLEAR_FADE, 0));
        }
    }

    @SubscribeEvent
    public static void onEffectRemove(MobEffectEvent.Remove event) {
        // Forge posts Remove even for an effect the entity does not have.
        if (event.getEffectInstance() != null) {
            onFractureEnded(event, event.getEffect());
        }
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        if (event.getEffectInstance() != null) {
            // Expired reads the effect from its instance; Remove above reads it from the event.
            onFractureEnded(event, event.getEffectInstance().m_19544_());
        }
    }

    /**
     * SplintItem and LRTacticalCompat set the flag before swapping the fracture for its recovery
     * timer, so that swap shows nothing; the flag is used up by the removal it covers.
     */
    private static void onFractureEnded(MobEffectEvent event, MobEffect effect) {
        if (effect != ModEffects.FRACTURE.get() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The flag is removed by the first fracture end that sees it, so it covers exactly one
        // removal.
        if (player.getPersistentData().m_128471_(SUPPRESS_FRACTURE_MESSAGE)) {
            player.getPersistentData().m_128473_(SUPPRESS_FRACTURE_MESSAGE);
            return;
        }
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.fracture_recovered"));
    }

    /**
     * Runs last and only for a death nothing cancelled, before the drops: the gear and the whole
     * inventory move into a corpse at the indices the loot menu reads, so nothing is left to drop
     * (by the drop event the inventory is already spilled and the slot layout lost).
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // With this game rule on, no corpse is made and the inventory stays untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        // The corpse is filled before it is added to the level, so it never appears half empty.
        CorpseEntity corpse = new CorpseEntity(player.m_284548_(), player);
        player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(cap -> {
            ItemStackHandler gear = cap.getInventory();
            for (int[] pair : GEAR_TO_CORPSE) {
                // Gear slots not listed in GEAR_TO_CORPSE keep their stacks in the capability.
                corpse.m_6836_(pair[1], gear.getStackInSlot(pair[0]));
                // Each slot is emptied once it is copied, so each stack ends up only in the
                // corpse.
                gear.setStackInSlot(pair[0], ItemStack.f_41583_);
            }
        });
        Inventory inv = player.m_150109_();
        // Bounded by both lengths, so an armor list longer than four leaves the extra stacks in
        // place.
        for (int i = 0; i < inv.f_35975_.size() && i < ARMOR_TO_CORPSE.length; i++) {
            corpse.m_6836_(ARMOR_TO_CORPSE[i], take(inv.f_35975_, i));
        }
        corpse.m_6836_(CORPSE_OFFHAND, take(inv.f_35976_, 0));
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            int index = i < 9 ? CORPSE_HOTBAR_START + i : CORPSE_POCKET_START + i - 9;
            // Stacks whose index falls past the corpse size stay in the player's inventory.
            if (index < corpse.m_6643_()) {
                corpse.m_6836_(index, take(inv.f_35974_, i));
            }
        }
        player.m_284548_().m_7967_(corpse);
    }

    private static ItemStack take(List<ItemStack> list, int i) {
        ItemStack stack = list.get(i);
        // Returns the stack and empties its slot, so nothing is left behind to drop.
        list.set(i, ItemStack.f_41583_);
        return stack;
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Every damage amount to a server player passes through the plate check, which returns
            // the new amount.
            event.setAmount(ArmorPlateManager.mitigateBulletDamage(player, event.getSource(), event.getAmount()));
        }
    }
}
