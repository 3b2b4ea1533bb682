// Stand-in for Minecraft's AvatarRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
}
