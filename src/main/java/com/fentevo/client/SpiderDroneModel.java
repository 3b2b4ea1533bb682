/*
 * Builds the mesh for an eight-legged creature model as a tree of boxed parts and moves those
 * parts each frame. createBodyLayer hangs every part from a single "body" part: the head and
 * abdomen are its children, the fangs sit under the head, the spinner sits under the abdomen, and
 * each leg carries a foot child. The constructor looks these parts up again by the same string
 * names and parent chain, so a renamed or re-parented part must change in both places. setupAnim
 * first lets the base class run, then halves the model's scale and adds walk, hover and idle
 * offsets to the parts' poses.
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
 * Spider Drone model — eight-legged construct with a round body hub,
 * a head with fangs and a segmented abdomen with a spinner.
 *
 * <p>Texture size: 256×128.</p>
 *
 * <p><b>Part index:</b></p>
 * <ul>
 *   <li><code>body</code> — Center hub</li>
 *   <li><code>abdomen</code> — Attached to the rear of the body</li>
 *   <li><code>head</code> — Attached to the front of the body</li>
 *   <li><code>fangL/R</code> — Fangs under the head</li>
 *   <li><code>spinner</code> — Tip of the abdomen</li>
 *   <li><code>leg0L/R — leg3L/R</code> — 8 legs, each with a foot child</li>
 * </ul>
 */
public class SpiderDroneModel extends EntityModel<CreatureRenderer.State> {

    // ── Part fields ──────────────────────────────────────────────

    final ModelPart body;
    /**
     * Kept so setupAnim can offset poses directly, without repeating the name lookups every frame.
     */
    final ModelPart abdomen;
    final ModelPart head;
    final ModelPart fangL;
    final ModelPart spinner;

    /**
     * Each foot is a child of its leg, so any rotation applied to the leg also carries the foot,
     * while the foot's own pose bends it at the knee.
     */
    final ModelPart leg0L, foot0L;
    final ModelPart leg1L, foot1L;
    final ModelPart leg2L, foot2L;
    final ModelPart leg3L, foot3L;
    /**
     * The right-side parts come after the left-side ones, in the same order that createBodyLayer
     * adds them.
     */
    final ModelPart fangR;
    final ModelPart leg0R, foot0R;
    final ModelPart leg1R, foot1R;
    final ModelPart leg2R, foot2R;
    final ModelPart leg3R, foot3R;

    // ── Constructor ──────────────────────────────────────────────

    public SpiderDroneModel(ModelPart root) {
        // RenderTypes::entityTranslucent is the render-type factory the base class uses for this
        // model, so alpha in the texture is blended rather than cut out.
        super(root, RenderTypes::entityTranslucent);

        // Each name and parent path here must match the one given in createBodyLayer exactly; for
        // example, fangL is found only through body, then head.
        body = root.getChild("body");
        abdomen = root.getChild("body").getChild("abdomen");
        head = root.getChild("body").getChild("head");
        fangL = root.getChild("body").getChild("head").getChild("fangL");
        spinner = root.getChild("body").getChild("abdomen").getChild("spinner");

        // Legs attach straight to body rather than to the root, so the hover bob applied to body
        // moves the legs with it.
        leg0L = root.getChild("body").getChild("leg0L");
        foot0L = root.getChild("body").getChild("leg0L").getChild("foot0L");
        leg1L = root.getChild("body").getChild("leg1L");
        foot1L = root.getChild("body").getChild("leg1L").getChild("foot1L");
        leg2L = root.getChild("body").getChild("leg2L");
        foot2L = root.getChild("body").getChild("leg2L").getChild("foot2L");
        leg3L = root.getChild("body").getChild("leg3L");
        foot3L = root.getChild("body").getChild("leg3L").getChild("foot3L");

        // The right side is looked up the same way as the left, with the same parents.
        fangR = root.getChild("body").getChild("head").getChild("fangR");
        leg0R = root.getChild("body").getChild("leg0R");
        foot0R = root.getChild("body").getChild("leg0R").getChild("foot0R");
        leg1R = root.getChild("body").getChild("leg1R");
        foot1R = root.getChild("body").getChild("leg1R").getChild("foot1R");
        leg2R = root.getChild("body").getChild("leg2R");
        foot2R = root.getChild("body").getChild("leg2R").getChild("foot2R");
        leg3R = root.getChild("body").getChild("leg3R");
        foot3R = root.getChild("body").getChild("leg3R").getChild("foot3R");
    }

