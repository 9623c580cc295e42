/*
 * Lays out a Container as a nine-wide grid above the player's three inventory rows and hotbar,
 * pushing the player rows down by the container's row count. fromNetwork reads an entity id and
 * uses that entity if it is a Container, or an empty 27-slot one if not. Shift-clicks move stacks
 * between the container range and the player range.
 */
package com.mivalio.BlockZ.menu;

import com.mivalio.BlockZ.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CorpseLootMenu extends AbstractContainerMenu {
    public static final int GRID_COLS = 9;

    private final Container container;
    private final int containerRows;

    public CorpseLootMenu(int containerId, Inventory playerInv, Container container) {
        super(ModMenus.CORPSE_LOOT.get(), containerId);
        this.container = container;

        int slots = container.m_6643_();
        // Rounds up to whole rows and keeps at least one: 27 slots give 3 rows, 10 give 2, and 0
        // still gives 1.
        this.containerRows = Math.max(1, (int) Math.ceil(slots / (double) GRID_COLS));

        container.m_5856_(playerInv.f_35978_);

        for (int i = 0; i < slots; i++) {
            int row = i / GRID_COLS;
            int col = i % GRID_COLS;
            this.m_38897_(new Slot(container, i, 8 + col * 18, 18 + row * 18));
        }

        // With 3 container rows the player grid starts at y=18+54+14=86 and the hotbar at
        // 86+58=144; player indices 9..35 fill the grid and 0..8 the hotbar.
        int invTop = 18 + containerRows * 18 + 14;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, invTop + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, invTop + 54 + 4));
        }
    }

    public static CorpseLootMenu fromNetwork(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        int entityId = buf.readInt();

        Container container = resolveContainer(playerInv, entityId);
        return new CorpseLootMenu(containerId, playerInv, container);
    }

    private static Container resolveContainer(Inventory playerInv, int entityId) {
        if (playerInv.f_35978_.m_9236_() != null) {
            Entity entity = playerInv.f_35978_.m_9236_().m_6815_(entityId);
            if (entity instanceof Container c) {
                return c;
            }
        }
        // Any failed lookup falls back to this throwaway 27-slot container, so the menu still
        // opens with three empty rows.
        return new SimpleContainer(27);
    }

    public int getContainerRows() {
        return containerRows;
    }

    public int getContainerSlotCount() {
        return container.m_6643_();
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();

        int containerSize = container.m_6643_();

        // Indices below containerSize are container slots and go to the player range, filled from
        // its end; all other slots go to the container range. If m_38903_ returns false, the empty
        // stack is returned and the slot is left alone.
        if (index < containerSize) {
            if (!this.m_38903_(sourceStack, containerSize, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!this.m_38903_(sourceStack, 0, containerSize, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        return copy;
    }
}
