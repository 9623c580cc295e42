package com.mivalio.BlockZ.client;

import com.mivalio.BlockZ.client.gui.SettingsScreen;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.OpenArmorMenuC2S;
import com.mivalio.BlockZ.network.OpenBackpackMenuC2S;
import com.mivalio.BlockZ.network.SetLeanProneC2S;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's key mappings. They are registered on the mod bus and polled once per client tick, so
 * each press is handled once however long the key is held.
 */
@Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModKeyBindings {
    /**
     * Translation key of the controls-screen category that holds all six mappings.
     */
    private static final String CATEGORY = "key.categories.warmc";
    // Default keys (GLFW codes): B, I and O, none of which vanilla binds.
    public static final KeyMapping OPEN_BACKPACK = new KeyMapping("key.warmc.backpack", 66, CATEGORY);
    public static final KeyMapping OPEN_GEAR = new KeyMapping("key.warmc.gear", 73, CATEGORY);
    public static final KeyMapping OPEN_SETTINGS = new KeyMapping("key.warmc.settings", 79, CATEGORY);
    // Lean on Z and C while held, prone toggled by X; vanilla uses C and X only as creative
    // hotbar activators.
    public static final KeyMapping LEAN_LEFT = new KeyMapping("key.warmc.lean_left", 90, CATEGORY);
    public static final KeyMapping LEAN_RIGHT = new KeyMapping("key.warmc.lean_right", 67, CATEGORY);
    public static final KeyMapping PRONE = new KeyMapping("key.warmc.prone", 88, CATEGORY);

    private ModKeyBindings() {
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // A mapping missing from this list never shows in the controls screen.
        event.register(OPEN_BACKPACK);
        event.register(OPEN_GEAR);
        event.register(OPEN_SETTINGS);
        event.register(LEAN_LEFT);
        event.register(LEAN_RIGHT);
        event.register(PRONE);
        // The polling listener goes on the game bus only once the keys exist.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, ModKeyBindings::onClientTick);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per client tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Without a player there is no server to ask.
        if (mc.f_91074_ == null) {
            return;
        }
        // The server opens both menus, so the client only asks.
        while (OPEN_BACKPACK.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new OpenBackpackMenuC2S());
        }
        while (OPEN_GEAR.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new OpenArmorMenuC2S());
        }
        while (OPEN_SETTINGS.m_90859_()) {
            // The settings screen is client-only, so it opens directly without a packet.
            mc.m_91152_(new SettingsScreen());
        }
        pollLeanProne(mc.f_91074_);
    }

    /**
     * Applies the new lean and prone state to the local player at once and tells the server only
     * when something changed; the server passes it on to everyone who sees the player.
     */
    private static void pollLeanProne(LocalPlayer player) {
        // -1 means lean left and 1 means lean right. Both keys held, or neither, give 0.
        int lean = (LEAN_RIGHT.m_90857_() ? 1 : 0) - (LEAN_LEFT.m_90857_() ? 1 : 0);
        boolean prone = ProneManager.isProne(player);
        // Each queued press flips prone, so two presses within one tick cancel out.
        while (PRONE.m_90859_()) {
            prone = !prone;
        }
        // Nothing is sent when neither value changed, so holding a lean key sends a single packet.
        if (lean == LeanManager.getLeanTarget(player) && prone == ProneManager.isProne(player)) {
            return;
        }
        // Set locally first, so the player's own view responds without waiting for the server.
        LeanManager.setLeanTarget(player, lean);
        ProneManager.setProne(player, prone);
        NetworkHandler.CHANNEL.sendToServer(new SetLeanProneC2S(lean, prone));
    }
}
