package com.example.villagerreplacer.data;

import net.minecraft.world.entity.npc.Villager;

/** The form a villager has taken, as "group:form" in its persistent data. */
public final class VillagerCharacterData {
    public static final String ACTIVE_FORM = "dmz_active_form";

    public static void setActiveForm(Villager villager, String group, String form) {
        villager.getPersistentData().m_128359_(ACTIVE_FORM, group + ":" + form);
    }

    public static void clearActiveForm(Villager villager) { villager.getPersistentData().m_128473_(ACTIVE_FORM); }

    private VillagerCharacterData() {}
}
