// Stand-in for the host: Minecraft's ListTag (a list of tags of one type).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override
    public byte m_7060_() { return 9; }

    /** getElementType: 0 while empty. */
    public byte m_7264_() { return list.isEmpty() ? 0 : type; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    /** getCompound(i): an empty compound when out of range or not a compound. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getDouble(i): 0 unless a double is there. */
    public double m_128772_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof DoubleTag d ? d.m_7061_() : 0; }

    /** getFloat(i): 0 unless a float is there. */
    public float m_128775_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof FloatTag f ? f.m_7057_() : 0; }

    private void checkType(Tag t) {
        // As in vanilla, every element must have the same type.
        if (!list.isEmpty() && t.m_7060_() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public Tag set(int i, Tag t) {
        // A one-element list takes the new type; the game throws when it differs.
        if (list.size() > 1) checkType(t);
        else type = t.m_7060_();
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        checkType(t);
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) { return list.remove(i); }

    @Override
    public int size() { return list.size(); }
}
