// Stand-in for the host: Minecraft's AttributeMap (an entity's attribute instances, made from its type's supplier).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance: null when the entity's type has no such attribute. */
    public AttributeInstance m_22146_(Attribute a) {
        return instances.computeIfAbsent(a, supplier::m_22250_);
    }

    /** getValue */
    public double m_22181_(Attribute a) {
        AttributeInstance inst = instances.get(a);
        return inst != null ? inst.m_22135_() : supplier.m_22245_(a);
    }
}
