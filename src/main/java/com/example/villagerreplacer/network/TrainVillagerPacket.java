/*
 * Sends a villager's transformation animation to tracking clients, reusing
 * VillagerMeleeAnimationPacket at speed 1.0.
 */
package com.example.villagerreplacer.network;

import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.PacketDistributor;

public final class TrainVillagerPacket {
    /** Plays the named transformation on every client tracking the villager. */
    public static void playTransformation(Villager villager, String animation) {
        // Each client stores its own tick count plus 40 as the animation's end.
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> villager), new VillagerMeleeAnimationPacket(villager.m_19879_(), animation, 1.0F, 40));
    }

    private TrainVillagerPacket() {}
}
