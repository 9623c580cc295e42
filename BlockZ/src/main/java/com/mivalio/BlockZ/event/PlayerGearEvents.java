package com.mivalio.BlockZ.event;

import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.SyncBackpackS2C;
import com.mivalio.BlockZ.network.SyncPickupModeS2C;
import com.mivalio.BlockZ.util.StartingEquipmentManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server side of the gear capability: starting clothing, the client's copy of the gear and the
 * manual pickup rule.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerGearEvents {
    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private PlayerGearEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players have their gear synced; anything else is ignored.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        sp.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(cap -> {
            // Only the very first join hands out clothing; later logins keep what the player has.
            if (!cap.isStartingClothingGiven()) {
                StartingEquipmentManager.giveMissingStartingClothing(sp);
                cap.setStartingClothingGiven(true);
            }
            // The pickup mode is sent on every login so the client matches the stored flag, not
            // just on the first join.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new SyncPickupModeS2C(cap.isManualPickupEnabled()));
        });
        // Runs after the starting clothing is handed out, so the packets already include it.
        syncGear(sp);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Leaving the End is no death; only a death refills the empty clothing slots.
        if (!event.isEndConquered()) {
            StartingEquipmentManager.giveMissingStartingClothing(sp);
        }
        // The respawned client player starts with an empty copy of the gear.
        syncGear(sp);
    }

    /** With manual pickup on, items are only picked up while sneaking over them. */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // When this check is true the pickup is never cancelled, whatever the pickup mode.
        if (event.getEntity().m_20161_()) return;
        event.getEntity().getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(cap -> {
            if (cap.isManualPickupEnabled()) {
                // Only this pickup is cancelled; the stored mode is left unchanged.
                event.setCanceled(true);
            }
        });
    }

    private static void syncGear(ServerPlayer sp) {
        sp.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(cap -> {
            ItemStackHandler gear = cap.getInventory();
            for (int i = 0; i < gear.getSlots(); i++) {
                // One packet per slot, empty slots included, so the client also clears slots that
                // became empty.
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new SyncBackpackS2C(i, gear.getStackInSlot(i)));
            }
        });
    }
}
