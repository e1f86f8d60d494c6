package com.example.villagerreplacer.network;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

/**
 * An animation for a villager, server to client: the client's villager keeps its name, speed and
 * the tick it runs until in persistent data, where the renderer reads it.
 */
public record VillagerMeleeAnimationPacket(int entityId, String animation, float speed, int ticks) {
    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.m_130070_(animation); buf.writeFloat(speed); buf.writeInt(ticks); }

    public static VillagerMeleeAnimationPacket decode(FriendlyByteBuf buf) { return new VillagerMeleeAnimationPacket(buf.readInt(), buf.m_130277_(), buf.readFloat(), buf.readInt()); }

    public void handle() {
        Entity villager = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        if (villager == null) return;
        CompoundTag tag = villager.getPersistentData();
        tag.m_128359_("dmz_animation", animation); tag.m_128350_("dmz_animation_speed", speed); tag.m_128405_("dmz_animation_until", villager.f_19797_ + ticks);
    }
}
