// Stand-in for Minecraft 1.20.1's ServerPlayer: keeps the system messages it is sent; the host sets its permission level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public void m_213846_(Component message) { messages.add(message); }
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}
