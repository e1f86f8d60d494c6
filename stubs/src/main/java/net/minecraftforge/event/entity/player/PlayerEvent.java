// Stand-in for Forge's PlayerEvent and its respawn event.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityEvent;

public class PlayerEvent extends EntityEvent {
    public PlayerEvent(Player player) { super(player); }

    public static class PlayerRespawnEvent extends PlayerEvent {
        /**
         * Forge's respawn event also tells whether the End was conquered.
         */
        public PlayerRespawnEvent(Player player) { super(player); }
    }
}
