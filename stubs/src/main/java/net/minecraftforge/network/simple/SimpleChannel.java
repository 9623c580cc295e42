// Stand-in for the host: Forge's SimpleChannel. Every message is encoded into a real buffer and decoded
// again before the other side's handler runs, as over the wire between the integrated server and a client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Connections;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) throw new IllegalArgumentException("Bad or duplicate message index " + index + " on " + name);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler, direction);
        byType.put(type, m);
        byIndex.put(index, m);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** From the current client to the server, as its player. Dropped when that client is not connected. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = Connections.serverPlayerOf(Minecraft.m_91087_());
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** From the server to each target player's client; the handler runs with that client current. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer sp : target.players()) {
            Minecraft client = Connections.clientOf(sp.m_20148_());
            if (client != null) Minecraft.runAs(client, () -> deliver(message, NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        // Unaccepted versions drop each message silently here; Forge instead refuses the
        // connection when channel versions do not match.
        if (!versionAccepted) return;
        FriendlyByteBuf wire = new FriendlyByteBuf(Unpooled.buffer());
        wire.writeByte(out.index);
        out.encoder.accept(message, wire);

        FriendlyByteBuf in = new FriendlyByteBuf(wire);
        Message<Object> m = (Message<Object>) byIndex.get((int) in.readUnsignedByte());
        if (m.direction.isPresent() && m.direction.get() != direction) {
            // Forge drops a message that arrives on the wrong side.
            System.err.println("Received invalid message " + m.type.getName() + " on channel " + name + " going " + direction);
            return;
        }
        Object decoded = m.decoder.apply(in);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        // The handler runs at once, inside the send call and on its thread; Forge runs it later on
        // the network thread.
        m.handler.accept(decoded, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder = (m, b) -> {};
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** As Forge: the handler runs as enqueued work and the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> consumer.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            // Forge's add does not demand a decoder and consumer, keeping encoder and decoder
            // optional; this stub throws instead.
            if (decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " needs a decoder and a consumer");
            channel.registerMessage(index, type, encoder, decoder, consumer, Optional.ofNullable(direction));
        }
    }
}
