/*
 * Draws a two-column screen for looting a player corpse on top of PlayerCorpseLootMenu: the left
 * column switches between armor and backpack tabs, and the right column switches among equipment,
 * backpack and loot tabs. Tab choice and scroll rows live in the menu. The tab buttons and the
 * wheel handler write them, and the background pass reads them back every frame to pick which
 * frames, locks and scrollbars to draw. Buttons and highlight bars share tabBounds, so they stay
 * aligned.
 */
package com.mivalio.BlockZ.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mivalio.BlockZ.menu.PlayerCorpseLootMenu;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class PlayerCorpseLootScreen extends AbstractContainerScreen<PlayerCorpseLootMenu> {
    private static final ResourceLocation GENERIC_CONTAINER = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    private static final ResourceLocation LOCK_ICON = new ResourceLocation("warmc", "textures/gui/inventory/lock.png");
    /**
     * Texel origin of one slot frame inside generic_54; blitSlotFrame copies an 18×18 square from
     * here.
     */
    private static final int SLOT_FRAME_U = 7;
    private static final int SLOT_FRAME_V = 17;

    public PlayerCorpseLootScreen(PlayerCorpseLootMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The background pass uses f_97726_ and f_97727_ as the panel size; 378 reaches the end of
        // the right column (200 + 178). f_97731_ is derived from the height: 192 − 94 = 98.
        this.f_97726_ = 378;
        this.f_97727_ = 192;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Each column's 178 pixels are split among its tabs (two here, three at x + 200); the
        // lambdas only change the menu's tab, and the next background pass draws the matching
        // view.
        addTabButton(x + 8, y, 178, 2, 0, Component.m_237113_("Armor"), () -> m_6262_().setLeftTab(PlayerCorpseLootMenu.LeftTab.ARMOR));
        addTabButton(x + 8, y, 178, 2, 1, Component.m_237113_("Backpack"), () -> m_6262_().setLeftTab(PlayerCorpseLootMenu.LeftTab.BACKPACK));

        addTabButton(x + 200, y, 178, 3, 0, Component.m_237113_("Gear"), () -> m_6262_().setRightTab(PlayerCorpseLootMenu.RightTab.EQUIPMENT));
        addTabButton(x + 200, y, 178, 3, 1, Component.m_237113_("Pack"), () -> m_6262_().setRightTab(PlayerCorpseLootMenu.RightTab.BACKPACK));
        addTabButton(x + 200, y, 178, 3, 2, Component.m_237113_("Loot"), () -> m_6262_().setRightTab(PlayerCorpseLootMenu.RightTab.LOOT));
    }

    /**
     * Buttons are 14 pixels tall; renderTabHighlight relies on that same 14 to place its bar just
     * below.
     */
    private void addTabButton(int columnLeft, int panelTop, int columnWidth, int tabCount, int tabIndex, Component label, Runnable onPress) {
        int[] bounds = tabBounds(columnLeft, panelTop, columnWidth, tabCount, tabIndex);
        this.m_142416_(Button.m_253074_(label, b -> onPress.run())
                .m_252987_(bounds[0], bounds[1], bounds[2], 14)
                .m_253136_());
    }

    /**
     * Splits the width with integer division and leaves a 1-pixel gap after every tab but the
     * last, returning {x, y, width}. For 178 over 3 tabs, w = 59, so tabs start at +0, +59, +118
     * with widths 58, 58, 59, and the leftover pixel is dropped; over 2 tabs the widths are 88 and
     * 89.
     */
    private int[] tabBounds(int columnLeft, int panelTop, int columnWidth, int tabCount, int tabIndex) {
        int w = columnWidth / tabCount;
        int bx = columnLeft + w * tabIndex;
        int by = panelTop + 8;
        int bw = w - (tabIndex == tabCount - 1 ? 0 : 1);
        return new int[]{bx, by, bw};
    }

    /**
     * Gold bar 2 pixels tall, from by + 14 to by + 16, just under the active tab's button.
     */
    private void renderTabHighlight(GuiGraphics graphics, int columnLeft, int panelTop, int columnWidth, int tabCount, int activeIndex) {
        int[] bounds = tabBounds(columnLeft, panelTop, columnWidth, tabCount, activeIndex);
        int bx = bounds[0];
        int by = bounds[1];
        int bw = bounds[2];
        graphics.m_280509_(bx, by + 14, bx + bw, by + 14 + 2, 0xFFE0C040);
    }

    @Override
    protected void m_7286_(@Nonnull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Panel background and borders go down first, then tab bars, then slot frames, so later
        // layers sit on the grey.
        int x = this.f_97735_;
        int y = this.f_97736_;

        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        graphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF373737);
        graphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF373737);
        graphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, 0xFFFFFFFF);

        // Divider at 189 falls between the left column's end (8 + 178 = 186) and the right
        // column's start at 200.
        int dividerX = x + 178 + 11;
        graphics.m_280509_(dividerX, y + 4, dividerX + 1, y + this.f_97727_ - 4, 0x66373737);

        PlayerCorpseLootMenu menu = m_6262_();

        // Indices map the enums in the same order the buttons were added: ARMOR 0, else 1;
        // EQUIPMENT, BACKPACK, LOOT are 0, 1, 2.
        renderTabHighlight(graphics, x + 8, y, 178, 2,
                menu.getLeftTab() == PlayerCorpseLootMenu.LeftTab.ARMOR ? 0 : 1);
        renderTabHighlight(graphics, x + 200, y, 178, 3,
                menu.getRightTab() == PlayerCorpseLootMenu.RightTab.EQUIPMENT ? 0
                        : (menu.getRightTab() == PlayerCorpseLootMenu.RightTab.BACKPACK ? 1 : 2));

        if (menu.getLeftTab() == PlayerCorpseLootMenu.LeftTab.ARMOR) {
            renderLeftArmorFrames(graphics, x, y);
        } else {
            // Left Backpack Viewport with Scroll and Locks
            renderViewportFrames(graphics, x + 8, y + 28);
            renderLockOverlays(graphics, x + 8, y + 28, menu.getLeftBackpackCapacity(), menu.getLeftBackpackScrollRow());
            renderScrollbar(graphics, x + 8, y + 28, menu.getLeftBackpackMaxScrollRow(), menu.getLeftBackpackScrollRow(), menu.getLeftBackpackRows());
        }

        // Left Player Inventory (always visible)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int screenX = x + 8 + col * 18;
                int screenY = y + 108 + row * 18;
                blitSlotFrame(graphics, screenX, screenY);
            }
        }
        for (int col = 0; col < 9; col++) {
            int screenX = x + 8 + col * 18;
            // The hotbar sits below the three inventory rows (108 + 54) plus a 4-pixel gap, at y +
            // 166.
            int screenY = y + 108 + 54 + 4;
            blitSlotFrame(graphics, screenX, screenY);
        }

        // Right Content Viewport with Scroll
        if (menu.getRightTab() == PlayerCorpseLootMenu.RightTab.EQUIPMENT) {
            renderRightEquipFrames(graphics, x, y);
        } else if (menu.getRightTab() == PlayerCorpseLootMenu.RightTab.BACKPACK) {
            renderViewportFrames(graphics, x + 200, y + 28);
            renderLockOverlays(graphics, x + 200, y + 28, menu.getRightBackpackCapacity(), menu.getRightBackpackScrollRow());
            renderScrollbar(graphics, x + 200, y + 28, menu.getRightBackpackMaxScrollRow(), menu.getRightBackpackScrollRow(), menu.getRightBackpackRows());
        } else { // LOOT
            // Unlike the backpack views, the loot view draws no lock overlays.
            renderViewportFrames(graphics, x + 200, y + 28);
            renderScrollbar(graphics, x + 200, y + 28, menu.getLootMaxScrollRow(), menu.getLootScrollRow(), menu.getLootRows());
        }
    }

    /**
     * Twelve frames in a 3-wide, 4-tall grid from y + 28, then plate frames in a 2×2 block 82
     * pixels right. The plate loop stops at the smaller of 4 and getPlateCapacity, so capacity 2
     * draws only the top plate row and 0 draws none.
     */
    private void renderLeftArmorFrames(GuiGraphics graphics, int x, int y) {
        int base = 28;
        // Standard 12 equipment slots
        int[][] equipPositions = {
                {0, 0}, {18, 0}, {36, 0},
                {0, 18}, {18, 18}, {36, 18},
                {0, 36}, {18, 36}, {36, 36},
                {0, 54}, {18, 54}, {36, 54}
        };
        for (int[] pos : equipPositions) {
            blitSlotFrame(graphics, x + 8 + pos[0], y + base + pos[1]);
        }

        int[][] platePositions = {
                {82, 0}, {100, 0},
                {82, 18}, {100, 18}
        };
        // Respect plate capacity from menu
        int leftPlateCapacity = m_6262_().getPlateCapacity();
        for (int i = 0; i < platePositions.length && i < leftPlateCapacity; i++) {
            int[] pos = platePositions[i];
            blitSlotFrame(graphics, x + 8 + pos[0], y + base + pos[1]);
        }
    }

    /**
     * Same layout at x + 200, but the plate count comes from getCorpsePlateCapacity instead.
     */
    private void renderRightEquipFrames(GuiGraphics graphics, int x, int y) {
        int base = 28;
        // Standard 12 equipment slots
        int[][] equipPositions = {
                {0, 0}, {18, 0}, {36, 0},
                {0, 18}, {18, 18}, {36, 18},
                {0, 36}, {18, 36}, {36, 36},
                {0, 54}, {18, 54}, {36, 54}
        };
        for (int[] pos : equipPositions) {
            blitSlotFrame(graphics, x + 200 + pos[0], y + base + pos[1]);
        }

        int[][] platePositions = {
                {82, 0}, {100, 0},
                {82, 18}, {100, 18}
        };
        // Respect plate capacity from menu
        int rightPlateCapacity = m_6262_().getCorpsePlateCapacity();
        for (int i = 0; i < platePositions.length && i < rightPlateCapacity; i++) {
            int[] pos = platePositions[i];
            blitSlotFrame(graphics, x + 200 + pos[0], y + base + pos[1]);
        }
    }

    /**
     * Always a fixed 3×9 window of frames; scrolling never moves these frames.
     */
    private void renderViewportFrames(GuiGraphics graphics, int contentLeft, int startY) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                blitSlotFrame(graphics, contentLeft + col * 18, startY + row * 18);
            }
        }
    }

    /**
     * Maps each visible cell to its index in the full grid and locks those at or past capacity.
     * Example: capacity 20, scrollRow 1: row 0 holds 9–17 (open), row 1 holds 18–26 so only 18 and
     * 19 stay open, row 2 (27–35) is all locked.
     */
    private void renderLockOverlays(GuiGraphics graphics, int contentLeft, int startY, int capacity, int scrollRow) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int realIndex = (scrollRow + row) * 9 + col;
                if (realIndex >= capacity) {
                    renderLockOverlay(graphics, contentLeft + col * 18, startY + row * 18);
                }
            }
        }
    }

    /**
     * A half-transparent black square darkens the slot, then the icon is drawn over it with
     * blending on.
     */
    private static void renderLockOverlay(GuiGraphics graphics, int screenX, int screenY) {
        graphics.m_280509_(screenX, screenY, screenX + 16, screenY + 16, 0x80000000);
        RenderSystem.setShaderTexture(0, LOCK_ICON);
        RenderSystem.enableBlend();
        graphics.m_280163_(LOCK_ICON, screenX, screenY, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    /**
     * Returns early when nothing can scroll. Thumb height is the visible share of the 54-pixel
     * track, at least 8; its offset is scrollRow / maxScrollRow of the free track. Example: 6 rows
     * gives 108, thumbH = 54·54/108 = 27; at row 1 of 3, thumbY = 27/3 = 9.
     */
    private void renderScrollbar(GuiGraphics graphics, int viewportLeftScreenX, int viewportTopScreenY,
                                 int maxScrollRow, int scrollRow, int totalRows) {
        if (maxScrollRow <= 0) return;

        int scrollX = viewportLeftScreenX + 162 + 9; // Right side of viewport + gap
        int viewH = 54; // 3 rows * 18
        int totalHeight = totalRows * 18;
        float currentScrollOffs = (float) scrollRow / (float) maxScrollRow;

        // Scroll Track
        graphics.m_280509_(scrollX, viewportTopScreenY, scrollX + 6, viewportTopScreenY + viewH, 0x10000000);

        // Thumb
        int thumbH = Math.max(8, (int) (viewH * ((float) viewH / totalHeight)));
        int thumbY = (int) ((viewH - thumbH) * currentScrollOffs);
        // Keeps the thumb inside the track if scrollRow lies outside 0..maxScrollRow.
        thumbY = Mth.m_14045_(thumbY, 0, viewH - thumbH);

        graphics.m_280509_(scrollX + 1, viewportTopScreenY + thumbY, scrollX + 5, viewportTopScreenY + thumbY + thumbH, 0x40FFFFFF);
    }

    /**
     * Drawn one pixel up and left so a 16-pixel slot at (screenX, screenY) sits inside the 1-pixel
     * border.
     */
    private static void blitSlotFrame(GuiGraphics graphics, int screenX, int screenY) {
        graphics.m_280218_(GENERIC_CONTAINER, screenX - 1, screenY - 1, SLOT_FRAME_U, SLOT_FRAME_V, 18, 18);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Positive delta steps back one row. Hit areas match the drawn viewports: y 28–81 and x
        // 8–169 or 200–361, nine 18-pixel columns. The event is consumed only if the targeted view
        // can scroll; otherwise it goes to the superclass.
        int direction = delta > 0 ? -1 : 1;
        double relativeX = mouseX - f_97735_;
        double relativeY = mouseY - f_97736_;
        boolean inContentRow = relativeY >= 28 && relativeY < 82;
        
        PlayerCorpseLootMenu menu = m_6262_();
        if (inContentRow && menu.getLeftTab() == PlayerCorpseLootMenu.LeftTab.BACKPACK && relativeX >= 8 && relativeX < 170) {
            if (menu.getLeftBackpackMaxScrollRow() > 0) {
                menu.setLeftBackpackScrollRow(menu.getLeftBackpackScrollRow() + direction);
                return true;
            }
        } else if (inContentRow && relativeX >= 200 && relativeX < 362) {
            if (menu.getRightTab() == PlayerCorpseLootMenu.RightTab.BACKPACK) {
                if (menu.getRightBackpackMaxScrollRow() > 0) {
                    menu.setRightBackpackScrollRow(menu.getRightBackpackScrollRow() + direction);
                    return true;
                }
            } else if (menu.getRightTab() == PlayerCorpseLootMenu.RightTab.LOOT) {
                if (menu.getLootMaxScrollRow() > 0) {
                    menu.setLootScrollRow(menu.getLootScrollRow() + direction);
                    return true;
                }
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    protected void m_280003_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY) {
        // No labels are drawn.
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
