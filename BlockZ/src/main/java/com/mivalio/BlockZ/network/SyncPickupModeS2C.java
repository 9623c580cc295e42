/*
 * Server-to-client message carrying the manual pickup flag, the same flag SetPickupModeC2S sets on
 * the server.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncPickupModeS2C {
    private final boolean manualPickupEnabled;

    public SyncPickupModeS2C(boolean manualPickupEnabled) {
        this.manualPickupEnabled = manualPickupEnabled;
    }

    public boolean isManualPickupEnabled() {
        return manualPickupEnabled;
    }

    public static void encode(SyncPickupModeS2C msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.manualPickupEnabled);
    }

    public static SyncPickupModeS2C decode(FriendlyByteBuf buf) {
        return new SyncPickupModeS2C(buf.readBoolean());
    }

    /**
     * The client handler receives both the message and the context supplier and runs only on a
     * client, on the main thread; the packet is marked handled either way.
     */
    public static void handle(SyncPickupModeS2C msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.handleSyncPickupMode(msg, ctx)
        ));
        ctx.get().setPacketHandled(true);
    }
}
