/*
 * Builds and animates a half-scale winged creature model for the client renderer. createBodyLayer
 * describes a part tree rooted at torso. The head, arms, wings, tail, legs and ribs hang from the
 * torso, and claws, wing bones, crest plates, talons and tail spines hang further down. The
 * constructor looks up the baked parts by those same names and keeps references to them. Each
 * frame, setupAnim reads the age and yaw from the render state and sets rotations on the kept
 * parts. Children inherit their parent's transform, so turning a wing, arm or tail segment carries
 * everything attached to it.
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

public class PredatorModel extends EntityModel<EmotionRenderer.State> {

    /**
     * Texture width and height passed to LayerDefinition.create; every texOffs UV rectangle below
     * must fit inside this 256 by 256 area.
     */
    private static final int W = 256, H = 256;

    // Body
    final ModelPart torso;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart clawL;
    final ModelPart wingL;
    final ModelPart wing2L;
    final ModelPart tail;
    final ModelPart tail2;
    final ModelPart legL;
    final ModelPart wbone0L;
    final ModelPart wbone1L;
    final ModelPart wbone2L;
    final ModelPart crestp0;
    final ModelPart crestp1;
    final ModelPart crestp2;
    final ModelPart crestp3;
    final ModelPart talonsL;
    final ModelPart tspines;
    final ModelPart ribs;

    // Right side
    final ModelPart armR;
    final ModelPart clawR;
    final ModelPart wingR;
    final ModelPart wing2R;
    final ModelPart legR;
    final ModelPart wbone0R;
    final ModelPart wbone1R;
    final ModelPart wbone2R;
    final ModelPart talonsR;

    // Tail segments, built lazily on first animation
    private ModelPart[] chain;

    /**
     * Resolves each stored part by walking the baked tree with getChild, so every path here must
     * match a name and parent used in createBodyLayer; a part missing from the tree, or attached
     * under a different parent, makes the lookup fail while the model is constructed.
     */
    public PredatorModel(ModelPart root) {
        // Hands entityTranslucent to the base model as its render type factory, so the texture
        // drawn with this model may use partial alpha.
        super(root, RenderTypes::entityTranslucent);
        // ── Torso group ────────────────────────────────────────────────────
        this.torso    = root.getChild("torso");
        this.head     = root.getChild("torso").getChild("head");
        this.armL     = root.getChild("torso").getChild("armL");
        this.clawL    = root.getChild("torso").getChild("armL").getChild("clawL");
        this.wingL    = root.getChild("torso").getChild("wingL");
        this.wing2L   = root.getChild("torso").getChild("wingL").getChild("wing2L");
        this.tail     = root.getChild("torso").getChild("tail");
        this.tail2    = root.getChild("torso").getChild("tail").getChild("tail2");
        this.legL     = root.getChild("torso").getChild("legL");
        this.wbone0L  = root.getChild("torso").getChild("wingL").getChild("wbone0L");
        this.wbone1L  = root.getChild("torso").getChild("wingL").getChild("wbone1L");
        this.wbone2L  = root.getChild("torso").getChild("wingL").getChild("wbone2L");
        this.crestp0  = root.getChild("torso").getChild("head").getChild("crestp0");
        this.crestp1  = root.getChild("torso").getChild("head").getChild("crestp1");
        this.crestp2  = root.getChild("torso").getChild("head").getChild("crestp2");
        this.crestp3  = root.getChild("torso").getChild("head").getChild("crestp3");
        this.talonsL  = root.getChild("torso").getChild("armL").getChild("clawL").getChild("talonsL");
        this.tspines  = root.getChild("torso").getChild("tail").getChild("tail2").getChild("tspines");
        this.ribs     = root.getChild("torso").getChild("ribs");

        // ── Right side ─────────────────────────────────────────────────────
        this.armR     = root.getChild("torso").getChild("armR");
        this.clawR    = root.getChild("torso").getChild("armR").getChild("clawR");
        this.wingR    = root.getChild("torso").getChild("wingR");
        this.wing2R   = root.getChild("torso").getChild("wingR").getChild("wing2R");
        this.legR     = root.getChild("torso").getChild("legR");
        this.wbone0R  = root.getChild("torso").getChild("wingR").getChild("wbone0R");
        this.wbone1R  = root.getChild("torso").getChild("wingR").getChild("wbone1R");
        this.wbone2R  = root.getChild("torso").getChild("wingR").getChild("wbone2R");
        this.talonsR  = root.getChild("torso").getChild("armR").getChild("clawR").getChild("talonsR");
    }

    // ── Model definition ───────────────────────────────────────────────────

    public static LayerDefinition createBodyLayer() {
        // Each addBox position is relative to its part's pivot, and each PartPose offset is
        // relative to the parent's pivot, so every pivot below is placed against the edges of its
        // parent's boxes.
        MeshDefinition m = new MeshDefinition();
        PartDefinition r = m.getRoot();

        // The torso pose is all zeros and its boxes span y -4 to 24; head, legs and tail pivots
        // are placed on those top and bottom edges.
        PartDefinition body = r.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(70, 44).addBox(-8.8f, -4.0f, -4.8f, 17.6f, 28.0f, 9.6f)
                        .texOffs(0, 122).addBox(-12.0f, -0.8f, -4.8f, 24.0f, 21.6f, 9.6f)
                        .texOffs(0, 44).addBox(-8.8f, -0.8f, -8.0f, 17.6f, 21.6f, 16.0f)
                        .texOffs(202, 122).addBox(-10.0f, 0.0f, -9.0f, 20.0f, 16.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // The head pivot at y -4 sits on the top edge of the torso's tallest box, and the head
        // boxes rise from there to y -28, so the head's yaw turns it about the neck rather than
        // its middle.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(128, 44).addBox(-8.0f, -18.0f, -10.0f, 16.0f, 18.0f, 18.0f)
                        .texOffs(70, 122).addBox(-2.0f, -28.0f, -4.0f, 4.0f, 12.0f, 18.0f)
                        .texOffs(114, 216).addBox(-6.0f, -10.0f, -10.6f, 4.0f, 2.0f, 1.0f)
                        .texOffs(126, 216).addBox(2.0f, -10.0f, -10.6f, 4.0f, 2.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, -4.0f, -2.0f, 0.0f, 0.0f, 0.0f));

        // The left arm pivots at x 12, the outer edge of the widest torso box (-12 to 12), with a
        // resting roll of -0.3; armR mirrors it at x -12 with roll +0.3.
        PartDefinition armL = body.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(198, 44).addBox(0.0f, -3.0f, -4.0f, 8.0f, 28.0f, 8.0f),
                PartPose.offsetAndRotation(12.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3f));

        // A pivot at x 4 centres the claw under the arm box, which spans x 0 to 8; the claw's own
        // -0.3 pitch adds to whatever pitch setupAnim gives the arm.
        PartDefinition clawL = armL.addOrReplaceChild("clawL",
                CubeListBuilder.create()
                        .texOffs(134, 122).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 12.0f, 8.0f)
                        .texOffs(18, 174).addBox(-4.0f, 12.0f, -4.0f, 2.0f, 8.0f, 2.0f)
                        .texOffs(28, 174).addBox(2.0f, 12.0f, -4.0f, 2.0f, 8.0f, 2.0f),
                PartPose.offsetAndRotation(4.0f, 28.0f, 0.0f, -0.3f, 0.0f, 0.0f));

        // The membrane spans x 0 to 48 from the pivot, and the resting yaw of -0.6 is the same
        // value setupAnim oscillates around.
        PartDefinition wingL = body.addOrReplaceChild("wingL",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(0.0f, -28.0f, 0.0f, 48.0f, 40.0f, 2.0f)
                        .texOffs(58, 174).addBox(0.0f, -30.0f, -1.0f, 48.0f, 3.0f, 4.0f),
                PartPose.offsetAndRotation(6.0f, 2.0f, 8.0f, 0.0f, -0.6f, 0.0f));

        // The outer segment pivots at x 48, the far edge of the inner membrane, so it hinges at
        // that edge and its yaw adds to the inner wing's.
        wingL.addOrReplaceChild("wing2L",
                CubeListBuilder.create()
                        .texOffs(102, 84).addBox(0.0f, -24.0f, 0.0f, 28.0f, 32.0f, 2.0f)
                        .texOffs(222, 156).addBox(26.0f, -26.0f, -1.0f, 4.0f, 8.0f, 4.0f),
                PartPose.offsetAndRotation(48.0f, 0.0f, 0.0f, 0.0f, -0.3f, 0.0f));

        // The tail hangs from the torso's bottom edge (y 24), 4 units behind centre, pitched back
        // 0.6.
        PartDefinition tail = body.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(226, 84).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 28.0f, 6.0f),
                PartPose.offsetAndRotation(0.0f, 24.0f, 4.0f, 0.6f, 0.0f, 0.0f));

        // tail2 attaches at y 28, the end of the 28-long tail box, and its 0.4 pitch stacks on the
        // tail's 0.6, so at rest the tip leans back by 1.0 in total; the 8-unit cube at y 24 caps
        // its end.
        PartDefinition tail2 = tail.addOrReplaceChild("tail2",
                CubeListBuilder.create()
                        .texOffs(116, 122).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f)
                        .texOffs(0, 156).addBox(-4.0f, 24.0f, -4.0f, 8.0f, 8.0f, 8.0f),
                PartPose.offsetAndRotation(0.0f, 28.0f, 0.0f, 0.4f, 0.0f, 0.0f));

        // Legs also start at the torso bottom (y 24) at x 6 and -6; the second box, low and
        // extending to z -8, juts forward from the leg's base.
        body.addOrReplaceChild("legL",
                CubeListBuilder.create()
                        .texOffs(0, 84).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 28.0f, 8.0f)
                        .texOffs(154, 156).addBox(-4.0f, 26.0f, -8.0f, 8.0f, 4.0f, 8.0f),
                PartPose.offsetAndRotation(6.0f, 24.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Three spars cross the membrane at heights -26, -14 and -2 with rolls of 0, 0.12 and
        // 0.24, fanning apart; the right-side spars reuse the heights with the rolls negated.
        wingL.addOrReplaceChild("wbone0L",
                CubeListBuilder.create().texOffs(0, 198).addBox(0.0f, -1.0f, -1.0f, 48.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -26.0f, -0.8f, 0.0f, 0.0f, 0.0f));
        wingL.addOrReplaceChild("wbone1L",
                CubeListBuilder.create().texOffs(102, 198).addBox(0.0f, -1.0f, -1.0f, 48.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -14.0f, -0.8f, 0.0f, 0.0f, 0.12f));
        wingL.addOrReplaceChild("wbone2L",
                CubeListBuilder.create().texOffs(0, 204).addBox(0.0f, -1.0f, -1.0f, 48.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -2.0f, -0.8f, 0.0f, 0.0f, 0.24f));

        // All four crest plates share one pivot at y -18, the top of the head's main box, and one
        // pitch of -1.0; only their yaws differ (-0.3, -0.1, 0.1, 0.3), which spreads them into a
        // fan, and the outer pair is slightly shorter than the inner pair.
        head.addOrReplaceChild("crestp0",
                CubeListBuilder.create().texOffs(34, 156).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 11.86601f),
                PartPose.offsetAndRotation(0.0f, -18.0f, 2.0f, -1.0f, -0.3f, 0.0f));
        head.addOrReplaceChild("crestp1",
                CubeListBuilder.create().texOffs(64, 156).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 11.985012f),
                PartPose.offsetAndRotation(0.0f, -18.0f, 2.0f, -1.0f, -0.1f, 0.0f));
        head.addOrReplaceChild("crestp2",
                CubeListBuilder.create().texOffs(94, 156).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 11.985012f),
                PartPose.offsetAndRotation(0.0f, -18.0f, 2.0f, -1.0f, 0.1f, 0.0f));
        head.addOrReplaceChild("crestp3",
                CubeListBuilder.create().texOffs(124, 156).addBox(-1.0f, -0.4f, 0.0f, 2.0f, 0.8f, 11.86601f),
                PartPose.offsetAndRotation(0.0f, -18.0f, 2.0f, -1.0f, 0.3f, 0.0f));

        // Talons hang at y 12, the bottom of the claw's main box, as three thin boxes at x -4.2,
        // -1.4 and 1.4 near the front face.
        clawL.addOrReplaceChild("talonsL",
                CubeListBuilder.create()
                        .texOffs(162, 188).addBox(-4.2f, 0.0f, -4.8f, 1.4f, 6.0f, 1.4f)
                        .texOffs(170, 188).addBox(-1.4f, 0.0f, -4.8f, 1.4f, 6.0f, 1.4f)
                        .texOffs(178, 188).addBox(1.4f, 0.0f, -4.8f, 1.4f, 6.0f, 1.4f),
                PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Four spines sit on tail2's back side at 6-unit steps from y 0 to 18, and the whole row
        // is shifted 4 units down from tail2's pivot.
        tail2.addOrReplaceChild("tspines",
                CubeListBuilder.create()
                        .texOffs(106, 188).addBox(-0.8f, 0.0f, 1.2f, 1.6f, 3.2f, 3.6f)
                        .texOffs(120, 188).addBox(-0.8f, 6.0f, 1.2f, 1.6f, 3.2f, 3.6f)
                        .texOffs(134, 188).addBox(-0.8f, 12.0f, 1.2f, 1.6f, 3.2f, 3.6f)
                        .texOffs(148, 188).addBox(-0.8f, 18.0f, 1.2f, 1.6f, 3.2f, 3.6f),
                PartPose.offsetAndRotation(0.0f, 4.0f, 2.0f, 0.0f, 0.0f, 0.0f));

        // The ribs sit at z -9.2, against the torso plate whose front face is at z -9, as four
        // bars spaced 4 units apart.
        body.addOrReplaceChild("ribs",
                CubeListBuilder.create()
                        .texOffs(204, 210).addBox(-8.4f, 0.0f, -0.4f, 16.8f, 1.6f, 1.0f)
                        .texOffs(0, 216).addBox(-8.4f, 4.0f, -0.4f, 16.8f, 1.6f, 1.0f)
                        .texOffs(38, 216).addBox(-8.4f, 8.0f, -0.4f, 16.8f, 1.6f, 1.0f)
                        .texOffs(76, 216).addBox(-8.4f, 12.0f, -0.4f, 16.8f, 1.6f, 1.0f),
                PartPose.offsetAndRotation(0.0f, 4.0f, -9.2f, 0.0f, 0.0f, 0.0f));

        PartDefinition armR = body.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(34, 84).addBox(-8.0f, -3.0f, -4.0f, 8.0f, 28.0f, 8.0f),
                PartPose.offsetAndRotation(-12.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3f));

        // The right claw pivots at x -4, centring it under armR's box, which spans x -8 to 0.
        PartDefinition clawR = armR.addOrReplaceChild("clawR",
                CubeListBuilder.create()
                        .texOffs(168, 122).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 12.0f, 8.0f)
                        .texOffs(38, 174).addBox(2.0f, 12.0f, -4.0f, 2.0f, 8.0f, 2.0f)
                        .texOffs(48, 174).addBox(-4.0f, 12.0f, -4.0f, 2.0f, 8.0f, 2.0f),
                PartPose.offsetAndRotation(-4.0f, 28.0f, 0.0f, -0.3f, 0.0f, 0.0f));

        // Boxes running from -48 to 0 and a yaw of +0.6 mirror wingL, so both wings extend outward
        // from the torso.
        PartDefinition wingR = body.addOrReplaceChild("wingR",
                CubeListBuilder.create()
                        .texOffs(102, 0).addBox(-48.0f, -28.0f, 0.0f, 48.0f, 40.0f, 2.0f)
                        .texOffs(0, 188).addBox(-48.0f, -30.0f, -1.0f, 48.0f, 3.0f, 4.0f),
                PartPose.offsetAndRotation(-6.0f, 2.0f, 8.0f, 0.0f, 0.6f, 0.0f));

        wingR.addOrReplaceChild("wing2R",
                CubeListBuilder.create()
                        .texOffs(164, 84).addBox(-28.0f, -24.0f, 0.0f, 28.0f, 32.0f, 2.0f)
                        .texOffs(0, 174).addBox(-30.0f, -26.0f, -1.0f, 4.0f, 8.0f, 4.0f),
                PartPose.offsetAndRotation(-48.0f, 0.0f, 0.0f, 0.0f, 0.3f, 0.0f));

        body.addOrReplaceChild("legR",
                CubeListBuilder.create()
                        .texOffs(68, 84).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 28.0f, 8.0f)
                        .texOffs(188, 156).addBox(-4.0f, 26.0f, -8.0f, 8.0f, 4.0f, 8.0f),
                PartPose.offsetAndRotation(-6.0f, 24.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        wingR.addOrReplaceChild("wbone0R",
                CubeListBuilder.create().texOffs(102, 204).addBox(-48.0f, -1.0f, -1.0f, 48.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -26.0f, -0.8f, 0.0f, 0.0f, -0.0f));
        wingR.addOrReplaceChild("wbone1R",
                CubeListBuilder.create().texOffs(0, 210).addBox(-48.0f, -1.0f, -1.0f, 48.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -14.0f, -0.8f, 0.0f, 0.0f, -0.12f));
        wingR.addOrReplaceChild("wbone2R",
                CubeListBuilder.create().texOffs(102, 210).addBox(-48.0f, -1.0f, -1.0f, 48.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -2.0f, -0.8f, 0.0f, 0.0f, -0.24f));

        clawR.addOrReplaceChild("talonsR",
                CubeListBuilder.create()
                        .texOffs(186, 188).addBox(2.8f, 0.0f, -4.8f, 1.4f, 6.0f, 1.4f)
                        .texOffs(194, 188).addBox(4.440892e-16f, 0.0f, -4.8f, 1.4f, 6.0f, 1.4f)
                        .texOffs(202, 188).addBox(-2.8f, 0.0f, -4.8f, 1.4f, 6.0f, 1.4f),
                PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        return LayerDefinition.create(m, W, H);
    }

    /**
     * Every rotation set here is a sine of ageInTicks around each part's resting value, so the
     * motion loops smoothly and returns to the defined pose when a sine is zero.
     */
    @Override
    public void setupAnim(EmotionRenderer.State state) {
        // Runs first so each frame starts from the defined rest pose; torso.y is added to below
        // rather than assigned, and without this reset the bob would accumulate frame after frame.
        super.setupAnim(state);

        // Render the whole model at half size
        root().zScale = 0.5F;
        // Scaling the root halves every child's size and offset together, including the torso bob
        // applied below.
        root().yScale = 0.5F;
        root().xScale = 0.5F;

        // On the first call, chain is set to the two tail parts in root-to-tip order; later calls
        // keep the same array.
        if (chain == null) chain = new ModelPart[]{ tail, tail2 };

        float t = state.ageInTicks;
        // beat runs from -1 to 1 with a period of about 52 ticks (2π / 0.12) and drives both the
        // wing flap and the body bob, so the two stay in step.
        float beat   = Mth.sin(t * 0.12f);

        // With beat at 1, wingL's yaw is -0.25 and wingR's is 0.25; at -1 they are -0.95 and 0.95,
        // swinging around the resting ±0.6 in opposite directions so both wings flap together.
        wingL.yRot  = -0.60f + beat * 0.35f;
        wingR.yRot  =  0.60f - beat * 0.35f;

        // The outer segments swing ±0.25 about ±0.3; that adds to the inner wing's yaw, so at beat
        // 1 the left tip's total yaw is -0.25 + -0.05 = -0.3.
        wing2L.yRot = -0.30f + beat * 0.25f;
        wing2R.yRot =  0.30f - beat * 0.25f;

        // The tail's pitch sways between 0.45 and 0.75 around its resting 0.6, on a slower period
        // than the wings.
        tail.xRot = 0.6f + Mth.sin(t * 0.09f) * 0.15f;
        tail.zRot = Mth.sin(t * 0.07f) * 0.25f;
        // tail2 uses the same 0.07 frequency as the tail's roll but lags it by 0.8 radians with a
        // larger amplitude, and because it is a child its roll stacks on the tail's, so the tip
        // trails behind the base.
        tail2.zRot = Mth.sin(t * 0.07f - 0.8f) * 0.35f;

        // The arms swing in opposite phase: when the sine is 1, armL's pitch is -0.1 and armR's is
        // -0.5.
        armL.xRot = -0.30f + Mth.sin(t * 0.10f) * 0.20f;
        armR.xRot = -0.30f - Mth.sin(t * 0.10f) * 0.20f;

        // Moves the torso up and down by up to 2 model units in step with the flap; every child
        // moves with it, and the root scale halves the movement on screen.
        torso.y += beat * 1.0F * 2.0F;

        // state.yRot is treated as degrees, limited to ±40 and converted to radians; for example,
        // 60 becomes 40, about 0.698 radians, so the head never turns past that.
        head.yRot = Mth.clamp(state.yRot, -40f, 40f) * ((float) Math.PI / 180f);
    }
}
