// Stand-in for Minecraft 1.20.1's Explosion: the entity that set it off.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity direct;

    public Explosion(Entity direct) { this.direct = direct; }

    public Entity m_253049_() { return direct; }
}
