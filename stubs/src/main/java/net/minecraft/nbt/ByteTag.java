// Stand-in for the host: Minecraft's ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super(v); }

    /** valueOf */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }

    @Override
    public byte m_7060_() { return 1; }
}
