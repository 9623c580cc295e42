// Stand-in for the host: Minecraft's AttributeMap (an entity's attribute values, read from its type's supplier).
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap {
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getValue */
    public double m_22181_(Attribute a) {
        // Ignores modifiers, unlike the game.
        return supplier.m_22245_(a);
    }
}
