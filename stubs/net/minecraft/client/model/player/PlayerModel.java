// Stand-in for Minecraft's PlayerModel: only what this project calls; not the real class.
package net.minecraft.client.model.player;

public class PlayerModel extends net.minecraft.client.model.HumanoidModel<net.minecraft.client.renderer.entity.state.AvatarRenderState> {
}
