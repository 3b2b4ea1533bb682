/*
 * Builds and poses a half-scale, forward-leaning gorilla biped for an NPC renderer.
 * createBodyLayer defines the part tree and texture layout; the constructor pulls each named part
 * back out of the baked root so setupAnim can move it. Each frame setupAnim starts from the reset
 * pose, halves the root's scale, adds walk swing and idle sway, aims the head, and last blends the
 * right arm toward a talking pose, so talking overrides the walk swing on that arm.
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
 * Gorilla-Soldier mob model — upright bipedal bulked gorilla.
 * Torso, head and arms hang off the pelvis; the legs hang off the root.
 * The head carries a brow ridge and a muzzle.
 */
public class GorillaSoldierModel extends EntityModel<NpcRenderState> {
	/**
	 * Handles to baked parts; each is reposed in setupAnim, so the lookup paths below must mirror
	 * the parent chain built in createBodyLayer.
	 */
	final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR, thighL, shinL, thighR, shinR, brow, muzzle;

	/**
	 * Child names and nesting must match createBodyLayer exactly, or a lookup fails when the model
	 * is created.
	 */
	public GorillaSoldierModel(ModelPart root) {
		super(root, RenderTypes::entityTranslucent);
		this.pelvis = root.getChild("pelvis");
		this.torso = root.getChild("pelvis").getChild("torso");
		this.head = root.getChild("pelvis").getChild("torso").getChild("head");
		this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
		this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
		this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
		this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
		this.thighL = root.getChild("thighL");
		this.shinL = root.getChild("thighL").getChild("shinL");
		this.thighR = root.getChild("thighR");
		this.shinR = root.getChild("thighR").getChild("shinR");
		this.brow = root.getChild("pelvis").getChild("torso").getChild("head").getChild("brow");
		this.muzzle = root.getChild("pelvis").getChild("torso").getChild("head").getChild("muzzle");
	}

