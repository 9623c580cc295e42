/*
 * Shows a small centered panel with one button that flips the client's manual-pickup flag and one
 * that calls m_7379_. A toggle updates the static ClientSettings flag, sends the new mode to the
 * server and relabels the button from that flag.
 */
package com.mivalio.BlockZ.client.gui;

import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.client.gui.widget.DayZTextButton;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.SetPickupModeC2S;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SettingsScreen extends Screen {
    private static final int PANEL_WIDTH = 200;
    private static final int PANEL_HEIGHT = 70;

    /**
     * Kept so togglePickupMode can relabel it after each click.
     */
    private DayZTextButton pickupModeButton;

    public SettingsScreen() {
        super(Component.m_237115_("tab.warmc.settings"));
    }

    @Override
    protected void m_7856_() {
        // Example: f_96543_ = 480 gives panelX = (480 − 200) / 2 = 140. m_88315_ repeats this
        // math, so panel and buttons line up.
        int panelX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelY = (this.f_96544_ - PANEL_HEIGHT) / 2;

        this.pickupModeButton = new DayZTextButton(panelX + 10, panelY + 30, PANEL_WIDTH - 20, 20,
                pickupModeLabel(),
                b -> togglePickupMode(), 1, 1.0F);
        this.m_142416_(pickupModeButton);

        // 24 above the bottom leaves a 4-pixel margin under the 20-pixel button.
        this.m_142416_(new DayZTextButton(panelX + 10, panelY + PANEL_HEIGHT - 24, PANEL_WIDTH - 20, 20,
                Component.m_237115_("gui.done"),
                b -> this.m_7379_(), 1, 1.0F));
    }

    private Component pickupModeLabel() {
        String stateKey = ClientSettings.manualPickupEnabled
                ? "tab.warmc.pickup_manual"
                : "tab.warmc.pickup_automatic";
        return Component.m_237110_("tab.warmc.pickup_mode", Component.m_237115_(stateKey));
    }

    private void togglePickupMode() {
        // Flipped first so both the packet and the new label carry the new value.
        ClientSettings.manualPickupEnabled = !ClientSettings.manualPickupEnabled;
        NetworkHandler.CHANNEL.sendToServer(new SetPickupModeC2S(ClientSettings.manualPickupEnabled));
        pickupModeButton.m_93666_(pickupModeLabel());
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // Panel and title are drawn before super, so the superclass's widgets land on top.
        int panelX = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelY = (this.f_96544_ - PANEL_HEIGHT) / 2;

        graphics.m_280509_(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xC0101010);
        graphics.m_280509_(panelX, panelY, panelX + PANEL_WIDTH, panelY + 1, 0xFFFFFFFF);
        graphics.m_280509_(panelX, panelY + PANEL_HEIGHT - 1, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFFFFFFFF);
        graphics.m_280509_(panelX, panelY, panelX + 1, panelY + PANEL_HEIGHT, 0xFFFFFFFF);
        graphics.m_280509_(panelX + PANEL_WIDTH - 1, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xFFFFFFFF);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 10, 0xFFFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
