/*
 * Defines and animates a translucent model for a winged creature on a 128 by 128 texture.
 * createBodyLayer builds a tree of named parts: a body holding a head, two wings, two legs and
 * three tail streamers, with three crests on the head and five shards on each wing. The
 * constructor looks up those same names once. setupAnim then poses the parts each frame from the
 * renderer state: it scales the model, flaps the wings, bobs the body, turns the head and sways
 * the middle streamer.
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
 * The state type supplies the age, flying flag and yaw and pitch that setupAnim reads.
 */
public class HeartwingModel extends EntityModel<CreatureRenderer.State> {

	/**
	 * These hold each named part, cached so that setupAnim can move parts without a name lookup
	 * every frame.
	 */
	final ModelPart body, head, wingL, legL, shard0L, shard1L, shard2L, shard3L, shard4L;
	final ModelPart crest0, crest1, crest2, streamer0, streamer1, streamer2, wingR, legR;
	final ModelPart shard0R, shard1R, shard2R, shard3R, shard4R;

	/**
	 * The root must be baked from createBodyLayer's layer, since every path below has to match a
	 * name defined there or the lookup fails.
	 */
	public HeartwingModel(ModelPart root) {
		// The translucent render type lets the texture's alpha show through the thin wing and tail
		// boxes.
		super(root, RenderTypes::entityTranslucent);
		this.body = root.getChild("body");
		this.head = root.getChild("body").getChild("head");
		this.wingL = root.getChild("body").getChild("wingL");
		this.legL = root.getChild("body").getChild("legL");
		this.shard0L = root.getChild("body").getChild("wingL").getChild("shard0L");
		this.shard1L = root.getChild("body").getChild("wingL").getChild("shard1L");
		this.shard2L = root.getChild("body").getChild("wingL").getChild("shard2L");
		this.shard3L = root.getChild("body").getChild("wingL").getChild("shard3L");
		this.shard4L = root.getChild("body").getChild("wingL").getChild("shard4L");
		this.crest0 = root.getChild("body").getChild("head").getChild("crest0");
		this.crest1 = root.getChild("body").getChild("head").getChild("crest1");
		this.crest2 = root.getChild("body").getChild("head").getChild("crest2");
		this.streamer0 = root.getChild("body").getChild("streamer0");
		this.streamer1 = root.getChild("body").getChild("streamer1");
		this.streamer2 = root.getChild("body").getChild("streamer2");
		this.wingR = root.getChild("body").getChild("wingR");
		this.legR = root.getChild("body").getChild("legR");
		this.shard0R = root.getChild("body").getChild("wingR").getChild("shard0R");
		this.shard1R = root.getChild("body").getChild("wingR").getChild("shard1R");
		this.shard2R = root.getChild("body").getChild("wingR").getChild("shard2R");
		this.shard3R = root.getChild("body").getChild("wingR").getChild("shard3R");
		this.shard4R = root.getChild("body").getChild("wingR").getChild("shard4R");
	}

