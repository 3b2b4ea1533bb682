/*
 * Builds and animates a jointed humanoid creature model on top of the game's EntityModel.
 * createBodyLayer describes the part tree, with pelvis, torso, head, arms, hands and a forked
 * grip, and puts the legs directly on the root, all on a 256 by 128 texture. The constructor
 * receives the baked tree and stores handles found by walking the same child names. Each frame
 * setupAnim halves the model's scale and adds walk, flight, attack and head-look rotations from
 * CreatureRenderer.State onto the thighs, arms, head and cape.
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
 * Reads ageInTicks, walkAnimationPos, walkAnimationSpeed, flying, attack, yRot and xRot from the
 * render state in setupAnim.
 */
public class ThundererModel extends EntityModel<CreatureRenderer.State> {

	/**
	 * Handles into the baked tree; setupAnim changes only thighs, arms, head and cape, so every
	 * other part keeps the pose given in createBodyLayer.
	 */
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
	final ModelPart crest;
	final ModelPart finL;
	final ModelPart plate;
	final ModelPart padL;
	final ModelPart cape;
	final ModelPart bolt;
	final ModelPart handL;
	final ModelPart hand0aL;
	final ModelPart hand0bL;
	final ModelPart hand1aL;
	final ModelPart hand1bL;
	final ModelPart hand2aL;
	final ModelPart hand2bL;
	final ModelPart hand3aL;
	final ModelPart hand3bL;
	final ModelPart handtL;
	final ModelPart gripR;
	final ModelPart grip0aR;
	final ModelPart grip0bR;
	final ModelPart grip1aR;
	final ModelPart grip1bR;
	final ModelPart grip2aR;
	final ModelPart grip2bR;
	final ModelPart grip3aR;
	final ModelPart grip3bR;
	final ModelPart griptR;
	final ModelPart finR;
	final ModelPart padR;

	/**
	 * Each name and parent chain here must match the tree built in createBodyLayer exactly, or the
	 * child lookup fails while the model is being constructed.
	 */
	public ThundererModel(ModelPart root) {
		// Parts are drawn with the translucent entity render type, built from the texture the
		// renderer supplies.
		super(root, RenderTypes::entityTranslucent);
		// Gather child pointers
		pelvis = root.getChild("pelvis");
		// Every handle walks again from the root instead of reusing the parent handle, so these
		// assignments can run in any order.
		torso = root.getChild("pelvis").getChild("torso");
		head = root.getChild("pelvis").getChild("torso").getChild("head");
		armL = root.getChild("pelvis").getChild("torso").getChild("armL");
		forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
		armR = root.getChild("pelvis").getChild("torso").getChild("armR");
		forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
		thighL = root.getChild("thighL");
		shinL = root.getChild("thighL").getChild("shinL");
		thighR = root.getChild("thighR");
		shinR = root.getChild("thighR").getChild("shinR");
		crest = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crest");
		finL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("finL");
		plate = root.getChild("pelvis").getChild("torso").getChild("plate");
		padL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("padL");
		cape = root.getChild("pelvis").getChild("torso").getChild("cape");
		bolt = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("bolt");
		handL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
		hand0aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
		hand0bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
		hand1aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
		hand1bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
		hand2aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
		hand2bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
		hand3aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
		hand3bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
		handtL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");
		gripR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR");
		grip0aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip0aR");
		grip0bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip0aR").getChild("grip0bR");
		grip1aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip1aR");
		grip1bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip1aR").getChild("grip1bR");
		grip2aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip2aR");
		grip2bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip2aR").getChild("grip2bR");
		grip3aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip3aR");
		grip3bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip3aR").getChild("grip3bR");
		griptR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("griptR");
		finR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("finR");
		padR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("padR");
	}

