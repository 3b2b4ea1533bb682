/*
 * Builds and animates a segmented body model. createBodyLayer defines a tree of boxed parts on a
 * 512 by 512 texture. The constructor looks each named part back up from the baked root. setupAnim
 * poses those parts each frame from a ParallaxRenderer.State. The tree is nested so that turning
 * an outer part carries everything below it: seg0 holds the head and seg1, each segment holds the
 * next down to the stinger, and each leg holds its knee, claw and hook in turn. setupAnim reads
 * only ageInTicks, phase, attack, action, yRot and xRot, assigns every angle it touches from
 * scratch before adjusting it, and swings the jaw, mandibles, horns, legs and stinger around the
 * same rest angles the layer gives them.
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
 * Segmented millipede-like body: a horned head with jaw and mandibles, nine
 * tapering body segments ending in a stinger, and four pairs of jointed,
 * hooked legs. Rendered translucent and scaled down to half size in setupAnim.
 */
public class ParallaxModel extends EntityModel<ParallaxRenderer.State> {

    /**
     * Top of the body: the only part created directly under the root, and the parent of the head,
     * seg1 and the front leg pair, so any change to its pose moves the whole model.
     */
    final ModelPart seg0;

    /**
     * Head parts. Each field is found under the same parent createBodyLayer gave it, so renaming a
     * part there means renaming the string in the constructor too.
     */
    final ModelPart head, brow, eyes, jaw, hornL, mandibleL;
    /**
     * seg1 to seg9 and the stinger form one parent-to-child chain, so a rotation on any segment
     * also swings every later one; setupAnim relies on this to build its travelling wave.
     */
    final ModelPart seg1, seg2, seg3, seg4, seg5, seg6, seg7, seg8, seg9, stinger;
    final ModelPart hornR, mandibleR;
    /**
     * Each limb is leg, knee and claw, each the child of the one before, with a hook on the claw
     * tip. Leg 0 hangs on seg0, leg 1 on seg1, leg 2 on seg2 and leg 3 on seg3.
     */
    final ModelPart leg0L, knee0L, claw0L;
    final ModelPart leg1L, knee1L, claw1L;
    final ModelPart leg2L, knee2L, claw2L;
    final ModelPart leg3L, knee3L, claw3L;
    /**
     * Right limbs use the left limbs' box sizes and joint lengths, with the x offset and every z
     * angle negated.
     */
    final ModelPart leg0R, knee0R, claw0R;
    final ModelPart leg1R, knee1R, claw1R;
    final ModelPart leg2R, knee2R, claw2R;
    final ModelPart leg3R, knee3R, claw3R;

    /**
     * Per-segment trim: a spine on top, a plate on each side and a belly plate, each sized from
     * its segment's width and height and parented to that segment so it follows the wave.
     */
    final ModelPart ridge1, flank1L, belly1;
    final ModelPart ridge2, flank2L, belly2;
    final ModelPart ridge3, flank3L, belly3;
    final ModelPart ridge4, flank4L, belly4;
    final ModelPart ridge5, flank5L, belly5;
    final ModelPart ridge6, flank6L, belly6;
    final ModelPart ridge7, flank7L, belly7;
    final ModelPart ridge8, flank8L, belly8;
    final ModelPart ridge9, flank9L, belly9;
    /**
     * Curled horn and crest pieces, each the child of the piece before, so their rest angles
     * compound toward the tip.
     */
    final ModelPart horn20L, horn21L, horn22L, horn23L;
    final ModelPart crest0, crest1, crest2, crest3, crest4;
    /**
     * teethU hangs on head while teethL and teethR hang on jaw, so only the lower rows open with
     * the jaw; the serrations follow their mandible and each hook follows its claw.
     */
    final ModelPart teethU, teethL, serrL, hook0L, hook1L, hook2L, hook3L;
    /**
     * Right-side plates, one per segment, mirroring the left ones.
     */
    final ModelPart flank1R, flank2R, flank3R, flank4R, flank5R, flank6R, flank7R, flank8R, flank9R;
    final ModelPart horn20R, horn21R, horn22R, horn23R;
    final ModelPart teethR, serrR, hook0R, hook1R, hook2R, hook3R;

