// Stand-in for Minecraft's BlockEntityRendererProvider: only what this project calls; not the real interface.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider {
}
