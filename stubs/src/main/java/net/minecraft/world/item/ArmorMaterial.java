// Stand-in for the host: Minecraft's ArmorMaterial (only what ArmorItem reads).
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getDurabilityForType */
    int m_266425_(ArmorItem.Type type);

    /** getName */
    String m_6082_();
}
