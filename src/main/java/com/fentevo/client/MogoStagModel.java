/*
 * Builds and animates a four-legged antlered creature model with head, neck, tail, ears, eyes and
 * two-part legs. createBodyLayer defines the part tree, with cubes, pivots and rest rotations, on
 * a 256×128 texture. The constructor then looks up the parts it needs by walking that same tree by
 * name. Each frame, setupAnim halves the whole model and adds rotations for a diagonal leg swing
 * and head turning. It also adds time-driven sways to the tail and left ear.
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
 * Drawn with a translucent entity render type, so texture alpha shows through. All per-frame input
 * comes from the renderer's State object passed to setupAnim.
 */
public class MogoStagModel extends EntityModel<CreatureRenderer.State> {

	/**
	 * Part handles are resolved once in the constructor so setupAnim can change rotations without
	 * repeated name lookups.
	 */
	final ModelPart body, neck, head, earL, tail;
	final ModelPart antler0L, antler1L, antler2L, antler3L;
	final ModelPart tine0L, tine1L, tine2L;
	final ModelPart legFL, shinFL, legBL, shinBL, eyeL;
	final ModelPart earR;
	final ModelPart antler0R, antler1R, antler2R, antler3R;
	final ModelPart tine0R, tine1R, tine2R;
	final ModelPart legFR, shinFR, legBR, shinBR, eyeR;

