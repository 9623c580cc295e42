// Stand-in for the host: Minecraft's IntTag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super(v); }

    /** valueOf */
    public static IntTag m_128679_(int v) { return new IntTag(v); }

    @Override
    public byte m_7060_() { return 3; }
}
