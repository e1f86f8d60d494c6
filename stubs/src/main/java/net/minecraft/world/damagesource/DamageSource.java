// Stand-in for Minecraft 1.20.1's DamageSource: the entity that dealt the damage and the one behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity direct, causing;

    public DamageSource(Entity direct, Entity causing) { this.direct = direct; this.causing = causing; }

    public Entity m_7640_() { return direct; }
    public Entity m_7639_() { return causing; }
}
