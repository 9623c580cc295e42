/*
 * Lays out the CorpseLootMenu screen with a height that depends on the menu's container row count:
 * corpse slot frames at the top, then the player inventory and hotbar. Container frames stop at
 * the menu's slot count, so a short last row leaves blank cells. All frames come from the vanilla
 * generic_54 chest texture. The render override adds tooltips after the superclass render.
 */
package com.mivalio.BlockZ.client.gui;

import com.mivalio.BlockZ.menu.CorpseLootMenu;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * 尸体搜刮 GUI。上半部分为尸体容器物品，下半部分为玩家背包。
 */
public class CorpseLootScreen extends AbstractContainerScreen<CorpseLootMenu> {

    private static final ResourceLocation GENERIC_CONTAINER = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    private static final int SLOT_FRAME_U = 7;
    private static final int SLOT_FRAME_V = 17;

    public CorpseLootScreen(CorpseLootMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        
        // The row count is read once here, so the panel size stays fixed for the life of this
        // screen.
        int containerRows = menu.getContainerRows();
        this.f_97726_ = 178;
        
        // 容器 + 玩家背包 + 玩家快捷栏
        int topHeight = 18 + containerRows * 18 + 14;
        int bottomHeight = 54 + 18;
        // Example: 3 container rows give topHeight 18 + 54 + 14 = 86 and bottomHeight 72, so the
        // height is 86 + 72 + 14 = 172 and f_97731_ becomes 78.
        this.f_97727_ = topHeight + bottomHeight + 14;
        
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // 主面板背景
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF373737);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);
        guiGraphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF373737);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);

        // 容器区 slot
        int containerSize = this.m_6262_().getContainerSlotCount();
        int containerRows = this.m_6262_().getContainerRows();
        // The row count is read again here and must match the one used in the constructor, or
        // frames will fall outside the panel.
        for (int row = 0; row < containerRows; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Example: 20 slots over 3 rows draw 9, 9 and then 2 frames.
                if (row * 9 + col < containerSize) {
                    blitSlotFrame(guiGraphics, x + 8 + col * 18, y + 18 + row * 18);
                }
            }
        }

        // 玩家背包区 slot
        int invTop = 18 + containerRows * 18 + 14;
        // Starts where topHeight ends, matching the constructor's sum. The hotbar below sits 4 px
        // under the third inventory row.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                blitSlotFrame(guiGraphics, x + 8 + col * 18, y + invTop + row * 18);
            }
        }

        // 玩家快捷栏
        for (int col = 0; col < 9; ++col) {
            blitSlotFrame(guiGraphics, x + 8 + col * 18, y + invTop + 3 * 18 + 4);
        }
    }

    private static void blitSlotFrame(GuiGraphics guiGraphics, int screenX, int screenY) {
        // Same one-pixel offset, so the 18x18 frame surrounds each 16x16 slot.
        guiGraphics.m_280218_(GENERIC_CONTAINER, screenX - 1, screenY - 1, SLOT_FRAME_U, SLOT_FRAME_V, 18, 18);
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the superclass render and tooltips run here; this method draws no separate
        // full-screen backdrop.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