	/**
	 * Units are model pixels with y pointing down; each child's offset is measured from its
	 * parent's pivot, so moving a parent carries its whole subtree.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The pelvis pivot sits at y 22 and its box spans -4 to 2 around it.
		PartDefinition pelvis = partdefinition.addOrReplaceChild("pelvis", CubeListBuilder.create().texOffs(0, 60).addBox(-7.4F, -4.0F, -4.4F, 14.8F, 6.0F, 8.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The torso pivot lies 4 above the pelvis pivot, on the pelvis box's top face, and its
		// 24-tall box grows upward from there.
		PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 0).addBox(-8.4F, -24.0F, -4.4F, 16.8F, 24.0F, 8.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// Offset -24 puts the head pivot at the torso box's top. The head has four boxes: a
		// 15.2-tall core, a wider band 15.6 across at the top, a back slab and a thin strip at the
		// front.
		PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(94, 0).addBox(-7.0F, -15.2F, -7.0F, 14.0F, 15.2F, 14.0F, new CubeDeformation(0.0F))
				.texOffs(152, 0).addBox(-7.8F, -17.2F, -7.8F, 15.6F, 7.2F, 15.6F, new CubeDeformation(0.0F))
				.texOffs(176, 60).addBox(-7.8F, -10.8F, 4.8F, 15.6F, 10.8F, 3.0F, new CubeDeformation(0.0F))
				.texOffs(68, 78).addBox(-7.8F, -12.0F, -8.0F, 15.6F, 1.6F, 0.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -24.0F, 0.0F, -0.0F, 0.0F, 0.0F));

		// Shoulders sit 11.6 to either side and 2.4 below the torso top, with small opposite roll
		// angles (-0.08 here, +0.08 on armR), so the two arms mirror each other.
		PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(0, 36).addBox(-3.2F, -2.0F, -3.2F, 6.4F, 15.0F, 6.4F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(11.6F, -21.6F, 0.0F, 0.0F, 0.0F, -0.08F));

		// The upper arm box runs from -2 to 13, so an offset of 13 starts the forearm at that
		// box's lower end.
		PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(176, 36).addBox(-3.008F, 0.0F, -3.008F, 6.016F, 13.0F, 6.016F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// Mirror of armL; only the x offset, the roll sign and the texture offset differ.
		PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(28, 36).addBox(-3.2F, -2.0F, -3.2F, 6.4F, 15.0F, 6.4F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.6F, -21.6F, 0.0F, 0.0F, 0.0F, 0.08F));

		PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(204, 36).addBox(-3.008F, 0.0F, -3.008F, 6.016F, 13.0F, 6.016F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The thighs hang from the root, not from the pelvis, so the pelvis and torso subtree and
		// the legs move independently. Each leg is 13 plus 13 long, and each shin starts at its
		// thigh box's end.
		PartDefinition thighL = partdefinition.addOrReplaceChild("thighL", CubeListBuilder.create().texOffs(56, 36).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 13.0F, 6.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.7F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		thighL.addOrReplaceChild("shinL", CubeListBuilder.create().texOffs(86, 36).addBox(-3.264F, 0.0F, -3.264F, 6.528F, 13.0F, 6.528F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		PartDefinition thighR = partdefinition.addOrReplaceChild("thighR", CubeListBuilder.create().texOffs(116, 36).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 13.0F, 6.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.7F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		thighR.addOrReplaceChild("shinR", CubeListBuilder.create().texOffs(146, 36).addBox(-3.264F, 0.0F, -3.264F, 6.528F, 13.0F, 6.528F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The crest pivot sits on the top of the head's upper band, at -17.2.
		head.addOrReplaceChild("crest", CubeListBuilder.create().texOffs(218, 0).addBox(-1.2F, -6.0F, -6.0F, 2.4F, 6.4F, 14.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -17.2F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The head's widest boxes reach x ±7.8, so the fins are hung on those side faces. finL's
		// box grows toward +x and finR's toward -x, with opposite roll.
		head.addOrReplaceChild("finL", CubeListBuilder.create().texOffs(216, 60).addBox(0.0F, -5.2F, -2.8F, 1.2F, 6.4F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.8F, -12.8F, 1.0F, 0.0F, 0.0F, -0.4F));

		torso.addOrReplaceChild("plate", CubeListBuilder.create().texOffs(50, 60).addBox(-9.2F, 0.0F, -0.8F, 18.4F, 12.8F, 1.6F, new CubeDeformation(0.0F))
				.texOffs(56, 78).addBox(-1.8F, 3.2F, -1.2F, 3.6F, 6.0F, 0.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -23.2F, -4.8F, 0.0F, 0.0F, 0.0F));

		armL.addOrReplaceChild("padL", CubeListBuilder.create().texOffs(92, 60).addBox(-4.8F, -2.4F, -4.8F, 9.6F, 5.6F, 9.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.25F));

		// The cape hangs from the torso's top at z 4.6, just outside the torso's back face at 4.4.
		// Its base tilt of 0.14 is the value setupAnim adds to.
		torso.addOrReplaceChild("cape", CubeListBuilder.create().texOffs(54, 0).addBox(-8.4F, 0.0F, 0.0F, 16.8F, 30.0F, 1.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -24.0F, 4.6F, 0.14F, 0.0F, 0.0F));

		// The bolt is three boxes, a shaft, a crossbar and a second shaft, pivoted 12 down the
		// right forearm and pitched -1.2 radians.
		forearmR.addOrReplaceChild("bolt", CubeListBuilder.create().texOffs(0, 78).addBox(-0.8F, -2.0F, -0.8F, 1.6F, 6.8F, 1.6F, new CubeDeformation(0.0F))
				.texOffs(104, 78).addBox(-0.8F, 4.0F, -0.8F, 4.8F, 1.6F, 1.6F, new CubeDeformation(0.0F))
				.texOffs(10, 78).addBox(2.4F, 4.0F, -0.8F, 1.6F, 6.8F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 12.0F, -1.2F, -1.2F, 0.0F, 0.0F));

		// Left Arm: LHand, 4 fingers and thumb
		PartDefinition handL = forearmL.addOrReplaceChild("handL", CubeListBuilder.create().texOffs(20, 78).addBox(-2.1F, 0.0F, -1.8F, 4.2F, 3.6F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Left hand finger index 0, two segments
		PartDefinition hand0a = handL.addOrReplaceChild("hand0aL", CubeListBuilder.create().texOffs(120, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.575F, 3.45F, -0.75F, 0.5F, 0.0F, 0.0F));
		// Each b segment's y offset equals its a segment's length (1.9125 here, 2.1375 for fingers
		// 1 and 2), so it starts at the a tip. The extra 0.4 pitch on top of a's 0.5 curls the
		// finger further.
		hand0a.addOrReplaceChild("hand0bL", CubeListBuilder.create().texOffs(126, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.4F, 0.0F, 0.0F));
		// Left hand finger index 1, two segments
		PartDefinition hand1a = handL.addOrReplaceChild("hand1aL", CubeListBuilder.create().texOffs(132, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.525F, 3.45F, -0.75F, 0.5F, 0.0F, 0.0F));
		hand1a.addOrReplaceChild("hand1bL", CubeListBuilder.create().texOffs(138, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.4F, 0.0F, 0.0F));
		// Left hand finger index 2, two segments
		PartDefinition hand2a = handL.addOrReplaceChild("hand2aL", CubeListBuilder.create().texOffs(144, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.525F, 3.45F, -0.75F, 0.5F, 0.0F, 0.0F));
		hand2a.addOrReplaceChild("hand2bL", CubeListBuilder.create().texOffs(150, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.4F, 0.0F, 0.0F));
		// Left hand finger index 3, two segments
		PartDefinition hand3a = handL.addOrReplaceChild("hand3aL", CubeListBuilder.create().texOffs(156, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.575F, 3.45F, -0.75F, 0.5F, 0.0F, 0.0F));
		// Fingers sit at x ±0.525 and ±1.575, spaced 1.05 apart inside the 4.2-wide hand, at y
		// 3.45 just above the hand box's 3.6 bottom. The outer two are shorter than the inner two.
		hand3a.addOrReplaceChild("hand3bL", CubeListBuilder.create().texOffs(162, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.4F, 0.0F, 0.0F));
		// Left hand thumb, one segment
		handL.addOrReplaceChild("handtL", CubeListBuilder.create().texOffs(168, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.1F, 1.35F, -0.9F, 0.25F, 0.0F, -0.5F));

		// Right Arm: Grip, 4 forks which extend like fingers
		PartDefinition gripR = forearmR.addOrReplaceChild("gripR", CubeListBuilder.create().texOffs(38, 78).addBox(-2.1F, 0.0F, -1.8F, 4.2F, 3.6F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Right grip finger index 0, two segments
		PartDefinition grip0aR = gripR.addOrReplaceChild("grip0aR", CubeListBuilder.create().texOffs(174, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.575F, 3.45F, -0.75F, 1.2F, 0.0F, 0.0F));
		// Same layout as the left fingers, but pitched 1.2 and 0.96 rather than 0.5 and 0.4, so
		// the grip is curled far tighter than the open left hand.
		grip0aR.addOrReplaceChild("grip0bR", CubeListBuilder.create().texOffs(180, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.96F, 0.0F, 0.0F));
		// Right grip finger index 1, two segments
		PartDefinition grip1aR = gripR.addOrReplaceChild("grip1aR", CubeListBuilder.create().texOffs(186, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.525F, 3.45F, -0.75F, 1.2F, 0.0F, 0.0F));
		grip1aR.addOrReplaceChild("grip1bR", CubeListBuilder.create().texOffs(192, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.96F, 0.0F, 0.0F));
		// Right grip finger index 2, two segments
		PartDefinition grip2aR = gripR.addOrReplaceChild("grip2aR", CubeListBuilder.create().texOffs(198, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1375F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.525F, 3.45F, -0.75F, 1.2F, 0.0F, 0.0F));
		grip2aR.addOrReplaceChild("grip2bR", CubeListBuilder.create().texOffs(204, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.71F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.1375F, 0.0F, 0.96F, 0.0F, 0.0F));
		// Right grip finger index 3, two segments
		PartDefinition grip3aR = gripR.addOrReplaceChild("grip3aR", CubeListBuilder.create().texOffs(210, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 1.9125F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.575F, 3.45F, -0.75F, 1.2F, 0.0F, 0.0F));
		grip3aR.addOrReplaceChild("grip3bR", CubeListBuilder.create().texOffs(216, 78).addBox(-0.42F, 0.0F, -0.42F, 0.84F, 1.53F, 0.84F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.9125F, 0.0F, 0.96F, 0.0F, 0.0F));
		// Right grip thumb, one segment
		gripR.addOrReplaceChild("griptR", CubeListBuilder.create().texOffs(222, 78).addBox(-0.48F, 0.0F, -0.48F, 0.96F, 2.1F, 0.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.1F, 1.35F, -0.9F, 0.6F, 0.0F, -0.5F));

		// Mirror of finL, listed after the grip parts; the order of the addOrReplaceChild calls
		// does not change the tree.
		head.addOrReplaceChild("finR", CubeListBuilder.create().texOffs(234, 60).addBox(-1.2F, -5.2F, -2.8F, 1.2F, 6.4F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.8F, -12.8F, 1.0F, 0.0F, 0.0F, 0.4F));

		// Mirror of padL with the opposite roll, centred 2 above the shoulder pivot.
		armR.addOrReplaceChild("padR", CubeListBuilder.create().texOffs(134, 60).addBox(-4.8F, -2.4F, -4.8F, 9.6F, 5.6F, 9.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.25F));

		// The texture size must match the texOffs values above, which all fall inside 256 by 128.
		return LayerDefinition.create(meshdefinition, 256, 128);
	}

	@Override
	public void setupAnim(CreatureRenderer.State state) {
		// Everything below adds to the rotations that super.setupAnim leaves, so it runs first.
		super.setupAnim(state);
		
		// Scaling the root halves every part, because children inherit their parent's transform;
		// it is set on each frame rather than once.
		root().zScale = 0.5F;
		root().yScale = 0.5F;
		root().xScale = 0.5F;

		float age = state.ageInTicks;
		float limbSwing = state.walkAnimationPos;
		// Walk speed is capped at 1, so swing amplitudes never exceed their coefficients, for
		// example 0.8 radians for the thighs.
		float limbSwingAmount = Math.min(1, state.walkAnimationSpeed);

		/* Walking Pose */
		this.thighL.xRot += Mth.cos(limbSwing * 0.6F) * 0.8F * limbSwingAmount * (state.flying ? 0.2F : 1F) + (state.flying ? 0.25F : 0);
		// Adding π reverses the cosine, so the thighs swing in opposite phase. With speed 1 and
		// cosine 1 while grounded, thighL gains 0.8 and thighR loses 0.8. When flying, the swing
		// shrinks to a fifth and fixed tucks are added: thighL 0.16 + 0.25 = 0.41, thighR -0.16 +
		// 0.1 = -0.06.
		this.thighR.xRot += Mth.cos(limbSwing * 0.6F + (float) Math.PI) * 0.8F * limbSwingAmount * (state.flying ? 0.2F : 1F) + (state.flying ? 0.1F : 0);
		// The left arm uses the reversed phase, opposite the left thigh, plus a slow idle sway of
		// ±0.05 that runs even when standing still.
		this.armL.xRot += Mth.cos(limbSwing * 0.6F + (float) Math.PI) * 0.5F * limbSwingAmount + Mth.sin(age * 0.06F) * 0.05F;
		// Mth.lerp blends from the walk swing to a raised pose by attack. At attack 0 the arm
		// swings like a walking arm, in phase with thighL. At attack 1 it sits at -2.4 + 0.6 =
		// -1.8. At 0.5 with no swing it sits at 0.5 × (-2.4 + 0.3) = -1.05.
		this.armR.xRot += Mth.lerp(state.attack, Mth.cos(limbSwing * 0.6F) * 0.5F * limbSwingAmount, -2.4F + state.attack * 0.6F);
		// The look angles arrive in degrees, are converted to radians and are only partly
		// followed. A 45° turn gives about 0.785 × 0.8 ≈ 0.63 radians of head yaw.
		head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8F;
		head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6F;
		// The cape lifts by up to 0.5 with walk speed, flutters by ±0.05 with age, and gains
		// another 0.5 in flight. At full speed in flight it gains about 1.0 over its 0.14 base
		// tilt.
		cape.xRot += limbSwingAmount * 0.5F + (Mth.sin(age * 0.1F)) * 0.05F + (state.flying ? 0.5F : 0);
	}

}
