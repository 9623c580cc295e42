// Stand-in for the host: Minecraft's NumericTag (base of the number tags).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected final Number value;

    protected NumericTag(Number value) { this.value = value; }

    /** getAsLong */
    public long m_7046_() { return value.longValue(); }
    /** getAsInt */
    public int m_7047_() { return value.intValue(); }
    /** getAsByte */
    public byte m_7063_() { return value.byteValue(); }
    /** getAsDouble */
    public double m_7061_() { return value.doubleValue(); }
    /** getAsFloat */
    public float m_7057_() { return value.floatValue(); }

    @Override
    public Tag m_6426_() { return this; } // immutable

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag t && t.m_7060_() == m_7060_() && t.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Gives the bare number without the game's SNBT suffix, so a byte 1 prints 1, not 1b.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
