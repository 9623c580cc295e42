// Stand-in for the host: Minecraft's SimpleContainer.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return size; }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int index) {
        return index >= 0 && index < size ? items.get(index) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack s = m_8020_(index);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack r = s.m_41620_(count);
        m_6596_();
        return r;
    }

    @Override
    public ItemStack m_8016_(int index) {
        ItemStack s = m_8020_(index);
        if (s.m_41619_()) return ItemStack.f_41583_;
        items.set(index, ItemStack.f_41583_);
        return s;
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        items.set(index, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    /**
     * Does nothing in this stub, while vanilla's setChanged calls each listener added through
     * addListener, so no change notice leaves this container.
     */
    @Override
    public void m_6596_() {}

    @Override
    public boolean m_6542_(Player player) { return true; }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    /** removeAllItems: the non-empty stacks, then everything cleared. */
    public List<ItemStack> m_19195_() {
        List<ItemStack> out = items.stream().filter(s -> !s.m_41619_()).toList();
        m_6211_();
        return out;
    }
}
