// Stand-in for Minecraft's PlayerList: only what this project calls; not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** By name, ignoring case. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public int getPlayerCount() {
        return players.size();
    }

    /**
     * A player joins: listed, added to its level ({@code addFreshEntity}, which fires ENTITY_LOAD),
     * then ServerPlayConnectionEvents.JOIN fires.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        ((ServerLevel) player.level()).addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** A player leaves: ServerPlayConnectionEvents.DISCONNECT fires, then it is unlisted. */
    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        // Only unlisted here; Minecraft also saves the player and takes it out of its level.
        players.remove(player);
    }

    /**
     * A chat line from {@code sender}: ServerMessageEvents.ALLOW_CHAT_MESSAGE runs; if it allows the
     * line, every player gets {@code <name> text}. Returns whether it was broadcast.
     */
    public boolean broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender) {
        ChatType.Bound params = new ChatType.Bound(sender.getName());
        if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(message, sender, params)) return false;
        Component line = Component.literal("<" + sender.getName().getString() + "> " + message.signedContent());
        // Each player gets a plain system message, while Minecraft sends a signed player chat
        // message decorated by the chat type.
        for (ServerPlayer p : List.copyOf(players)) p.sendSystemMessage(line);
        return true;
    }
}
