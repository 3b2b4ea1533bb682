// Stand-in for Minecraft's BlockEntityRenderer: only what this project calls; not the real interface.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<A, B> {
}
