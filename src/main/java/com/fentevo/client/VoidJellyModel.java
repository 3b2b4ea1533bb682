/*
 * Builds and animates a translucent model shaped like a jellyfish: a round bell of stacked slabs,
 * eight four-segment tentacles around its rim, and a three-segment arm hanging from its middle.
 * createBodyLayer defines the part tree and the texture layout, the constructor looks up the same
 * parts by name, and setupAnim moves them from the render state. The name strings are the contract
 * between these steps, so a part renamed or re-parented in one must change in the other. The
 * motion in setupAnim reads only ageInTicks from the state.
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
 * The generic parameter ties the model to CreatureRenderer.State, whose ageInTicks is the only
 * field this class reads.
 */
public class VoidJellyModel extends EntityModel<CreatureRenderer.State> {

	/**
	 * Parent of every other stored part, so its bob and breathing scale carry the tentacles and
	 * arm along with it.
	 */
	final ModelPart body;
	/**
	 * In tenN_M, index 0 is attached to body and each higher index is the child of the one before,
	 * so rotating a lower segment swings every segment below it.
	 */
	final ModelPart ten0_0;
	final ModelPart ten0_1;
	final ModelPart ten0_2;
	final ModelPart ten0_3;
	final ModelPart ten1_0;
	final ModelPart ten1_1;
	final ModelPart ten1_2;
	final ModelPart ten1_3;
	final ModelPart ten2_0;
	final ModelPart ten2_1;
	final ModelPart ten2_2;
	final ModelPart ten2_3;
	final ModelPart ten3_0;
	final ModelPart ten3_1;
	final ModelPart ten3_2;
	final ModelPart ten3_3;
	final ModelPart ten4_0;
	final ModelPart ten4_1;
	final ModelPart ten4_2;
	final ModelPart ten4_3;
	final ModelPart ten5_0;
	final ModelPart ten5_1;
	final ModelPart ten5_2;
	final ModelPart ten5_3;
	final ModelPart ten6_0;
	final ModelPart ten6_1;
	final ModelPart ten6_2;
	final ModelPart ten6_3;
	final ModelPart ten7_0;
	final ModelPart ten7_1;
	final ModelPart ten7_2;
	final ModelPart ten7_3;
	/**
	 * Central chain: arm0 under body, with arm1 and arm2 nested in turn; setupAnim never touches
	 * these, so they move only with body.
	 */
	final ModelPart arm0;
	final ModelPart arm1;
	final ModelPart arm2;

