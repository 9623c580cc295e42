/*
 * Draws the background for ArmorMenu: a grey bevelled panel, a 3x4 grid of equipment slot frames,
 * up to four plate slot frames, and the 27 inventory plus 9 hotbar frames. Every frame is the same
 * 18x18 region cut from the vanilla generic_54 chest texture. The render override calls m_280273_
 * before the superclass render and m_280072_ after it.
 */
package com.mivalio.BlockZ.client.gui;

import com.mivalio.BlockZ.menu.ArmorMenu;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ArmorScreen extends AbstractContainerScreen<ArmorMenu> {

    private static final ResourceLocation GENERIC_CONTAINER = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    private static final int SLOT_FRAME_U = 7;
    private static final int SLOT_FRAME_V = 17;

    public ArmorScreen(ArmorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Fixed 176x166 panel. f_97731_ becomes 166 - 94 = 72.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // A grey fill, then dark top and left edges and white bottom and right edges, gives the
        // panel its bevel.
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF373737);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);
        guiGraphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF373737);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);
        // Each pair is the top-left of a 16 px slot area relative to the panel. The grid steps 18
        // px in both directions.
        int[][] equipmentPositions = {
            {8, 8}, {26, 8}, {44, 8},
            {8, 26}, {26, 26}, {44, 26},
            {8, 44}, {26, 44}, {44, 44},
            {8, 62}, {26, 62}, {44, 62}
        };
        for (int[] pos : equipmentPositions) {
            blitSlotFrame(guiGraphics, x + pos[0], y + pos[1]);
        }
        int[][] platePositions = {
            {90, 8}, {108, 8},
            {90, 26}, {108, 26}
        };
        // Read on every frame, so a capacity change shows on the next draw.
        int plateCapacity = this.f_97732_.getPlateCapacity();
        // Bounded by both the four positions and the capacity. A capacity of 2 shows only the top
        // row, and a capacity above 4 still shows four frames.
        for (int i = 0; i < platePositions.length && i < plateCapacity; i++) {
            blitSlotFrame(guiGraphics, x + platePositions[i][0], y + platePositions[i][1]);
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory rows start at y 84. The hotbar is at 142, leaving a 4 px gap after the
                // last row ends at 84 + 54 = 138.
                blitSlotFrame(guiGraphics, x + 8 + col * 18, y + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; ++col) {
            blitSlotFrame(guiGraphics, x + 8 + col * 18, y + 142);
        }
    }

    /**
     * 带 slot 框：参照箱子 GUI (generic_54)。
     */
    private static void blitSlotFrame(GuiGraphics guiGraphics, int screenX, int screenY) {
        // Offset one pixel up and left so the 18x18 frame at U 7, V 17 surrounds the 16x16 slot
        // area.
        guiGraphics.m_280218_(GENERIC_CONTAINER, screenX - 1, screenY - 1, SLOT_FRAME_U, SLOT_FRAME_V, 18, 18);
    }

    /**
     * Left empty, so no title or inventory label text is drawn.
     */
    @Override
    protected void m_280003_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
