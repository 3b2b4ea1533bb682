/*
 * Builds and animates a flat winged creature with a tapering segmented body, horns, eyes and a
 * cross mark, three-joint wings on each side and a four-segment tail, drawn at half scale.
 * createBodyLayer defines the tree and rest poses on a 256×64 texture, the constructor fetches
 * each part by the same names, and setupAnim drives the wing beat, a body bob and a tail sway from
 * age in ticks alone.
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
 * Wing-ray model for Indigo-Ray: a segmented body with horns, eyes and a mark,
 * two jointed wings and a four-segment tail.
 */
public class IndigoRayModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Wing and tail segments are nested, so rotating an inner segment carries all the outer ones
     * with it.
     */
    final ModelPart body;
    final ModelPart hornL;
    final ModelPart wingL;
    final ModelPart wingTipL;
    final ModelPart tipL;
    final ModelPart eyeL;
    final ModelPart tail0;
    final ModelPart tail1;
    final ModelPart tail2;
    final ModelPart tail3;
    final ModelPart mark;
    final ModelPart hornR;
    final ModelPart wingR;
    final ModelPart wingTipR;
    final ModelPart tipR;
    final ModelPart eyeR;

    /**
     * Lookup paths must mirror the nesting in createBodyLayer, or getChild fails when the model is
     * built.
     */
    public IndigoRayModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.hornL = root.getChild("body").getChild("hornL");
        this.wingL = root.getChild("body").getChild("wingL");
        this.wingTipL = root.getChild("body").getChild("wingL").getChild("wingTipL");
        this.tipL = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("tipL");
        this.eyeL = root.getChild("body").getChild("eyeL");
        this.tail0 = root.getChild("body").getChild("tail0");
        this.tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        this.tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        this.tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        this.mark = root.getChild("body").getChild("mark");
        this.hornR = root.getChild("body").getChild("hornR");
        this.wingR = root.getChild("body").getChild("wingR");
        this.wingTipR = root.getChild("body").getChild("wingR").getChild("wingTipR");
        this.tipR = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("tipR");
        this.eyeR = root.getChild("body").getChild("eyeR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Five boxes tile the body along z from -12 to 12 in 4.8-unit steps, widest in the middle
        // (8.16, 12.46, 13.6, 12.46, 8.16), and three slabs below y 0 cover z -10 to 10 in thirds.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(182, 20).addBox(-4.08F, -1.92F, -12.0F, 8.16F, 3.84F, 4.8F)
                        .texOffs(0, 20).addBox(-6.232303F, -2.9328485F, -7.2F, 12.464606F, 5.865697F, 4.8F)
                        .texOffs(192, 0).addBox(-6.8F, -3.2F, -2.4F, 13.6F, 6.4F, 4.8F)
                        .texOffs(38, 20).addBox(-6.232303F, -2.9328485F, 2.4F, 12.464606F, 5.865697F, 4.8F)
                        .texOffs(210, 20).addBox(-4.08F, -1.92F, 7.2F, 8.16F, 3.84F, 4.8F)
                        .texOffs(114, 20).addBox(-4.1739936F, 0.4074304F, -10.0F, 8.347987F, 2.3851392F, 6.6666665F)
                        .texOffs(76, 20).addBox(-5.6F, 0.0F, -3.3333333F, 11.2F, 3.2F, 6.6666665F)
                        .texOffs(148, 20).addBox(-4.1739936F, 0.4074304F, 3.3333333F, 8.347987F, 2.3851392F, 6.6666665F),
                PartPose.offsetAndRotation(0.0F, 36.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("hornL",
                CubeListBuilder.create()
                        .texOffs(26, 34).addBox(-1.0F, -0.8F, -5.6F, 2.0F, 1.6F, 6.0F),
                PartPose.offsetAndRotation(3.2F, 0.0F, -10.8F, 0.0F, -0.25F, 0.0F));

        // The wing boxes extend outward in +x from a pivot at the body's edge, so a zRot on the
        // pivot raises or lowers the whole span; wingR mirrors this with boxes along -x.
        PartDefinition wingL = body.addOrReplaceChild("wingL",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(0.0F, -0.8F, -8.8F, 10.0F, 1.6F, 16.0F)
                        .texOffs(136, 34).addBox(1.2F, -1.0F, -2.0F, 7.6F, 0.4F, 3.6F),
                PartPose.offsetAndRotation(5.6F, -0.4F, -0.8F, 0.0F, 0.0F, 0.0F));

        // The offset of 10 equals the wing's width, so this second joint sits at the outer edge;
        // tipL then hangs at 8.8 on this 9.2-wide panel, swept 0.4 rad.
        PartDefinition wingTipL = wingL.addOrReplaceChild("wingTipL",
                CubeListBuilder.create()
                        .texOffs(108, 0).addBox(0.0F, -0.6F, -5.2F, 9.2F, 1.2F, 10.4F)
                        .texOffs(204, 34).addBox(0.0F, -0.8F, -2.8F, 8.0F, 0.4F, 1.2F),
                PartPose.offsetAndRotation(10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        wingTipL.addOrReplaceChild("tipL",
                CubeListBuilder.create().texOffs(92, 34).addBox(0.0F, -0.4F, -2.0F, 5.2F, 0.8F, 4.0F),
                PartPose.offsetAndRotation(8.8F, 0.0F, -1.2F, 0.0F, -0.4F, 0.0F));

        body.addOrReplaceChild("eyeL",
                CubeListBuilder.create().texOffs(188, 34).addBox(0.0F, -0.8F, -0.8F, 1.2F, 1.6F, 1.6F),
                PartPose.offsetAndRotation(4.8F, -1.6F, -8.8F, 0.0F, 0.0F, 0.0F));

        // An xRot of about π/2 turns the segment's +y length to point along +z, so the tail trails
        // straight back from z 11.6, just inside the body's rear at 12.
        PartDefinition tail0 = body.addOrReplaceChild("tail0",
                CubeListBuilder.create().texOffs(62, 34).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 5.8F, 1.6F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 11.6F, 1.5708F, 0.0F, 0.0F));

        // Each segment starts 5.5 along its 5.8-long parent, so neighbours overlap by 0.3; width
        // shrinks from 1.6 to 0.6 in thirds, and each joint adds another 0.06 rad of bend.
        PartDefinition tail1 = tail0.addOrReplaceChild("tail1",
                CubeListBuilder.create().texOffs(72, 34).addBox(-0.6333333F, 0.0F, -0.6333333F, 1.2666667F, 5.8F, 1.2666667F),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.06F, 0.0F, 0.0F));

        PartDefinition tail2 = tail1.addOrReplaceChild("tail2",
                CubeListBuilder.create().texOffs(80, 34).addBox(-0.46666667F, 0.0F, -0.46666667F, 0.93333334F, 5.8F, 0.93333334F),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.06F, 0.0F, 0.0F));

        tail2.addOrReplaceChild("tail3",
                CubeListBuilder.create().texOffs(86, 34).addBox(-0.3F, 0.0F, -0.3F, 0.6F, 5.8F, 0.6F),
                PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, 0.06F, 0.0F, 0.0F));

        // At y -3.4 the mark sits just above the middle segment's top at -3.2, as one strip along
        // z crossed by one along x.
        body.addOrReplaceChild("mark",
                CubeListBuilder.create()
                        .texOffs(0, 34).addBox(-0.8F, 0.0F, -4.8F, 1.6F, 0.4F, 9.6F)
                        .texOffs(0, 46).addBox(-3.2F, 0.0F, -0.8F, 6.4F, 0.4F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -3.4F, -2.0F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("hornR",
                CubeListBuilder.create()
                        .texOffs(44, 34).addBox(-1.0F, -0.8F, -5.6F, 2.0F, 1.6F, 6.0F),
                PartPose.offsetAndRotation(-3.2F, 0.0F, -10.8F, 0.0F, 0.25F, 0.0F));

        PartDefinition wingR = body.addOrReplaceChild("wingR",
                CubeListBuilder.create()
                        .texOffs(54, 0).addBox(-10.0F, -0.8F, -8.8F, 10.0F, 1.6F, 16.0F)
                        .texOffs(162, 34).addBox(-8.8F, -1.0F, -2.0F, 7.6F, 0.4F, 3.6F),
                PartPose.offsetAndRotation(-5.6F, -0.4F, -0.8F, 0.0F, 0.0F, 0.0F));

        PartDefinition wingTipR = wingR.addOrReplaceChild("wingTipR",
                CubeListBuilder.create()
                        .texOffs(150, 0).addBox(-9.2F, -0.6F, -5.2F, 9.2F, 1.2F, 10.4F)
                        .texOffs(226, 34).addBox(-8.0F, -0.8F, -2.8F, 8.0F, 0.4F, 1.2F),
                PartPose.offsetAndRotation(-10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        wingTipR.addOrReplaceChild("tipR",
                CubeListBuilder.create().texOffs(114, 34).addBox(-5.2F, -0.4F, -2.0F, 5.2F, 0.8F, 4.0F),
                PartPose.offsetAndRotation(-8.8F, 0.0F, -1.2F, 0.0F, 0.4F, 0.0F));

        body.addOrReplaceChild("eyeR",
                CubeListBuilder.create().texOffs(196, 34).addBox(-1.2F, -0.8F, -0.8F, 1.2F, 1.6F, 1.6F),
                PartPose.offsetAndRotation(-4.8F, -1.6F, -8.8F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State s) {
        // The += and -= changes below add to the pose this call leaves in place, so it must come
        // first.
        super.setupAnim(s);

        // Render the whole model at half scale.
        this.root().zScale = 0.5f;
        // Root scale also halves child offsets, so the body's rest offset of 36 becomes 18.
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float t   = s.ageInTicks;
        // walkAnimationSpeed is not used.

        // ── Flying ──────────────────────────────────────────────────────────
        float wingFlap = Mth.sin(t * 0.2f);
        // Wings flap mirrored on both sides.
        this.wingL.zRot  -= wingFlap * 0.35f;
        // The opposite sign gives the mirrored roll for the wing built along -x; each wing swings
        // up to ±0.35 rad.
        this.wingR.zRot  += wingFlap * 0.35f;
        // Wing tips follow with a slight phase delay.
        this.wingTipL.zRot -= Mth.sin(t * 0.2f - 0.8f) * 0.4f;
        // At this rate a lag of 0.8 rad is 4 ticks behind the main beat.
        this.wingTipR.zRot += Mth.sin(t * 0.2f - 0.8f) * 0.4f;
        // Outermost tips trail the wing beat with a longer delay.
        this.tipL.zRot   -= Mth.sin(t * 0.2f - 1.6f) * 0.3f;
        // The 1.6 rad lag is 8 ticks; since these rolls stack on their parent joints, a tip can
        // turn by up to 0.35 + 0.4 + 0.3 = 1.05 rad in total.
        this.tipR.zRot   += Mth.sin(t * 0.2f - 1.6f) * 0.3f;
        // Body bobs with the flap.
        this.body.y      += wingFlap * 0.8f * 2f;

        // Slow tail sway.
        this.tail0.yRot += Mth.sin(t * 0.15f) * 0.15f;
    }
}
