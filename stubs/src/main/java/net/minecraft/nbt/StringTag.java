// Stand-in for the host: Minecraft's StringTag.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    /** valueOf */
    public static StringTag m_129297_(String v) { return new StringTag(v); }

    /** getAsString */
    public String m_7916_() { return value; }

    @Override
    public byte m_7060_() { return 8; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Adds double quotes but escapes nothing, while the game escapes quotes and backslashes.
     */
    @Override
    public String toString() { return '"' + value + '"'; }
}
