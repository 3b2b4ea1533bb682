// Stand-in for Fabric's ClientPlayNetworking: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client side of play networking. Payloads pass as objects: {@link #send} hands one to the
 * server's receiver ({@code ServerPlayNetworking.receive}); {@link #receive} is what the server's
 * send calls.
 */
public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    /** Returns false (and keeps the old one) if a receiver is already registered for the type. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        synchronized (RECEIVERS) {
            if (RECEIVERS.containsKey(type)) return false;
            RECEIVERS.put(type, handler);
            return true;
        }
    }

    /** Sends the payload to the server. */
    public static void send(CustomPacketPayload payload) {
        if (Minecraft.getInstance().player == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        // The payload goes to the server's receiver as the same object in this process and is
        // never encoded, while Fabric writes it to the connection.
        ServerPlayNetworking.receive(payload);
    }

    /** Whether payloads can be sent now: the client is in game. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        // The type is ignored here, while Fabric also checks that the server can receive it.
        return Minecraft.getInstance().player != null;
    }

    /** Host side: a payload the server sent to this client; runs its receiver, if any. */
    @SuppressWarnings("unchecked")
    public static void receive(CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (RECEIVERS) {
            handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        }
        if (handler != null) handler.receive(payload, new Context(Minecraft.getInstance()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The client the payload arrived at. */
    public record Context(Minecraft client) {
    }
}
