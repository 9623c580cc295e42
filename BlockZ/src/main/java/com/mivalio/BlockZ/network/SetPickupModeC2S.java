/*
 * Client-to-server message that sets whether manual pickup is on in the sending player's backpack
 * capability.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.capability.PlayerBackpack;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SetPickupModeC2S {
    private final boolean manualPickupEnabled;

    public SetPickupModeC2S(boolean manualPickupEnabled) {
        this.manualPickupEnabled = manualPickupEnabled;
    }

    public static void encode(SetPickupModeC2S msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.manualPickupEnabled);
    }

    public static SetPickupModeC2S decode(FriendlyByteBuf buf) {
        return new SetPickupModeC2S(buf.readBoolean());
    }

    public static void handle(SetPickupModeC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The flag is set on the server main thread; with no sender the message is dropped, and a
        // player without the backpack capability is left unchanged because ifPresent skips the
        // setter.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            sp.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                    .ifPresent((PlayerBackpack cap) -> cap.setManualPickupEnabled(msg.manualPickupEnabled));
        });
        ctx.setPacketHandled(true);
    }
}
