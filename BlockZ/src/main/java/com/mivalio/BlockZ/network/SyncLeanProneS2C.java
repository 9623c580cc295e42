/*
 * Server-to-client copy of one player's lean target and prone flag, keyed by entity id so a
 * receiving client can tell which player it concerns. sendToTracking reads the current values from
 * LeanManager and ProneManager at send time and goes to every client tracking the player as well
 * as the player's own client. encode writes id, lean and prone in that order and decode reads them
 * in the same order.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.network.ClientPacketHandler;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server to client: one player's lean target and prone flag, sent to everyone who sees that player
 * and to the player, so every client draws every player's lean and crawl.
 */
public class SyncLeanProneS2C {
    private final int entityId;
    private final int lean;
    private final boolean prone;

    public SyncLeanProneS2C(int entityId, int lean, boolean prone) {
        this.entityId = entityId;
        this.lean = lean;
        this.prone = prone;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getLean() {
        return lean;
    }

    public boolean isProne() {
        return prone;
    }

    /**
     * Sends the values as the managers hold them after any change, so clients see what the server
     * kept, not what a client asked for; TRACKING_ENTITY_AND_SELF includes the player's own client
     * alongside everyone tracking that player.
     */
    public static void sendToTracking(ServerPlayer sp) {
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                new SyncLeanProneS2C(sp.m_19879_(), LeanManager.getLeanTarget(sp), ProneManager.isProne(sp)));
    }

    public static void encode(SyncLeanProneS2C msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.lean);
        buf.writeBoolean(msg.prone);
    }

    /**
     * Java evaluates constructor arguments left to right, so the two int reads land in entityId
     * and then lean, matching encode.
     */
    public static SyncLeanProneS2C decode(FriendlyByteBuf buf) {
        return new SyncLeanProneS2C(buf.m_130242_(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(SyncLeanProneS2C msg, Supplier<NetworkEvent.Context> ctx) {
        // Same client guard as the other S2C packets: ClientPacketHandler is never loaded on a
        // dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.handleSyncLeanProne(msg, ctx)
        ));
        ctx.get().setPacketHandled(true);
    }
}
