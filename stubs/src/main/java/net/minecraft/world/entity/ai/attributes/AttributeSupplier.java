// Stand-in for the host: Minecraft's AttributeSupplier (the attributes and base values of an entity type).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) {
        this.bases = Map.copyOf(bases);
    }

    /** builder */
    public static Builder m_22244_() { return new Builder(); }

    /** getValue: an attribute the type lacks is an error, as in the game. */
    public double m_22245_(Attribute a) {
        Double base = bases.get(a);
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + a.m_22087_());
        return a.m_6740_(base);
    }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        /** add(attribute): at its default value */
        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }

        /** add(attribute, base) */
        public Builder m_22268_(Attribute a, double base) {
            // Unlike the game, adding after build does not throw.
            bases.put(a, base);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
