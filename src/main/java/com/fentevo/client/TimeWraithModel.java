/*
 * Builds a translucent humanoid mesh as a part tree and poses it each frame with time-based sine
 * motion. The pelvis is the parent of the torso and the rags; the torso in turn carries the head,
 * arms and mantle, and the hood hangs off the head. As a result, moving the pelvis carries the
 * upper body and hem with it. The thighs hang from the root instead, so they stay fixed while the
 * pelvis bobs. setupAnim first lets the base class reset the pose, then writes each animated angle
 * or offset.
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
 * Time Wraiths: a translucent hooded figure on its own skeleton, leaning
 * forward with arms held out and a tattered hem hanging from the pelvis.
 */
public class TimeWraithModel extends EntityModel<NpcRenderState> {
	/**
	 * These are looked up by the child names given in createBodyLayer, so renaming a part there
	 * breaks the getChild calls.
	 */
	final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR, thighL, shinL, thighR, shinR, hood, mantle, rags;

	public TimeWraithModel(ModelPart root) {
		// The translucent render type lets the texture's alpha show through the figure.
		super(root, RenderTypes::entityTranslucent);
		this.pelvis = root.getChild("pelvis");
		this.torso = pelvis.getChild("torso");
		this.head = torso.getChild("head");
		this.armL = torso.getChild("armL");
		this.forearmL = armL.getChild("forearmL");
		this.armR = torso.getChild("armR");
		this.forearmR = armR.getChild("forearmR");
		// The legs are children of the root, not the pelvis, so the hover bob never moves them.
		this.thighL = root.getChild("thighL");
		this.shinL = thighL.getChild("shinL");
		this.thighR = root.getChild("thighR");
		this.shinR = thighR.getChild("shinR");
		this.hood = head.getChild("hood");
		this.mantle = torso.getChild("mantle");
		this.rags = pelvis.getChild("rags");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		PartDefinition pelvisDef = root.addOrReplaceChild("pelvis",
				CubeListBuilder.create()
						.texOffs(16, 122).addBox(-8.4F, -4.0F, -5.0F, 16.8F, 6.0F, 10.0F),
				PartPose.offsetAndRotation(0.0F, 40.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The torso pivots at the pelvis top (y -4, where the pelvis box starts) and leans 0.18
		// rad.
		PartDefinition torsoDef = pelvisDef.addOrReplaceChild("torso",
				CubeListBuilder.create().texOffs(0, 0)
						.addBox(-9.0F, -26.0F, -5.0F, 18.0F, 26.0F, 10.0F),
				PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.18F, 0.0F, 0.0F));

		// The head's -0.18 rad pitch cancels the torso's 0.18 lean, so the head sits level before
		// animation.
		PartDefinition headDef = torsoDef.addOrReplaceChild("head",
				CubeListBuilder.create()
						.texOffs(62, 38).addBox(-6.4F, -15.2F, -6.6F, 12.8F, 15.2F, 13.2F),
				PartPose.offsetAndRotation(0.0F, -26.0F, 0.0F, -0.18F, 0.0F, 0.0F));

		// The arm pivots sit at x ±12, outside the torso's half-width of 9; setupAnim later
		// replaces their roll and pitch.
		PartDefinition armLDef = torsoDef.addOrReplaceChild("armL",
				CubeListBuilder.create().texOffs(0, 72)
						.addBox(-3.0F, -2.0F, -3.0F, 6.0F, 18.0F, 6.0F),
				PartPose.offsetAndRotation(12.0F, -23.6F, 0.0F, 0.0F, 0.0F, -0.08F));
		// The forearm pivot sits at y 16, the lower end of the upper-arm box, which spans -2 to
		// 16.
		armLDef.addOrReplaceChild("forearmL",
				CubeListBuilder.create().texOffs(50, 98)
						.addBox(-2.82F, 0.0F, -2.82F, 5.64F, 16.0F, 5.64F),
				PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		PartDefinition armRDef = torsoDef.addOrReplaceChild("armR",
				CubeListBuilder.create().texOffs(26, 72)
						.addBox(-3.0F, -2.0F, -3.0F, 6.0F, 18.0F, 6.0F),
				PartPose.offsetAndRotation(-12.0F, -23.6F, 0.0F, 0.0F, 0.0F, 0.08F));
		armRDef.addOrReplaceChild("forearmR",
				CubeListBuilder.create().texOffs(76, 98)
						.addBox(-2.82F, 0.0F, -2.82F, 5.64F, 16.0F, 5.64F),
				PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		PartDefinition thighLDef = root.addOrReplaceChild("thighL",
				CubeListBuilder.create().texOffs(0, 142)
						.addBox(-2.6F, 0.0F, -2.6F, 5.2F, 4.0F, 5.2F),
				PartPose.offsetAndRotation(4.2F, 40.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		thighLDef.addOrReplaceChild("shinL",
				CubeListBuilder.create().texOffs(48, 142)
						.addBox(-2.496F, 0.0F, -2.496F, 4.992F, 4.0F, 4.992F),
				PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		PartDefinition thighRDef = root.addOrReplaceChild("thighR",
				CubeListBuilder.create().texOffs(24, 142)
						.addBox(-2.6F, 0.0F, -2.6F, 5.2F, 4.0F, 5.2F),
				PartPose.offsetAndRotation(-4.2F, 40.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		thighRDef.addOrReplaceChild("shinR",
				CubeListBuilder.create().texOffs(70, 142)
						.addBox(-2.496F, 0.0F, -2.496F, 4.992F, 4.0F, 4.992F),
				PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The main hood box encloses the head box; the three extra boxes at z -8.8 form a front
		// brim and two side flaps.
		headDef.addOrReplaceChild("hood",
				CubeListBuilder.create()
						.texOffs(58, 0).addBox(-8.8F, -3.2F, -5.2F, 17.6F, 18.4F, 13.6F)
						.texOffs(0, 154).addBox(-8.8F, -3.2F, -8.8F, 17.6F, 4.0F, 3.6F)
						.texOffs(102, 98).addBox(-8.8F, 0.8F, -8.8F, 3.2F, 12.8F, 3.6F)
						.texOffs(0, 122).addBox(5.6F, 0.8F, -8.8F, 3.2F, 12.8F, 3.6F),
				PartPose.offsetAndRotation(0.0F, -15.2F, 0.0F, 0.0F, 0.0F, 0.0F));

		torsoDef.addOrReplaceChild("mantle",
				CubeListBuilder.create().texOffs(52, 72)
						.addBox(-11.6F, -1.2F, -6.4F, 23.2F, 8.4F, 12.8F),
				PartPose.offsetAndRotation(0.0F, -26.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// The rest pitch of 0.12 here is overwritten every frame by the sway in setupAnim.
		pelvisDef.addOrReplaceChild("rags",
				CubeListBuilder.create()
						.texOffs(0, 38).addBox(-9.2F, 0.0F, -5.6F, 18.4F, 20.0F, 11.2F)
						.texOffs(0, 98).addBox(-7.2F, 20.0F, -4.4F, 14.4F, 12.0F, 8.8F)
						.texOffs(72, 122).addBox(-4.8F, 32.0F, -2.8F, 9.6F, 8.0F, 5.6F),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.12F, 0.0F, 0.0F));

		// The texture size must match the atlas that the texOffs values index into, or the UVs
		// land in the wrong place.
		return LayerDefinition.create(mesh, 128, 256);
	}

	/** Multiplier on the hover bob amplitude. */
	static final float MODEL_SCALE = 2.0f;

	@Override
	public void setupAnim(NpcRenderState state) {
		// The reset to the defaults is what lets pelvis.y be added to below without piling up from
		// frame to frame.
		super.setupAnim(state);
		// Draw the whole figure at half size.
		this.root().zScale = 0.5f;
		this.root().yScale = 0.5f;
		this.root().xScale = 0.5f;
		float t = state.ageInTicks;

		// The amplitude is 1.2 × 2 = 2.4 units, seen as 1.2 after the half-size root. The period
		// is about 2π / 0.08 ≈ 79 ticks.
		pelvis.y += Mth.sin(t * 0.08f) * 1.2f * MODEL_SCALE;
		// The hem sways slowly.
		rags.xRot = 0.15f + Mth.sin(t * 0.13f) * 0.12f;

		// Arms held forward, swaying slightly out of phase.
		armL.xRot = -0.9f + Mth.sin(t * 0.11f) * 0.15f;
		// The 1.4 rad phase shift keeps the right arm from swinging in step with the left.
		armR.xRot = -0.9f + Mth.sin(t * 0.11f + 1.4f) * 0.15f;
		// These values replace the ±0.08 roll from the layer, splaying the arms outward.
		armL.zRot = -0.25f;
		armR.zRot = 0.25f;
		forearmL.xRot = -0.4f;
		forearmR.xRot = -0.4f;
		// Head follows the look direction.
		head.yRot = state.yRot * Mth.DEG_TO_RAD;
		// Only 60% of the look pitch reaches the head, plus a fixed 0.2 rad downward bias.
		head.xRot = state.xRot * Mth.DEG_TO_RAD * 0.6f + 0.2f;
	}
}
