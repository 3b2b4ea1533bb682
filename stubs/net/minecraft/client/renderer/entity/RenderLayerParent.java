// Stand-in for Minecraft's RenderLayerParent: only what this project calls; not the real interface.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<A, B> {
}
