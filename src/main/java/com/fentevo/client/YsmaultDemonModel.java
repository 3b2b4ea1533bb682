/*
 * Defines and animates a block model of a two-legged creature with horns, a jaw, wings, a
 * five-segment tail and jointed fingers, drawn with a translucent entity render type.
 * createBodyLayer builds the part tree and texture layout once. The constructor then looks up the
 * baked parts by the same string names, so every name used there must exist in that tree or
 * construction fails. On each frame, setupAnim lets the base class run first, scales the root to
 * half size, and then adds walk, flight, attack, look and idle rotations from the render state
 * onto the legs, arms, head, wings and first tail segment. The other parts keep the rest pose from
 * createBodyLayer and move only because they hang under an animated parent.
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
 * Typed on CreatureRenderer.State. setupAnim reads the age in ticks, the walk position and speed,
 * the flying flag, the attack blend and the two look angles from it.
 */
public class YsmaultDemonModel extends EntityModel<CreatureRenderer.State> {

    // Torso chain.
    final ModelPart pelvis, torso, head;

    // Arms — upper arm and forearm per side.
    final ModelPart armL, forearmL, armR, forearmR;

    // Legs — thigh and shin per side.
    final ModelPart thighL, shinL, thighR, shinR;

    // Horns: 4-segment chain per side.
    final ModelPart horn0L, horn1L, horn2L, horn3L;
    final ModelPart jaw;

    // Left wing and its tip section.
    final ModelPart wingL, wingTipL;

    // Left wing membranes — each a thin rib plus a web panel.
    final ModelPart webL0, webL1, webL2, webL3;

    // Tail chain — 5 segments plus a barb at the end.
    final ModelPart tail0, tail1, tail2, tail3, tail4, barb;

    // Left hand — four two-segment fingers plus a thumb.
    final ModelPart handL, hand0aL, hand0bL, hand1aL, hand1bL;
    final ModelPart hand2aL, hand2bL, hand3aL, hand3bL, handtL;

    // Right-side horns, wing and hand.
    final ModelPart horn0R, horn1R, horn2R, horn3R;
    /**
     * The right wing has only its rib and tip, because no membrane parts hang from wingR in
     * createBodyLayer, so there are no right-side web fields.
     */
    final ModelPart wingR, wingTipR;
    /**
     * The right-hand fingers use the same a/b naming as the left: each a part is a knuckle segment
     * on handR and its b part is that knuckle's child.
     */
    final ModelPart handR, hand0aR, hand0bR, hand1aR, hand1bR;
    final ModelPart hand2aR, hand2bR, hand3aR, hand3bR, handtR;

