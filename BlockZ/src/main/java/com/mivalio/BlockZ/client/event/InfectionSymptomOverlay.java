package com.mivalio.BlockZ.client.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mivalio.BlockZ.client.InfectionSymptomClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws the infection symptoms: the blur pulse as a pale haze that swells and fades, and the
 * death fade as black growing over the whole screen.
 */
@Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfectionSymptomOverlay {
    /** Haze colour and its alpha at the pulse's peak. */
    private static final int BLUR_RGB = 0xC8C8C0;
    private static final float BLUR_MAX_ALPHA = 0.55F;

    private InfectionSymptomOverlay() {
    }

    @SubscribeEvent
    public static void onOverlayPost(RenderGuiOverlayEvent.Post event) {
        // Only the post event for the hotbar draws, so both fills land once per frame, on top of
        // the hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91073_ == null) return;

        long now = mc.f_91073_.m_46467_();
        GuiGraphics g = event.getGuiGraphics();
        RenderSystem.enableBlend();
        // At full blur strength the alpha is 1.0 × 0.55 × 255 = 140 after truncation. Anything
        // that truncates to 0 skips the fill.
        int blur = (int) (InfectionSymptomClientState.getBlurStrength(now) * BLUR_MAX_ALPHA * 255.0F);
        if (blur > 0) {
            // The alpha byte goes above the fixed 24-bit colour, and the fill spans the whole
            // GUI-scaled screen.
            g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), (blur << 24) | BLUR_RGB);
        }
        // Drawn last so the black covers the haze as well.
        int fade = (int) (InfectionSymptomClientState.getFadeAlpha(now) * 255.0F);
        if (fade > 0) {
            // No colour bits are set, so this is pure black at the fade alpha.
            g.m_280509_(0, 0, g.m_280182_(), g.m_280206_(), fade << 24);
        }
    }
}
