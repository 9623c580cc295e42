/*
 * Snapshot of a player's status as eight floats. of() derives them on the server from the player's
 * health and food values and from DayZPlayerStatusManager; encode and decode move them in one
 * fixed order; handle passes the message to ClientPacketHandler on the client's main thread. The
 * six ratios are clamped to 0..1 by ratio(), while the temperature offset and the wetness are sent
 * as DayZPlayerStatusManager returns them.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.network.ClientPacketHandler;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client snapshot of the player's status, sent every second: six 0..1 ratios, the
 * temperature offset and the wetness.
 */
public class SyncPlayerStatusS2C {
    /**
     * of() fills both health fields with the same value, so the client receives two identical
     * ratios.
     */
    private final float healthPointsRatio;
    private final float healthRatio;
    private final float staminaRatio;
    private final float infectionRatio;
    private final float bloodRatio;
    private final float thirstRatio;
    /**
     * Neither this nor wetness goes through ratio(), so neither is limited to 0..1.
     */
    private final float temperatureOffset;
    private final float wetness;

    public SyncPlayerStatusS2C(float healthPointsRatio, float healthRatio, float staminaRatio, float infectionRatio,
                               float bloodRatio, float thirstRatio, float temperatureOffset, float wetness) {
        this.healthPointsRatio = healthPointsRatio;
        this.healthRatio = healthRatio;
        this.staminaRatio = staminaRatio;
        this.infectionRatio = infectionRatio;
        this.bloodRatio = bloodRatio;
        this.thirstRatio = thirstRatio;
        this.temperatureOffset = temperatureOffset;
        this.wetness = wetness;
    }

    /**
     * The mod keeps no health apart from hit points, so both health values are hit points over
     * their maximum. Stamina is the food bar, which vanilla sprinting runs on. Infection stays 0
     * until revealed, since a fresh infection shows nothing.
     */
    public static SyncPlayerStatusS2C of(ServerPlayer player) {
        // Current hit points over their maximum; 15 of 20 gives 0.75.
        float health = ratio(player.m_21223_(), player.m_21233_());
        // While symptoms are hidden the ratio is 0 whatever the real infection value; once
        // revealed, an infection value of half MAX_INFECTION gives 0.5.
        float infection = DayZPlayerStatusManager.areInfectionSymptomsRevealed(player)
                ? ratio(DayZPlayerStatusManager.getInfectionValue(player), DayZPlayerStatusManager.MAX_INFECTION) : 0.0F;
        // Stamina is the food level over 20, so a level of 14 gives 0.7; the same health ratio is
        // passed twice for the two health fields.
        return new SyncPlayerStatusS2C(health, health,
                ratio(player.m_36324_().m_38702_(), 20.0F),
                infection,
                ratio(DayZPlayerStatusManager.getBloodValue(player), DayZPlayerStatusManager.MAX_BLOOD),
                ratio(DayZPlayerStatusManager.getThirstValue(player), DayZPlayerStatusManager.MAX_THIRST),
                DayZPlayerStatusManager.getTemperatureOffset(player),
                DayZPlayerStatusManager.getWetness(player));
    }

    /**
     * A max of zero or less returns 0 instead of dividing; otherwise the quotient is clamped, so
     * 30 over 20 gives 1.0 and -5 over 20 gives 0.0.
     */
    private static float ratio(float value, float max) {
        return max <= 0.0F ? 0.0F : Math.max(0.0F, Math.min(1.0F, value / max));
    }

    public float getHealthPointsRatio() { return healthPointsRatio; }
    public float getHealthRatio() { return healthRatio; }
    public float getStaminaRatio() { return staminaRatio; }
    public float getInfectionRatio() { return infectionRatio; }
    public float getBloodRatio() { return bloodRatio; }
    public float getThirstRatio() { return thirstRatio; }
    public float getTemperatureOffset() { return temperatureOffset; }
    public float getWetness() { return wetness; }

    public static void encode(SyncPlayerStatusS2C msg, FriendlyByteBuf buf) {
        // decode reads the eight floats back in this same order.
        buf.writeFloat(msg.healthPointsRatio);
        buf.writeFloat(msg.healthRatio);
        buf.writeFloat(msg.staminaRatio);
        buf.writeFloat(msg.infectionRatio);
        buf.writeFloat(msg.bloodRatio);
        buf.writeFloat(msg.thirstRatio);
        buf.writeFloat(msg.temperatureOffset);
        buf.writeFloat(msg.wetness);
    }

    /**
     * Arguments are evaluated left to right, so the eight reads fill the constructor in the order
     * encode wrote them; adding or moving a field means changing encode, decode and the
     * constructor together.
     */
    public static SyncPlayerStatusS2C decode(FriendlyByteBuf buf) {
        return new SyncPlayerStatusS2C(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(SyncPlayerStatusS2C msg, Supplier<NetworkEvent.Context> ctx) {
        // The client handler is reached only on Dist.CLIENT, after the message is queued to the
        // main thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.handleSyncPlayerStatus(msg, ctx)));
        ctx.get().setPacketHandled(true);
    }
}
