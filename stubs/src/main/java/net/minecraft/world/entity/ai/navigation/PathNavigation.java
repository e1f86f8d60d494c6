// Stand-in for Minecraft 1.20.1's PathNavigation: with no pathfinding, a mob arrives at its target at once.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) { mob.m_6034_(x, y, z); return true; }
    public void m_26573_() {}
}
