package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.MisterMindEntity;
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

/**
 * Mister Mind renderer: translucent, fully self-lit body with a glowing eyes
 * layer and a ghostly tint while it is an illusion.
 */
public class MisterMindRenderer
        extends MobRenderer<MisterMindEntity, MisterMindRenderer.State, MisterMindModel> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(FenteVo.id("mister_mind"), "main");
    /**
     * The same texture is used by getTextureLocation and getRenderType.
     */
    private static final Identifier TEX = FenteVo.id("textures/entity/mister_mind.png");
    private static final Identifier GLOW = FenteVo.id("textures/entity/mister_mind_glow.png");

    public static class State extends LivingEntityRenderState {
        int form;
        int action;
        boolean illusion;
        float actionTime;
        float wiggle;
    }

    public MisterMindRenderer(EntityRendererProvider.Context context) {
        // 0.7 is the base shadow radius that getShadowRadius falls back to.
        super(context, new MisterMindModel(context.bakeLayer(LAYER)), 0.7F);
        // Emissive glow layer drawn over the body.
        addLayer(new EyesLayer<State, MisterMindModel>(this) {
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
    public void extractRenderState(MisterMindEntity entity, State s, float partialTicks) {
        // Entity values are copied here per frame; actionTime and wiggle are interpolated by
        // partialTicks.
        super.extractRenderState(entity, s, partialTicks);
        s.form = entity.form();
        s.action = entity.action();
        s.illusion = entity.illusion();
        s.actionTime = entity.actionTime(partialTicks);
        s.wiggle = entity.wiggle(partialTicks);
    }

    /**
     * Together with the sky level below, 15 gives full brightness everywhere.
     */
    @Override
    protected int getBlockLightLevel(MisterMindEntity entity, BlockPos pos) {
        // Fully self-lit.
        return 15;
    }

    @Override
    protected int getSkyLightLevel(MisterMindEntity entity, BlockPos pos) {
        return 15;
    }

    @Override
    public Identifier getTextureLocation(State s) {
        return TEX;
    }

    /**
     * super.scale is not called; form 3 is shifted down 0.6 units in pose space.
     */
    @Override
    protected void scale(State s, PoseStack pose) {
        // Form 3 is drawn lower.
        if (s.form == 3) {
            pose.translate(0.0, -0.6, 0.0);
        }
    }

    /**
     * Always translucent, so the alpha of the illusion tint takes effect.
     */
    @Override
    protected RenderType getRenderType(State s, boolean bodyVisible, boolean forceTransparent, boolean glowing) {
        return RenderTypes.entityTranslucent(TEX);
    }

    /**
     * An illusion is drawn partly transparent with a pale tint whose opacity
     * pulses over time.
     */
    @Override
    protected int getModelTint(State s) {
        if (!s.illusion) return super.getModelTint(s);
        // Alpha pulses between 110 and 190, so an illusion is never fully opaque or invisible.
        int alpha = 150 + (int) (40 * Mth.sin(s.ageInTicks * 0.4F));
        // Packed ARGB: alpha goes in the top byte. Values above 127 set the int's sign bit, which
        // still reads as that alpha.
        return (alpha << 24) | 0xEEDDFF;
    }

    /** No shadow for an illusion; a larger shadow for form 3. */
    @Override
    protected float getShadowRadius(State s) {
        // The illusion check comes first, so an illusion in form 3 also has no shadow.
        if (s.illusion) return 0.0F;
        return s.form == 3 ? 2.2F : super.getShadowRadius(s);
    }
}
