// Stand-in for Minecraft's AvatarRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;

/** Renders players (and other avatars) on the player model, wide or slim. */
public class AvatarRenderer<A extends Avatar> extends LivingEntityRenderer<A, AvatarRenderState, PlayerModel> {
    public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No layers are added here, whereas Minecraft's AvatarRenderer adds armour, held items,
        // cape, elytra and more.
        super(context, new PlayerModel(context.bakeLayer(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim), 0.5F);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(A entity, AvatarRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.id = entity.getId();
        state.isFallFlying = entity.isFallFlying();
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        return state.skin.body().texturePath();
    }

    @Override
    protected void setupRotations(AvatarRenderState state, PoseStack pose, float bodyRot, float scale) {
        super.setupRotations(state, pose, bodyRot, scale);
    }

    /** The first-person arm. */
    private void renderHand(PoseStack pose, SubmitNodeCollector collector, int light, Identifier texture,
                            ModelPart arm, boolean sleeve) {
        // The sleeve flag is ignored here; Minecraft uses it to show or hide the arm's sleeve.
        arm.resetPose();
        arm.visible = true;
        collector.submitModelPart(arm, pose, RenderTypes.entityTranslucent(texture), light,
                OverlayTexture.NO_OVERLAY, null);
    }
}
