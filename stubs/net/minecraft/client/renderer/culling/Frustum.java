// Stand-in for Minecraft's Frustum: only what this project calls; not the real class.
package net.minecraft.client.renderer.culling;

/** The view volume; the stand-in culls nothing. */
public class Frustum {
}
