// Stand-in for Minecraft 1.20.1's ServerLevel: entities by UUID, and village areas that the host sets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    public final List<AABB> villages = new ArrayList<>();

    public ServerLevel() { super(false); }

    public boolean m_8802_(BlockPos pos) { return villages.stream().anyMatch(v -> v.m_82393_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())); }
    public Entity m_8791_(UUID uuid) { return entities.stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null); }
}
