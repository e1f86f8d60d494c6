// Stand-in for Minecraft 1.20.1's Level: the entities the host adds (posting EntityJoinLevelEvent),
// look-ups by box and id, and game time that moves as the host ticks (posting each player's tick events).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private long gameTime;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean m_5776_() { return clientSide; }
    public long m_46467_() { return gameTime; }
    /**
     * Returns a new DamageSources on each call here, whereas Minecraft's level keeps one.
     */
    public DamageSources m_269111_() { return new DamageSources(); }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        return entities.add(entity);
    }

    public Entity m_6815_(int id) { return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return new ArrayList<>(entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.m_20191_().m_82381_(box) && filter.test(e)).toList());
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /**
     * Unlike a Minecraft world tick, this runs no entity logic: it only adds one to game time and
     * to each entity's tick count, and posts START and then END tick events for each player.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            entity.f_19797_++;
            if (!(entity instanceof Player player)) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }
}
