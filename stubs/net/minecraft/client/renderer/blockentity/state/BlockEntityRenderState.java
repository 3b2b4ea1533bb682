// Stand-in for Minecraft's BlockEntityRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
