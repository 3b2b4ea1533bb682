/*
 * Draws the battery block entity as three baked model layers plus a beam. register must install
 * the layer factories and the renderer before the constructor bakes them. Each frame,
 * extractRenderState copies the corps and a smooth tick count into State. submit then draws the
 * world-lit body, the pulsing core, two spinning rings and the beam, and picks textures and beam
 * colour from that corps.
 */
package com.fentevo.client;

import com.fentevo.CentralBatteryBlockEntity;
import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders the Central Battery: the body lit by the world, a full-bright core
 * with a pulsing brightness, two full-bright spinning rings, all textured per
 * corps, plus a beacon beam in the corps colour overhead.
 */
public class CentralBatteryRenderer implements BlockEntityRenderer<CentralBatteryBlockEntity, CentralBatteryRenderer.State> {
    /**
     * All three layers share one model id and differ only in layer name.
     */
    private static final ModelLayerLocation BODY = new ModelLayerLocation(FenteVo.id("central_battery"), "body");
    private static final ModelLayerLocation CORE = new ModelLayerLocation(FenteVo.id("central_battery"), "core");
    private static final ModelLayerLocation RING = new ModelLayerLocation(FenteVo.id("central_battery"), "ring");

    public static class State extends BlockEntityRenderState {
        Corps corps = Corps.GREEN;
        float time;
    }

    private final ModelPart body;
    private final ModelPart core;
    private final ModelPart ring;

    CentralBatteryRenderer(BlockEntityRendererProvider.Context context) {
        this.body = context.bakeLayer(BODY);
        this.core = context.bakeLayer(CORE);
        this.ring = context.bakeLayer(RING);
    }

    static void register() {
        ModelLayerRegistry.registerModelLayer(BODY, CentralBatteryRenderer::bodyLayer);
        ModelLayerRegistry.registerModelLayer(CORE, CentralBatteryRenderer::coreLayer);
        ModelLayerRegistry.registerModelLayer(RING, CentralBatteryRenderer::ringLayer);
        BlockEntityRendererRegistry.register(FenteVo.CENTRAL_BATTERY_BE, CentralBatteryRenderer::new);
    }

    // ---- geometry (pixel units, 16 = block) ----

    private static LayerDefinition bodyLayer() {
        // The body is 44 pixels wide and centred on x and z = 0. submit's half-block translate
        // therefore puts its middle on the block's centre, and it overhangs the neighbouring
        // blocks.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeListBuilder b = CubeListBuilder.create()
            // base slabs and upper bands
            .texOffs(0, 0).addBox(-22, 0, -22, 44, 6, 44)
            .texOffs(256, 0).addBox(-20, 6, -20, 40, 3, 40)
            .texOffs(0, 100).addBox(-13, 40, -13, 26, 3, 26)
            .texOffs(256, 100).addBox(-20, 36, -20, 40, 4, 40);
        // corner struts
        for (int[] c : new int[][]{{-19, -19}, {14, -19}, {-19, 14}, {14, 14}}) {
            // The struts occupy ±14 to ±19 and run from y 9 to 36, from the second slab's top to
            // the upper band's bottom.
            b.texOffs(0, 60).addBox(c[0], 9, c[1], 5, 27, 5);
        }
        // band around the core, then the arch on top
        b.texOffs(256, 50).addBox(-14, 21, -14.5F, 28, 2, 1).addBox(-14, 21, 13.5F, 28, 2, 1)
            .texOffs(256, 60).addBox(-14.5F, 21, -14, 1, 2, 28).addBox(13.5F, 21, -14, 1, 2, 28)
            .texOffs(256, 150).addBox(-12, 43, -2, 3, 9, 4).addBox(9, 43, -2, 3, 9, 4)
            .texOffs(256, 170).addBox(-12, 52, -2, 24, 3, 4);
        root.addOrReplaceChild("body", b, PartPose.ZERO);
        return LayerDefinition.create(mesh, 512, 256);
    }

