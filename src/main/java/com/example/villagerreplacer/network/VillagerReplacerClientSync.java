/*
 * Sends one villager's persistent data to a client, where handle() looks the entity up by id and
 * lets VillagerSyncPayload.apply replace its data.
 */
package com.example.villagerreplacer.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.npc.Villager;

/** A villager's synced state, server to client. */
public record VillagerReplacerClientSync(int entityId, VillagerSyncPayload payload) {
    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); payload.write(buf); }

    public static VillagerReplacerClientSync decode(FriendlyByteBuf buf) { return new VillagerReplacerClientSync(buf.readInt(), VillagerSyncPayload.read(buf)); }

    public void handle() {
        // Nothing happens when the id resolves to no Villager on the client.
        if (Minecraft.m_91087_().f_91073_.m_6815_(entityId) instanceof Villager villager) payload.apply(villager);
    }
}
