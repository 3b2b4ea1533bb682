// Stand-in for Minecraft's OverlayTexture: only what this project calls; not the real class.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