    private static LayerDefinition coreLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("core", CubeListBuilder.create()
            .texOffs(0, 0).addBox(-13, 9, -13, 26, 27, 26)
            .texOffs(104, 0).addBox(-3, 43, -3, 6, 3, 6), PartPose.ZERO);
        return LayerDefinition.create(mesh, 128, 64);
    }

    private static LayerDefinition ringLayer() {
        // 32 short segments around a radius-34 circle, each turned along the tangent
        MeshDefinition mesh = new MeshDefinition();
        // A segment length of 7 is slightly more than the arc per segment (2π*34/32 ≈ 6.68), so
        // neighbours overlap and leave no gaps. For example, segment 8 has a = π/2 and lands at
        // (0, 0, 34).
        int segs = 32;
        double radius = 34.0;
        for (int i = 0; i < segs; i++) {
            double a = (Math.PI * 2 * i) / segs;
            mesh.getRoot().addOrReplaceChild("seg" + i, CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-3.5F, -1, -1, 7, 2, 2),
                PartPose.offsetAndRotation((float) (Math.cos(a) * radius), 0, (float) (Math.sin(a) * radius),
                    0, (float) (-a - Math.PI / 2), 0));
        }
        return LayerDefinition.create(mesh, 32, 16);
    }

    private static Identifier tex(String part, Corps corps) {
        // Every corps needs a body, core and ring image under this folder, named by part and
        // corps.id.
        return FenteVo.id("textures/entity/central_battery/" + part + "_" + corps.id + ".png");
    }

    // ---- rendering ----

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(CentralBatteryBlockEntity be, State state, float partialTicks, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPos, breakProgress);
        state.corps = be.corps();
        // Adding partialTicks gives a value that rises smoothly between ticks. With no level the
        // value stays 0, which freezes the pulse and spin at their start.
        state.time = be.getLevel() == null ? 0 : (be.getLevel().getGameTime() + partialTicks);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        Corps corps = state.corps;
        pose.pushPose();
        pose.translate(0.5, 0.0, 0.5);
        collector.submitModelPart(body, pose, RenderTypes.entityCutout(tex("body", corps)),
            state.lightCoords, OverlayTexture.NO_OVERLAY, null);

        // core: full-bright, tinted with a slow brightness pulse
        int full = 15728880;
        // glow ranges from 0.7 to 1.0 with a period of about 79 ticks. At 0.7 each channel is
        // (int)178.5 = 178, giving 0xFFB2B2B2, an opaque grey that dims the texture evenly.
        float glow = 0.85F + 0.15F * Mth.sin(state.time * 0.08F);
        int tint = 0xFF000000 | ((int) (255 * glow) << 16) | ((int) (255 * glow) << 8) | (int) (255 * glow);
        collector.submitModelPart(core, pose, RenderTypes.entityCutout(tex("core", corps)),
            full, OverlayTexture.NO_OVERLAY, null, tint);
        // two tilted rings at different heights, spinning in opposite directions
        for (int i = 0; i < 2; i++) {
            // Each ring gets its own push/pop, so its lift, spin and tilt don't carry into the
            // next ring.
            pose.pushPose();
            // Heights are in blocks: 18/16 = 1.125 and 30/16 = 1.875.
            pose.translate(0.0, (i == 0 ? 18 : 30) / 16.0, 0.0);
            pose.rotateDegrees(Axis.YP, state.time * (i == 0 ? 1.6F : -1.2F));
            // The tilt comes after the spin on the stack, so it is applied in the spinning frame
            // and each ring's raised edge travels around as it turns.
            pose.rotateDegrees(i == 0 ? Axis.XP : Axis.ZP, i == 0 ? 16.0F : -12.0F);
            collector.submitModelPart(ring, pose, RenderTypes.eyes(tex("ring", corps)),
                full, OverlayTexture.NO_OVERLAY, null);
            pose.popPose();
        }
        // The outer pop comes before the beam, so the beam gets the block's untranslated pose. Its
        // time argument is wrapped at 40 so it stays bounded as game time grows.
        pose.popPose();

        // the upward beacon beam in the corps colour
        BeaconRenderer.submitBeaconBeam(pose, collector, BeaconRenderer.BEAM_LOCATION,
            1.0F, state.time % 40.0F, 3, 2048, corps.argb(), 0.25F, 0.32F);
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true; // beacon beam reaches out of view
    }

    @Override
    public int getViewDistance() {
        return 256;
    }
}
