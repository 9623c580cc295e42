/*
 * Sends the player's current radiation amount as a double from server to client, where it is
 * stored in RadiationClientState and ClientSettings.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.client.RadiationClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RadsSyncS2C {
    private final double currentRads;

    public RadsSyncS2C(double currentRads) {
        this.currentRads = currentRads;
    }

    public static void encode(RadsSyncS2C msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.currentRads);
    }

    public static RadsSyncS2C decode(FriendlyByteBuf buf) {
        return new RadsSyncS2C(buf.readDouble());
    }

    public static void handle(RadsSyncS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        // On the client main thread both stores get the same value, so readers of either see the
        // latest amount; on a non-client distribution the queued work does nothing.
        ctxSupplier.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            RadiationClientState.setCurrentRads(msg.currentRads);
            // 同步到 ClientSettings
            ClientSettings.currentRads = msg.currentRads;
        }));
        ctxSupplier.get().setPacketHandled(true);
    }
}