    /**
     * Resolves each field by walking getChild from the root along the same parent chain that
     * createBodyLayer builds. The path must match the tree exactly; for example, horn3L sits four
     * levels under head. Moving a part to another parent in createBodyLayer therefore means
     * editing its lookup path here too.
     */
    public YsmaultDemonModel(ModelPart root) {
        // RenderTypes::entityTranslucent is the function from texture to render type used when
        // this model is drawn, so texture alpha is blended rather than cut off.
        super(root, RenderTypes::entityTranslucent);
        pelvis  = root.getChild("pelvis");
        torso   = root.getChild("pelvis").getChild("torso");
        head    = root.getChild("pelvis").getChild("torso").getChild("head");
        armL    = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR    = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs hang from the root, not from the pelvis, so a pelvis or torso rotation does
        // not drag the legs along. Both thighs and the pelvis share the same pivot height, y = 26.
        thighL  = root.getChild("thighL");
        shinL   = root.getChild("thighL").getChild("shinL");
        thighR  = root.getChild("thighR");
        shinR   = root.getChild("thighR").getChild("shinR");
        horn0L  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0L");
        horn1L  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0L").getChild("horn1L");
        horn2L  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0L").getChild("horn1L").getChild("horn2L");
        horn3L  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0L").getChild("horn1L").getChild("horn2L").getChild("horn3L");
        jaw     = root.getChild("pelvis").getChild("torso").getChild("head").getChild("jaw");
        wingL   = root.getChild("pelvis").getChild("torso").getChild("wingL");
        wingTipL = root.getChild("pelvis").getChild("torso").getChild("wingL").getChild("wingTipL");
        webL0   = root.getChild("pelvis").getChild("torso").getChild("wingL").getChild("webL0");
        webL1   = root.getChild("pelvis").getChild("torso").getChild("wingL").getChild("webL1");
        // webL2 and webL3 are children of wingTipL, so they follow the tip's extra 0.9 rad roll,
        // while webL0 and webL1 sit directly on the inner wing rib.
        webL2   = root.getChild("pelvis").getChild("torso").getChild("wingL").getChild("wingTipL").getChild("webL2");
        webL3   = root.getChild("pelvis").getChild("torso").getChild("wingL").getChild("wingTipL").getChild("webL3");
        tail0   = root.getChild("pelvis").getChild("tail0");
        tail1   = root.getChild("pelvis").getChild("tail0").getChild("tail1");
        tail2   = root.getChild("pelvis").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3   = root.getChild("pelvis").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tail4   = root.getChild("pelvis").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4");
        barb    = root.getChild("pelvis").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4").getChild("barb");
        handL   = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
        hand0aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
        hand0bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
        hand1aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
        hand1bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
        hand2aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
        hand2bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
        hand3aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
        hand3bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
        handtL  = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");

        // Right side.
        horn0R  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0R");
        horn1R  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0R").getChild("horn1R");
        horn2R  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0R").getChild("horn1R").getChild("horn2R");
        horn3R  = root.getChild("pelvis").getChild("torso").getChild("head").getChild("horn0R").getChild("horn1R").getChild("horn2R").getChild("horn3R");
        wingR   = root.getChild("pelvis").getChild("torso").getChild("wingR");
        wingTipR= root.getChild("pelvis").getChild("torso").getChild("wingR").getChild("wingTipR");
        handR   = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR");
        hand0aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand0aR");
        hand0bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand0aR").getChild("hand0bR");
        hand1aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand1aR");
        hand1bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand1aR").getChild("hand1bR");
        hand2aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand2aR");
        hand2bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand2aR").getChild("hand2bR");
        hand3aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand3aR");
        hand3bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand3aR").getChild("hand3bR");
        handtR  = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("handtR");
    }

