// Stand-in for Minecraft's ItemStackRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

/** An item as resolved for drawing; items draw nothing in the stand-in. */
public class ItemStackRenderState {
    /**
     * Submits nothing; Minecraft's submits the item's model layers.
     */
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
    }
}
