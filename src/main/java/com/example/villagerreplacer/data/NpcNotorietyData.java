/*
 * Stores a player's notoriety as one integer under dmz_notoriety in the player's persistent data,
 * reports each rise to the player in red, and clear() removes the key.
 */
package com.example.villagerreplacer.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** How notorious a player is among villagers, in the player's persistent data. */
public final class NpcNotorietyData {
    private static final String NOTORIETY = "dmz_notoriety";

    public static int get(ServerPlayer player) { return player.getPersistentData().m_128451_(NOTORIETY); }

    public static void add(ServerPlayer player, int amount, String reason) {
        // The new total is the stored value plus amount: add(player, 3, …) then add(player, 1, …)
        // ends with the message "Your notoriety rose to 4: …".
        int notoriety = get(player) + amount;
        player.getPersistentData().m_128405_(NOTORIETY, notoriety);
        player.m_213846_(Component.m_237113_("Your notoriety rose to " + notoriety + ": " + reason + ".").m_130940_(ChatFormatting.RED));
    }

    public static void clear(ServerPlayer player) { player.getPersistentData().m_128473_(NOTORIETY); }

    private NpcNotorietyData() {}
}
