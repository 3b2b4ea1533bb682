// Stand-in for Fabric's ServerPlayNetworking: only what this project calls; not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server side of play networking. Payloads pass as objects: {@link #send} hands one to the client's
 * receiver ({@code ClientPlayNetworking}); {@link #receive} is what the client's send calls.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** Returns false (and keeps the old one) if a receiver is already registered for the type. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        synchronized (RECEIVERS) {
            if (RECEIVERS.containsKey(type)) return false;
            RECEIVERS.put(type, handler);
            return true;
        }
    }

    /** Sends the payload to the player's client. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // The player argument is ignored here: the payload always goes to the one client, where
        // Fabric sends it over that player's own connection.
        PayloadTypeRegistry.clientboundPlay().checkRegistered(payload);
        ClientPlayNetworking.receive(payload);
    }

    /** Host side: a payload the client sent, arriving for the server player {@code player}. */
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        PayloadTypeRegistry.serverboundPlay().checkRegistered(payload);
        PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (RECEIVERS) {
            handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        }
        if (handler != null) handler.receive(payload, new Context(player));
    }

    /** Host side: as above, for the first player of the running server (the host has one). */
    public static void receive(CustomPacketPayload payload) {
        MinecraftServer server = MinecraftServer.running();
        if (server == null || server.getPlayerList().getPlayers().isEmpty())
            throw new IllegalStateException("No server player to receive " + payload);
        receive(server.getPlayerList().getPlayers().get(0), payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The player whose connection the payload came in on. */
    public record Context(ServerPlayer player) {
    }
}
