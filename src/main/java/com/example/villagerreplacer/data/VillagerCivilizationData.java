/*
 * Keeps a villager's home as three integer keys, dmz_home_x, dmz_home_y and dmz_home_z, in its
 * persistent data; setHome writes all three together and getHome rebuilds a BlockPos from them.
 */
package com.example.villagerreplacer.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

/** A villager's home position, in its persistent data. */
public final class VillagerCivilizationData {
    /**
     * Only the x key is checked, which is enough because setHome writes all three keys at once.
     */
    public static boolean hasHome(Villager villager) { return villager.getPersistentData().m_128441_("dmz_home_x"); }

    public static BlockPos getHome(Villager villager) {
        CompoundTag tag = villager.getPersistentData();
        return new BlockPos(tag.m_128451_("dmz_home_x"), tag.m_128451_("dmz_home_y"), tag.m_128451_("dmz_home_z"));
    }

    public static void setHome(Villager villager, BlockPos pos) {
        CompoundTag tag = villager.getPersistentData();
        tag.m_128405_("dmz_home_x", pos.m_123341_()); tag.m_128405_("dmz_home_y", pos.m_123342_()); tag.m_128405_("dmz_home_z", pos.m_123343_());
    }

    private VillagerCivilizationData() {}
}
