package com.example.villagerreplacer.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.npc.Villager;

/** A villager's synced state: a copy of its persistent data. */
public record VillagerSyncPayload(CompoundTag data) {
    public static VillagerSyncPayload create(Villager villager) { return new VillagerSyncPayload(villager.getPersistentData().m_6426_()); }

    public void write(FriendlyByteBuf buf) { buf.m_130079_(data); }

    public static VillagerSyncPayload read(FriendlyByteBuf buf) { return new VillagerSyncPayload(buf.m_130260_()); }

    /** Replaces the client villager's data, so that keys the server removed go too. */
    public void apply(Villager villager) {
        CompoundTag tag = villager.getPersistentData();
        tag.m_128431_().clear(); tag.m_128391_(data);
    }
}
