package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.menu.ArmorMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Empty client request asking the server to open the player's gear (armor) screen.
 */
public class OpenArmorMenuC2S {

    /**
     * The message has no fields, so encode writes nothing and decode only builds a new instance.
     */
    public static void encode(OpenArmorMenuC2S msg, FriendlyByteBuf buf) {
    }

    public static OpenArmorMenuC2S decode(FriendlyByteBuf buf) {
        return new OpenArmorMenuC2S();
    }

    public static void handle(OpenArmorMenuC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The screen opens on the server main thread. A null sender skips it, and no player gets a
        // menu.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // ArmorMenu reads nothing from the buffer; the client builds the layout from its own player.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, pl) -> new ArmorMenu(id, inv),
                    Component.m_237115_("tab.warmc.armor")), buf -> {
            });
        });
        // This is set right away, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
