/*
 * Builds and animates a serpent model: a head carrying two hood flaps and a chain of eight body
 * segments, each nested inside the one before it, so turning one segment also carries every
 * segment behind it. The constructor looks up the same part names that createBodyLayer registers,
 * following the same parent chain. Each frame, setupAnim shrinks the root to half scale. It then
 * adds a phase-shifted sine to each segment's yaw, producing a wave that runs toward the tail, and
 * swings the hood flaps in mirror image.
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

/**
 * Sand Serpent model: a head with two hood flaps and a chain of eight
 * body segments, rendered at 50% scale.
 */
public class SandSerpentModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Cached part handles; setupAnim changes only the segment and hood yaw values on top of the
     * pose the super call leaves.
     */
    final ModelPart head;
    final ModelPart hoodL, hoodR;
    final ModelPart seg0, seg1, seg2, seg3;
    final ModelPart seg4, seg5, seg6, seg7;

    /**
     * Each lookup name must match one registered in createBodyLayer, and each segment is fetched
     * from its parent segment rather than from head, because that is where it is nested.
     */
    public SandSerpentModel(ModelPart root) {
        // The translucent entity render type lets the texture's alpha channel show through on all
        // boxes.
        super(root, RenderTypes::entityTranslucent);
        head  = root.getChild("head");
        hoodL = head.getChild("hoodL");
        seg0  = head.getChild("seg0");
        seg1  = seg0.getChild("seg1");
        seg2  = seg1.getChild("seg2");
        seg3  = seg2.getChild("seg3");
        seg4  = seg3.getChild("seg4");
        seg5  = seg4.getChild("seg5");
        seg6  = seg5.getChild("seg6");
        seg7  = seg6.getChild("seg7");
        hoodR = head.getChild("hoodR");
    }

    /**
     * Offsets, sizes and rotations here are in model units before the half scale that setupAnim
     * applies at the root. That scale also halves child offsets, so the head's y offset of 43.2
     * lands at 21.6.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ── Head ──
        PartDefinition head = root.addOrReplaceChild("head",
            CubeListBuilder.create()
                // Head body
                .texOffs(108, 32).addBox(-2.3811762f, -1.7197384f, -7.6f, 4.7623525f, 3.4394767f, 2.4f)
                .texOffs(72, 0)  .addBox(-3.485685f,  -2.5174391f, -5.2f, 6.97137f,   5.0348783f, 2.4f)
                .texOffs(94, 0)  .addBox(-3.485685f,  -2.5174391f, -2.8f, 6.97137f,   5.0348783f, 2.4f)
                .texOffs(0, 40)  .addBox(-2.3811762f, -1.7197384f, -0.4f, 4.7623525f, 3.4394767f, 2.4f)
                // Eyes
                .texOffs(98, 48) .addBox(-2.6f, -1.8f, -4.8f, 0.8f, 1.2f, 1.6f)
                .texOffs(106, 48).addBox(1.8f,  -1.8f, -4.8f, 0.8f, 1.2f, 1.6f)
                .texOffs(114, 48).addBox(-0.3f, 1.2f,  -8.4f, 0.6f, 0.4f, 2.4f),
            PartPose.offsetAndRotation(0f, 43.2f, -18f, 0f, 0f, 0f));

        // The flap box spans x 0 to 5.6 from a pivot 2 units left of centre, so it grows outward.
        // A yaw of -0.3 and roll of -0.25 angle it back and down; hoodR mirrors every sign.
        head.addOrReplaceChild("hoodL",
            CubeListBuilder.create()
                .texOffs(90, 22).addBox(0f, -2.8f, -0.6f, 5.6f, 5.2f, 1f),
            PartPose.offsetAndRotation(2f, -0.4f, 1.2f, 0f, -0.3f, -0.25f));

        // Body segments, each nested in the previous one

        // seg0
        var s0 = head.addOrReplaceChild("seg0",
            CubeListBuilder.create()
                .texOffs(0,  12).addBox(-3.5777087f, -1.8832816f, -0.6f, 7.1554174f, 5.3665633f, 2.1333334f)
                .texOffs(0,  0) .addBox(-4.8f,       -2.8f,       1.5333333f, 9.6f,   7.2f,      2.1333334f)
                .texOffs(22, 12).addBox(-3.5777087f, -1.8832816f, 3.6666667f, 7.1554174f, 5.3665633f, 2.1333334f)
                .texOffs(0, 32) .addBox(-2.88f, 2.64f, 0.4f, 5.76f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0.4f, 0.8f, 0f, 0f, 0f));

        // Every segment after seg0 sits 4.8 further along z than its parent. Its slices run from z
        // -0.6 to 5.8, so each segment starts at 4.2 in parent space and overlaps its parent by
        // 1.6, keeping the joint covered when it bends.
        var s1 = s0.addOrReplaceChild("seg1",
            CubeListBuilder.create()
                .texOffs(66, 12).addBox(-3.249752f, -1.6373141f, -0.6f, 6.499504f, 4.874628f, 2.1333334f)
                .texOffs(26, 0) .addBox(-4.36f,     -2.47f,       1.5333333f, 8.72f,  6.54f,   2.1333334f)
                .texOffs(86, 12).addBox(-3.249752f, -1.6373141f, 3.6666667f, 6.499504f, 4.874628f, 2.1333334f)
                .texOffs(24, 32) .addBox(-2.616f, 2.398f, 0.4f, 5.232f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        // The wide middle slice narrows by 0.88 per segment (9.6, 8.72, 7.84 and so on down to
        // 3.44 in seg7), and the outer slices and belly plate shrink with it, tapering toward the
        // tail.
        var s2 = s1.addOrReplaceChild("seg2",
            CubeListBuilder.create()
                .texOffs(0,  22).addBox(-2.9217956f, -1.3913466f, -0.6f, 5.843591f,  4.3826933f, 2.1333334f)
                .texOffs(50, 0) .addBox(-3.92f,      -2.14f,      1.5333333f, 7.84f,  5.88f,   2.1333334f)
                .texOffs(18, 22).addBox(-2.9217956f, -1.3913466f, 3.6666667f, 5.843591f,  4.3826933f, 2.1333334f)
                .texOffs(46, 32) .addBox(-2.352f, 2.156f, 0.4f, 4.704f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        var s3 = s2.addOrReplaceChild("seg3",
            CubeListBuilder.create()
                .texOffs(36, 22).addBox(-2.593839f,  -1.1453792f, -0.6f, 5.187678f,  3.8907583f, 2.1333334f)
                .texOffs(44, 12).addBox(-3.48f,      -1.81f,      1.5333333f, 6.96f,  5.22f,   2.1333334f)
                .texOffs(54, 22).addBox(-2.593839f,  -1.1453792f, 3.6666667f, 5.187678f,  3.8907583f, 2.1333334f)
                .texOffs(68, 32) .addBox(-2.088f, 1.914f, 0.4f, 4.176f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        var s4 = s3.addOrReplaceChild("seg4",
            CubeListBuilder.create()
                .texOffs(36, 40) .addBox(-2.2658823f, -0.8994117f, -0.6f, 4.5317645f, 3.3988233f, 2.1333334f)
                .texOffs(106, 12).addBox(-3.04f,      -1.48f,      1.5333333f, 6.08f,  4.56f,   2.1333334f)
                .texOffs(52, 40) .addBox(-2.2658823f, -0.8994117f, 3.6666667f, 4.5317645f, 3.3988233f, 2.1333334f)
                .texOffs(88, 32) .addBox(-1.824f, 1.672f, 0.4f, 3.648f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        var s5 = s4.addOrReplaceChild("seg5",
            CubeListBuilder.create()
                .texOffs(68, 40)  .addBox(-1.9379256f, -0.6534442f, -0.6f, 3.8758512f, 2.9068885f, 2.1333334f)
                .texOffs(72, 22)  .addBox(-2.6f,       -1.15f,      1.5333333f, 5.2f,   3.9f,  2.1333334f)
                .texOffs(84, 40)  .addBox(-1.9379256f, -0.6534442f, 3.6666667f, 3.8758512f, 2.9068885f, 2.1333334f)
                .texOffs(18, 40)  .addBox(-1.56f, 1.43f, 0.4f, 3.12f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        var s6 = s5.addOrReplaceChild("seg6",
            CubeListBuilder.create()
                .texOffs(32, 48).addBox(-1.6099689f, -0.4074767f, -0.6f, 3.2199378f, 2.4149535f, 2.1333334f)
                .texOffs(100, 40).addBox(-2.16f,      -0.82f,      1.5333333f, 4.32f, 3.24f,  2.1333334f)
                .texOffs(46, 48).addBox(-1.6099689f, -0.4074767f, 3.6666667f, 3.2199378f, 2.4149535f, 2.1333334f)
                .texOffs(0, 48) .addBox(-1.296f, 1.188f, 0.4f, 2.592f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        // seg7 is the tail end and has no children, so its yaw moves only itself.
        s6.addOrReplaceChild("seg7",
            CubeListBuilder.create()
                .texOffs(74, 48).addBox(-1.2820123f, -0.16150923f, -0.6f, 2.5640247f, 1.9230185f, 2.1333334f)
                .texOffs(60, 48).addBox(-1.72f,       -0.49f,      1.5333333f, 3.44f,  2.58f,  2.1333334f)
                .texOffs(86, 48).addBox(-1.2820123f,  -0.16150923f, 3.6666667f, 2.5640247f, 1.9230185f, 2.1333334f)
                .texOffs(16, 48).addBox(-1.032f, 0.946f, 0.4f, 2.064f, 0.6f, 4.4f),
            PartPose.offsetAndRotation(0f, 0f, 4.8f, 0f, 0f, 0f));

        // The mirror of hoodL: the box spans x -5.6 to 0 from a pivot at x -2, with yaw and roll
        // signs flipped.
        head.addOrReplaceChild("hoodR",
            CubeListBuilder.create()
                .texOffs(106, 22).addBox(-5.6f, -2.8f, -0.6f, 5.6f, 5.2f, 1f),
            PartPose.offsetAndRotation(-2f, -0.4f, 1.2f, 0f, 0.3f, 0.25f));

        // Texture offsets above assume a 128 by 64 texture sheet.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The yaw additions below build on the pose this call leaves, so it has to run first.
        super.setupAnim(state);
        // Render at half scale
        root().zScale = 0.5f;
        // Scaling the root scales every child, offsets included, so the whole serpent shrinks
        // uniformly.
        root().yScale = 0.5f;
        root().xScale = 0.5f;

        // Age in ticks drives the wave in time; at a rate of 0.3 rad per tick, one full cycle
        // takes about 20.9 ticks.
        float t = state.ageInTicks;
        // Walk position shifts the phase at half rate, so the wave also advances as the entity
        // moves.
        float pos = state.walkAnimationPos;

        // Peak added yaw per segment, in radians.
        float swimAmt = 0.25f;
        float swimStr = 0.5f;

        // Side-to-side wave travelling down the body, each segment lagging by 0.7 rad
        seg0.yRot += Mth.sin(t*0.3f - 0.0f + pos*swimStr) * swimAmt;
        // Each segment lags the previous one by 0.7 rad. Because the segments are nested, yaw adds
        // up down the chain, so the tail's heading can reach 8 × 0.25 = 2 rad when all terms
        // align. At t = 0 and pos = 0, seg1 gets sin(-0.7) × 0.25 ≈ -0.161 rad.
        seg1.yRot += Mth.sin(t*0.3f - 0.7f + pos*swimStr) * swimAmt;
        seg2.yRot += Mth.sin(t*0.3f - 1.4f + pos*swimStr) * swimAmt;
        seg3.yRot += Mth.sin(t*0.3f - 2.1f + pos*swimStr) * swimAmt;
        seg4.yRot += Mth.sin(t*0.3f - 2.8f + pos*swimStr) * swimAmt;
        seg5.yRot += Mth.sin(t*0.3f - 3.5f + pos*swimStr) * swimAmt;
        seg6.yRot += Mth.sin(t*0.3f - 4.2f + pos*swimStr) * swimAmt;
        seg7.yRot += Mth.sin(t*0.3f - 4.9f + pos*swimStr) * swimAmt;

        // The opposite signs match the flaps' mirrored rest yaw (-0.3 left, 0.3 right): when the
        // sine is positive, both flaps turn further outward together, by up to 0.1 rad, over a
        // cycle of about 62.8 ticks.
        hoodL.yRot -= Mth.sin(t * 0.1f) * 0.1f;
        hoodR.yRot += Mth.sin(t * 0.1f) * 0.1f;
    }
}