    // ── Layer definition ─────────────────────────────────────────

    public static LayerDefinition createBodyLayer() {
        // The root itself gets no cubes; body is its only direct child, so everything else is
        // placed relative to body.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ── Body — round center hub ───────────────────────────
        // Stacked slabs of varying width approximating a sphere, plus a rim slab.
        PartDefinition bodyDef = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(156, 44).addBox(-4.8f, -4.8f, -4.8f, 9.6f, 1.92f, 9.6f)
                .texOffs(66, 24).addBox(-7.332121f, -2.88f, -7.332121f, 14.664242f, 1.92f, 14.664242f)
                .texOffs(0, 24).addBox(-8f, -0.96f, -8f, 16f, 1.92f, 16f)
                .texOffs(128, 24).addBox(-7.332121f, 0.96f, -7.332121f, 14.664242f, 1.92f, 14.664242f)
                .texOffs(198, 44).addBox(-4.8f, 2.88f, -4.8f, 9.6f, 1.92f, 9.6f)
                // Rim around the middle
                .texOffs(64, 0).addBox(-8.4f, -0.8f, -8.4f, 16.8f, 1.6f, 16.8f),
                PartPose.offsetAndRotation(0.0f, 31.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // ── Abdomen ───────────────────────────────────────────
        PartDefinition abdomenDef = bodyDef.addOrReplaceChild("abdomen", CubeListBuilder.create()
                // Abdomen segment — 6 stacked rings forming smooth drop shape
                .texOffs(0, 64).addBox(-5.085491f, -4.201058f, -2.0f, 10.170982f, 8.402116f, 3.3333333f)
                .texOffs(190, 24).addBox(-7.967434f, -6.581793f, 1.3333334f, 15.934868f, 13.163586f, 3.3333333f)
                .texOffs(134, 0).addBox(-9.071322f, -7.493701f, 4.6666665f, 18.142645f, 14.987402f, 3.3333333f)
                .texOffs(180, 0).addBox(-9.071322f, -7.493701f, 8.0f, 18.142645f, 14.987402f, 3.3333333f)
                .texOffs(0, 44).addBox(-7.967434f, -6.581793f, 11.333333f, 15.934868f, 13.163586f, 3.3333333f)
                .texOffs(30, 64).addBox(-5.085491f, -4.201058f, 14.666667f, 10.170982f, 8.402116f, 3.3333333f)
                // Ridge on top and cross band
                .texOffs(42, 44).addBox(-1.2f, -7.8f, 2.4f, 2.4f, 1.2f, 13.2f)
                .texOffs(44, 78).addBox(-6.0f, -5.6f, 9.2f, 12.0f, 0.8f, 1.6f),
                PartPose.offsetAndRotation(0.0f, -1.2f, 6.8f, -0.25f, 0.0f, 0.0f));

        // ── Head ──────────────────────────────────────────────
        PartDefinition headDef = bodyDef.addOrReplaceChild("head", CubeListBuilder.create()
                // Head shell — four segments from front to back
                .texOffs(116, 64).addBox(-3.4394767f, -2.6457512f, -7.2f, 6.8789535f, 5.2915025f, 2.0f)
                .texOffs(60, 64).addBox(-5.0348783f, -3.8729835f, -5.2f, 10.0697565f, 7.745967f, 2.0f)
                .texOffs(88, 64).addBox(-5.0348783f, -3.8729835f, -3.2f, 10.0697565f, 7.745967f, 2.0f)
                .texOffs(136, 64).addBox(-3.4394767f, -2.6457512f, -1.2f, 6.8789535f, 5.2915025f, 2.0f)
                // Eyes on the front face
                .texOffs(74, 78).addBox(-3.8f, -2.4f, -7.4f, 1.4f, 1.4f, 0.8f)
                .texOffs(82, 78).addBox(-1.8f, -3.6f, -7.4f, 1.4f, 1.4f, 0.8f)
                .texOffs(90, 78).addBox(0.2f, -2.4f, -7.4f, 1.4f, 1.4f, 0.8f)
                .texOffs(98, 78).addBox(2.2f, -3.6f, -7.4f, 1.4f, 1.4f, 0.8f),
                PartPose.offsetAndRotation(0.0f, -0.4f, -7.2f, 0.0f, 0.0f, 0.0f));

        // ── Fangs — mandibles under head ──────────────────────
        headDef.addOrReplaceChild("fangL", CubeListBuilder.create()
                .texOffs(28, 78).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 4.0f, 1.2f),
                PartPose.offsetAndRotation(2.0f, 2.4f, -6.0f, 0.3f, 0.0f, 0.15f));

        // ── Abdomen spinner ───────────────────────────────────
        abdomenDef.addOrReplaceChild("spinner", CubeListBuilder.create()
                .texOffs(156, 64).addBox(-1.6f, -1.6f, 0.0f, 3.2f, 3.2f, 2.8f),
                PartPose.offsetAndRotation(0.0f, 2.0f, 17.2f, 0.5f, 0.0f, 0.0f));

        // ── Legs ──────────────────────────────────────────────
        // Each leg: upper leg with knee joint → foot child with lower leg and tip

        // Leg 0L
        PartDefinition leg0LDef = bodyDef.addOrReplaceChild("leg0L", CubeListBuilder.create()
                // Upper leg
                .texOffs(76, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                // Knee joint
                .texOffs(170, 64).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(6.8f, 0.0f, -3.2f, 0.0f, 0.825f, -2.1f));
        // Offset (0, 14, 0) puts the foot's pivot at the lower end of the 14-tall upper leg,
        // inside the knee box that spans y 12.8 to 15.2. A zRot of 2.55 folds the lower leg back
        // against the upper leg's -2.1. The tip box starts at 18, overlapping the 19.2-long lower
        // leg, and ends at 20.8.
        leg0LDef.addOrReplaceChild("foot0L", CubeListBuilder.create()
                // Lower leg
                .texOffs(0, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                // Foot tip
                .texOffs(106, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, 2.55f));

        // Leg 1L
        PartDefinition leg1LDef = bodyDef.addOrReplaceChild("leg1L", CubeListBuilder.create()
                .texOffs(86, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(184, 64).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(6.8f, 0.0f, -1.0f, 0.0f, 0.275f, -2.1f));
        // Uses the same knee pivot and bend as foot0L; among the left feet, only the texture
        // offsets differ. The upper legs step along z (-3.2, -1.0, 1.2, 3.4) and fan out through
        // yRot (0.825, 0.275, -0.275, -0.825).
        leg1LDef.addOrReplaceChild("foot1L", CubeListBuilder.create()
                .texOffs(8, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(112, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, 2.55f));

        // Leg 2L
        PartDefinition leg2LDef = bodyDef.addOrReplaceChild("leg2L", CubeListBuilder.create()
                .texOffs(96, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(198, 64).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(6.8f, 0.0f, 1.2f, 0.0f, -0.275f, -2.1f));
        // Leg 2 has the negated yaw of leg 1, so the middle pair splays symmetrically around the
        // body's side.
        leg2LDef.addOrReplaceChild("foot2L", CubeListBuilder.create()
                .texOffs(16, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(118, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, 2.55f));

        // Leg 3L
        PartDefinition leg3LDef = bodyDef.addOrReplaceChild("leg3L", CubeListBuilder.create()
                .texOffs(106, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(212, 64).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(6.8f, 0.0f, 3.4f, 0.0f, -0.825f, -2.1f));
        // Leg 3 is the rearmost left leg, using the negated yaw of leg 0.
        leg3LDef.addOrReplaceChild("foot3L", CubeListBuilder.create()
                .texOffs(24, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(124, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, 2.55f));

        // Right fang — mirror of fangL
        headDef.addOrReplaceChild("fangR", CubeListBuilder.create()
                .texOffs(36, 78).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 4.0f, 1.2f),
                PartPose.offsetAndRotation(-2.0f, 2.4f, -6.0f, 0.3f, 0.0f, -0.15f));

        // Right leg 0R — mirror of leg 0L at X=-6.8
        PartDefinition leg0RDef = bodyDef.addOrReplaceChild("leg0R", CubeListBuilder.create()
                .texOffs(116, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(226, 64).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(-6.8f, 0.0f, -3.2f, 0.0f, -0.825f, 2.1f));
        // Right feet use -2.55 to match the right legs' negated zRot (2.1) and yaw. The knee
        // therefore folds the same way, seen in a mirror.
        leg0RDef.addOrReplaceChild("foot0R", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(130, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, -2.55f));

        // Right leg 1R
        PartDefinition leg1RDef = bodyDef.addOrReplaceChild("leg1R", CubeListBuilder.create()
                .texOffs(126, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(240, 64).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(-6.8f, 0.0f, -1.0f, 0.0f, -0.275f, 2.1f));
        // Same pivot and bend as foot0R; only the texture offsets differ.
        leg1RDef.addOrReplaceChild("foot1R", CubeListBuilder.create()
                .texOffs(40, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(136, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, -2.55f));

        // Right leg 2R
        PartDefinition leg2RDef = bodyDef.addOrReplaceChild("leg2R", CubeListBuilder.create()
                .texOffs(136, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(0, 78).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(-6.8f, 0.0f, 1.2f, 0.0f, 0.275f, 2.1f));
        // Mirrors foot2L, with the bend negated.
        leg2RDef.addOrReplaceChild("foot2R", CubeListBuilder.create()
                .texOffs(48, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(142, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, -2.55f));

        // Right leg 3R
        PartDefinition leg3RDef = bodyDef.addOrReplaceChild("leg3R", CubeListBuilder.create()
                .texOffs(146, 44).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f)
                .texOffs(14, 78).addBox(-1.4f, 12.8f, -1.4f, 2.8f, 2.4f, 2.8f),
                PartPose.offsetAndRotation(-6.8f, 0.0f, 3.4f, 0.0f, 0.825f, 2.1f));
        // Mirrors foot3L, with the bend negated.
        leg3RDef.addOrReplaceChild("foot3R", CubeListBuilder.create()
                .texOffs(56, 0).addBox(-0.7f, 0.0f, -0.7f, 1.4f, 19.2f, 1.4f)
                .texOffs(148, 78).addBox(-0.4f, 18.0f, -0.4f, 0.8f, 2.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, -2.55f));

        // Every texOffs above addresses a 256×128 texture, so a texture of another size would
        // shift every part's UVs.
        return LayerDefinition.create(mesh, 256, 128);
    }

    // ── Animation ─────────────────────────────────────────────────

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Runs first, and the additive += updates below rely on each call starting from the
        // defined pose. Otherwise the offsets would pile up frame after frame.
        super.setupAnim(state);

        // Render the whole model at half scale
        ModelPart root = root();
        // The root's scale multiplies every child's offsets as well as its boxes, so the body's y
        // offset of 31 acts as 15.5 and the ±0.4 hover bob as ±0.2. The scale is assigned rather
        // than added, so repeated calls keep it at exactly half.
        root().zScale = 0.5f;
        root.yScale = 0.5f;
        root.xScale = 0.5f;

        // ageInTicks keeps advancing while the creature stands still, so the bob, sway and fang
        // motion never stop. The leg motion below depends only on the walk values.
        float tick = state.ageInTicks;
        float limbSwing = state.walkAnimationPos;
        // Capping at 1 keeps the leg swing within ±0.35 rad and the tuck within 0.3 rad, however
        // fast the walk speed runs. At a speed of 0 the legs stay at their defined pose.
        float limbSwingAmount = Math.min(1.0f, state.walkAnimationSpeed);

        // ── Leg animation ────────────────────────────────────
        // Legs 0/2 and 1/3 swing in opposite phase; each right leg is half a cycle behind its left one
        float legSpeed = 1.2F;
        // Swing amplitude in radians around each leg's defined yaw. legSpeed 1.2 gives one full
        // step every 2π/1.2 ≈ 5.24 units of walkAnimationPos.
        float legDeg = 0.35F;
        // Lift amplitude in radians, applied only during the positive half of a sine.
        float legTuck = 0.3F;

        // Worked example at limbSwing 0 with amount 1: cos(0) = 1, so leg0L.yRot gains 0.35.
        leg0L.yRot += Mth.cos(limbSwing * legSpeed + 0.0F) * legDeg * limbSwingAmount;
        // cos(a + π) = -cos(a), and subtracting it gives +cos(a). At limbSwing 0 this adds 0.35,
        // the same increment leg0L gets, which matches the legs' mirrored base yaw.
        leg0R.yRot -= Mth.cos(limbSwing * legSpeed + 0.0F + (float)Math.PI) * legDeg * limbSwingAmount;
        // Math.max drops the negative half of the sine, so the leg tucks for half a cycle and
        // rests at its base angle for the other half. At a phase of π/2 the tuck is 0.3.
        leg0L.zRot += Math.max(0, Mth.sin(limbSwing * legSpeed + 0.0F)) * legTuck * limbSwingAmount;
        // sin(a + π) = -sin(a), so the right leg tucks only while sin(a) < 0, exactly the
        // half-cycle when leg0L lies flat. The subtraction mirrors the direction to suit the right
        // leg's +2.1 base zRot.
        leg0R.zRot -= Math.max(0, Mth.sin(limbSwing * legSpeed + 0.0F + (float)Math.PI)) * legTuck * limbSwingAmount;

        // A phase of π runs leg 1 opposite to leg 0: at limbSwing 0, cos(π) = -1 gives -0.35.
        leg1L.yRot += Mth.cos(limbSwing * legSpeed + (float)Math.PI) * legDeg * limbSwingAmount;
        // A phase of 2π equals 0, so this subtracts cos(a) and gives the same increment as leg1L
        // (-0.35 at limbSwing 0).
        leg1R.yRot -= Mth.cos(limbSwing * legSpeed + (float)Math.PI + (float)Math.PI) * legDeg * limbSwingAmount;
        // Leg 1 tucks while sin(a) < 0, alternating with leg 0.
        leg1L.zRot += Math.max(0, Mth.sin(limbSwing * legSpeed + (float)Math.PI)) * legTuck * limbSwingAmount;
        // Equals max(0, sin(a)), so leg1R lifts in the same half-cycle as leg0L.
        leg1R.zRot -= Math.max(0, Mth.sin(limbSwing * legSpeed + (float)Math.PI + (float)Math.PI)) * legTuck * limbSwingAmount;

        // Uses the same formulas as leg 0, so legs 0 and 2 on each side move in step.
        leg2L.yRot += Mth.cos(limbSwing * legSpeed + 0.0F) * legDeg * limbSwingAmount;
        leg2R.yRot -= Mth.cos(limbSwing * legSpeed + 0.0F + (float)Math.PI) * legDeg * limbSwingAmount;
        leg2L.zRot += Math.max(0, Mth.sin(limbSwing * legSpeed + 0.0F)) * legTuck * limbSwingAmount;
        // Like leg0R, this lifts only while sin(a) < 0.
        leg2R.zRot -= Math.max(0, Mth.sin(limbSwing * legSpeed + 0.0F + (float)Math.PI)) * legTuck * limbSwingAmount;

        // Uses the same formulas as leg 1, so legs 1 and 3 move in step, opposite to legs 0 and 2.
        leg3L.yRot += Mth.cos(limbSwing * legSpeed + (float)Math.PI) * legDeg * limbSwingAmount;
        leg3R.yRot -= Mth.cos(limbSwing * legSpeed + (float)Math.PI + (float)Math.PI) * legDeg * limbSwingAmount;
        leg3L.zRot += Math.max(0, Mth.sin(limbSwing * legSpeed + (float)Math.PI)) * legTuck * limbSwingAmount;
        // Like leg1R, this lifts during the same half-cycle as leg0L.
        leg3R.zRot -= Math.max(0, Mth.sin(limbSwing * legSpeed + (float)Math.PI + (float)Math.PI)) * legTuck * limbSwingAmount;

        // ── Hover bob ────────────────────────────────────────
        body.y += Mth.sin(tick * 0.5F) * 0.2F * 2.0F;

        // Abdomen sway
        abdomen.xRot += Mth.sin(tick * 0.1F) * 0.05F;

        // Fang chatter
        fangL.xRot += Mth.sin(tick * 0.6F) * 0.15F;
        // Both fangs get the same xRot offset of ±0.15 rad, repeating every 2π/0.6 ≈ 10.5 ticks.
        // With their mirrored zRot, they open and close together.
        fangR.xRot += Mth.sin(tick * 0.6F) * 0.15F;
    }
}
