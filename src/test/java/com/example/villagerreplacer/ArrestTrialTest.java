/*
 * Drives the arrest, trial and sentencing flow end to end in an Example world with a player, a
 * guard, a judge and a farmer. A strike on the farmer starts an arrest, and the player's STAGE
 * string is followed through COURT, PRISON and EXECUTE until it is cleared. The tests check
 * sentences by notoriety, capped damage, escaping as an outcast, forgiveness, and court markers
 * seating everyone.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerreplacer.data.NpcCrimeData;
import com.example.villagerreplacer.data.NpcNotorietyData;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.event.NpcArrestEvents;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.Example;

class ArrestTrialTest {
    final Example world = new Example();
    final ServerPlayer player = world.player;
    final Villager farmer = world.villager("Farmer Tam", null, 3, 3);

    String stage() { return player.getPersistentData().m_128461_(NpcArrestEvents.STAGE); }
    List<String> heard() { return player.messages.stream().map(Component::getString).toList(); }
    void tick(int ticks) { for (int i = 0; i < ticks; i++) world.level.tick(); }
    /**
     * Gives up after 20000 ticks, so a stuck flow fails the assertEquals instead of hanging the
     * test.
     */
    void tickUntil(String stage) { for (int i = 0; i < 20000 && !stage().equals(stage); i++) world.level.tick(); assertEquals(stage, stage()); }

    @Test
    void strikingAVillagerLeadsThroughCourtToThreeMinutesOfPrison() {
        world.strike(farmer);
        assertEquals("Guard Bram: Stop resisting! You are under arrest.", heard().get(heard().size() - 1));
        tickUntil("PRISON");
        assertTrue(heard().containsAll(List.of("Guard Bram: You're coming with us. The Judge will decide your punishment.",
            "Judge Orin: The court is assembled. We will now hear the charges.", "Judge Orin: You stand accused of assaulting Farmer Tam.",
            "Judge Orin: You are sentenced to three minutes in prison.")));
        // 3599 + 1 = 3600 ticks, three minutes at 20 ticks a second: the sentence must still hold
        // one tick before the end and finish exactly on the last.
        tick(3599);
        assertEquals("PRISON", stage());
        tick(1);
        assertEquals("Your three-minute sentence is complete.", heard().get(heard().size() - 1));
        assertEquals("", stage());
    }

    @Test
    void notorietyFourMeansPrisonThenExecutionUntilDeath() {
        // The test name counts four once the strike's own rise is added to these 3, a level that
        // earns prison followed by execution.
        NpcNotorietyData.add(player, 3, "earlier crimes");
        world.strike(farmer);
        tickUntil("PRISON");
        assertTrue(heard().contains("Judge Orin: You have five minutes in prison before execution."));
        // 6000 ticks is five minutes at 20 ticks a second, matching the announced prison time.
        tick(6000);
        assertTrue(heard().contains("Judge Orin: Your sentence is complete. Execution will proceed."));
        tickUntil("");
        assertFalse(player.m_6084_());
    }

    @Test
    void notorietySixMeansImmediateExecutionShownOnTheClientsJudge() {
        NpcNotorietyData.add(player, 5, "earlier crimes");
        world.strike(farmer);
        tickUntil("EXECUTE");
        assertTrue(heard().contains("Judge Orin: Your notoriety warrants immediate execution."));
        // Reads the judge's data on the client level, so the animations are checked where they
        // were delivered. It shows "transform" first, then "punch" once the player's health leaves
        // 20.
        CompoundTag seen = world.clientLevel.m_6815_(world.judge.m_19879_()).getPersistentData();
        assertEquals("transform", seen.m_128461_("dmz_animation"));
        for (int i = 0; i < 200 && player.m_21223_() == 20F; i++) world.level.tick();
        assertEquals("punch", seen.m_128461_("dmz_animation"));
        tickUntil("");
        assertFalse(player.m_6084_());
        assertFalse(seen.m_128441_(VillagerCharacterData.ACTIVE_FORM));
    }

    @Test
    void damageIsCappedWhileSubduedAndNobodyHurtsAPrisonerOrIsHurtByTheAccused() {
        world.strike(farmer);
        // At 10 health, a 9-point hit from the guard leaves 4, not 1, because damage to the
        // arrested player is capped.
        player.m_21153_(10F);
        player.m_6469_(new DamageSource(world.guard, world.guard), 9F);
        assertEquals(4F, player.m_21223_());
        float health = farmer.m_21223_();
        world.strike(farmer);
        assertEquals(health, farmer.m_21223_());
        tickUntil("PRISON");
        player.m_6469_(new DamageSource(world.guard, world.guard), 3F);
        assertEquals(4F, player.m_21223_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        assertEquals("", stage());
    }

    /**
     * Strikes the farmer and puts the player at (100, 64, 0) with m_6021_ for one tick, breaking
     * the arrest. It then places the player `distance` blocks along x from the guard for five
     * ticks.
     */
    void escapeAndReturnNextTo(Villager guard, double distance) {
        world.strike(farmer);
        player.m_6021_(100, 64, 0);
        tick(1);
        player.m_6021_(guard.m_20185_() + distance, guard.m_20186_(), guard.m_20189_());
        tick(5);
    }

    @Test
    void anEscapedOutcastIsBroughtToCourtByAGuardWhoCatchesThem() {
        escapeAndReturnNextTo(world.guard, 2);
        assertTrue(heard().contains("You escaped the arrest and are now an Outcast. Guards will arrest you if they physically catch you inside the village."));
        // Striking and escaping leave notoriety at 2 and no stage: an outcast is not under arrest
        // until caught.
        assertEquals(2, NpcNotorietyData.get(player));
        assertEquals("", stage());
        // Standing 1 block from the guard for 5 ticks counts as being caught; the court reopens
        // and the charge then adds the escape.
        player.m_6021_(world.guard.m_20185_() + 1, world.guard.m_20186_(), world.guard.m_20189_());
        tick(5);
        assertTrue(heard().contains("Judge Orin: The outcast has been caught. Everyone, take your courtroom places!"));
        tick(100);
        assertTrue(heard().contains("Judge Orin: You stand accused of assaulting Farmer Tam and escaping village justice."));
    }

    @Test
    void releaseAndForgiveWipesNotorietyCrimesOutcastAndTrial() {
        escapeAndReturnNextTo(world.guard, 1);
        NpcArrestEvents.releaseAndForgive(player);
        assertEquals(0, NpcNotorietyData.get(player));
        assertEquals("no recorded crime", NpcCrimeData.summary(player));
        assertFalse(player.getPersistentData().m_128471_(NpcArrestEvents.OUTCAST));
        assertEquals("", stage());
    }

    /**
     * Spawns an entity tagged dmz_court:NAME at (x, 64, z), which CourtStructureEvents records
     * into the level's court as it joins, and returns its block position as the expected seat.
     */
    BlockPos mark(String name, int x, int z) {
        Entity marker = new Entity(world.level, "Marker");
        marker.m_6034_(x, 64, z);
        marker.m_19880_().add("dmz_court:" + name);
        world.level.m_7967_(marker);
        return marker.m_20183_();
    }

    /**
     * Seated means m_20275_ against the seat block's centre, x and z offset by 0.5, is under 0.01.
     */
    boolean seated(Entity entity, BlockPos seat) { return entity.m_20275_(seat.m_123341_() + .5, seat.m_123342_(), seat.m_123343_() + .5) < 0.01; }

    @Test
    void aMarkedCourtSeatsEveryoneAndHoldsThePrisonerAtTheDock() {
        // The anchor at (20, 20) founds the court first. The farthest later marker, npc1 at (1,
        // 40), is about 27.6 blocks away, within 64, so every marker joins that court.
        mark("courtanchor", 20, 20);
        BlockPos judgeSeat = mark("judge", 20, 28), dock = mark("player", 20, 22), guardSeat = mark("guard1", 16, 22), royalSeat = mark("royalguard1", 24, 22), executioner = mark("excutioneer", 20, 24);
        List<BlockPos> seats = new ArrayList<>();
        for (int i = 1; i <= 32; i++) seats.add(mark("npc" + i, i, 40));
        Villager royal = world.villager("Royal Kay", "dmz_royal_guard", 5, 5);
        // 33 plain villagers for 32 npc seats leave one to spare; the loop below expects exactly
        // one villager per seat.
        for (int i = 0; i < 33; i++) world.villager("Watcher " + i, null, i, 10);
        world.strike(farmer);
        tickUntil("COURT");
        assertTrue(seated(world.judge, judgeSeat) && seated(player, dock) && seated(world.guard, guardSeat) && seated(royal, royalSeat));
        assertTrue(world.level.m_45976_(Villager.class, new AABB(executioner)).get(0).getPersistentData().m_128471_("dmz_court_executioner"));
        for (BlockPos seat : seats) assertEquals(1, world.level.m_45976_(Villager.class, new AABB(seat)).size(), seat.toString());
        // After being moved away for one tick, the player must be back at the dock.
        player.m_6021_(0, 64, 0);
        tick(1);
        assertTrue(seated(player, dock));
    }
}
