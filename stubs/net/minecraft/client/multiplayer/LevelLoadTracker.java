// Stand-in for Minecraft's LevelLoadTracker: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

public class LevelLoadTracker {
}
