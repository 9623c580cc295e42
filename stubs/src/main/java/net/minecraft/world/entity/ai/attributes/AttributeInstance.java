// Stand-in for the host: Minecraft's AttributeInstance (one entity's value of an attribute; no modifiers are modelled).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getAttribute */
    public Attribute m_22099_() { return attribute; }

    /** getBaseValue / setBaseValue */
    public double m_22115_() { return baseValue; }
    public void m_22100_(double v) { baseValue = v; }

    /** getValue */
    public double m_22135_() { return attribute.m_6740_(baseValue); }
}
