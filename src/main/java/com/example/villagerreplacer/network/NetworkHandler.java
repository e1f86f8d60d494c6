/*
 * Owns the mod's one SimpleChannel and registers four message types on it when register() is
 * called from the mod constructor. Each message gets the next id from a counter, in the order of
 * the add calls. Each handler is wrapped to run through enqueueWork with the sending player, which
 * only NpcChatPacket uses.
 */
package com.example.villagerreplacer.network;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's channel and its messages. */
public final class NetworkHandler {
    private static final String PROTOCOL = "1";
    /**
     * Both sides offer "1" and accept only an equal string, so peers with different PROTOCOL
     * values are treated as incompatible.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("villager_replacer", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    /**
     * Ids follow the order of the add calls below, so both sides agree on them only while they
     * register the same messages in the same order.
     */
    private static int id;

    public static void register() {
        add(NpcChatPacket.class, NpcChatPacket::encode, NpcChatPacket::decode, NpcChatPacket::handle);
        add(NpcChatResponsePacket.class, NpcChatResponsePacket::encode, NpcChatResponsePacket::decode, (message, sender) -> message.handle());
        add(VillagerMeleeAnimationPacket.class, VillagerMeleeAnimationPacket::encode, VillagerMeleeAnimationPacket::decode, (message, sender) -> message.handle());
        add(VillagerReplacerClientSync.class, VillagerReplacerClientSync::encode, VillagerReplacerClientSync::decode, (message, sender) -> message.handle());
    }

    /** Handlers run on the game thread; the sender is null for messages to the client. */
    private static <M> void add(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, ServerPlayer> handler) {
        CHANNEL.registerMessage(id++, type, encoder, decoder, (message, context) -> {
            context.get().enqueueWork(() -> handler.accept(message, context.get().getSender()));
            context.get().setPacketHandled(true);
        });
    }

    private NetworkHandler() {}
}
