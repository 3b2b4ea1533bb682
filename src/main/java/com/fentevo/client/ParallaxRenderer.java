/*
 * Draws a boss entity at five times model size with a shadow radius of 4, lit at full block light
 * and never skipped by culling. A glow texture is drawn full-bright over the base texture.
 * extractRenderState copies the entity's phase, action and a 0–1 attack progress into State for
 * the model to use.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.ParallaxEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/** Renders the Parallax boss as a full-bright figure with a glowing overlay. */
public class ParallaxRenderer extends MobRenderer<ParallaxEntity, ParallaxRenderer.State, ParallaxModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(FenteVo.id("parallax"), "main");
    private static final Identifier TEX = FenteVo.id("textures/entity/parallax.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/parallax_glow.png");

    public static class State extends LivingEntityRenderState {
        int phase;
        int action;
        float attack;
    }

    public ParallaxRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ParallaxModel(ctx.bakeLayer(LAYER)), 4.0f);
        // glow texture drawn full-bright over the base texture
        this.addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() { return RenderTypes.eyes(GLOW); }
        });
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(ParallaxEntity entity, State state, float ticks) {
        super.extractRenderState(entity, state, ticks);
        state.phase = entity.phase();
        state.action = entity.action();
        float at = entity.actionTime(ticks);
        // Attack progress is zero when no action runs. Otherwise it is actionTime divided by 15
        // and clamped to [0, 1], so 7.5 gives 0.5 and anything from 15 on gives 1.
        state.attack = state.action == 0 ? 0f : Mth.clamp(at / 15.0f, 0f, 1f);
    }

    /**
     * Reporting block light 15 keeps the base texture fully bright wherever the entity stands.
     */
    @Override
    protected int getBlockLightLevel(ParallaxEntity entity, BlockPos pos) { return 15; }

    @Override
    protected boolean affectedByCulling(ParallaxEntity entity) { return false; } // always rendered

    @Override
    public Identifier getTextureLocation(State state) { return TEX; }

    @Override
    protected void scale(State state, PoseStack pose) {
        pose.scale(5.0f, 5.0f, 5.0f);
    }
}
