// Stand-in for the host: the game's packet buffer. It is a real netty heap buffer (the plain read/write
// methods come from netty) plus the game's encodings under their SRG names.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /** Starts with a copy of the source's readable bytes (the game wraps the source instead; reads behave the same). */
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(64, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    /** writeVarInt: 7 bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    /** writeEnum: the ordinal as a varint. */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeUtf: varint byte length, then UTF-8. */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The game also rejects strings over 32767 characters and throws EncoderException.
        if (bytes.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded)");
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        int len = m_130242_();
        // The game also rejects strings over 32767 characters and throws DecoderException.
        if (len < 0 || len > readableBytes()) throw new IllegalStateException("Bad string length " + len);
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        skipBytes(len);
        return s;
    }

    /** writeNbt: the compound in the game's binary NBT form (type 10, empty name, payload); null as a lone 0. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return (FriendlyByteBuf) writeByte(0);
        writeByte(10);
        // The game writes NBT names, keys and strings with a two-byte length in modified UTF-8,
        // not this varint form.
        m_130070_("");
        writeTag(tag);
        return this;
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        // The game caps a compound it reads at 2097152 bytes, while nothing is counted here.
        byte type = readByte();
        if (type == 0) return null;
        if (type != 10) throw new IllegalStateException("Root tag must be a compound, was " + type);
        m_130277_();
        return (CompoundTag) readTag(type);
    }

    /** writeItem: presence flag, then the stack saved as NBT (item id, count and tag). */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        // The game writes the item's registry id as a varint, the count as one byte, then only the
        // share tag.
        return stack.m_41619_() ? this : m_130079_(stack.m_41739_(new CompoundTag()));
    }

    /** readItem */
    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }

    private void writeTag(Tag t) {
        switch (t.m_7060_()) {
            case 1 -> writeByte(((NumericTag) t).m_7063_());
            case 3 -> writeInt(((NumericTag) t).m_7047_());
            case 4 -> writeLong(((NumericTag) t).m_7046_());
            case 5 -> writeFloat(((NumericTag) t).m_7057_());
            case 6 -> writeDouble(((NumericTag) t).m_7061_());
            case 8 -> m_130070_(((StringTag) t).m_7916_());
            case 9 -> {
                ListTag list = (ListTag) t;
                writeByte(list.m_7264_());
                writeInt(list.size());
                for (Tag e : list) writeTag(e);
            }
            case 10 -> {
                CompoundTag c = (CompoundTag) t;
                for (String key : c.m_128431_()) {
                    Tag v = c.m_128423_(key);
                    writeByte(v.m_7060_());
                    m_130070_(key);
                    writeTag(v);
                }
                writeByte(0);
            }
            case 11 -> {
                int[] a = ((IntArrayTag) t).m_128648_();
                writeInt(a.length);
                for (int v : a) writeInt(v);
            }
            // The game also supports types 2, 7 and 12 (short, byte array, long array).
            default -> throw new IllegalArgumentException("Unsupported NBT type " + t.m_7060_());
        }
    }

    private Tag readTag(byte type) {
        return switch (type) {
            case 1 -> ByteTag.m_128266_(readByte());
            case 3 -> IntTag.m_128679_(readInt());
            case 4 -> LongTag.m_128882_(readLong());
            case 5 -> FloatTag.m_128566_(readFloat());
            case 6 -> DoubleTag.m_128500_(readDouble());
            case 8 -> StringTag.m_129297_(m_130277_());
            case 9 -> {
                byte elementType = readByte();
                ListTag list = new ListTag();
                for (int i = readInt(); i > 0; i--) list.add(readTag(elementType));
                yield list;
            }
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = readByte()) != 0; ) {
                    String key = m_130277_();
                    c.m_128365_(key, readTag(t));
                }
                yield c;
            }
            case 11 -> {
                int[] a = new int[readInt()];
                for (int i = 0; i < a.length; i++) a[i] = readInt();
                yield new IntArrayTag(a);
            }
            default -> throw new IllegalStateException("Unknown NBT type " + type);
        };
    }
}
