// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a first-in-first-out buffer of the values written.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    private FriendlyByteBuf write(Object value) { values.add(value); return this; }
    public FriendlyByteBuf writeInt(int value) { return write(value); }
    /**
     * A read of the wrong type throws ClassCastException here, whereas Minecraft's byte buffer
     * just reads the next bytes.
     */
    public int readInt() { return (Integer) values.remove(); }
    public FriendlyByteBuf writeFloat(float value) { return write(value); }
    public float readFloat() { return (Float) values.remove(); }
    public FriendlyByteBuf m_130070_(String value) { return write(value); }
    public String m_130277_() { return (String) values.remove(); }
    public FriendlyByteBuf m_130079_(CompoundTag tag) { return write(tag.m_6426_()); }
    public CompoundTag m_130260_() { return (CompoundTag) values.remove(); }
}
