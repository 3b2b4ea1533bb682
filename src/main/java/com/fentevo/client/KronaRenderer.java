/*
 * Draws the krona entity. register binds the model layer and the renderer factory. On each frame,
 * extractRenderState turns the entity's time since its last cast into a 0 to 1 attack amount
 * stored in State. The model is then drawn at 1.7 times its size, with an extra eyes layer that
 * uses the glow texture.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.KronaEntity;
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
import net.minecraft.util.Mth;

/** Renderer for the krona entity: a scaled-up body with a glowing eyes layer. */
public class KronaRenderer extends MobRenderer<KronaEntity, KronaRenderer.State, KronaModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            FenteVo.id("krona"), "main");
    private static final Identifier TEX = FenteVo.id("textures/entity/krona.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/krona_glow.png");

    /**
     * attack holds the 0 to 1 cast envelope that extractRenderState writes each frame.
     */
    public static class State extends LivingEntityRenderState {
        float attack;
    }

    public KronaRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new KronaModel(ctx.bakeLayer(LAYER)), 0.8F);
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return RenderTypes.eyes(GLOW);
            }
        });
    }

    /**
     * The layer has to be registered for ctx.bakeLayer(LAYER) in the constructor to find it.
     */
    static void register() {
        ModelLayerRegistry.registerModelLayer(LAYER, KronaModel::createBodyLayer);
        EntityRendererRegistry.register(FenteVo.KRONA, KronaRenderer::new);
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(KronaEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // partialTick smooths the value between ticks. Examples: t 2 gives 0.5; t 10 gives 1 -
        // (-4)/8 = 1.5, clamped to 1; t 18 gives 0.5; any t of 22 or more gives 0.
        float t = entity.sinceCast() + partialTick;
        // ramps up over 4 ticks after a cast, holds until tick 14, then fades out over 8 ticks
        state.attack = t < 4F ? t / 4F : Mth.clamp(1F - (t - 14F) / 8F, 0F, 1F);
    }

    @Override
    public Identifier getTextureLocation(State state) { return TEX; }

    @Override
    protected void scale(State state, PoseStack pose) {
        // The pose is scaled before the model is drawn, so the model and the eyes layer both grow.
        pose.scale(1.7F, 1.7F, 1.7F);
    }
}
