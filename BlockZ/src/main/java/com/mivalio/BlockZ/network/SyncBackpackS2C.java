/*
 * Carries one gear slot index and its stack from server to client. encode writes the index and
 * then the stack, and decode reads them back in that same order into the constructor. handle
 * queues the work and calls ClientPacketHandler only on the client, where the slot is applied; the
 * getters exist for that handler.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.client.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client copy of one gear slot of the player's backpack capability.
 */
public class SyncBackpackS2C {
    private final int slotId;
    private final ItemStack stack;

    public SyncBackpackS2C(int slotId, ItemStack stack) {
        this.slotId = slotId;
        this.stack = stack;
    }

    public int getSlotId() {
        return slotId;
    }

    public ItemStack getStack() {
        return stack;
    }

    public static void encode(SyncBackpackS2C msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.slotId);
        buf.m_130055_(msg.stack);
    }

    public static SyncBackpackS2C decode(FriendlyByteBuf buf) {
        return new SyncBackpackS2C(buf.m_130242_(), buf.m_130267_());
    }

    public static void handle(SyncBackpackS2C msg, Supplier<NetworkEvent.Context> ctx) {
        // The double supplier passed to unsafeRunWhenOn keeps ClientPacketHandler from being
        // loaded at all when this runs on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.handleSyncBackpack(msg, ctx)
        ));
        // Marked handled right away; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
