package com.example.villagerreplacer.data;

import net.minecraft.world.entity.npc.Villager;

/** The forms a villager has learned, each a flag in its persistent data. */
public final class VillagerTrainingData {
    public static void addForm(Villager villager, String group, String form) {
        villager.getPersistentData().m_128379_("dmz_form_" + group + ":" + form, true);
    }

    private VillagerTrainingData() {}
}
