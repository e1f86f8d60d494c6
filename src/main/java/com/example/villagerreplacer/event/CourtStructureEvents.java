package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.CourtSavedData;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Courts are marked in the world by entities tagged {@code dmz_court:NAME}, e.g.
 * {@code /summon marker X Y Z {Tags:["dmz_court:judge"]}}.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CourtStructureEvents {
    private static final String TAG = "dmz_court:";

    /** The court whose origin is nearest, within 128 blocks, or null. */
    public static CourtSavedData.Court nearest(ServerLevel level, BlockPos pos) {
        return CourtSavedData.get(level).courts().stream().filter(c -> c.origin().m_123331_(pos) <= 128D * 128D)
            .min(Comparator.comparingDouble(c -> c.origin().m_123331_(pos))).orElse(null);
    }

    @SubscribeEvent
    public static void registerMarker(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        for (String tag : event.getEntity().m_19880_())
            if (tag.startsWith(TAG)) CourtSavedData.get(level).mark(tag.substring(TAG.length()), event.getEntity().m_20183_());
    }

    private CourtStructureEvents() {}
}
