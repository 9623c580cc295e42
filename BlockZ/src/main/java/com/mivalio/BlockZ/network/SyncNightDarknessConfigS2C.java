/*
 * Carries the server's night darkness settings to the client. The no-argument constructor
 * snapshots them from NightDarknessConfig, and encode writes them. The buffer constructor reads
 * them back, and handle passes them to NightDarknessConfig.setSynced on the main thread.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.config.NightDarknessConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncNightDarknessConfigS2C {
    private final boolean enabled;
    private final float maxIntensity;
    private final int rampStart;
    private final int fullStart;
    private final int fullEnd;
    private final int rampEnd;

    public SyncNightDarknessConfigS2C() {
        this.enabled = NightDarknessConfig.serverEnable();
        this.maxIntensity = NightDarknessConfig.serverMaxIntensity();
        this.rampStart = NightDarknessConfig.serverRampStart();
        this.fullStart = NightDarknessConfig.serverFullStart();
        this.fullEnd = NightDarknessConfig.serverFullEnd();
        this.rampEnd = NightDarknessConfig.serverRampEnd();
    }

    /**
     * Fields are read in the exact order encode writes them: the flag, the float intensity, then
     * the four ints; changing one side without the other shifts every later field.
     */
    public SyncNightDarknessConfigS2C(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
        this.maxIntensity = buf.readFloat();
        this.rampStart = buf.m_130242_();
        this.fullStart = buf.m_130242_();
        this.fullEnd = buf.m_130242_();
        this.rampEnd = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.enabled);
        buf.writeFloat(this.maxIntensity);
        buf.m_130130_(this.rampStart);
        buf.m_130130_(this.fullStart);
        buf.m_130130_(this.fullEnd);
        buf.m_130130_(this.rampEnd);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // There is no client-only check here, so setSynced runs on whichever side handles the
        // message.
        context.enqueueWork(() -> NightDarknessConfig.setSynced(
                this.enabled,
                this.maxIntensity,
                this.rampStart,
                this.fullStart,
                this.fullEnd,
                this.rampEnd
        ));
        context.setPacketHandled(true);
    }
}
