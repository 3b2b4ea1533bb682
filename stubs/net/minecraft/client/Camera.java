// Stand-in for Minecraft's Camera: only what this project calls; not the real class.
package net.minecraft.client;

/**
 * No position or rotation here, unlike Minecraft's camera.
 */
public class Camera {
}