	/**
	 * root must be baked from createBodyLayer's definition. Each lookup walks the same path the
	 * part was added under there, so a name missing from that tree makes getChild fail here at
	 * construction.
	 */
	public VoidJellyModel(ModelPart root) {
		// entityTranslucent draws with alpha blending, so where the texture is partly transparent
		// the smaller inner slab stack inside the bell can show through the outer slabs.
		super(root, RenderTypes::entityTranslucent);
		this.body = root.getChild("body");
		this.ten0_0 = root.getChild("body").getChild("ten0_0");
		this.ten0_1 = root.getChild("body").getChild("ten0_0").getChild("ten0_1");
		this.ten0_2 = root.getChild("body").getChild("ten0_0").getChild("ten0_1").getChild("ten0_2");
		this.ten0_3 = root.getChild("body").getChild("ten0_0").getChild("ten0_1").getChild("ten0_2").getChild("ten0_3");
		this.ten1_0 = root.getChild("body").getChild("ten1_0");
		this.ten1_1 = root.getChild("body").getChild("ten1_0").getChild("ten1_1");
		this.ten1_2 = root.getChild("body").getChild("ten1_0").getChild("ten1_1").getChild("ten1_2");
		this.ten1_3 = root.getChild("body").getChild("ten1_0").getChild("ten1_1").getChild("ten1_2").getChild("ten1_3");
		this.ten2_0 = root.getChild("body").getChild("ten2_0");
		this.ten2_1 = root.getChild("body").getChild("ten2_0").getChild("ten2_1");
		this.ten2_2 = root.getChild("body").getChild("ten2_0").getChild("ten2_1").getChild("ten2_2");
		this.ten2_3 = root.getChild("body").getChild("ten2_0").getChild("ten2_1").getChild("ten2_2").getChild("ten2_3");
		this.ten3_0 = root.getChild("body").getChild("ten3_0");
		this.ten3_1 = root.getChild("body").getChild("ten3_0").getChild("ten3_1");
		this.ten3_2 = root.getChild("body").getChild("ten3_0").getChild("ten3_1").getChild("ten3_2");
		this.ten3_3 = root.getChild("body").getChild("ten3_0").getChild("ten3_1").getChild("ten3_2").getChild("ten3_3");
		this.ten4_0 = root.getChild("body").getChild("ten4_0");
		this.ten4_1 = root.getChild("body").getChild("ten4_0").getChild("ten4_1");
		this.ten4_2 = root.getChild("body").getChild("ten4_0").getChild("ten4_1").getChild("ten4_2");
		this.ten4_3 = root.getChild("body").getChild("ten4_0").getChild("ten4_1").getChild("ten4_2").getChild("ten4_3");
		this.ten5_0 = root.getChild("body").getChild("ten5_0");
		this.ten5_1 = root.getChild("body").getChild("ten5_0").getChild("ten5_1");
		this.ten5_2 = root.getChild("body").getChild("ten5_0").getChild("ten5_1").getChild("ten5_2");
		this.ten5_3 = root.getChild("body").getChild("ten5_0").getChild("ten5_1").getChild("ten5_2").getChild("ten5_3");
		this.ten6_0 = root.getChild("body").getChild("ten6_0");
		this.ten6_1 = root.getChild("body").getChild("ten6_0").getChild("ten6_1");
		this.ten6_2 = root.getChild("body").getChild("ten6_0").getChild("ten6_1").getChild("ten6_2");
		this.ten6_3 = root.getChild("body").getChild("ten6_0").getChild("ten6_1").getChild("ten6_2").getChild("ten6_3");
		this.ten7_0 = root.getChild("body").getChild("ten7_0");
		this.ten7_1 = root.getChild("body").getChild("ten7_0").getChild("ten7_1");
		this.ten7_2 = root.getChild("body").getChild("ten7_0").getChild("ten7_1").getChild("ten7_2");
		this.ten7_3 = root.getChild("body").getChild("ten7_0").getChild("ten7_1").getChild("ten7_2").getChild("ten7_3");
		this.arm0 = root.getChild("body").getChild("arm0");
		this.arm1 = root.getChild("body").getChild("arm0").getChild("arm1");
		this.arm2 = root.getChild("body").getChild("arm0").getChild("arm1").getChild("arm2");
	}

