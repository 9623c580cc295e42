/*
 * Sends radiation display settings from server to client: the tint toggle, tintMaxAlpha,
 * atmosphereMaxStrength and tintFullRads. The constructor taking a double fills the first three
 * from RadiationConfig. encode and the buffer constructor move all four over the wire, and handle
 * stores them with RadiationConfig.setSyncedValues.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.config.RadiationConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncRadiationConfigS2C {
    private final boolean enableRadiationTint;
    private final double tintMaxAlpha;
    private final double atmosphereMaxStrength;
    private final double tintFullRads;

    /**
     * The tint, alpha and atmosphere values come from the server config; only the full-rads
     * value is given by the caller.
     */
    public SyncRadiationConfigS2C(double tintFullRads) {
        this.enableRadiationTint = RadiationConfig.enableRadiationTint.get();
        this.tintMaxAlpha = RadiationConfig.tintMaxAlpha.get();
        this.atmosphereMaxStrength = RadiationConfig.atmosphereMaxStrength.get();
        this.tintFullRads = tintFullRads;
    }

    /**
     * Read order must match encode: the boolean first, then the three doubles in field order.
     */
    public SyncRadiationConfigS2C(FriendlyByteBuf buf) {
        this.enableRadiationTint = buf.readBoolean();
        this.tintMaxAlpha = buf.readDouble();
        this.atmosphereMaxStrength = buf.readDouble();
        this.tintFullRads = buf.readDouble();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.enableRadiationTint);
        buf.writeDouble(this.tintMaxAlpha);
        buf.writeDouble(this.atmosphereMaxStrength);
        buf.writeDouble(this.tintFullRads);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Stored on the main thread with no client-only check, so the values are applied on
        // whichever side handles the message.
        context.enqueueWork(() -> RadiationConfig.setSyncedValues(
                this.enableRadiationTint,
                this.tintMaxAlpha,
                this.atmosphereMaxStrength,
                this.tintFullRads
        ));
        context.setPacketHandled(true);
    }
}
