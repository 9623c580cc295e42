/*
 * Draws a green full-screen tint after the hotbar overlay renders. Its opacity scales with how
 * close the client's current radiation reading, from RadiationClientState, is to the configured
 * full-tint level. RadiationConfig supplies the on/off switch, the full-tint rads and the maximum
 * alpha.
 */
package com.mivalio.BlockZ.client.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mivalio.BlockZ.client.RadiationClientState;
import com.mivalio.BlockZ.config.RadiationConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RadiationTintHandler {

    private static final int TINT_R = 0x4C;
    private static final int TINT_G = 0x7A;
    private static final int TINT_B = 0x2E;

    private RadiationTintHandler() {
    }

    @SubscribeEvent
    public static void onOverlayPost(RenderGuiOverlayEvent.Post event) {
        // Acting only on the hotbar's post event keeps the fill to a single draw per pass over the
        // overlays, instead of one draw after every overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        if (!RadiationConfig.isRadiationTintEnabled()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing while mc.f_91066_.f_92062_ is true.
        if (mc.f_91066_.f_92062_) return;

        double norm = normalizedFraction();
        if (norm <= 0.0D) return;

        // Example: norm 0.5 with a max alpha of 0.6 gives alpha 0.3, so a = (int)(0.3 * 255) = 76.
        // The clamp stops a config alpha above 1 from overflowing into the colour bits.
        float alpha = (float) (norm * RadiationConfig.getTintMaxAlpha());
        int a = Math.max(0, Math.min(255, (int) (alpha * 255f)));
        if (a <= 0) return;

        int argb = (a << 24) | (TINT_R << 16) | (TINT_G << 8) | TINT_B;

        GuiGraphics g = event.getGuiGraphics();
        RenderSystem.enableBlend();
        g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), argb);
    }

    private static double normalizedFraction() {
        double full = RadiationConfig.getTintFullRads();
        // A full-tint setting of zero or less turns the tint off, which also avoids dividing by
        // zero or flipping the sign.
        if (full <= 0.0D) return 0.0D;
        double current = RadiationClientState.getCurrentRads();
        // Clamped to 0..1, so readings past the threshold hold the tint at maximum and negative
        // readings draw nothing.
        return Math.max(0.0D, Math.min(1.0D, current / full));
    }
}
