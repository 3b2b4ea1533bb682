// Stand-in for Minecraft's TeleportTransition: only what this project calls; not the real class.
package net.minecraft.world.level.portal;

public class TeleportTransition {
}
