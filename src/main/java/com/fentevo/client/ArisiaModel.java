/*
 * Builds a jointed humanoid mesh in code and poses it each frame from an NpcRenderState.
 * createBodyLayer defines the part tree: pelvis carries the torso, head and arms, and the thighs
 * hang from the root, all on a 128 by 256 texture. The constructor looks each part up by the same
 * names, so a rename in one place must be matched in the other. setupAnim stacks motion in a fixed
 * order: half-size root scale, walk swing and idle sway, head look, then talking and running
 * poses. The last two blend with lerp over what came before, so they take over as their weight
 * nears 1.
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
 * Programmatic model for the Arisia companion: a jointed body with hair, ears,
 * belt, wrist cuffs and a ring, drawn at half scale.
 */
public class ArisiaModel extends EntityModel<NpcRenderState> {

    /**
     * Only some of these are posed in setupAnim. The pelvis, hair, ears, fringe, ring, belt and
     * cuffs keep their defined pose and move only with their parents.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
            thighL, shinL, thighR, shinR,
            hairA, earL, earR, fringeA, ring, belt, cuffL, cuffR;

    public ArisiaModel(ModelPart root) {
        // The translucent entity type blends texture alpha instead of cutting it out.
        super(root, RenderTypes::entityTranslucent);
        // Each child is fetched from its direct parent, not from root, following the chain built
        // in createBodyLayer; for example, head comes from torso.
        pelvis = root.getChild("pelvis");
        torso = pelvis.getChild("torso");
        head = torso.getChild("head");
        armL = torso.getChild("armL");
        forearmL = armL.getChild("forearmL");
        armR = torso.getChild("armR");
        forearmR = armR.getChild("forearmR");
        // The thighs are root children, so torso lean and sway never move the legs.
        thighL = root.getChild("thighL");
        shinL = thighL.getChild("shinL");
        thighR = root.getChild("thighR");
        shinR = thighR.getChild("shinR");
        hairA = head.getChild("hairA");
        earL = head.getChild("earL");
        earR = head.getChild("earR");
        fringeA = head.getChild("fringeA");
        ring = forearmR.getChild("ring");
        belt = torso.getChild("belt");
        cuffL = forearmL.getChild("cuffL");
        cuffR = forearmR.getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Y grows downward. The pelvis pivot is at 18 and its box spans -4 to 2, so it covers y 14
        // to 20 in root space.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(58, 110).addBox(-7f, -4f, -3.6f, 14, 6, 7.2f),
                PartPose.offset(0f, 18f, 0f));
        // The torso pivot lands on the pelvis top, 18 - 4 = 14. Its box runs 21 units up, to y -7
        // in root space.
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(0, 0).addBox(-7f, -21f, -3.6f, 14, 21, 7.2f),
                PartPose.offset(0f, -4f, 0f));
        // The pivot sits on the torso's top face, so head rotations turn about the neck.
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(46, 0).addBox(-6.6f, -14.8f, -6.6f, 13.2f, 14.8f, 13.2f),
                PartPose.offsetAndRotation(0f, -21f, 0f, -0.00f, 0f, 0f));

        // arms: upper arm and forearm, angled slightly outward
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(98, 32).addBox(-2.8f, -2f, -2.8f, 5.6f, 15, 5.6f),
                PartPose.offsetAndRotation(9.8f, -18.6f, 0f, 0f, 0f, -0.08f));
        // The offset of 13 matches the end of the upper-arm box (-2 + 15), so the forearm hinges
        // at the elbow. Its width, 5.264, is 94 percent of 5.6.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(26, 86).addBox(-2.632f, 0f, -2.632f, 5.264f, 13, 5.264f),
                PartPose.offset(0f, 13f, 0f));
        // Mirror of armL: negative x offset and an opposite z tilt.
        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(0, 62).addBox(-2.8f, -2f, -2.8f, 5.6f, 15, 5.6f),
                PartPose.offsetAndRotation(-9.8f, -18.6f, 0f, 0f, 0f, 0.08f));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(50, 86).addBox(-2.632f, 0f, -2.632f, 5.264f, 13, 5.264f),
                PartPose.offset(0f, 13f, 0f));

        // legs: thigh and shin, hanging from the hip line
        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(26, 62).addBox(-3f, 0f, -3f, 6, 15, 6),
                PartPose.offset(3.5f, 18f, 0f));
        // The offset of 15 equals the thigh height, putting the knee pivot at the thigh's bottom.
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(52, 62).addBox(-2.88f, 0f, -2.88f, 5.76f, 15, 5.76f),
                PartPose.offset(0f, 15f, 0f));
        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(78, 62).addBox(-3f, 0f, -3f, 6, 15, 6),
                PartPose.offset(-3.5f, 18f, 0f));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(0, 86).addBox(-2.88f, 0f, -2.88f, 5.76f, 15, 5.76f),
                PartPose.offset(0f, 15f, 0f));

        // The pivot is at the head top (y -14.8), near its back face (z 6.6). The 0.08 rad tilt
        // lets the 24-unit back panel hang behind.
        head.addOrReplaceChild("hairA",
                CubeListBuilder.create()
                        // back panel
                        .texOffs(0, 32).addBox(-6.8f, 0f, 0f, 13.6f, 24f, 2.4f)
                        // top cap
                        .texOffs(0, 110).addBox(-7f, -1.2f, -7f, 14f, 2.8f, 13.6f),
                PartPose.offsetAndRotation(0f, -14.8f, 6.4f, 0.08f, 0f, 0f));
        // ears, tilted outward
        head.addOrReplaceChild("earL", CubeListBuilder.create().texOffs(28, 144).addBox(0f, -3f, -0.8f, 2, 5.2f, 1.6f),
                PartPose.offsetAndRotation(6.6f, -8.8f, 0f, 0f, 0f, -0.3f));
        // The box extends toward negative x from the pivot, mirroring earL, so both ears grow
        // outward.
        head.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(38, 144).addBox(-2f, -3f, -0.8f, 2, 5.2f, 1.6f),
                PartPose.offsetAndRotation(-6.6f, -8.8f, 0f, 0f, 0f, 0.3f));
        // fringe: hairband plus side locks
        head.addOrReplaceChild("fringeA", CubeListBuilder.create()
                        .texOffs(48, 144).addBox(-7f, -15.2f, -7.2f, 14f, 3.2f, 2f)   // hairband
                        .texOffs(34, 32).addBox(-7.2f, -14f, -6.8f, 1.8f, 10f, 12.8f)  // side lock L
                        .texOffs(66, 32).addBox(5.4f, -14f, -6.8f, 1.8f, 10f, 12.8f),  // side lock R
                PartPose.offset(0f, 0f, 0f));

        // ring on the right wrist
        forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(0, 144).addBox(-3.08f, 9.8f, -3.08f, 6.16f, 1.8f, 6.16f)     // wrist band
                        .texOffs(82, 144).addBox(-1.2f, 9.0f, -4.08f, 2.4f, 2.8f, 1.2f),     // gem
                PartPose.offset(0f, 0f, 0f));
        // belt line on her waist
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(0, 130).addBox(-7.4f, -2.8f, -4f, 14.8f, 2.8f, 8f),
                PartPose.offset(0f, 0f, 0f));
        // cuffs at the top of each forearm
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create().texOffs(48, 130).addBox(-3.248f, 0.6f, -3.248f, 6.496f, 2.4f, 6.496f),
                PartPose.offset(0f, 0f, 0f));
        // At 6.496 wide, the cuffs are a little larger than the 5.264 forearm, so they sit outside
        // its surface, spanning y 0.6 to 3.0.
        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create().texOffs(76, 130).addBox(-3.248f, 0.6f, -3.248f, 6.496f, 2.4f, 6.496f),
                PartPose.offset(0f, 0f, 0f));

        // Every texOffs above must fit this 128 by 256 sheet; for example, the ear and ring rows
        // sit at v 144.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // The += steps below rely on each part starting from its defined pose every frame. The
        // scale is set again on every call.
        super.setupAnim(s);
        // the whole model is drawn at half size
        root().xScale = 0.5f;
        root().yScale = 0.5f;
        root().zScale = 0.5f;
        float t = s.ageInTicks;
        // walk swing of legs and arms, plus a slight idle arm sway
        float walk = s.walkAnimationPos;
        // Clamping keeps fast movement from swinging limbs more than 0.7 rad for the legs or 0.5
        // rad for the arms.
        float amp = Math.min(1f, s.walkAnimationSpeed);
        thighL.xRot += Mth.cos(walk * 0.6f) * 0.7f * amp;
        // The PI phase puts the thighs opposite each other. Each arm uses the phase of the
        // opposite leg.
        thighR.xRot += Mth.cos(walk * 0.6f + (float) Math.PI) * 0.7f * amp;
        // The idle sway adds at most 0.04 rad with a period of about 105 ticks (2π / 0.06). The
        // right arm runs 1 rad out of phase.
        armL.xRot += Mth.cos(walk * 0.6f + (float) Math.PI) * 0.5f * amp + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(walk * 0.6f) * 0.5f * amp + Mth.sin(t * 0.06f + 1f) * 0.04f;
        // idle breathing sway
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
        // head follows the look direction
        head.yRot = s.yRot * Mth.DEG_TO_RAD;
        // yRot replaces the walk pose, while xRot adds 70 percent of the pitch. Both arrive in
        // degrees and are converted to radians.
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.7f;
        // right arm raises while she talks
        if (s.talking > 0f) {
            // talking is the blend weight. For example, at 0.5 with armR.xRot at 0.2, the result
            // is 0.2 + 0.5 × (-1.3 - 0.2) = -0.55.
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4f);
        }
        // run pose, blended over the walk swing by s.run
        if (s.run > 0f) {
            // The phase comes from ageInTicks, not walk position, so a stride cycle lasts a fixed
            // 2π / 1.6 ≈ 3.9 ticks whatever the speed.
            float b = s.run, p = t * 1.6f;
            float sw = Mth.sin(p);
            thighL.xRot = Mth.lerp(b, thighL.xRot, sw * 1.1f - 0.2f);   // big reach
            thighR.xRot = Mth.lerp(b, thighR.xRot, -sw * 1.1f - 0.2f);
            // max(0, …) bends each knee on only half the cycle. At sw = 1, the shinR target is
            // 0.35 + 1.3 = 1.65, while shinL stays at 0.35.
            shinL.xRot = Mth.lerp(b, shinL.xRot, 0.35f + Math.max(0f, -sw) * 1.3f);  // heel kick back
            shinR.xRot = Mth.lerp(b, shinR.xRot, 0.35f + Math.max(0f, sw) * 1.3f);
            armL.xRot = Mth.lerp(b, armL.xRot, -sw * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(b, armR.xRot, sw * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(b, forearmL.xRot, -1.1f);          // elbows bent
            forearmR.xRot = Mth.lerp(b, forearmR.xRot, -1.1f);
            // These use += after the lerps, so the lean adds to the breathing sway instead of
            // replacing it.
            torso.xRot += 0.5f * b;                                      // lean into the run
            torso.yRot += 0.1f * sw * b;
            // The head is a torso child, so at b = 1 its -0.45 cancels most of the torso's 0.5
            // lean.
            head.xRot -= 0.45f * b;
        }
    }
}