	/**
	 * Segments are chained by adding each to the previous PartDefinition, which is why
	 * intermediate definitions are kept in locals while the last part of each chain is not.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Pivot sits at y 20 and the boxes span y -12 to 2.4. Five 2.88-high slabs stack with
		// half-widths 6, 9.165, 10, 9.165, 6; each fits w² + d² = 100 for d = 8, 4, 0, so the
		// outline follows a circle of radius 10. A thin 20-wide rim closes the bottom, and three
		// 8/3-high slabs nest inside as a smaller core.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(76, 26).addBox(-6.0F, -12.0F, -6.0F, 12.0F, 2.88F, 12.0F)
				.texOffs(164, 0).addBox(-9.165152F, -9.12F, -9.165152F, 18.330303F, 2.88F, 18.330303F)
				.texOffs(0, 0).addBox(-10.0F, -6.24F, -10.0F, 20.0F, 2.88F, 20.0F)
				.texOffs(0, 26).addBox(-9.165152F, -3.36F, -9.165152F, 18.330303F, 2.88F, 18.330303F)
				.texOffs(128, 26).addBox(-6.0F, -0.48F, -6.0F, 12.0F, 2.88F, 12.0F)
				.texOffs(82, 0).addBox(-10.0F, -0.4F, -10.0F, 20.0F, 1.6F, 20.0F)
				.texOffs(0, 50).addBox(-3.8758512F, -9.2F, -3.8758512F, 7.7517023F, 2.6666667F, 7.7517023F)
				.texOffs(180, 26).addBox(-5.2F, -6.5333333F, -5.2F, 10.4F, 2.6666667F, 10.4F)
				.texOffs(34, 50).addBox(-3.8758512F, -3.8666666F, -3.8758512F, 7.7517023F, 2.6666667F, 7.7517023F)
				, PartPose.offsetAndRotation(0.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F));

		// Tentacle roots sit on a ring of radius 7.2 at y 0.8, one every 45 degrees from +x toward
		// +z, each tilted 0.15 rad within the vertical plane through the body's centre. Here on +x
		// that is all zRot -0.15; for ten1_0 at 45 degrees it splits into xRot 0.10606602 and zRot
		// -0.10606602, i.e. 0.15 times sin and cos of 45 degrees, and 5.091169 is 7.2 times cos
		// 45.
		PartDefinition ten0_0 = body.addOrReplaceChild("ten0_0", CubeListBuilder.create()
				.texOffs(136, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 4.8F, 1.8F)
				, PartPose.offsetAndRotation(7.2F, 0.8F, 0.0F, 0.0F, 0.0F, -0.15F));

		// Each next segment hangs from its parent at 4.5, which is 0.3 short of the parent's 4.8
		// length so joints overlap rather than gap, and adds a further 0.05 rad of tilt in the
		// same plane. Widths taper 1.8, 1.4, 1.0, 0.6 down the chain.
		PartDefinition ten0_1 = ten0_0.addOrReplaceChild("ten0_1", CubeListBuilder.create()
				.texOffs(206, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 4.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.0F, 0.0F, -0.05F));

		PartDefinition ten0_2 = ten0_1.addOrReplaceChild("ten0_2", CubeListBuilder.create()
				.texOffs(60, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.0F, 0.0F, -0.05F));

		// Added without a local because nothing hangs below the last segment.
		ten0_2.addOrReplaceChild("ten0_3", CubeListBuilder.create()
				.texOffs(66, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 4.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.0F, 0.0F, -0.05F));

		// Tentacle lengths cycle 4.8, 5.8, 6.8 by index (0, 3, 6 short; 1, 4, 7 middle; 2, 5
		// long), and each joint offset is that length minus 0.3.
		PartDefinition ten1_0 = body.addOrReplaceChild("ten1_0", CubeListBuilder.create()
				.texOffs(146, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 5.8F, 1.8F)
				, PartPose.offsetAndRotation(5.091169F, 0.8F, 5.091169F, 0.10606602F, 0.0F, -0.10606602F));

		PartDefinition ten1_1 = ten1_0.addOrReplaceChild("ten1_1", CubeListBuilder.create()
				.texOffs(214, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 5.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.03535534F, 0.0F, -0.03535534F));

		PartDefinition ten1_2 = ten1_1.addOrReplaceChild("ten1_2", CubeListBuilder.create()
				.texOffs(0, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 5.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.03535534F, 0.0F, -0.03535534F));

		ten1_2.addOrReplaceChild("ten1_3", CubeListBuilder.create()
				.texOffs(6, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 5.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.03535534F, 0.0F, -0.03535534F));

		// Tiny values such as 4.4087284E-16 and -9.184851E-18 are effectively zero, so this root
		// on +z tilts by xRot alone.
		PartDefinition ten2_0 = body.addOrReplaceChild("ten2_0", CubeListBuilder.create()
				.texOffs(86, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 6.8F, 1.8F)
				, PartPose.offsetAndRotation(4.4087284E-16F, 0.8F, 7.2F, 0.15F, 0.0F, -9.184851E-18F));

		PartDefinition ten2_1 = ten2_0.addOrReplaceChild("ten2_1", CubeListBuilder.create()
				.texOffs(106, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 6.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 6.5F, 0.0F, 0.05F, 0.0F, -3.061617E-18F));

		PartDefinition ten2_2 = ten2_1.addOrReplaceChild("ten2_2", CubeListBuilder.create()
				.texOffs(12, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 6.5F, 0.0F, 0.05F, 0.0F, -3.061617E-18F));

		ten2_2.addOrReplaceChild("ten2_3", CubeListBuilder.create()
				.texOffs(18, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 6.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 6.5F, 0.0F, 0.05F, 0.0F, -3.061617E-18F));

		PartDefinition ten3_0 = body.addOrReplaceChild("ten3_0", CubeListBuilder.create()
				.texOffs(156, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 4.8F, 1.8F)
				, PartPose.offsetAndRotation(-5.091169F, 0.8F, 5.091169F, 0.10606602F, 0.0F, 0.10606602F));

		PartDefinition ten3_1 = ten3_0.addOrReplaceChild("ten3_1", CubeListBuilder.create()
				.texOffs(222, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 4.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.03535534F, 0.0F, 0.03535534F));

		PartDefinition ten3_2 = ten3_1.addOrReplaceChild("ten3_2", CubeListBuilder.create()
				.texOffs(72, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.03535534F, 0.0F, 0.03535534F));

		ten3_2.addOrReplaceChild("ten3_3", CubeListBuilder.create()
				.texOffs(78, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 4.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.03535534F, 0.0F, 0.03535534F));

		PartDefinition ten4_0 = body.addOrReplaceChild("ten4_0", CubeListBuilder.create()
				.texOffs(166, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 5.8F, 1.8F)
				, PartPose.offsetAndRotation(-7.2F, 0.8F, 8.817457E-16F, 1.8369703E-17F, 0.0F, 0.15F));

		PartDefinition ten4_1 = ten4_0.addOrReplaceChild("ten4_1", CubeListBuilder.create()
				.texOffs(230, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 5.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 6.123234E-18F, 0.0F, 0.05F));

		PartDefinition ten4_2 = ten4_1.addOrReplaceChild("ten4_2", CubeListBuilder.create()
				.texOffs(24, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 5.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 6.123234E-18F, 0.0F, 0.05F));

		ten4_2.addOrReplaceChild("ten4_3", CubeListBuilder.create()
				.texOffs(30, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 5.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 6.123234E-18F, 0.0F, 0.05F));

		PartDefinition ten5_0 = body.addOrReplaceChild("ten5_0", CubeListBuilder.create()
				.texOffs(96, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 6.8F, 1.8F)
				, PartPose.offsetAndRotation(-5.091169F, 0.8F, -5.091169F, -0.10606602F, 0.0F, 0.10606602F));

		PartDefinition ten5_1 = ten5_0.addOrReplaceChild("ten5_1", CubeListBuilder.create()
				.texOffs(114, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 6.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 6.5F, 0.0F, -0.03535534F, 0.0F, 0.03535534F));

		PartDefinition ten5_2 = ten5_1.addOrReplaceChild("ten5_2", CubeListBuilder.create()
				.texOffs(36, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 6.5F, 0.0F, -0.03535534F, 0.0F, 0.03535534F));

		ten5_2.addOrReplaceChild("ten5_3", CubeListBuilder.create()
				.texOffs(42, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 6.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 6.5F, 0.0F, -0.03535534F, 0.0F, 0.03535534F));

		PartDefinition ten6_0 = body.addOrReplaceChild("ten6_0", CubeListBuilder.create()
				.texOffs(176, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 4.8F, 1.8F)
				, PartPose.offsetAndRotation(-1.3226185E-15F, 0.8F, -7.2F, -0.15F, 0.0F, 2.7554553E-17F));

		PartDefinition ten6_1 = ten6_0.addOrReplaceChild("ten6_1", CubeListBuilder.create()
				.texOffs(238, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 4.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, -0.05F, 0.0F, 9.184851E-18F));

		PartDefinition ten6_2 = ten6_1.addOrReplaceChild("ten6_2", CubeListBuilder.create()
				.texOffs(84, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, -0.05F, 0.0F, 9.184851E-18F));

		ten6_2.addOrReplaceChild("ten6_3", CubeListBuilder.create()
				.texOffs(90, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 4.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, -0.05F, 0.0F, 9.184851E-18F));

		PartDefinition ten7_0 = body.addOrReplaceChild("ten7_0", CubeListBuilder.create()
				.texOffs(186, 50).addBox(-0.9F, 0.0F, -0.9F, 1.8F, 5.8F, 1.8F)
				, PartPose.offsetAndRotation(5.091169F, 0.8F, -5.091169F, -0.10606602F, 0.0F, -0.10606602F));

		PartDefinition ten7_1 = ten7_0.addOrReplaceChild("ten7_1", CubeListBuilder.create()
				.texOffs(246, 50).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 5.8F, 1.4F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, -0.03535534F, 0.0F, -0.03535534F));

		PartDefinition ten7_2 = ten7_1.addOrReplaceChild("ten7_2", CubeListBuilder.create()
				.texOffs(48, 64).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 5.8F, 1.0F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, -0.03535534F, 0.0F, -0.03535534F));

		ten7_2.addOrReplaceChild("ten7_3", CubeListBuilder.create()
				.texOffs(54, 64).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 5.8F, 0.6F)
				, PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, -0.03535534F, 0.0F, -0.03535534F));

		// The arm hangs straight down from the bell's centre; its 4.6666665 joint offset is 0.3
		// short of the 4.9666667 box length, like the tentacle joints, with widths 3.6, 2.6, 1.6.
		PartDefinition arm0 = body.addOrReplaceChild("arm0", CubeListBuilder.create()
				.texOffs(68, 50).addBox(-1.8F, 0.0F, -1.8F, 3.6F, 4.9666667F, 3.6F)
				, PartPose.offsetAndRotation(0.0F, 0.8F, 0.0F, 0.0F, 0.0F, 0.0F));

		PartDefinition arm1 = arm0.addOrReplaceChild("arm1", CubeListBuilder.create()
				.texOffs(122, 50).addBox(-1.3F, 0.0F, -1.3F, 2.6F, 4.9666667F, 2.6F)
				, PartPose.offsetAndRotation(0.0F, 4.6666665F, 0.0F, 0.0F, 0.0F, 0.0F));

		arm1.addOrReplaceChild("arm2", CubeListBuilder.create()
				.texOffs(196, 50).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 4.9666667F, 1.6F)
				, PartPose.offsetAndRotation(0.0F, 4.6666665F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Every texOffs coordinate above is interpreted against this 256 by 128 texture size.
		return LayerDefinition.create(meshdefinition, 256, 128);
	}

	@Override
	public void setupAnim(CreatureRenderer.State state) {
		// The body and tentacle changes below use += on the pose the parts hold after this call,
		// so they assume each call starts from the rest pose; applying them twice without a reset
		// would double every offset.
		super.setupAnim(state);
		// Halving the root scales the whole tree, so a body offset of 2.4 model units shows as 1.2
		// and the 7.2 tentacle ring renders at 3.6.
		this.root().zScale = 0.5f;
		this.root().yScale = 0.5f;
		this.root().xScale = 0.5f;

		float age = state.ageInTicks;
		// pulse runs from -1 to 1 with a period of 2π / 0.12, about 52 ticks.
		float pulse = Mth.sin(age * 0.12f);
		// breath ranges 0.94 to 1.06; only x and z are scaled, so the bell widens and narrows
		// without changing height, and because body is the parent the tentacle ring widens with
		// it.
		float breath = 1.0f + pulse * 0.06f;
		// Moves body.y up to 2.4 model units either way, in phase with breath, so the bell is
		// widest at the moment body.y is largest.
		body.y += pulse * 1.2f * 2.0f;
		body.xScale = breath;
		body.zScale = breath;

		// t repeats pulse's argument, so subtracting 1 below makes the root swing lag the pulse by
		// 1 radian, about 8.3 ticks at this rate.
		float t = age * 0.12f;
		float bend = 0.12f;
		// Every root gets the same X-axis swing of at most 0.12 rad, so its effect depends on
		// placement: at ten2_0 and ten6_0 it tilts within the radial plane, while at ten0_0 and
		// ten4_0 it swings sideways across it. At age 0 each root gains sin(-1) × 0.12 ≈ -0.101.
		ten0_0.xRot += Mth.sin(t - 1.0f) * bend;
		// Second segments swing on Z at rate 0.1, a period of about 63 ticks, with phase equal to
		// the tentacle index in radians, so neighbouring tentacles are one radian apart; at age 0
		// ten3_1 gains sin(3) × 0.12 ≈ 0.017. Segments _2 and _3 are not changed here and follow
		// these.
		ten0_1.zRot += Mth.sin(age * 0.1f + 0.0f) * bend;
		ten1_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten1_1.zRot += Mth.sin(age * 0.1f + 1.0f) * bend;
		ten2_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten2_1.zRot += Mth.sin(age * 0.1f + 2.0f) * bend;
		ten3_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten3_1.zRot += Mth.sin(age * 0.1f + 3.0f) * bend;
		ten4_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten4_1.zRot += Mth.sin(age * 0.1f + 4.0f) * bend;
		ten5_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten5_1.zRot += Mth.sin(age * 0.1f + 5.0f) * bend;
		ten6_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten6_1.zRot += Mth.sin(age * 0.1f + 6.0f) * bend;
		ten7_0.xRot += Mth.sin(t - 1.0f) * bend;
		ten7_1.zRot += Mth.sin(age * 0.1f + 7.0f) * bend;
	}
}
