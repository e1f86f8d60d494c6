// Stand-in for Minecraft 1.20.1's CompoundTag: named values, read back with the game's defaults when absent.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    private <T> T read(String key, Class<T> type, T fallback) { Object value = tags.get(key); return type.isInstance(value) ? type.cast(value) : fallback; }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public void m_128473_(String key) { tags.remove(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public void m_128359_(String key, String value) { tags.put(key, value); }
    public String m_128461_(String key) { return read(key, String.class, ""); }
    public void m_128379_(String key, boolean value) { tags.put(key, value); }
    public boolean m_128471_(String key) { return read(key, Boolean.class, false); }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    /**
     * Reads only a value stored as an int, whereas Minecraft's getter also converts other numeric
     * tags such as a long.
     */
    public int m_128451_(String key) { return read(key, Integer.class, 0); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public long m_128454_(String key) { return read(key, Long.class, 0L); }
    public void m_128350_(String key, float value) { tags.put(key, value); }
    public void m_128362_(String key, UUID value) { tags.put(key, value); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof UUID; }
    /**
     * An absent UUID gives null here, where Minecraft throws.
     */
    public UUID m_128342_(String key) { return read(key, UUID.class, null); }
    public void m_128391_(CompoundTag other) { tags.putAll(other.tags); }
    public CompoundTag m_6426_() { CompoundTag copy = new CompoundTag(); copy.m_128391_(this); return copy; }
    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
