/*
 * Defines and animates the body model of a four-armed humanoid NPC for Minecraft's entity
 * renderer. createBodyLayer builds the part tree, with cube sizes and texture offsets on a 128x256
 * sheet, and the constructor fetches each named part from the baked root. Each frame, setupAnim
 * poses those parts from an NpcRenderState. It starts from the default pose, adds walk swing,
 * breathing and head look, then blends toward a talking pose and a running pose by their weights.
 * Children follow their parent's rotation, so the head, arms and belt move with the torso.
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

public class SalaakModel extends EntityModel<NpcRenderState> {
    /**
     * Handles fetched once in the constructor. getChild only looks among direct children and
     * throws if a name is absent, so each lookup must match the parent and name used in
     * createBodyLayer.
     */
    final ModelPart pelvis;
    final ModelPart torso;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart forearmL;
    final ModelPart armR;
    final ModelPart forearmR;
    final ModelPart thighL;
    final ModelPart shinL;
    final ModelPart thighR;
    final ModelPart shinR;
    final ModelPart arm2L;
    final ModelPart forearm2L;
    final ModelPart arm2R;
    final ModelPart forearm2R;
    final ModelPart crest;
    final ModelPart ring;
    final ModelPart belt;
    final ModelPart cuffL;
    final ModelPart cuffR;

    public SalaakModel(ModelPart root) {
        // Translucent entity rendering lets partly transparent texture pixels blend instead of
        // being cut out.
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = pelvis.getChild("torso");
        this.head = torso.getChild("head");
        this.armL = torso.getChild("armL");
        this.forearmL = armL.getChild("forearmL");
        this.armR = torso.getChild("armR");
        this.forearmR = armR.getChild("forearmR");
        // The legs hang from root, not from the pelvis, so torso and pelvis rotations leave them
        // in place.
        this.thighL = root.getChild("thighL");
        this.shinL = thighL.getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = thighR.getChild("shinR");
        this.arm2L = torso.getChild("arm2L");
        this.forearm2L = arm2L.getChild("forearm2L");
        this.arm2R = torso.getChild("arm2R");
        this.forearm2R = arm2R.getChild("forearm2R");
        this.crest = head.getChild("crest");
        this.ring = forearmR.getChild("ring");
        this.belt = torso.getChild("belt");
        this.cuffL = forearmL.getChild("cuffL");
        this.cuffR = forearmR.getChild("cuffR");
    }

    /**
     * Units are model pixels with y growing downward, and each offset is relative to the parent's
     * pivot. For example, the head pivot sits at 18 - 4 - 24 = -10 in root space.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(24, 106).addBox(-7.6f, -4, -4.4f, 15.2f, 6, 8.8f),
                PartPose.offsetAndRotation(0, 18, 0, 0, 0, 0));

        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(66, 0).addBox(-8, -24, -4.4f, 16, 24, 8.8f),
                PartPose.offsetAndRotation(0, -4, 0, 0, 0, 0));

        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-8, -18, -7.6f, 16, 18, 15.2f),
                PartPose.offsetAndRotation(0, -24, 0, -0f, 0, 0));

        // The upper arms pivot at x = ±11 near the top of the torso. Their mirrored z-rotations of
        // ±0.08 splay them slightly outward.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(0, 60).addBox(-3, -2, -3, 6, 15, 6),
                PartPose.offsetAndRotation(11, -21.6f, 0, 0, 0, -0.08f));

        // The arm box spans y -2 to 13, so a forearm pivot at 13 places the elbow at the arm's
        // lower end.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(40, 84).addBox(-2.82f, 0, -2.82f, 5.64f, 13, 5.64f),
                PartPose.offsetAndRotation(0, 13, 0, 0, 0, 0));

        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(26, 60).addBox(-3, -2, -3, 6, 15, 6),
                PartPose.offsetAndRotation(-11, -21.6f, 0, 0, 0, 0.08f));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(66, 84).addBox(-2.82f, 0, -2.82f, 5.64f, 13, 5.64f),
                PartPose.offsetAndRotation(0, 13, 0, 0, 0, 0));

        // The thigh pivots share y = 18 with the pelvis. Each shin pivot sits 15 lower, which
        // matches the thigh length.
        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(0, 36).addBox(-3.4f, 0, -3.4f, 6.8f, 15, 6.8f),
                PartPose.offsetAndRotation(3.8f, 18, 0, 0, 0, 0));
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(30, 36).addBox(-3.264f, 0, -3.264f, 6.528f, 15, 6.528f),
                PartPose.offsetAndRotation(0, 15, 0, 0, 0, 0));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(60, 36).addBox(-3.4f, 0, -3.4f, 6.8f, 15, 6.8f),
                PartPose.offsetAndRotation(-3.8f, 18, 0, 0, 0, 0));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(90, 36).addBox(-3.264f, 0, -3.264f, 6.528f, 15, 6.528f),
                PartPose.offsetAndRotation(0, 15, 0, 0, 0, 0));

        // The second pair of arms attaches lower on the torso, at -12.4. It is pitched 0.3 forward
        // and splayed 0.25, and its forearms start bent by -0.5.
        PartDefinition arm2L = torso.addOrReplaceChild("arm2L",
                CubeListBuilder.create().texOffs(52, 60).addBox(-2.8f, -2, -2.8f, 5.6f, 15, 5.6f),
                PartPose.offsetAndRotation(10.8f, -12.4f, 0, 0.3f, 0, -0.25f));
        arm2L.addOrReplaceChild("forearm2L",
                CubeListBuilder.create().texOffs(92, 84).addBox(-2.6f, 0, -2.6f, 5.2f, 12, 5.2f),
                PartPose.offsetAndRotation(0, 13, 0, -0.5f, 0, 0));

        PartDefinition arm2R = torso.addOrReplaceChild("arm2R",
                CubeListBuilder.create().texOffs(78, 60).addBox(-2.8f, -2, -2.8f, 5.6f, 15, 5.6f),
                PartPose.offsetAndRotation(-10.8f, -12.4f, 0, 0.3f, 0, 0.25f));
        arm2R.addOrReplaceChild("forearm2R",
                CubeListBuilder.create().texOffs(0, 106).addBox(-2.6f, 0, -2.6f, 5.2f, 12, 5.2f),
                PartPose.offsetAndRotation(0, 13, 0, -0.5f, 0, 0));

        // Crest
        head.addOrReplaceChild("crest",
                CubeListBuilder.create()
                        .texOffs(0, 84).addBox(-2, -4, -7.2f, 4, 4, 14.4f)
                        .texOffs(56, 126).addBox(-7.2f, -2.4f, -4, 2.8f, 2.8f, 8)
                        .texOffs(80, 126).addBox(4.4f, -2.4f, -4, 2.8f, 2.8f, 8),
                PartPose.offsetAndRotation(0, -18, 0, 0, 0, 0));

        // arm ring
        forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(0, 142).addBox(-3.3f, 9.8f, -3.3f, 6.6f, 1.8f, 6.6f)
                        .texOffs(90, 142).addBox(-1.2f, 9, -4.3f, 2.4f, 2.8f, 1.2f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // belt
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(0, 126).addBox(-8.4f, -2.8f, -4.8f, 16.8f, 2.8f, 9.6f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // bracelets
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create().texOffs(30, 142).addBox(-3.48f, 0.6f, -3.48f, 6.96f, 2.4f, 6.96f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create().texOffs(60, 142).addBox(-3.48f, 0.6f, -3.48f, 6.96f, 2.4f, 6.96f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // The texture size must match the image used. Offsets reach v = 142, so a height of 128
        // would not fit.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        super.setupAnim(state);
        // The scale is reapplied every frame and halves the whole model around the root origin.
        root().xScale = root().yScale = root().zScale = 0.5f;
        float t = state.ageInTicks;
        float pos = state.walkAnimationPos;
        // The clamp caps the swing amplitude at 0.7 rad for the legs and 0.5 rad for the arms.
        float spd = Math.min(1, state.walkAnimationSpeed);

        // exaggerated walk swing: legs +-0.7, arms +-0.5
        thighL.xRot += Mth.cos(pos * 0.6f) * 0.7f * spd;
        // Adding π inverts the phase. At pos = 0 with spd = 1, thighL gets +0.7 and thighR gets
        // -0.7.
        thighR.xRot += Mth.cos(pos * 0.6f + (float) Math.PI) * 0.7f * spd;
        // Each arm swings opposite its same-side leg. The small sin(t) term keeps a slight idle
        // sway even at zero speed, and the right arm's phase is offset by 1 so the two arms don't
        // sway in unison.
        armL.xRot += Mth.cos(pos * 0.6f + (float) Math.PI) * 0.5f * spd + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(pos * 0.6f) * 0.5f * spd + Mth.sin(t * 0.06f + 1f) * 0.04f;

        // spine breathing and head tracking
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
        // The yaw is assigned rather than added, so it replaces the default head yaw. The pitch
        // below is added and damped to 70%.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7f;

        // talking: right arm raises
        if (state.talking > 0) {
            // Mth.lerp(k, a, b) = a + k(b - a). With armR.xRot = 0.2 and k = 0.5, the result is
            // 0.2 + 0.5 × (-1.5) = -0.55.
            float k = state.talking;
            armR.xRot = Mth.lerp(k, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(k, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(k, forearmR.xRot, -0.4f);
        }

        // running flourish: legs high-stepping, arms pumping, leaning into the run
        if (state.run > 0) {
            // This block runs after the talking block and blends from whatever pose the earlier
            // steps left, so at k = 1 running fully replaces the talking arm pose.
            float k = state.run;
            // The run cycle is driven by age rather than walk position. It repeats every 2π / 1.6
            // ≈ 3.9 ticks, whatever the actual speed.
            float c = t * 1.6f;
            float s = Mth.sin(c);
            thighL.xRot = Mth.lerp(k, thighL.xRot, s * 1.1f - 0.2f);
            thighR.xRot = Mth.lerp(k, thighR.xRot, -s * 1.1f - 0.2f);
            // Each shin folds extra only in its half of the cycle. At s = -1, shinL targets 0.35 +
            // 1.3 = 1.65 while shinR stays at 0.35.
            shinL.xRot = Mth.lerp(k, shinL.xRot, 0.35f + Math.max(0f, -s) * 1.3f);
            shinR.xRot = Mth.lerp(k, shinR.xRot, 0.35f + Math.max(0f, s) * 1.3f);
            // The arms pump opposite their same-side thigh. Both forearms bend to -1.1 for a
            // sprint posture.
            armL.xRot = Mth.lerp(k, armL.xRot, -s * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(k, armR.xRot, s * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(k, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(k, forearmR.xRot, -1.1f);
            // The torso leans forward by 0.5k and twists with the stride. The head pitches back
            // 0.45k, which nearly cancels the lean it inherits from the torso.
            torso.xRot += 0.5f * k;
            torso.yRot += 0.1f * s * k;
            head.xRot -= 0.45f * k;
        }
    }
}
