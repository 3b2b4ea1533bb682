/*
 * Builds and animates a half-scale humanoid giant whose cape, shoulder pads, crest, beard, belt,
 * cuffs and right-hand ring are child parts carried by the limbs they sit on. createBodyLayer
 * defines the part tree and rest pose, and the constructor looks parts up by the same names, so a
 * renamed part must change in both places. Each frame, setupAnim layers a walk swing, idle sway
 * and head look onto the rest pose. It then blends toward a raised talking arm and a sprint cycle
 * by the state's talking and run weights.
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
 * Atrocitus the Red Lantern: a towering giant with cape, shoulder pads, crest, beard,
 * belt, cuffs and a ring on the right hand, drawn at half scale.
 */

public class AtrocitusModel extends EntityModel<NpcRenderState> {

    /**
     * Handles to the posed parts, resolved once in the constructor; setupAnim mutates their
     * rotations every frame.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR, thighL, shinL, thighR, shinR;
    final ModelPart cape, padL, padR, crest, beard, ring, belt, cuffL, cuffR;

    /**
     * Each lookup walks the same parent chain createBodyLayer builds; a name or parent mismatch
     * makes getChild fail at construction time. The thighs hang off root, not pelvis, so torso
     * motion never drags the legs.
     */
    public AtrocitusModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        pelvis = root.getChild("pelvis");
        torso = root.getChild("pelvis").getChild("torso");
        head = root.getChild("pelvis").getChild("torso").getChild("head");
        armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        thighL = root.getChild("thighL");
        shinL = root.getChild("thighL").getChild("shinL");
        thighR = root.getChild("thighR");
        shinR = root.getChild("thighR").getChild("shinR");
        cape = root.getChild("pelvis").getChild("torso").getChild("cape");
        padL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("padL");
        padR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("padR");
        crest = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crest");
        beard = root.getChild("pelvis").getChild("torso").getChild("head").getChild("beard");
        ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    /**
     * Rest pose in model units, Y pointing down, on a 256x256 texture; child offsets are relative
     * to the parent pivot.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                        .texOffs(140, 84).addBox(-11.0F, -4.0F, -8.0F, 22.0F, 6.0F, 16.0F),
                PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Pivot lands at y = 16 - 4 = 12, and the box reaches 32 up from there, so the torso spans
        // y -20 to 12 with the head pivot on its top face.
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-15.0F, -32.0F, -8.0F, 30.0F, 32.0F, 16.0F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(152, 0).addBox(-8.4F, -18.8F, -8.4F, 16.8F, 18.8F, 16.8F),
                PartPose.offsetAndRotation(0.0F, -32.0F, 0.0F, -0.0F, 0.0F, 0.0F));
        // Shoulder pivots sit outside the 30-wide torso; the small Z roll tilts each arm outward,
        // mirrored on the right side.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                        .texOffs(0, 50).addBox(-5.6F, -2.0F, -5.6F, 11.2F, 20.0F, 11.2F),
                PartPose.offsetAndRotation(20.6F, -29.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The arm box runs from y -2 to 18, so a forearm pivot at 18 puts the elbow at the arm's
        // lower end.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                        .texOffs(96, 50).addBox(-5.264F, 0.0F, -5.264F, 10.528F, 18.0F, 10.528F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                        .texOffs(48, 50).addBox(-5.6F, -2.0F, -5.6F, 11.2F, 20.0F, 11.2F),
                PartPose.offsetAndRotation(-20.6F, -29.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                        .texOffs(142, 50).addBox(-5.264F, 0.0F, -5.264F, 10.528F, 18.0F, 10.528F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Hip at y 16 plus a 16-long thigh and a 16-long shin puts the feet at y 48, which the 0.5
        // root scale brings to 24.
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                        .texOffs(188, 50).addBox(-5.6F, 0.0F, -5.6F, 11.2F, 16.0F, 11.2F),
                PartPose.offsetAndRotation(5.5F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                        .texOffs(48, 84).addBox(-5.376F, 0.0F, -5.376F, 10.752F, 16.0F, 10.752F),
                PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                        .texOffs(0, 84).addBox(-5.6F, 0.0F, -5.6F, 11.2F, 16.0F, 11.2F),
                PartPose.offsetAndRotation(-5.5F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                        .texOffs(94, 84).addBox(-5.376F, 0.0F, -5.376F, 10.752F, 16.0F, 10.752F),
                PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Hung from the upper back just behind the torso's rear face at z 8 and tipped 0.12 rad so
        // it falls away from the body.
        torso.addOrReplaceChild("cape", CubeListBuilder.create()
                        .texOffs(94, 0).addBox(-13.2F, 0.0F, 0.0F, 26.4F, 44.0F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -30.0F, 8.4F, 0.12F, 0.0F, 0.0F));
        armL.addOrReplaceChild("padL", CubeListBuilder.create()
                        .texOffs(0, 114).addBox(-6.8F, -2.4F, -6.8F, 13.6F, 7.2F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -2.8F, 0.0F, 0.0F, 0.0F, 0.2F));
        armR.addOrReplaceChild("padR", CubeListBuilder.create()
                        .texOffs(58, 114).addBox(-6.8F, -2.4F, -6.8F, 13.6F, 7.2F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -2.8F, 0.0F, 0.0F, 0.0F, -0.2F));
        head.addOrReplaceChild("crest", CubeListBuilder.create()
                        .texOffs(214, 114).addBox(-1.4F, -3.2F, -6.8F, 2.8F, 3.2F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -18.8F, 0.0F, 0.0F, 0.0F, 0.0F));
        // PartPose.ZERO leaves these boxes in head space: a plate in front of the face at z -8.4,
        // plus two side strands.
        head.addOrReplaceChild("beard", CubeListBuilder.create()
                .texOffs(196, 138).addBox(-7.2F, -5.6F, -9.2F, 14.4F, 6.8F, 2.4F)
                .texOffs(160, 138).addBox(-8.8F, -11.2F, -8.0F, 2.0F, 10.0F, 6.0F)
                .texOffs(178, 138).addBox(6.8F, -11.2F, -8.0F, 2.0F, 10.0F, 6.0F), PartPose.ZERO);
        // A band slightly wider than the forearm near its lower end at y 14.8, plus a small box on
        // its front face.
        forearmR.addOrReplaceChild("ring", CubeListBuilder.create()
                .texOffs(108, 138).addBox(-6.16F, 14.8F, -6.16F, 12.32F, 1.8F, 12.32F)
                .texOffs(232, 138).addBox(-1.2F, 14.0F, -7.16F, 2.4F, 2.8F, 1.2F), PartPose.ZERO);
        torso.addOrReplaceChild("belt", CubeListBuilder.create()
                        .texOffs(116, 114).addBox(-15.4F, -2.8F, -8.4F, 30.8F, 2.8F, 16.8F),
                PartPose.ZERO);
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
                        .texOffs(0, 138).addBox(-6.496F, 0.6F, -6.496F, 12.992F, 2.4F, 12.992F),
                PartPose.ZERO);
        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
                        .texOffs(54, 138).addBox(-6.496F, 0.6F, -6.496F, 12.992F, 2.4F, 12.992F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 256, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // super.setupAnim restores every part to its createBodyLayer pose, so the += offsets below
        // start from rest each frame instead of piling up; the root scale must be reapplied after
        // it for the same reason.
        super.setupAnim(s);
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;

        float t = s.ageInTicks;
        // Walk speed is capped at 1, so the largest walk thigh swing is 0.7 rad.
        float p = s.walkAnimationPos, sp = Math.min(1.0f, s.walkAnimationSpeed);

        // locomotion
        thighL.xRot += Mth.cos(p * 0.6f) * 0.7f * sp;
        // The +PI phase puts the legs in antiphase, and each arm swings opposite its own leg: at p
        // = 0 and sp = 1, thighL gets +0.7, thighR -0.7, armL -0.5 and armR +0.5, plus the small
        // idle sway.
        thighR.xRot += Mth.cos(p * 0.6f + (float) Math.PI) * 0.7f * sp;
        armL.xRot += Mth.cos(p * 0.6f + (float) Math.PI) * 0.5f * sp + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(p * 0.6f) * 0.5f * sp + Mth.sin(t * 0.06f + 1) * 0.04f;
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
        // Assigned rather than added, so the head's yaw is purely the state's yaw in radians;
        // pitch is damped to 70%.
        head.yRot = s.yRot * Mth.DEG_TO_RAD;
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.7f;

        // Blends toward a fixed raised right arm by the talking weight. At 1 the walk swing on
        // that arm is replaced outright, at 0.5 it ends halfway. The run block below runs
        // afterwards and can override these arm values.
        if (s.talking > 0.0f) {
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4f);
        }
        if (s.run > 0.0f) {
            // The sprint cycle is clocked by age, not walk position, so it runs at a fixed rate of
            // about 3.9 ticks per stride whatever the ground speed.
            float r = s.run, c = t * 1.6f, sw = Mth.sin(c);
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1f - 0.2f);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1f - 0.2f);
            // Each knee keeps a 0.35 rad base bend and bends more only while its thigh swings
            // forward. At sw = 1 thighL targets 0.9 with shinL at 0.35, while thighR targets -1.3
            // with shinR at 1.65.
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35f + Math.max(0.0f, -sw) * 1.3f);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35f + Math.max(0.0f, sw) * 1.3f);
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1f);
            // Forward lean and a small twist scale with the run weight. The head pitch below
            // counters most of the lean so the gaze stays near level.
            torso.xRot += 0.5f * r;
            torso.yRot += 0.1f * sw * r;
            head.xRot -= 0.45f * r;
        }
    }
}
