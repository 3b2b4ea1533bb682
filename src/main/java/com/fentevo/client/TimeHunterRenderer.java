/*
 * Registers and draws a mob type whose model layer, texture and glow texture are all derived from
 * a single name string. register() binds the caller's mesh supplier to the layer key for that name
 * and installs a factory. Each renderer built by that factory bakes the layer, wraps it in the
 * caller's model and adds an emissive eyes layer. On each frame, extractRenderState turns the
 * entity's horizontal movement into a run value that the model can read.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.EntityModel;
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
import net.minecraft.world.entity.Mob;

/**
 * Renderer for the time hunters: a per-name texture, a glowing eyes layer and
 * a fixed scale.
 */
public class TimeHunterRenderer<T extends Mob> extends MobRenderer<T, NpcRenderState, EntityModel<NpcRenderState>> {

    private final Identifier tex;
    private final float scale;
    private final boolean runners;

    TimeHunterRenderer(EntityRendererProvider.Context ctx, String name,
                       Function<ModelPart, EntityModel<NpcRenderState>> model, float scale, float shadow) {
        // The baked layer uses the same NpcRenderer.layer(name) key that register() gives the mesh
        // supplier, so both must be built from the same name.
        super(ctx, model.apply(ctx.bakeLayer(NpcRenderer.layer(name))), shadow);
        this.tex = FenteVo.id("textures/entity/" + name + ".png");
        this.scale = scale;
        // Only these six names can get a nonzero run value; every other name always gets 0.
        this.runners = Set.of("inertia", "zoom", "reverse_flash", "savitar", "godspeed", "black_flash").contains(name);
        // The glow texture is captured by the anonymous layer below, which returns it as an eyes
        // render type on every draw.
        Identifier glow = FenteVo.id("textures/entity/" + name + "_glow.png");
        this.addLayer(new EyesLayer<NpcRenderState, EntityModel<NpcRenderState>>(this) {
            @Override
            public RenderType renderType() {
                return RenderTypes.eyes(glow);
            }
        });
    }

    static <T extends Mob> void register(EntityType<T> type, String name, Supplier<LayerDefinition> mesh,
                                         Function<ModelPart, EntityModel<NpcRenderState>> model, float scale, float shadow) {
        ModelLayerRegistry.registerModelLayer(NpcRenderer.layer(name), mesh::get);
        EntityRendererRegistry.register(type, ctx -> new TimeHunterRenderer<>(ctx, name, model, scale, shadow));
    }

    @Override
    public NpcRenderState createRenderState() {
        return new NpcRenderState();
    }

    @Override
    public void extractRenderState(T entity, NpcRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Only the speedsters get the running pose, scaled by horizontal movement this tick.
        double moved = Math.hypot(entity.getX() - entity.xo, entity.getZ() - entity.zo);
        // The movement is in blocks per tick, from the previous position to the current one. For
        // example, 0.35 gives (0.35 - 0.20) / 0.30 = 0.5; 0.20 or less gives 0, and 0.50 or more
        // gives 1.
        state.run = runners ? (float) Mth.clamp((moved - 0.20) / 0.30, 0.0, 1.0) : 0.0f;
    }

    @Override
    public Identifier getTextureLocation(NpcRenderState state) {
        return tex;
    }

    @Override
    protected void scale(NpcRenderState state, PoseStack matrices) {
        // A single factor on all three axes grows or shrinks the model evenly.
        matrices.scale(scale, scale, scale);
    }
}
