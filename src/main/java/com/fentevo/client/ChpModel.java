/*
 * Builds and animates a small humanoid NPC model. createBodyLayer defines a part tree rooted at a
 * pelvis, with both legs hung directly from the root, and the constructor looks each part up by
 * the same names and nesting. On every frame, setupAnim first calls super.setupAnim, which
 * restores the layer's base pose, and then halves the whole model. It then adds a walk cycle, idle
 * sway and head look on top of that pose. Finally it blends part rotations toward a talking
 * gesture and a running pose, weighted by the state's talking and run values.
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

public class ChpModel extends EntityModel<NpcRenderState> {
	final ModelPart pelvis;
	final ModelPart torso;
	final ModelPart head;
	final ModelPart armL;
	final ModelPart forearmL;
	final ModelPart armR;
	final ModelPart forearmR;
	final ModelPart thighL;
	final ModelPart shinL;
	final ModelPart thighR;
	final ModelPart shinR;
	final ModelPart tailC;
	final ModelPart earC;
	final ModelPart snoutC;
	final ModelPart ring;
	final ModelPart belt;
	final ModelPart cuffL;
	final ModelPart cuffR;

	/**
	 * Each lookup must follow the exact nesting and names built in createBodyLayer, since getChild
	 * throws on a missing child. The translucent entity render type lets texture alpha show
	 * through.
	 */
	public ChpModel(ModelPart root) {
		super(root, RenderTypes::entityTranslucent);
		this.pelvis = root.getChild("pelvis");
		this.torso = root.getChild("pelvis").getChild("torso");
		this.head = root.getChild("pelvis").getChild("torso").getChild("head");
		this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
		this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
		this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
		this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
		// The legs are children of the root, not the pelvis, so torso and pelvis rotations never
		// carry the legs with them.
		this.thighL = root.getChild("thighL");
		this.shinL = root.getChild("thighL").getChild("shinL");
		this.thighR = root.getChild("thighR");
		this.shinR = root.getChild("thighR").getChild("shinR");
		this.tailC = root.getChild("pelvis").getChild("tailC");
		this.earC = root.getChild("pelvis").getChild("torso").getChild("head").getChild("earC");
		this.snoutC = root.getChild("pelvis").getChild("torso").getChild("head").getChild("snoutC");
		this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
		this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
		this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
		this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The pelvis pivot and thigh pivots share y 36, and each leg adds 6 + 6 units, so the feet
		// reach y 48 in model units. The 0.5 scale applied in setupAnim halves that to 24.
		PartDefinition pelvis = root.addOrReplaceChild("pelvis",
			CubeListBuilder.create()
				.texOffs(0, 30).addBox(-4.4f, -4.0f, -3.2f, 8.8f, 6.0f, 6.4f),
			PartPose.offsetAndRotation(0, 36, 0, 0, 0, 0));
		// The pivot at -4 sits on the top face of the pelvis box, which spans y -4 to 2. The head
		// pivot at -11 matches the top of the 11-tall torso box.
		PartDefinition torso = pelvis.addOrReplaceChild("torso",
			CubeListBuilder.create()
				.texOffs(80, 0).addBox(-4.8f, -11.0f, -3.2f, 9.6f, 11.0f, 6.4f),
			PartPose.offsetAndRotation(0, -4, 0, 0, 0, 0));
		PartDefinition head = torso.addOrReplaceChild("head",
			CubeListBuilder.create()
				.texOffs(30, 0).addBox(-6.0f, -11.2f, -5.6f, 12.0f, 11.2f, 11.2f),
			PartPose.offsetAndRotation(0, -11, 0, -0, 0, 0));
		// The shoulders sit at x ±6.4, just outside the torso's half-width of 4.8. The opposite
		// ±0.08 z rolls splay both arms slightly outward.
		PartDefinition armL = torso.addOrReplaceChild("armL",
			CubeListBuilder.create()
				.texOffs(34, 30).addBox(-1.6f, -2.0f, -1.6f, 3.2f, 7.5f, 3.2f),
			PartPose.offsetAndRotation(6.4f, -8.6f, 0, 0, 0, -0.08f));
		// The upper arm box ends at y 5.5, so the forearm pivot at 5.5 is the elbow. The forearm
		// is a touch thinner (3.008 against 3.2), which keeps its faces from overlapping the upper
		// arm's faces.
		PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
			CubeListBuilder.create()
				.texOffs(54, 46).addBox(-1.504f, 0.0f, -1.504f, 3.008f, 5.5f, 3.008f),
			PartPose.offsetAndRotation(0, 5.5f, 0, 0, 0, 0));
		PartDefinition armR = torso.addOrReplaceChild("armR",
			CubeListBuilder.create()
				.texOffs(50, 30).addBox(-1.6f, -2.0f, -1.6f, 3.2f, 7.5f, 3.2f),
			PartPose.offsetAndRotation(-6.4f, -8.6f, 0, 0, 0, 0.08f));
		PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
			CubeListBuilder.create()
				.texOffs(70, 46).addBox(-1.504f, 0.0f, -1.504f, 3.008f, 5.5f, 3.008f),
			PartPose.offsetAndRotation(0, 5.5f, 0, 0, 0, 0));
		PartDefinition thighL = root.addOrReplaceChild("thighL",
			CubeListBuilder.create()
				.texOffs(104, 30).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f),
			PartPose.offsetAndRotation(2.2f, 36, 0, 0, 0, 0));
		thighL.addOrReplaceChild("shinL",
			CubeListBuilder.create()
				.texOffs(0, 46).addBox(-1.92f, 0.0f, -1.92f, 3.84f, 6.0f, 3.84f),
			PartPose.offsetAndRotation(0, 6.0f, 0, 0, 0, 0));
		PartDefinition thighR = root.addOrReplaceChild("thighR",
			CubeListBuilder.create()
				.texOffs(18, 46).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f),
			PartPose.offsetAndRotation(-2.2f, 36, 0, 0, 0, 0));
		thighR.addOrReplaceChild("shinR",
			CubeListBuilder.create()
				.texOffs(36, 46).addBox(-1.92f, 0.0f, -1.92f, 3.84f, 6.0f, 3.84f),
			PartPose.offsetAndRotation(0, 6.0f, 0, 0, 0, 0));
		// The tail pivot sits on the pelvis back face at z 3.2, and its box extends 18 units
		// upward from there. It is tilted 0.35 rad about x.
		pelvis.addOrReplaceChild("tailC",
			CubeListBuilder.create()
				.texOffs(0, 0).addBox(-3.6f, -18.0f, 0.0f, 7.2f, 20.0f, 6.4f),
			PartPose.offsetAndRotation(0, -2, 3.2f, 0.35f, 0, 0));
		// One part carries both ears as two boxes. Its pivot at -11.2 is the top of the 11.2-tall
		// head box.
		head.addOrReplaceChild("earC",
			CubeListBuilder.create()
				.texOffs(34, 58).addBox(-5.6f, -3.6f, -1.0f, 2.4f, 3.6f, 2.0f)
				.texOffs(46, 58).addBox(3.2f, -3.6f, -1.0f, 2.4f, 3.6f, 2.0f),
			PartPose.offsetAndRotation(0, -11.2f, 0, 0, 0, 0));
		head.addOrReplaceChild("snoutC",
			CubeListBuilder.create()
				.texOffs(18, 58).addBox(-2.4f, -5.2f, -6.8f, 4.8f, 3.2f, 1.6f),
			PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
		// The ring has zero offset and no rotation of its own, so it follows every forearmR
		// rotation exactly.
		forearmR.addOrReplaceChild("ring",
			CubeListBuilder.create()
				.texOffs(0, 58).addBox(-1.76f, 2.3f, -1.76f, 3.52f, 1.8f, 3.52f)
				.texOffs(58, 58).addBox(-1.2f, 1.5f, -2.76f, 2.4f, 2.8f, 1.2f),
			PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
		// The belt is wider and deeper than the torso (10.4 by 7.2 against 9.6 by 6.4), so it
		// wraps around the torso's lower edge.
		torso.addOrReplaceChild("belt",
			CubeListBuilder.create()
				.texOffs(66, 30).addBox(-5.2f, -2.8f, -3.6f, 10.4f, 2.8f, 7.2f),
			PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
		forearmL.addOrReplaceChild("cuffL",
			CubeListBuilder.create()
				.texOffs(86, 46).addBox(-1.856f, 0.6f, -1.856f, 3.712f, 2.4f, 3.712f),
			PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
		forearmR.addOrReplaceChild("cuffR",
			CubeListBuilder.create()
				.texOffs(104, 46).addBox(-1.856f, 0.6f, -1.856f, 3.712f, 2.4f, 3.712f),
			PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
		// Every texOffs above must fit inside this 128 by 128 texture.
		return LayerDefinition.create(mesh, 128, 128);
	}

	@Override
	public void setupAnim(NpcRenderState state) {
		super.setupAnim(state);
		// The scale is reapplied on every frame because super.setupAnim restores the base pose
		// before this runs.
		this.root().zScale = 0.5f;
		this.root().yScale = 0.5f;
		this.root().xScale = 0.5f;
		float t = state.ageInTicks;
		float walk = state.walkAnimationPos;
		// walkAmp is capped at 1, so fast movement cannot swing the limbs past the amplitudes
		// below.
		float walkAmp = Math.min(1.0f, state.walkAnimationSpeed);
		// At walk 0 with full amplitude, legSwing is cos(0) · 0.7 = 0.7 rad. The two thighs take
		// opposite signs.
		float legSwing = Mth.cos(walk * 0.6f) * 0.7f * walkAmp;
		this.thighL.xRot += legSwing;
		this.thighR.xRot += -legSwing;
		// Each arm swings opposite to the leg on its side. A slow sine adds an idle sway, and the
		// 1.0 phase shift keeps the two arms out of step.
		this.armL.xRot += -Mth.cos(walk * 0.6f) * 0.5f * walkAmp + Mth.sin(t * 0.06f) * 0.04f;
		this.armR.xRot += Mth.cos(walk * 0.6f) * 0.5f * walkAmp + Mth.sin(t * 0.06f + 1.0f) * 0.04f;
		this.torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
		// Yaw is assigned rather than added, and converted from degrees to radians. Pitch is added
		// at 70% strength.
		this.head.yRot = state.yRot * ((float) Math.PI / 180);
		this.head.xRot += state.xRot * ((float) Math.PI / 180) * 0.7f;
		// lerp with weight p blends toward the gesture pose. With p 1 the pose replaces the walk
		// values, and with p 0.5 it sits halfway between them.
		if (state.talking > 0.0f) {
			float p = state.talking;
			this.armR.xRot = Mth.lerp(p, this.armR.xRot, -1.3f);
			this.armR.zRot = Mth.lerp(p, this.armR.zRot, -0.2f);
			this.forearmR.xRot = Mth.lerp(p, this.forearmR.xRot, -0.4f);
		}
		if (state.run > 0.0f) {
			float r = state.run;
			// Running cadence comes from ageInTicks, not from walk position, so the stride rate
			// stays fixed at 1.6 rad per tick whatever the speed.
			float s = t * 1.6f;
			float swing = Mth.sin(s);
			this.thighL.xRot = Mth.lerp(r, this.thighL.xRot, swing * 1.1f - 0.2f);
			this.thighR.xRot = Mth.lerp(r, this.thighR.xRot, -swing * 1.1f - 0.2f);
			// Each shin only bends extra on the side whose thigh is swinging back. For example,
			// swing 1 gives thigh targets 0.9 and -1.3, and shin targets 0.35 (left) and 1.65
			// (right).
			this.shinL.xRot = Mth.lerp(r, this.shinL.xRot, 0.35f + Math.max(0.0f, -swing) * 1.3f);
			this.shinR.xRot = Mth.lerp(r, this.shinR.xRot, 0.35f + Math.max(0.0f, swing) * 1.3f);
			this.armL.xRot = Mth.lerp(r, this.armL.xRot, -swing * 1.3f - 0.2f);
			this.armR.xRot = Mth.lerp(r, this.armR.xRot, swing * 1.3f - 0.2f);
			this.forearmL.xRot = Mth.lerp(r, this.forearmL.xRot, -1.1f);
			this.forearmR.xRot = Mth.lerp(r, this.forearmR.xRot, -1.1f);
			// The forward lean, sideways twist and head tilt are added and scaled by r, so they
			// fade in together with the run blend.
			this.torso.xRot += 0.5f * r;
			this.torso.yRot += 0.1f * swing * r;
			this.head.xRot += -0.45f * r;
		}
	}
}
