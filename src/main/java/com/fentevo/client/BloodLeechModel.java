/*
 * Builds and animates a five-segment worm-like creature for the shared creature render state,
 * drawn translucent. createBodyLayer chains seg0 through seg4 so that each segment is the child of
 * the one before it, and the constructor fetches them along that same chain. setupAnim halves the
 * root scale and sends a sine wave down the chain, with a fixed phase lag per segment. Because
 * rotations compound through the parent chain, the rear segments swing furthest.
 */
package com.fentevo.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

public class BloodLeechModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Handles to the segments in chain order. Each one is the parent of the next.
     */
    final ModelPart seg0, seg1, seg2, seg3, seg4;

    /**
     * Every path must follow the nesting seg0 → seg1 → seg2 → seg3 → seg4 defined in
     * createBodyLayer.
     */
    public BloodLeechModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        seg0 = root.getChild("seg0");
        seg1 = root.getChild("seg0").getChild("seg1");
        seg2 = root.getChild("seg0").getChild("seg1").getChild("seg2");
        seg3 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3");
        seg4 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // seg0 is built from three slabs along z, with the middle slab widest, plus small boxes on
        // its front face at z around -3.5.
        PartDefinition d_seg0 = root.addOrReplaceChild("seg0",
                CubeListBuilder.create()
                        .texOffs(64, 0).addBox(-2.6832817F,-2.3851392F,-3.2F,5.3665633F,4.7702785F,2.1333334F)
                        .texOffs(0, 0).addBox(-3.6F,-3.2F,-1.0666667F,7.2F,6.4F,2.1333334F)
                        .texOffs(82, 0).addBox(-2.6832817F,-2.3851392F,1.0666667F,5.3665633F,4.7702785F,2.1333334F)
                        .texOffs(86, 22).addBox(-2.8F,-1.8F,-3.5F,1.0F,1.0F,0.6F)
                        .texOffs(92, 22).addBox(-0.6F,-1.8F,-3.5F,1.0F,1.0F,0.6F)
                        .texOffs(98, 22).addBox(1.6F,-1.8F,-3.5F,1.0F,1.0F,0.6F)
                        .texOffs(104, 22).addBox(-2.8F,0.6F,-3.5F,1.0F,1.0F,0.6F)
                        .texOffs(110, 22).addBox(-0.6F,0.6F,-3.5F,1.0F,1.0F,0.6F)
                        .texOffs(116, 22).addBox(1.6F,0.6F,-3.5F,1.0F,1.0F,0.6F)
                        .texOffs(76, 22).addBox(-1.4F,-1.0F,-3.4F,2.8F,2.0F,0.4F),
                PartPose.offsetAndRotation(0.0F,44.0F,-6.0F,0.0F,0.0F,0.0F));

        // Each later segment is offset 4 units along z from its parent's pivot, so a rotation on
        // one segment carries every segment behind it. The middle slab widths shrink from 7.2 to
        // 6.4, 5.6 and 4.8 toward seg4.
        PartDefinition d_seg1 = d_seg0.addOrReplaceChild("seg1",
                CubeListBuilder.create()
                        .texOffs(100, 0).addBox(-2.6832817F,-2.7106035F,-2.4F,5.3665633F,4.621207F,2.1333334F)
                        .texOffs(22, 0).addBox(-3.6F,-3.5F,-0.26666668F,7.2F,6.2F,2.1333334F)
                        .texOffs(0, 12).addBox(-2.6832817F,-2.7106035F,1.8666667F,5.3665633F,4.621207F,2.1333334F)
                        .texOffs(28, 22).addBox(-0.8F,-3.3F,-0.8F,1.6F,0.8F,3.2F),
                PartPose.offsetAndRotation(0.0F,0.0F,4.0F,0.0F,0.0F,0.0F));

        PartDefinition d_seg2 = d_seg1.addOrReplaceChild("seg2",
                CubeListBuilder.create()
                        .texOffs(36, 12).addBox(-2.3851392F,-2.0869968F,-2.4F,4.7702785F,4.1739936F,2.1333334F)
                        .texOffs(44, 0).addBox(-3.2F,-2.8F,-0.26666668F,6.4F,5.6F,2.1333334F)
                        .texOffs(52, 12).addBox(-2.3851392F,-2.0869968F,1.8666667F,4.7702785F,4.1739936F,2.1333334F)
                        .texOffs(40, 22).addBox(-0.8F,-3.0F,-0.8F,1.6F,0.8F,3.2F),
                PartPose.offsetAndRotation(0.0F,0.0F,4.0F,0.0F,0.0F,0.0F));

        PartDefinition d_seg3 = d_seg2.addOrReplaceChild("seg3",
                CubeListBuilder.create()
                        .texOffs(84, 12).addBox(-2.0869968F,-2.26339F,-2.4F,4.1739936F,3.72678F,2.1333334F)
                        .texOffs(18, 12).addBox(-2.8F,-2.9F,-0.26666668F,5.6F,5.0F,2.1333334F)
                        .texOffs(100, 12).addBox(-2.0869968F,-2.26339F,1.8666667F,4.1739936F,3.72678F,2.1333334F)
                        .texOffs(52, 22).addBox(-0.8F,-2.7F,-0.8F,1.6F,0.8F,3.2F),
                PartPose.offsetAndRotation(0.0F,0.0F,4.0F,0.0F,0.0F,0.0F));

        d_seg3.addOrReplaceChild("seg4",
                CubeListBuilder.create()
                        .texOffs(0, 22).addBox(-1.7888544F,-1.6397831F,-2.4F,3.5777087F,3.2795663F,2.1333334F)
                        .texOffs(68, 12).addBox(-2.4F,-2.2F,-0.26666668F,4.8F,4.4F,2.1333334F)
                        .texOffs(14, 22).addBox(-1.7888544F,-1.6397831F,1.8666667F,3.5777087F,3.2795663F,2.1333334F)
                        .texOffs(64, 22).addBox(-0.8F,-2.4F,-0.8F,1.6F,0.8F,3.2F),
                PartPose.offsetAndRotation(0.0F,0.0F,4.0F,0.0F,0.0F,0.0F));

        // Every texOffs above must fit inside this 128x64 texture.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Resetting the pose here keeps the += below from accumulating across frames.
        super.setupAnim(state);

        // render the whole model at half size
        // The root part is scaled about its origin.
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;

        float t   = state.ageInTicks;
        float pos = state.walkAnimationPos;

        // Each segment lags the one ahead by 0.7 rad, which makes the wave travel from seg0 toward
        // seg4. At rest it repeats every 2π/0.25 ≈ 25 ticks, and walk position shifts the phase
        // further. At t = 0 and pos = 0 the yaws are 0, -0.129, -0.197, -0.173 and -0.067, so seg4
        // ends up about -0.566 rad from the root.
        seg0.yRot += Mth.sin(t * 0.25F - 0.0F + pos * 0.5F) * 0.20F;
        seg1.yRot += Mth.sin(t * 0.25F - 0.7F + pos * 0.5F) * 0.20F;
        seg2.yRot += Mth.sin(t * 0.25F - 1.4F + pos * 0.5F) * 0.20F;
        seg3.yRot += Mth.sin(t * 0.25F - 2.1F + pos * 0.5F) * 0.20F;
        seg4.yRot += Mth.sin(t * 0.25F - 2.8F + pos * 0.5F) * 0.20F;

        // Pitch uses the same phases at 0.06 amplitude, 0.3 of the yaw, so each segment bobs in
        // step with its sideways swing.
        seg0.xRot += Mth.sin(t * 0.25F - 0.0F + pos * 0.5F) * 0.06F;
        seg1.xRot += Mth.sin(t * 0.25F - 0.7F + pos * 0.5F) * 0.06F;
        seg2.xRot += Mth.sin(t * 0.25F - 1.4F + pos * 0.5F) * 0.06F;
        seg3.xRot += Mth.sin(t * 0.25F - 2.1F + pos * 0.5F) * 0.06F;
        seg4.xRot += Mth.sin(t * 0.25F - 2.8F + pos * 0.5F) * 0.06F;
    }
}