	/**
	 * Child poses are relative to their parent, so moving the body carries every other part, and
	 * rotating a wing carries its shards.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The body sits 34 units down and is pitched -0.2 rad; its boxes step from a narrow front
		// through the widest middle box to a narrow back.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 72).addBox(-2.28F, -2.4F, -6.8F, 4.56F, 4.8F, 2.72F).texOffs(80, 48).addBox(-3.4827576F, -3.6660604F, -4.08F, 6.965515F, 7.332121F, 2.72F).texOffs(56, 48).addBox(-3.8F, -4.0F, -1.36F, 7.6F, 8.0F, 2.72F).texOffs(102, 48).addBox(-3.4827576F, -3.6660604F, 1.36F, 6.965515F, 7.332121F, 2.72F).texOffs(18, 72).addBox(-2.28F, -2.4F, 4.08F, 4.56F, 4.8F, 2.72F).texOffs(24, 82).addBox(-1.6F, 0.4F, -6.4F, 3.2F, 3.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 34.0F, 0.0F, -0.2F, 0.0F, 0.0F));
		// The head's +0.2 rad pitch cancels the body's -0.2 rad, so in the rest pose the head
		// points level.
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(36, 72).addBox(-1.9843135F, -4.8F, -3.7166011F, 3.968627F, 1.4F, 4.233202F).texOffs(68, 62).addBox(-2.9047375F, -3.4F, -4.6983867F, 5.809475F, 1.4F, 6.1967735F).texOffs(96, 62).addBox(-2.9047375F, -2.0F, -4.6983867F, 5.809475F, 1.4F, 6.1967735F).texOffs(56, 72).addBox(-1.9843135F, -0.6F, -3.7166011F, 3.968627F, 1.4F, 4.233202F).texOffs(12, 82).addBox(-0.7F, -2.0F, -6.8F, 1.4F, 1.2F, 2.8F).texOffs(54, 82).addBox(-3.1F, -2.8F, -2.8F, 0.6F, 1.4F, 1.4F).texOffs(60, 82).addBox(2.5F, -2.8F, -2.8F, 0.6F, 1.4F, 1.4F), PartPose.offsetAndRotation(0.0F, -2.8F, -6.0F, 0.2F, 0.0F, 0.0F));
		PartDefinition wingL = body.addOrReplaceChild("wingL", CubeListBuilder.create().texOffs(0, 62).addBox(0.0F, -0.5F, -3.2F, 8.8F, 1.0F, 6.8F), PartPose.offsetAndRotation(3.2F, -1.8F, -1.6F, 0.0F, 0.0F, 0.0F));
		body.addOrReplaceChild("legL", CubeListBuilder.create().texOffs(0, 82).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.2F, 0.8F).texOffs(34, 82).addBox(-0.8F, 4.8F, -1.8F, 1.6F, 0.6F, 2.4F), PartPose.offsetAndRotation(1.4F, 3.4F, 0.6F, 0.2F, 0.0F, 0.0F));
		// All five left shards share one pivot near the wing tip at x 7.6 and fan out by yaw
		// -0.55, -0.275, 0, 0.275 and 0.55 rad; the outer, more angled ones are slightly shorter.
		wingL.addOrReplaceChild("shard0L", CubeListBuilder.create().texOffs(0, 20).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.401816F), PartPose.offsetAndRotation(7.6F, 0.0F, 0.0F, 0.0F, -0.55F, 0.0F));
		wingL.addOrReplaceChild("shard1L", CubeListBuilder.create().texOffs(28, 20).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.698548F), PartPose.offsetAndRotation(7.6F, 0.0F, 0.0F, 0.0F, -0.275F, 0.0F));
		wingL.addOrReplaceChild("shard2L", CubeListBuilder.create().texOffs(56, 20).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.8F), PartPose.offsetAndRotation(7.6F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		wingL.addOrReplaceChild("shard3L", CubeListBuilder.create().texOffs(84, 20).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.698548F), PartPose.offsetAndRotation(7.6F, 0.0F, 0.0F, 0.0F, 0.275F, 0.0F));
		wingL.addOrReplaceChild("shard4L", CubeListBuilder.create().texOffs(0, 34).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.401816F), PartPose.offsetAndRotation(7.6F, 0.0F, 0.0F, 0.0F, 0.55F, 0.0F));
		// The three crests share one origin, are pitched -1.4 rad and fan by yaw -0.3, 0 and 0.3.
		head.addOrReplaceChild("crest0", CubeListBuilder.create().texOffs(76, 72).addBox(-0.5F, -0.4F, 0.0F, 1.0F, 0.8F, 5.1419373F), PartPose.offsetAndRotation(0.0F, -4.4F, -0.4F, -1.4F, -0.3F, 0.0F));
		head.addOrReplaceChild("crest1", CubeListBuilder.create().texOffs(92, 72).addBox(-0.5F, -0.4F, 0.0F, 1.0F, 0.8F, 5.2F), PartPose.offsetAndRotation(0.0F, -4.4F, -0.4F, -1.4F, 0.0F, 0.0F));
		head.addOrReplaceChild("crest2", CubeListBuilder.create().texOffs(108, 72).addBox(-0.5F, -0.4F, 0.0F, 1.0F, 0.8F, 5.1419373F), PartPose.offsetAndRotation(0.0F, -4.4F, -0.4F, -1.4F, 0.3F, 0.0F));
		// The streamers hang from the back of the body at z 6, are pitched down by 0.25 and fan by
		// yaw -0.175, 0 and 0.175.
		body.addOrReplaceChild("streamer0", CubeListBuilder.create().texOffs(0, 0).addBox(-0.8F, -0.3F, 0.0F, 1.6F, 0.6F, 15.938906F), PartPose.offsetAndRotation(0.0F, -0.8F, 6.0F, 0.25F, -0.175F, 0.0F));
		body.addOrReplaceChild("streamer1", CubeListBuilder.create().texOffs(38, 0).addBox(-0.8F, -0.3F, 0.0F, 1.6F, 0.6F, 16.0F), PartPose.offsetAndRotation(0.0F, -0.8F, 6.0F, 0.25F, 0.0F, 0.0F));
		body.addOrReplaceChild("streamer2", CubeListBuilder.create().texOffs(76, 0).addBox(-0.8F, -0.3F, 0.0F, 1.6F, 0.6F, 15.938906F), PartPose.offsetAndRotation(0.0F, -0.8F, 6.0F, 0.25F, 0.175F, 0.0F));
		PartDefinition wingR = body.addOrReplaceChild("wingR", CubeListBuilder.create().texOffs(34, 62).addBox(-8.8F, -0.5F, -3.2F, 8.8F, 1.0F, 6.8F), PartPose.offsetAndRotation(-3.2F, -1.8F, -1.6F, 0.0F, 0.0F, 0.0F));
		body.addOrReplaceChild("legR", CubeListBuilder.create().texOffs(6, 82).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 5.2F, 0.8F).texOffs(44, 82).addBox(-0.8F, 4.8F, -1.8F, 1.6F, 0.6F, 2.4F), PartPose.offsetAndRotation(-1.4F, 3.4F, 0.6F, 0.2F, 0.0F, 0.0F));
		// The right shards mirror the left ones, with x and yaw negated.
		wingR.addOrReplaceChild("shard0R", CubeListBuilder.create().texOffs(28, 34).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.401816F), PartPose.offsetAndRotation(-7.6F, 0.0F, 0.0F, 0.0F, 0.55F, 0.0F));
		wingR.addOrReplaceChild("shard1R", CubeListBuilder.create().texOffs(56, 34).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.698548F), PartPose.offsetAndRotation(-7.6F, 0.0F, 0.0F, 0.0F, 0.275F, 0.0F));
		wingR.addOrReplaceChild("shard2R", CubeListBuilder.create().texOffs(84, 34).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.8F), PartPose.offsetAndRotation(-7.6F, 0.0F, 0.0F, 0.0F, -0.0F, 0.0F));
		wingR.addOrReplaceChild("shard3R", CubeListBuilder.create().texOffs(0, 48).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.698548F), PartPose.offsetAndRotation(-7.6F, 0.0F, 0.0F, 0.0F, -0.275F, 0.0F));
		wingR.addOrReplaceChild("shard4R", CubeListBuilder.create().texOffs(28, 48).addBox(-1.1F, -0.5F, 0.0F, 2.2F, 1.0F, 10.401816F), PartPose.offsetAndRotation(-7.6F, 0.0F, 0.0F, 0.0F, -0.55F, 0.0F));
		// Every texOffs above must fit inside this 128 by 128 texture size.
		return LayerDefinition.create(mesh, 128, 128);
	}

	@Override
	public void setupAnim(CreatureRenderer.State state) {
		// The parent call resets the parts to their rest poses, so the += and -= offsets below
		// apply on top of the rest pose each frame and do not pile up.
		super.setupAnim(state);

		// Render the whole model at half size.
		this.root().zScale = 0.5f;
		this.root().yScale = 0.5f;
		this.root().xScale = 0.5f;
		float ageInTicks = state.ageInTicks;

		// The flap cycle lasts about 3.93 ticks (2π/1.6). Its amplitude is 1 rad when flying and
		// 0.15 when grounded; at ageInTicks 1 it is sin(1.6), about 1.0, times that amplitude.
		float flap = Mth.sin(ageInTicks * 1.6F) * (state.flying ? 1F : 0.15F);

		// The two wings get opposite signs so they stay mirror images. The whole sum is
		// subtracted, so a grounded wing also gets a fixed 0.9 offset: with flap at its 0.15 peak,
		// wingL's zRot becomes -(0.15 + 0.9) = -1.05 rad.
		wingL.zRot -= flap * (1F) + (state.flying ? 0 : 0.9F);
		wingR.zRot += flap * (1F) + (state.flying ? 0 : 0.9F);

		// The body bobs only while flying, by flap times 1.6, which spans -1.6 to 1.6 units.
		body.y += (state.flying ? flap * 0.8F : 0) * 2F;

		// DEG_TO_RAD is π/180, converting degrees to radians. The head follows 80% of yaw and 60%
		// of pitch.
		head.yRot += (state.yRot * Mth.DEG_TO_RAD) * 0.8F;
		head.xRot += (state.xRot * Mth.DEG_TO_RAD) * 0.6F;

		// Only the middle streamer sways, by up to 0.15 rad over about 21 ticks (2π/0.3), and it
		// does so whether or not the creature is flying.
		streamer1.xRot += Mth.sin(ageInTicks * 0.3F) * 0.15F;
	}
}
