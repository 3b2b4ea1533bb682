/*
 * Draws the white Martian mob at four-fifths size with a translucent body and a glowing eyes
 * texture layered on top. Each frame, extractRenderState copies the entity's phase flag, scream
 * progress, blade fraction and swing progress into State, where the model and getModelTint read
 * them. While phased, the tint becomes a pulsing, semi-transparent one.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.WhiteMartianEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class WhiteMartianRenderer extends MobRenderer<WhiteMartianEntity, WhiteMartianRenderer.State, WhiteMartianModel> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(FenteVo.id("white_martian"), "main");
    private static final Identifier TEX = FenteVo.id("textures/entity/white_martian.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/white_martian_glow.png");

    /** Render state bag carrying per-frame Martian animation fields. */
    public static class State extends LivingEntityRenderState {
        boolean phased;
        float scream;
        float blades;
        float attackAnim;
    }

    public WhiteMartianRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new WhiteMartianModel(ctx.bakeLayer(LAYER)), 0.55f);
        // EyesLayer draws the model a second time with GLOW, using the eyes render type, on top of
        // the body texture.
        addLayer(new EyesLayer<State, WhiteMartianModel>(this) {
            @Override
            public RenderType renderType() {
                return RenderTypes.eyes(GLOW);
            }
        });
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(WhiteMartianEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.phased = entity.phased();
        state.scream = entity.screamProgress(partialTicks);
        // Maps the blade counter, minus the partial tick, onto 0..1 over four units. For example,
        // blades()=3 at partialTicks 0.5 gives 2.5/4 = 0.625, and anything at or above 4 after the
        // subtraction clamps to 1.
        state.blades = Mth.clamp((entity.blades() - partialTicks) / 4.0F, 0.0F, 1.0F);
        state.attackAnim = entity.getSwingAnimation(partialTicks);
    }

    @Override
    public Identifier getTextureLocation(State state) { return TEX; }

    @Override
    protected void scale(State state, PoseStack pose) {
        pose.scale(0.8f, 0.8f, 0.8f);
    }

    @Override
    protected RenderType getRenderType(State state, boolean visible, boolean translucent, boolean outline) {
        // Always translucent, whatever the visible and outline flags say, so the alpha byte from
        // getModelTint can fade the body.
        return RenderTypes.entityTranslucent(TEX);
    }

    @Override
    protected int getModelTint(State state) {
        if (!state.phased) return super.getModelTint(state);
        // The int cast of 30*sin stays within -30..30, so alpha swings between 40 and 100 out of
        // 255, repeating about every 10.5 ticks (2π/0.6).
        int alpha = 70 + (int) (30 * Mth.sin(state.ageInTicks * 0.6f));
        // Alpha goes in the top byte and the fixed RGB value 0xDDEEFF fills the low 24 bits.
        return (alpha << 24) | 0xDDEEFF;
    }
}
