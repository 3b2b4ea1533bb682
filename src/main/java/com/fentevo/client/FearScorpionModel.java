/*
 * Builds and animates a translucent entity model of an eight-legged body whose head carries two
 * jointed claws, with a five-segment tail that ends in a sting. createBodyLayer describes the part
 * tree and a 128 by 64 texture layout. The constructor pulls the same named parts out of the baked
 * root, and setupAnim poses them each frame from a CreatureRenderer.State. Part names and nesting
 * are shared between the builder and the constructor, so renaming or re-parenting a part means
 * changing both. Every pose in setupAnim is added onto the rest rotations from createBodyLayer,
 * and the whole tree is drawn at half size.
 */
package com.fentevo.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/**
 * The model is typed on CreatureRenderer.State, so setupAnim reads walk, age and attack values
 * from that state rather than from an entity.
 */
public class FearScorpionModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Part references are resolved once in the constructor, so setupAnim can adjust them each
     * frame without looking them up by name.
     */
    final ModelPart body, head, clawL, pincerL, tail0, tail1, tail2, tail3, tail4, sting;
    final ModelPart leg0L, foot0L, leg1L, foot1L, leg2L, foot2L, leg3L, foot3L;
    final ModelPart clawR, pincerR, leg0R, foot0R, leg1R, foot1R, leg2R, foot2R, leg3R, foot3R;

    /**
     * Each lookup walks the same parent chain the builder used; for example, pincerL sits under
     * body, head and clawL. A part's path here must therefore match its place in createBodyLayer.
     */
    public FearScorpionModel(ModelPart root) {
        // Passing RenderTypes::entityTranslucent makes the model draw with a translucent entity
        // render type for whatever texture the renderer supplies.
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        head = root.getChild("body").getChild("head");
        clawL = root.getChild("body").getChild("head").getChild("clawL");
        pincerL = root.getChild("body").getChild("head").getChild("clawL").getChild("pincerL");
        tail0 = root.getChild("body").getChild("tail0");
        tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tail4 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4");
        sting = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4").getChild("sting");
        leg0L = root.getChild("body").getChild("leg0L");
        foot0L = root.getChild("body").getChild("leg0L").getChild("foot0L");
        leg1L = root.getChild("body").getChild("leg1L");
        foot1L = root.getChild("body").getChild("leg1L").getChild("foot1L");
        leg2L = root.getChild("body").getChild("leg2L");
        foot2L = root.getChild("body").getChild("leg2L").getChild("foot2L");
        leg3L = root.getChild("body").getChild("leg3L");
        foot3L = root.getChild("body").getChild("leg3L").getChild("foot3L");
        clawR = root.getChild("body").getChild("head").getChild("clawR");
        pincerR = root.getChild("body").getChild("head").getChild("clawR").getChild("pincerR");
        leg0R = root.getChild("body").getChild("leg0R");
        foot0R = root.getChild("body").getChild("leg0R").getChild("foot0R");
        leg1R = root.getChild("body").getChild("leg1R");
        foot1R = root.getChild("body").getChild("leg1R").getChild("foot1R");
        leg2R = root.getChild("body").getChild("leg2R");
        foot2R = root.getChild("body").getChild("leg2R").getChild("foot2R");
        leg3R = root.getChild("body").getChild("leg3R");
        foot3R = root.getChild("body").getChild("leg3R").getChild("foot3R");
    }

    /**
     * Describes every part as boxes with texture offsets and a rest pose relative to its parent.
     * Rotations are in radians, and each child is placed in its parent's rotated frame, so angles
     * along a chain add up.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The body hangs under the root at y 42, which becomes 21 units once setupAnim halves the
        // root scale. Its five segments are each 3.2 deep and butt together from z -8 to 8; the
        // end segments are 0.6 of the central 11.2 by 5.6 cross-section. Five thin plates, 2.8
        // apart, run along its top. The head is hung at z -7.6 and stacks three 1.87-deep slabs
        // from z -4.8 to 0.8, with two small eye boxes mirrored at x ±1.2 to ±2.4.
        PartDefinition root = mesh.getRoot();
        // --- BODY ---
        PartDefinition bodyDef = root.addOrReplaceChild("body", CubeListBuilder.create()
                // body segments, front to back
                .texOffs(66, 12).addBox(-3.36F, -1.68F, -8.0F, 6.72F, 3.36F, 3.2F, new CubeDeformation(0.0F))
                .texOffs(32, 0).addBox(-5.132485F, -2.5662425F, -4.8F, 10.26497F, 5.132485F, 3.2F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-5.6F, -2.8F, -1.6F, 11.2F, 5.6F, 3.2F, new CubeDeformation(0.0F)) // central
                .texOffs(62, 0).addBox(-5.132485F, -2.5662425F, 1.6F, 10.26497F, 5.132485F, 3.2F, new CubeDeformation(0.0F))
                .texOffs(88, 12).addBox(-3.36F, -1.68F, 4.8F, 6.72F, 3.36F, 3.2F, new CubeDeformation(0.0F))
                // flat plates along the top
                .texOffs(6, 42).addBox(-4.4F, -2.6F, -5.6F, 8.8F, 0.8F, 1.2F, new CubeDeformation(0.0F))
                .texOffs(28, 42).addBox(-4.4F, -2.6F, -2.8F, 8.8F, 0.8F, 1.2F, new CubeDeformation(0.0F))
                .texOffs(50, 42).addBox(-4.4F, -2.6F, 0.0F, 8.8F, 0.8F, 1.2F, new CubeDeformation(0.0F))
                .texOffs(72, 42).addBox(-4.4F, -2.6F, 2.8F, 8.8F, 0.8F, 1.2F, new CubeDeformation(0.0F))
                .texOffs(94, 42).addBox(-4.4F, -2.6F, 5.6F, 8.8F, 0.8F, 1.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
// --- HEAD ---
        PartDefinition headDef = bodyDef.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 34).addBox(-2.9814239F, -1.6397831F, -4.8F, 5.9628477F, 3.2795663F, 1.8666667F, new CubeDeformation(0.0F))
                .texOffs(0, 24).addBox(-4.0F, -2.2F, -2.9333334F, 8.0F, 4.4F, 1.8666667F, new CubeDeformation(0.0F))
                .texOffs(18, 34).addBox(-2.9814239F, -1.6397831F, -1.0666667F, 5.9628477F, 3.2795663F, 1.8666667F, new CubeDeformation(0.0F))
                .texOffs(116, 42).addBox(-2.4F, -2.0F, -4.4F, 1.2F, 1.0F, 0.8F, new CubeDeformation(0.0F)) // right eye
                .texOffs(122, 42).addBox(1.2F, -2.0F, -4.4F, 1.2F, 1.0F, 0.8F, new CubeDeformation(0.0F)), // left eye
                PartPose.offsetAndRotation(0.0F, 0.0F, -7.6F, 0.0F, 0.0F, 0.0F));
// --- CLAW LEFT ---
        PartDefinition clawLDef = headDef.addOrReplaceChild("clawL", CubeListBuilder.create()
                .texOffs(92, 0).addBox(-1.0F, -1.0F, -6.8F, 2.0F, 2.0F, 7.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.6F, 0.4F, -3.2F, 0.0F, 0.6F, 0.0F));
        // Each claw is a 7.2-long arm pivoted at x ±3.6 beside the head and yawed 0.6 rad. The
        // pincer pivots at the arm's tip (z -6.8) and yaws 0.9 back the other way, so the left
        // pincer ends at 0.6 - 0.9 = -0.3 rad relative to the head. The right claw uses the same
        // numbers with the x and yaw signs flipped.
        clawLDef.addOrReplaceChild("pincerL", CubeListBuilder.create()
                .texOffs(0, 12).addBox(-2.0F, -1.8F, -5.2F, 4.0F, 3.6F, 5.6F, new CubeDeformation(0.0F))
                .texOffs(36, 34).addBox(-0.8F, 1.0F, -5.6F, 1.6F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.8F, 0.0F, -0.9F, 0.0F));
// --- TAILS ---
        PartDefinition tail0Def = bodyDef.addOrReplaceChild("tail0", CubeListBuilder.create()
                .texOffs(22, 24).addBox(-1.4F, 0.0F, -1.4F, 2.8F, 4.7F, 2.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -1.2F, 7.2F, -1.0F, 0.0F, 0.0F));
        // Each tail segment extends 4.7 along its own y axis, and the next one pivots at 4.4, so
        // neighbours overlap by 0.3. Widths shrink by 0.3 per segment, from 2.8 down to 1.6.
        // Pitches add along the chain: tail0 starts at -1.0 and each later joint adds -0.5. That
        // gives -3.0 rad at tail4 and -3.6 at the sting, nearly reversing the last segments
        // against the body's y axis.
        PartDefinition tail1Def = tail0Def.addOrReplaceChild("tail1", CubeListBuilder.create()
                .texOffs(36, 24).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 4.7F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, -0.5F, 0.0F, 0.0F));
        PartDefinition tail2Def = tail1Def.addOrReplaceChild("tail2", CubeListBuilder.create()
                .texOffs(48, 24).addBox(-1.1F, 0.0F, -1.1F, 2.2F, 4.7F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, -0.5F, 0.0F, 0.0F));
        PartDefinition tail3Def = tail2Def.addOrReplaceChild("tail3", CubeListBuilder.create()
                .texOffs(60, 24).addBox(-0.95F, 0.0F, -0.95F, 1.9F, 4.7F, 1.9F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, -0.5F, 0.0F, 0.0F));
        PartDefinition tail4Def = tail3Def.addOrReplaceChild("tail4", CubeListBuilder.create()
                .texOffs(70, 24).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 4.7F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, -0.5F, 0.0F, 0.0F));
        // The sting is a 3.2-tall bulb with a 1-wide spike starting at y 2.8, so the spike
        // overlaps the bulb by 0.4 and reaches down to 5.6.
        tail4Def.addOrReplaceChild("sting", CubeListBuilder.create()
                .texOffs(50, 34).addBox(-1.4F, 0.0F, -1.4F, 2.8F, 3.2F, 2.8F, new CubeDeformation(0.0F))
                .texOffs(0, 42).addBox(-0.5F, 2.8F, -0.5F, 1.0F, 2.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, -0.6F, 0.0F, 0.0F));
// --- LEFT LEGS ---
        PartDefinition leg0LDef = bodyDef.addOrReplaceChild("leg0L", CubeListBuilder.create()
                .texOffs(78, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(4.8F, 0.8F, -4.4F, 0.0F, 0.6F, -0.8F));
        // Each leg is a 4.8-long box whose foot pivots at its tip (y 4.8) and rolls by 1.52 rad,
        // with the 5.6-long foot hanging from there. Left leg roots sit at x 4.8 and z -4.4, -1.4,
        // 1.6 and 4.6, three apart. Their yaws of 0.6, 0.2, -0.2 and -0.6 fan the legs out, and
        // all four roll -0.8. The right side mirrors the x, yaw and roll signs.
        leg0LDef.addOrReplaceChild("foot0L", CubeListBuilder.create()
                .texOffs(80, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, 1.52F));
        PartDefinition leg1LDef = bodyDef.addOrReplaceChild("leg1L", CubeListBuilder.create()
                .texOffs(84, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(4.8F, 0.8F, -1.4F, 0.0F, 0.2F, -0.8F));
        leg1LDef.addOrReplaceChild("foot1L", CubeListBuilder.create()
                .texOffs(86, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, 1.52F));
        PartDefinition leg2LDef = bodyDef.addOrReplaceChild("leg2L", CubeListBuilder.create()
                .texOffs(90, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(4.8F, 0.8F, 1.6F, 0.0F, -0.2F, -0.8F));
        leg2LDef.addOrReplaceChild("foot2L", CubeListBuilder.create()
                .texOffs(92, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, 1.52F));
        PartDefinition leg3LDef = bodyDef.addOrReplaceChild("leg3L", CubeListBuilder.create()
                .texOffs(96, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(4.8F, 0.8F, 4.6F, 0.0F, -0.6F, -0.8F));
        leg3LDef.addOrReplaceChild("foot3L", CubeListBuilder.create()
                .texOffs(98, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, 1.52F));
// --- CLAW RIGHT ---
        PartDefinition clawRDef = headDef.addOrReplaceChild("clawR", CubeListBuilder.create()
                .texOffs(22, 12).addBox(-1.0F, -1.0F, -6.8F, 2.0F, 2.0F, 7.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.6F, 0.4F, -3.2F, 0.0F, -0.6F, 0.0F));
        clawRDef.addOrReplaceChild("pincerR", CubeListBuilder.create()
                .texOffs(44, 12).addBox(-2.0F, -1.8F, -5.2F, 4.0F, 3.6F, 5.6F, new CubeDeformation(0.0F))
                .texOffs(64, 34).addBox(-0.8F, 1.0F, -5.6F, 1.6F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.8F, 0.0F, 0.9F, 0.0F));
// --- RIGHT LEGS ---
        PartDefinition leg0RDef = bodyDef.addOrReplaceChild("leg0R", CubeListBuilder.create()
                .texOffs(102, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.8F, 0.8F, -4.4F, 0.0F, -0.6F, 0.8F));
        // Right feet roll by -1.52 instead of 1.52 to mirror the left feet across the body's
        // centre line.
        leg0RDef.addOrReplaceChild("foot0R", CubeListBuilder.create()
                .texOffs(104, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, -1.52F));
        PartDefinition leg1RDef = bodyDef.addOrReplaceChild("leg1R", CubeListBuilder.create()
                .texOffs(108, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.8F, 0.8F, -1.4F, 0.0F, -0.2F, 0.8F));
        leg1RDef.addOrReplaceChild("foot1R", CubeListBuilder.create()
                .texOffs(110, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, -1.52F));
        PartDefinition leg2RDef = bodyDef.addOrReplaceChild("leg2R", CubeListBuilder.create()
                .texOffs(114, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.8F, 0.8F, 1.6F, 0.0F, 0.2F, 0.8F));
        leg2RDef.addOrReplaceChild("foot2R", CubeListBuilder.create()
                .texOffs(116, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, -1.52F));
        PartDefinition leg3RDef = bodyDef.addOrReplaceChild("leg3R", CubeListBuilder.create()
                .texOffs(120, 34).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.8F, 0.8F, 4.6F, 0.0F, 0.6F, 0.8F));
        leg3RDef.addOrReplaceChild("foot3R", CubeListBuilder.create()
                .texOffs(122, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.6F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 4.8F, 0.0F, 0.0F, 0.0F, -1.52F));

        // The texture sheet is 128 by 64, so every texOffs above plus its box's unfolded size has
        // to fit inside it. The largest offsets used are x 122 and y 42.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Rebuilds the pose each frame. After the base call it halves the whole tree, then adds walk,
     * idle-sway and attack offsets onto the rest rotations. Every adjustment below is therefore
     * relative to createBodyLayer's angles rather than absolute.
     */
    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The += and -= steps below assume each frame starts from the rest pose, which the base
        // setupAnim restores. It must stay first, or the offsets would pile up frame after frame.
        super.setupAnim(state);
        // Root scale is set again every frame along with the rest of the pose, and it scales all
        // child offsets and boxes by the same factor.
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;
        float age = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Capping speed at 1 caps the swing at 0.35 rad of yaw and 0.30 rad of roll per leg. A
        // standing entity with speed 0 gets no leg motion at all.
        float walkSpeed = Math.min(1f, state.walkAnimationSpeed);
        // One full step cycle spans 2π/1.2 ≈ 5.24 units of walkAnimationPos.
        float cycle = walkPos * 1.2f;

        // The right leg's phase is shifted by π and its sign flipped, and cos(c + π) = -cos c, so
        // both legs of a pair get +cos(c)·0.35 in absolute yaw. Because their rest yaws are
        // mirrored, one opens while the other closes. For example, at cycle 0 with speed 1, leg0L
        // goes to 0.95 and leg0R to -0.25.
        leg0L.yRot += Mth.cos(cycle + 0.0f) * 0.35f * walkSpeed;
        leg0R.yRot -= Mth.cos(cycle + 0.0f + Mth.PI) * 0.35f * walkSpeed;
        // max(0, …) keeps only the positive half of the sine, so each leg lifts during half the
        // cycle and stays at its rest roll otherwise. Lifting moves roll toward zero on both
        // sides. At cycle π/2 with speed 1, leg0L rolls to -0.5 while leg0R stays at 0.8.
        leg0L.zRot += Math.max(0.0f, Mth.sin(cycle + 0.0f)) * 0.30f * walkSpeed;
        leg0R.zRot -= Math.max(0.0f, Mth.sin(cycle + 0.0f + Mth.PI)) * 0.30f * walkSpeed;

        // Legs 1 and 3 use phase π and legs 0 and 2 use phase 0, with the right side adding
        // another π. So leg0L, leg1R, leg2L and leg3R lift together while sin(cycle) > 0, and the
        // other four lift while it is negative, giving alternating groups of four.
        leg1L.yRot += Mth.cos(cycle + Mth.PI) * 0.35f * walkSpeed;
        leg1R.yRot -= Mth.cos(cycle + Mth.PI + Mth.PI) * 0.35f * walkSpeed;
        leg1L.zRot += Math.max(0.0f, Mth.sin(cycle + Mth.PI)) * 0.30f * walkSpeed;
        leg1R.zRot -= Math.max(0.0f, Mth.sin(cycle + Mth.PI + Mth.PI)) * 0.30f * walkSpeed;

        leg2L.yRot += Mth.cos(cycle + 0.0f) * 0.35f * walkSpeed;
        leg2R.yRot -= Mth.cos(cycle + 0.0f + Mth.PI) * 0.35f * walkSpeed;
        leg2L.zRot += Math.max(0.0f, Mth.sin(cycle + 0.0f)) * 0.30f * walkSpeed;
        leg2R.zRot -= Math.max(0.0f, Mth.sin(cycle + 0.0f + Mth.PI)) * 0.30f * walkSpeed;

        leg3L.yRot += Mth.cos(cycle + Mth.PI) * 0.35f * walkSpeed;
        leg3R.yRot -= Mth.cos(cycle + Mth.PI + Mth.PI) * 0.35f * walkSpeed;
        leg3L.zRot += Math.max(0.0f, Mth.sin(cycle + Mth.PI)) * 0.30f * walkSpeed;
        leg3R.zRot -= Math.max(0.0f, Mth.sin(cycle + Mth.PI + Mth.PI)) * 0.30f * walkSpeed;

        // Adds an idle sway of ±0.08 rad over about 42 ticks (2π/0.15), minus 0.8 rad per unit of
        // state.attack. The rest of the tail and the sting are children of tail0, so the whole
        // chain follows. With attack at 1, the rest pitch moves from -1.0 to -1.8, plus the sway.
        tail0.xRot += Mth.sin(age * 0.15f) * 0.08f - state.attack * 0.8f;
        // Both claws follow the same sine, with a period of about 31 ticks (2π/0.2), but with
        // opposite signs. With rest yaws of ±0.6 they move as mirror images, both reaching ±0.75
        // when the sine peaks.
        clawL.yRot += Mth.sin(age * 0.2f) * 0.15f;
        clawR.yRot -= Mth.sin(age * 0.2f) * 0.15f;
    }
}
