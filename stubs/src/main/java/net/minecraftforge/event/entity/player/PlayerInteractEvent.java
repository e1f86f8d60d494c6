// Stand-in for Forge's PlayerInteractEvent.EntityInteract: a player right-clicks an entity, in the player's level.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(Player player) { super(player); }

    public Level getLevel() { return getEntity().m_9236_(); }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        /**
         * The hand argument is dropped here; Forge's event keeps it and returns it from getHand.
         */
        public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player); this.target = target; }

        public Entity getTarget() { return target; }
    }
}