    /**
     * Binds the baked tree to fields by walking it parent by parent. Each getChild call must name
     * a part created under that same parent in createBodyLayer, so both the string and the nesting
     * have to match. A parent field must be assigned before its children are fetched through it,
     * which is why, for example, knee0L comes after leg0L and crest4 after crest3.
     */
    public ParallaxModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.seg0 = root.getChild("seg0");
        this.head = seg0.getChild("head");
        this.brow = head.getChild("brow");
        this.eyes = head.getChild("eyes");
        this.jaw = head.getChild("jaw");
        this.hornL = head.getChild("hornL");
        this.mandibleL = head.getChild("mandibleL");
        // Each segment is fetched from the previous one, matching the nesting in createBodyLayer.
        this.seg1 = seg0.getChild("seg1");
        this.seg2 = seg1.getChild("seg2");
        this.seg3 = seg2.getChild("seg3");
        this.seg4 = seg3.getChild("seg4");
        this.seg5 = seg4.getChild("seg5");
        this.seg6 = seg5.getChild("seg6");
        this.seg7 = seg6.getChild("seg7");
        this.seg8 = seg7.getChild("seg8");
        this.seg9 = seg8.getChild("seg9");
        this.stinger = seg9.getChild("stinger");
        this.hornR = head.getChild("hornR");
        this.mandibleR = head.getChild("mandibleR");
        this.leg0L = seg0.getChild("leg0L");
        this.knee0L = leg0L.getChild("knee0L");
        this.claw0L = knee0L.getChild("claw0L");
        this.leg1L = seg1.getChild("leg1L");
        this.knee1L = leg1L.getChild("knee1L");
        this.claw1L = knee1L.getChild("claw1L");
        this.leg2L = seg2.getChild("leg2L");
        this.knee2L = leg2L.getChild("knee2L");
        this.claw2L = knee2L.getChild("claw2L");
        this.leg3L = seg3.getChild("leg3L");
        this.knee3L = leg3L.getChild("knee3L");
        this.claw3L = knee3L.getChild("claw3L");
        this.leg0R = seg0.getChild("leg0R");
        this.knee0R = leg0R.getChild("knee0R");
        this.claw0R = knee0R.getChild("claw0R");
        this.leg1R = seg1.getChild("leg1R");
        this.knee1R = leg1R.getChild("knee1R");
        this.claw1R = knee1R.getChild("claw1R");
        this.leg2R = seg2.getChild("leg2R");
        this.knee2R = leg2R.getChild("knee2R");
        this.claw2R = knee2R.getChild("claw2R");
        this.leg3R = seg3.getChild("leg3R");
        this.knee3R = leg3R.getChild("knee3R");
        this.claw3R = knee3R.getChild("claw3R");
        this.ridge1 = seg1.getChild("ridge1");
        this.flank1L = seg1.getChild("flank1L");
        this.belly1 = seg1.getChild("belly1");
        this.ridge2 = seg2.getChild("ridge2");
        this.flank2L = seg2.getChild("flank2L");
        this.belly2 = seg2.getChild("belly2");
        this.ridge3 = seg3.getChild("ridge3");
        this.flank3L = seg3.getChild("flank3L");
        this.belly3 = seg3.getChild("belly3");
        this.ridge4 = seg4.getChild("ridge4");
        this.flank4L = seg4.getChild("flank4L");
        this.belly4 = seg4.getChild("belly4");
        this.ridge5 = seg5.getChild("ridge5");
        this.flank5L = seg5.getChild("flank5L");
        this.belly5 = seg5.getChild("belly5");
        this.ridge6 = seg6.getChild("ridge6");
        this.flank6L = seg6.getChild("flank6L");
        this.belly6 = seg6.getChild("belly6");
        this.ridge7 = seg7.getChild("ridge7");
        this.flank7L = seg7.getChild("flank7L");
        this.belly7 = seg7.getChild("belly7");
        this.ridge8 = seg8.getChild("ridge8");
        this.flank8L = seg8.getChild("flank8L");
        this.belly8 = seg8.getChild("belly8");
        this.ridge9 = seg9.getChild("ridge9");
        this.flank9L = seg9.getChild("flank9L");
        this.belly9 = seg9.getChild("belly9");
        // Horn and crest pieces are fetched down their own chains, one piece from the previous.
        this.horn20L = head.getChild("horn20L");
        this.horn21L = horn20L.getChild("horn21L");
        this.horn22L = horn21L.getChild("horn22L");
        this.horn23L = horn22L.getChild("horn23L");
        this.crest0 = head.getChild("crest0");
        this.crest1 = crest0.getChild("crest1");
        this.crest2 = crest1.getChild("crest2");
        this.crest3 = crest2.getChild("crest3");
        this.crest4 = crest3.getChild("crest4");
        this.teethU = head.getChild("teethU");
        // Lower teeth are children of jaw, not head, so jaw.xRot carries them.
        this.teethL = jaw.getChild("teethL");
        this.serrL = mandibleL.getChild("serrL");
        this.hook0L = claw0L.getChild("hook0L");
        this.hook1L = claw1L.getChild("hook1L");
        this.hook2L = claw2L.getChild("hook2L");
        this.hook3L = claw3L.getChild("hook3L");
        this.flank1R = seg1.getChild("flank1R");
        this.flank2R = seg2.getChild("flank2R");
        this.flank3R = seg3.getChild("flank3R");
        this.flank4R = seg4.getChild("flank4R");
        this.flank5R = seg5.getChild("flank5R");
        this.flank6R = seg6.getChild("flank6R");
        this.flank7R = seg7.getChild("flank7R");
        this.flank8R = seg8.getChild("flank8R");
        this.flank9R = seg9.getChild("flank9R");
        this.horn20R = head.getChild("horn20R");
        this.horn21R = horn20R.getChild("horn21R");
        this.horn22R = horn21R.getChild("horn22R");
        this.horn23R = horn22R.getChild("horn23R");
        this.teethR = jaw.getChild("teethR");
        this.serrR = mandibleR.getChild("serrR");
        this.hook0R = claw0R.getChild("hook0R");
        this.hook1R = claw1R.getChild("hook1R");
        this.hook2R = claw2R.getChild("hook2R");
        this.hook3R = claw3R.getChild("hook3R");
    }

    /**
     * Defines the mesh once. Each part is a list of boxes plus a pose, a pivot offset and rest
     * rotation in radians relative to its parent, with box corners relative to that pivot. The
     * rest rotations set here stay in effect for every angle setupAnim does not write, such as the
     * horn and crest curls, plate tilts, hook bends and mandible pitch.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // seg0 pivots 4 units below the root origin and its main box spans z -14 to 14, so the
        // head (pivot z -14) sits on its front face and seg1 (pivot z 14) on its back face.
        PartDefinition s0 = root.addOrReplaceChild("seg0", CubeListBuilder.create()
            .texOffs(146, 0).addBox(-18f, -16f, -14f, 36f, 30f, 28f)
            .texOffs(70, 146).addBox(-16f, -20f, -12f, 32f, 6f, 24f)
            .texOffs(454, 210).addBox(-4f, -26f, -8f, 8f, 8f, 16f),
            PartPose.offsetAndRotation(0f, 4f, 0f, 0f, 0f, 0f));
        // The head pivots at seg0's front face and its main box extends forward from there (z -32
        // to 0), so head.yRot and head.xRot swing it about the neck rather than about its centre.
        PartDefinition head = s0.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(0, 0).addBox(-20f, -18f, -32f, 40f, 30f, 32f)
            .texOffs(0, 110).addBox(-18f, -24f, -28f, 36f, 8f, 26f)
            .texOffs(390, 110).addBox(-14f, 8f, -34f, 28f, 8f, 24f)
            .texOffs(132, 210).addBox(-3f, -30f, -24f, 6f, 8f, 18f),
            PartPose.offsetAndRotation(0f, -2f, -14f, 0f, 0f, 0f));
        // The brow pivots on the head box's front plane at z -32, and its box runs from -3 to 3 in
        // z, so it straddles that face.
        head.addOrReplaceChild("brow", CubeListBuilder.create()
            .texOffs(170, 284).addBox(-18f, -4f, -3f, 36f, 6f, 6f),
            PartPose.offsetAndRotation(0f, -12f, -32f, 0f, 0f, 0f));
        // Placed at z -32.4 with the first four boxes running -0.8 to 1.2 in z, so those eye boxes
        // stand 1.2 units proud of the head's front face: -32.4 - 0.8 = -33.2 against -32.
        head.addOrReplaceChild("eyes", CubeListBuilder.create()
            .texOffs(384, 300).addBox(-16f, -3f, -0.8f, 8f, 6f, 2f)
            .texOffs(406, 300).addBox(8f, -3f, -0.8f, 8f, 6f, 2f)
            .texOffs(30, 314).addBox(-10f, 3f, -0.8f, 6f, 4f, 2f)
            .texOffs(48, 314).addBox(4f, 3f, -0.8f, 6f, 4f, 2f)
            .texOffs(66, 314).addBox(-19f, -9f, 4f, 4f, 4f, 2f)
            .texOffs(80, 314).addBox(15f, -9f, 4f, 4f, 4f, 2f),
            PartPose.offsetAndRotation(0f, -6f, -32.4f, 0f, 0f, 0f));
        // The jaw pivots at its back edge (box z -22 to 0), so xRot swings the front down like a
        // hinge; its 0.15 rest tilt is also the base setupAnim adds its opening to.
        PartDefinition jaw = head.addOrReplaceChild("jaw", CubeListBuilder.create()
            .texOffs(0, 180).addBox(-14f, 0f, -22f, 28f, 6f, 22f)
            .texOffs(74, 238).addBox(-12f, -3f, -22f, 3f, 3f, 18f)
            .texOffs(118, 238).addBox(9f, -3f, -22f, 3f, 3f, 18f),
            PartPose.offsetAndRotation(0f, 10f, -12f, 0.15f, 0f, 0f));
        // A shaft with a thinner tip stacked above it, the tip starting at y -24 where the shaft
        // ends. The pose pitches it by -0.7 and rolls it by 0.5, and setupAnim only ever changes
        // the roll.
        head.addOrReplaceChild("hornL", CubeListBuilder.create()
            .texOffs(362, 146).addBox(-2.8f, -24f, -2.8f, 5.6f, 24f, 5.6f)
            .texOffs(110, 284).addBox(-1.6f, -34f, -1.6f, 3.2f, 10f, 3.2f),
            PartPose.offsetAndRotation(16f, -18f, -16f, -0.7f, 0f, 0.5f));
        // Pivots near the head's lower front; the long box runs forward along -z, so yRot swings
        // it sideways, and the two small boxes at x -5 sit on the side facing the body's centre
        // line.
        PartDefinition mandibleL = head.addOrReplaceChild("mandibleL", CubeListBuilder.create()
            .texOffs(254, 180).addBox(-3f, -2f, -20f, 6f, 6f, 22f)
            .texOffs(348, 284).addBox(-2f, 3f, -24f, 4f, 6f, 6f)
            .texOffs(456, 300).addBox(-5f, 0f, -12f, 2f, 5f, 2f)
            .texOffs(466, 300).addBox(-5f, 0f, -4f, 2f, 5f, 2f),
            PartPose.offsetAndRotation(12f, 8f, -30f, 0.2f, 0.35f, 0f));

        // Segments share one rule: half-width w drops by 1.1 per segment from 12.9 (seg1) to 4.1
        // (seg9), height is 0.8 of the width, depth is width plus 4, a top plate sits 2 units in
        // from each side, and a 3.2-wide nub sits at z = w. For seg1, w 12.9 gives a box 25.8
        // wide, 0.8 × 25.8 = 20.64 tall and 29.8 deep.
        PartDefinition s1 = s0.addOrReplaceChild("seg1", CubeListBuilder.create()
            .texOffs(276, 0).addBox(-12.9f, -10.32f, 0f, 25.8f, 20.64f, 29.8f)
            .texOffs(184, 146).addBox(-10.9f, -13.32f, 2f, 21.8f, 3f, 25.8f)
            .texOffs(76, 300).addBox(-1.6f, -18.32f, 12.9f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 14f, 0f, 0f, 0f));
        // Each later segment pivots at its own depth along the parent, here 27.6 against seg1's
        // depth of 29.8, so neighbouring boxes overlap by 2.2 units rather than meeting edge to
        // edge; the same 2.2 holds down to seg9.
        PartDefinition s2 = s1.addOrReplaceChild("seg2", CubeListBuilder.create()
            .texOffs(390, 0).addBox(-11.8f, -9.44f, 0f, 23.6f, 18.88f, 27.6f)
            .texOffs(102, 180).addBox(-9.8f, -12.44f, 2f, 19.6f, 3f, 23.6f)
            .texOffs(92, 300).addBox(-1.6f, -17.44f, 11.8f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 27.6f, 0f, 0f, 0f));
        PartDefinition s3 = s2.addOrReplaceChild("seg3", CubeListBuilder.create()
            .texOffs(0, 64).addBox(-10.7f, -8.56f, 0f, 21.4f, 17.12f, 25.4f)
            .texOffs(0, 210).addBox(-8.7f, -11.56f, 2f, 17.4f, 3f, 21.4f)
            .texOffs(108, 300).addBox(-1.6f, -16.56f, 10.7f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 25.4f, 0f, 0f, 0f));
        PartDefinition s4 = s3.addOrReplaceChild("seg4", CubeListBuilder.create()
            .texOffs(96, 64).addBox(-9.6f, -7.68f, 0f, 19.2f, 15.36f, 23.2f)
            .texOffs(330, 210).addBox(-7.6f, -10.68f, 2f, 15.2f, 3f, 19.2f)
            .texOffs(124, 300).addBox(-1.6f, -15.68f, 9.6f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 23.2f, 0f, 0f, 0f));
        PartDefinition s5 = s4.addOrReplaceChild("seg5", CubeListBuilder.create()
            .texOffs(184, 64).addBox(-8.5f, -6.8f, 0f, 17f, 13.6f, 21f)
            .texOffs(406, 238).addBox(-6.5f, -9.8f, 2f, 13f, 3f, 17f)
            .texOffs(140, 300).addBox(-1.6f, -14.8f, 8.5f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 21f, 0f, 0f, 0f));
        PartDefinition s6 = s5.addOrReplaceChild("seg6", CubeListBuilder.create()
            .texOffs(0, 146).addBox(-7.4f, -5.92f, 0f, 14.8f, 11.84f, 18.8f)
            .texOffs(116, 262).addBox(-5.4f, -8.92f, 2f, 10.8f, 3f, 14.8f)
            .texOffs(156, 300).addBox(-1.6f, -13.92f, 7.4f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 18.8f, 0f, 0f, 0f));
        PartDefinition s7 = s6.addOrReplaceChild("seg7", CubeListBuilder.create()
            .texOffs(192, 180).addBox(-6.3f, -5.04f, 0f, 12.6f, 10.08f, 16.6f)
            .texOffs(224, 262).addBox(-4.3f, -8.04f, 2f, 8.6f, 3f, 12.6f)
            .texOffs(172, 300).addBox(-1.6f, -13.04f, 6.3f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 16.6f, 0f, 0f, 0f));
        PartDefinition s8 = s7.addOrReplaceChild("seg8", CubeListBuilder.create()
            .texOffs(402, 210).addBox(-5.2f, -4.16f, 0f, 10.4f, 8.32f, 14.4f)
            .texOffs(402, 262).addBox(-3.2f, -7.16f, 2f, 6.4f, 3f, 10.4f)
            .texOffs(188, 300).addBox(-1.6f, -12.16f, 5.2f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 14.4f, 0f, 0f, 0f));
        PartDefinition s9 = s8.addOrReplaceChild("seg9", CubeListBuilder.create()
            .texOffs(468, 238).addBox(-4.1f, -3.28f, 0f, 8.2f, 6.56f, 12.2f)
            .texOffs(296, 284).addBox(-2.1f, -6.28f, 2f, 4.2f, 3f, 8.2f)
            .texOffs(204, 300).addBox(-1.6f, -11.28f, 4.1f, 3.2f, 6f, 3.2f),
            PartPose.offsetAndRotation(0f, 0f, 12.2f, 0f, 0f, 0f));
        // Hung 12 units back on seg9, whose box is 12.2 deep, as a 20-long base and a thinner
        // 12-long tip starting where the base ends; its 0.4 rest tilt is added back in setupAnim
        // after the wave overwrites xRot.
        s9.addOrReplaceChild("stinger", CubeListBuilder.create()
            .texOffs(80, 210).addBox(-2.4f, -2.4f, 0f, 4.8f, 4.8f, 20f)
            .texOffs(270, 262).addBox(-1.2f, -1.2f, 20f, 2.4f, 2.4f, 12f),
            PartPose.offsetAndRotation(0f, 0f, 12f, 0.4f, 0f, 0f));
        // Mirror of hornR's left twin: offset x and roll negated, same box sizes.
        head.addOrReplaceChild("hornR", CubeListBuilder.create()
            .texOffs(388, 146).addBox(-2.8f, -24f, -2.8f, 5.6f, 24f, 5.6f)
            .texOffs(126, 284).addBox(-1.6f, -34f, -1.6f, 3.2f, 10f, 3.2f),
            PartPose.offsetAndRotation(-16f, -18f, -16f, -0.7f, 0f, -0.5f));
        // Mirror of mandibleL: offset x and yaw negated, and the small boxes moved to x 3, which
        // is again the side facing the centre line for a part at x -12.
        PartDefinition mandibleR = head.addOrReplaceChild("mandibleR", CubeListBuilder.create()
            .texOffs(312, 180).addBox(-3f, -2f, -20f, 6f, 6f, 22f)
            .texOffs(370, 284).addBox(-2f, 3f, -24f, 4f, 6f, 6f)
            .texOffs(476, 300).addBox(3f, 0f, -12f, 2f, 5f, 2f)
            .texOffs(486, 300).addBox(3f, 0f, -4f, 2f, 5f, 2f),
            PartPose.offsetAndRotation(-12f, 8f, -30f, 0.2f, -0.35f, 0f));
        // Every limb joint hangs its box from the pivot along +y and places the next joint at the
        // end of that box (28 for leg and knee, 18 for claw), so angles chain down the limb. Left
        // limbs start at x 12 with z angles -0.75, 0.8 and 0.4 for leg, knee and claw, the same
        // bases setupAnim swings around.
        PartDefinition leg0L = s0.addOrReplaceChild("leg0L", CubeListBuilder.create().texOffs(262, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(12f, 6f, 4f, 0.25f, 0f, -0.75f));
        PartDefinition knee0L = leg0L.addOrReplaceChild("knee0L", CubeListBuilder.create().texOffs(214, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.8f));
        PartDefinition claw0L = knee0L.addOrReplaceChild("claw0L", CubeListBuilder.create().texOffs(226, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.4f));
        PartDefinition leg1L = s1.addOrReplaceChild("leg1L", CubeListBuilder.create().texOffs(290, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(12f, 6f, 8f, 0.25f, 0f, -0.75f));
        PartDefinition knee1L = leg1L.addOrReplaceChild("knee1L", CubeListBuilder.create().texOffs(236, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.8f));
        PartDefinition claw1L = knee1L.addOrReplaceChild("claw1L", CubeListBuilder.create().texOffs(240, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.4f));
        PartDefinition leg2L = s2.addOrReplaceChild("leg2L", CubeListBuilder.create().texOffs(318, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(12f, 6f, 10f, 0.25f, 0f, -0.75f));
        PartDefinition knee2L = leg2L.addOrReplaceChild("knee2L", CubeListBuilder.create().texOffs(258, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.8f));
        PartDefinition claw2L = knee2L.addOrReplaceChild("claw2L", CubeListBuilder.create().texOffs(254, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.4f));
        PartDefinition leg3L = s3.addOrReplaceChild("leg3L", CubeListBuilder.create().texOffs(346, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(12f, 6f, 10f, 0.25f, 0f, -0.75f));
        PartDefinition knee3L = leg3L.addOrReplaceChild("knee3L", CubeListBuilder.create().texOffs(280, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.8f));
        PartDefinition claw3L = knee3L.addOrReplaceChild("claw3L", CubeListBuilder.create().texOffs(268, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, 0.4f));
        // Right limbs: x -12 and z angles 0.75, -0.8 and -0.4, the left values negated to match
        // the side factor in setupAnim.
        PartDefinition leg0R = s0.addOrReplaceChild("leg0R", CubeListBuilder.create().texOffs(374, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(-12f, 6f, 4f, 0.25f, 0f, 0.75f));
        PartDefinition knee0R = leg0R.addOrReplaceChild("knee0R", CubeListBuilder.create().texOffs(302, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.8f));
        PartDefinition claw0R = knee0R.addOrReplaceChild("claw0R", CubeListBuilder.create().texOffs(282, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.4f));
        PartDefinition leg1R = s1.addOrReplaceChild("leg1R", CubeListBuilder.create().texOffs(402, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(-12f, 6f, 8f, 0.25f, 0f, 0.75f));
        PartDefinition knee1R = leg1R.addOrReplaceChild("knee1R", CubeListBuilder.create().texOffs(324, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.8f));
        PartDefinition claw1R = knee1R.addOrReplaceChild("claw1R", CubeListBuilder.create().texOffs(296, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.4f));
        PartDefinition leg2R = s2.addOrReplaceChild("leg2R", CubeListBuilder.create().texOffs(430, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(-12f, 6f, 10f, 0.25f, 0f, 0.75f));
        PartDefinition knee2R = leg2R.addOrReplaceChild("knee2R", CubeListBuilder.create().texOffs(346, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.8f));
        PartDefinition claw2R = knee2R.addOrReplaceChild("claw2R", CubeListBuilder.create().texOffs(310, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.4f));
        PartDefinition leg3R = s3.addOrReplaceChild("leg3R", CubeListBuilder.create().texOffs(458, 64).addBox(-3.2f, 0f, -3.2f, 6.4f, 28f, 6.4f), PartPose.offsetAndRotation(-12f, 6f, 10f, 0.25f, 0f, 0.75f));
        PartDefinition knee3R = leg3R.addOrReplaceChild("knee3R", CubeListBuilder.create().texOffs(368, 110).addBox(-2.4f, 0f, -2.4f, 4.8f, 28f, 4.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.8f));
        PartDefinition claw3R = knee3R.addOrReplaceChild("claw3R", CubeListBuilder.create().texOffs(324, 238).addBox(-1.4f, 0f, -1.4f, 2.8f, 18f, 2.8f), PartPose.offsetAndRotation(0f, 28f, 0f, 0f, 0f, -0.4f));

        // Trim for seg1 from its half-width 12.9 and half-height 10.32: the spine pivots at top
        // centre (y -10.32, z 12.9) and is pitched by -0.35; the side plate pivots on the x 12.9
        // face and is 0.56 × 25.8 = 14.448 tall and 0.7 × 25.8 = 18.06 long; the belly plate
        // pivots on the underside at y 10.32, 18.06 wide and 20.64 deep.
        s1.addOrReplaceChild("ridge1", CubeListBuilder.create().texOffs(142, 284).addBox(-1.4f, -10.72f, -1.4f, 2.8f, 10.72f, 2.8f).texOffs(264, 300).addBox(-1f, -16.08f, -1f, 2f, 6.03f, 2f), PartPose.offsetAndRotation(0f, -10.32f, 12.9f, -0.35f, 0f, 0f));
        s1.addOrReplaceChild("flank1L", CubeListBuilder.create().texOffs(126, 110).addBox(0f, -7.224f, -9.03f, 2.4f, 14.448f, 18.06f), PartPose.offsetAndRotation(12.9f, 0f, 12.9f, 0f, 0.25f, -0.2f));
        s1.addOrReplaceChild("belly1", CubeListBuilder.create().texOffs(250, 210).addBox(-9.03f, 0f, -10.32f, 18.06f, 1.6f, 20.64f), PartPose.offsetAndRotation(0f, 10.32f, 12.9f, 0f, 0f, 0f));
        // seg2 repeats the same ratios with half-width 11.8, for example a plate 0.56 × 23.6 =
        // 13.216 tall, and so on down the body.
        s2.addOrReplaceChild("ridge2", CubeListBuilder.create().texOffs(156, 284).addBox(-1.4f, -9.92f, -1.4f, 2.8f, 9.92f, 2.8f).texOffs(496, 300).addBox(-1f, -14.88f, -1f, 2f, 5.58f, 2f), PartPose.offsetAndRotation(0f, -9.44f, 11.8f, -0.35f, 0f, 0f));
        s2.addOrReplaceChild("flank2L", CubeListBuilder.create().texOffs(282, 146).addBox(0f, -6.608f, -8.26f, 2.4f, 13.216f, 16.52f), PartPose.offsetAndRotation(11.8f, 0f, 11.8f, 0f, 0.25f, -0.2f));
        s2.addOrReplaceChild("belly2", CubeListBuilder.create().texOffs(0, 238).addBox(-8.26f, 0f, -9.44f, 16.52f, 1.6f, 18.88f), PartPose.offsetAndRotation(0f, 9.44f, 11.8f, 0f, 0f, 0f));
        s3.addOrReplaceChild("ridge3", CubeListBuilder.create().texOffs(484, 284).addBox(-1.4f, -9.12f, -1.4f, 2.8f, 9.12f, 2.8f).texOffs(0, 314).addBox(-1f, -13.68f, -1f, 2f, 5.13f, 2f), PartPose.offsetAndRotation(0f, -8.56f, 10.7f, -0.35f, 0f, 0f));
        s3.addOrReplaceChild("flank3L", CubeListBuilder.create().texOffs(370, 180).addBox(0f, -5.992f, -7.49f, 2.4f, 11.984f, 14.98f), PartPose.offsetAndRotation(10.7f, 0f, 10.7f, 0f, 0.25f, -0.2f));
        s3.addOrReplaceChild("belly3", CubeListBuilder.create().texOffs(338, 238).addBox(-7.49f, 0f, -8.56f, 14.98f, 1.6f, 17.12f), PartPose.offsetAndRotation(0f, 8.56f, 10.7f, 0f, 0f, 0f));
        s4.addOrReplaceChild("ridge4", CubeListBuilder.create().texOffs(498, 284).addBox(-1.4f, -8.32f, -1.4f, 2.8f, 8.32f, 2.8f).texOffs(10, 314).addBox(-1f, -12.48f, -1f, 2f, 4.68f, 2f), PartPose.offsetAndRotation(0f, -7.68f, 9.6f, -0.35f, 0f, 0f));
        s4.addOrReplaceChild("flank4L", CubeListBuilder.create().texOffs(182, 210).addBox(0f, -5.376f, -6.72f, 2.4f, 10.752f, 13.44f), PartPose.offsetAndRotation(9.6f, 0f, 9.6f, 0f, 0.25f, -0.2f));
        s4.addOrReplaceChild("belly4", CubeListBuilder.create().texOffs(56, 262).addBox(-6.72f, 0f, -7.68f, 13.44f, 1.6f, 15.36f), PartPose.offsetAndRotation(0f, 7.68f, 9.6f, 0f, 0f, 0f));
        s5.addOrReplaceChild("ridge5", CubeListBuilder.create().texOffs(0, 300).addBox(-1.4f, -7.52f, -1.4f, 2.8f, 7.52f, 2.8f).texOffs(20, 314).addBox(-1f, -11.28f, -1f, 2f, 4.23f, 2f), PartPose.offsetAndRotation(0f, -6.8f, 8.5f, -0.35f, 0f, 0f));
        s5.addOrReplaceChild("flank5L", CubeListBuilder.create().texOffs(162, 238).addBox(0f, -4.76f, -5.95f, 2.4f, 9.52f, 11.9f), PartPose.offsetAndRotation(8.5f, 0f, 8.5f, 0f, 0.25f, -0.2f));
        s5.addOrReplaceChild("belly5", CubeListBuilder.create().texOffs(170, 262).addBox(-5.95f, 0f, -6.8f, 11.9f, 1.6f, 13.6f), PartPose.offsetAndRotation(0f, 6.8f, 8.5f, 0f, 0f, 0f));
        s6.addOrReplaceChild("ridge6", CubeListBuilder.create().texOffs(236, 300).addBox(-1.4f, -6.72f, -1.4f, 2.8f, 6.72f, 2.8f).texOffs(94, 314).addBox(-1f, -10.08f, -1f, 2f, 3.78f, 2f), PartPose.offsetAndRotation(0f, -5.92f, 7.4f, -0.35f, 0f, 0f));
        s6.addOrReplaceChild("flank6L", CubeListBuilder.create().texOffs(0, 262).addBox(0f, -4.144f, -5.18f, 2.4f, 8.288f, 10.36f), PartPose.offsetAndRotation(7.4f, 0f, 7.4f, 0f, 0.25f, -0.2f));
        s6.addOrReplaceChild("belly6", CubeListBuilder.create().texOffs(354, 262).addBox(-5.18f, 0f, -5.92f, 10.36f, 1.6f, 11.84f), PartPose.offsetAndRotation(0f, 5.92f, 7.4f, 0f, 0f, 0f));
        s7.addOrReplaceChild("ridge7", CubeListBuilder.create().texOffs(250, 300).addBox(-1.4f, -5.92f, -1.4f, 2.8f, 5.92f, 2.8f).texOffs(104, 314).addBox(-1f, -8.88f, -1f, 2f, 3.33f, 2f), PartPose.offsetAndRotation(0f, -5.04f, 6.3f, -0.35f, 0f, 0f));
        s7.addOrReplaceChild("flank7L", CubeListBuilder.create().texOffs(302, 262).addBox(0f, -3.528f, -4.41f, 2.4f, 7.056f, 8.82f), PartPose.offsetAndRotation(6.3f, 0f, 6.3f, 0f, 0.25f, -0.2f));
        s7.addOrReplaceChild("belly7", CubeListBuilder.create().texOffs(256, 284).addBox(-4.41f, 0f, -5.04f, 8.82f, 1.6f, 10.08f), PartPose.offsetAndRotation(0f, 5.04f, 6.3f, 0f, 0f, 0f));
        s8.addOrReplaceChild("ridge8", CubeListBuilder.create().texOffs(428, 300).addBox(-1.4f, -5.12f, -1.4f, 2.8f, 5.12f, 2.8f).texOffs(114, 314).addBox(-1f, -7.68f, -1f, 2f, 2.88f, 2f), PartPose.offsetAndRotation(0f, -4.16f, 5.2f, -0.35f, 0f, 0f));
        s8.addOrReplaceChild("flank8L", CubeListBuilder.create().texOffs(26, 284).addBox(0f, -2.912f, -3.64f, 2.4f, 5.824f, 7.28f), PartPose.offsetAndRotation(5.2f, 0f, 5.2f, 0f, 0.25f, -0.2f));
        s8.addOrReplaceChild("belly8", CubeListBuilder.create().texOffs(14, 300).addBox(-3.64f, 0f, -4.16f, 7.28f, 1.6f, 8.32f), PartPose.offsetAndRotation(0f, 4.16f, 5.2f, 0f, 0f, 0f));
        // seg9 is the smallest case: half-width 4.1 and half-height 3.28 give a side plate 0.56 ×
        // 8.2 = 4.592 tall and a belly plate 5.74 by 6.56.
        s9.addOrReplaceChild("ridge9", CubeListBuilder.create().texOffs(442, 300).addBox(-1.4f, -4.32f, -1.4f, 2.8f, 4.32f, 2.8f).texOffs(124, 314).addBox(-1f, -6.48f, -1f, 2f, 2.43f, 2f), PartPose.offsetAndRotation(0f, -3.28f, 4.1f, -0.35f, 0f, 0f));
        s9.addOrReplaceChild("flank9L", CubeListBuilder.create().texOffs(392, 284).addBox(0f, -2.296f, -2.87f, 2.4f, 4.592f, 5.74f), PartPose.offsetAndRotation(4.1f, 0f, 4.1f, 0f, 0.25f, -0.2f));
        s9.addOrReplaceChild("belly9", CubeListBuilder.create().texOffs(48, 300).addBox(-2.87f, 0f, -3.28f, 5.74f, 1.6f, 6.56f), PartPose.offsetAndRotation(0f, 3.28f, 4.1f, 0f, 0f, 0f));
        // Curled horn of four 7.8-long pieces, each child pivoting 7.5 along its parent so
        // neighbours overlap by 0.3. Widths drop 5.6, 4.33, 3.07 and 1.8, and each joint adds 0.2
        // pitch and -0.08 roll on top of the first piece's 2.4 pitch, so the curl tightens toward
        // the tip.
        PartDefinition horn20L = head.addOrReplaceChild("horn20L", CubeListBuilder.create().texOffs(466, 262).addBox(-2.8f, 0f, -2.8f, 5.6f, 7.8f, 5.6f), PartPose.offsetAndRotation(12f, -20f, -20f, 2.4f, 0f, -0.45f));
        PartDefinition horn21L = horn20L.addOrReplaceChild("horn21L", CubeListBuilder.create().texOffs(70, 284).addBox(-2.1666667f, 0f, -2.1666667f, 4.3333335f, 7.8f, 4.3333335f), PartPose.offsetAndRotation(0f, 7.5f, 0f, 0.2f, 0f, -0.08f));
        PartDefinition horn22L = horn21L.addOrReplaceChild("horn22L", CubeListBuilder.create().texOffs(452, 284).addBox(-1.5333333f, 0f, -1.5333333f, 3.0666666f, 7.8f, 3.0666666f), PartPose.offsetAndRotation(0f, 7.5f, 0f, 0.2f, 0f, -0.08f));
        horn22L.addOrReplaceChild("horn23L", CubeListBuilder.create().texOffs(274, 300).addBox(-0.9f, 0f, -0.9f, 1.8f, 7.8f, 1.8f), PartPose.offsetAndRotation(0f, 7.5f, 0f, 0.2f, 0f, -0.08f));
        // Same scheme with five 6.7-long pieces placed 6.4 apart and widths falling from 6.4 to 2
        // in steps of 1.1; with pitch only, the tip ends up turned 2.55 + 4 × 0.14 = 3.11 radians.
        PartDefinition crest0 = head.addOrReplaceChild("crest0", CubeListBuilder.create().texOffs(438, 262).addBox(-3.2f, 0f, -3.2f, 6.4f, 6.7f, 6.4f), PartPose.offsetAndRotation(0f, -24f, -18f, 2.55f, 0f, 0f));
        PartDefinition crest1 = crest0.addOrReplaceChild("crest1", CubeListBuilder.create().texOffs(324, 284).addBox(-2.65f, 0f, -2.65f, 5.3f, 6.7f, 5.3f), PartPose.offsetAndRotation(0f, 6.4f, 0f, 0.14f, 0f, 0f));
        PartDefinition crest2 = crest1.addOrReplaceChild("crest2", CubeListBuilder.create().texOffs(412, 284).addBox(-2.1f, 0f, -2.1f, 4.2f, 6.7f, 4.2f), PartPose.offsetAndRotation(0f, 6.4f, 0f, 0.14f, 0f, 0f));
        PartDefinition crest3 = crest2.addOrReplaceChild("crest3", CubeListBuilder.create().texOffs(220, 300).addBox(-1.55f, 0f, -1.55f, 3.1f, 6.7f, 3.1f), PartPose.offsetAndRotation(0f, 6.4f, 0f, 0.14f, 0f, 0f));
        crest3.addOrReplaceChild("crest4", CubeListBuilder.create().texOffs(284, 300).addBox(-1f, 0f, -1f, 2f, 6.7f, 2f), PartPose.offsetAndRotation(0f, 6.4f, 0f, 0.14f, 0f, 0f));
        // Eight teeth 1.6 wide and 3.2 apart, starting at x -12 and -8.8 and ending at 10.4, so
        // the row spans -12 to 12; being on head, they stay put while the jaw opens.
        head.addOrReplaceChild("teethU", CubeListBuilder.create().texOffs(134, 314).addBox(-12f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(144, 314).addBox(-8.8f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(154, 314).addBox(-5.6f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(164, 314).addBox(-2.4f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(174, 314).addBox(0.8f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(184, 314).addBox(4f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(194, 314).addBox(7.2f, 0f, -0.8f, 1.6f, 3.2f, 1.6f).texOffs(204, 314).addBox(10.4f, 0f, -0.8f, 1.6f, 3.2f, 1.6f), PartPose.offsetAndRotation(0f, 9.2f, -32.8f, 0f, 0f, 0f));
        // Seven teeth 3.2 apart from x -10.4 to 8.8, pointing up (y -2.8 to 0) at z -21.2, which
        // with their -0.8 to 0.8 depth puts their front flush with the jaw box's front at -22.
        jaw.addOrReplaceChild("teethL", CubeListBuilder.create().texOffs(214, 314).addBox(-10.4f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(224, 314).addBox(-7.2f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(234, 314).addBox(-4f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(244, 314).addBox(-0.8f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(254, 314).addBox(2.4f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(264, 314).addBox(5.6f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(274, 314).addBox(8.8f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f), PartPose.offsetAndRotation(0f, -0.4f, -21.2f, 0f, 0f, 0f));
        // Four 1.6 cubes spaced 4.4 apart along z (-0.8, 3.6, 8, 12.4); the offset of -3.2 plus
        // the -1.6 box start puts them just past the mandible box's x range of -3 to 3.
        mandibleL.addOrReplaceChild("serrL", CubeListBuilder.create().texOffs(354, 314).addBox(-1.6f, 0f, -0.8f, 1.6f, 1.6f, 1.6f).texOffs(364, 314).addBox(-1.6f, 0f, 3.6f, 1.6f, 1.6f, 1.6f).texOffs(374, 314).addBox(-1.6f, 0f, 8f, 1.6f, 1.6f, 1.6f).texOffs(384, 314).addBox(-1.6f, 0f, 12.4f, 1.6f, 1.6f, 1.6f), PartPose.offsetAndRotation(-3.2f, 1f, -18f, 0f, 0f, 0f));
        // Hooks pivot at the claw tip (18) and bend 0.9 further about z; setupAnim never sets
        // them, so they keep this angle relative to the moving claw.
        claw0L.addOrReplaceChild("hook0L", CubeListBuilder.create().texOffs(294, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0.9f));
        claw1L.addOrReplaceChild("hook1L", CubeListBuilder.create().texOffs(304, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0.9f));
        claw2L.addOrReplaceChild("hook2L", CubeListBuilder.create().texOffs(314, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0.9f));
        claw3L.addOrReplaceChild("hook3L", CubeListBuilder.create().texOffs(324, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0.9f));

        // Right plates mirror the left: the box runs -2.4 to 0 in x so it grows outward from the
        // pivot on the -x face, and the y and z angles are negated.
        s1.addOrReplaceChild("flank1R", CubeListBuilder.create().texOffs(170, 110).addBox(-2.4f, -7.224f, -9.03f, 2.4f, 14.448f, 18.06f), PartPose.offsetAndRotation(-12.9f, 0f, 12.9f, 0f, -0.25f, 0.2f));
        s2.addOrReplaceChild("flank2R", CubeListBuilder.create().texOffs(322, 146).addBox(-2.4f, -6.608f, -8.26f, 2.4f, 13.216f, 16.52f), PartPose.offsetAndRotation(-11.8f, 0f, 11.8f, 0f, -0.25f, 0.2f));
        s3.addOrReplaceChild("flank3R", CubeListBuilder.create().texOffs(408, 180).addBox(-2.4f, -5.992f, -7.49f, 2.4f, 11.984f, 14.98f), PartPose.offsetAndRotation(-10.7f, 0f, 10.7f, 0f, -0.25f, 0.2f));
        s4.addOrReplaceChild("flank4R", CubeListBuilder.create().texOffs(216, 210).addBox(-2.4f, -5.376f, -6.72f, 2.4f, 10.752f, 13.44f), PartPose.offsetAndRotation(-9.6f, 0f, 9.6f, 0f, -0.25f, 0.2f));
        s5.addOrReplaceChild("flank5R", CubeListBuilder.create().texOffs(194, 238).addBox(-2.4f, -4.76f, -5.95f, 2.4f, 9.52f, 11.9f), PartPose.offsetAndRotation(-8.5f, 0f, 8.5f, 0f, -0.25f, 0.2f));
        s6.addOrReplaceChild("flank6R", CubeListBuilder.create().texOffs(28, 262).addBox(-2.4f, -4.144f, -5.18f, 2.4f, 8.288f, 10.36f), PartPose.offsetAndRotation(-7.4f, 0f, 7.4f, 0f, -0.25f, 0.2f));
        s7.addOrReplaceChild("flank7R", CubeListBuilder.create().texOffs(328, 262).addBox(-2.4f, -3.528f, -4.41f, 2.4f, 7.056f, 8.82f), PartPose.offsetAndRotation(-6.3f, 0f, 6.3f, 0f, -0.25f, 0.2f));
        s8.addOrReplaceChild("flank8R", CubeListBuilder.create().texOffs(48, 284).addBox(-2.4f, -2.912f, -3.64f, 2.4f, 5.824f, 7.28f), PartPose.offsetAndRotation(-5.2f, 0f, 5.2f, 0f, -0.25f, 0.2f));
        s9.addOrReplaceChild("flank9R", CubeListBuilder.create().texOffs(432, 284).addBox(-2.4f, -2.296f, -2.87f, 2.4f, 4.592f, 5.74f), PartPose.offsetAndRotation(-4.1f, 0f, 4.1f, 0f, -0.25f, 0.2f));
        // Mirror of the left curled horn: offset x and every roll negated, pitch unchanged.
        PartDefinition horn20R = head.addOrReplaceChild("horn20R", CubeListBuilder.create().texOffs(0, 284).addBox(-2.8f, 0f, -2.8f, 5.6f, 7.8f, 5.6f), PartPose.offsetAndRotation(-12f, -20f, -20f, 2.4f, 0f, 0.45f));
        PartDefinition horn21R = horn20R.addOrReplaceChild("horn21R", CubeListBuilder.create().texOffs(90, 284).addBox(-2.1666667f, 0f, -2.1666667f, 4.3333335f, 7.8f, 4.3333335f), PartPose.offsetAndRotation(0f, 7.5f, 0f, 0.2f, 0f, 0.08f));
        PartDefinition horn22R = horn21R.addOrReplaceChild("horn22R", CubeListBuilder.create().texOffs(468, 284).addBox(-1.5333333f, 0f, -1.5333333f, 3.0666666f, 7.8f, 3.0666666f), PartPose.offsetAndRotation(0f, 7.5f, 0f, 0.2f, 0f, 0.08f));
        horn22R.addOrReplaceChild("horn23R", CubeListBuilder.create().texOffs(334, 300).addBox(-0.9f, 0f, -0.9f, 1.8f, 7.8f, 1.8f), PartPose.offsetAndRotation(0f, 7.5f, 0f, 0.2f, 0f, 0.08f));
        jaw.addOrReplaceChild("teethR", CubeListBuilder.create().texOffs(284, 314).addBox(8.8f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(294, 314).addBox(5.6f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(304, 314).addBox(2.4f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(314, 314).addBox(-0.8f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(324, 314).addBox(-4f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(334, 314).addBox(-7.2f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f).texOffs(344, 314).addBox(-10.4f, -2.8f, -0.8f, 1.6f, 2.8f, 1.6f), PartPose.offsetAndRotation(0f, -0.4f, -21.2f, 0f, 0f, 0f));
        // Mirror of serrL: offset 3.2 with boxes 0 to 1.6 in x, again just past the mandible box's
        // x range.
        mandibleR.addOrReplaceChild("serrR", CubeListBuilder.create().texOffs(394, 314).addBox(-0f, 0f, -0.8f, 1.6f, 1.6f, 1.6f).texOffs(404, 314).addBox(-0f, 0f, 3.6f, 1.6f, 1.6f, 1.6f).texOffs(414, 314).addBox(-0f, 0f, 8f, 1.6f, 1.6f, 1.6f).texOffs(424, 314).addBox(-0f, 0f, 12.4f, 1.6f, 1.6f, 1.6f), PartPose.offsetAndRotation(3.2f, 1f, -18f, 0f, 0f, 0f));
        claw0R.addOrReplaceChild("hook0R", CubeListBuilder.create().texOffs(344, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, -0.9f));
        claw1R.addOrReplaceChild("hook1R", CubeListBuilder.create().texOffs(354, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, -0.9f));
        claw2R.addOrReplaceChild("hook2R", CubeListBuilder.create().texOffs(364, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, -0.9f));
        claw3R.addOrReplaceChild("hook3R", CubeListBuilder.create().texOffs(374, 300).addBox(-1f, 0f, -1f, 2f, 6.4f, 2f), PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, -0.9f));

        // The texture offsets above are read against this 512 by 512 size; changing it rescales
        // every UV.
        return LayerDefinition.create(mesh, 512, 512);
    }

    /**
     * Built on the first setupAnim call, after the constructor has set every segment field, and
     * reused afterwards; its order matters because the loop index sets each entry's phase lag and
     * amplitude.
     */
    private ModelPart[] chain;

    @Override
    public void setupAnim(ParallaxRenderer.State s) {
        super.setupAnim(s);
        // Render the whole model at half size.
        // These lines set the root's x, y and z scale to 0.5. Every child is shrunk with it,
        // offsets included, and the scale is reapplied on every call.
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        if (chain == null) chain = new ModelPart[]{seg1, seg2, seg3, seg4, seg5, seg6, seg7, seg8, seg9, stinger};

        // All motion below is a sine of t, so the pose depends only on the state; the chain array
        // is the only thing kept between calls.
        float t = s.ageInTicks;
        // Animation speeds up with phase.
        float speed = 1.0f + s.phase * 0.25f;
        // With phase 2, speed is 1 + 2 × 0.25 = 1.5, so the side-to-side wave advances 0.15 rad
        // per tick instead of 0.1; only the sines that multiply by speed change rate.
        for (int i = 0; i < chain.length; i++) {
            // Entry i lags the one before by 0.75 rad, so at speed 1 each segment reaches a given
            // swing 7.5 ticks after its parent and the wave runs toward the stinger. Amplitude
            // grows from 0.14 for seg1 to 0.23 for the stinger, and since each entry is the
            // previous one's child these yaws add up along the body.
            chain[i].yRot = Mth.sin(t * 0.1f * speed - i * 0.75f) * (0.14f + 0.01f * i);
            // The pitch ripple uses rate 0.07 and lag 0.6 with the same 0.09 amplitude for every
            // entry.
            chain[i].xRot = Mth.sin(t * 0.07f * speed - i * 0.6f) * 0.09f; // vertical ripple
        }
        // Must follow the loop, which has just assigned stinger.xRot as chain[9]. This adds back
        // the 0.4 rest tilt plus up to 0.5 more in proportion to attack, but only while action is
        // 4; for example attack 0.6 with action 4 adds 0.3, a total of 0.7 on top of the ripple.
        stinger.xRot += 0.4f + s.attack * 0.5f * (s.action == 4 ? 1 : 0);

        // Legs: scuttle with a phase offset per leg; left and right mirrored.
        float lift = 0.25f;
        // Rows are left limbs 0 to 3 then right limbs 0 to 3, each as leg, knee, claw; the i < 4
        // test and the per-row phase depend on this order.
        ModelPart[][] legs = {
            {leg0L,knee0L,claw0L},{leg1L,knee1L,claw1L},{leg2L,knee2L,claw2L},{leg3L,knee3L,claw3L},
            {leg0R,knee0R,claw0R},{leg1R,knee1R,claw1R},{leg2R,knee2R,claw2R},{leg3R,knee3R,claw3R}};
        for (int i = 0; i < legs.length; i++) {
            // +1 for the first four rows and -1 for the rest; it mirrors only the z angles, so
            // xRot pitches both sides the same way.
            float side = i < 4 ? 1f : -1f;
            // 0.9 rad per row: the two legs of pair 0 sit at 0 and 3.6 rad, so a pair is not in
            // step, and the phase keeps advancing across both sides.
            float ph0 = i * 0.9f;
            // Swings ±0.35 around the -0.75 rest angle, so a left leg ranges from -1.1 to -0.4 and
            // a right leg from 0.4 to 1.1.
            legs[i][0].zRot = side * (-0.75f + Mth.sin(t * 0.13f * speed + ph0) * 0.35f);
            // Uses 0.09 per tick without speed, so phase does not quicken this swing; it ranges
            // 0.25 ± 0.35, from -0.1 to 0.6.
            legs[i][0].xRot = lift + Mth.sin(t * 0.09f + ph0) * 0.35f;
            // Knee swings ±0.4 around 0.8 and claw ±0.5 around 0.4, each at a higher rate (0.17,
            // 0.21) and shifted 1 and 2 rad later than the upper leg, so the bend ripples down the
            // limb.
            legs[i][1].zRot = side * (0.8f + Mth.sin(t * 0.17f * speed + ph0 + 1f) * 0.4f);
            legs[i][2].zRot = side * (0.4f + Mth.sin(t * 0.21f * speed + ph0 + 2f) * 0.5f);
            if (s.action == 5) { // legs raised and knees straightened
                // Blends the pitch toward -1.1 by attack: attack 0 keeps the walking value, attack
                // 1 gives exactly -1.1, and 0.5 lands halfway.
                legs[i][0].xRot = Mth.lerp(s.attack, legs[i][0].xRot, -1.1f);
                // Shrinks the knee bend rather than replacing it: attack 1 keeps 30 percent, so
                // 0.8 becomes 0.24; the claw keeps walking.
                legs[i][1].zRot *= 1f - s.attack * 0.7f;
            }
        }

        // Head: look toward target + gentle idle bob; jaw, mandibles and horns open wider on bite/roar.
        head.yRot = Mth.clamp(s.yRot, -35f, 35f) * ((float) Math.PI / 180f);
        // Both head angles are clamped in degrees and then converted to radians, so a state yRot
        // of 50 turns the head only 35°, about 0.61 rad; pitch is capped at ±30° before the ±0.05
        // bob is added, so the bob can carry it slightly past that.
        head.xRot = Mth.clamp(s.xRot, -30f, 30f) * ((float) Math.PI / 180f) + Mth.sin(t * 0.06f) * 0.05f;
        // Nonzero only while action is 3, and reaches 1 once attack is 0.5: attack 0.3 gives 0.6,
        // and anything from 0.5 up gives 1.
        float roar = s.action == 3 ? Math.min(1f, 2.0f * s.attack) : 0f;
        // Never falls below the chatter term, which cycles between 0.04 and 0.20, so the mouth
        // keeps moving at attack 0 and attack only takes over once it exceeds that term.
        float bite = Math.max(s.attack, (0.12f + 0.08f * Mth.sin(t * 0.25f)));
        // Takes the larger of the bite and roar openings instead of their sum, so attack 1 with
        // action 3 gives 0.15 + max(0.35, 0.8) = 0.95; at rest it stays at least 0.15 + 0.04 ×
        // 0.35 = 0.164, never exactly the layer's 0.15.
        jaw.xRot = 0.15f + Math.max(bite * 0.35f, roar * 0.8f);
        // Unlike the jaw, bite and roar add here: attack 1 with action 3 gives 0.35 + 0.55 + 0.4 =
        // 1.3, and mandibleR gets the same value negated so the pair opens symmetrically.
        mandibleL.yRot = 0.35f + bite * 0.55f + roar * 0.4f;
        mandibleR.yRot = -0.35f - bite * 0.55f - roar * 0.4f;
        // Horns move only with roar, rolling up to 0.15 past their 0.5 rest, with hornR mirrored.
        hornL.zRot = 0.5f + roar * 0.15f;
        hornR.zRot = -0.5f - roar * 0.15f;

    }
}
