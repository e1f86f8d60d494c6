/*
 * Client hook that turns right-clicking a villager into opening an NpcChatScreen for it. The
 * screen is keyed by the villager's entity id and titled with its display name, and replies reach
 * it later through NpcChatResponsePacket.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.client.gui.NpcChatScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NpcChatOpenEvents {
    /** Right-clicking a villager opens the chat with it instead of trading. */
    @SubscribeEvent
    public static void openChat(PlayerInteractEvent.EntityInteract event) {
        // Anything but a Villager, or a level whose m_5776_ is false, returns before the event is
        // cancelled, so those interactions run as usual.
        if (!event.getLevel().m_5776_() || !(event.getTarget() instanceof Villager villager)) return;
        Minecraft.m_91087_().m_91152_(new NpcChatScreen(villager.m_19879_(), villager.m_7755_().getString()));
        event.setCanceled(true);
    }

    private NpcChatOpenEvents() {}
}
