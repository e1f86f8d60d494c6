// Stand-in for Minecraft 1.20.1's LookControl: keeps what the mob looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public Entity lookingAt;

    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) { lookingAt = entity; }
}
