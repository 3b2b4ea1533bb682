/*
 * Builds a small squirrel-like creature mesh and animates it from CreatureRenderer.State. Every
 * other part descends from body: a head with two ears, two front limbs, two hind legs, and a
 * five-segment tail chain in which each segment hangs off the one before it. The constructor
 * resolves the parts by the names createBodyLayer gives them. setupAnim halves the model's scale,
 * drives all limbs from one shared hop wave, bobs the body, waves the tail and turns the head.
 */
package com.fentevo.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

public class HlvenSquirrelModel extends EntityModel<CreatureRenderer.State> {
    final ModelPart body;
    final ModelPart head;
    final ModelPart earL;
    final ModelPart armL;
    final ModelPart legBL;
    /**
     * The tail segments form a chain, so a rotation on one segment carries through every segment
     * after it.
     */
    final ModelPart tail0;
    final ModelPart tail1;
    final ModelPart tail2;
    final ModelPart tail3;
    final ModelPart tail4;
    final ModelPart earR;
    final ModelPart armR;
    final ModelPart legBR;

    /**
     * Each path must exist in the tree from createBodyLayer, or getChild throws. Names here and
     * there must be kept in step.
     */
    public HlvenSquirrelModel(net.minecraft.client.model.geom.ModelPart root) {
        super(root, RenderTypes::entityTranslucent);

        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.earL = root.getChild("body").getChild("head").getChild("earL");
        this.armL = root.getChild("body").getChild("armL");
        this.legBL = root.getChild("body").getChild("legBL");
        this.tail0 = root.getChild("body").getChild("tail0");
        this.tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        this.tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        this.tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        this.tail4 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4");
        this.earR = root.getChild("body").getChild("head").getChild("earR");
        this.armR = root.getChild("body").getChild("armR");
        this.legBR = root.getChild("body").getChild("legBR");
    }

