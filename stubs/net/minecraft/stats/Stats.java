// Stand-in for Minecraft's Stats: only what this project calls; not the real class.
package net.minecraft.stats;

public class Stats {
}
