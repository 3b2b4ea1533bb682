// Stand-in for Minecraft's ServerStatsCounter: only what this project calls; not the real class.
package net.minecraft.stats;

public class ServerStatsCounter {
}
