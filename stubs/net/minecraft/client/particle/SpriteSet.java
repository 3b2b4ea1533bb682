// Stand-in for Minecraft's SpriteSet: only what this project calls; not the real interface.
package net.minecraft.client.particle;

public interface SpriteSet {
}
