package com.mivalio.BlockZ.client.gui.widget;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A flat text button: a dark box with a frame {@code border} pixels thick (white while hovered)
 * and its label centred at {@code textScale}. The label can be changed with m_93666_.
 */
public class DayZTextButton extends Button {
    private final int border;
    private final float textScale;

    public DayZTextButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, int border, float textScale) {
        super(x, y, width, height, message, onPress, Button.f_252438_);
        this.border = border;
        this.textScale = textScale;
    }

    @Override
    protected void m_87963_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        // The whole box is first filled with the frame colour. The inner fill below covers all of
        // it except a ring that is border pixels wide.
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, f_93622_ ? 0xFFFFFFFF : 0xFF808080);
        // Inset by border on every side. For example, border 2 on a 100x20 button leaves a 96x16
        // dark fill.
        graphics.m_280509_(x + border, y + border, x + f_93618_ - border, y + f_93619_ - border, 0xFF202020);
        // The label is drawn in a scaled pose around the button centre; 8 is the font's glyph height.
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // The vertical offset centres the scaled glyph height. For example, height 20 at scale 1.5
        // puts the label top (20 - 12) / 2 = 4 pixels down.
        pose.m_252880_(x + f_93618_ / 2.0F, y + (f_93619_ - 8 * textScale) / 2.0F, 0.0F);
        pose.m_85841_(textScale, textScale, 1.0F);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), 0, 0, 0xFFFFFFFF);
        // This pops the pose pushed above, so the translate and scale do not carry over into later
        // widgets.
        pose.m_85849_();
    }
}
