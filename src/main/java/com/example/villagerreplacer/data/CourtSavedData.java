package com.example.villagerreplacer.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * The courts of each level, built from their marker entities as those join it: the markers are
 * saved with the world, so the courts come back with them.
 */
public final class CourtSavedData {
    private static final Map<ServerLevel, CourtSavedData> LEVELS = new WeakHashMap<>();
    private final List<Court> courts = new ArrayList<>();

    public static CourtSavedData get(ServerLevel level) { return LEVELS.computeIfAbsent(level, key -> new CourtSavedData()); }

    public List<Court> courts() { return courts; }

    /** Puts the marker into the court whose origin lies within 64 blocks, or founds a court there. */
    public void mark(String name, BlockPos pos) {
        Court court = courts.stream().filter(c -> c.origin().m_123331_(pos) <= 64D * 64D).findFirst().orElse(null);
        if (court == null) courts.add(court = new Court(pos, new HashMap<>()));
        court.markers().put(name, pos);
    }

    public record Court(BlockPos origin, Map<String, BlockPos> markers) {
        public BlockPos marker(String name) { return markers.get(name); }
    }
}
