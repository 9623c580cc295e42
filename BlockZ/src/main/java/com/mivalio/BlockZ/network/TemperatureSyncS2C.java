/*
 * Carries a temperature offset as a float from server to client, where it is stored in
 * TemperatureClientState.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.TemperatureClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class TemperatureSyncS2C {
    private final float offset;

    public TemperatureSyncS2C(float offset) {
        this.offset = offset;
    }

    public static void encode(TemperatureSyncS2C msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.offset);
    }

    public static TemperatureSyncS2C decode(FriendlyByteBuf buf) {
        return new TemperatureSyncS2C(buf.readFloat());
    }

    public static void handle(TemperatureSyncS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        // The offset is set on the client main thread; on a server distribution the queued work
        // does nothing, but the packet is still marked handled.
        ctxSupplier.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            TemperatureClientState.setOffset(msg.offset);
        }));
        ctxSupplier.get().setPacketHandled(true);
    }
}
