/*
 * Shields the area around villagers' home positions from ki attacks fired by those villagers. A
 * projectile launched by a villager standing within the protection radius of its home gets the
 * SAFE_VILLAGE_KI flag in its persistent data and has block destruction turned off, either through
 * markIfVillageProtected or when it joins the level. The attack and explosion handlers read that
 * flag back from the damaging entity, so the flag must be set before the projectile hits anything.
 */
package com.example.villagerreplacer.event;

import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.example.villagerreplacer.data.NpcGameplayConfig;
import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerCombatType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillageKiProtectionEvents {

    /**
     * Persistent-data key; only a true value marks a projectile as village-safe.
     */
    public static final String SAFE_VILLAGE_KI = "dmz_safe_village_ki";
    /**
     * Compared squared, so the limit is 256 * 256 = 65536.
     */
    private static final int VILLAGE_PROTECTION_RADIUS = 256;

    private VillageKiProtectionEvents() {
    }

    /**
     * A null villager or one without a home is never inside. For dx = 200 and dz = 150 the sum is
     * 40000 + 22500 = 62500, which is within 65536, so the result is true.
     */
    public static boolean isInsideHomeVillage(Villager villager) {
        if (villager == null || !VillagerCivilizationData.hasHome(villager)) {
            return false;
        }

        BlockPos home = VillagerCivilizationData.getHome(villager);
        BlockPos here = villager.m_20183_();
        // Long arithmetic keeps the squares from overflowing int for distant coordinates.
        long dx = (long) here.m_123341_() - home.m_123341_();
        long dz = (long) here.m_123343_() - home.m_123343_();

        return dx * dx + dz * dz <= (long) VILLAGE_PROTECTION_RADIUS * VILLAGE_PROTECTION_RADIUS;
    }

    /**
     * Players and THUG villagers stay valid targets; every other entity, including ordinary
     * villagers, is shielded.
     */
    public static boolean isAllowedVillageKiTarget(Entity entity) {
        return entity instanceof Player
                || (entity instanceof Villager villager && VillagerCombatData.getType(villager) == VillagerCombatType.THUG);
    }

    /**
     * Returns true at the first nearby villager whose home lies within the radius of pos; a null
     * level or pos gives false.
     */
    private static boolean isInsideAnyVillageProtection(Level level, BlockPos pos) {
        if (level == null || pos == null) {
            return false;
        }

        for (Villager villager : level.m_45976_(
                Villager.class,
                new AABB(pos).m_82377_(VILLAGE_PROTECTION_RADIUS + 64.0D, 384.0D, VILLAGE_PROTECTION_RADIUS + 64.0D)
        )) {
            if (!VillagerCivilizationData.hasHome(villager)) {
                continue;
            }

            BlockPos home = VillagerCivilizationData.getHome(villager);
            long dx = (long) pos.m_123341_() - home.m_123341_();
            long dz = (long) pos.m_123343_() - home.m_123343_();

            if (dx * dx + dz * dz <= (long) VILLAGE_PROTECTION_RADIUS * VILLAGE_PROTECTION_RADIUS) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing for a null projectile or a shooter that is not inside its home village.
     */
    public static void markIfVillageProtected(Villager shooter, Entity projectile) {
        if (projectile == null || !isInsideHomeVillage(shooter)) {
            return;
        }

        projectile.getPersistentData().m_128379_(SAFE_VILLAGE_KI, true);

        if (projectile instanceof AbstractKiProjectile ki) {
            ki.setBlockDestructionEnabled(false);
        }
    }

    @SubscribeEvent
    public static void disableDirectKiDestruction(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof AbstractKiProjectile ki)) {
            return;
        }

        Entity owner = ki.getOwner();
        // The owner's position is checked when the projectile joins, not when it fires.
        if (owner instanceof Villager shooter && isInsideHomeVillage(shooter)) {
            ki.setBlockDestructionEnabled(false);
            ki.getPersistentData().m_128379_(SAFE_VILLAGE_KI, true);
            return;
        }

        // A projectile flagged earlier, for example by markIfVillageProtected, keeps destruction
        // off even if its owner no longer qualifies.
        if (ki.getPersistentData().m_128471_(SAFE_VILLAGE_KI)) {
            ki.setBlockDestructionEnabled(false);
        }
    }

    private static boolean isProtectedKiSource(DamageSource source) {
        // The flag is read from the direct damaging entity, so the projectile decides, not the
        // shooter.
        Entity direct = source.m_7640_();
        return direct != null && direct.getPersistentData().m_128471_(SAFE_VILLAGE_KI);
    }

    @SubscribeEvent
    public static void preventFriendlyKiDamage(LivingAttackEvent event) {
        if (isProtectedKiSource(event.getSource()) && !isAllowedVillageKiTarget(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void protectVillageFromKiExplosion(ExplosionEvent.Detonate event) {
        Explosion explosion = event.getExplosion();

        // This applies to every explosion, not only ki ones, and runs before the flag check.
        event.getAffectedBlocks().removeIf(pos -> isInsideAnyVillageProtection(event.getLevel(), pos));

        Entity direct = explosion.m_253049_();
        if (direct != null && direct.getPersistentData().m_128471_(SAFE_VILLAGE_KI)) {
            // With griefing allowed, flagged explosions still break blocks outside any village
            // radius.
            if (!NpcGameplayConfig.get().allowNpcGriefing) {
                event.getAffectedBlocks().clear();
            }

            // Flagged explosions only affect players and thugs.
            event.getAffectedEntities().removeIf(entity -> !isAllowedVillageKiTarget(entity));
        }
    }
}
