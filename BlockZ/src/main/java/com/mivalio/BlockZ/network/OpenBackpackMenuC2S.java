/*
 * Client-to-server request, with no payload, to open the backpack menu for the sending player.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.menu.BackpackMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class OpenBackpackMenuC2S {

    public static void encode(OpenBackpackMenuC2S msg, FriendlyByteBuf buf) {
    }

    public static OpenBackpackMenuC2S decode(FriendlyByteBuf buf) {
        return new OpenBackpackMenuC2S();
    }

    /**
     * The handler runs on the server main thread and stops if the context has no sending player.
     */
    public static void handle(OpenBackpackMenuC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;

            // Capacity is computed once and used both for the server menu and in the extra data
            // sent with the open-screen request, so both sides build a menu of the same size.
            int capacity = BackpackMenu.computeCapacity(sp);
            
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, pl) -> new BackpackMenu(id, inv, capacity), Component.m_237115_("tab.warmc.backpack")), buf -> {
                buf.m_130130_(capacity);
            });
        });
        ctx.setPacketHandled(true);
    }
}
