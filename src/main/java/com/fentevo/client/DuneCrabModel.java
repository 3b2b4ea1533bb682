/*
 * Builds and animates a crab-shaped entity model. createBodyLayer defines a part tree on a 128×128
 * texture: a layered body with two eye stalks, two claw → pincer → jaw chains and six two-segment
 * legs. The constructor looks up the baked parts by the same names. Each frame, setupAnim shrinks
 * the root to half size, swings and lifts the legs from walk position and speed, and sways the
 * claws and snaps the jaws from entity age. Every animated part hangs under body, so moving or
 * scaling body or root carries all of them along.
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

public class DuneCrabModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Handles on baked parts, kept so setupAnim can rotate them without name lookups each frame;
     * the L and R sets mirror each other across x.
     */
    final ModelPart body, eyeL, clawL, pincerL, jawL;
    final ModelPart leg0L, foot0L, leg1L, foot1L, leg2L, foot2L;
    final ModelPart eyeR, clawR, pincerR, jawR;
    final ModelPart leg0R, foot0R, leg1R, foot1R, leg2R, foot2R;

    /**
     * Resolves each field by walking the same name path used in createBodyLayer (root → body →
     * claw → pincer → jaw, root → body → leg → foot). Renaming or re-parenting a part in the layer
     * means changing its path here too, or the lookup fails when the model is built.
     */
    public DuneCrabModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body  = root.getChild("body");
        eyeL  = root.getChild("body").getChild("eyeL");
        clawL = root.getChild("body").getChild("clawL");
        pincerL = root.getChild("body").getChild("clawL").getChild("pincerL");
        jawL    = root.getChild("body").getChild("clawL").getChild("pincerL").getChild("jawL");
        leg0L = root.getChild("body").getChild("leg0L");
        foot0L = root.getChild("body").getChild("leg0L").getChild("foot0L");
        leg1L = root.getChild("body").getChild("leg1L");
        foot1L = root.getChild("body").getChild("leg1L").getChild("foot1L");
        leg2L = root.getChild("body").getChild("leg2L");
        foot2L = root.getChild("body").getChild("leg2L").getChild("foot2L");
        eyeR  = root.getChild("body").getChild("eyeR");
        clawR = root.getChild("body").getChild("clawR");
        pincerR = root.getChild("body").getChild("clawR").getChild("pincerR");
        jawR    = root.getChild("body").getChild("clawR").getChild("pincerR").getChild("jawR");
        leg0R = root.getChild("body").getChild("leg0R");
        foot0R = root.getChild("body").getChild("leg0R").getChild("foot0R");
        leg1R = root.getChild("body").getChild("leg1R");
        foot1R = root.getChild("body").getChild("leg1R").getChild("foot1R");
        leg2R = root.getChild("body").getChild("leg2R");
        foot2R = root.getChild("body").getChild("leg2R").getChild("foot2R");
    }

    /**
     * Every child offset is relative to its parent's pivot, so children follow body. The texture
     * size passed at the end has to cover the texOffs used, the highest being 116,80.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body stacks five slabs from y -5.2 down to 2.4, the middle ones widest. It also has
        // five small bumps on top at x -6, -3, 0, 3, 6, alternating z between -3.2 and -1.2.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 54)
                        .addBox(-6.085228f, -5.2f, -4.7623525f, 12.170456f, 1.8f, 9.524705f)
                        .texOffs(0, 0)
                        .addBox(-8.907862f, -3.4f, -6.97137f, 17.815723f, 1.8f, 13.94274f)
                        .texOffs(0, 18)
                        .addBox(-8.907862f, -1.6f, -6.97137f, 17.815723f, 1.8f, 13.94274f)
                        .texOffs(46, 54)
                        .addBox(-6.085228f, 0.2f, -4.7623525f, 12.170456f, 1.8f, 9.524705f)
                        .texOffs(0, 36)
                        .addBox(-8.8f, 0.4f, -6.8f, 17.6f, 2.0f, 13.6f)
                        .texOffs(76, 80)
                        .addBox(-6f, -5.4f, -3.2f, 2f, 1.2f, 2f)
                        .texOffs(86, 80)
                        .addBox(-3f, -5.4f, -1.2f, 2f, 1.2f, 2f)
                        .texOffs(96, 80)
                        .addBox(0f, -5.4f, -3.2f, 2f, 1.2f, 2f)
                        .texOffs(106, 80)
                        .addBox(3f, -5.4f, -1.2f, 2f, 1.2f, 2f)
                        .texOffs(116, 80)
                        .addBox(6f, -5.4f, -3.2f, 2f, 1.2f, 2f),
                PartPose.offsetAndRotation(0.0f, 41.0f, 0.0f, 0.0f, 0.0f, 0.0f)
        );

        // LEFT EYE
        body.addOrReplaceChild("eyeL",
                CubeListBuilder.create()
                        .texOffs(64, 80) // eye stalk
                        .addBox(-0.4f, -4f, -0.4f, 0.8f, 4f, 0.8f)
                        .texOffs(0, 90)
                        .addBox(-0.8f, -5.2f, -0.8f, 1.6f, 1.6f, 1.6f),
                PartPose.offsetAndRotation(2.4f, -4.4f, -5.6f, 0.2f, 0f, 0.1f)
        );

        // LEFT PINCER
        PartDefinition clawL = body.addOrReplaceChild("clawL",
                CubeListBuilder.create()
                        .texOffs(92, 54) // base claw arm
                        .addBox(-1.6f, -1.6f, -6.0f, 3.2f, 3.2f, 6.4f),
                PartPose.offsetAndRotation(7.6f, 0f, -5.6f, 0f, 0.6f, 0.3f)
        );

        // The pincer pivots at the claw arm's far end (z -6, the arm's reach), so turning clawL
        // swings the whole pincer. Its base yRot of -0.5 partly turns back the arm's 0.6 outward
        // yaw.
        PartDefinition pincerL = clawL.addOrReplaceChild("pincerL",
                CubeListBuilder.create()
                        .texOffs(66, 36) // main pincer body
                        .addBox(-2.8f, -2.8f, -6.8f, 5.6f, 5.2f, 7.2f)
                        .texOffs(106, 68) // pincer spike
                        .addBox(-2.0f, 2.0f, -7.2f, 1.6f, 1.6f, 5.2f),
                PartPose.offsetAndRotation(0f, 0f, -6.0f, 0f, -0.5f, 0f)
        );

        // The jaw hinges near the pincer's underside (y 2.4) with a base xRot of 0.3. setupAnim
        // only ever adds a non-negative amount to it, so the jaw opens wider but never closes past
        // this pose.
        pincerL.addOrReplaceChild("jawL",
                CubeListBuilder.create()
                        .texOffs(70, 68) // Bottom jaw piece
                        .addBox(-1.0f, 0.0f, -5.2f, 2f, 1.6f, 5.2f),
                PartPose.offsetAndRotation(-0.8f, 2.4f, -2.0f, 0.3f, 0.0f, 0.0f));

        // LEFT LEGS
        PartDefinition leg0L = body.addOrReplaceChild("leg0L",
                CubeListBuilder.create().texOffs(16, 80).addBox(-0.7f, 0f, -0.7f, 1.4f, 6f, 1.4f),
                PartPose.offsetAndRotation(8f, 0.8f, -2.4f, 0f, 0.45f, -0.7f));
        // Each foot pivots at y 6, the bottom of its 6-tall leg box. Its zRot of 1.33 rad bends
        // against the leg's -0.7 tilt to form a knee. The foot has no animation of its own and
        // follows the leg.
        leg0L.addOrReplaceChild("foot0L",
                CubeListBuilder.create().texOffs(22, 68).addBox(-0.56f, 0f, -0.56f, 1.12f, 7.2f, 1.12f),
                PartPose.offsetAndRotation(0, 6, 0, 0, 0, 1.33f));

        PartDefinition leg1L = body.addOrReplaceChild("leg1L",
                CubeListBuilder.create().texOffs(24, 80).addBox(-0.7f, 0f, -0.7f, 1.4f, 6f, 1.4f),
                PartPose.offsetAndRotation(8f, 0.8f, 1.2f, 0f, -0f, -0.7f));
        leg1L.addOrReplaceChild("foot1L",
                CubeListBuilder.create().texOffs(30, 68).addBox(-0.56f, 0f, -0.56f, 1.12f, 7.2f, 1.12f),
                PartPose.offsetAndRotation(0, 6, 0, 0, 0, 1.33f));

        // Front and back legs (leg0, leg2) splay ±0.45 rad in yaw; the middle leg points straight
        // out.
        PartDefinition leg2L = body.addOrReplaceChild("leg2L",
                CubeListBuilder.create().texOffs(32, 80).addBox(-0.7f, 0f, -0.7f, 1.4f, 6f, 1.4f),
                PartPose.offsetAndRotation(8f, 0.8f, 4.8f, 0f, -0.45f, -0.7f));
        leg2L.addOrReplaceChild("foot2L",
                CubeListBuilder.create().texOffs(38, 68).addBox(-0.56f, 0f, -0.56f, 1.12f, 7.2f, 1.12f),
                PartPose.offsetAndRotation(0, 6, 0, 0, 0, 1.33f));

        // RIGHT EYE
        body.addOrReplaceChild("eyeR",
                CubeListBuilder.create()
                        .texOffs(70, 80)
                        .addBox(-0.4f, -4f, -0.4f, 0.8f, 4f, 0.8f)
                        .texOffs(10, 90)
                        .addBox(-0.8f, -5.2f, -0.8f, 1.6f, 1.6f, 1.6f),
                PartPose.offsetAndRotation(-2.4f, -4.4f, -5.6f, 0.2f, 0f, -0.1f)
        );

        // RIGHT PINCER
        PartDefinition clawR = body.addOrReplaceChild("clawR",
                CubeListBuilder.create()
                        .texOffs(0, 68)
                        .addBox(-1.6f, -1.6f, -6.0f, 3.2f, 3.2f, 6.4f),
                PartPose.offsetAndRotation(-7.6f, 0f, -5.6f, 0f, -0.6f, -0.3f));

        // The right side mirrors the left: x offsets and y/z rotations are negated, and the spike
        // box sits at x 0.4..2.0 instead of -2.0..-0.4.
        PartDefinition pincerR = clawR.addOrReplaceChild("pincerR",
                CubeListBuilder.create()
                        .texOffs(94, 36)
                        .addBox(-2.8f, -2.8f, -6.8f, 5.6f, 5.2f, 7.2f)
                        .texOffs(0, 80)
                        .addBox(0.4f, 2.0f, -7.2f, 1.6f, 1.6f, 5.2f),
                PartPose.offsetAndRotation(0f, 0f, -6.0f, 0f, 0.5f, 0f)
        );


        pincerR.addOrReplaceChild("jawR",
                CubeListBuilder.create().texOffs(88, 68).addBox(-1f, 0f, -5.2f, 2f, 1.6f, 5.2f),
                PartPose.offsetAndRotation(0.8f, 2.4f, -2f, 0.3f, 0f, 0f));

        // RIGHT LEGS
        PartDefinition leg0R = body.addOrReplaceChild("leg0R",
                CubeListBuilder.create().texOffs(40, 80).addBox(-0.7f, 0f, -0.7f, 1.4f, 6f, 1.4f),
                PartPose.offsetAndRotation(-8f, 0.8f, -2.4f, 0f, -0.45f, 0.7f));
        leg0R.addOrReplaceChild("foot0R",
                CubeListBuilder.create().texOffs(46, 68).addBox(-0.56f, 0f, -0.56f, 1.12f, 7.2f, 1.12f),
                PartPose.offsetAndRotation(0, 6, 0, 0, 0, -1.33f));

        PartDefinition leg1R = body.addOrReplaceChild("leg1R",
                CubeListBuilder.create().texOffs(48, 80).addBox(-0.7f, 0f, -0.7f, 1.4f, 6f, 1.4f),
                PartPose.offsetAndRotation(-8f, 0.8f, 1.2f, 0f, 0f, 0.7f));
        leg1R.addOrReplaceChild("foot1R",
                CubeListBuilder.create().texOffs(54, 68).addBox(-0.56f, 0f, -0.56f, 1.12f, 7.2f, 1.12f),
                PartPose.offsetAndRotation(0, 6, 0, 0, 0, -1.33f));

        PartDefinition leg2R = body.addOrReplaceChild("leg2R",
                CubeListBuilder.create().texOffs(56, 80).addBox(-0.7f, 0f, -0.7f, 1.4f, 6f, 1.4f),
                PartPose.offsetAndRotation(-8f, 0.8f, 4.8f, 0f, 0.45f, 0.7f));
        leg2R.addOrReplaceChild("foot2R",
                CubeListBuilder.create().texOffs(62, 68).addBox(-0.56f, 0f, -0.56f, 1.12f, 7.2f, 1.12f),
                PartPose.offsetAndRotation(0, 6, 0, 0, 0, -1.33f));

        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Called first because EntityModel resets parts to their rest poses here. That makes every
        // += and -= below an offset from the createBodyLayer pose, not a total that grows across
        // frames.
        super.setupAnim(state);
        // Halves the whole model about the root's origin; set after the reset so it is not undone.
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float age = state.ageInTicks;
        float move = state.walkAnimationPos;
        // Speed is capped at 1, so fast movement cannot push a swing or lift past walkSwing (0.3
        // rad).
        float speed = Math.min(1.0f, state.walkAnimationSpeed);

        // Walking
        float walkSwing = 0.3f;
        // leg0L, leg2L and leg1R share the angle move*1.2 (leg1R's +2π is the same angle), and the
        // other three run a half cycle behind, giving alternating groups of three. Right legs
        // subtract to mirror the left. Lift uses max(0, sin), so each leg rises during only half
        // its cycle. At move*1.2 = π/2 and speed 1, leg0L.zRot gains 0.3, while sin(π/2+π) = -1
        // clamps leg0R's lift to 0.
        leg0L.yRot += Mth.cos(move * 1.2f) * walkSwing * speed;
        leg0R.yRot -= Mth.cos(move * 1.2f + Mth.PI) * walkSwing * speed;
        leg0L.zRot += Math.max(0, Mth.sin(move * 1.2f)) * walkSwing * speed;
        leg0R.zRot -= Math.max(0, Mth.sin(move * 1.2f + Mth.PI)) * walkSwing * speed;
        leg1L.yRot += Mth.cos(move * 1.2f + Mth.PI) * walkSwing * speed;
        leg1R.yRot -= Mth.cos(move * 1.2f + Mth.PI + Mth.PI) * walkSwing * speed;
        leg1L.zRot += Math.max(0, Mth.sin(move * 1.2f + Mth.PI)) * walkSwing * speed;
        leg1R.zRot -= Math.max(0, Mth.sin(move * 1.2f + Mth.PI + Mth.PI)) * walkSwing * speed;
        leg2L.yRot += Mth.cos(move * 1.2f) * walkSwing * speed;
        leg2R.yRot -= Mth.cos(move * 1.2f + Mth.PI) * walkSwing * speed;
        leg2L.zRot += Math.max(0, Mth.sin(move * 1.2f)) * walkSwing * speed;
        leg2R.zRot -= Math.max(0, Mth.sin(move * 1.2f + Mth.PI)) * walkSwing * speed;

        // Claw clicking
        clawL.yRot += Mth.sin(age * 0.15f) * 0.15f;
        // Opposite sign to clawL, so the claws sway mirrored by up to 0.15 rad, one cycle about
        // every 42 ticks (2π/0.15).
        clawR.yRot -= Mth.sin(age * 0.15f) * 0.15f;
        // Each jaw opens up to 0.4 rad only while its sine is positive and rests at the base pose
        // otherwise. The period is about 21 ticks (2π/0.3), and jawR runs 1 rad ahead, so the two
        // snap out of step.
        jawL.xRot += Math.max(0, Mth.sin(age * 0.3f)) * 0.4f;
        jawR.xRot += Math.max(0, Mth.sin(age * 0.3f + 1)) * 0.4f;
    }
}