    /**
     * Builds the part tree once, for layer registration. In each addBox call the first three
     * numbers are the box corner and the next three its size, both relative to the part's pivot.
     * offsetAndRotation places that pivot in the parent's space and then gives pitch, yaw and roll
     * in radians. Chained segments put a child's pivot at, or just inside, the end of the parent's
     * box, which is why box lengths reappear as offsets below.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The root has no geometry of its own. The pelvis box spans y -4 to 2 around its pivot, so
        // the torso pivot at y = -4 sits on the pelvis's top face, and the torso box runs up from
        // there to -22, where the head pivot is placed.
        PartDefinition root = mesh.getRoot();

        // ---------------------------------------------------------------
        // Torso chain.
        // ---------------------------------------------------------------
        PartDefinition d_pelvis = root.addOrReplaceChild(
                "pelvis",
                CubeListBuilder.create()
                        .texOffs(126, 34)
                        .addBox(-6.8F, -4.0F, -4.2F, 13.6F, 6.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, 26.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Torso leans slightly forward on the pelvis.
        PartDefinition d_torso = d_pelvis.addOrReplaceChild(
                "torso",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-7.6F, -22.0F, -4.2F, 15.2F, 22.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.3F, 0.0F, 0.0F));

        // Head pitched back to cancel the torso lean.
        PartDefinition d_head = d_torso.addOrReplaceChild(
                "head",
                CubeListBuilder.create()
                        .texOffs(50, 0)
                        .addBox(-6.4F, -13.2F, -6.4F, 12.8F, 13.2F, 12.8F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.3F, 0.0F, 0.0F));

        // Arms — pivots at the shoulders, mirrored around the torso centre line.
        PartDefinition d_armL = d_torso.addOrReplaceChild(
                "armL",
                CubeListBuilder.create()
                        .texOffs(104, 0)
                        .addBox(-2.8F, -2.0F, -2.8F, 5.6F, 15.0F, 5.6F),
                PartPose.offsetAndRotation(10.4F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The forearm pivot at y = 13 is the lower end of the upper arm, whose box runs from -2 to
        // 13. The forearm is 0.94 times the upper arm's width (5.6 × 0.94 = 5.264).
        PartDefinition d_forearmL = d_armL.addOrReplaceChild(
                "forearmL",
                CubeListBuilder.create()
                        .texOffs(162, 0)
                        .addBox(-2.632F, 0.0F, -2.632F, 5.264F, 13.0F, 5.264F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The right arm mirrors the left: its pivot is at x = -10.4 instead of 10.4, and its roll
        // is +0.08 instead of -0.08, so the two arms tilt by mirrored angles.
        PartDefinition d_armR = d_torso.addOrReplaceChild(
                "armR",
                CubeListBuilder.create()
                        .texOffs(130, 0)
                        .addBox(-2.8F, -2.0F, -2.8F, 5.6F, 15.0F, 5.6F),
                PartPose.offsetAndRotation(-10.4F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        // This forearm has the same geometry as the left one; only the texture offset differs, so
        // each forearm samples its own texture area.
        PartDefinition d_forearmR = d_armR.addOrReplaceChild(
                "forearmR",
                CubeListBuilder.create()
                        .texOffs(186, 0)
                        .addBox(-2.632F, 0.0F, -2.632F, 5.264F, 13.0F, 5.264F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ---------------------------------------------------------------
        // Legs.
        // ---------------------------------------------------------------
        // Thigh pitch -0.35 rad at the hip; the shin hinges +0.6 rad at
        // the knee.
        PartDefinition d_thighL = root.addOrReplaceChild(
                "thighL",
                CubeListBuilder.create().texOffs(0, 34)
                        .addBox(-3.0F, 0.0F, -3.0F, 6.0F, 11.0F, 6.0F),
                PartPose.offsetAndRotation(3.4F, 26.0F, 0.0F, -0.35F, 0.0F, 0.0F));
        // The shin pivot at y = 11 is the lower end of the thigh box. Added to the thigh's -0.35
        // rad, the shin's +0.6 rad leaves it pitched +0.25 rad relative to the root at rest, which
        // gives a bent knee. Its width is 0.96 of the thigh's (6 × 0.96 = 5.76).
        d_thighL.addOrReplaceChild(
                "shinL",
                CubeListBuilder.create()
                        .texOffs(26, 34)
                        .addBox(-2.88F, 0.0F, -2.88F, 5.76F, 11.0F, 5.76F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, 0.6F, 0.0F, 0.0F));

        // The right leg repeats the left with x mirrored to -3.4. The leg rotations are pitch
        // only, so they need no negation to mirror.
        PartDefinition d_thighR = root.addOrReplaceChild(
                "thighR",
                CubeListBuilder.create().texOffs(52, 34)
                        .addBox(-3.0F, 0.0F, -3.0F, 6.0F, 11.0F, 6.0F),
                PartPose.offsetAndRotation(-3.4F, 26.0F, 0.0F, -0.35F, 0.0F, 0.0F));
        d_thighR.addOrReplaceChild(
                "shinR",
                CubeListBuilder.create()
                        .texOffs(78, 34)
                        .addBox(-2.88F, 0.0F, -2.88F, 5.76F, 11.0F, 5.76F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 0.0F, 0.6F, 0.0F, 0.0F));

        // ---------------------------------------------------------------
        // Horns — 4-segment chains. Each segment is mounted at the previous
        // segment's tip and narrows toward the end. The right horn mirrors
        // the left (negative X mount, negated Z rotations).
        // ---------------------------------------------------------------
        PartDefinition d_horn0L = d_head.addOrReplaceChild(
                "horn0L",
                CubeListBuilder.create().texOffs(184, 54)
                        .addBox(-1.4F, 0.0F, -1.4F, 2.8F, 3.0F, 2.8F),
                PartPose.offsetAndRotation(4.8F, -12.0F, -1.6F, -0.4F, 0.0F, -2.4F));
        // Each horn segment is 3 long, but the next pivot sits at 2.7, so consecutive segments
        // overlap by 0.3 and no gap opens where they bend. The width shrinks by 2/3 at each step:
        // 2.8, 2.1333, 1.4667, 0.8. Three identical -0.3 pitch and 0.2 roll joints separate horn0L
        // from horn3L, so the curve builds up along the chain.
        PartDefinition d_horn1L = d_horn0L.addOrReplaceChild(
                "horn1L",
                CubeListBuilder.create().texOffs(212, 54)
                        .addBox(-1.0666667F, 0.0F, -1.0666667F, 2.1333334F, 3.0F, 2.1333334F),
                PartPose.offsetAndRotation(0.0F, 2.7F, 0.0F, -0.3F, 0.0F, 0.2F));
        PartDefinition d_horn2L = d_horn1L.addOrReplaceChild(
                "horn2L",
                CubeListBuilder.create().texOffs(236, 54)
                        .addBox(-0.73333335F, 0.0F, -0.73333335F, 1.4666667F, 3.0F, 1.4666667F),
                PartPose.offsetAndRotation(0.0F, 2.7F, 0.0F, -0.3F, 0.0F, 0.2F));
        d_horn2L.addOrReplaceChild(
                "horn3L",
                CubeListBuilder.create().texOffs(76, 64)
                        .addBox(-0.4F, 0.0F, -0.4F, 0.8F, 3.0F, 0.8F),
                PartPose.offsetAndRotation(0.0F, 2.7F, 0.0F, -0.3F, 0.0F, 0.2F));

        // Lower jaw — wide slab with two small teeth on its upper rim.
        d_head.addOrReplaceChild(
                "jaw",
                CubeListBuilder.create()
                        .texOffs(156, 54).addBox(-4.8F, 0.0F, -1.6F, 9.6F, 2.4F, 2.8F)
                        .texOffs(82, 64).addBox(-3.6F, -0.4F, -1.8F, 0.8F, 1.6F, 0.6F)
                        .texOffs(88, 64).addBox(2.8F,  -0.4F, -1.8F, 0.8F, 1.6F, 0.6F),
                PartPose.offsetAndRotation(0.0F, -2.0F, -6.0F, 0.0F, 0.0F, 0.0F));

        // ---------------------------------------------------------------
        // Wings — a rib plus a tip section per side, mounted on the upper
        // back. The left wing carries four membranes, two on the rib and
        // two on the tip.
        // ---------------------------------------------------------------
        PartDefinition d_wingL = d_torso.addOrReplaceChild(
                "wingL",
                CubeListBuilder.create()
                        .texOffs(68, 54).addBox(0.0F, -1.2F, -0.8F, 18.0F, 2.4F, 2.4F),
                PartPose.offsetAndRotation(5.2F, -19.2F, 4.0F, 0.2F, -0.5F, -0.4F));
        // The tip's pivot at x = 18 is the far end of the 18-long rib box, and its 0.9 rad roll
        // bends it away from the rib. The tip is 16 long and slightly thinner than the rib (2.0
        // against 2.4).
        PartDefinition d_wingTipL = d_wingL.addOrReplaceChild(
                "wingTipL",
                CubeListBuilder.create()
                        .texOffs(0, 64).addBox(0.0F, -1.0F, -0.6F, 16.0F, 2.0F, 2.0F),
                PartPose.offsetAndRotation(18.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.9F));

        // Membranes — a thin rib box plus a web panel each; the panels
        // shorten toward the wing tip.
        d_wingL.addOrReplaceChild(
                "webL0",
                CubeListBuilder.create()
                        .texOffs(156, 0).addBox(-0.4F, 0.0F, 0.0F, 0.8F, 20.0F, 0.6F)
                        .texOffs(210, 0).addBox(-6.0F, 0.0F,  0.2F, 6.0F, 18.0F, 0.4F),
                PartPose.offsetAndRotation(4.0F,  0, 0.8F,  0, 0, 0.9F));
        // Each membrane pairs a 0.8-wide rib strip with a 6-wide panel spanning x -6 to 0 beside
        // it. The panel is set 0.2 into the rib's 0.6 depth, so its 0.4 thickness stays within the
        // rib's depth. Each rib is 2 longer than its panel, and each membrane is 2 shorter than
        // the one before it: 20/18, 18/16, 16/14, 14/12.
        d_wingL.addOrReplaceChild(
                "webL1",
                CubeListBuilder.create()
                        .texOffs(226, 0).addBox(-0.4F, 0.0F, 0.0F, 0.8F, 18.0F, 0.6F)
                        .texOffs(104, 34).addBox(-6.0F, 0.0F,  0.2F, 6.0F, 16.0F, 0.4F),
                PartPose.offsetAndRotation(12.0F, 0, 0.8F, 0, 0, 1.15F));
        // Membranes mount at x = 4 and 12 along their parent, so webL2 and webL3 repeat on the tip
        // section the spacing used on the rib, each with its own roll.
        d_wingTipL.addOrReplaceChild(
                "webL2",
                CubeListBuilder.create()
                        .texOffs(120, 34).addBox(-0.4F, 0.0F, 0.0F, 0.8F, 16.0F, 0.6F)
                        .texOffs(172, 34).addBox(-6.0F, 0.0F,  0.2F, 6.0F, 14.0F, 0.4F),
                PartPose.offsetAndRotation(4.0F,  0, 0.8F,  0, 0, 0.4F));
        d_wingTipL.addOrReplaceChild(
                "webL3",
                CubeListBuilder.create()
                        .texOffs(188, 34).addBox(-0.4F, 0.0F, 0.0F, 0.8F, 14.0F, 0.6F)
                        .texOffs(194, 34).addBox(-6.0F, 0.0F,  0.2F, 6.0F, 12.0F, 0.4F),
                PartPose.offsetAndRotation(12.0F, 0, 0.8F,  0, 0, 0.8F));

        // ---------------------------------------------------------------
        // Tail — 5 tapering segments anchored on the pelvis, ending in a
        // cube barb.
        // ---------------------------------------------------------------
        PartDefinition d_tail0 = d_pelvis.addOrReplaceChild(
                "tail0",
                CubeListBuilder.create()
                        .texOffs(18, 54).addBox(-1.4F, 0.0F, -1.4F, 2.8F, 5.1F, 2.8F),
                PartPose.offsetAndRotation(0.0F, -1.2F, 4.0F, 0.9F, 0.0F, 0.0F));
        // Each tail segment is 5.1 long, with the next pivot at 4.8, so neighbours overlap by 0.3.
        // The width drops by 0.45 per segment: 2.8, 2.35, 1.9, 1.45, 1.0. Every child joint adds
        // 0.18 pitch and 0.1 yaw, so the rest curve builds up over the four joints from tail1 to
        // tail4.
        PartDefinition d_tail1 = d_tail0.addOrReplaceChild(
                "tail1",
                CubeListBuilder.create()
                        .texOffs(32, 54).addBox(-1.175F, 0.0F, -1.175F, 2.35F, 5.1F, 2.35F),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.18F, 0.1F, 0.0F));
        PartDefinition d_tail2 = d_tail1.addOrReplaceChild(
                "tail2",
                CubeListBuilder.create()
                        .texOffs(44, 54).addBox(-0.95F, 0.0F, -0.95F, 1.9F, 5.1F, 1.9F),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.18F, 0.1F, 0.0F));
        PartDefinition d_tail3 = d_tail2.addOrReplaceChild(
                "tail3",
                CubeListBuilder.create()
                        .texOffs(54, 54).addBox(-0.725F, 0.0F, -0.725F, 1.45F, 5.1F, 1.45F),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.18F, 0.1F, 0.0F));
        PartDefinition d_tail4 = d_tail3.addOrReplaceChild(
                "tail4",
                CubeListBuilder.create()
                        .texOffs(62, 54).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 5.1F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.18F, 0.1F, 0.0F));
        // The barb pivot at 4.4 is 0.7 short of tail4's 5.1 end. Its 3.6 cube spans -1.8 to 1.8
        // around the tail axis, so it encloses the last stretch of the 1.0-wide final segment.
        d_tail4.addOrReplaceChild(
                "barb",
                CubeListBuilder.create().texOffs(210, 34).addBox(-1.8F, 0.0F, -1.8F, 3.6F, 3.6F, 3.6F),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ---------------------------------------------------------------
        // Hands — 4 two-segment fingers plus a thumb each, fingers curled
        // forward.
        // ---------------------------------------------------------------
        PartDefinition d_handL = d_forearmL.addOrReplaceChild(
                "handL",
                CubeListBuilder.create()
                        .texOffs(228, 34).addBox(-2.1F, 0.0F, -1.8F, 4.2F, 3.6F, 3.6F),
                PartPose.offsetAndRotation(0.0F, 12.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Fingers mounted side by side along the hand's lower edge; the
        // two middle ones are longer.
        PartDefinition d_hand0aL = d_handL.addOrReplaceChild("hand0aL",
                CubeListBuilder.create().texOffs(94, 64)
                        .addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F),
                PartPose.offsetAndRotation(-1.575F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        // Each tip segment's pivot equals its knuckle's length, so it starts at the knuckle's end,
        // and it is 0.8 of the knuckle's length (1.9125 × 0.8 = 1.53, 2.1375 × 0.8 = 1.71). Its
        // 0.64 rad on top of the knuckle's 0.80 curls the finger by 1.44 rad in total at rest.
        d_hand0aL.addOrReplaceChild("hand0bL",
                CubeListBuilder.create().texOffs(100, 64)
                        .addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.64F, 0.0F, 0.0F));

        // The finger pivots sit 1.05 apart, at x = -1.575, -0.525, 0.525 and 1.575, symmetric
        // within the hand's 4.2 width. They sit at y = 3.45, just inside the 3.6-tall hand box.
        // The hand itself hangs at y = 12.4, which is 0.6 inside the 13-long forearm.
        PartDefinition d_hand1aL = d_handL.addOrReplaceChild("hand1aL",
                CubeListBuilder.create().texOffs(106, 64)
                        .addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F),
                PartPose.offsetAndRotation(-0.525F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand1aL.addOrReplaceChild("hand1bL",
                CubeListBuilder.create().texOffs(112, 64)
                        .addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.64F, 0.0F, 0.0F));
        PartDefinition d_hand2aL = d_handL.addOrReplaceChild("hand2aL",
                CubeListBuilder.create().texOffs(118, 64)
                        .addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F),
                PartPose.offsetAndRotation(0.525F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand2aL.addOrReplaceChild("hand2bL",
                CubeListBuilder.create().texOffs(124, 64)
                        .addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.64F, 0.0F, 0.0F));
        PartDefinition d_hand3aL = d_handL.addOrReplaceChild("hand3aL",
                CubeListBuilder.create().texOffs(130, 64)
                        .addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F),
                PartPose.offsetAndRotation(1.575F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand3aL.addOrReplaceChild("hand3bL",
                CubeListBuilder.create().texOffs(136, 64)
                        .addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.64F, 0.0F, 0.0F));

        // Thumb on the outer side of the hand.
        d_handL.addOrReplaceChild("handtL",
                CubeListBuilder.create()
                        .texOffs(142, 64).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1F, 0.96F),
                PartPose.offsetAndRotation(2.1F, 1.35F, -0.9F, 0.4F, 0.0F, -0.5F));

        // Right-side horns, wing and hand, mirrored via X/Z negation.
        PartDefinition d_horn0R = d_head.addOrReplaceChild("horn0R",
                CubeListBuilder.create().texOffs(198, 54).addBox(-1.4F, 0.0F, -1.4F, 2.8F, 3.0F, 2.8F),
                PartPose.offsetAndRotation(-4.8F, -12.0F, -1.6F, -0.4F, 0.0F, 2.4F));
        // The right horn segments use the same sizes and pivots as the left ones and negate every
        // roll, so the two horns curve as mirror images.
        PartDefinition d_horn1R = d_horn0R.addOrReplaceChild("horn1R",
                CubeListBuilder.create().texOffs(224, 54).addBox(-1.0666667F, 0.0F, -1.0666667F, 2.1333334F, 3.0F, 2.1333334F),
                PartPose.offsetAndRotation(0.0F, 2.7F, 0.0F, -0.3F, 0.0F, -0.2F));
        PartDefinition d_horn2R = d_horn1R.addOrReplaceChild("horn2R",
                CubeListBuilder.create().texOffs(244, 54).addBox(-0.73333335F, 0.0F, -0.73333335F, 1.4666667F, 3.0F, 1.4666667F),
                PartPose.offsetAndRotation(0.0F, 2.7F, 0.0F, -0.3F, 0.0F, -0.2F));
        d_horn2R.addOrReplaceChild("horn3R",
                CubeListBuilder.create().texOffs(148, 64).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 3.0F, 0.8F),
                PartPose.offsetAndRotation(0.0F, 2.7F, 0.0F, -0.3F, 0.0F, -0.2F));

        // The right wing mirrors the left by putting its box on the negative X side (-18 to 0) and
        // negating the X offset, the yaw and the roll. The pitch of 0.2 stays the same.
        PartDefinition d_wingR = d_torso.addOrReplaceChild("wingR",
                CubeListBuilder.create().texOffs(112, 54).addBox(-18.0F, -1.2F, -0.8F, 18.0F, 2.4F, 2.4F),
                PartPose.offsetAndRotation(-5.2F, -19.2F, 4.0F, 0.2F, 0.5F, 0.4F));
        // The tip pivot at x = -18 is the far end of the mirrored rib, and its roll of -0.9
        // mirrors the left tip's +0.9.
        d_wingR.addOrReplaceChild("wingTipR",
                CubeListBuilder.create().texOffs(38, 64).addBox(-16.0F, -1.0F, -0.6F, 16.0F, 2.0F, 2.0F),
                PartPose.offsetAndRotation(-18.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.9F));

        // The right hand repeats the left hand's geometry, with different texture offsets, so each
        // part maps to its own texture area.
        PartDefinition d_handR = d_forearmR.addOrReplaceChild(
                "handR",
                CubeListBuilder.create().texOffs(0, 54).addBox(-2.1F, 0.0F, -1.8F, 4.2F, 3.6F, 3.6F),
                PartPose.offsetAndRotation(0.0F, 12.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The right fingers are numbered from the opposite side: hand0aR sits at x = +1.575, where
        // hand0aL sits at -1.575. On each hand, finger 0 is the one farthest from the thumb.
        PartDefinition d_hand0aR = d_handR.addOrReplaceChild("hand0aR",
                CubeListBuilder.create().texOffs(154, 64).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F),
                PartPose.offsetAndRotation(1.575F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand0aR.addOrReplaceChild("hand0bR",
                CubeListBuilder.create().texOffs(160, 64).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.64F, 0.0F, 0.0F));
        PartDefinition d_hand1aR = d_handR.addOrReplaceChild("hand1aR",
                CubeListBuilder.create().texOffs(166, 64).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F),
                PartPose.offsetAndRotation(0.525F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand1aR.addOrReplaceChild("hand1bR",
                CubeListBuilder.create().texOffs(172, 64).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.64F, 0.0F, 0.0F));
        PartDefinition d_hand2aR = d_handR.addOrReplaceChild("hand2aR",
                CubeListBuilder.create().texOffs(178, 64).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F),
                PartPose.offsetAndRotation(-0.525F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand2aR.addOrReplaceChild("hand2bR",
                CubeListBuilder.create().texOffs(184, 64).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.64F, 0.0F, 0.0F));
        PartDefinition d_hand3aR = d_handR.addOrReplaceChild("hand3aR",
                CubeListBuilder.create().texOffs(190, 64).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F),
                PartPose.offsetAndRotation(-1.575F, 3.45F, -0.75F, 0.80F, 0.0F, 0.0F));
        d_hand3aR.addOrReplaceChild("hand3bR",
                CubeListBuilder.create().texOffs(196, 64).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F),
                PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.64F, 0.0F, 0.0F));

        // This thumb mirrors handtL: x = -2.1 and roll +0.5, against 2.1 and -0.5 on the left,
        // while the pitch of 0.4 is kept.
        d_handR.addOrReplaceChild("handtR",
                CubeListBuilder.create()
                        .texOffs(202, 64).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1F, 0.96F),
                PartPose.offsetAndRotation(-2.1F, 1.35F, -0.9F, 0.4F, 0.0F, 0.5F));

        // The texture size is 256 × 128, and each texOffs above is a pixel position within that
        // area, so changing the size changes every mapping.
        return LayerDefinition.create(mesh, 256, 128);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // In the game's EntityModel this call resets every part to the pose baked by
        // createBodyLayer. The += updates below therefore add to the rest pose each frame instead
        // of piling up from earlier frames, and they must run after this call.
        super.setupAnim(state);

        // Render the whole model at half size.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        // The scale is set on the root part, so every child and every child pivot shrinks with it;
        // for example, the 26-unit leg pivot height becomes 13.
        root().xScale = 0.5F;

        // t drives the time-based sines for the arm sway, the wings and the tail, and pos sets the
        // gait phase.
        float t = state.ageInTicks;
        float pos = state.walkAnimationPos;
        // The walk speed is capped at 1, so faster movement does not widen the swings beyond the
        // amplitudes used below.
        float spd = Math.min(1f, state.walkAnimationSpeed);

        // fwd holds the same capped speed and is read only by the two thigh updates.
        float fwd = spd;

        // Legs — walking swings them; in flight the stride shrinks and the
        // legs are lifted.
        float flightLift = state.flying ? 0.25f : 0.0f;
        // The stride amplitude is 0.8 rad on foot and 0.8 × 0.2 = 0.16 rad in flight. The flight
        // offsets below are not scaled by speed, so at zero speed in flight the thighs still get
        // their fixed offsets.
        float strideAmp = 0.8f * (state.flying ? 0.2f : 1.0f);

        // The 0.6 factor gives one full swing every 2π / 0.6 ≈ 10.5 walk-position units. At full
        // speed with cos = 1, the left thigh moves from its rest pitch of -0.35 to 0.45 on foot,
        // or to -0.35 + 0.16 + 0.25 = 0.06 in flight.
        thighL.xRot += Mth.cos(pos * 0.6f) * strideAmp * fwd
                + (state.flying ? flightLift : 0f);
        // Adding π puts the right leg half a cycle away from the left: when the left is at +0.8,
        // the right is at -0.8, which is -1.15 from its rest pitch. Its flight offset is 0.10
        // against 0.25 on the left, so in flight the two legs settle at different angles.
        thighR.xRot += Mth.cos(pos * 0.6f + Mth.PI) * strideAmp * fwd
                + (state.flying ? 0.10f : 0f);

        // Arms — left arm swings with the walk plus a slow idle sway; the
        // right arm blends from its walk swing toward the attack pose.
        armL.xRot += Mth.cos(pos * 0.6f + Mth.PI) * 0.5f * spd
                + Mth.sin(t * 0.06f) * 0.05f;
        // Mth.lerp(state.attack, a, b) moves from the walk swing at attack 0 to the raised pose at
        // attack 1, whose end value is -2.4 + 0.6 = -1.8. At full speed with cos = 1: attack 0
        // gives 0.5, and attack 0.5 gives an end of -2.1 and 0.5 + 0.5 × (-2.1 - 0.5) = -0.8. The
        // left arm's idle term, sin(t × 0.06) × 0.05, repeats every 2π / 0.06 ≈ 105 ticks, and the
        // right arm has no such term.
        armR.xRot += Mth.lerp(state.attack, Mth.cos(pos * 0.6f) * 0.5f * spd,
                -2.4f + state.attack * 0.6f);

        // Head follows the look direction (degrees to radians, damped).
        float yawTarget = state.yRot;
        // DEG_TO_RAD is π/180, turning degrees into radians. A 40° look yaw gives 40 × 0.01745 ×
        // 0.8 ≈ 0.56 rad, about 32°. The head turns less than the look direction.
        head.yRot += yawTarget * Mth.DEG_TO_RAD * 0.8f;
        // Pitch uses a smaller factor than yaw: a 30° look pitch gives 30 × 0.01745 × 0.6 ≈ 0.31
        // rad, about 18°.
        float pitchTarget = state.xRot;
        head.xRot += pitchTarget * Mth.DEG_TO_RAD * 0.6f;

        // Wings flap fast in flight and drift slowly otherwise.
        wingL.yRot += Mth.sin(t * (state.flying ? 0.7f : 0.10f))
                * (state.flying ? 0.6f : 0.10f);
        // Subtracting the same sine turns the right wing's yaw opposite to the left's, matching
        // the mirrored rest poses. In flight, sin(t × 0.7) repeats every 2π / 0.7 ≈ 9 ticks with
        // ±0.6 rad; otherwise it repeats every ≈ 63 ticks with ±0.1 rad.
        wingR.yRot -= Mth.sin(t * (state.flying ? 0.7f : 0.10f))
                * (state.flying ? 0.6f : 0.10f);

        // Only the first tail segment is animated, swaying ±0.25 rad every 2π / 0.15 ≈ 42 ticks;
        // tail1 through barb follow as its descendants.
        tail0.yRot += Mth.sin(t * 0.15f) * 0.25f;
    }
}
