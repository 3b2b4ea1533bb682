/*
 * Draws the manhunter entity with ManhunterModel. register binds the model layer to
 * createBodyLayer and the entity type to this renderer. The constructor bakes that layer and adds
 * a full-bright glow pass. Each frame, extractRenderState copies entity data, including the attack
 * swing, into a State that the model's setupAnim reads.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.ManhunterEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class ManhunterRenderer extends MobRenderer<ManhunterEntity, ManhunterRenderer.State, ManhunterModel> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(FenteVo.id("manhunter"), "main");
    private static final Identifier TEX = FenteVo.id("textures/entity/manhunter.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/manhunter_glow.png");

    // Swing progress is copied into the render state for setupAnim.
    public static class State extends LivingEntityRenderState {
        /**
         * Written by extractRenderState and read by setupAnim as the lerp factor for the right
         * arm.
         */
        float attack; // attack swing progress (drives the right arm)
    }

    public ManhunterRenderer(EntityRendererProvider.Context ctx) {
        // 0.5F is the shadow radius.
        super(ctx, new ManhunterModel(ctx.bakeLayer(LAYER)), 0.5F);
        // Fullbright emissive glow layer.
        addLayer(new EyesLayer<State, ManhunterModel>(this) {
            @Override
            public RenderType renderType() {
                // The eyes render type draws the glow texture over the model without lighting.
                return RenderTypes.eyes(GLOW);
            }
        });
    }

    /**
     * Must run before renderers are built, since the constructor's bakeLayer(LAYER) needs the
     * layer registered here.
     */
    static void register() {
        ModelLayerRegistry.registerModelLayer(LAYER, ManhunterModel::createBodyLayer);
        EntityRendererRegistry.register(FenteVo.MANHUNTER, ManhunterRenderer::new);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ManhunterEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // super runs first so the standard fields are filled, then the swing is sampled at
        // partialTicks for smooth motion between ticks.
        state.attack = entity.getSwingAnimation(partialTicks);
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return TEX;
    }

    @Override
    protected void scale(State state, PoseStack pose) {
        // A uniform 1.05 scale that stacks with the model's 0.5 root scale.
        pose.scale(1.05F, 1.05F, 1.05F);
    }
}
