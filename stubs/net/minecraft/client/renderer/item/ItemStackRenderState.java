// Stand-in for Minecraft's ItemStackRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
