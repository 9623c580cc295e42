// Stand-in for the host: Minecraft's AbstractContainerMenu (slots, clicks, shift-click moves, sync to the client menu).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.Connections;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keeps only slots and the carried stack, with no data slots, slot listeners or remote-state
 * tracking, unlike Minecraft's menu. Drag-splitting, number-key swaps, cloning, throwing and
 * double-click collecting are all dropped silently rather than handled.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click on a slot; empty means nothing (more) moved. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** getCarried */
    public ItemStack m_142621_() { return carried; }

    /** setCarried */
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** clicked: a mouse click on slotId (-999 = outside the panel). Only PICKUP and QUICK_MOVE do anything here. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if ((type != ClickType.PICKUP && type != ClickType.QUICK_MOVE) || (button != 0 && button != 1)) return;
        boolean primary = button == 0;
        if (slotId == -999) {
            if (!carried.m_41619_()) {
                if (primary) {
                    player.m_36176_(carried, true);
                    carried = ItemStack.f_41583_;
                } else {
                    player.m_36176_(carried.m_41620_(1), true);
                }
            }
        } else if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            // As vanilla: repeat while something moves and the slot still holds the same item.
            for (ItemStack moved = m_7648_(player, slotId);
                 !moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved);
                 moved = m_7648_(player, slotId)) {
            }
        } else {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack inSlot = slot.m_7993_();
            ItemStack held = carried;
            if (inSlot.m_41619_()) {
                if (!held.m_41619_()) carried = slot.m_150656_(held, primary ? held.m_41613_() : 1);
            } else if (slot.m_8010_(player)) {
                if (held.m_41619_()) {
                    int n = primary ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                    Optional<ItemStack> taken = slot.m_150641_(n, Integer.MAX_VALUE, player);
                    taken.ifPresent(s -> {
                        carried = s;
                        slot.m_142406_(player, s);
                    });
                } else if (slot.m_5857_(held)) {
                    if (ItemStack.m_150942_(inSlot, held)) {
                        carried = slot.m_150656_(held, primary ? held.m_41613_() : 1);
                    } else if (held.m_41613_() <= slot.m_5866_(held)) {
                        carried = inSlot;
                        slot.m_5852_(held);
                    }
                } else if (ItemStack.m_150942_(inSlot, held)) {
                    Optional<ItemStack> taken = slot.m_150641_(inSlot.m_41613_(), held.m_41741_() - held.m_41613_(), player);
                    taken.ifPresent(s -> {
                        held.m_41769_(s.m_41613_());
                        slot.m_142406_(player, s);
                    });
                }
            }
            slot.m_6654_();
        }
    }

    /**
     * moveItemStackTo, as vanilla: first merge into matching stacks in [start, end), then fill the
     * first empty slot that accepts the stack. Walks backwards when reverse is set.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int total = here.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            for (i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /**
     * broadcastChanges: the stand-in's packet path. When a server player has this menu open and
     * their client shows the menu with the same id, every slot (and the carried stack) that
     * differs is copied over, as the set-slot packets do.
     */
    public void m_38946_() {
        ServerPlayer owner = owner();
        Minecraft mc = owner == null ? null : Connections.clientOf(owner.m_20148_());
        if (mc == null || mc.f_91074_ == null) return;
        AbstractContainerMenu remote = mc.f_91074_.f_36096_;
        if (remote == null || remote == this || remote.f_38840_ != f_38840_) return;
        Minecraft.runAs(mc, () -> {
            for (int i = 0; i < Math.min(f_38839_.size(), remote.f_38839_.size()); i++) {
                ItemStack s = f_38839_.get(i).m_7993_();
                if (!ItemStack.m_41728_(remote.f_38839_.get(i).m_7993_(), s)) remote.f_38839_.get(i).m_5852_(s.m_41777_());
            }
            if (!ItemStack.m_41728_(remote.carried, carried)) remote.carried = carried.m_41777_();
        });
    }

    private ServerPlayer owner() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.f_36096_ == this || p.f_36095_ == this) return p;
        }
        return null;
    }

    /** removed: on the server the carried stack goes back to the player (or is dropped). */
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            if (player.m_6084_()) player.m_150109_().m_36054_(carried);
            if (!carried.m_41619_()) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }
}
