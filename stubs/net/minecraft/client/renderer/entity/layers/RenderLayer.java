// Stand-in for Minecraft's RenderLayer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<A, B> {
}
