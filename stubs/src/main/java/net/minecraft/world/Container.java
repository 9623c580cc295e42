// Stand-in for the host: Minecraft's Container (a fixed-size list of item stacks).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int index);

    /** removeItem: split up to count off the stack at index. */
    ItemStack m_7407_(int index, int count);

    /** removeItemNoUpdate: take the whole stack out. */
    ItemStack m_8016_(int index);

    void m_6836_(int index, ItemStack stack);

    void m_6596_();

    boolean m_6542_(Player player);

    void m_6211_();

    default int m_6893_() { return 64; }

    default void m_5856_(Player player) {}

    default void m_5785_(Player player) {}
}
