// Stand-in for the host: Minecraft's FloatTag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super(v); }

    /** valueOf */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }

    @Override
    public byte m_7060_() { return 5; }
}
