/*
 * Builds and animates a half-scale, cat-like creature model for the client renderer.
 * createBodyLayer defines a part tree on a 128 by 64 texture. The tree has a tapered torso as the
 * root child, with a head and two ears, a ruff along the back, a four-segment chained tail and
 * four two-piece legs attached to it. The constructor looks up those same named parts so that
 * setupAnim can rotate them each frame from the render state. Part names and nesting in the
 * constructor must match that tree exactly.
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
 * Drawn with the translucent entity render type, so texture alpha blends instead of being cut out.
 */
public class RageCatModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Cached handles into the baked tree. Each sits at the same nesting path as in
     * createBodyLayer; for example, tail3 is reached only through tail0, tail1 and tail2.
     */
    final ModelPart body, head, earL, ruff;
    final ModelPart tail0, tail1, tail2, tail3;
    final ModelPart legFL, shinFL, legBL, shinBL;
    final ModelPart earR, legFR, shinFR, legBR, shinBR;

    /**
     * Each lookup walks down from root one level at a time, so a part renamed or re-parented in
     * createBodyLayer has to be changed here too.
     */
    public RageCatModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body   = root.getChild("body");
        head   = root.getChild("body").getChild("head");
        earL   = root.getChild("body").getChild("head").getChild("earL");
        ruff   = root.getChild("body").getChild("ruff");
        tail0  = root.getChild("body").getChild("tail0");
        tail1  = root.getChild("body").getChild("tail0").getChild("tail1");
        tail2  = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3  = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        legFL  = root.getChild("body").getChild("legFL");
        shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
        legBL  = root.getChild("body").getChild("legBL");
        shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
        earR   = root.getChild("body").getChild("head").getChild("earR");
        legFR  = root.getChild("body").getChild("legFR");
        shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
        legBR  = root.getChild("body").getChild("legBR");
        shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Five torso boxes of depth 4 tile z from -10 to 10. They are widest at the centre (9.2)
        // and narrow to 5.52 at both ends. The body sits 36.4 units below the root, which the 0.5
        // root scale in setupAnim halves to 18.2.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
            // Torso segments, front to back
            .texOffs(0, 28).addBox(-2.76f, -2.88f, -10f, 5.52f, 5.76f, 4f)
            .texOffs(30, 0).addBox(-4.2159696f, -4.3992724f, -6f, 8.431939f, 8.798545f, 4f)
            .texOffs(0, 0).addBox(-4.6f, -4.8f, -2f, 9.2f, 9.6f, 4f)
            .texOffs(58, 0).addBox(-4.2159696f, -4.3992724f, 2f, 8.431939f, 8.798545f, 4f)
            .texOffs(22, 28).addBox(-2.76f, -2.88f, 6f, 5.52f, 5.76f, 4f)
            // Lower fur layer
            .texOffs(68, 16).addBox(-2.6832817f, -0.43606797f, -8f, 5.3665633f, 4.472136f, 5.3333335f)
            .texOffs(86, 0).addBox(-3.6f, -1.2f, -2.6666667f, 7.2f, 6f, 5.3333335f)
            .texOffs(92, 16).addBox(-2.6832817f, -0.43606797f, 2.6666667f, 5.3665633f, 4.472136f, 5.3333335f),
            PartPose.offsetAndRotation(0, 36.4f, 0, 0, 0, 0));

        // The head is placed near the torso's front face at z -9.6. Its four skull slices stack
        // from y -5.8 to 1.8 in steps of 1.9: -5.8, -3.9, -2.0, -0.1.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
            // Skull layers, top to bottom
            .texOffs(100, 28).addBox(-2.778039f, -5.8f, -5.3134637f, 5.556078f, 1.9f, 5.0269275f)
            .texOffs(0, 16).addBox(-4.0666327f, -3.9f, -6.4793344f, 8.1332655f, 1.9f, 7.3586683f)
            .texOffs(34, 16).addBox(-4.0666327f, -2f, -6.4793344f, 8.1332655f, 1.9f, 7.3586683f)
            .texOffs(0, 40).addBox(-2.778039f, -0.1f, -5.3134637f, 5.556078f, 1.9f, 5.0269275f)
            // Muzzle
            .texOffs(24, 40).addBox(-2.2f, -0.8f, -6.8f, 4.4f, 2.6f, 2.4f)
            .texOffs(110, 50).addBox(-3.2f, -3.2f, -6.2f, 2f, 1.2f, 0.6f)
            .texOffs(118, 50).addBox(1.2f, -3.2f, -6.2f, 2f, 1.2f, 0.6f)
            .texOffs(100, 50).addBox(-1.4f, 0.8f, -7.0f, 2.8f, 0.6f, 0.6f),
            PartPose.offsetAndRotation(0, -2.8f, -9.6f, 0, 0, 0));

        head.addOrReplaceChild("earL", CubeListBuilder.create()
            .texOffs(96, 40).addBox(-1.2f, -3.6f, -0.6f, 2.4f, 4, 1.2f),
            PartPose.offsetAndRotation(2.4f, -5.2f, -2f, 0, 0, -0.2f));

        // Four thin spikes are spaced 3.2 apart along z. With the -7.2 offset they run from z -8
        // to 2.8 on top of the torso.
        body.addOrReplaceChild("ruff", CubeListBuilder.create()
            .texOffs(60, 50).addBox(-0.6f, -2.8f, -0.8f, 1.2f, 3.2f, 1.2f)
            .texOffs(68, 50).addBox(-0.6f, -2.8f, 2.4f, 1.2f, 3.2f, 1.2f)
            .texOffs(76, 50).addBox(-0.6f, -2.8f, 5.6f, 1.2f, 3.2f, 1.2f)
            .texOffs(84, 50).addBox(-0.6f, -2.8f, 8.8f, 1.2f, 3.2f, 1.2f),
            PartPose.offsetAndRotation(0, -4, -7.2f, 0, 0, 0));

        // The tail roots at the back (z 9.6) with an xRot of 2.4 rad. Each child segment starts
        // 3.25 down its parent, 0.3 short of the 3.55 box length so the joints overlap, and bends
        // a further -0.25 rad, curling the chain.
        PartDefinition tail0 = body.addOrReplaceChild("tail0", CubeListBuilder.create()
            .texOffs(106, 40).addBox(-1, 0, -1, 2, 3.55f, 2),
            PartPose.offsetAndRotation(0, -2.8f, 9.6f, 2.4f, 0, 0));
        PartDefinition tail1 = tail0.addOrReplaceChild("tail1", CubeListBuilder.create()
            .texOffs(116, 40).addBox(-0.9f, 0, -0.9f, 1.8f, 3.55f, 1.8f),
            PartPose.offsetAndRotation(0, 3.25f, 0, -0.25f, 0, 0));
        PartDefinition tail2 = tail1.addOrReplaceChild("tail2", CubeListBuilder.create()
            .texOffs(0, 50).addBox(-0.8f, 0, -0.8f, 1.6f, 3.55f, 1.6f),
            PartPose.offsetAndRotation(0, 3.25f, 0, -0.25f, 0, 0));
        tail2.addOrReplaceChild("tail3", CubeListBuilder.create()
            .texOffs(92, 50).addBox(-0.7f, 0, -0.7f, 1.4f, 3.55f, 1.4f),
            PartPose.offsetAndRotation(0, 3.25f, 0, -0.25f, 0, 0));

        // Each thigh box spans y -1.2 to 4.6 and its shin is offset to 4.6, so the knee pivot is
        // at the thigh's lower end. The shin's second box, from 2.6 to 4.6, forms the foot. Left
        // legs use positive x and right legs the mirrored negative x.
        PartDefinition legFL = body.addOrReplaceChild("legFL", CubeListBuilder.create()
            .texOffs(44, 28).addBox(-1.32f, -1.2f, -1.32f, 2.64f, 5.8f, 2.64f),
            PartPose.offsetAndRotation(3, 2.8f, -6.8f, 0, 0, 0));
        legFL.addOrReplaceChild("shinFL", CubeListBuilder.create()
            .texOffs(10, 50).addBox(-0.96f, 0, -0.96f, 1.92f, 2.6f, 1.92f)
            .texOffs(40, 40).addBox(-1.2f, 2.6f, -1.32f, 2.4f, 2, 2.64f),
            PartPose.offsetAndRotation(0, 4.6f, 0, 0, 0, 0));

        PartDefinition legBL = body.addOrReplaceChild("legBL", CubeListBuilder.create()
            .texOffs(58, 28).addBox(-1.5f, -1.2f, -1.5f, 3, 5.8f, 3),
            PartPose.offsetAndRotation(3.2f, 2.4f, 6.8f, 0, 0, 0));
        legBL.addOrReplaceChild("shinBL", CubeListBuilder.create()
            .texOffs(20, 50).addBox(-0.96f, 0, -0.96f, 1.92f, 2.6f, 1.92f)
            .texOffs(54, 40).addBox(-1.2f, 2.6f, -1.32f, 2.4f, 2, 2.64f),
            PartPose.offsetAndRotation(0, 4.6f, 0, 0, 0, 0));

        // Mirrors earL: x -2.4 instead of 2.4 and zRot 0.2 instead of -0.2, so the two ears tilt
        // in opposite directions.
        head.addOrReplaceChild("earR", CubeListBuilder.create()
            .texOffs(30, 50).addBox(-1.2f, -3.6f, -0.6f, 2.4f, 4, 1.2f),
            PartPose.offsetAndRotation(-2.4f, -5.2f, -2f, 0, 0, 0.2f));

        PartDefinition legFR = body.addOrReplaceChild("legFR", CubeListBuilder.create()
            .texOffs(72, 28).addBox(-1.32f, -1.2f, -1.32f, 2.64f, 5.8f, 2.64f),
            PartPose.offsetAndRotation(-3, 2.8f, -6.8f, 0, 0, 0));
        legFR.addOrReplaceChild("shinFR", CubeListBuilder.create()
            .texOffs(40, 50).addBox(-0.96f, 0, -0.96f, 1.92f, 2.6f, 1.92f)
            .texOffs(68, 40).addBox(-1.2f, 2.6f, -1.32f, 2.4f, 2, 2.64f),
            PartPose.offsetAndRotation(0, 4.6f, 0, 0, 0, 0));

        PartDefinition legBR = body.addOrReplaceChild("legBR", CubeListBuilder.create()
            .texOffs(86, 28).addBox(-1.5f, -1.2f, -1.5f, 3, 5.8f, 3),
            PartPose.offsetAndRotation(-3.2f, 2.4f, 6.8f, 0, 0, 0));
        legBR.addOrReplaceChild("shinBR", CubeListBuilder.create()
            .texOffs(50, 50).addBox(-0.96f, 0, -0.96f, 1.92f, 2.6f, 1.92f)
            .texOffs(82, 40).addBox(-1.2f, 2.6f, -1.32f, 2.4f, 2, 2.64f),
            PartPose.offsetAndRotation(0, 4.6f, 0, 0, 0, 0));

        // The UV size must match the texture, since every texOffs above assumes a 128 by 64
        // layout.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The superclass call first restores every part to its baked pose, which is why the
        // rotations below can use += without building up across frames.
        super.setupAnim(state);
        // Scale is reapplied every frame after the reset. On the root it halves the size and
        // offset of every child.
        root().yScale = root().zScale = root().xScale = 0.5f;
        float animTime = state.ageInTicks;
        float pos   = state.walkAnimationPos;
        // Capping speed at 1 limits the leg swing amplitude to 0.9 radians.
        float spd   = Math.min(1f, state.walkAnimationSpeed);
        float swing = Mth.cos(pos * 0.6662f) * 0.9f * spd;

        // Diagonal legs move together, FL with BR and FR with BL, giving a trot. For example, pos
        // 0 and speed 1 give a swing of 0.9, so legFL and legBR gain 0.9 rad while legFR and legBL
        // lose 0.9.
        legFL.xRot += swing;  legBR.xRot += swing;
        legFR.xRot -= swing;  legBL.xRot -= swing;

        // Each shin bends on only one half of the cycle through max(0, ...). At a swing of 0.9,
        // shinFR gains 0.54 and shinBL loses 0.36, while shinFL and shinBR stay at 0. Front shins
        // bend positively with factor 0.6 and back shins negatively with 0.4.
        shinFL.xRot += Math.max(0, -swing) * 0.6f;
        shinFR.xRot += Math.max(0,  swing) * 0.6f;
        shinBL.xRot -= Math.max(0,  swing) * 0.4f;
        shinBR.xRot -= Math.max(0, -swing) * 0.4f;

        // The angles arrive in degrees and are converted to radians (DEG_TO_RAD is pi/180). The
        // head follows 80% of yaw and 60% of pitch.
        head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8f;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6f;

        // The tail sways side to side from age alone, whether walking or not. The amplitude is 0.3
        // rad and the period is 2π/0.25, about 25 ticks.
        tail0.zRot += Mth.sin(animTime * 0.25f) * 0.3f;
    }
}
