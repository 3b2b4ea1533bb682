// Stand-in for Minecraft's ServerPlayer: only what this project calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.portal.TeleportTransition;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {

    /** Receives every message shown to a player. */
    @FunctionalInterface
    public interface MessageSink {
        void message(ServerPlayer player, Component message, boolean overlay);
    }

    /**
     * Where messages to players go besides the player's own {@link #messages} list; the launcher
     * sets it to print them. Does nothing until set.
     */
    public static MessageSink messageSink = (player, message, overlay) -> { };

    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    /**
     * Made fresh for each player here; the real server loads stats and advancements per player
     * from the world's save.
     */
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** Every message shown to this player, in order. */
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        // A connection exists from construction here; a real player gets its connection when the
        // player list places it.
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void tick() {
        gameMode.tick();
        super.tick();
    }

    // ---- game mode -----------------------------------------------------------------------

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == net.minecraft.world.level.GameType.SPECTATOR;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    // ---- messages ------------------------------------------------------------------------

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message);
        messageSink.message(this, message, overlay);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message, overlay);
    }

    // ---- teleporting ---------------------------------------------------------------------

    @Override
    public ServerPlayer teleport(TeleportTransition transition) {
        super.teleport(transition);
        return this;
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
            float yRot, float xRot, boolean resetCamera) {
        return super.teleportTo(level, x, y, z, relatives, yRot, xRot, resetCamera);
    }
}
