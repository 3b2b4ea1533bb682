/*
 * Builds and poses a half-scale, crowned gorilla biped for an NPC renderer. Its part tree and
 * animation are the same as GorillaSoldierModel's, with one more head child, the crown, and a
 * reshuffled texture layout. createBodyLayer defines the parts; the constructor pulls each one
 * back out of the baked root by name; setupAnim reposes them every frame from the reset pose. The
 * walk swing, idle sway, head aim and talking blend run in that order, so the talking blend has
 * the last word on the right arm.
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
 * Grodd / Gorilla Grodd — super-gorilla mastermind. Same child hierarchy as
 * GorillaSoldierModel (pelvis/torso/head + limbs), plus a crown on the head.
 */
public class GroddModel extends EntityModel<NpcRenderState> {
	/**
	 * Handles to baked parts, including the crown; the lookup paths below must mirror the nesting
	 * built in createBodyLayer.
	 */
	final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR, thighL, shinL, thighR, shinR, brow, muzzle, crown;

	/**
	 * Every name used here must exist in createBodyLayer, so adding or renaming a part means
	 * changing both places.
	 */
	public GroddModel(ModelPart root) {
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
		this.crown = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crown");
	}

	/**
	 * Geometry matches the soldier model; at 0.5 scale the feet end at (30 + 9 + 9) × 0.5 = 24,
	 * the usual entity ground line.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// Identical proportions to GorillaSoldierModel.
		PartDefinition pelvis = root.addOrReplaceChild("pelvis",
			CubeListBuilder.create().texOffs(34, 68).addBox(-9, -4, -7, 18, 6, 14), PartPose.offset(0, 30, 0));
		// The torso leans forward 0.38 rad and the head is counter-pitched by the same amount to
		// keep the face level.
		PartDefinition torso = pelvis.addOrReplaceChild("torso",
			CubeListBuilder.create().texOffs(0, 0).addBox(-11, -24, -7, 22, 24, 14), PartPose.offsetAndRotation(0, -4, 0, 0.38f, 0, 0));
		PartDefinition head = torso.addOrReplaceChild("head",
			CubeListBuilder.create().texOffs(74, 0).addBox(-6.6f, -13.2f, -6.2f, 13.2f, 13.2f, 12.4f), PartPose.offsetAndRotation(0, -24, 0, -0.38f, 0, 0));
		PartDefinition armL = torso.addOrReplaceChild("armL",
			CubeListBuilder.create().texOffs(0, 40).addBox(-4.2f, -2, -4.2f, 8.4f, 17, 8.4f), PartPose.offsetAndRotation(15.2f, -21.6f, 0, 0, 0, -0.08f));
		armL.addOrReplaceChild("forearmL",
			CubeListBuilder.create().texOffs(72, 40).addBox(-3.948f, 0, -3.948f, 7.896f, 15, 7.896f), PartPose.offset(0, 15, 0));
		PartDefinition armR = torso.addOrReplaceChild("armR",
			CubeListBuilder.create().texOffs(36, 40).addBox(-4.2f, -2, -4.2f, 8.4f, 17, 8.4f), PartPose.offsetAndRotation(-15.2f, -21.6f, 0, 0, 0, 0.08f));
		armR.addOrReplaceChild("forearmR",
			CubeListBuilder.create().texOffs(0, 68).addBox(-3.948f, 0, -3.948f, 7.896f, 15, 7.896f), PartPose.offset(0, 15, 0));
		// Leg, brow and muzzle texOffs differ from the soldier model to make room for the crown's
		// band at (0, 94).
		PartDefinition thighL = root.addOrReplaceChild("thighL",
			CubeListBuilder.create().texOffs(58, 94).addBox(-4, 0, -4, 8, 9, 8), PartPose.offset(4.5f, 30, 0));
		thighL.addOrReplaceChild("shinL",
			CubeListBuilder.create().texOffs(92, 94).addBox(-3.84f, 0, -3.84f, 7.68f, 9, 7.68f), PartPose.offset(0, 9, 0));
		PartDefinition thighR = root.addOrReplaceChild("thighR",
			CubeListBuilder.create().texOffs(0, 114).addBox(-4, 0, -4, 8, 9, 8), PartPose.offset(-4.5f, 30, 0));
		thighR.addOrReplaceChild("shinR",
			CubeListBuilder.create().texOffs(34, 114).addBox(-3.84f, 0, -3.84f, 7.68f, 9, 7.68f), PartPose.offset(0, 9, 0));

		// Brow and muzzle sit at z -6.2, the head box's front face, so they stick out from it.
		head.addOrReplaceChild("brow",
			CubeListBuilder.create().texOffs(0, 134).addBox(-6.8f, -2f, -1.2f, 13.6f, 3.2f, 2.8f), PartPose.offset(0, -11.2f, -6.2f));
		head.addOrReplaceChild("muzzle",
			CubeListBuilder.create().texOffs(68, 114).addBox(-4.8f, -3.2f, -3.2f, 9.6f, 6.4f, 3.6f), PartPose.offset(0, -4.8f, -6.2f));
		// Crown: a band around the top of the head plus a front spike.
		head.addOrReplaceChild("crown",
			CubeListBuilder.create().texOffs(0, 94).addBox(-7.2f, -2.4f, -6.8f, 14.4f, 2.8f, 13.6f)
				.texOffs(98, 114).addBox(-1.6f, -6, -7.2f, 3.2f, 4.4f, 2), PartPose.offset(0, -13.2f, 0));
		// Atlas is 128 × 256; the brow's texOffs row 134 lies past the 128 mark, so the 256 height
		// is needed.
		return LayerDefinition.create(mesh, 128, 256);
	}

	@Override
	public void setupAnim(NpcRenderState state) {
		// The base call resets every part's pose first, so the additive rotations below start from
		// the baked pose each frame.
		super.setupAnim(state);
		// Whole model at scale 0.5.
		this.root().xScale = 0.5f;
		// Scale is reapplied after the reset on every frame.
		this.root().yScale = 0.5f;
		this.root().zScale = 0.5f;

		float age = state.ageInTicks;
		float walk = state.walkAnimationPos;
		// Speed above 1 is clamped so a fast sprint cannot overswing the limbs.
		float speed = Math.min(1f, state.walkAnimationSpeed);
		this.thighL.xRot += Mth.cos(walk * 0.6f) * 0.7f * speed;
		// Legs are half a cycle apart, and each arm swings with the opposite leg; at walk 0 and
		// speed 1 the right thigh gets -0.7 rad and the right arm +0.5 rad.
		this.thighR.xRot += Mth.cos(walk * 0.6f + (float) Math.PI) * 0.7f * speed;
		this.armL.xRot += Mth.cos(walk * 0.6f + (float) Math.PI) * 0.5f * speed + Mth.sin(age * 0.06f) * 0.04f;
		this.armR.xRot += Mth.cos(walk * 0.6f) * 0.5f * speed + Mth.sin(age * 0.06f + 1f) * 0.04f;
		this.torso.xRot += Mth.sin(age * 0.07f) * 0.02f;

		// Head follows the entity's head rotation; the crown follows as a head
		// child.
		this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
		// Pitch is damped to 70% and added to the baked -0.38, while yaw replaces the rotation
		// outright.
		this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.7f;

		// Only a positive talking value blends the right arm toward a raised, bent pose; at 1 it
		// sits fully at -1.3 rad pitch and -0.2 rad roll, with the forearm at -0.4.
		if (state.talking > 0f) {
			this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3f);
			this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2f);
			this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4f);
		}
	}
}
