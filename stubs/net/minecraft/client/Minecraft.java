// Stand-in for Minecraft's Minecraft: only what this project calls; not the real class.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/**
 * The one client object. The launcher sets {@link #player}, {@link #level} and
 * {@link #connection} to mirror the server; {@link #tick()} runs one client tick.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    /** The connection to the server; null while not connected. */
    public ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();
    private final DeltaTracker deltaTracker = new DeltaTracker.Fixed();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Paused while a pausing screen is open. */
    public boolean isPaused() {
        return gui.screen() != null && gui.screen().isPauseScreen();
    }

    /** One client tick: start-tick listeners, the open screen, the player's key input, end-tick listeners; then held keys count down. */
    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (gui.screen() != null) gui.screen().tick();
        // Only the player's input is ticked here; the level, the player and other entities are
        // not, unlike Minecraft's client tick.
        if (player != null) player.input.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        KeyMapping.tickHeld();
    }
}
