/*
 * Applies server-to-client messages to client-side state, with one static handler per message
 * type. Each handler copies the message's values into one place: the player's backpack capability,
 * static fields of ClientSettings, the temperature or infection-symptom state holders, or the lean
 * and prone managers. The handlers share no state with one another. Each handler that reads the
 * Minecraft instance returns without any change when the object it needs is null.
 */
package com.mivalio.BlockZ.client.network;

import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.client.InfectionSymptomClientState;
import com.mivalio.BlockZ.client.TemperatureClientState;
import com.mivalio.BlockZ.network.InfectionSymptomS2C;
import com.mivalio.BlockZ.network.SyncBackpackS2C;
import com.mivalio.BlockZ.network.SyncLeanProneS2C;
import com.mivalio.BlockZ.network.SyncPickupModeS2C;
import com.mivalio.BlockZ.network.SyncPlayerStatusS2C;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * Writes only the single slot named by the message into the backpack inventory. If there is no
     * local player, or the capability is absent, the update is dropped rather than kept for later.
     */
    public static void handleSyncBackpack(SyncBackpackS2C msg, Supplier<NetworkEvent.Context> ctx) {
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(cap -> {
                cap.getInventory().setStackInSlot(msg.getSlotId(), msg.getStack());
            });
        }
    }

    public static void handleSyncPlayerStatus(SyncPlayerStatusS2C msg, Supplier<NetworkEvent.Context> ctx) {
        ClientSettings.healthPointsRatio = msg.getHealthPointsRatio();
        ClientSettings.healthRatio = msg.getHealthRatio();
        ClientSettings.staminaRatio = msg.getStaminaRatio();
        ClientSettings.infectionRatio = msg.getInfectionRatio();
        ClientSettings.bloodRatio = msg.getBloodRatio();
        ClientSettings.thirstRatio = msg.getThirstRatio();
        // The offset is stored here and also passed to TemperatureClientState, so code reading
        // either one sees the same value.
        ClientSettings.temperatureOffset = msg.getTemperatureOffset();
        ClientSettings.wetness = msg.getWetness();
        TemperatureClientState.setOffset(msg.getTemperatureOffset());
    }

    public static void handleSyncPickupMode(SyncPickupModeS2C msg, Supplier<NetworkEvent.Context> ctx) {
        ClientSettings.manualPickupEnabled = msg.isManualPickupEnabled();
    }

    public static void handleInfectionSymptom(InfectionSymptomS2C msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        // The tick count is read once here and given as the start time to whichever trigger runs,
        // together with the message's duration.
        long now = mc.f_91073_.m_46467_();
        switch (msg.getType()) {
            case BLUR -> InfectionSymptomClientState.triggerBlur(now, msg.getDurationTicks());
            case DEATH_FADE_START -> InfectionSymptomClientState.triggerDeathFade(now, msg.getDurationTicks());
            // Clearing ignores the duration in the message; a type with no case here has no
            // effect.
            case CLEAR_FADE -> InfectionSymptomClientState.clearDeathFade();
        }
    }

    public static void handleSyncLeanProne(SyncLeanProneS2C msg, Supplier<NetworkEvent.Context> ctx) {
        Minecraft mc = Minecraft.m_91087_();
        // A player this client does not have yet is skipped; the server repeats the state while it
        // lasts.
        Entity entity = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(msg.getEntityId());
        // The pattern match rejects both a null lookup and any entity that is not a Player, so
        // lean and prone are set only on players.
        if (entity instanceof Player player) {
            LeanManager.setLeanTarget(player, msg.getLean());
            ProneManager.setProne(player, msg.isProne());
        }
    }

}
