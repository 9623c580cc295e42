package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request carrying the player's lean target (-1 left, 0 none, 1 right) and prone flag,
 * sent whenever either changes.
 */
public class SetLeanProneC2S {
    /**
     * Always -1, 0 or 1, whatever value the caller or the buffer supplies.
     */
    private final int lean;
    private final boolean prone;

    public SetLeanProneC2S(int lean, boolean prone) {
        // Clamped here so a decoded value is bounded on the server too.
        this.lean = Math.max(-1, Math.min(1, lean));
        this.prone = prone;
    }

    public static void encode(SetLeanProneC2S msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.lean);
        buf.writeBoolean(msg.prone);
    }

    public static SetLeanProneC2S decode(FriendlyByteBuf buf) {
        return new SetLeanProneC2S(buf.m_130242_(), buf.readBoolean());
    }

    /**
     * Server state is updated on the main thread and then broadcast. Because the broadcast reads
     * back the stored values, the sender's own client also gets the clamped lean. A null sender
     * skips all three steps.
     */
    public static void handle(SetLeanProneC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            LeanManager.setLeanTarget(sp, msg.lean);
            ProneManager.setProne(sp, msg.prone);
            SyncLeanProneS2C.sendToTracking(sp);
        });
        ctx.setPacketHandled(true);
    }
}
