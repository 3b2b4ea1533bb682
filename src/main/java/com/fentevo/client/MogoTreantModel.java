/*
 * Builds a tree-creature model for CreatureRenderer's state. createBodyLayer defines the part tree
 * and its default poses: torso, head, arms and two head branch chains hang off the pelvis, while
 * both legs are direct children of the root, so leg swings never move the body. The constructor
 * fetches every part by the same names createBodyLayer registers, so a rename must happen in both
 * places. setupAnim starts from the base-class pose reset, halves the whole model, then adds gait,
 * attack, head-look and idle sway rotations.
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
 * Mogo treant model: pelvis, torso and head with branch chains, jointed arms with moss and twigs,
 * and jointed legs with roots. All textures share a single 256×256 sheet.
 */
public class MogoTreantModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Part handles resolved once in the constructor so that setupAnim can change rotations without
     * looking parts up by name.
     */
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    final ModelPart branch0L, branch1L, branch2L, leavesL, mossL;
    final ModelPart root0L, twig0L, root1L, twig1L, root2L, twig2L;
    final ModelPart branch0R, branch1R, branch2R, leavesR, mossR;
    final ModelPart root0R, twig0R, root1R, twig1R, root2R, twig2R;

    /**
     * Each lookup must go through the part's real parent from createBodyLayer: thighs from root,
     * forearms from arms, roots from shins, twigs from forearms, leaves from the third branch
     * segment.
     */
    public MogoTreantModel(ModelPart root) {
        // The translucent entity render type blends texture alpha instead of cutting it out.
        super(root, RenderTypes::entityTranslucent);
        this.pelvis     = root.getChild("pelvis");
        this.torso      = pelvis.getChild("torso");
        this.head       = torso.getChild("head");
        this.armL       = torso.getChild("armL");
        this.forearmL   = armL.getChild("forearmL");
        this.armR       = torso.getChild("armR");
        this.forearmR   = armR.getChild("forearmR");
        this.thighL     = root.getChild("thighL");
        this.shinL      = thighL.getChild("shinL");
        this.thighR     = root.getChild("thighR");
        this.shinR      = thighR.getChild("shinR");
        this.branch0L   = head.getChild("branch0L");
        this.branch1L   = branch0L.getChild("branch1L");
        this.branch2L   = branch1L.getChild("branch2L");
        this.leavesL    = branch2L.getChild("leavesL");
        this.mossL      = armL.getChild("mossL");
        this.root0L     = shinL.getChild("root0L");
        this.twig0L     = forearmL.getChild("twig0L");
        this.root1L     = shinL.getChild("root1L");
        this.twig1L     = forearmL.getChild("twig1L");
        this.root2L     = shinL.getChild("root2L");
        this.twig2L     = forearmL.getChild("twig2L");
        this.branch0R   = head.getChild("branch0R");
        this.branch1R   = branch0R.getChild("branch1R");
        this.branch2R   = branch1R.getChild("branch2R");
        this.leavesR    = branch2R.getChild("leavesR");
        this.mossR      = armR.getChild("mossR");
        this.root0R     = shinR.getChild("root0R");
        this.twig0R     = forearmR.getChild("twig0R");
        this.root1R     = shinR.getChild("root1R");
        this.twig1R     = forearmR.getChild("twig1R");
        this.root2R     = shinR.getChild("root2R");
        this.twig2R     = forearmR.getChild("twig2R");
    }

    /**
     * Sizes are full-scale model units, halved later in setupAnim. The torso pivot sits 4 above
     * the pelvis at y=22, so its 30-high trunk reaches y=-8, where the head pivot sits. The
     * torso's xRot of 0.12 and the head's -0.12 cancel, keeping the head roughly level. The torso
     * bands stack without gaps from -36.2 to -25.8, and the head bands from -27.8 to -14.2. The
     * front plate at z=-7.2 stands 0.2 ahead of the head block's face.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pelvis — y=26
        PartDefinition pelvisDef = root.addOrReplaceChild("pelvis",
            CubeListBuilder.create()
                .texOffs(154,72).addBox(-9, -4, -7, 18, 6, 14),
            PartPose.offsetAndRotation(0, 26, 0, 0, 0, 0));

        // Torso — trunk plus three stacked bands near the top
        PartDefinition torsoDef = pelvisDef.addOrReplaceChild("torso",
            CubeListBuilder.create()
                .texOffs(0,0).addBox(-11, -30, -7, 22, 30, 14)  // trunk
                .texOffs(102,98).addBox(-9.540557f, -36.2f, -7.1554174f, 19.081114f, 3.4666667f, 14.310835f)
                .texOffs(0,46).addBox(-12.8f, -32.733334f, -9.6f, 25.6f, 3.4666667f, 19.2f)
                .texOffs(172,98).addBox(-9.540557f, -29.266666f, -7.1554174f, 19.081114f, 3.4666667f, 14.310835f),
            PartPose.offsetAndRotation(0, -4, 0, 0.12f, 0, 0));

        // Head — block plus four stacked bands above it
        PartDefinition headDef = torsoDef.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(74,0).addBox(-8, -18, -7, 16, 18, 14)   // trunk
                .texOffs(0,120).addBox(-7.937254f, -27.8f, -5.8789535f, 15.874508f, 3.4f, 13.757907f)
                .texOffs(92,46).addBox(-11.61895f, -24.4f, -9.0697565f, 23.2379f, 3.4f, 20.139513f)
                .texOffs(0,72).addBox(-11.61895f, -21, -9.0697565f, 23.2379f, 3.4f, 20.139513f)
                .texOffs(62,120).addBox(-7.937254f, -17.6f, -5.8789535f, 15.874508f, 3.4f, 13.757907f)
                .texOffs(56,168).addBox(-8.4f, -2.8f, -7.2f, 16.8f, 3.2f, 2),                        // front plate
            PartPose.offsetAndRotation(0, -30, 0, -0.12f, 0, 0));

        // Left arm
        PartDefinition armLDef = torsoDef.addOrReplaceChild("armL",
            CubeListBuilder.create().texOffs(136,0).addBox(-3.8f, -2.0f, -3.8f, 7.6f, 17.0f, 7.6f),
            PartPose.offsetAndRotation(14.8f, -27.6f, 0, 0, 0, -0.08f));
        // An arm pivot at x=14.8 minus the box half-width of 3.8 puts the arm's inner face at
        // x=11, flush with the trunk side. The forearm pivot at y=15 is the bottom of the
        // upper-arm box (-2 to 15), so the joint bends at the elbow.
        PartDefinition forearmLDef = armLDef.addOrReplaceChild("forearmL",
            CubeListBuilder.create().texOffs(90,72).addBox(-3.572f, 0, -3.572f, 7.144f, 15.0f, 7.144f),
            PartPose.offsetAndRotation(0, 15.0f, 0, 0, 0, 0));

        // Right arm
        PartDefinition armRDef = torsoDef.addOrReplaceChild("armR",
            CubeListBuilder.create().texOffs(170,0).addBox(-3.8f, -2.0f, -3.8f, 7.6f, 17.0f, 7.6f),
            PartPose.offsetAndRotation(-14.8f, -27.6f, 0, 0, 0, 0.08f));
        PartDefinition forearmRDef = armRDef.addOrReplaceChild("forearmR",
            CubeListBuilder.create().texOffs(122,72).addBox(-3.572f, 0, -3.572f, 7.144f, 15.0f, 7.144f),
            PartPose.offsetAndRotation(0, 15.0f, 0, 0, 0, 0));

        // Left leg
        PartDefinition thighLDef = root.addOrReplaceChild("thighL",
            CubeListBuilder.create().texOffs(220,72).addBox(-4, 0, -4, 8, 11, 8),
            PartPose.offsetAndRotation(4.5f, 26, 0, 0, 0, 0));
        // The shin pivot at y=11 is the foot of the 11-high thigh, so from the thigh pivot at y=26
        // a leg ends at y=48 before scaling.
        PartDefinition shinLDef = thighLDef.addOrReplaceChild("shinL",
            CubeListBuilder.create().texOffs(0,98).addBox(-3.84f, 0, -3.84f, 7.68f, 11.0f, 7.68f),
            PartPose.offsetAndRotation(0, 11.0f, 0, 0, 0, 0));

        // Right leg
        PartDefinition thighRDef = root.addOrReplaceChild("thighR",
            CubeListBuilder.create().texOffs(34,98).addBox(-4, 0, -4, 8, 11, 8),
            PartPose.offsetAndRotation(-4.5f, 26, 0, 0, 0, 0));
        PartDefinition shinRDef = thighRDef.addOrReplaceChild("shinR",
            CubeListBuilder.create().texOffs(68,98).addBox(-3.84f, 0, -3.84f, 7.68f, 11.0f, 7.68f),
            PartPose.offsetAndRotation(0, 11.0f, 0, 0, 0, 0));

        // ── Left branch chain ─────────────────────────────────────────────────

        PartDefinition branch0LDef = headDef.addOrReplaceChild("branch0L",
            CubeListBuilder.create().texOffs(128,156).addBox(-1.4f, 0, -1.4f, 2.8f, 4.9666667f, 2.8f),
            PartPose.offsetAndRotation(5.2f, -16.0f, 1.2f, 0.2f, 0, -2.5f));

        // Segments are 4.9666667 long but the next pivot sits 4.6666665 along, so neighbours
        // overlap by about 0.3 and show no gap when bent. branch0L's zRot of -2.5 turns its
        // downward-built box up and outward. Each later segment adds xRot 0.2 and zRot 0.35
        // relative to its parent, so the bends accumulate.
        PartDefinition branch1LDef = branch0LDef.addOrReplaceChild("branch1L",
            CubeListBuilder.create().texOffs(156,156).addBox(-1.0f, 0, -1.0f, 2.0f, 4.9666667f, 2.0f),
            PartPose.offsetAndRotation(0, 4.6666665f, 0, 0.2f, 0, 0.35f));

        PartDefinition branch2LDef = branch1LDef.addOrReplaceChild("branch2L",
            CubeListBuilder.create().texOffs(40,168).addBox(-0.6f, 0, -0.6f, 1.2f, 4.9666667f, 1.2f),
            PartPose.offsetAndRotation(0, 4.6666665f, 0, 0.2f, 0, 0.35f));

        // The cluster pivots 4.8 along branch2L, near its tip. Its three layers stack without gaps
        // from y=-4 to 4, with the widest in the middle.
        branch2LDef.addOrReplaceChild("leavesL",
            CubeListBuilder.create()
                .texOffs(0,156).addBox(-3.5777087f, -4, -3.5777087f, 7.1554174f, 2.6666667f, 7.1554174f)
                .texOffs(0,140).addBox(-4.8f, -1.3333334f, -4.8f, 9.6f, 2.6666667f, 9.6f)
                .texOffs(32,156).addBox(-3.5777087f, 1.3333334f, -3.5777087f, 7.1554174f, 2.6666667f, 7.1554174f),
            PartPose.offsetAndRotation(0, 4.8f, 0, 0, 0, 0));

        // ── Right branch chain ────────────────────────────────────────────────

        PartDefinition branch0RDef = headDef.addOrReplaceChild("branch0R",
            CubeListBuilder.create().texOffs(142,156).addBox(-1.4f, 0, -1.4f, 2.8f, 4.9666667f, 2.8f),
            PartPose.offsetAndRotation(-5.2f, -16.0f, 1.2f, 0.2f, 0, 2.5f));

        // Mirrors the left chain: branch0R uses zRot +2.5 and the later segments -0.35.
        PartDefinition branch1RDef = branch0RDef.addOrReplaceChild("branch1R",
            CubeListBuilder.create().texOffs(226,156).addBox(-1.0f, 0, -1.0f, 2.0f, 4.9666667f, 2.0f),
            PartPose.offsetAndRotation(0, 4.6666665f, 0, 0.2f, 0, -0.35f));

        PartDefinition branch2RDef = branch1RDef.addOrReplaceChild("branch2R",
            CubeListBuilder.create().texOffs(48,168).addBox(-0.6f, 0, -0.6f, 1.2f, 4.9666667f, 1.2f),
            PartPose.offsetAndRotation(0, 4.6666665f, 0, 0.2f, 0, -0.35f));

        branch2RDef.addOrReplaceChild("leavesR",
            CubeListBuilder.create()
                .texOffs(64,156).addBox(-3.5777087f, -4, -3.5777087f, 7.1554174f, 2.6666667f, 7.1554174f)
                .texOffs(42,140).addBox(-4.8f, -1.3333334f, -4.8f, 9.6f, 2.6666667f, 9.6f)
                .texOffs(96,156).addBox(-3.5777087f, 1.3333334f, -3.5777087f, 7.1554174f, 2.6666667f, 7.1554174f),
            PartPose.offsetAndRotation(0, 4.8f, 0, 0, 0, 0));

        // ── Left moss, root + twig limbs ──────────────────────────────────────

        armLDef.addOrReplaceChild("mossL",
            CubeListBuilder.create()
                .texOffs(84,140).addBox(-4.7702785f, -3.6f, -4.7702785f, 9.540557f, 2.4f, 9.540557f)
                .texOffs(124,120).addBox(-6.4f, -1.2f, -6.4f, 12.8f, 2.4f, 12.8f)
                .texOffs(126,140).addBox(-4.7702785f, 1.2f, -4.7702785f, 9.540557f, 2.4f, 9.540557f),
            PartPose.offsetAndRotation(0, -2.8f, 0, 0, 0, -0.2f));

        // The moss just above pivots at y=-2.8 on the arm and spans -3.6 to 3.6, so it wraps the
        // shoulder end of the arm box. Roots pivot at y=10.8, near the shin's foot, at z=-3.2
        // toward the front, and tilt forward with xRot 0.9.
        shinLDef.addOrReplaceChild("root0L", CubeListBuilder.create().texOffs(166,156).addBox(-1.0f, 0, -1.0f, 2.0f, 5.2f, 2.0f), PartPose.offsetAndRotation(-2.8f, 10.8f, -3.2f, 0.9f, -0.5f, 0));
        // Twigs pivot at y=14.4, just short of the forearm's 15-unit end. The outer two splay with
        // zRot ±0.35.
        forearmLDef.addOrReplaceChild("twig0L",  CubeListBuilder.create().texOffs(176,156).addBox(-0.8f, 0, -0.8f, 1.6f, 6.4f, 1.6f), PartPose.offsetAndRotation(-2.4f, 14.4f, 0, 0.25f, 0, -0.35f));

        // The roots sit at x=-2.8, 0 and 2.8. The outer two turn outward with yRot ∓0.5, so the
        // three fan across the foot.
        shinLDef.addOrReplaceChild("root1L",     CubeListBuilder.create().texOffs(186,156).addBox(-1.0f, 0, -1.0f, 2.0f, 5.2f, 2.0f), PartPose.offsetAndRotation(0, 10.8f, -3.2f, 0.9f, 0, 0));
        forearmLDef.addOrReplaceChild("twig1L",  CubeListBuilder.create().texOffs(196,156).addBox(-0.8f, 0, -0.8f, 1.6f, 6.4f, 1.6f), PartPose.offsetAndRotation(0, 14.4f, 0, 0.25f, 0, 0));

        shinLDef.addOrReplaceChild("root2L",     CubeListBuilder.create().texOffs(206,156).addBox(-1.0f, 0, -1.0f, 2.0f, 5.2f, 2.0f), PartPose.offsetAndRotation(2.8f, 10.8f, -3.2f, 0.9f, 0.5f, 0));
        forearmLDef.addOrReplaceChild("twig2L",  CubeListBuilder.create().texOffs(216,156).addBox(-0.8f, 0, -0.8f, 1.6f, 6.4f, 1.6f), PartPose.offsetAndRotation(2.4f, 14.4f, 0, 0.25f, 0, 0.35f));

        // ── Right moss, root + twig limbs ─────────────────────────────────────

        armRDef.addOrReplaceChild("mossR",
            CubeListBuilder.create()
                .texOffs(168,140).addBox(-4.7702785f, -3.6f, -4.7702785f, 9.540557f, 2.4f, 9.540557f)
                .texOffs(178,120).addBox(-6.4f, -1.2f, -6.4f, 12.8f, 2.4f, 12.8f)
                .texOffs(210,140).addBox(-4.7702785f, 1.2f, -4.7702785f, 9.540557f, 2.4f, 9.540557f),
            PartPose.offsetAndRotation(0, -2.8f, 0, 0, 0, 0.2f));

        // The right roots and twigs reuse the left values mirrored, so root0R takes root2L's place
        // at x=2.8 with yRot 0.5.
        shinRDef.addOrReplaceChild("root0R",   CubeListBuilder.create().texOffs(236,156).addBox(-1.0f, 0, -1.0f, 2.0f, 5.2f, 2.0f), PartPose.offsetAndRotation(2.8f, 10.8f, -3.2f, 0.9f, 0.5f, 0));
        forearmRDef.addOrReplaceChild("twig0R", CubeListBuilder.create().texOffs(246,156).addBox(-0.8f, 0, -0.8f, 1.6f, 6.4f, 1.6f), PartPose.offsetAndRotation(2.4f, 14.4f, 0, 0.25f, 0, 0.35f));

        shinRDef.addOrReplaceChild("root1R",      CubeListBuilder.create().texOffs(0,168).addBox(-1.0f, 0, -1.0f, 2.0f, 5.2f, 2.0f), PartPose.offsetAndRotation(-0.0f, 10.8f, -3.2f, 0.9f, -0.0f, 0));
        forearmRDef.addOrReplaceChild("twig1R",  CubeListBuilder.create().texOffs(10,168).addBox(-0.8f, 0, -0.8f, 1.6f, 6.4f, 1.6f), PartPose.offsetAndRotation(-0.0f, 14.4f, 0, 0.25f, 0, -0.0f));

        shinRDef.addOrReplaceChild("root2R",     CubeListBuilder.create().texOffs(20,168).addBox(-1.0f, 0, -1.0f, 2.0f, 5.2f, 2.0f), PartPose.offsetAndRotation(-2.8f, 10.8f, -3.2f, 0.9f, -0.5f, 0));
        forearmRDef.addOrReplaceChild("twig2R",  CubeListBuilder.create().texOffs(30,168).addBox(-0.8f, 0, -0.8f, 1.6f, 6.4f, 1.6f), PartPose.offsetAndRotation(-2.4f, 14.4f, 0, 0.25f, 0, -0.35f));

        // Every texOffs above is turned into UVs against these 256×256 dimensions, so they must
        // match the real texture sheet.
        return LayerDefinition.create(mesh, 256, 256);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The base setupAnim resets each part to its createBodyLayer pose, so the += and -= below
        // start fresh each call instead of piling up.
        super.setupAnim(state);
        // Render the whole model at half size.
        // Each line sets one axis of the half-size scale.
        this.root().zScale = 0.5f;
        // Root scale applies to every descendant about the root origin, so the feet at y=48 land
        // on y=24, the usual entity ground line.
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float timer = state.ageInTicks;
        float swing = state.walkAnimationPos;
        // Capping at 1 keeps limb swings within 0.5 rad however fast the creature moves.
        float amp   = Math.min(1f, state.walkAnimationSpeed);

        // Flying keeps a fifth of the leg swing and adds the fixed tilts of 0.25 and 0.1 below.
        float legAmp = amp * (state.flying ? 0.2f : 1.0f);
        // At amp 1 on the ground, swing=0 gives thighL +0.5 rad. The thighR term, shifted by π,
        // gives -0.5. One stride takes about 10.5 units of walk position (2π/0.6).
        thighL.xRot += Mth.cos(swing * 0.6f) * 0.5f * legAmp + (state.flying ?  0.25f : 0f);
        thighR.xRot += Mth.cos(swing * 0.6f + (float) Math.PI) * 0.5f * legAmp + (state.flying ?  0.1f : 0f);
        // armL takes thighR's phase, so it swings against the left leg. The sine term adds a
        // 0.05-rad idle sway, about 105 ticks per cycle, even when standing.
        armL.xRot += Mth.cos(swing * 0.6f + (float) Math.PI) * 0.5f * amp
                + Mth.sin(timer * 0.060f) * 0.05f;
        // Blends from the walk swing to a raised pose whose angle itself moves from -2.4 toward
        // -1.8 as attack grows. At attack 0.5 with a walk term of 0, the target is -2.1 and the
        // result is -1.05. At attack 1 the result is -1.8.
        armR.xRot += Mth.lerp(state.attack,
                Mth.cos(swing * 0.6f) * 0.5f * amp,
                -(2.4f - state.attack * 0.6f));

        // Converts degrees to radians, then follows 80% of yaw and 60% of pitch; for example, a
        // 45° yaw gives about 0.63 rad.
        head.yRot += state.yRot * ((float) Math.PI / 180f) * 0.8f;
        head.xRot += state.xRot * ((float) Math.PI / 180f) * 0.6f;

        // Only the first segments sway, and the rest of each chain and its leaves follow as
        // children, ±0.06 rad over about 126 ticks.
        branch0L.zRot += Mth.sin(timer * 0.050f) * 0.060f;
        // The flipped sign mirrors the sway, and the 1-rad phase offset keeps the two branches out
        // of step.
        branch0R.zRot -= Mth.sin(timer * 0.050f + 1f) * 0.060f;
    }
}
