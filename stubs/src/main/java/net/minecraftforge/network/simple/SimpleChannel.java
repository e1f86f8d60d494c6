// Stand-in for Forge's SimpleChannel: one client connected to one server, so each message is delivered at once
// through its registered encoder, decoder and handler. Server-bound messages come from the host's player.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public static ServerPlayer player;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        @SuppressWarnings("unchecked")
        void deliver(Object message, ServerPlayer sender) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept((M) message, buf);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            handler.accept(decoder.apply(buf), () -> context);
        }
    }

    /**
     * The index is ignored, while Forge uses it as the packet discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /**
     * Ignores the target and delivers at once with a null sender, where Forge sends over the
     * network.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { messages.get(message.getClass()).deliver(message, null); }
    public <M> void sendToServer(M message) { messages.get(message.getClass()).deliver(message, player); }
}
