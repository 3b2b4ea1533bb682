// Stand-in for Minecraft's HumanoidArmorLayer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.layers;

public class HumanoidArmorLayer extends RenderLayer {
}
