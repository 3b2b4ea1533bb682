/*
 * Builds and animates the client-side model of a white deer with branching antlers.
 * createBodyLayer describes the part tree, with cubes, texture offsets and rest poses, under a
 * body root. The constructor walks that same tree by name and keeps direct references to the parts
 * that get animated or looked up. setupAnim runs each frame: it halves the model, then adds leg,
 * shin, head, tail and ear rotations on top of the rest pose. The part names and nesting must
 * match in createBodyLayer and the constructor.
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

// Hart — cervo branco com chifres ramificados. Textura 256×128.
public class WhiteHartModel extends EntityModel<CreatureRenderer.State> {
	/**
	 * Handles to every named part. L and R mark the left and right copies, F and B mark the front
	 * and back legs. The shin parts are children of their upper leg, so they inherit its swing.
	 */
	final ModelPart body, neck, head, earL, tail, antler0L, antler1L, antler2L, antler3L;
	final ModelPart tine0L, tine1L, tine2L, legFL, shinFL, legBL, shinBL, eyeL;
	final ModelPart earR, antler0R, antler1R, antler2R, antler3R;
	final ModelPart tine0R, tine1R, tine2R, legFR, shinFR, legBR, shinBR, eyeR;

	/**
	 * Each lookup repeats the full path from root. That path must follow the nesting in
	 * createBodyLayer exactly. For example, tine0L hangs off antler1L, tine1L off antler2L and
	 * tine2L off antler3L, so the paths have different depths.
	 */
	public WhiteHartModel(ModelPart root) {
		// Parts render through the translucent entity render type rather than an opaque one.
		super(root, RenderTypes::entityTranslucent);
		this.body = root.getChild("body");
		this.neck = root.getChild("body").getChild("neck");
		this.head = root.getChild("body").getChild("neck").getChild("head");
		this.earL = root.getChild("body").getChild("neck").getChild("head").getChild("earL");
		this.tail = root.getChild("body").getChild("tail");
		this.antler0L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L");
		this.antler1L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L");
		this.antler2L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L");
		this.antler3L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("antler3L");
		this.tine0L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("tine0L");
		this.tine1L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("tine1L");
		this.tine2L = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("antler3L").getChild("tine2L");
		this.legFL = root.getChild("body").getChild("legFL");
		this.shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
		this.legBL = root.getChild("body").getChild("legBL");
		this.shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
		this.eyeL = root.getChild("body").getChild("neck").getChild("head").getChild("eyeL");
		this.earR = root.getChild("body").getChild("neck").getChild("head").getChild("earR");
		this.antler0R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R");
		this.antler1R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R");
		this.antler2R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R");
		this.antler3R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("antler3R");
		this.tine0R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("tine0R");
		this.tine1R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("tine1R");
		this.tine2R = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("antler3R").getChild("tine2R");
		this.legFR = root.getChild("body").getChild("legFR");
		this.shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
		this.legBR = root.getChild("body").getChild("legBR");
		this.shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
		this.eyeR = root.getChild("body").getChild("neck").getChild("head").getChild("eyeR");
	}

	/**
	 * Builds the mesh in 1/16-block model units, with positive y pointing down. Each child's
	 * PartPose offset is measured in its parent's space, so moving a parent carries its whole
	 * subtree.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// The torso is seven slabs, each 5.428571 deep, tiled along z from -19 to 19 (7 × 5.428571
		// = 38). Their widths swell from 9.07 to 17.6 at the centre and back down, which rounds
		// the barrel shape. Five 6-deep belly slabs and a thin 26-long ridge on top follow.
		PartDefinition bodyDef = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(156, 54).addBox(-4.532693f, -4.7387247f, -19.0f, 9.065386f, 9.477449f, 5.428571f).texOffs(206, 0).addBox(-7.221736f, -7.549997f, -13.571428f, 14.443472f, 15.099994f, 5.428571f).texOffs(110, 0).addBox(-8.43317f, -8.816497f, -8.142858f, 16.86634f, 17.632994f, 5.428571f).texOffs(60, 0).addBox(-8.8f, -9.2f, -2.7142856f, 17.6f, 18.4f, 5.428571f).texOffs(158, 0).addBox(-8.43317f, -8.816497f, 2.7142856f, 16.86634f, 17.632994f, 5.428571f).texOffs(0, 30).addBox(-7.221736f, -7.549997f, 8.142858f, 14.443472f, 15.099994f, 5.428571f).texOffs(188, 54).addBox(-4.532693f, -4.7387247f, 13.571428f, 9.065386f, 9.477449f, 5.428571f).texOffs(0, 72).addBox(-4.32f, 8.881784E-16f, -16.0f, 8.64f, 7.2f, 6.0f).texOffs(86, 30).addBox(-6.598909f, -1.8990909f, -10.0f, 13.197818f, 10.998181f, 6.0f).texOffs(42, 30).addBox(-7.2f, -2.4f, -4.0f, 14.4f, 12.0f, 6.0f).texOffs(128, 30).addBox(-6.598909f, -1.8990909f, 2.0f, 13.197818f, 10.998181f, 6.0f).texOffs(32, 72).addBox(-4.32f, 8.881784E-16f, 8.0f, 8.64f, 7.2f, 6.0f).texOffs(0, 0).addBox(-1.2f, -9.8f, -12.0f, 2.4f, 1.2f, 26.0f), PartPose.offsetAndRotation(0.0f, 22.0f, 0.0f, 0.0f, 0.0f, 0.0f));
		// The neck sits at the front-top of the torso and is pitched 0.55 rad. It is five 4.4-tall
		// slices spanning y -20 to 2, widest in the middle, plus a flat front plate.
		PartDefinition neckDef = bodyDef.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(124, 72).addBox(-2.76f, -20.0f, -3.24f, 5.52f, 4.4f, 6.48f).texOffs(42, 54).addBox(-4.2159696f, -15.6f, -4.9491816f, 8.431939f, 4.4f, 9.898363f).texOffs(0, 54).addBox(-4.6f, -11.2f, -5.4f, 9.2f, 4.4f, 10.8f).texOffs(82, 54).addBox(-4.2159696f, -6.8f, -4.9491816f, 8.431939f, 4.4f, 9.898363f).texOffs(150, 72).addBox(-2.76f, -2.4f, -3.24f, 5.52f, 4.4f, 6.48f).texOffs(210, 30).addBox(-3.2f, -18.0f, -5.8f, 6.4f, 16.0f, 1.6f), PartPose.offsetAndRotation(0.0f, -4.4f, -14.4f, 0.55f, 0.0f, 0.0f));
		// The head's -0.55 pitch cancels the neck's +0.55, so at rest the head is level with the
		// body even though the neck leans.
		PartDefinition headDef = neckDef.addOrReplaceChild("head", CubeListBuilder.create().texOffs(232, 72).addBox(-3.3071892f, -6.1749015f, -10.8f, 6.6143785f, 6.349803f, 3.6f).texOffs(64, 72).addBox(-4.841229f, -7.64758f, -7.2f, 9.682458f, 9.29516f, 3.6f).texOffs(94, 72).addBox(-4.841229f, -7.64758f, -3.6f, 9.682458f, 9.29516f, 3.6f).texOffs(0, 88).addBox(-3.3071892f, -6.1749015f, 4.440892E-16f, 6.6143785f, 6.349803f, 3.6f).texOffs(122, 54).addBox(-3.4f, -4.8f, -15.2f, 6.8f, 5.6f, 8.8f).texOffs(222, 88).addBox(-2.4f, -3.8f, -16.0f, 4.8f, 3.2f, 1.2f).texOffs(236, 88).addBox(-5.2f, -5.2f, -6.4f, 0.8f, 1.8f, 2.4f), PartPose.offsetAndRotation(0.0f, -19.0f, 0.0f, -0.55f, 0.0f, 0.0f));
		// The ear box extends from x 0 to 6.4, so the pivot is at its root. The z roll of -0.9
		// tilts it outward from the head.
		headDef.addOrReplaceChild("earL", CubeListBuilder.create().texOffs(114, 88).addBox(0.0f, -1.2f, -0.8f, 6.4f, 2.8f, 1.6f), PartPose.offsetAndRotation(4.4f, -6.8f, -1.0f, 0.0f, 0.2f, -0.9f));
		bodyDef.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(24, 88).addBox(-2.2f, -0.8f, -0.8f, 4.4f, 6.4f, 2.8f), PartPose.offsetAndRotation(0.0f, -6.0f, 18.4f, 0.7f, 0.0f, 0.0f));
		// The box extends from y 0 to 4.8. A z roll of -2.55 rad turns that downward axis up and
		// outward, so the antler grows above the head.
		PartDefinition antler0LDef = headDef.addOrReplaceChild("antler0L", CubeListBuilder.create().texOffs(42, 88).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 4.8f, 2.0f), PartPose.offsetAndRotation(2.6f, -7.2f, -1.2f, -0.25f, 0.0f, -2.55f));
		// Each segment is offset 4.5 along its parent's y axis, 0.3 short of the parent's 4.8
		// length, so the joints overlap and leave no gap. Widths taper from 2.0 to 1.667, then
		// 1.333, then 1.0. Each segment adds another 0.25 pitch and 0.18 roll, which curves the
		// beam.
		PartDefinition antler1LDef = antler0LDef.addOrReplaceChild("antler1L", CubeListBuilder.create().texOffs(52, 88).addBox(-0.8333333f, 0.0f, -0.8333333f, 1.6666666f, 4.8f, 1.6666666f), PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.25f, 0.0f, 0.18f));
		PartDefinition antler2LDef = antler1LDef.addOrReplaceChild("antler2L", CubeListBuilder.create().texOffs(82, 88).addBox(-0.6666667f, 0.0f, -0.6666667f, 1.3333334f, 4.8f, 1.3333334f), PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.25f, 0.0f, 0.18f));
		PartDefinition antler3LDef = antler2LDef.addOrReplaceChild("antler3L", CubeListBuilder.create().texOffs(24, 100).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 4.8f, 1.0f), PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.25f, 0.0f, 0.18f));
		// The tines start 1.6 up their segment and are pitched 0.9 to branch forward. Their
		// lengths shrink from 5.6 to 4.8 to 4.0 and their roll grows from 0 to 0.2 to 0.4 toward
		// the tip.
		antler1LDef.addOrReplaceChild("tine0L", CubeListBuilder.create().texOffs(90, 88).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 5.6f, 1.2f), PartPose.offsetAndRotation(0.0f, 1.6f, 0.0f, 0.9f, 0.0f, 0.0f));
		antler2LDef.addOrReplaceChild("tine1L", CubeListBuilder.create().texOffs(246, 88).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 4.8f, 1.2f), PartPose.offsetAndRotation(0.0f, 1.6f, 0.0f, 0.9f, 0.0f, 0.2f));
		antler3LDef.addOrReplaceChild("tine2L", CubeListBuilder.create().texOffs(0, 100).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 4.0f, 1.2f), PartPose.offsetAndRotation(0.0f, 1.6f, 0.0f, 0.9f, 0.0f, 0.4f));
		// The upper leg spans y -1.2 to 10.8 about its hip pivot.
		PartDefinition legFLDef = bodyDef.addOrReplaceChild("legFL", CubeListBuilder.create().texOffs(220, 54).addBox(-1.98f, -1.2f, -1.98f, 3.96f, 12.0f, 3.96f), PartPose.offsetAndRotation(5.0f, 5.2f, -12.8f, 0.0f, 0.0f, 0.0f));
		// The shin's offset of 10.8 equals the bottom of the upper leg, so it bends at the knee.
		// The second box, 2.0 tall, starts at the shin's end at 8.8 and forms the hoof.
		legFLDef.addOrReplaceChild("shinFL", CubeListBuilder.create().texOffs(176, 72).addBox(-1.44f, 0.0f, -1.44f, 2.88f, 8.8f, 2.88f).texOffs(132, 88).addBox(-1.8f, 8.8f, -1.98f, 3.6f, 2.0f, 3.96f), PartPose.offsetAndRotation(0.0f, 10.8f, 0.0f, 0.0f, 0.0f, 0.0f));
		// The hind legs are slightly thicker (4.5 instead of 3.96) and sit 0.8 higher than the
		// front legs.
		PartDefinition legBLDef = bodyDef.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(170, 30).addBox(-2.25f, -1.2f, -2.25f, 4.5f, 12.0f, 4.5f), PartPose.offsetAndRotation(5.2f, 4.4f, 13.2f, 0.0f, 0.0f, 0.0f));
		legBLDef.addOrReplaceChild("shinBL", CubeListBuilder.create().texOffs(190, 72).addBox(-1.44f, 0.0f, -1.44f, 2.88f, 8.8f, 2.88f).texOffs(150, 88).addBox(-1.8f, 8.8f, -1.98f, 3.6f, 2.0f, 3.96f), PartPose.offsetAndRotation(0.0f, 10.8f, 0.0f, 0.0f, 0.0f, 0.0f));
		headDef.addOrReplaceChild("eyeL", CubeListBuilder.create().texOffs(36, 100).addBox(0.0f, -0.8f, -1.0f, 0.4f, 1.8f, 2.2f), PartPose.offsetAndRotation(5.0f, -4.4f, -6.0f, 0.0f, 0.0f, 0.0f));
		// The right-side parts mirror the left ones. Their x offsets, yRot and zRot are negated,
		// and their boxes extend toward negative x.
		headDef.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(168, 88).addBox(-6.4f, -1.2f, -0.8f, 6.4f, 2.8f, 1.6f), PartPose.offsetAndRotation(-4.4f, -6.8f, -1.0f, 0.0f, -0.2f, 0.9f));
		PartDefinition antler0RDef = headDef.addOrReplaceChild("antler0R", CubeListBuilder.create().texOffs(62, 88).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 4.8f, 2.0f), PartPose.offsetAndRotation(-2.6f, -7.2f, -1.2f, -0.25f, 0.0f, 2.55f));
		PartDefinition antler1RDef = antler0RDef.addOrReplaceChild("antler1R", CubeListBuilder.create().texOffs(72, 88).addBox(-0.8333333f, 0.0f, -0.8333333f, 1.6666666f, 4.8f, 1.6666666f), PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.25f, 0.0f, -0.18f));
		PartDefinition antler2RDef = antler1RDef.addOrReplaceChild("antler2R", CubeListBuilder.create().texOffs(98, 88).addBox(-0.6666667f, 0.0f, -0.6666667f, 1.3333334f, 4.8f, 1.3333334f), PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.25f, 0.0f, -0.18f));
		PartDefinition antler3RDef = antler2RDef.addOrReplaceChild("antler3R", CubeListBuilder.create().texOffs(30, 100).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 4.8f, 1.0f), PartPose.offsetAndRotation(0.0f, 4.5f, 0.0f, 0.25f, 0.0f, -0.18f));
		antler1RDef.addOrReplaceChild("tine0R", CubeListBuilder.create().texOffs(106, 88).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 5.6f, 1.2f), PartPose.offsetAndRotation(0.0f, 1.6f, 0.0f, 0.9f, 0.0f, -0.0f));
		antler2RDef.addOrReplaceChild("tine1R", CubeListBuilder.create().texOffs(8, 100).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 4.8f, 1.2f), PartPose.offsetAndRotation(0.0f, 1.6f, 0.0f, 0.9f, 0.0f, -0.2f));
		antler3RDef.addOrReplaceChild("tine2R", CubeListBuilder.create().texOffs(16, 100).addBox(-0.6f, 0.0f, -0.6f, 1.2f, 4.0f, 1.2f), PartPose.offsetAndRotation(0.0f, 1.6f, 0.0f, 0.9f, 0.0f, -0.4f));
		PartDefinition legFRDef = bodyDef.addOrReplaceChild("legFR", CubeListBuilder.create().texOffs(238, 54).addBox(-1.98f, -1.2f, -1.98f, 3.96f, 12.0f, 3.96f), PartPose.offsetAndRotation(-5.0f, 5.2f, -12.8f, 0.0f, 0.0f, 0.0f));
		legFRDef.addOrReplaceChild("shinFR", CubeListBuilder.create().texOffs(204, 72).addBox(-1.44f, 0.0f, -1.44f, 2.88f, 8.8f, 2.88f).texOffs(186, 88).addBox(-1.8f, 8.8f, -1.98f, 3.6f, 2.0f, 3.96f), PartPose.offsetAndRotation(0.0f, 10.8f, 0.0f, 0.0f, 0.0f, 0.0f));
		PartDefinition legBRDef = bodyDef.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(190, 30).addBox(-2.25f, -1.2f, -2.25f, 4.5f, 12.0f, 4.5f), PartPose.offsetAndRotation(-5.2f, 4.4f, 13.2f, 0.0f, 0.0f, 0.0f));
		legBRDef.addOrReplaceChild("shinBR", CubeListBuilder.create().texOffs(218, 72).addBox(-1.44f, 0.0f, -1.44f, 2.88f, 8.8f, 2.88f).texOffs(204, 88).addBox(-1.8f, 8.8f, -1.98f, 3.6f, 2.0f, 3.96f), PartPose.offsetAndRotation(0.0f, 10.8f, 0.0f, 0.0f, 0.0f, 0.0f));
		headDef.addOrReplaceChild("eyeR", CubeListBuilder.create().texOffs(44, 100).addBox(-0.4f, -0.8f, -1.0f, 0.4f, 1.8f, 2.2f), PartPose.offsetAndRotation(-5.0f, -4.4f, -6.0f, 0.0f, 0.0f, 0.0f));

		// Texture dimensions must match the 256×128 image that the texOffs coordinates index into.
		return LayerDefinition.create(mesh, 256, 128);
	}

	/**
	 * Poses the parts for one frame from the render state.
	 */
	@Override
	public void setupAnim(CreatureRenderer.State state) {
		// The parent call restores the default pose. Because of that, each += below offsets the
		// rest angles instead of adding to last frame's values.
		super.setupAnim(state);
		// The three lines below set all three scales of the root part. This halves the whole model
		// on every frame.
		this.root().zScale = 0.5F;
		this.root().yScale = 0.5F;
		this.root().xScale = 0.5F;
		float ageInTicks = state.ageInTicks;
		float walkPos = state.walkAnimationPos;
		// Clamping the walk speed caps the leg swing at 0.9 rad.
		float walkSpeed = Math.min(1.0F, state.walkAnimationSpeed);
		// Worked example: with walkPos 0 and speed 1, cos(0) = 1, so legSwing = 0.9.
		float legSwing = Mth.cos(walkPos * 0.6662F) * 0.9F * walkSpeed;
		// Diagonal pairs move together, as in a trot. With legSwing 0.9, legFL and legBR get +0.9,
		// while legFR and legBL get -0.9.
		this.legFL.xRot += legSwing;
		this.legBR.xRot += legSwing;
		this.legFR.xRot -= legSwing;
		this.legBL.xRot -= legSwing;
		// Each shin bends only while its own upper leg has negative rotation, through the max with
		// 0. Front shins bend forward by 0.6 of the swing and hind shins bend back by 0.4. With
		// legSwing 0.9, shinFR gets +0.54, shinBL gets -0.36, and shinFL and shinBR stay at 0.
		this.shinFL.xRot += Math.max(0.0F, -legSwing) * 0.6F;
		this.shinFR.xRot += Math.max(0.0F, legSwing) * 0.6F;
		this.shinBL.xRot -= Math.max(0.0F, legSwing) * 0.4F;
		this.shinBR.xRot -= Math.max(0.0F, -legSwing) * 0.4F;
		// The state angles are in degrees and are converted to radians, then damped. A 45° head
		// yaw becomes 0.785 × 0.8 ≈ 0.63 rad.
		this.head.yRot += state.yRot * ((float) Math.PI / 180F) * 0.8F;
		// A 30° pitch gives 0.524 × 0.6 ≈ 0.31 rad.
		this.head.xRot += state.xRot * ((float) Math.PI / 180F) * 0.6F;
		// The tail idles regardless of movement. It sways ±0.15 rad around its 0.7 rest pitch,
		// with a period of about 2π / 0.3 ≈ 21 ticks.
		this.tail.xRot += Mth.sin(ageInTicks * 0.3F) * 0.15F;
		// The left ear twitches ±0.1 rad over about 48 ticks.
		this.earL.zRot += Mth.sin(ageInTicks * 0.13F) * 0.1F;
	}
}
