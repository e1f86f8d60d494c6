/*
 * Gives a villager a home the first time it joins a level whose m_5776_ is false, recording its
 * block position there through VillagerCivilizationData.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerCivilizationData;

import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerHomeEvents {
    /** A villager without a home takes the place where it joins a server level. */
    @SubscribeEvent
    public static void settleHome(EntityJoinLevelEvent event) {
        // The hasHome check makes the first position stick: a villager that joins again somewhere
        // else keeps the home already stored.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof Villager villager && !VillagerCivilizationData.hasHome(villager))
            VillagerCivilizationData.setHome(villager, villager.m_20183_());
    }

    private VillagerHomeEvents() {}
}
