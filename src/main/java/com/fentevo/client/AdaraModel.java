/*
 * Defines and animates a translucent winged creature model drawn from EmotionRenderer.State.
 * createBodyLayer builds the part tree and its texture layout, the constructor looks the baked
 * parts back up by the same names, and setupAnim poses them each frame. Parts hang in a hierarchy
 * under body, so a wing's tip and feathers follow the wing, and the crest and hook follow the head
 * through the neck. The right side mirrors the left, with negated x offsets and flipped yaw signs.
 * Each frame the whole tree is drawn at half scale, with a sine-driven flap that also bobs the
 * body, a slower tail sway and a slow head turn.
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
 * Holds direct references to the parts that createBodyLayer names, so setupAnim can pose them
 * without looking them up by name each frame.
 */
public class AdaraModel extends EntityModel<EmotionRenderer.State> {

    /**
     * Only body, head, tail, the two wings and the two wing tips are posed in setupAnim; the other
     * parts keep their layer poses and move with their parents.
     */
    final ModelPart body;
    final ModelPart neck;
    final ModelPart head;
    final ModelPart wingL;
    final ModelPart wingTipL;
    final ModelPart tail;
    final ModelPart clawL;
    final ModelPart prim0L;
    final ModelPart prim1L;
    final ModelPart prim2L;
    final ModelPart prim3L;
    final ModelPart prim4L;
    final ModelPart prim5L;
    final ModelPart sec0L;
    final ModelPart sec1L;
    final ModelPart sec2L;
    final ModelPart sec3L;
    final ModelPart sec4L;
    final ModelPart plume0;
    final ModelPart plume1;
    final ModelPart plume2;
    final ModelPart plume3;
    final ModelPart plume4;
    final ModelPart crestf0;
    final ModelPart crestf1;
    final ModelPart crestf2;
    final ModelPart crestf3;
    final ModelPart hook;
    final ModelPart talonL;
    final ModelPart wingR;
    final ModelPart wingTipR;
    final ModelPart clawR;
    final ModelPart prim0R;
    final ModelPart prim1R;
    final ModelPart prim2R;
    final ModelPart prim3R;
    final ModelPart prim4R;
    final ModelPart prim5R;
    final ModelPart sec0R;
    final ModelPart sec1R;
    final ModelPart sec2R;
    final ModelPart sec3R;
    final ModelPart sec4R;
    final ModelPart talonR;
    private ModelPart[] chain;

