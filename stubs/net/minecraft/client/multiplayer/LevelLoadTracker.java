// Stand-in for Minecraft's LevelLoadTracker: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;

/** Tracks the loading of a new client level; loading is instant here. */
public class LevelLoadTracker {
    private LocalPlayer player;
    private ClientLevel level;

    public void startClientLoad(LocalPlayer player, ClientLevel level) {
        this.player = player;
        this.level = level;
    }
}
