/*
 * Draws a Nekron entity from a NekronModel baked from LAYER at 1.55x scale with a 0.9 shadow
 * radius. It adds an eyes layer that draws the glow texture over the base texture. register()
 * binds the layer definition and the renderer factory and has to run on the client before these
 * entities are rendered. Each frame extractRenderState copies the mob's swing progress into
 * State.attack for the model to use.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.NekronEntity;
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

public class NekronRenderer extends MobRenderer<NekronEntity, NekronRenderer.State, NekronModel> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(FenteVo.id("nekron"), "main");
    private static final Identifier TEX = FenteVo.id("textures/entity/nekron.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/nekron_glow.png");

    /**
     * Extends the standard living render state with the interpolated attack swing.
     */
    public static class State extends LivingEntityRenderState {
        float attack;
    }

    public NekronRenderer(EntityRendererProvider.Context context) {
        super(context, new NekronModel(context.bakeLayer(LAYER)), 0.9f);
        // The anonymous EyesLayer returns an eyes render type built from the GLOW texture, so that
        // texture is drawn emissive over the base skin.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return RenderTypes.eyes(GLOW);
            }
        });
    }

    static void register() {
        ModelLayerRegistry.registerModelLayer(LAYER, NekronModel::createBodyLayer);
        EntityRendererRegistry.register(FenteVo.NEKRON, NekronRenderer::new);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NekronEntity mob, State state, float partialTicks) {
        super.extractRenderState(mob, state, partialTicks);
        // The value is taken at partialTicks so the swing interpolates smoothly between game
        // ticks.
        state.attack = mob.getSwingAnimation(partialTicks);
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return TEX;
    }

    @Override
    protected boolean affectedByCulling(NekronEntity entity) {
        return false;
    }

    @Override
    protected void scale(State state, PoseStack matrices) {
        // The uniform 1.55 scale sizes the whole model.
        matrices.scale(1.55F, 1.55F, 1.55F);
    }
}
