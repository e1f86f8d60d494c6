// Stand-in for Minecraft 1.20.1's LivingEntity: health, hands, and hurt posting Forge's attack and hurt events.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private float health = 20F;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public LivingEntity(Level level, String name) { super(level, name); }

    public float m_21223_() { return health; }
    public float m_21233_() { return 20F; }
    public void m_21153_(float health) { this.health = Math.max(0F, Math.min(health, m_21233_())); }
    @Override public boolean m_6084_() { return health > 0F; }
    public boolean m_6162_() { return false; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    /**
     * Does nothing here, whereas Minecraft starts the arm swing.
     */
    public void m_6674_(InteractionHand hand) {}

    /**
     * Skips Minecraft's invulnerability, armour and cooldown handling, so after the two events the
     * full amount comes off health.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        m_21153_(health - hurt.getAmount());
        return true;
    }
}