    public static net.minecraft.client.model.geom.builders.LayerDefinition createBodyLayer() {
        net.minecraft.client.model.geom.builders.MeshDefinition mesh = new net.minecraft.client.model.geom.builders.MeshDefinition();
        net.minecraft.client.model.geom.builders.PartDefinition root = mesh.getRoot();

        // The body is made of slabs stacked along z. Five outer slabs, each 2.4 deep, run
        // continuously from -6 to 6, with widths narrow-wide-widest-wide-narrow for a rounded
        // profile. Four lower slabs, each 2.3 deep, run from -5.2 to 4.0. The root is halved in
        // setupAnim and that scale applies to this offset too, so y 39.2 ends up at 19.6.
        net.minecraft.client.model.geom.builders.PartDefinition body = root.addOrReplaceChild("body",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create()
                        .texOffs(18, 38).addBox(-2.28f, -2.28f, -6f, 4.56f, 4.56f, 2.4f)
                        .texOffs(80, 14).addBox(-3.4827576f, -3.4827576f, -3.6f, 6.965515f, 6.965515f, 2.4f)
                        .texOffs(102, 14).addBox(-3.8f, -3.8f, -1.2f, 7.6f, 7.6f, 2.4f)
                        .texOffs(0, 26).addBox(-3.4827576f, -3.4827576f, 1.2f, 6.965515f, 6.965515f, 2.4f)
                        .texOffs(34, 38).addBox(-2.28f, -2.28f, 3.6f, 4.56f, 4.56f, 2.4f)
                        .texOffs(16, 48).addBox(-1.7197384f, 0.012549213f, -5.2f, 3.4394767f, 3.1749015f, 2.3f)
                        .texOffs(106, 26).addBox(-2.5174391f, -0.72379f, -2.9f, 5.0348783f, 4.64758f, 2.3f)
                        .texOffs(0, 38).addBox(-2.5174391f, -0.72379f, -0.6f, 5.0348783f, 4.64758f, 2.3f)
                        .texOffs(30, 48).addBox(-1.7197384f, 0.012549213f, 1.7f, 3.4394767f, 3.1749015f, 2.3f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, 39.2f, 0.8f, -0.25f, 0f, 0f));

        // The body is pitched -0.25 and the head +0.25, so the head's net pitch is 0. Four
        // 1.6-thick slabs stack from y -6 to 0.4 in a narrow-wide-wide-narrow pattern, with
        // mirrored side boxes at x ±2.9 to ±3.5.
        net.minecraft.client.model.geom.builders.PartDefinition head = body.addOrReplaceChild("head",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create()
                        .texOffs(22, 26).addBox(-2.2488887f, -6f, -4.381176f, 4.4977775f, 1.6f, 4.7623525f)
                        .texOffs(92, 0).addBox(-3.2920358f, -4.4f, -5.485685f, 6.5840716f, 1.6f, 6.97137f)
                        .texOffs(0, 14).addBox(-3.2920358f, -2.8f, -5.485685f, 6.5840716f, 1.6f, 6.97137f)
                        .texOffs(44, 26).addBox(-2.2488887f, -1.2f, -4.381176f, 4.4977775f, 1.6f, 4.7623525f)
                        .texOffs(44, 48).addBox(-1.8f, -2f, -6.4f, 3.6f, 2.6f, 2.4f)
                        .texOffs(118, 48).addBox(-0.7f, -2.5f, -6.9f, 1.4f, 1f, 0.6f)
                        .texOffs(102, 48).addBox(-3.5f, -4f, -3.8f, 0.6f, 1.6f, 1.6f)
                        .texOffs(110, 48).addBox(2.9f, -4f, -3.8f, 0.6f, 1.6f, 1.6f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, -2f, -5.6f, 0.25f, 0f, 0f));

        // The ears are mirrored at x ±2 and rolled ±0.3 in opposite directions, so both lean
        // outward.
        head.addOrReplaceChild("earL",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(86, 48).addBox(-0.8f, -2.8f, -0.6f, 1.8f, 3f, 1.2f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(2f, -5.8f, -1.2f, 0f, 0f, -0.3f));

        body.addOrReplaceChild("armL",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(50, 38).addBox(-0.9f, 0f, -0.9f, 1.8f, 5.2f, 1.8f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(2.4f, 2f, -4f, -0.5f, 0f, 0f));

        // Three 1.867-thick slabs stack from -1.2 to 4.4, with the middle one widest. The foot box
        // reaches forward to z -3.2.
        body.addOrReplaceChild("legBL",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create()
                        .texOffs(70, 38).addBox(-1.3416408f, -1.2f, -1.9379256f, 2.6832817f, 1.8666667f, 3.8758512f)
                        .texOffs(66, 26).addBox(-1.8f, 0.6666667f, -2.6f, 3.6f, 1.8666667f, 5.2f)
                        .texOffs(86, 38).addBox(-1.3416408f, 2.5333333f, -1.9379256f, 2.6832817f, 1.8666667f, 3.8758512f)
                        .texOffs(58, 48).addBox(-0.9f, 3.8f, -3.2f, 1.8f, 1.2f, 4f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(2.6f, 1.2f, 3.2f, 0.25f, 0f, 0f));

        // tail0 is pitched 1.75 rad at the rear of the body. Each later segment adds another 0.5,
        // so tail4 sits 3.75 rad from the body's axis. Boxes are 4.1 tall but each next pivot is
        // at 3.8, so neighbours overlap by 0.3. Widths grow from 5.2 to 7.6 toward the tip.
        net.minecraft.client.model.geom.builders.PartDefinition tail0 = body.addOrReplaceChild("tail0",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(56, 14).addBox(-2.6f, 0f, -2.6f, 5.2f, 4.1f, 5.2f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, -0.8f, 5.6f, 1.75f, 0f, 0f));

        net.minecraft.client.model.geom.builders.PartDefinition tail1 = tail0.addOrReplaceChild("tail1",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(30, 14).addBox(-2.9f, 0f, -2.9f, 5.8f, 4.1f, 5.8f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, 3.8f, 0f, 0.5f, 0f, 0f));

        net.minecraft.client.model.geom.builders.PartDefinition tail2 = tail1.addOrReplaceChild("tail2",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(64, 0).addBox(-3.2f, 0f, -3.2f, 6.4f, 4.1f, 6.4f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, 3.8f, 0f, 0.5f, 0f, 0f));

        net.minecraft.client.model.geom.builders.PartDefinition tail3 = tail2.addOrReplaceChild("tail3",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(34, 0).addBox(-3.5f, 0f, -3.5f, 7f, 4.1f, 7f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, 3.8f, 0f, 0.5f, 0f, 0f));

        tail3.addOrReplaceChild("tail4",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(0, 0).addBox(-3.8f, 0f, -3.8f, 7.6f, 4.1f, 7.6f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(0f, 3.8f, 0f, 0.5f, 0f, 0f));

        head.addOrReplaceChild("earR",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(94, 48).addBox(-1f, -2.8f, -0.6f, 1.8f, 3f, 1.2f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(-2f, -5.8f, -1.2f, 0f, 0f, 0.3f));

        body.addOrReplaceChild("armR",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create().texOffs(60, 38).addBox(-0.9f, 0f, -0.9f, 1.8f, 5.2f, 1.8f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(-2.4f, 2f, -4f, -0.5f, 0f, 0f));

        body.addOrReplaceChild("legBR",
                net.minecraft.client.model.geom.builders.CubeListBuilder.create()
                        .texOffs(102, 38).addBox(-1.3416408f, -1.2f, -1.9379256f, 2.6832817f, 1.8666667f, 3.8758512f)
                        .texOffs(86, 26).addBox(-1.8f, 0.6666667f, -2.6f, 3.6f, 1.8666667f, 5.2f)
                        .texOffs(0, 48).addBox(-1.3416408f, 2.5333333f, -1.9379256f, 2.6832817f, 1.8666667f, 3.8758512f)
                        .texOffs(72, 48).addBox(-0.9f, 3.8f, -3.2f, 1.8f, 1.2f, 4f),
                net.minecraft.client.model.geom.PartPose.offsetAndRotation(-2.6f, 1.2f, 3.2f, 0.25f, 0f, 0f));

        // The texture is 128 by 64, and every texOffs region above must fit inside it.
        return net.minecraft.client.model.geom.builders.LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State s) {
        // The += steps below add onto whatever pose super.setupAnim leaves.
        super.setupAnim(s);
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        float t = s.ageInTicks, pos = s.walkAnimationPos, spd = Math.min(1f, s.walkAnimationSpeed);
        // One wave drives all four limbs, so both hind legs move together and the arms move
        // against them. At pos 0 and spd 1, b is 1: legs gain 0.9 rad and arms lose 0.7.
        float b = Mth.cos(pos * 1.1F) * spd;

        this.legBL.xRot += b * 0.9F;
        this.legBR.xRot += b * 0.9F;
        this.armL.xRot -= b * 0.7F;
        this.armR.xRot -= b * 0.7F;
        // Lowering y raises the body in model space. abs(sin) gives two hops per cycle, peaking at
        // 1.2·2 = 2.4 units at full speed and reaching 0 when still. The body's children rise with
        // it.
        this.body.y -= Math.abs(Mth.sin(pos * 1.1F)) * 1.2F * spd * 2f;
        // tail0 and tail2 share one period, with tail2 lagging by 1 rad. tail2 is a descendant of
        // tail0, so its swing stacks on top and the tail moves in a wave.
        this.tail0.xRot += Mth.sin(t * 0.25F) * 0.12F;
        this.tail2.xRot += Mth.sin(t * 0.25F - 1f) * 0.1F;
        // Unlike the humanoid model, yaw is added here, not assigned. Look angles are converted
        // from degrees and damped to 80% for yaw and 60% for pitch.
        this.head.yRot += s.yRot * ((float) Math.PI / 180F) * 0.8F;
        this.head.xRot += s.xRot * ((float) Math.PI / 180F) * 0.6F;
    }
}
