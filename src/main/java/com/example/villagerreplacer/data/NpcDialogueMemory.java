package com.example.villagerreplacer.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.npc.Villager;

/** Each villager's recent conversation, oldest first, kept while the game runs. */
public final class NpcDialogueMemory {
    /** Six exchanges of a player's line and the answer. */
    private static final int LIMIT = 12;
    private static final Map<UUID, List<Message>> HISTORY = new HashMap<>();

    public record Message(String role, String text) {}

    public static synchronized List<Message> history(Villager npc) { return List.copyOf(HISTORY.getOrDefault(npc.m_20148_(), List.of())); }

    public static synchronized void add(Villager npc, String user, String reply) {
        List<Message> messages = HISTORY.computeIfAbsent(npc.m_20148_(), id -> new ArrayList<>());
        messages.add(new Message("user", user)); messages.add(new Message("assistant", reply));
        while (messages.size() > LIMIT) messages.remove(0);
    }

    private NpcDialogueMemory() {}
}