	/**
	 * Each getChild chain must repeat the exact parent path used in createBodyLayer. For example,
	 * tine1L is reached through antler2L, because that is where it is attached. Renaming or
	 * re-parenting a part there means changing the matching chain here.
	 */
	public MogoStagModel(ModelPart part) {
		super(part, RenderTypes::entityTranslucent);
		body = part.getChild("body");
		neck = part.getChild("body").getChild("neck");
		head = part.getChild("body").getChild("neck").getChild("head");
		earL = part.getChild("body").getChild("neck").getChild("head").getChild("earL");
		tail = part.getChild("body").getChild("tail");
		antler0L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L");
		antler1L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L");
		antler2L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L");
		antler3L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("antler3L");
		tine0L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("tine0L");
		tine1L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("tine1L");
		tine2L = part.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("antler3L").getChild("tine2L");
		legFL = part.getChild("body").getChild("legFL");
		shinFL = part.getChild("body").getChild("legFL").getChild("shinFL");
		legBL = part.getChild("body").getChild("legBL");
		shinBL = part.getChild("body").getChild("legBL").getChild("shinBL");
		eyeL = part.getChild("body").getChild("neck").getChild("head").getChild("eyeL");
		earR = part.getChild("body").getChild("neck").getChild("head").getChild("earR");
		antler0R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R");
		antler1R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R");
		antler2R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R");
		antler3R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("antler3R");
		tine0R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("tine0R");
		tine1R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("tine1R");
		tine2R = part.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("antler3R").getChild("tine2R");
		legFR = part.getChild("body").getChild("legFR");
		shinFR = part.getChild("body").getChild("legFR").getChild("shinFR");
		legBR = part.getChild("body").getChild("legBR");
		shinBR = part.getChild("body").getChild("legBR").getChild("shinBR");
		eyeR = part.getChild("body").getChild("neck").getChild("head").getChild("eyeR");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshDefinition = new MeshDefinition();
		PartDefinition mesh = meshDefinition.getRoot();

		// The trunk is seven slabs, each 5.428571 deep, laid along z from −19 to about +19, widest
		// at the middle and narrowing toward both ends. Five deeper boxes running from −16 to +14
		// form the underside, and a thin 26-long strip runs along the top. The pivot at y = 22
		// puts the model's origin near the ground plane before the root is scaled.
		PartDefinition body = mesh.addOrReplaceChild("body", CubeListBuilder.create().texOffs(156, 54).addBox(-4.532693F, -4.7387247F,
		-19.0000F, 9.065386F, 9.477449F, 5.428571F).texOffs(206, 0).addBox(-7.221736F, -7.549997F, -13.571428F, 14.443472F, 15.099994F,
		5.428571F).texOffs(110, 0).addBox(-8.43317F, -8.816497F, -8.142858F, 16.86634F, 17.632994F, 5.428571F).texOffs(60, 0).addBox(
		-8.80000F, -9.20000F, -2.7142856F, 17.6000F, 18.4000F, 5.428571F).texOffs(158, 0).addBox(-8.43317F, -8.816497F, 2.7142856F,
		16.86634F, 17.632994F, 5.428571F).texOffs(0, 30).addBox(-7.221736F, -7.549997F, 8.142858F, 14.443472F, 15.099994F, 5.428571F).texOffs(
		188, 54).addBox(-4.532693F, -4.7387247F, 13.571428F, 9.065386F, 9.477449F, 5.428571F).texOffs(0, 72).addBox(-4.32000F, 8.881784e-16F,
		-16.0000F, 8.64000F, 7.20000F, 6.00000F).texOffs(86, 30).addBox(-6.598909F, -1.8990909F, -10.0000F, 13.197818F, 10.998181F,
		6.00000F).texOffs(42, 30).addBox(-7.20000F, -2.40000F, -4.00000F, 14.4000F, 12.0000F, 6.00000F).texOffs(128, 30).addBox(
		-6.598909F, -1.8990909F, 2.00000F, 13.197818F, 10.998181F, 6.00000F).texOffs(32, 72).addBox(-4.32000F, 8.881784e-16F, 8.00000F,
		8.64000F, 7.20000F, 6.00000F).texOffs(0, 0).addBox(-1.20000F, -9.80000F, -12.0000F, 2.40000F, 1.20000F, 26.0000F),
		PartPose.offsetAndRotation(0, 22, 0, 0.00000F, 0.00000F, 0));
		// The neck is tilted forward by 0.55 rad at the front of the trunk. Its stacked boxes rise
		// to y = −20, and its tip is the head's pivot.
		PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(124, 72).addBox(-2.76000F, -20, -3.24000F,
		5.52000F, 4.40000F, 6.48000F).texOffs(42, 54).addBox(-4.2159696F, -15.6000F, -4.9491816F, 8.431939F, 4.40000F, 9.898363F).texOffs(
		0, 54).addBox(-4.60000F, -11.2000F, -5.40000F, 9.20000F, 4.40000F, 10.8000F).texOffs(82, 54).addBox(-4.2159696F, -6.8000F,
		-4.9491816F, 8.431939F, 4.40000F, 9.898363F).texOffs(150, 72).addBox(-2.76000F, -2.40000F, -3.24000F, 5.52000F, 4.40000F,
		6.48000F).texOffs(210, 30).addBox(-3.20000F, -18, -5.80000F, 6.40000F, 16.0000F, 1.60000F),
		PartPose.offsetAndRotation(0, -4.40000F, -14.4000F, 0.550F, 0, 0));
		// The head's −0.55 rad pitch cancels the neck's +0.55, so at rest the head sits level.
		// Pitch added in setupAnim works from that level pose.
		PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create().texOffs(232, 72).addBox(-3.3071892F, -6.1749015F, -10.8000F,
		6.6143785F, 6.349803F, 3.60000F).texOffs(64, 72).addBox(-4.841229F, -7.64758F, -7.20000F, 9.682458F, 9.29516F, 3.60000F).texOffs(
		94, 72).addBox(-4.841229F, -7.64758F, -3.60000F, 9.682458F, 9.29516F, 3.60000F).texOffs(0, 88).addBox(-3.3071892F, -6.1749015F,
		4.440892e-16F, 6.6143785F, 6.349803F, 3.60000F).texOffs(122, 54).addBox(-3.40000F, -4.80000F, -15.2000F, 6.80000F, 5.60000F,
		8.80000F).texOffs(222, 88).addBox(-2.40000F, -3.80000F, -16, 4.80000F, 3.20000F, 1.20000F).texOffs(236, 88).addBox(-5.20000F,
		-5.20000F, -6.40000F, 0.80000F, 1.80000F, 2.40000F), PartPose.offsetAndRotation(0, -19, 0, -0.550F, 0, 0));
		// The left ear's box grows from its pivot toward +x. earR mirrors it with the box, offset,
		// yaw and roll negated.
		head.addOrReplaceChild("earL", CubeListBuilder.create().texOffs(114, 88).addBox(0, -1.20000F, -0.80000F,
		6.40000F, 2.80000F, 1.60000F), PartPose.offsetAndRotation(4.40000F, -6.80000F, -1, 0, 0.200F, -0.900F));
		body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(24, 88).addBox(-2.20000F, -0.80000F,
		-0.80000F, 4.40000F, 6.40000F, 2.80000F), PartPose.offsetAndRotation(0, -6, 18.4000F, 0.700F, 0, 0));
		// Each antler is a chain of four segments, each 4.8 long and 2, 1.667, 1.333 and 1 wide.
		// Each child pivots 4.5 down its parent, so neighbouring segments overlap by 0.3. The base
		// roll of −2.55 rad flips the chain to point upward and outward.
		PartDefinition antler0L = head.addOrReplaceChild("antler0L", CubeListBuilder.create().texOffs(42, 88).addBox(-1, 0, -1, 2.00000F,
		4.80000F, 2.00000F), PartPose.offsetAndRotation(2.60000F, -7.20000F, -1.20000F, -0.250F, 0, -2.550F));
		// Every later segment adds 0.25 rad pitch and 0.18 rad roll relative to its parent, so the
		// bends compound along the chain. After three links the tip has turned 0.75 rad of pitch
		// beyond the base.
		PartDefinition antler1L = antler0L.addOrReplaceChild("antler1L", CubeListBuilder.create().texOffs(52, 88).addBox(-0.8333333F,
		0, -0.8333333F, 1.6666666F, 4.80000F, 1.6666666F), PartPose.offsetAndRotation(0, 4.50000F, 0, 0.250F, 0, 0.180F));
		PartDefinition antler2L = antler1L.addOrReplaceChild("antler2L", CubeListBuilder.create().texOffs(82, 88).addBox(-0.6666667F,
		0, -0.6666667F, 1.3333334F, 4.80000F, 1.3333334F), PartPose.offsetAndRotation(0, 4.50000F, 0, 0.250F, 0, 0.180F));
		PartDefinition antler3L = antler2L.addOrReplaceChild("antler3L", CubeListBuilder.create().texOffs(24, 100).addBox(-0.500F, 0,
		-0.500F, 1, 4.80000F, 1), PartPose.offsetAndRotation(0, 4.50000F, 0, 0.250F, 0, 0.180F));
		// One tine branches off segments 1, 2 and 3, each 1.6 up from that segment's pivot, at 0.9
		// rad pitch. Their rolls grow 0, 0.2, 0.4 from segment 1 to segment 3, and their lengths
		// shrink 5.6, 4.8, 4.
		antler1L.addOrReplaceChild("tine0L", CubeListBuilder.create().texOffs(90, 88).addBox(-0.600F, 0, -0.600F,
		1.20000F, 5.60000F, 1.20000F), PartPose.offsetAndRotation(0, 1.60000F, 0, 0.900F, 0, 0));
		antler2L.addOrReplaceChild("tine1L", CubeListBuilder.create().texOffs(246, 88).addBox(-0.600F, 0, -0.600F,
		1.20000F, 4.80000F, 1.20000F), PartPose.offsetAndRotation(0, 1.60000F, 0, 0.900F, 0, 0.200F));
		antler3L.addOrReplaceChild("tine2L", CubeListBuilder.create().texOffs(0, 100).addBox(-0.600F, 0, -0.600F,
		1.20000F, 4, 1.20000F), PartPose.offsetAndRotation(0, 1.60000F, 0, 0.900F, 0, 0.400F));
		// The upper leg box spans y −1.2 to 10.8 from its pivot. The shin pivots at exactly 10.8,
		// so the two meet without a gap, and shin rotation bends at that joint.
		PartDefinition legFL = body.addOrReplaceChild("legFL", CubeListBuilder.create().texOffs(220, 54).addBox(-1.98000F, -1.20000F,
		-1.98000F, 3.96000F, 12.0000F, 3.96000F), PartPose.offsetAndRotation(5, 5.20000F, -12.8000F, 0, 0, 0));
		// The shin has a thin 8.8-long shaft, plus a wider 2-tall box at its lower end starting
		// where the shaft stops.
		legFL.addOrReplaceChild("shinFL", CubeListBuilder.create().texOffs(176, 72).addBox(-1.44000F, 0,
		-1.44000F, 2.88000F, 8.80000F, 2.88000F).texOffs(132, 88).addBox(-1.80000F, 8.80000F, -1.98000F, 3.60000F, 2, 3.96000F),
		PartPose.offsetAndRotation(0, 10.8000F, 0, 0, 0, 0));
		// The back legs are slightly thicker (4.5 against 3.96) and pivot near the rear of the
		// trunk at z = 13.2.
		PartDefinition legBL = body.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(170, 30).addBox(-2.25000F, -1.20000F,
		-2.25000F, 4.50000F, 12.0000F, 4.50000F), PartPose.offsetAndRotation(5.20000F, 4.40000F, 13.2000F, 0, 0, 0));
		legBL.addOrReplaceChild("shinBL", CubeListBuilder.create().texOffs(190, 72).addBox(-1.44000F, 0,
		-1.44000F, 2.88000F, 8.80000F, 2.88000F).texOffs(150, 88).addBox(-1.80000F, 8.80000F, -1.98000F, 3.60000F, 2, 3.96000F),
		PartPose.offsetAndRotation(0, 10.8000F, 0, 0, 0, 0));
		head.addOrReplaceChild("eyeL", CubeListBuilder.create().texOffs(36, 100).addBox(0, -0.800F, -1,
		0.40000F, 1.80000F, 2.20000F), PartPose.offsetAndRotation(5, -4.40000F, -6, 0, 0, 0));
		head.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(168, 88).addBox(-6.40000F, -1.20000F,
		-0.80000F, 6.40000F, 2.80000F, 1.60000F), PartPose.offsetAndRotation(-4.40000F, -6.80000F, -1, 0, -0.200F, 0.900F));
		// The right antler mirrors the left by negating the x offset, the base roll and every
		// per-segment roll. Pitch is left unchanged, so both antlers lean the same way front to
		// back.
		PartDefinition antler0R = head.addOrReplaceChild("antler0R", CubeListBuilder.create().texOffs(62, 88).addBox(-1, 0, -1,
		2.00000F, 4.80000F, 2.00000F), PartPose.offsetAndRotation(-2.60000F, -7.20000F, -1.20000F, -0.250F, 0, 2.550F));
		PartDefinition antler1R = antler0R.addOrReplaceChild("antler1R", CubeListBuilder.create().texOffs(72, 88).addBox(-0.8333333F,
		0, -0.8333333F, 1.6666666F, 4.80000F, 1.6666666F), PartPose.offsetAndRotation(0, 4.50000F, 0, 0.250F, 0, -0.180F));
		PartDefinition antler2R = antler1R.addOrReplaceChild("antler2R", CubeListBuilder.create().texOffs(98, 88).addBox(-0.6666667F,
		0, -0.6666667F, 1.3333334F, 4.80000F, 1.3333334F), PartPose.offsetAndRotation(0, 4.50000F, 0, 0.250F, 0, -0.180F));
		PartDefinition antler3R = antler2R.addOrReplaceChild("antler3R", CubeListBuilder.create().texOffs(30, 100).addBox(-0.500F, 0,
		-0.500F, 1, 4.80000F, 1), PartPose.offsetAndRotation(0, 4.50000F, 0, 0.250F, 0, -0.180F));
		// The zero roll appears as −0.0F for symmetry with the other right-side tines. It has the
		// same effect as 0.
		antler1R.addOrReplaceChild("tine0R", CubeListBuilder.create().texOffs(106, 88).addBox(-0.600F, 0,
		-0.600F, 1.20000F, 5.60000F, 1.20000F), PartPose.offsetAndRotation(0, 1.60000F, 0, 0.900F, 0, -0.0F));
		antler2R.addOrReplaceChild("tine1R", CubeListBuilder.create().texOffs(8, 100).addBox(-0.600F, 0, -0.600F,
		1.20000F, 4.80000F, 1.20000F), PartPose.offsetAndRotation(0, 1.60000F, 0, 0.900F, 0, -0.200F));
		antler3R.addOrReplaceChild("tine2R", CubeListBuilder.create().texOffs(16, 100).addBox(-0.600F, 0, -0.600F,
		1.20000F, 4, 1.20000F), PartPose.offsetAndRotation(0, 1.60000F, 0, 0.900F, 0, -0.400F));
		PartDefinition legFR = body.addOrReplaceChild("legFR", CubeListBuilder.create().texOffs(238, 54).addBox(-1.98000F, -1.20000F,
		-1.98000F, 3.96000F, 12.0000F, 3.96000F), PartPose.offsetAndRotation(-5, 5.20000F, -12.8000F, 0, 0, 0));
		legFR.addOrReplaceChild("shinFR", CubeListBuilder.create().texOffs(204, 72).addBox(-1.44000F, 0,
		-1.44000F, 2.88000F, 8.80000F, 2.88000F).texOffs(186, 88).addBox(-1.80000F, 8.80000F, -1.98000F, 3.60000F, 2, 3.96000F),
		PartPose.offsetAndRotation(0, 10.8000F, 0, 0, 0, 0));
		PartDefinition legBR = body.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(190, 30).addBox(-2.25000F, -1.20000F,
		-2.25000F, 4.50000F, 12.0000F, 4.50000F), PartPose.offsetAndRotation(-5.20000F, 4.40000F, 13.2000F, 0, 0, 0));
		legBR.addOrReplaceChild("shinBR", CubeListBuilder.create().texOffs(218, 72).addBox(-1.44000F, 0,
		-1.44000F, 2.88000F, 8.80000F, 2.88000F).texOffs(204, 88).addBox(-1.80000F, 8.80000F, -1.98000F, 3.60000F, 2, 3.96000F),
		PartPose.offsetAndRotation(0, 10.8000F, 0, 0, 0, 0));
		head.addOrReplaceChild("eyeR", CubeListBuilder.create().texOffs(44, 100).addBox(-0.400F, -0.800F, -1,
		0.40000F, 1.80000F, 2.20000F), PartPose.offsetAndRotation(-5, -4.40000F, -6, 0, 0, 0));

		// Texture size 256×128 must match the texture file's layout. Every texOffs above indexes
		// into that atlas, so changing the size misplaces UVs.
		return LayerDefinition.create(meshDefinition, 256, 128);
	}

	@Override
	public void setupAnim(CreatureRenderer.State state) {
		// Runs first because every rotation below is added with += onto the pose the parts hold
		// after this call. If the base pose were not restored each frame, the offsets would pile
		// up.
		super.setupAnim(state);
		// render the whole model at half size
		this.root().zScale = 0.5F;
		// Scale on the root passes through to every child, including their pivot offsets, so
		// body's y of 22 ends up at 11 in root space.
		this.root().yScale = 0.5F;
		this.root().xScale = 0.5F;
		float age = state.ageInTicks;
		float walkPos = state.walkAnimationPos;
		// Clamping to 1 caps the leg swing amplitude at 0.9 rad however fast the walk animation
		// speed gets.
		float walkSpeed = Math.min(1.0F, state.walkAnimationSpeed);

		// One full step cycle spans about 9.43 units of walk position (2π / 0.6662). At speed 0
		// the swing is zero, so standing still leaves the legs at rest.
		float swing = Mth.cos(walkPos * 0.6662F) * 0.9F * walkSpeed;
		// Diagonal legs move together: front-left with back-right, and front-right with back-left
		// in the opposite direction, giving a trotting gait.
		legFL.xRot += swing;
		legBR.xRot += swing;
		legFR.xRot -= swing;
		legBL.xRot -= swing;

		// Each shin bends only during the half of the cycle when its own leg's rotation is
		// negative; front shins bend positive and back shins negative. For example, with swing =
		// 0.9: legFR is at −0.9 and shinFR gains +0.54, legBL is at −0.9 and shinBL gains −0.36,
		// and shinFL and shinBR stay at 0.
		this.shinFL.xRot += Math.max(0, -swing) * 0.6F;
		this.shinFR.xRot += Math.max(0,  swing) * 0.6F;
		this.shinBL.xRot -= Math.max(0,  swing) * 0.4F;
		this.shinBR.xRot -= Math.max(0, -swing) * 0.4F;

		// Yaw and pitch arrive in degrees and are converted to radians, then damped to 80% and
		// 60%. A 45° head yaw gives about 0.785 × 0.8 ≈ 0.63 rad. Pitch adds to the head's −0.55
		// rest pitch.
		this.head.yRot += state.yRot * ((float)Math.PI / 180F) * 0.8F;
		this.head.xRot += state.xRot * ((float)Math.PI / 180F) * 0.6F;

		// The tail sways ±0.15 rad with a period of about 21 ticks (2π / 0.3). The left ear rolls
		// ±0.10 rad over about 48 ticks (2π / 0.13), so the two motions drift in and out of phase.
		this.tail.xRot += Mth.sin(age * 0.3F) * 0.15F;
		this.earL.zRot += Mth.sin(age * 0.13F) * 0.10F;
	}
}
