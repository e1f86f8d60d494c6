// Stand-in for Minecraft 1.20.1's Entity: position, size, id, UUID, name, tags and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private static int nextId;
    private int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final Set<String> tags = new HashSet<>();
    private final Level level;
    private final String name;
    private double x, y, z;
    public int f_19797_;
    public boolean sprinting;

    public Entity(Level level, String name) { this.level = level; this.name = name; }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public Component m_7755_() { return Component.m_237113_(name); }
    public CompoundTag getPersistentData() { return persistentData; }
    public Set<String> m_19880_() { return tags; }
    /**
     * Always true in this stub, whereas Minecraft's Entity counts as alive until it is removed.
     */
    public boolean m_6084_() { return true; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public double m_20275_(double x, double y, double z) { return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z); }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    /**
     * Every entity gets a 0.6 by 1.8 box here, whereas Minecraft sizes it by entity type.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
}
