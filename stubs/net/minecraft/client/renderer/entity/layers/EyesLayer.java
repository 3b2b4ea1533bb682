// Stand-in for Minecraft's EyesLayer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.layers;

public class EyesLayer<A, B> extends RenderLayer<A, B> {
}
