// Stand-in for NeoForge's payload registration and the link to the one client, through each payload's codec.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, ClientHandler<?>> TO_CLIENT = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        TO_CLIENT.put(type, new ClientHandler<>(codec, handler));
        return this;
    }

    public static void sendToClient(CustomPacketPayload payload) {
        ClientHandler<?> handler = TO_CLIENT.get(payload.type());
        if (handler == null) throw new IllegalStateException("Payload type not registered: " + payload.type().id());
        handler.receive(payload);
    }

    private record ClientHandler<T>(StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        @SuppressWarnings("unchecked")
        void receive(Object payload) {
            ByteBuf buffer = Unpooled.buffer();
            codec.encode(buffer, (T) payload);
            // enqueueWork runs the task at once on the calling thread, whereas NeoForge queues it
            // for the main thread.
            handler.accept(codec.decode(buffer), task -> CompletableFuture.runAsync(task, Runnable::run));
        }
    }
}
