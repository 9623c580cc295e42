/*
 * Tints the whole screen blue when ClientSettings.temperatureOffset is negative and orange when it
 * is positive, drawing after the hotbar overlay. The offset's size past a dead zone of 4 is scaled
 * to 0..1 and square-rooted. It is then multiplied by a sine pulse driven by the tick count from
 * the level, so the tint rises and falls over an 80-tick cycle.
 */
package com.mivalio.BlockZ.client.event;

import com.mivalio.BlockZ.client.ClientSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 把偏离的体感温度转写为画面 tint：冷偏 → 蓝、热偏 → 橙。
 *
 * 设计要点：
 * - 偏离量 4 以内不画。
 * - 范围 4..100 偏离量映射到 alpha；越远越重。
 * - 叠加脉动：sin 周期起伏。
 */
@Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemperatureTintHandler {

    /** 冷 tint 颜色：冷蓝 */
    private static final int COLD_R = 0x4A;
    private static final int COLD_G = 0x6E;
    private static final int COLD_B = 0xB8;

    /** 热 tint 颜色：橙红 */
    private static final int HEAT_R = 0xD0;
    private static final int HEAT_G = 0x7A;
    private static final int HEAT_B = 0x3A;

    /** 偏离量 4 内不显示 */
    private static final float DEADZONE = 4.0F;
    /** 偏离到 100 时 alpha 上限（约 72%） */
    private static final float MAX_ALPHA = 0.72F;
    /** 脉动周期（ticks） */
    private static final float PULSE_PERIOD_TICKS = 80.0F;

    private TemperatureTintHandler() {
    }

    @SubscribeEvent
    public static void onOverlayPost(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The level must be present because the pulse reads its tick count, and the player must be
        // present too.
        if (mc.f_91066_.f_92062_ || mc.f_91073_ == null || mc.f_91074_ == null) return;

        float delta = ClientSettings.temperatureOffset;
        // Example: an offset of -28 gives mag 24 and intensity 24 / 96 = 0.25, which the square
        // root raises to 0.5. Offsets within ±4 return here.
        float mag = Math.abs(delta) - DEADZONE;
        if (mag <= 0) return;

        // 0..1：把 4..100 的偏离量拉到 0..1，超过 100 照顶
        float intensity = Math.min(1.0F, mag / 96.0F);
        // softcurve：开头急，结尾柔
        intensity = (float) Math.sqrt(intensity);

        // 脉动：靠近极限时起伏更大
        long t = mc.f_91073_.m_46467_();
        // The pulse ranges from 0.4 to 1.0 and multiplies the alpha, so a full-strength tint
        // swings between about 29% and 72% opacity.
        double pulse = 0.7 + 0.3 * Math.sin((t / PULSE_PERIOD_TICKS) * Math.PI * 2);

        float alpha = (float) (intensity * MAX_ALPHA * pulse);
        int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
        // Alphas of 4 or less out of 255 are skipped, so faint tints vanish entirely during pulse
        // troughs.
        if (a <= 4) return;

        // Only offsets beyond the dead zone get here, so the sign alone picks the palette:
        // negative gives cold, positive gives heat.
        int r = delta < 0 ? COLD_R : HEAT_R;
        int g = delta < 0 ? COLD_G : HEAT_G;
        int b = delta < 0 ? COLD_B : HEAT_B;
        int argb = (a << 24) | (r << 16) | (g << 8) | b;

        GuiGraphics graphics = event.getGuiGraphics();
        // The fill covers the width and height taken from the event's window.
        graphics.m_280509_(0, 0, event.getWindow().m_85445_(), event.getWindow().m_85446_(), argb);
    }
}
