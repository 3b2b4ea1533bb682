/*
 * Renders every emotion entity kind through one renderer class, with a separate instance per kind
 * holding its texture, scale and vertical lift. register calls add once per kind, which registers
 * a model layer and a renderer factory that bakes that layer into the kind's model. At draw time
 * the body is lifted and scaled, then drawn at full block light without frustum culling. A glow
 * layer from the kind's _glow texture is drawn on top.
 */
package com.fentevo.client;

import com.fentevo.EmotionEntity;
import com.fentevo.FenteVo;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/** Shared renderer for the emotion entities: per kind a model, a texture, a glow layer and a scale. */
public class EmotionRenderer extends MobRenderer<EmotionEntity, EmotionRenderer.State, EntityModel<EmotionRenderer.State>> {
    private final Identifier tex;
    private final float scale;
    private final float lift; // model pixels to raise the body, before scaling

    public static class State extends LivingEntityRenderState {
    }

    EmotionRenderer(EntityRendererProvider.Context context, EntityModel<State> model,
                    String name, float scale) {
        super(context, model, 0.0F);
        // Both texture paths derive from the name passed in, which add sets to the kind id, so
        // each kind needs textures/entity/<id>.png and <id>_glow.png.
        this.tex = FenteVo.id("textures/entity/" + name + ".png");
        this.scale = scale;
        // Only the butcher is lifted; every other kind keeps its model origin.
        this.lift = name.equals("butcher") ? 9.2F : 0.0F;
        Identifier glow = FenteVo.id("textures/entity/" + name + "_glow.png");
        // The eyes render type draws the glow texture without depending on the surrounding light.
        this.addLayer(new EyesLayer<State, EntityModel<State>>(this) {
            @Override
            public RenderType renderType() { return RenderTypes.eyes(glow); }
        });
    }

    private static void add(EmotionEntity.Kind kind, Supplier<LayerDefinition> layer,
                            Function<ModelPart, EntityModel<State>> model, float scale) {
        // The same location is used to register the layer and to bake it in the factory, so each
        // kind's renderer always gets the definition registered for that kind.
        ModelLayerLocation loc = new ModelLayerLocation(
                FenteVo.id(kind.id()), "main");
        ModelLayerRegistry.registerModelLayer(loc, layer::get);
        // The factory bakes the layer from whichever context it is given, building a fresh model
        // for each renderer it creates.
        EntityRendererRegistry.register(kind.type(), ctx ->
                new EmotionRenderer(ctx, model.apply(ctx.bakeLayer(loc)), kind.id(), scale));
    }

    static void register() {
        // Scales apply to every axis, so 7.0F makes ION seven times its modelled size.
        add(EmotionEntity.Kind.ION, IonModel::createBodyLayer, IonModel::new, 7.0F);
        add(EmotionEntity.Kind.BUTCHER, ButcherModel::createBodyLayer, ButcherModel::new, 5.5F);
        add(EmotionEntity.Kind.ADARA, AdaraModel::createBodyLayer, AdaraModel::new, 6.0F);
        add(EmotionEntity.Kind.PREDATOR, PredatorModel::createBodyLayer, PredatorModel::new, 5.5F);
        add(EmotionEntity.Kind.OPHIDIAN, OphidianModel::createBodyLayer, OphidianModel::new, 6.5F);
        add(EmotionEntity.Kind.PROSELYTE, ProselyteModel::createBodyLayer, ProselyteModel::new, 5.5F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /** Nothing is drawn while the entity is invisible. */
    @Override
    public void submit(State s, PoseStack pose, SubmitNodeCollector out, CameraRenderState camera) {
        // Returning here also skips every layer, including the glow.
        if (s.isInvisible) return;
        super.submit(s, pose, out, camera);
    }

    /** Always lit at full block light. */
    @Override
    protected int getBlockLightLevel(EmotionEntity entity, BlockPos pos) {
        return 15;
    }

    @Override
    protected boolean affectedByCulling(EmotionEntity entity) {
        // With culling off, the entity is drawn even when its bounding box lies outside the view.
        return false;
    }

    @Override
    public Identifier getTextureLocation(State s) {
        return tex;
    }

    @Override
    protected void scale(State s, PoseStack pose) {
        // The translation comes before the scale, so it is given in blocks: lift times scale,
        // divided by 16 pixels per block. For the butcher that is 9.2 * 5.5 / 16 = 3.1625 blocks
        // up.
        if (lift != 0.0F) pose.translate(0.0F, lift * scale / 16.0F, 0.0F);
        pose.scale(scale, scale, scale);
    }
}
