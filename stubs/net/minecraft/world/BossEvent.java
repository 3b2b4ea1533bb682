// Stand-in for Minecraft's BossEvent: only what this project calls; not the real class.
package net.minecraft.world;

public class BossEvent {
}