    public AdaraModel(ModelPart root) {
        // entityTranslucent is the render-type factory the model applies to its texture, so
        // texture alpha is blended rather than cut out.
        super(root, RenderTypes::entityTranslucent);
        // Each lookup walks down from root by name, so the names and the nesting must match
        // createBodyLayer exactly; a name that doesn't match fails here, when the model is built,
        // rather than while rendering.
        this.body = root.getChild("body");
        this.neck = root.getChild("body").getChild("neck");
        this.head = root.getChild("body").getChild("neck").getChild("head");
        this.wingL = root.getChild("body").getChild("wingL");
        this.wingTipL = root.getChild("body").getChild("wingL").getChild("wingTipL");
        this.tail = root.getChild("body").getChild("tail");
        this.clawL = root.getChild("body").getChild("clawL");
        // Primary feathers sit under wingTipL, which sits under wingL, so they inherit both the
        // wing's and the tip's flap rotation.
        this.prim0L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim0L");
        this.prim1L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim1L");
        this.prim2L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim2L");
        this.prim3L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim3L");
        this.prim4L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim4L");
        this.prim5L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim5L");
        // Secondaries are direct children of wingL, so they follow the wing's rotation but not the
        // tip's.
        this.sec0L = root.getChild("body").getChild("wingL").getChild("sec0L");
        this.sec1L = root.getChild("body").getChild("wingL").getChild("sec1L");
        this.sec2L = root.getChild("body").getChild("wingL").getChild("sec2L");
        this.sec3L = root.getChild("body").getChild("wingL").getChild("sec3L");
        this.sec4L = root.getChild("body").getChild("wingL").getChild("sec4L");
        this.plume0 = root.getChild("body").getChild("tail").getChild("plume0");
        this.plume1 = root.getChild("body").getChild("tail").getChild("plume1");
        this.plume2 = root.getChild("body").getChild("tail").getChild("plume2");
        this.plume3 = root.getChild("body").getChild("tail").getChild("plume3");
        this.plume4 = root.getChild("body").getChild("tail").getChild("plume4");
        // The crest feathers and the hook are children of head, so they follow the neck's and the
        // head's rotations.
        this.crestf0 = root.getChild("body").getChild("neck").getChild("head").getChild("crestf0");
        this.crestf1 = root.getChild("body").getChild("neck").getChild("head").getChild("crestf1");
        this.crestf2 = root.getChild("body").getChild("neck").getChild("head").getChild("crestf2");
        this.crestf3 = root.getChild("body").getChild("neck").getChild("head").getChild("crestf3");
        this.hook = root.getChild("body").getChild("neck").getChild("head").getChild("hook");
        this.talonL = root.getChild("body").getChild("clawL").getChild("talonL");
        // The right side is looked up with the same nesting as the left, under its own R-suffixed
        // names.
        this.wingR = root.getChild("body").getChild("wingR");
        this.wingTipR = root.getChild("body").getChild("wingR").getChild("wingTipR");
        this.clawR = root.getChild("body").getChild("clawR");
        this.prim0R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim0R");
        this.prim1R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim1R");
        this.prim2R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim2R");
        this.prim3R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim3R");
        this.prim4R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim4R");
        this.prim5R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim5R");
        this.sec0R = root.getChild("body").getChild("wingR").getChild("sec0R");
        this.sec1R = root.getChild("body").getChild("wingR").getChild("sec1R");
        this.sec2R = root.getChild("body").getChild("wingR").getChild("sec2R");
        this.sec3R = root.getChild("body").getChild("wingR").getChild("sec3R");
        this.sec4R = root.getChild("body").getChild("wingR").getChild("sec4R");
        this.talonR = root.getChild("body").getChild("clawR").getChild("talonR");


    }

