/*
 * Runs a per-player arrest and trial as a stage machine kept in the player's persistent data.
 * reportAssault starts it through beginSubdual, which records a judge and an escorting guard. The
 * END phase of each player tick then moves the stage from SUBDUE through ESCORT, GATHER and COURT
 * to PRISON or EXECUTE, resetting START at each change so that each stage's age counts from zero.
 * Seating uses markers from the nearest court structure and falls back to a ring around the judge
 * when there is none. Leaving the village early makes the player an outcast whom guards can later
 * capture. clear, respawn and releaseAndForgive all end the trial through clearTrial.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.CourtSavedData;
import com.example.villagerreplacer.data.NpcCrimeData;
import com.example.villagerreplacer.data.NpcNotorietyData;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerCombatType;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.NpcChatResponsePacket;
import com.example.villagerreplacer.network.TrainVillagerPacket;
import com.example.villagerreplacer.network.VillagerMeleeAnimationPacket;
import com.example.villagerreplacer.network.VillagerReplacerClientSync;
import com.example.villagerreplacer.network.VillagerSyncPayload;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Organic arrest flow: guards subdue, escort, convene the court around the Judge, and keep the player
 * under court control until clearance or execution is settled.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcArrestEvents {
    /**
     * Keys in the player's persistent data. JUDGE and ESCORT hold villager UUIDs, STAGE holds the
     * stage name, START holds the time the stage began and UNTIL holds a deadline. clearTrial
     * removes all five, and OUTCAST survives a clearTrial that does not forgive.
     */
    public static final String JUDGE = "dmz_trial_judge";
    public static final String ESCORT = "dmz_trial_escort";
    public static final String START = "dmz_trial_start";
    public static final String STAGE = "dmz_trial_stage";
    public static final String UNTIL = "dmz_trial_until";
    public static final String OUTCAST = "dmz_village_outcast";

    /**
     * The judge is the nearest flagged judge within 96, or the reporter if there is none. The
     * guard is the nearest flagged guard, or that judge if there is none, so with no officials
     * nearby the reporter fills both roles.
     */
    public static void beginSubdual(ServerPlayer player, Villager reporter) {
        // A stage that is already set stops a second report from restarting an arrest that is
        // under way.
        if (player.getPersistentData().m_128441_(STAGE)) return;
        Villager judge = findOfficial(player, "dmz_village_judge", reporter);
        Villager guard = findOfficial(player, "dmz_village_guard", judge);
        CompoundTag tag = player.getPersistentData();
        long now = player.m_284548_().m_46467_();
        tag.m_128362_(JUDGE, judge.m_20148_()); tag.m_128362_(ESCORT, guard.m_20148_()); tag.m_128359_(STAGE, "SUBDUE");
        tag.m_128356_(START, now); tag.m_128356_(UNTIL, now + 1800L);
        // officials also returns judges, but only villagers with the guard flag are aimed at the
        // player and given the "Subduing prisoner" task.
        for (Villager v : officials(player)) if (v.getPersistentData().m_128471_("dmz_village_guard")) {
            v.m_6710_(player); v.getPersistentData().m_128359_("dmz_current_task", "Subduing prisoner");
        }
        player.m_213846_(Component.m_237113_(guard.m_7755_().getString() + ": Stop resisting! You are under arrest.").m_130940_(ChatFormatting.RED));
    }

    /**
     * In PRISON, all damage is cancelled. In SUBDUE, damage is cut so that m_21223_ never drops
     * below a floor, which is the larger of 2 and 20% of m_21233_. With m_21233_ at 20 the floor
     * is 4, so at m_21223_ 10 a 9-point hit becomes 6; at 3 the cut goes negative and is clamped
     * to 0. Other stages pass damage through unchanged.
     */
    @SubscribeEvent
    public static void protectFromDeath(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        String stage = p.getPersistentData().m_128461_(STAGE);
        if ("PRISON".equals(stage)) { event.setCanceled(true); return; }
        if (!"SUBDUE".equals(stage)) return;
        float floor = Math.max(2F, p.m_21233_() * 0.20F);
        event.setAmount(Math.max(0F, Math.min(event.getAmount(), p.m_21223_() - floor)));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // The START phase and non-server players are ignored, so each stage advances once per END
        // phase of a server player's tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        CompoundTag tag = p.getPersistentData();
        String stage = tag.m_128461_(STAGE);
        // A blank stage means no trial is running. The only work left is outcast hunting, which
        // runs when the OUTCAST flag is set.
        if (stage.isBlank()) { if (tag.m_128471_(OUTCAST)) tickOutcast(p); return; }
        long now = p.m_284548_().m_46467_();
        long age = now - tag.m_128454_(START);
        // Every stage except PRISON shares the deadline set at arrest (1800 ticks, 90 seconds, or
        // 2400 on capture). Passing it ends the trial with a full clear. PRISON is exempt because
        // it sets its own deadline, EXECUTE because it runs until the player dies.
        if (now > tag.m_128454_(UNTIL) && !stage.equals("PRISON") && !stage.equals("EXECUTE")) { clear(p); return; }
        // Failing the m_8802_ check at the player's position during SUBDUE or ESCORT counts as
        // escape. It ends the trial without forgiveness, so the recorded crimes stay on the
        // player.
        if ((stage.equals("SUBDUE") || stage.equals("ESCORT")) && !p.m_284548_().m_8802_(p.m_20183_())) { becomeOutcast(p); return; }

        // get returns null when the key is absent or the lookup does not give a Villager. Losing
        // either the judge or the guard ends the trial with a full clear.
        Villager judge = get(p, JUDGE), guard = get(p, ESCORT);
        if (judge == null || guard == null) { clear(p); return; }

        if (stage.equals("SUBDUE")) {
            // SUBDUE waits only while all three hold: the guard's m_20280_ to the player is above
            // 3.1, the player's m_21223_ is above a quarter of m_21233_, and age is under 200.
            // Breaking any one of them moves the arrest on to ESCORT.
            if (guard.m_20280_(p) > 3.1D && p.m_21223_() > p.m_21233_() * 0.25F && age < 200L) return;
            for (Villager v : officials(p)) v.m_6710_(null);
            guard.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42655_));
            tag.m_128359_(STAGE, "ESCORT"); tag.m_128356_(START, now);
            p.m_213846_(Component.m_237113_(guard.m_7755_().getString() + ": You're coming with us. The Judge will decide your punishment.").m_130940_(ChatFormatting.GOLD));
        } else if (stage.equals("ESCORT")) {
            p.m_6858_(false);
            // The escort heads for the "courtanchor" marker of the nearest court when one exists,
            // and otherwise for the judge's current position.
            CourtSavedData.Court court = court(p); BlockPos destination = court != null && court.marker("courtanchor") != null ? court.marker("courtanchor") : judge.m_20183_();
            // The path is re-issued every 10 ticks of stage age instead of every tick.
            if (age % 10L == 0L) guard.m_21573_().m_26519_(destination.m_123341_() + 0.5, destination.m_123342_(), destination.m_123343_() + 0.5, 1.05D);
            // ESCORT continues while the guard's m_20275_ to the destination centre is 16 or more
            // and age is at most 600. Arriving or timing out convenes the court.
            if (guard.m_20275_(destination.m_123341_() + 0.5, destination.m_123342_(), destination.m_123343_() + 0.5) >= 16D && age <= 600L) return;
            guard.m_21573_().m_26573_(); guard.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // prepareCourt runs first so that the judge and player are already on their markers
            // before seating starts.
            prepareCourt(p, judge, court); tag.m_128359_(STAGE, "GATHER"); tag.m_128356_(START, now);
            announce(p, judge, "Everyone, take your assigned places! Court is now in session.", ChatFormatting.GOLD);
            seatCourt(p, judge);
        } else if (stage.equals("GATHER")) {
            // GATHER has no timer of its own. Seats are refreshed every 20 ticks until crowdReady
            // passes, and the shared UNTIL deadline still applies.
            p.m_6858_(false); if (age % 20L == 0L) seatCourt(p, judge); if (crowdReady(p, judge)) { tag.m_128359_(STAGE, "COURT"); tag.m_128356_(START, now); announce(p, judge, "The court is assembled. We will now hear the charges.", ChatFormatting.GOLD); }
        } else if (stage.equals("COURT")) {
            // A player more than 4 (by m_20275_) from the "player" marker is put back on it each
            // tick of COURT.
            p.m_6858_(false); CourtSavedData.Court court = court(p); if (court != null && court.marker("player") != null && p.m_20275_(court.marker("player").m_123341_()+.5,court.marker("player").m_123342_(),court.marker("player").m_123343_()+.5) > 4D) { BlockPos cell = court.marker("player"); p.m_6021_(cell.m_123341_()+.5,cell.m_123342_(),cell.m_123343_()+.5); }
            if (age % 20L == 0L) seatCourt(p, judge);
            // Both steps of the hearing fire only on ticks where age equals exactly 80 or 150.
            if (age == 80L) announce(p, judge, "You stand accused of " + NpcCrimeData.summary(p) + ".", ChatFormatting.YELLOW);
            // Notoriety of 6 or more means execution at once. Notoriety of 4 or 5 means prison
            // with execution afterwards (6000 ticks). Anything lower means 3600 ticks of prison
            // and then release.
            if (age == 150L) { int notoriety = NpcNotorietyData.get(p); if (notoriety >= 6) { announce(p, judge, "Your notoriety warrants immediate execution.", ChatFormatting.RED); beginExecution(p, judge, now); } else if (notoriety >= 4) { announce(p, judge, "You have five minutes in prison before execution.", ChatFormatting.RED); beginPrison(p, now, true); } else { announce(p, judge, "You are sentenced to three minutes in prison.", ChatFormatting.GOLD); beginPrison(p, now, false); } }
        } else if (stage.equals("PRISON")) {
            p.m_6858_(false); CourtSavedData.Court court = court(p); if (court != null && court.marker("player") != null) { BlockPos cell = court.marker("player"); if (p.m_20275_(cell.m_123341_()+.5,cell.m_123342_(),cell.m_123343_()+.5) > 4D) p.m_6021_(cell.m_123341_()+.5,cell.m_123342_(),cell.m_123343_()+.5); }
            // The flag is removed before execution begins, so the delayed execution is started
            // only once.
            if (now >= tag.m_128454_(UNTIL)) { if (tag.m_128471_("dmz_prison_execution")) { tag.m_128473_("dmz_prison_execution"); announce(p,judge,"Your sentence is complete. Execution will proceed.",ChatFormatting.RED); beginExecution(p,judge,now); } else { p.m_213846_(Component.m_237113_("Your three-minute sentence is complete.").m_130940_(ChatFormatting.GREEN)); clear(p); } }
        } else if (stage.equals("EXECUTE")) {
            // From age 40, every 12 ticks, the judge strikes. It is first pulled next to the
            // player if its m_20280_ exceeds 8. Each strike sends a "punch" animation to clients
            // tracking the judge and deals the larger of 6 and m_21233_/6, so 20 gives 6 and 60
            // gives 10. protectFromDeath does not reduce damage in this stage.
            p.m_6858_(false); if (age % 20L == 0L) seatCourt(p, judge); if (age >= 40L && age % 12L == 0L) { if (judge.m_20280_(p) > 8.0D) judge.m_6021_(p.m_20185_()+1.25D, p.m_20186_(), p.m_20189_()+1.25D); judge.m_21563_().m_24960_(p, 30f, 30f); judge.m_6710_(p); judge.m_6674_(InteractionHand.MAIN_HAND); NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> judge), new VillagerMeleeAnimationPacket(judge.m_19879_(), "punch", 1.0F, 12)); p.m_6469_(p.m_284548_().m_269111_().m_269333_(judge), Math.max(6f, p.m_21233_()/6f)); }
            // The execution ends only when m_6084_ turns false. The respawn handler also clears
            // the trial.
            if (!p.m_6084_()) clear(p);
        }
    }

    /**
     * Fallback layout when there is no court. Each living villager within 28 of the judge, other
     * than the judge, is sent to a point 6 from the judge on an arc running from 0.35π to 1.65π.
     * With three villagers the divisor n-1 is 2, so the angles are 0.35π, π and 1.65π. With a
     * single villager the divisor is floored at 1, giving 0.35π.
     */
    private static void circle(ServerPlayer p, Villager judge) {
        List<Villager> crowd = p.m_284548_().m_6443_(Villager.class, judge.m_20191_().m_82400_(28D), other -> other != judge && other.m_6084_());
        int n = Math.max(1, crowd.size());
        for (int i=0; i<crowd.size(); i++) { Villager v=crowd.get(i); double angle=Math.PI*0.35D+Math.PI*1.3D*((double)i/Math.max(1,n-1)); double x=judge.m_20185_()+Math.cos(angle)*6D, z=judge.m_20189_()+Math.sin(angle)*6D; v.m_6710_(null); v.m_21573_().m_26519_(x,judge.m_20186_(),z,0.90D); v.getPersistentData().m_128359_("dmz_current_task","Watching the trial"); }
    }

    /**
     * This may return null. Every caller in this class checks for null or passes the result to
     * prepareCourt, which does.
     */
    private static CourtSavedData.Court court(ServerPlayer p) { return CourtStructureEvents.nearest(p.m_284548_(), p.m_20183_()); }

    /**
     * With a court, the judge and player are moved only onto the markers that exist. Without one,
     * the ring layout is applied once.
     */
    private static void prepareCourt(ServerPlayer p, Villager judge, CourtSavedData.Court court) {
        if (court == null) { circle(p, judge); return; }
        BlockPos jp = court.marker("judge"), cell = court.marker("player"); if (jp != null) judge.m_6021_(jp.m_123341_()+.5,jp.m_123342_(),jp.m_123343_()+.5); if (cell != null) p.m_6021_(cell.m_123341_()+.5,cell.m_123342_(),cell.m_123343_()+.5);
    }

    private static void seatCourt(ServerPlayer p, Villager judge) {
        CourtSavedData.Court court = court(p); if (court == null) { circle(p,judge); return; }
        // Sorting by UUID gives the same villager the same seat on each refresh, as long as the
        // crowd does not change.
        List<Villager> crowd = p.m_284548_().m_6443_(Villager.class, new AABB(court.origin()).m_82400_(72D), other -> other != judge && other.m_6084_()); crowd.sort(Comparator.comparing(Entity::m_20148_));
        // used stops a villager from taking two seats. Guards are seated first, then royal guards,
        // then one executioner, then the general npc seats.
        Set<UUID> used = new HashSet<>();
        assignMarked(crowd,used,court,"dmz_village_guard","guard",4); assignMarked(crowd,used,court,"dmz_royal_guard","royalguard",2); assignOne(crowd,used,court.marker("excutioneer"),"dmz_court_executioner");
        // Seats go to npc1, npc2 and so on up to npc32, in UUID order. Seat is incremented before
        // the check, so it is 33 once npc32 is taken. A missing seat marker also ends the loop.
        int seat=1; for (Villager v:crowd) { if (used.contains(v.m_20148_())) continue; BlockPos pos=court.marker("npc"+seat++); if (pos==null || seat>33) break; moveSeat(v,pos); used.add(v.m_20148_()); }
    }

    /**
     * slot advances only when an unused villager carrying the marker is found. If that slot's
     * marker is missing, the villager stays unseated and free for npc seats, but the slot number
     * is still used up.
     */
    private static void assignMarked(List<Villager> crowd, Set<UUID> used, CourtSavedData.Court court, String marker, String prefix, int max) {
        int slot=1; for (Villager v:crowd) { if(slot>max) break; if(used.contains(v.m_20148_()) || !v.getPersistentData().m_128471_(marker)) continue; BlockPos pos=court.marker(prefix+slot++); if(pos!=null) { moveSeat(v,pos); used.add(v.m_20148_()); } }
    }

    /**
     * The first unused villager without the guard flag, in UUID order, is chosen. It is given the
     * executioner flag, which clearTrial does not remove.
     */
    private static void assignOne(List<Villager> crowd, Set<UUID> used, BlockPos pos, String marker) {
        if(pos==null) return; Villager chosen=crowd.stream().filter(v->!used.contains(v.m_20148_()) && !v.getPersistentData().m_128471_("dmz_village_guard")).findFirst().orElse(null); if(chosen!=null) { chosen.getPersistentData().m_128379_(marker,true); moveSeat(chosen,pos); used.add(chosen.m_20148_()); }
    }

    /**
     * The seat coordinates and the "Taking courtroom position" task are both stored, and
     * crowdReady relies on both. A villager within 1.5 (m_20275_) of its seat is stopped instead
     * of given a new path.
     */
    private static void moveSeat(Villager v, BlockPos pos) { v.m_6710_(null); v.getPersistentData().m_128405_("dmz_court_seat_x",pos.m_123341_()); v.getPersistentData().m_128405_("dmz_court_seat_y",pos.m_123342_()); v.getPersistentData().m_128405_("dmz_court_seat_z",pos.m_123343_()); if(v.m_20275_(pos.m_123341_()+.5,pos.m_123342_(),pos.m_123343_()+.5)>1.5D) v.m_21573_().m_26519_(pos.m_123341_()+.5,pos.m_123342_(),pos.m_123343_()+.5,.9D); else v.m_21573_().m_26573_(); v.getPersistentData().m_128359_("dmz_current_task","Taking courtroom position"); }

    /**
     * An empty crowd counts as ready at once.
     */
    private static boolean crowdReady(ServerPlayer p, Villager judge) {
        CourtSavedData.Court court=court(p);
        // Without a court, the crowd is ready when every villager within 28 of the judge is within
        // 81 (m_20280_) of it.
        if(court==null){List<Villager> crowd=p.m_284548_().m_6443_(Villager.class, judge.m_20191_().m_82400_(28D), other -> other != judge && other.m_6084_()); for(Villager v:crowd) if(v.m_20280_(judge)>81D) return false; return true;}
        // With a court, only villagers still carrying the seating task are checked, and each must
        // be within 2.25 (m_20275_) of its stored seat.
        List<Villager> assigned=p.m_284548_().m_6443_(Villager.class,new AABB(court.origin()).m_82400_(72D),other->other!=judge&&other.m_6084_()&&"Taking courtroom position".equals(other.getPersistentData().m_128461_("dmz_current_task")));
        for(Villager v:assigned){CompoundTag t=v.getPersistentData(); if(v.m_20275_(t.m_128451_("dmz_court_seat_x")+.5,t.m_128451_("dmz_court_seat_y"),t.m_128451_("dmz_court_seat_z")+.5)>2.25D) return false;}return true;
    }

    private static void tickOutcast(ServerPlayer p) {
        // This runs only inside the village and only when f_19797_ is a multiple of 5.
        if (!p.m_284548_().m_8802_(p.m_20183_()) || p.f_19797_ % 5 != 0) return;
        List<Villager> guards=p.m_284548_().m_6443_(Villager.class,p.m_20191_().m_82400_(48D),v->v.m_6084_()&&v.getPersistentData().m_128471_("dmz_village_guard"));
        // Every guard within 48 is turned on the player. The first guard found within 2.25
        // (m_20280_) makes the capture, and the return stops any second capture on the same tick.
        for(Villager guard:guards){guard.m_6710_(p);guard.getPersistentData().m_128359_("dmz_current_task","Catching returning outcast");if(guard.m_20280_(p)<=2.25D){captureOutcast(p,guard);return;}}
    }

    private static void captureOutcast(ServerPlayer p, Villager guard) {
        // A capture skips SUBDUE and ESCORT and opens the trial straight at GATHER, with a
        // 2400-tick deadline. OUTCAST stays set until a forgiving clear.
        Villager judge=findOfficial(p,"dmz_village_judge",guard); CompoundTag tag=p.getPersistentData(); tag.m_128362_(JUDGE,judge.m_20148_()); tag.m_128362_(ESCORT,guard.m_20148_()); tag.m_128359_(STAGE,"GATHER"); tag.m_128356_(START,p.m_284548_().m_46467_()); tag.m_128356_(UNTIL,p.m_284548_().m_46467_()+2400L); for(Villager v:officials(p)) v.m_6710_(null); prepareCourt(p,judge,court(p)); announce(p,judge,"The outcast has been caught. Everyone, take your courtroom places!",ChatFormatting.RED); seatCourt(p,judge);
    }

    private static void becomeOutcast(ServerPlayer p) {
        // Clearing without forgiveness keeps the new crime entries, so a later trial can include
        // them in its charge summary.
        NpcCrimeData.add(p,"escaping village justice"); NpcNotorietyData.add(p,1,"escaped arrest"); p.getPersistentData().m_128379_(OUTCAST,true); p.m_213846_(Component.m_237113_("You escaped the arrest and are now an Outcast. Guards will arrest you if they physically catch you inside the village.").m_130940_(ChatFormatting.DARK_RED)); clearTrial(p,false);
    }

    private static void announce(ServerPlayer p, Villager j, String text, ChatFormatting color) { p.m_213846_(Component.m_237113_(j.m_7755_().getString()+": "+text).m_130940_(color)); }

    /**
     * The search covers radius 96 and skips villagers for which m_6162_ is true. It picks the
     * lowest m_20280_ to the player and returns fallback when none match.
     */
    private static Villager findOfficial(ServerPlayer p, String marker, Villager fallback) { return p.m_284548_().m_6443_(Villager.class, p.m_20191_().m_82400_(96D), v -> v.m_6084_() && !v.m_6162_() && v.getPersistentData().m_128471_(marker)).stream().min(Comparator.comparingDouble(p::m_20280_)).orElse(fallback); }
    /**
     * Radius 48. A villager is included if it carries either the guard flag or the judge flag.
     */
    private static List<Villager> officials(ServerPlayer p) { return p.m_284548_().m_6443_(Villager.class, p.m_20191_().m_82400_(48D), v -> v.m_6084_() && (v.getPersistentData().m_128471_("dmz_village_guard") || v.getPersistentData().m_128471_("dmz_village_judge"))); }
    private static Villager get(ServerPlayer p, String key) { if (!p.getPersistentData().m_128403_(key)) return null; Entity e=p.m_284548_().m_8791_(p.getPersistentData().m_128342_(key)); return e instanceof Villager v?v:null; }
    /**
     * Any attack whose source entity is a player with a non-blank stage is cancelled, for every
     * stage of the trial.
     */
    @SubscribeEvent public static void blockAttack(LivingAttackEvent event) { if (event.getSource().m_7639_() instanceof ServerPlayer p && !p.getPersistentData().m_128461_(STAGE).isBlank()) event.setCanceled(true); }
    /**
     * Attacking a villager other than a thug inside a village, while not on trial, is a crime that
     * starts the arrest.
     */
    @SubscribeEvent public static void reportAssault(LivingAttackEvent event) { if (event.getSource().m_7639_() instanceof ServerPlayer p && event.getEntity() instanceof Villager v && VillagerCombatData.getType(v) != VillagerCombatType.THUG && p.m_284548_().m_8802_(p.m_20183_()) && p.getPersistentData().m_128461_(STAGE).isBlank()) { String name = v.m_7755_().getString(); NpcCrimeData.add(p, "assaulting " + name); NpcNotorietyData.add(p, 1, "assaulted " + name); beginSubdual(p, v); } }
    /**
     * Respawn clears with forgiveness, removing the stored crimes and the OUTCAST flag. Notoriety
     * is left as it is.
     */
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) { if (event.getEntity() instanceof ServerPlayer p) clear(p); }

    /**
     * The message is lowercased, stripped of everything except letters and spaces, and its
     * whitespace is collapsed, so "Free ME!!" becomes "free me". The method returns false when
     * there is no trial or the phrase is absent.
     */
    public static boolean handleFreedomRequest(ServerPlayer p, Villager npc, int entityId, String message) {
        String text = message.toLowerCase(Locale.ROOT).replaceAll("[^a-z ]", "").replaceAll("\\s+", " ").trim();
        if (!text.contains("free me") || p.getPersistentData().m_128461_(STAGE).isBlank()) return false;
        Villager judge = get(p, JUDGE); if (judge == null) judge = npc;
        // Passing m_20310_(2) frees the player outright. Failing it starts execution at once,
        // whatever the current stage.
        if (p.m_20310_(2)) {
            sendReply(p, judge, entityId, "The server confirms your authority. You are free to go."); clear(p);
        } else {
            sendReply(p, judge, entityId, "You hold no such authority. Execute him."); beginExecution(p, judge, p.m_284548_().m_46467_());
        }
        return true;
    }

    private static void beginExecution(ServerPlayer p, Villager judge, long now) {
        // The player is placed 2 blocks from the executioner marker toward the judge marker, or
        // toward +z when there is no judge marker. Flooring len at 1 avoids dividing by zero. With
        // the executioner marker at (0,0) and the judge marker at (3,4), len is 5 and the offset
        // is (1.2,1.6).
        p.getPersistentData().m_128359_(STAGE, "EXECUTE"); p.getPersistentData().m_128356_(START, now); CourtSavedData.Court court=court(p); if(court!=null&&court.marker("excutioneer")!=null){BlockPos ex=court.marker("excutioneer"),jp=court.marker("judge"); double dx=jp==null?0:jp.m_123341_()-ex.m_123341_(), dz=jp==null?1:jp.m_123343_()-ex.m_123343_(), len=Math.max(1,Math.sqrt(dx*dx+dz*dz)); p.m_6021_(ex.m_123341_()+.5+dx/len*2,ex.m_123342_(),ex.m_123343_()+.5+dz/len*2);}judge.m_6021_(p.m_20185_()+1.25D,p.m_20186_(),p.m_20189_()+1.25D);
        // The "god" form set here is removed again by clearTrial through clearActiveForm and sync.
        judge.m_6710_(p); VillagerTrainingData.addForm(judge, "", "god"); VillagerCharacterData.setActiveForm(judge, "", "god"); TrainVillagerPacket.playTransformation(judge, "transform");
    }

    private static void beginPrison(ServerPlayer p, long now, boolean executionAfter) {
        // The deadline is 6000 ticks when execution follows and 3600 otherwise. The PRISON branch
        // of tick reads the stored flag when that deadline passes.
        CompoundTag tag=p.getPersistentData(); tag.m_128359_(STAGE,"PRISON"); tag.m_128356_(START,now); tag.m_128356_(UNTIL,now+(executionAfter?6000L:3600L)); tag.m_128379_("dmz_prison_execution",executionAfter); CourtSavedData.Court court=court(p); if(court!=null&&court.marker("player")!=null){BlockPos cell=court.marker("player"); p.m_6021_(cell.m_123341_()+.5,cell.m_123342_(),cell.m_123343_()+.5);}
    }

    private static Villager findExecutioner(ServerPlayer p, Villager fallback) {
        return p.m_284548_().m_6443_(Villager.class, p.m_20191_().m_82400_(64D), v -> v.m_6084_() && v.getPersistentData().m_128471_("dmz_court_executioner")).stream().findFirst().orElse(fallback);
    }

    /**
     * The reply goes only to this player and carries the judge's name with the given entity id.
     */
    private static void sendReply(ServerPlayer p, Villager judge, int id, String reply) { NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new NpcChatResponsePacket(id, judge.m_7755_().getString(), reply)); }
    private static void clear(ServerPlayer p) { clearTrial(p, true); }
    /**
     * This goes further than clear. It also wipes notoriety and the prison-execution flag, and it
     * releases every nearby official whose m_5448_ is this player.
     */
    public static void releaseAndForgive(ServerPlayer p) { NpcNotorietyData.clear(p); NpcCrimeData.clear(p); p.getPersistentData().m_128473_("dmz_prison_execution"); clearTrial(p,true); for(Villager v:officials(p)) if(v.m_5448_()==p) v.m_6710_(null); }
    /**
     * The guard's hand is emptied and its target dropped, and the judge's form is cleared and
     * synced to clients. A forgiving clear also erases crimes and OUTCAST. The five trial keys are
     * removed in every case.
     */
    private static void clearTrial(ServerPlayer p, boolean forgive) { Villager guard = get(p, ESCORT), judge = get(p, JUDGE); if (guard != null) { guard.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_); guard.m_6710_(null); } if (judge != null) { VillagerCharacterData.clearActiveForm(judge); sync(judge); } if (forgive) { NpcCrimeData.clear(p); p.getPersistentData().m_128473_(OUTCAST); } CompoundTag tag = p.getPersistentData(); tag.m_128473_(JUDGE); tag.m_128473_(ESCORT); tag.m_128473_(START); tag.m_128473_(STAGE); tag.m_128473_(UNTIL); }
    private static void sync(Villager v) { NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> v), new VillagerReplacerClientSync(v.m_19879_(), VillagerSyncPayload.create(v))); }
    private NpcArrestEvents() {}
}
