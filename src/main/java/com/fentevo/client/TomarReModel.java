/*
 * Defines a jointed biped model on a 128 by 128 texture and poses it every frame from an
 * NpcRenderState. createBodyLayer builds the part tree, and the constructor then looks up each
 * part by the same string path, so the names and nesting in both places must match. setupAnim
 * shrinks the root to half size, adds walking swing, idle sway and head look, then blends the
 * right arm toward a fixed pose by the talking factor and the whole body toward a run cycle by the
 * run factor. Each blend starts from the values the earlier steps left, so their order shapes the
 * final pose.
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

public class TomarReModel extends EntityModel<NpcRenderState> {

    /**
     * Handles to parts of the tree, filled once in the constructor and changed in setupAnim.
     */
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    final ModelPart beak, crest, plumes, ring, belt, cuffL, cuffR;

    public TomarReModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The legs hang from the root, not the pelvis, so rotating the pelvis or torso never moves
        // them.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.beak = root.getChild("pelvis").getChild("torso").getChild("head").getChild("beak");
        this.crest = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crest");
        this.plumes = root.getChild("pelvis").getChild("torso").getChild("head").getChild("plumes");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pelvis pivot sits at y 18 and the torso pivot 4 above it. The head offset of -22
        // sets the head on top of the 22-tall torso box.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create().texOffs(26, 80).addBox(-7.2f, -4.0f, -4.0f, 14.4f, 6.0f, 8.0f), PartPose.offsetAndRotation(0.0f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 0).addBox(-7.4f, -22.0f, -4.0f, 14.8f, 22.0f, 8.0f), PartPose.offsetAndRotation(0.0f, -4.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(48, 0).addBox(-6.6f, -14.8f, -6.6f, 13.2f, 14.8f, 13.2f), PartPose.offsetAndRotation(0.0f, -22.0f, 0.0f, -0.0f, 0.0f, 0.0f));

        // The arms pivot at x ±10.4 and are mirrored, including the opposite 0.08 rad z tilts.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(0, 56).addBox(-3.0f, -2.0f, -3.0f, 6.0f, 15.0f, 6.0f), PartPose.offsetAndRotation(10.4f, -19.6f, 0.0f, 0.0f, 0.0f, -0.08f));
        // The arm box spans y -2 to 13, so an offset of 13 starts the forearm at the arm's lower
        // end.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(84, 56).addBox(-2.82f, 0.0f, -2.82f, 5.64f, 13.0f, 5.64f), PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(26, 56).addBox(-3.0f, -2.0f, -3.0f, 6.0f, 15.0f, 6.0f), PartPose.offsetAndRotation(-10.4f, -19.6f, 0.0f, 0.0f, 0.0f, 0.08f));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(0, 80).addBox(-2.82f, 0.0f, -2.82f, 5.64f, 13.0f, 5.64f), PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Each thigh is 15 tall and its shin pivots at offset 15, so the knee bends at the thigh's
        // end.
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create().texOffs(0, 32).addBox(-3.2f, 0.0f, -3.2f, 6.4f, 15.0f, 6.4f), PartPose.offsetAndRotation(3.6f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create().texOffs(28, 32).addBox(-3.072f, 0.0f, -3.072f, 6.144f, 15.0f, 6.144f), PartPose.offsetAndRotation(0.0f, 15.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create().texOffs(56, 32).addBox(-3.2f, 0.0f, -3.2f, 6.4f, 15.0f, 6.4f), PartPose.offsetAndRotation(-3.6f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create().texOffs(84, 32).addBox(-3.072f, 0.0f, -3.072f, 6.144f, 15.0f, 6.144f), PartPose.offsetAndRotation(0.0f, 15.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Each piece with two boxes calls texOffs before each box, so each box reads its own
        // texture area.
        head.addOrReplaceChild("beak", CubeListBuilder.create().texOffs(52, 102).addBox(-2.4f, -2.0f, -6.8f, 4.8f, 4.0f, 7.2f).texOffs(80, 116).addBox(-1.6f, 1.2f, -6.0f, 3.2f, 1.6f, 5.2f), PartPose.offsetAndRotation(0.0f, -6.8f, -6.6f, 0.2f, 0.0f, 0.0f));
        // The crest pivots at y -14.8, the top face of the head box, and is tilted -0.5 rad about
        // x.
        head.addOrReplaceChild("crest", CubeListBuilder.create().texOffs(52, 56).addBox(-1.2f, -6.0f, -5.2f, 2.4f, 6.8f, 12.0f).texOffs(60, 116).addBox(-1.0f, -8.4f, 1.2f, 2.0f, 3.2f, 6.8f), PartPose.offsetAndRotation(0.0f, -14.8f, 0.0f, -0.5f, 0.0f, 0.0f));
        head.addOrReplaceChild("plumes", CubeListBuilder.create().texOffs(74, 80).addBox(6.4f, -12.4f, -0.8f, 1.6f, 6.4f, 7.2f).texOffs(94, 80).addBox(-8.0f, -12.4f, -0.8f, 1.6f, 6.4f, 7.2f), PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The ring and cuffs have a zero pose, so they follow their forearm exactly. The ring's y
        // of 9.8 places it near the forearm's 13-long lower end.
        forearmR.addOrReplaceChild("ring", CubeListBuilder.create().texOffs(78, 102).addBox(-3.3f, 9.8f, -3.3f, 6.6f, 1.8f, 6.6f).texOffs(100, 116).addBox(-1.2f, 9.0f, -4.3f, 2.4f, 2.8f, 1.2f), PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        torso.addOrReplaceChild("belt", CubeListBuilder.create().texOffs(0, 102).addBox(-7.8f, -2.8f, -4.4f, 15.6f, 2.8f, 8.8f), PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create().texOffs(0, 116).addBox(-3.48f, 0.6f, -3.48f, 6.96f, 2.4f, 6.96f), PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create().texOffs(30, 116).addBox(-3.48f, 0.6f, -3.48f, 6.96f, 2.4f, 6.96f), PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Every texOffs region above must fit inside this 128 by 128 texture.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // This resets each part to its default pose first, so the += adjustments below start fresh
        // each frame instead of adding up.
        super.setupAnim(state);
        // The whole model is drawn at half size
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        float ageInTicks = state.ageInTicks;
        float limbSwing = state.walkAnimationPos;
        // Capping the speed at 1 limits the walk swing to 0.7 rad for the legs and 0.5 rad for the
        // arms.
        float limbSwingAmount = Math.min(1.0f, state.walkAnimationSpeed);

        float walkSwing = 0.5f;
        // The thighs are π out of phase, and each arm is opposite the leg on its side. At
        // limbSwing 0 and full speed, thighL gets +0.7, thighR -0.7, armL about -0.5 and armR
        // about +0.5.
        this.thighL.xRot += Mth.cos(limbSwing * 0.6f) * 0.7f * limbSwingAmount;
        this.thighR.xRot += Mth.cos(limbSwing * 0.6f + (float)Math.PI) * 0.7f * limbSwingAmount;
        // The idle sway is ±0.04 rad with a period of about 105 ticks (2π / 0.06). The right arm
        // is shifted by 1 rad so the two arms drift apart.
        this.armL.xRot += Mth.cos(limbSwing * 0.6f + (float)Math.PI) * walkSwing * limbSwingAmount
                + Mth.sin(ageInTicks * 0.06f) * 0.04f;
        this.armR.xRot += Mth.cos(limbSwing * 0.6f) * walkSwing * limbSwingAmount
                + Mth.sin(ageInTicks * 0.06f + 1.0f) * 0.04f;
        this.torso.xRot += Mth.sin(ageInTicks * 0.07f) * 0.02f;

        // Yaw is assigned, which replaces the default, while pitch is added. Both are turned from
        // degrees to radians, and pitch is damped, so a 30° look gives 0.524 × 0.7 ≈ 0.367 rad.
        this.head.yRot = state.yRot * ((float)Math.PI / 180f);
        this.head.xRot += state.xRot * ((float)Math.PI / 180f) * 0.7f;

        // At talking 1 the right arm reaches exactly -1.3 / -0.2 / -0.4. At 0.5 it sits halfway
        // between the walk pose and those targets.
        if (state.talking > 0) {
            this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3f);
            this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2f);
            this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4f);
        }

        // Blend towards the running pose by the run factor
        if (state.run > 0.0f) {
            float run = state.run;
            // One run stride takes 2π / 1.6 ≈ 3.9 ticks.
            float s = ageInTicks * 1.6f;
            float swing = Mth.sin(s);

            // These lerps start from the walk and talk values, so at run 1 those values are
            // dropped entirely for the run targets.
            this.thighL.xRot = Mth.lerp(run, this.thighL.xRot, swing * 1.1f - 0.2f);
            this.thighR.xRot = Mth.lerp(run, this.thighR.xRot, -swing * 1.1f - 0.2f);

            // A knee bends more only while its leg is behind. At swing 1, kneeL stays at 0.35 and
            // kneeR reaches 1.65.
            float kneeL = 0.35f + Math.max(0.0f, -swing) * 1.3f;
            float kneeR = 0.35f + Math.max(0.0f, swing) * 1.3f;
            this.shinL.xRot = Mth.lerp(run, this.shinL.xRot, kneeL);
            this.shinR.xRot = Mth.lerp(run, this.shinR.xRot, kneeR);

            this.armL.xRot = Mth.lerp(run, this.armL.xRot, -swing * 1.3f - 0.2f);
            this.armR.xRot = Mth.lerp(run, this.armR.xRot, swing * 1.3f - 0.2f);
            this.forearmL.xRot = Mth.lerp(run, this.forearmL.xRot, -1.1f);
            this.forearmR.xRot = Mth.lerp(run, this.forearmR.xRot, -1.1f);

            // The head is a child of the torso, so taking 0.45 off the head cancels most of the
            // 0.5 forward lean and keeps the face nearly level.
            this.torso.xRot += 0.5f * run;
            this.torso.yRot += 0.1f * swing * run;
            this.head.xRot -= 0.45f * run;
        }
    }
}
