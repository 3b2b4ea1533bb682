// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what this project calls; not the real class.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** A player's connection: packets sent to the client are kept in order (no bytes, no network). */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void send(Object packet) {
        // The packet is only kept in memory; Minecraft encodes it and sends it over the
        // connection.
        sent.add(packet);
    }
}
