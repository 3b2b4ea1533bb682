/*
 * Defines a client-side entity model for NPC render state. createBodyLayer builds a
 * 128x256-textured mesh in which the pelvis carries the torso, head, arms and coat tails, while
 * the legs hang directly off the root. The constructor looks up each named part so that setupAnim
 * can pose it. setupAnim shrinks the whole model to half size, then adds walk swing, idle sway and
 * head look, and blends toward a talking pose and a sprint pose using the state's talking and run
 * weights.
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
 * Captain Cold. Arms and head hang off the torso, the torso off the pelvis,
 * and the legs off the root, each limb split into an upper and lower part.
 * Texture: 128x256. Adds a hood, goggles, belt, coat tails, a gadget on the
 * right forearm, cuffs and boot tops.
 */
public class CaptainColdModel extends EntityModel<NpcRenderState> {

	/**
	 * Each field is resolved once in the constructor; posing a parent part also moves every child
	 * attached under it.
	 */
	final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
			thighL, shinL, thighR, shinR, gadget, cuffL, bootTopL, cuffR, bootTopR,
			hood, goggles, belt, tails;

	public CaptainColdModel(ModelPart root) {
		super(root, RenderTypes::entityTranslucent);
		// Each lookup must follow the same parent chain that createBodyLayer builds, because a
		// name looked up under the wrong parent is not found.
		pelvis = root.getChild("pelvis");
		torso = pelvis.getChild("torso");
		head = torso.getChild("head");
		armL = torso.getChild("armL");
		forearmL = armL.getChild("forearmL");
		armR = torso.getChild("armR");
		forearmR = armR.getChild("forearmR");
		// The legs come from the root, not the pelvis, so torso lean and twist never tilt the
		// legs.
		thighL = root.getChild("thighL");
		shinL = thighL.getChild("shinL");
		thighR = root.getChild("thighR");
		shinR = thighR.getChild("shinR");
		// Accessories are children of the limb they ride on, so they follow that limb's elbow or
		// knee bends.
		gadget = forearmR.getChild("gadget");
		cuffL = forearmL.getChild("cuffL");
		bootTopL = shinL.getChild("bootTopL");
		cuffR = forearmR.getChild("cuffR");
		bootTopR = shinR.getChild("bootTopR");
		hood = head.getChild("hood");
		goggles = head.getChild("goggles");
		belt = torso.getChild("belt");
		tails = pelvis.getChild("tails");
	}

