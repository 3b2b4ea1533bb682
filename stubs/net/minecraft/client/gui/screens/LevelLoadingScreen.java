// Stand-in for Minecraft's LevelLoadingScreen: only what this project calls; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private final LevelLoadTracker tracker;
    private final Reason reason;

    public LevelLoadingScreen(LevelLoadTracker tracker, Reason reason) {
        super(Component.empty());
        this.tracker = tracker;
        this.reason = reason;
    }

    /** Why a level is being loaded. */
    public enum Reason {
        NETHER_PORTAL,
        END_PORTAL,
        OTHER
    }
}
