package com.example.villagerreplacer.data;

import net.minecraft.world.entity.npc.Villager;

/** A villager's combat type, by name in its persistent data; absent or unknown means CIVILIAN. */
public final class VillagerCombatData {
    public static VillagerCombatType getType(Villager villager) {
        try { return VillagerCombatType.valueOf(villager.getPersistentData().m_128461_("dmz_combat_type")); }
        catch (IllegalArgumentException unknown) { return VillagerCombatType.CIVILIAN; }
    }

    private VillagerCombatData() {}
}
