// Stand-in for Minecraft's AbstractClientPlayer: only what this project calls; not the real class.
package net.minecraft.client.player;

public class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
}
