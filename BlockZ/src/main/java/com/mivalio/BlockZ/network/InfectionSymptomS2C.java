/*
 * Server-to-client message carrying an infection symptom kind and a duration in ticks; on the
 * client it is passed to ClientPacketHandler on the main thread.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class InfectionSymptomS2C {
    public enum Type { BLUR, DEATH_FADE_START, CLEAR_FADE }
    private final Type type;
    private final int durationTicks;

    public InfectionSymptomS2C(Type type, int durationTicks) {
        this.type = type;
        this.durationTicks = durationTicks;
    }

    public Type getType() { return type; }
    public int getDurationTicks() { return durationTicks; }

    /**
     * The type is written before the duration, and decode reads them in that order because Java
     * evaluates constructor arguments left to right.
     */
    public static void encode(InfectionSymptomS2C msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.type);
        buf.m_130130_(msg.durationTicks);
    }

    public static InfectionSymptomS2C decode(FriendlyByteBuf buf) {
        return new InfectionSymptomS2C(buf.m_130066_(Type.class), buf.m_130242_());
    }

    public static void handle(InfectionSymptomS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued for the main thread and runs only on the client distribution, so the
        // client handler is called only on a client.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleInfectionSymptom(msg)));
        ctx.setPacketHandled(true);
    }
}
