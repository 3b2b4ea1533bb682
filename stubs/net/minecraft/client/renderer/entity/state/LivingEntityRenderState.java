// Stand-in for Minecraft's LivingEntityRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