	/**
	 * Builds the part hierarchy. Texture 128x256.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// The pelvis pivots at y=18, the same height as the thigh pivots, so the hips line up. Its
		// box spans y 14 to 20.
		PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
				.texOffs(0, 134).addBox(-7.4f, -4.0f, -4.2f, 14.8f, 6.0f, 8.4f),
				PartPose.offsetAndRotation(0.0f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));

		// A torso pivot of -4 sits on the pelvis box's top face, and the box extends 22 units up
		// from there. The head pivot at -22 is therefore the torso's top.
		PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
				.texOffs(66, 0).addBox(-7.8f, -22.0f, -4.2f, 15.6f, 22.0f, 8.4f),
				PartPose.offsetAndRotation(0.0f, -4.0f, 0.0f, 0.0f, 0.0f, 0.0f));

		PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 36).addBox(-6.8f, -15.6f, -6.8f, 13.6f, 15.6f, 13.6f),
				PartPose.offsetAndRotation(0.0f, -22.0f, 0.0f, -0.0f, 0.0f, 0.0f));

		// The shoulder x of 10.9 equals the torso half-width of 7.8 plus the arm half-width of
		// 3.1, so the arm sits flush against the torso side. The small z rotation splays each arm
		// outward.
		PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
				.texOffs(0, 68).addBox(-3.1f, -2.0f, -3.1f, 6.2f, 15.0f, 6.2f),
				PartPose.offsetAndRotation(10.9f, -19.6f, 0.0f, 0.0000f, 0.0000f, -0.0800f));

		// The elbow pivot at y=13 is the bottom of the upper-arm box (-2 + 15). The forearm box is
		// slightly narrower (5.828 against 6.2) so it hides inside the arm where the two overlap.
		PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
				.texOffs(0, 92).addBox(-2.914f, 0.0f, -2.914f, 5.828f, 13.0f, 5.828f),
				PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
				.texOffs(28, 68).addBox(-3.1f, -2.0f, -3.1f, 6.2f, 15.0f, 6.2f),
				PartPose.offsetAndRotation(-10.9f, -19.6f, 0.0f, 0.0000f, 0.0000f, 0.0800f));

		PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
				.texOffs(26, 92).addBox(-2.914f, 0.0f, -2.914f, 5.828f, 13.0f, 5.828f),
				PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
				.texOffs(58, 36).addBox(-3.3f, 0.0f, -3.3f, 6.6f, 15.0f, 6.6f),
				PartPose.offsetAndRotation(3.7f, 18.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		// The knee pivot at y=15 equals the thigh box length.
		PartDefinition shinL = thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
				.texOffs(56, 68).addBox(-3.168f, 0.0f, -3.168f, 6.336f, 15.0f, 6.336f),
				PartPose.offsetAndRotation(0.0f, 15.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
				.texOffs(88, 36).addBox(-3.3f, 0.0f, -3.3f, 6.6f, 15.0f, 6.6f),
				PartPose.offsetAndRotation(-3.7f, 18.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		PartDefinition shinR = thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
				.texOffs(84, 68).addBox(-3.168f, 0.0f, -3.168f, 6.336f, 15.0f, 6.336f),
				PartPose.offsetAndRotation(0.0f, 15.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		// The gadget pivots 10 units down the forearm and 2.4 forward, tilted -0.2 rad. It is made
		// of two boxes with separate texture regions.
		forearmR.addOrReplaceChild("gadget", CubeListBuilder.create()
				.texOffs(60, 114).addBox(-2.8f, 0.0f, -8.8f, 5.6f, 5.2f, 12.0f)
				.texOffs(98, 166).addBox(-1.8f, -3.6f, -4.0f, 3.6f, 3.6f, 7.2f),
				PartPose.offsetAndRotation(0.0f, 10.0f, -2.4f, -0.2000f, 0.0000f, 0.0000f));

		// Cuffs and boot tops have a zero pose, so they sit at their limb's pivot. They are
		// slightly wider than the limb (a 7.44 cuff over a 5.828 forearm) to wrap around it.
		forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
				.texOffs(34, 166).addBox(-3.72f, 0.4f, -3.72f, 7.44f, 2.8f, 7.44f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		shinL.addOrReplaceChild("bootTopL", CubeListBuilder.create()
				.texOffs(80, 152).addBox(-3.96f, 1.2f, -3.96f, 7.92f, 3.2f, 7.92f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
				.texOffs(66, 166).addBox(-3.72f, 0.4f, -3.72f, 7.44f, 2.8f, 7.44f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		shinR.addOrReplaceChild("bootTopR", CubeListBuilder.create()
				.texOffs(0, 166).addBox(-3.96f, 1.2f, -3.96f, 7.92f, 3.2f, 7.92f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		// The hood's 16-wide main box encloses the 13.6-wide head, and the three thin boxes in
		// front form its rim.
		head.addOrReplaceChild("hood", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-8.0f, -17.2f, -6.4f, 16.0f, 17.2f, 15.2f)
				.texOffs(0, 180).addBox(-8.6f, -17.6f, -7.8f, 17.2f, 2.8f, 2.4f)
				.texOffs(98, 114).addBox(-8.6f, -16.0f, -7.8f, 2.6f, 15.6f, 2.4f)
				.texOffs(110, 114).addBox(6.0f, -16.0f, -7.8f, 2.6f, 15.6f, 2.4f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		head.addOrReplaceChild("goggles", CubeListBuilder.create()
				.texOffs(0, 114).addBox(-7.1f, -10.4f, -7.1f, 14.2f, 2.8f, 14.2f)
				.texOffs(42, 180).addBox(-5.8f, -11.0f, -8.2f, 5.2f, 4.0f, 1.4f)
				.texOffs(58, 180).addBox(0.6f, -11.0f, -8.2f, 5.2f, 4.0f, 1.4f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		torso.addOrReplaceChild("belt", CubeListBuilder.create()
				.texOffs(50, 134).addBox(-8.3f, -3.2f, -4.7f, 16.6f, 3.2f, 9.4f)
				.texOffs(74, 180).addBox(-2.0f, -3.8f, -5.3f, 4.0f, 4.4f, 1.0f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		pelvis.addOrReplaceChild("tails", CubeListBuilder.create()
				.texOffs(0, 152).addBox(-8.6f, 0.0f, -5.0f, 17.2f, 10.0f, 1.4f)
				.texOffs(40, 152).addBox(-8.6f, 0.0f, 3.6f, 17.2f, 10.0f, 1.4f)
				.texOffs(52, 92).addBox(-8.6f, 0.0f, -5.0f, 1.4f, 10.0f, 10.0f)
				.texOffs(78, 92).addBox(7.2f, 0.0f, -5.0f, 1.4f, 10.0f, 10.0f),
				PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0000f, 0.0000f, 0.0000f));

		// The 128x256 size must match the texOffs used above; the v offsets reach 180, so a
		// 128-tall sheet would not fit them.
		return LayerDefinition.create(mesh, 128, 256);
	}

	@Override
	public void setupAnim(NpcRenderState state) {
		// The super call resets the parts to their built pose, so the += adjustments below start
		// from rest each frame instead of accumulating.
		super.setupAnim(state);
		// Scaling the root halves every part, shrinking the model around the root origin.
		root().zScale = 0.5f;
		root().yScale = 0.5f;
		root().xScale = 0.5f;

		float age = state.ageInTicks;
		float limbSwing = state.walkAnimationPos;
		// Walk speed is clamped at 1, so thigh swing never exceeds 0.7 rad however fast the entity
		// moves.
		float amp = Math.min(1.0f, state.walkAnimationSpeed);

		// WALK: legs swing at the hips.
		this.thighL.xRot += Mth.cos(limbSwing * 0.6f) * 0.7f * amp;
		// The PI phase offset puts the right leg in antiphase. At limbSwing 0 with amp 1, the left
		// thigh is +0.7 and the right is -0.7.
		this.thighR.xRot += Mth.cos(limbSwing * 0.6f + (float) Math.PI) * 0.7f * amp;

		// Arms swing opposite to the legs, plus a slight idle sway; torso breathes.
		this.armL.xRot += Mth.cos(limbSwing * 0.6f + (float) Math.PI) * 0.5f * amp + Mth.sin(age * 0.06f) * 0.04f;
		// armR shares thighL's phase, so each arm swings against its own leg. The 1.0 phase offset
		// keeps the ±0.04 rad idle sway of the two arms out of step.
		this.armR.xRot += Mth.cos(limbSwing * 0.6f) * 0.5f * amp + Mth.sin(age * 0.06f + 1.0f) * 0.04f;
		this.torso.xRot += Mth.sin(age * 0.07f) * 0.02f;
		// Head yaw is assigned rather than added, converting degrees to radians. Pitch is added
		// and damped to 70 percent.
		this.head.yRot = state.yRot * ((float) Math.PI / 180.0f);
		this.head.xRot += state.xRot * ((float) Math.PI / 180.0f) * 0.7f;

		// SPEAKING: raise gadget arm (shoulder pivot), bend forearm at the elbow.
		if (state.talking > 0.0f) {
			// talking is the lerp weight: at 1 the arm reaches exactly -1.3 rad, and at 0.5 it
			// lands halfway from the walk pose.
			this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3f);
			this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2f);
			this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4f);
		}

		// RUNNING: sprint gait blended in by the run amount.
		if (state.run > 0.0f) {
			// The gait is driven by age, not walk position, so the sprint cycles at a fixed rate
			// of about 3.9 ticks per stride (2π/1.6).
			float r = state.run;
			float gait = age * 1.6f;
			float s = Mth.sin(gait);
			this.thighL.xRot = Mth.lerp(r, this.thighL.xRot, s * 1.1f - 0.20f);
			this.thighR.xRot = Mth.lerp(r, this.thighR.xRot, -s * 1.1f - 0.20f);
			// Each shin gets extra bend only during its half of the cycle. At r=1 and s=-1, the
			// left thigh targets -1.3 and the left shin 1.65, while the right shin stays at 0.35.
			this.shinL.xRot = Mth.lerp(r, this.shinL.xRot, 0.35f + Math.max(0.0f, -s) * 1.3f);
			this.shinR.xRot = Mth.lerp(r, this.shinR.xRot, 0.35f + Math.max(0.0f, s) * 1.3f);
			this.armL.xRot = Mth.lerp(r, this.armL.xRot, -s * 1.3f - 0.20f);
			this.armR.xRot = Mth.lerp(r, this.armR.xRot, s * 1.3f - 0.20f);
			// Both forearms are held bent at -1.1 rad while sprinting.
			this.forearmL.xRot = Mth.lerp(r, this.forearmL.xRot, -1.1f);
			this.forearmR.xRot = Mth.lerp(r, this.forearmR.xRot, -1.1f);
			// Lean and twist are added rather than blended. Because the head inherits the torso's
			// 0.5·r lean, subtracting 0.45·r keeps the gaze nearly level.
			this.torso.xRot += 0.5f * r;
			this.torso.yRot += 0.1f * s * r;
			this.head.xRot -= 0.45f * r;
		}
	}
}
