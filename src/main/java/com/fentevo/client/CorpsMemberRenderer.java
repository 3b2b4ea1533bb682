/*
 * Draws corps members on the client as small humanoids with a suit over them. register() defines
 * an inflated player mesh under SUIT and binds this renderer to the corps member entity type. The
 * constructor bakes both the plain player layer and that SUIT layer, so register() has to have
 * defined SUIT first. Each frame extractRenderState copies the member's corps and look into State.
 * The look picks a vanilla wide-arm skin for the body, and SuitLayer uses the corps to pick the
 * suit and glow textures it draws on the second model.
 */
package com.fentevo.client;

import com.fentevo.Corps;
import com.fentevo.CorpsMemberEntity;
import com.fentevo.FenteVo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/** Renders corps members with wide-arm player skins and a per-corps suit layered on an inflated model. */
public class CorpsMemberRenderer extends HumanoidMobRenderer<CorpsMemberEntity, CorpsMemberRenderer.State, HumanoidModel<CorpsMemberRenderer.State>> {

    /**
     * Key for the suit mesh, used both to register it in register() and to bake it in the
     * constructor, so the two always refer to the same layer.
     */
    static final ModelLayerLocation SUIT = new ModelLayerLocation(FenteVo.id("corps_member_suit"), "main");

    /** Vanilla wide-arm player skins, picked by the member's look. */
    private static final String[] FACES = {"steve", "alex", "ari", "efe", "kai", "makena", "noor", "sunny", "zuri"};

    /**
     * Adds the two entity values the body and suit need. Until extractRenderState runs they
     * default to GREEN and look 0.
     */
    public static class State extends HumanoidRenderState {
        Corps corps = Corps.GREEN;
        int look;
    }

    public CorpsMemberRenderer(EntityRendererProvider.Context ctx) {
        // The body uses the baked vanilla player mesh, and 0.5F is the shadow radius.
        super(ctx, new HumanoidModel<>(ctx.bakeLayer(ModelLayers.PLAYER)), 0.5F);
        // The suit gets its own model baked from SUIT, separate from the body model, so it can be
        // posed and drawn on its own.
        this.addLayer(new SuitLayer(this, new HumanoidModel<>(ctx.bakeLayer(SUIT))));
    }

    static void register() {
        // The 0.12 deformation grows every cube of the player mesh by 0.12 on each side, so the
        // suit sits just outside the skin. false selects wide arms to match the wide skins, and
        // the texture is 64x64.
        ModelLayerRegistry.registerModelLayer(SUIT, () -> LayerDefinition.create(PlayerModel.createMesh(new CubeDeformation(0.12F), false), 64, 64));
        EntityRendererRegistry.register(FenteVo.CORPS_MEMBER, CorpsMemberRenderer::new);
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(CorpsMemberEntity entity, State state, float partialTick) {
        // super fills the shared humanoid fields, such as pose, animation and outline, before the
        // two mod-specific values are added.
        super.extractRenderState(entity, state, partialTick);
        state.corps = entity.corps();
        state.look = entity.look();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        // floorMod keeps any int look, negatives included, inside the nine faces. For example,
        // look 11 gives 11 mod 9 = 2 ("ari"), and look -1 gives 8 ("zuri").
        return Identifier.withDefaultNamespace("textures/entity/player/wide/"
            + FACES[Math.floorMod(state.look, FACES.length)] + ".png");
    }

    /**
     * 0.9375 is 15/16, applied on all three axes so proportions are kept.
     */
    @Override
    protected void scale(State state, PoseStack pose) {
        // Slightly smaller than a player.
        pose.scale(0.9375F, 0.9375F, 0.9375F);
    }

    /** Draws the per-corps suit and its glow over the inflated model. */
    static class SuitLayer extends RenderLayer<State, HumanoidModel<State>> {
        private final HumanoidModel<State> suit;

        SuitLayer(RenderLayerParent<State, HumanoidModel<State>> parent, HumanoidModel<State> suit) {
            super(parent);
            this.suit = suit;
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector nodeCollector, int lightCoords, State state, float yRot, float xRot) {
            // The suit model is not the parent's model, so it has to be posed from the same state
            // here. Otherwise it would stay in its rest pose while the body animates.
            suit.setupAnim(state);
            // Both suit textures come from this path, with the corps id as the folder:
            // .../<id>/standard.png and .../<id>/standard_glow.png.
            String base = "textures/entity/suit/" + state.corps.id + "/standard";
            // Untinted suit, then its emissive glow pass.
            renderColoredCutoutModel(suit, FenteVo.id(base + ".png"), poseStack, nodeCollector, lightCoords, state, -1, 1);
            // The eyes render type draws the glow texture at full brightness, and order(2) queues
            // it after the cutout suit pass so it lands on top. -1 is opaque white, so nothing is
            // tinted.
            nodeCollector.order(2).submitModel(suit, state, poseStack,
                RenderTypes.eyes(FenteVo.id(base + "_glow.png")),
                lightCoords, OverlayTexture.NO_OVERLAY, -1, null, state.outlineColor);
        }
    }
}
