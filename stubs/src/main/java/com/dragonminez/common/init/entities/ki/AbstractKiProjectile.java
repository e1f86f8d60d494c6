// Stand-in for DragonMineZ's ki projectile: an entity with an owner and a block-destruction switch.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractKiProjectile extends Entity {
    private final Entity owner;
    private boolean blockDestruction = true;

    public AbstractKiProjectile(Level level, Entity owner) { super(level, "Ki Blast"); this.owner = owner; }

    public Entity getOwner() { return owner; }
    public void setBlockDestructionEnabled(boolean enabled) { blockDestruction = enabled; }
    public boolean isBlockDestructionEnabled() { return blockDestruction; }
}
