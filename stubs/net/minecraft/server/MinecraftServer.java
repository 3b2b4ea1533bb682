// Stand-in for Minecraft's MinecraftServer: only what this project calls; not the real class.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The server: its levels by dimension, its players, a tick counter and the command dispatcher.
 * Host entry points: {@link #addLevel}, {@link #start()}, {@link #tickServer()}, {@link #stop()},
 * {@code getPlayerList().placeNewPlayer(player)}, {@code getCommands().performPrefixedCommand(source, line)}.
 */
public class MinecraftServer {
    private static volatile MinecraftServer running;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final ClockManager clockManager = new ClockManager();
    private final DataStorage dataStorage = new DataStorage();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Path worldPath;
    private int tickCount;

    /** The server that has been started and not stopped, or null. */
    public static MinecraftServer running() {
        return running;
    }

    /** Host side: adds a level (the overworld under {@code Level.OVERWORLD}). */
    public void addLevel(ResourceKey<Level> key, ServerLevel level) {
        levels.put(key, level);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getPlayerCount() {
        return playerList.getPlayerCount();
    }

    public int getTickCount() {
        return tickCount;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public ClockManager clockManager() {
        return clockManager;
    }

    public DataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** The world directory (every resource the project asks for is the root). */
    public Path getWorldPath(LevelResource resource) {
        if (worldPath == null) {
            try {
                // The resource argument is ignored and every call returns the same temporary
                // directory, made on first use; the real server resolves each resource to its own
                // path inside the world's save directory.
                worldPath = Files.createTempDirectory("standin-world");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return worldPath;
    }

    /** Runs the task on the server thread: at the start of the next tick. */
    public void execute(Runnable task) {
        // Always queued, even on the server thread; the real server runs a task at once when
        // called from its own thread.
        tasks.add(task);
    }

    /**
     * Starts the server: CommandRegistrationCallback (with this server's dispatcher), then
     * SERVER_STARTING and SERVER_STARTED.
     */
    public void start() {
        // Commands always register as INTEGRATED here; a real dedicated server registers them with
        // DEDICATED.
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext() {
        }, Commands.CommandSelection.INTEGRATED);
        running = this;
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /**
     * One server tick: the counter goes up, queued tasks run, START_SERVER_TICK fires, each level
     * ticks between START_LEVEL_TICK and END_LEVEL_TICK ({@code ServerLevel.tick}), END_SERVER_TICK fires.
     */
    public void tickServer() {
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            ServerTickEvents.START_LEVEL_TICK.invoker().onStartTick(level);
            // The level always gets a supplier that answers true; the real server passes one that
            // reports whether the tick's time budget is left.
            level.tick(() -> true);
            ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stops the server: SERVER_STOPPING, every player disconnects, SERVER_STOPPED. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) playerList.remove(p);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        if (running == this) running = null;
    }

    /** The world's clocks: the total ticks of each clock (keyed by the clock's holder). */
    public static class ClockManager {
        private final Map<Object, ClockInstance> clocks = new HashMap<>();

        public ClockInstance getInstance(Object clock) {
            return clocks.computeIfAbsent(clock, c -> new ClockInstance());
        }

        public void setTotalTicks(Object clock, long ticks) {
            getInstance(clock).totalTicks = ticks;
        }

        public void addTicks(Object clock, int ticks) {
            getInstance(clock).totalTicks += ticks;
        }
    }

    public static class ClockInstance {
        private long totalTicks;

        public long totalTicks() {
            return totalTicks;
        }
    }

    /** Saved data of the server, one object per type, made on first use (not written to disk). */
    public static class DataStorage {
        private final Map<SavedDataType<?>, Object> data = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T computeIfAbsent(SavedDataType<T> type) {
            return (T) data.computeIfAbsent(type, t -> type.constructor().get());
        }
    }
}
