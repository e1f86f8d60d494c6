/*
 * Checks how the mod's handlers treat ki fired by a villager near its home, using a world that
 * supplies the level, the shooting guard, a judge, a player and a villager tagged as a thug.
 * blast() adds each projectile through the level, so the join event reaches the mod.
 * markIfVillageProtected is also called directly on projectiles that are never added. Explosions
 * are posted straight to the Forge bus with mutable block and entity lists that the handlers
 * prune.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.*;

import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.example.villagerreplacer.data.NpcGameplayConfig;
import com.example.villagerreplacer.event.VillageKiProtectionEvents;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;
import org.junit.jupiter.api.Test;
import standin.Example;

class VillageKiProtectionTest {
    final Example world = new Example();
    final Villager shooter = world.guard, thug = world.villager("Thug Rok", null, 2, 2);
    final BlockPos village = new BlockPos(100, 64, 0), wild = new BlockPos(400, 64, 0);

    /**
     * The THUG combat type is what the first and third tests expect to keep this villager hittable
     * by protected ki.
     */
    VillageKiProtectionTest() { thug.getPersistentData().m_128359_("dmz_combat_type", "THUG"); }

    AbstractKiProjectile blast() {
        AbstractKiProjectile ki = new AbstractKiProjectile(world.level, shooter);
        world.level.m_7967_(ki);
        return ki;
    }

    boolean flagged(Entity entity) { return entity.getPersistentData().m_128471_(VillageKiProtectionEvents.SAFE_VILLAGE_KI); }

    @Test
    void kiOfAVillagerAtHomeSparesBlocksAndFriendsButNotPlayersOrThugs() {
        AbstractKiProjectile ki = blast();
        assertFalse(ki.isBlockDestructionEnabled());
        DamageSource source = new DamageSource(ki, shooter);
        // A false result means a handler cancelled the attack or hurt event for the judge.
        assertFalse(world.judge.m_6469_(source, 4F));
        assertTrue(thug.m_6469_(source, 4F));
        assertTrue(world.player.m_6469_(source, 4F));
    }

    @Test
    void kiOfAVillagerOutsideTheRadiusOfItsHomeIsNotProtected() {
        // The test treats 256 blocks past x -6 as still inside the home radius and 257 as outside
        // it.
        shooter.m_6021_(-6 + 256, 64, 0);
        AbstractKiProjectile marked = new AbstractKiProjectile(world.level, shooter);
        VillageKiProtectionEvents.markIfVillageProtected(shooter, marked);
        assertTrue(flagged(marked));
        shooter.m_6021_(-6 + 257, 64, 0);
        AbstractKiProjectile ki = blast(), unmarked = new AbstractKiProjectile(world.level, shooter);
        assertTrue(ki.isBlockDestructionEnabled());
        assertFalse(flagged(ki));
        VillageKiProtectionEvents.markIfVillageProtected(shooter, unmarked);
        assertFalse(flagged(unmarked));
    }

    List<BlockPos> detonate(Entity source, List<Entity> hit) {
        // The list must be mutable, because the handlers remove the blocks they spare and the
        // caller reads what is left.
        List<BlockPos> blocks = new ArrayList<>(List.of(village, wild));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(world.level, new Explosion(source), blocks, hit));
        return blocks;
    }

    @Test
    void explosionsKeepVillageBlocksAndFlaggedOnesEverythingButPlayersAndThugs() {
        // An explosion with no source entity still loses only the village block.
        assertEquals(List.of(wild), detonate(null, new ArrayList<>()));
        List<Entity> hit = new ArrayList<>(List.of(world.player, world.judge, thug));
        // A protected blast keeps both blocks and drops the judge from the hit list, but leaves
        // the player and the thug.
        assertEquals(List.of(), detonate(blast(), hit));
        assertEquals(List.of(world.player, thug), hit);
        // Allowing NPC griefing lets protected ki break blocks outside the village again. The
        // config is shared, so the flag is set back afterwards.
        NpcGameplayConfig.get().allowNpcGriefing = true;
        assertEquals(List.of(wild), detonate(blast(), new ArrayList<>()));
        NpcGameplayConfig.get().allowNpcGriefing = false;
    }
}
