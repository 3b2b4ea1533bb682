// Stand-in for Minecraft's LocalPlayer: only what this project calls; not the real class.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
}
