/*
 * Builds and animates a half-scale humanoid mesh from an NPC render state. createBodyLayer nests
 * torso, head, arms, belt and trinkets under the pelvis but hangs both thighs from the root, and
 * the constructor caches those same parts by name. Each frame setupAnim starts from the reset
 * pose, adds walk swing, idle sway and head look, then blends toward a talking pose and a running
 * cycle weighted by the state's talking and run values.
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

/** Segmented model for The Rot-Lop Fan. */
public class RotLopFanModel extends EntityModel<NpcRenderState> {
    /**
     * Cached part handles so setupAnim never looks parts up by name; pelvis, brow, belt, ring and
     * both cuffs are never rotated here and only follow their parents.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
            thighL, shinL, thighR, shinR, brow, ring, belt, cuffL, cuffR;

    /**
     * Each getChild path must mirror the nesting in createBodyLayer (ring sits under pelvis,
     * torso, armR, forearmR), so renaming or re-parenting a part means editing both places.
     */
    public RotLopFanModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.brow = root.getChild("pelvis").getChild("torso").getChild("head").getChild("brow");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pelvis and thighs share pivot height 22, but the thighs are children of the root rather
        // than the pelvis, so torso lean and twist never drag the legs along.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(0, 78).addBox(-7.8f, -4.0f, -4.6f, 15.6f, 6.0f, 9.2f),
                PartPose.offsetAndRotation(0f,22f,0f,0f,0f,0f));
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(62, 0).addBox(-8.4f, -20.0f, -4.6f, 16.8f, 20.0f, 9.2f),
                PartPose.offsetAndRotation(0f,-4f,0f,0f,0f,0f));
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7.6f, -14.0f, -7.2f, 15.2f, 14.0f, 14.4f),
                PartPose.offsetAndRotation(0f,-20f,0f,-0f,0f,0f));
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(64, 32).addBox(-3.4f, -2.0f, -3.4f, 6.8f, 14.0f, 6.8f),
                PartPose.offsetAndRotation(11.8f,-17.6f,0f,0f,0f,-0.08f));
        // The elbow pivot at 12 falls inside the 14-tall upper arm box starting at -2, and the
        // forearm is 0.94 of the arm's width so it nests inside it.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(60, 56).addBox(-3.196f, 0.0f, -3.196f, 6.392f, 12.0f, 6.392f),
                PartPose.offsetAndRotation(0f,12f,0f,0f,0f,0f));
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(94, 32).addBox(-3.4f, -2.0f, -3.4f, 6.8f, 14.0f, 6.8f),
                PartPose.offsetAndRotation(-11.8f,-17.6f,0f,0f,0f,0.08f));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(88, 56).addBox(-3.196f, 0.0f, -3.196f, 6.392f, 12.0f, 6.392f),
                PartPose.offsetAndRotation(0f,12f,0f,0f,0f,0f));
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-3.6f, 0.0f, -3.6f, 7.2f, 13.0f, 7.2f),
                PartPose.offsetAndRotation(3.9f,22f,0f,0f,0f,0f));
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-3.456f, 0.0f, -3.456f, 6.912f, 13.0f, 6.912f),
                PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));
        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(32, 32).addBox(-3.6f, 0.0f, -3.6f, 7.2f, 13.0f, 7.2f),
                PartPose.offsetAndRotation(-3.9f,22f,0f,0f,0f,0f));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(30, 56).addBox(-3.456f, 0.0f, -3.456f, 6.912f, 13.0f, 6.912f),
                PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));
        head.addOrReplaceChild("brow", CubeListBuilder.create()
                .texOffs(0, 110).addBox(-7.8f, -10.0f, -7.8f, 15.6f, 2.8f, 2.0f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        // The ring's boxes sit 8.8 and 8.0 down in forearm space with a zero pose offset, so they
        // bend with the elbow; the cuffs and belt are positioned the same way, through box
        // coordinates alone.
        forearmR.addOrReplaceChild("ring", CubeListBuilder.create()
                .texOffs(68, 96).addBox(-3.74f, 8.8f, -3.74f, 7.48f, 1.8f, 7.48f)
                .texOffs(38, 110).addBox(-1.2f, 8.0f, -4.74f, 2.4f, 2.8f, 1.2f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        torso.addOrReplaceChild("belt", CubeListBuilder.create()
                .texOffs(52, 78).addBox(-8.8f, -2.8f, -5.0f, 17.6f, 2.8f, 10.0f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
                .texOffs(0, 96).addBox(-3.944f, 0.6f, -3.944f, 7.888f, 2.4f, 7.888f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
                .texOffs(34, 96).addBox(-3.944f, 0.6f, -3.944f, 7.888f, 2.4f, 7.888f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));

        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // The base call resets every part to its layer pose, so the += adjustments below start
        // fresh each frame instead of compounding.
        super.setupAnim(s);
        // Geometry is built at double size; the half scale is applied after the reset so the reset
        // cannot undo it.
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;
        float t = s.ageInTicks, limb = s.walkAnimationPos;
        // Capping speed at 1 keeps swings within 0.7 rad for thighs and 0.5 rad for arms. At limb
        // 0 and speed 1, thighL gains 0.7 and thighR -0.7, while armL gains -0.5 and armR 0.5, so
        // each arm swings against its own-side leg.
        float speed = Math.min(1.0F, s.walkAnimationSpeed);
        thighL.xRot += Mth.cos(limb * 0.6f) * 0.7f * speed;
        thighR.xRot += Mth.cos(limb * 0.6f + Mth.PI) * 0.7f * speed;
        // Idle sway of 0.04 rad, period near 105 ticks, runs even when standing; armR is
        // phase-shifted by 1 rad so the arms are not in lockstep.
        armL.xRot += Mth.cos(limb * 0.6f + Mth.PI) * 0.5f * speed + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(limb * 0.6f) * 0.5f * speed + Mth.sin(t * 0.06f + 1f) * 0.04f;
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
        // Yaw replaces the head's default yaw, while pitch is added and damped to 70 percent of
        // the look angle.
        head.yRot = s.yRot * Mth.DEG_TO_RAD;
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.7f;
        // Blends the right arm toward a raised pose; with talking 0.5 and armR.xRot 0.5, lerp(0.5,
        // 0.5, -1.3) gives -0.4.
        if (s.talking > 0f) {
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4f);
        }
        // Applied after talking, so at run weight 1 it overrides the talking arm pitch but keeps
        // its roll. The cycle follows age ticks, not walk position, with a period near 3.9 ticks.
        // At sw 1, thighL targets 0.9 and thighR -1.3, shinR bends to 1.65 and shinL stays at
        // 0.35.
        if (s.run > 0f) {
            float r = s.run, c = t * 1.6f, sw = Mth.sin(c);
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1f - 0.2f);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1f - 0.2f);
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35f + Math.max(0f, -sw) * 1.3f);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35f + Math.max(0f, sw) * 1.3f);
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1f);
            torso.xRot += 0.5f * r;
            torso.yRot += 0.1f * sw * r;
            // The head inherits the torso's 0.5 r forward lean as its child; subtracting 0.45 r
            // keeps the gaze near level.
            head.xRot -= 0.45f * r;
        }
    }
}
