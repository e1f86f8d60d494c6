// Stand-in for Minecraft 1.20.1's Mob: navigation, look control and target.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(Level level, String name) { super(level, name); }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    /**
     * Just stores the target, whereas Forge's Mob first posts a cancelable target-change event.
     */
    public void m_6710_(LivingEntity target) { this.target = target; }
    public LivingEntity m_5448_() { return target; }
}