    /**
     * Builds the part tree in model units, with y pointing down. Every pose here is the rest pose,
     * which setupAnim overrides for some parts. Child offsets are measured in the parent's space,
     * and joints are placed at the edges of the parent's boxes, as traced below.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body pivot is at y 12. Its four overlapping boxes span y -8 to 10 and z -16 to 16,
        // and the widest box reaches x ±10, where the wings attach.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(94, 0).addBox(-6.8f, -8.0f, -12.8f, 13.6f, 16.0f, 25.6f)
                .texOffs(0, 44).addBox(-10.0f, -4.8f, -12.8f, 20.0f, 9.6f, 25.6f)
                .texOffs(0, 0).addBox(-6.8f, -4.8f, -16.0f, 13.6f, 9.6f, 32.0f)
                .texOffs(0, 112).addBox(-8.0f, 4.0f, -16.0f, 16.0f, 6.0f, 20.0f),
                PartPose.offsetAndRotation(0f, 12f, 0f, 0f, 0f, 0f));

        // The neck pivots at the body's front face, z -16, and tilts 0.3 rad about x.
        PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(116, 196).addBox(-5.0f, -12.0f, -8.0f, 10.0f, 14.0f, 10.0f),
                PartPose.offsetAndRotation(0f, -4f, -16f, 0.3f, 0f, 0f));

        // The head sits at the top of the neck box, y -12, and its -0.3 pitch cancels the neck's
        // 0.3, so at rest it is level with the body. Its beak box runs forward to z -18, where the
        // hook attaches, and the thin box on top rises to y -18.
        PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(60, 168).addBox(-7.0f, -10.0f, -10.0f, 14.0f, 12.0f, 14.0f)
                .texOffs(220, 290).addBox(-3.0f, -6.0f, -18.0f, 6.0f, 6.0f, 8.0f)
                .texOffs(32, 326).addBox(-7.6f, -7.0f, -7.0f, 1.0f, 3.0f, 3.0f)
                .texOffs(42, 326).addBox(6.6f, -7.0f, -7.0f, 1.0f, 3.0f, 3.0f)
                .texOffs(212, 224).addBox(-1.0f, -18.0f, -4.0f, 2.0f, 8.0f, 14.0f),
                PartPose.offsetAndRotation(0f, -12f, -4f, -0.3f, 0f, 0f));

        // wingL hinges at x 10, the body's widest edge, and its box extends 32 units outward in
        // +x; setupAnim's zRot swings it about this pivot.
        PartDefinition wingL = body.addOrReplaceChild("wingL", CubeListBuilder.create()
                .texOffs(0, 82).addBox(0.0f, -2.0f, -4.0f, 32.0f, 4.0f, 24.0f),
                PartPose.offsetAndRotation(10f, -6f, -8f, 0f, 0f, 0f));

        // The tip's pivot at x 32 is the outer end of the wing box, so tip rotation bends the wing
        // at that joint. The tip box then extends another 32 units.
        PartDefinition wingTipL = wingL.addOrReplaceChild("wingTipL", CubeListBuilder.create()
                .texOffs(0, 224).addBox(0.0f, -1.0f, -2.0f, 32.0f, 2.0f, 20.0f)
                .texOffs(170, 310).addBox(28.0f, -1.2f, 14.0f, 4.0f, 2.4f, 4.0f),
                PartPose.offsetAndRotation(32f, 0f, 0f, 0f, 0f, 0f));

        // The tail pivots at the body's back face, z 16, with the same 0.3 rad pitch that
        // setupAnim uses as the center of its sway.
        PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(94, 44).addBox(-8.0f, -1.0f, 0.0f, 16.0f, 2.0f, 28.0f)
                .texOffs(0, 310).addBox(-2.0f, -1.4f, 20.0f, 4.0f, 2.8f, 10.0f),
                PartPose.offsetAndRotation(0f, -2f, 16f, 0.3f, 0f, 0f));

        // clawL hangs below the body at y 8, pitched 0.6 rad; its talon attaches at the bottom of
        // the box, y 10.
        PartDefinition clawL = body.addOrReplaceChild("clawL", CubeListBuilder.create()
                .texOffs(30, 310).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 10.0f, 4.0f),
                PartPose.offsetAndRotation(4f, 8f, 6f, 0.6f, 0f, 0f));

        // Six primaries share a pivot at x 28 on the tip and fan by yaw from -0.45 to 0.45 in
        // steps of 0.18. Their lengths are symmetric, longest for the two central feathers at
        // ±0.09 and shortest at the edges at ±0.45.
        wingTipL.addOrReplaceChild("prim0L", CubeListBuilder.create()
                .texOffs(118, 168).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.402683f),
                PartPose.offsetAndRotation(28f, 0f, 0f, 0f, -0.45f, 0f));

        wingTipL.addOrReplaceChild("prim1L", CubeListBuilder.create()
                .texOffs(74, 112).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.782625f),
                PartPose.offsetAndRotation(28f, 0f, 0f, 0f, -0.27f, 0f));

        wingTipL.addOrReplaceChild("prim2L", CubeListBuilder.create()
                .texOffs(134, 112).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.975716f),
                PartPose.offsetAndRotation(28f, 0f, 0f, 0f, -0.09f, 0f));

        wingTipL.addOrReplaceChild("prim3L", CubeListBuilder.create()
                .texOffs(194, 112).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.975716f),
                PartPose.offsetAndRotation(28f, 0f, 0f, 0f, 0.09f, 0f));

        wingTipL.addOrReplaceChild("prim4L", CubeListBuilder.create()
                .texOffs(0, 140).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.782625f),
                PartPose.offsetAndRotation(28f, 0f, 0f, 0f, 0.27f, 0f));

        wingTipL.addOrReplaceChild("prim5L", CubeListBuilder.create()
                .texOffs(176, 168).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.402683f),
                PartPose.offsetAndRotation(28f, 0f, 0f, 0f, 0.45f, 0f));

        // Five secondaries share a pivot partway along the wing, at x 16 and z 12. Each is pitched
        // 0.05 and fanned in yaw from -0.3 to 0.3 in steps of 0.15, and the center feather is the
        // longest at 16.
        wingL.addOrReplaceChild("sec0L", CubeListBuilder.create()
                .texOffs(0, 270).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.821346f),
                PartPose.offsetAndRotation(16f, 0.6f, 12f, 0.05f, -0.3f, 0f));

        wingL.addOrReplaceChild("sec1L", CubeListBuilder.create()
                .texOffs(44, 270).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.955084f),
                PartPose.offsetAndRotation(16f, 0.6f, 12f, 0.05f, -0.15f, 0f));

        wingL.addOrReplaceChild("sec2L", CubeListBuilder.create()
                .texOffs(88, 270).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 16.0f),
                PartPose.offsetAndRotation(16f, 0.6f, 12f, 0.05f, 0f, 0f));

        wingL.addOrReplaceChild("sec3L", CubeListBuilder.create()
                .texOffs(132, 270).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.955084f),
                PartPose.offsetAndRotation(16f, 0.6f, 12f, 0.05f, 0.15f, 0f));

        wingL.addOrReplaceChild("sec4L", CubeListBuilder.create()
                .texOffs(176, 270).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.821346f),
                PartPose.offsetAndRotation(16f, 0.6f, 12f, 0.05f, 0.3f, 0f));

        // Five plumes share a pivot at z 24 along the 28-long tail box and fan from -0.45 to 0.45
        // in steps of 0.225; the center plume is the longest at 18.
        tail.addOrReplaceChild("plume0", CubeListBuilder.create()
                .texOffs(0, 248).addBox(-2.0f, -0.4f, 0.0f, 4.0f, 0.8f, 17.552011f),
                PartPose.offsetAndRotation(0f, 0f, 24f, 0.05f, -0.45f, 0f));

        tail.addOrReplaceChild("plume1", CubeListBuilder.create()
                .texOffs(46, 248).addBox(-2.0f, -0.4f, 0.0f, 4.0f, 0.8f, 17.886574f),
                PartPose.offsetAndRotation(0f, 0f, 24f, 0.05f, -0.225f, 0f));

        tail.addOrReplaceChild("plume2", CubeListBuilder.create()
                .texOffs(92, 248).addBox(-2.0f, -0.4f, 0.0f, 4.0f, 0.8f, 18.0f),
                PartPose.offsetAndRotation(0f, 0f, 24f, 0.05f, 0f, 0f));

        tail.addOrReplaceChild("plume3", CubeListBuilder.create()
                .texOffs(138, 248).addBox(-2.0f, -0.4f, 0.0f, 4.0f, 0.8f, 17.886574f),
                PartPose.offsetAndRotation(0f, 0f, 24f, 0.05f, 0.225f, 0f));

        tail.addOrReplaceChild("plume4", CubeListBuilder.create()
                .texOffs(184, 248).addBox(-2.0f, -0.4f, 0.0f, 4.0f, 0.8f, 17.552011f),
                PartPose.offsetAndRotation(0f, 0f, 24f, 0.05f, 0.45f, 0f));

        // Four crest feathers rise from the top of the head at y -10, pitched -1.2 rad, with yaws
        // of ±0.35 and ±0.11667. These are evenly spaced, since 0.7 / 3 ≈ 0.2333 separates each
        // neighbouring pair.
        head.addOrReplaceChild("crestf0", CubeListBuilder.create()
                .texOffs(66, 310).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 9.848432f),
                PartPose.offsetAndRotation(0f, -10f, -2f, -1.2f, -0.35f, 0f));

        head.addOrReplaceChild("crestf1", CubeListBuilder.create()
                .texOffs(92, 310).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 9.983006f),
                PartPose.offsetAndRotation(0f, -10f, -2f, -1.2f, -0.11666667f, 0f));

        head.addOrReplaceChild("crestf2", CubeListBuilder.create()
                .texOffs(118, 310).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 9.983006f),
                PartPose.offsetAndRotation(0f, -10f, -2f, -1.2f, 0.11666667f, 0f));

        head.addOrReplaceChild("crestf3", CubeListBuilder.create()
                .texOffs(144, 310).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 9.848432f),
                PartPose.offsetAndRotation(0f, -10f, -2f, -1.2f, 0.35f, 0f));

        // The hook pivots near the front of the beak box, which ends at z -18, and tilts 0.6 rad.
        head.addOrReplaceChild("hook", CubeListBuilder.create()
                .texOffs(206, 310).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 4.0f, 2.8f),
                PartPose.offsetAndRotation(0f, -0.8f, -17.2f, 0.6f, 0f, 0f));

        // The two talon boxes sit 1.6 units to either side of the claw's center line, with a gap
        // between them.
        clawL.addOrReplaceChild("talonL", CubeListBuilder.create()
                .texOffs(222, 310).addBox(-3.2f, 0.0f, -3.2f, 1.6f, 3.2f, 4.8f)
                .texOffs(238, 310).addBox(1.6f, 0.0f, -3.2f, 1.6f, 3.2f, 4.8f),
                PartPose.offsetAndRotation(0f, 10f, 0f, 0f, 0f, 0f));

        // The right side mirrors the left: x offsets and box x extents are negated, so this wing
        // hinges at x -10 and extends in -x.
        PartDefinition wingR = body.addOrReplaceChild("wingR", CubeListBuilder.create()
                .texOffs(114, 82).addBox(-32.0f, -2.0f, -4.0f, 32.0f, 4.0f, 24.0f),
                PartPose.offsetAndRotation(-10f, -6f, -8f, 0f, 0f, 0f));

        // The tip's pivot at x -32 is the wing box's outer end, mirroring wingTipL.
        PartDefinition wingTipR = wingR.addOrReplaceChild("wingTipR", CubeListBuilder.create()
                .texOffs(106, 224).addBox(-32.0f, -1.0f, -2.0f, 32.0f, 2.0f, 20.0f)
                .texOffs(188, 310).addBox(-32.0f, -1.2f, 14.0f, 4.0f, 2.4f, 4.0f),
                PartPose.offsetAndRotation(-32f, 0f, 0f, 0f, 0f, 0f));

        // clawR mirrors clawL at x -4, with the same height and pitch.
        PartDefinition clawR = body.addOrReplaceChild("clawR", CubeListBuilder.create()
                .texOffs(48, 310).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 10.0f, 4.0f),
                PartPose.offsetAndRotation(-4f, 8f, 6f, 0.6f, 0f, 0f));

        // The right primaries flip the left yaw signs, so prim0R at +0.45 mirrors prim0L at -0.45,
        // and each index names the same feather on both sides.
        wingTipR.addOrReplaceChild("prim0R", CubeListBuilder.create()
                .texOffs(0, 196).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.402683f),
                PartPose.offsetAndRotation(-28f, 0f, 0f, 0f, 0.45f, 0f));

        wingTipR.addOrReplaceChild("prim1R", CubeListBuilder.create()
                .texOffs(60, 140).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.782625f),
                PartPose.offsetAndRotation(-28f, 0f, 0f, 0f, 0.27f, 0f));

        wingTipR.addOrReplaceChild("prim2R", CubeListBuilder.create()
                .texOffs(120, 140).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.975716f),
                PartPose.offsetAndRotation(-28f, 0f, 0f, 0f, 0.09f, 0f));

        wingTipR.addOrReplaceChild("prim3R", CubeListBuilder.create()
                .texOffs(180, 140).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.975716f),
                PartPose.offsetAndRotation(-28f, 0f, 0f, 0f, -0.09f, 0f));

        wingTipR.addOrReplaceChild("prim4R", CubeListBuilder.create()
                .texOffs(0, 168).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.782625f),
                PartPose.offsetAndRotation(-28f, 0f, 0f, 0f, -0.27f, 0f));

        wingTipR.addOrReplaceChild("prim5R", CubeListBuilder.create()
                .texOffs(58, 196).addBox(-2.2f, -0.4f, 0.0f, 4.4f, 0.8f, 23.402683f),
                PartPose.offsetAndRotation(-28f, 0f, 0f, 0f, -0.45f, 0f));

        // The right secondaries mirror the left ones in the same way, so sec0R at +0.3 matches
        // sec0L at -0.3.
        wingR.addOrReplaceChild("sec0R", CubeListBuilder.create()
                .texOffs(0, 290).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.821346f),
                PartPose.offsetAndRotation(-16f, 0.6f, 12f, 0.05f, 0.3f, 0f));

        wingR.addOrReplaceChild("sec1R", CubeListBuilder.create()
                .texOffs(44, 290).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.955084f),
                PartPose.offsetAndRotation(-16f, 0.6f, 12f, 0.05f, 0.15f, 0f));

        wingR.addOrReplaceChild("sec2R", CubeListBuilder.create()
                .texOffs(88, 290).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 16.0f),
                PartPose.offsetAndRotation(-16f, 0.6f, 12f, 0.05f, -0.0f, 0f));

        wingR.addOrReplaceChild("sec3R", CubeListBuilder.create()
                .texOffs(132, 290).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.955084f),
                PartPose.offsetAndRotation(-16f, 0.6f, 12f, 0.05f, -0.15f, 0f));

        wingR.addOrReplaceChild("sec4R", CubeListBuilder.create()
                .texOffs(176, 290).addBox(-2.4f, -0.4f, 0.0f, 4.8f, 0.8f, 15.821346f),
                PartPose.offsetAndRotation(-16f, 0.6f, 12f, 0.05f, -0.3f, 0f));

        // The right talon has the same two boxes as the left, listed in the other order.
        clawR.addOrReplaceChild("talonR", CubeListBuilder.create()
                .texOffs(0, 326).addBox(1.6f, 0.0f, -3.2f, 1.6f, 3.2f, 4.8f)
                .texOffs(16, 326).addBox(-3.2f, 0.0f, -3.2f, 1.6f, 3.2f, 4.8f),
                PartPose.offsetAndRotation(0f, 10f, 0f, 0f, 0f, 0f));

        // The 256 by 512 size sets how texOffs and box sizes map to UVs, so the texture image must
        // follow this layout; the lowest offsets, at v 326, fit inside 512.
        return LayerDefinition.create(mesh, 256, 512);
    }

    /**
     * Poses the parts from the render state each frame. Rotations are assigned with =, so they
     * replace the rest values from createBodyLayer; only body.y is adjusted with +=.
     */
    @Override
    public void setupAnim(EmotionRenderer.State s) {
        // This is called first so that the assignments below are not overwritten by any pose the
        // base class applies.
        super.setupAnim(s);
        // render the whole model at half size
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;
        if (chain == null) chain = new ModelPart[]{wingL, wingR};
        // ageInTicks keeps increasing, and every sine below depends on it alone, so the animation
        // runs whatever else the state holds.
        float t = s.ageInTicks;
        // wing flap cycle, also drives the body bob
        float flap = Mth.sin(t * 0.2200f);
        // At 0.22 rad per tick, one flap lasts 2π / 0.22 ≈ 28.6 ticks. The wings get opposite
        // signs so they mirror each other: at flap = 1, wingL.zRot is -0.55 and wingR.zRot is
        // 0.55.
        wingL.zRot = -flap * 0.5500f;
        wingR.zRot =  flap * 0.5500f;
        // The tips add a smaller swing plus a fixed 0.05 bend, with the sign flipped per side. As
        // children, they add to the wing's angle: at flap = 1 the left tip ends at -0.55 + -0.40 =
        // -0.95 rad, and at flap = -1 at 0.55 + 0.30 = 0.85.
        wingTipL.zRot = -flap * 0.3500f - 0.0500f;
        wingTipR.zRot =  flap * 0.3500f + 0.0500f;
        // The offset is flap × 2.4, so the body moves ±2.4 units about whatever y it holds here
        // (12 at rest), and the half-size root halves that on screen; every child, wings included,
        // moves with it. Because this uses +=, the value stays bounded only if body.y is back at
        // rest each time setupAnim runs.
        body.y += flap * 1.2f * (1.0f + 1.0f);
        // Tail pitch sways between 0.2 and 0.4 around its rest value of 0.3. At 0.11 per tick its
        // period is twice the flap's, about 57 ticks.
        tail.xRot = 0.3000f + Mth.sin(t * 0.1100f) * 0.1000f;
        // The head turns ±0.35 rad about y on a slow cycle of 2π / 0.04 ≈ 157 ticks, independent
        // of the flap.
        head.yRot = Mth.sin(t * 0.0400f) * 0.3500f;
    }
}
