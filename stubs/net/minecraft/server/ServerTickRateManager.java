// Stand-in for Minecraft's ServerTickRateManager: only what this project calls; not the real class.
package net.minecraft.server;

public class ServerTickRateManager {
}
