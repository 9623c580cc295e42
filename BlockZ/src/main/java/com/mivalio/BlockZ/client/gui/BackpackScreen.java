/*
 * Draws the BackpackMenu screen: three visible backpack rows that scroll over the menu's rows,
 * then the player inventory and hotbar. Slots past the backpack capacity get a dark overlay and a
 * lock icon. Scroll state lives in the menu. The wheel handler moves it one row per event, and the
 * slot locking and the scrollbar read getScrollRow, getMaxScrollRow and getTotalRows back each
 * frame. The background override replaces the screen's default backdrop with a dark full-screen
 * gradient.
 */
package com.mivalio.BlockZ.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mivalio.BlockZ.menu.BackpackMenu;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class BackpackScreen extends AbstractContainerScreen<BackpackMenu> {

    public static final int IMAGE_WIDTH = 178;
    public static final int IMAGE_HEIGHT = 162;

    private static final ResourceLocation GENERIC_CONTAINER = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    // 锁定槽位的锁头图标
    private static final ResourceLocation LOCK_ICON = new ResourceLocation("warmc", "textures/gui/inventory/lock.png");
    private static final int SLOT_FRAME_U = 7;
    private static final int SLOT_FRAME_V = 17;


    public BackpackScreen(BackpackMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = IMAGE_WIDTH;
        this.f_97727_ = IMAGE_HEIGHT;
        // f_97731_ becomes 162 - 94 = 68.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF373737);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);
        guiGraphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF373737);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);

        // Both values are read per frame, so a scroll shows on the next draw.
        int capacity = this.m_6262_().getBackpackCapacity();
        int scrollRow = this.m_6262_().getScrollRow();

        // 渲染3行背包
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                int screenX = x + 8 + col * 18;
                int screenY = y + 8 + row * 18;
                
                blitSlotFrame(guiGraphics, screenX, screenY);
                
                // 超出背包容量的格子被锁住
                // row + scrollRow 是实际对应的格子层级，基于 9 列
                int realIndex = (scrollRow + row) * 9 + col;

                // Example: with scrollRow 2, the slot at row 1, column 4 is index (2 + 1) * 9 + 4
                // = 31, and a capacity of 30 locks it. The frame is drawn first so the lock sits
                // on top of it.
                if (realIndex >= capacity) {
                    // 绘制一个半透明黑色表示禁用区
                    renderLockOverlay(guiGraphics, screenX, screenY);
                }
            }
        }

        // 渲染玩家标准背包区
        int invTop = 76;
        // The inventory starts at y 76, 14 px below the backpack rows, which end at 8 + 54 = 62.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                blitSlotFrame(guiGraphics, x + 8 + col * 18, y + invTop + row * 18);
            }
        }

        // 渲染玩家快捷栏
        for (int col = 0; col < 9; ++col) {
            // The hotbar sits at 76 + 54 + 4 = 134, leaving a 4 px gap below the inventory.
            blitSlotFrame(guiGraphics, x + 8 + col * 18, y + invTop + 3 * 18 + 4);
        }

        // 滚动条
        renderScrollbar(guiGraphics, x, y);
    }

    /**
     * 带 slot 框：参照箱子 GUI (generic_54)。
     */
    private static void blitSlotFrame(GuiGraphics guiGraphics, int screenX, int screenY) {
        guiGraphics.m_280218_(GENERIC_CONTAINER, screenX - 1, screenY - 1, SLOT_FRAME_U, SLOT_FRAME_V, 18, 18);
    }

    /**
     * 在超出背包容量的槽位上绘制锁定遮罩和图标。
     */
    private static void renderLockOverlay(GuiGraphics guiGraphics, int screenX, int screenY) {
        // 先把底下的 slot 半透明涂黑盖住 (0x80000000 ARGB，约 50% 黑)
        guiGraphics.m_280509_(screenX, screenY, screenX + 16, screenY + 16, 0x80000000); 
        
        // The icon's texture is bound and blending is enabled so its transparent pixels show the
        // darkened slot. The blit draws the whole 16x16 image at 1:1.
        RenderSystem.setShaderTexture(0, LOCK_ICON);
        RenderSystem.enableBlend();
        guiGraphics.m_280163_(LOCK_ICON, screenX, screenY, 0.0F, 0.0F, 16, 16, 16, 16);
    }
    
    /**
     * 绘制滚动条
     */
    private void renderScrollbar(GuiGraphics guiGraphics, int x, int y) {
        int maxScrollRow = this.m_6262_().getMaxScrollRow();
        // A max scroll row of zero or less also keeps the division below from running.
        if (maxScrollRow <= 0) {
            // 无需滚动时不绘制滚动条
            return; 
        }

        // The track starts at x 171, just right of the ninth column, which ends at 8 + 9 * 18 =
        // 170.
        int scrollX = x + 162 + 9; // 右侧放一个滚动条位置
        int scrollY = y + 8;
        int viewH = 54; // 3行高度 (54px)
        // Example: 6 total rows give 108 px, so the thumb is 54 * 54 / 108 = 27 px tall. At scroll
        // row 1 of max 3 it sits (54 - 27) / 3 = 9 px down the track.
        int totalHeight = this.m_6262_().getTotalRows() * 18; // 全部行的总高
        
        float currentScrollOffs = (float) this.m_6262_().getScrollRow() / (float) maxScrollRow; // 0.0 到 1.0
        
        // 背景槽
        guiGraphics.m_280509_(scrollX, scrollY, scrollX + 6, scrollY + viewH, 0x10000000);
        
        // Never shorter than 8 px, so many rows still leave a visible thumb.
        int thumbH = Math.max(8, (int) (viewH * ((float) viewH / totalHeight)));
        int thumbY = (int) ((viewH - thumbH) * currentScrollOffs);
        // Clamped so rounding can never push the thumb past the end of the track.
        thumbY = Mth.m_14045_(thumbY, 0, viewH - thumbH);

        guiGraphics.m_280509_(scrollX + 1, scrollY + thumbY, scrollX + 5, scrollY + thumbY + thumbH, 0x40FFFFFF); // 半透明白色滑块
    }

    @Override
    protected void m_280003_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 不绘制标题文字
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        int maxScroll = this.m_6262_().getMaxScrollRow();
        if (maxScroll > 0) {
            // A positive wheel delta moves one row up, and any other delta, zero included, moves
            // one row down. This method passes the raw sum to setScrollRow without clamping it.
            int direction = scrollDelta > 0 ? -1 : 1;
            this.m_6262_().setScrollRow(this.m_6262_().getScrollRow() + direction);
            // Returning true marks the wheel event handled, so the superclass is not asked.
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scrollDelta);
    }

    @Override
    public void m_280273_(@Nonnull GuiGraphics guiGraphics) {
        // Covers the whole screen with a gradient from 0xC0101010 at the top to 0xD0101010 at the
        // bottom.
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop goes first, then the container, then tooltips on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
