/*
 * Renders NPC entities of one shared entity class, configured per name through register. register
 * adds a model layer called name with the given mesh and binds the entity type to a renderer
 * factory. The renderer bakes that layer into the supplied model, textures it from
 * textures/entity/<name>.png and adds an emissive layer from <name>_glow.png. Each frame
 * extractRenderState copies the talking value into NpcRenderState, and scale applies a fixed
 * uniform size.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.LanternNpcEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;

public class NpcRenderer extends MobRenderer<LanternNpcEntity, NpcRenderState, EntityModel<NpcRenderState>> {

    private final Identifier tex;
    private final float scale;

    /**
     * The name is used for the model layer, the base texture and the glow texture, so all three
     * assets must exist under the same name.
     */
    public NpcRenderer(EntityRendererProvider.Context context, String name, Function<ModelPart, EntityModel<NpcRenderState>> model, float scale, float shadow) {
        super(context, model.apply(context.bakeLayer(layer(name))), shadow);
        tex = FenteVo.id("textures/entity/" + name + ".png");
        this.scale = scale;
        Identifier glow = FenteVo.id("textures/entity/" + name + "_glow.png");
        // EyesLayer draws the glow texture with the eyes render type, so its lit pixels show
        // regardless of world lighting.
        addLayer(new EyesLayer<>(this) {
            public RenderType renderType() { return RenderTypes.eyes(glow); }
        });
    }

    public static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(FenteVo.id(name), "main");
    }

    /**
     * The layer must be registered before renderers are built, because the constructor bakes it
     * from the context.
     */
    static void register(EntityType<LanternNpcEntity> type, String name, Supplier<LayerDefinition> mesh, Function<ModelPart, EntityModel<NpcRenderState>> model, float scale, float shadow) {
        ModelLayerRegistry.registerModelLayer(layer(name), mesh::get);
        EntityRendererRegistry.register(type, ctx -> new NpcRenderer(ctx, name, model, scale, shadow));
    }

    public NpcRenderState createRenderState() {
        return new NpcRenderState();
    }

    public void extractRenderState(LanternNpcEntity entity, NpcRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Produces a 0–1 fraction. Example: talking() at 5 with partialTicks 0.5 gives 4.5 / 10 =
        // 0.45. Any value of 10 + partialTicks or more clamps to 1, and zero or below clamps to 0.
        state.talking = Mth.clamp(((float)entity.talking() - partialTicks) / 10.0F, 0.0F, 1.0F);
    }

    public Identifier getTextureLocation(NpcRenderState state) {
        return tex;
    }

    /**
     * Uniform factor taken from the constructor, applied on top of the pose set up by MobRenderer.
     */
    protected void scale(NpcRenderState state, PoseStack pose) {
        pose.scale(scale, scale, scale);
    }
}
