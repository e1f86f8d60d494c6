package com.example.villagerreplacer.network;

import com.example.villagerreplacer.client.gui.NpcChatScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;

/** A villager's answer, server to client, shown in the chat screen open on that villager. */
public record NpcChatResponsePacket(int entityId, String npcName, String reply) {
    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.m_130070_(npcName); buf.m_130070_(reply); }

    public static NpcChatResponsePacket decode(FriendlyByteBuf buf) { return new NpcChatResponsePacket(buf.readInt(), buf.m_130277_(), buf.m_130277_()); }

    public void handle() {
        if (Minecraft.m_91087_().f_91080_ instanceof NpcChatScreen screen && screen.entityId() == entityId) screen.add(npcName + ": " + reply);
    }
}
