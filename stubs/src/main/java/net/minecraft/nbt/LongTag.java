// Stand-in for the host: Minecraft's LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long v) { super(v); }

    /** valueOf */
    public static LongTag m_128882_(long v) { return new LongTag(v); }

    @Override
    public byte m_7060_() { return 4; }
}
