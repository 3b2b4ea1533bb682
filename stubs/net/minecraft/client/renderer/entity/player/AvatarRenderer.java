// Stand-in for Minecraft's AvatarRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.player;

public class AvatarRenderer<A> extends net.minecraft.client.renderer.entity.EntityRenderer<A, net.minecraft.client.renderer.entity.state.AvatarRenderState> {
}
