// Stand-in for the host: Minecraft's Attribute (a named value with a default and a valid range).
package net.minecraft.world.entity.ai.attributes;

/**
 * Unlike the game's plain Attribute, this clamps.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue */
    public double m_22082_() { return defaultValue; }

    /** sanitizeValue: NaN becomes the minimum, anything else is clamped. */
    public double m_6740_(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }

    /** getDescriptionId */
    public String m_22087_() { return descriptionId; }
}