	/**
	 * Unscaled feet sit at 30 + 9 + 9 = 48 (thigh offset plus thigh and shin length), which the
	 * 0.5 root scale brings to 24, the usual ground line for entity models.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// Offsets are laid out for the half-scale applied in setupAnim.
		PartDefinition pelvis = root.addOrReplaceChild("pelvis",
			CubeListBuilder.create().texOffs(34, 68).addBox(-9, -4, -7, 18, 6, 14), PartPose.offset(0, 30, 0));
		// The 0.38 rad (about 22°) forward pitch gives the hunched stance; torso, head and arms
		// tilt with it because they hang off the pelvis.
		PartDefinition torso = pelvis.addOrReplaceChild("torso",
			CubeListBuilder.create().texOffs(0, 0).addBox(-11, -24, -7, 22, 24, 14), PartPose.offsetAndRotation(0, -4, 0, 0.38f, 0, 0));
		// Pitch of -0.38 cancels the torso lean so the face stays level at rest.
		PartDefinition head = torso.addOrReplaceChild("head",
			CubeListBuilder.create().texOffs(74, 0).addBox(-6.6f, -13.2f, -6.2f, 13.2f, 13.2f, 12.4f), PartPose.offsetAndRotation(0, -24, 0, -0.38f, 0, 0));
		// Arms sit at x ±15.2, just outside the torso box's ±11, with a 0.08 rad outward roll so
		// they clear the chest.
		PartDefinition armL = torso.addOrReplaceChild("armL",
			CubeListBuilder.create().texOffs(0, 40).addBox(-4.2f, -2, -4.2f, 8.4f, 17, 8.4f), PartPose.offsetAndRotation(15.2f, -21.6f, 0, 0, 0, -0.08f));
		// Forearm hangs from the arm's lower end at y 15 and is 0.94 times as wide (8.4 × 0.94 =
		// 7.896), tapering the limb.
		armL.addOrReplaceChild("forearmL",
			CubeListBuilder.create().texOffs(72, 40).addBox(-3.948f, 0, -3.948f, 7.896f, 15, 7.896f), PartPose.offset(0, 15, 0));
		PartDefinition armR = torso.addOrReplaceChild("armR",
			CubeListBuilder.create().texOffs(36, 40).addBox(-4.2f, -2, -4.2f, 8.4f, 17, 8.4f), PartPose.offsetAndRotation(-15.2f, -21.6f, 0, 0, 0, 0.08f));
		armR.addOrReplaceChild("forearmR",
			CubeListBuilder.create().texOffs(0, 68).addBox(-3.948f, 0, -3.948f, 7.896f, 15, 7.896f), PartPose.offset(0, 15, 0));
		// Legs hang off the root, not the pelvis, so the torso's lean and sway never move them.
		PartDefinition thighL = root.addOrReplaceChild("thighL",
			CubeListBuilder.create().texOffs(0, 94).addBox(-4, 0, -4, 8, 9, 8), PartPose.offset(4.5f, 30, 0));
		thighL.addOrReplaceChild("shinL",
			CubeListBuilder.create().texOffs(34, 94).addBox(-3.84f, 0, -3.84f, 7.68f, 9, 7.68f), PartPose.offset(0, 9, 0));
		PartDefinition thighR = root.addOrReplaceChild("thighR",
			CubeListBuilder.create().texOffs(68, 94).addBox(-4, 0, -4, 8, 9, 8), PartPose.offset(-4.5f, 30, 0));
		thighR.addOrReplaceChild("shinR",
			CubeListBuilder.create().texOffs(0, 114).addBox(-3.84f, 0, -3.84f, 7.68f, 9, 7.68f), PartPose.offset(0, 9, 0));

		// Brow ridge jutting forward over the face, and the muzzle below it.
		head.addOrReplaceChild("brow",
			CubeListBuilder.create().texOffs(64, 114).addBox(-6.8f, -2f, -1.2f, 13.6f, 3.2f, 2.8f), PartPose.offset(0, -11.2f, -6.2f));
		head.addOrReplaceChild("muzzle",
			CubeListBuilder.create().texOffs(34, 114).addBox(-4.8f, -3.2f, -3.2f, 9.6f, 6.4f, 3.6f), PartPose.offset(0, -4.8f, -6.2f));
		// The texture must be 128 × 256 for these texOffs to line up.
		return LayerDefinition.create(mesh, 128, 256);
	}

	/**
	 * Assumes the base call restores every part's baked pose, which the += additions below rely on
	 * to avoid piling up frame after frame.
	 */
	@Override
	public void setupAnim(NpcRenderState state) {
		super.setupAnim(state);
		// Whole model at scale 0.5.
		this.root().xScale = 0.5f;
		// Scale is set after super.setupAnim so the pose reset does not undo it.
		this.root().yScale = 0.5f;
		this.root().zScale = 0.5f;

		float age = state.ageInTicks;
		float walk = state.walkAnimationPos;
		// Clamping caps leg swing at 0.7 rad and arm swing at 0.5 rad.
		float speed = Math.min(1f, state.walkAnimationSpeed);
		// Walk cycle: legs and arms swing in opposition, plus a slight idle sway.
		this.thighL.xRot += Mth.cos(walk * 0.6f) * 0.7f * speed;
		// The π offset puts the legs in antiphase; each arm uses the opposite leg's phase. At walk
		// 0 and speed 1: left thigh +0.7, right thigh -0.7, left arm -0.5, right arm +0.5, plus
		// the small idle terms.
		this.thighR.xRot += Mth.cos(walk * 0.6f + (float) Math.PI) * 0.7f * speed;
		this.armL.xRot += Mth.cos(walk * 0.6f + (float) Math.PI) * 0.5f * speed + Mth.sin(age * 0.06f) * 0.04f;
		this.armR.xRot += Mth.cos(walk * 0.6f) * 0.5f * speed + Mth.sin(age * 0.06f + 1f) * 0.04f;
		this.torso.xRot += Mth.sin(age * 0.07f) * 0.02f;

		// Head follows the entity's head rotation; brow and muzzle inherit it as
		// head children.
		this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
		// Yaw is assigned outright but pitch is added on top of the baked -0.38 and damped to 70%:
		// a 30° look adds about 0.37 rad.
		this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.7f;

		// Talking gesture: right arm raised, forearm bent.
		if (state.talking > 0f) {
			// lerp blends from the walk pose toward the gesture; at talking 0.5 with armR.xRot 0.5
			// the result is 0.5 + 0.5 × (-1.3 - 0.5) = -0.4, and at 1 the walk swing is fully
			// replaced.
			this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3f);
			this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2f);
			this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4f);
		}
	}
}
