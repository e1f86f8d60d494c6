/*
 * Carries a typed line from NpcChatScreen to the server. There, handle() either lets
 * NpcArrestEvents take it as a freedom request or asks NpcDialogueService for an in-character
 * answer. The answer is stored with the line in NpcDialogueMemory and sent back to that player as
 * an NpcChatResponsePacket.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.NpcDialogueMemory;
import com.example.villagerreplacer.data.NpcDialogueService;
import com.example.villagerreplacer.event.NpcArrestEvents;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.PacketDistributor;

/** A line the player says to a villager in the chat screen, client to server. */
public record NpcChatPacket(int entityId, String message) {
    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.m_130070_(message); }

    public static NpcChatPacket decode(FriendlyByteBuf buf) { return new NpcChatPacket(buf.readInt(), buf.m_130277_()); }

    /** The service may retry for seconds, so the answer is computed off the server thread. */
    public void handle(ServerPlayer player) {
        if (!(player.m_284548_().m_6815_(entityId) instanceof Villager npc) || NpcArrestEvents.handleFreedomRequest(player, npc, entityId, message)) return;
        String name = npc.m_7755_().getString();
        String persona = "You are " + name + ", a villager. Stay in character and answer in one or two short sentences.";
        // History is read before the async step, so the request carries the stored exchanges; the
        // current line is passed separately and stored only with its reply.
        List<NpcDialogueMemory.Message> history = NpcDialogueMemory.history(npc);
        CompletableFuture.supplyAsync(() -> NpcDialogueService.reply(persona, history, message)).thenAccept(reply -> {
            // This runs on whichever thread completes the future, which is why NpcDialogueMemory's
            // synchronized methods matter here.
            NpcDialogueMemory.add(npc, message, reply);
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new NpcChatResponsePacket(entityId, name, reply));
        });
    }
}
