package com.example.villagerreplacer.data;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** A player's recorded crimes, one a line in the player's persistent data. */
public final class NpcCrimeData {
    private static final String CRIMES = "dmz_crimes";

    public static void add(ServerPlayer player, String crime) {
        String crimes = player.getPersistentData().m_128461_(CRIMES);
        player.getPersistentData().m_128359_(CRIMES, crimes.isEmpty() ? crime : crimes + "\n" + crime);
    }

    /** "a", "a and b", "a, b and c". */
    public static String summary(ServerPlayer player) {
        String crimes = player.getPersistentData().m_128461_(CRIMES);
        if (crimes.isEmpty()) return "no recorded crime";
        List<String> list = List.of(crimes.split("\n"));
        int last = list.size() - 1;
        return last == 0 ? list.get(0) : String.join(", ", list.subList(0, last)) + " and " + list.get(last);
    }

    public static void clear(ServerPlayer player) { player.getPersistentData().m_128473_(CRIMES); }

    private NpcCrimeData() {}
}
