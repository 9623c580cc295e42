// Stand-in for the host: Minecraft's player Inventory (36 main slots, 4 armour, 1 off hand; slots 0-40).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected: the hotbar stack in the main hand. */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /** getArmor(0 feet .. 3 head) */
    public ItemStack m_36052_(int slot) { return f_35975_.get(slot); }

    /** getFreeSlot: first empty main slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** add: fills stacks of the same item first (selected slot, off hand, main slots), then empty
     *  main slots; the given stack shrinks by what went in. A creative player swallows the rest. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (stack.m_41753_()) {
            merge(m_36056_(), stack);
            merge(f_35976_.get(0), stack);
            for (ItemStack s : f_35974_) merge(s, stack);
        }
        for (int free; !stack.m_41619_() && (free = m_36062_()) >= 0; ) {
            int n = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
            f_35974_.set(free, stack.m_255036_(n));
            stack.m_41774_(n);
        }
        // The game swallows the rest for a creative player even when part of the stack fitted;
        // here only when nothing did.
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        if (stack.m_41613_() != before) m_6596_();
        return stack.m_41613_() < before;
    }

    private void merge(ItemStack into, ItemStack stack) {
        if (stack.m_41619_() || into.m_41619_() || !ItemStack.m_150942_(into, stack)) return;
        int n = Math.min(stack.m_41613_(), Math.min(into.m_41741_(), m_6893_()) - into.m_41613_());
        if (n > 0) {
            into.m_41769_(n);
            stack.m_41774_(n);
        }
    }

    /** dropAll: every stack leaves as an item entity (death without keepInventory). */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) {
                    f_35978_.m_7197_(list.get(i), true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** save: each stack that is not empty, with its container slot. */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            // The game saves armour as slots 100-103 and the off hand as 150; here they are 36-40,
            // so the two formats do not interchange.
            tag.m_128344_("Slot", (byte) i);
            list.add(m_8020_(i).m_41739_(tag));
        }
        return list;
    }

    /** load: the inventory is emptied, then each saved stack goes back to its slot. */
    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) m_6836_(list.m_128728_(i).m_128445_("Slot") & 255, ItemStack.m_41712_(list.m_128728_(i)));
    }

    // Container: slot i walks the main items, then armour, then the off hand

    private NonNullList<ItemStack> listOf(int[] index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    @Override
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = listOf(i);
        return list == null ? ItemStack.f_41583_ : list.get(i[0]);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        int[] i = {index};
        NonNullList<ItemStack> list = listOf(i);
        if (list == null || list.get(i[0]).m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = list.get(i[0]).m_41620_(count);
        if (list.get(i[0]).m_41619_()) list.set(i[0], ItemStack.f_41583_);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = listOf(i);
        if (list == null) return ItemStack.f_41583_;
        ItemStack taken = list.get(i[0]);
        list.set(i[0], ItemStack.f_41583_);
        return taken;
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        int[] i = {index};
        NonNullList<ItemStack> list = listOf(i);
        if (list != null) list.set(i[0], stack);
    }

    /** setChanged: the game counts changes for its client sync; the stand-in syncs menus instead. */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0; }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
