// Stand-in for Fabric's PayloadTypeRegistry: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The payload types that may be sent in one direction, with their codecs (kept, never run: payloads
 * pass between the host's client and server as objects).
 */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>("serverbound");
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>("clientbound");

    private final String direction;
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    /** Payloads a client may send to the server. */
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    /** Payloads the server may send to a client. */
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    /**
     * Returns nothing here, unlike Fabric's register, which returns the registered type-and-codec
     * pair; registering a type twice throws in both.
     */
    public synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super B, T> codec) {
        if (codecs.containsKey(type))
            throw new IllegalArgumentException("Payload type " + type + " is already registered " + direction);
        codecs.put(type, codec);
    }

    public synchronized boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return codecs.containsKey(type);
    }

    /** Host side: fails as a real connection would for a payload type not registered in this direction. */
    void checkRegistered(CustomPacketPayload payload) {
        if (!isRegistered(payload.type()))
            throw new IllegalArgumentException("Payload type " + payload.type() + " is not registered " + direction);
    }
}
