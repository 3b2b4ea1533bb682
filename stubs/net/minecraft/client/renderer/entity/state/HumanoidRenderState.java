// Stand-in for Minecraft's HumanoidRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
    public float swingAnimation;
    public boolean isFallFlying;
    public float fallFlyingTimeInTicks;
}
