// Stand-in for Forge's PacketDistributor: with one client connected, every target is that client.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(), TRACKING_ENTITY_AND_SELF = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(); }

    public static class PacketTarget {}
}
