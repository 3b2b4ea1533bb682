/*
 * Defines a bird-shaped entity model and animates it each frame from CreatureRenderer.State.
 * createBodyLayer builds the part tree on a 256x64 texture. The body holds the head, two wings,
 * two legs and five tail feathers. Each wing holds a wing tip with four primaries, and the head
 * holds four crest feathers. The constructor looks up those same names to keep direct handles.
 * setupAnim adds flap, bob, head-turn and tail-sway offsets to those parts after the base call
 * resets the pose.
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

public class HopeBirdModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Each field is a direct handle to one named part that setupAnim changes every frame. Nested
     * parts inherit their parent's motion, so prim0L turns with wingTipL, which turns with wingL.
     */
    final ModelPart body;
    final ModelPart head;
    final ModelPart wingL;
    final ModelPart wingTipL;
    final ModelPart legL;
    final ModelPart prim0L;
    final ModelPart prim1L;
    final ModelPart prim2L;
    final ModelPart prim3L;
    final ModelPart tail0;
    final ModelPart tail1;
    final ModelPart tail2;
    final ModelPart tail3;
    final ModelPart tail4;
    final ModelPart crest0;
    final ModelPart crest1;
    final ModelPart crest2;
    final ModelPart crest3;
    final ModelPart wingR;
    final ModelPart wingTipR;
    final ModelPart legR;
    final ModelPart prim0R;
    final ModelPart prim1R;
    final ModelPart prim2R;
    final ModelPart prim3R;

    public HopeBirdModel(ModelPart root) {
        // entityTranslucent blends texture alpha, so partly transparent texels in the sheet render
        // see-through rather than solid.
        super(root, RenderTypes::entityTranslucent);
        // Each lookup walks the same name path that createBodyLayer builds. Renaming a part in one
        // place but not the other makes getChild throw at construction.
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.wingL = root.getChild("body").getChild("wingL");
        this.wingTipL = root.getChild("body").getChild("wingL").getChild("wingTipL");
        this.legL = root.getChild("body").getChild("legL");
        this.prim0L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim0L");
        this.prim1L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim1L");
        this.prim2L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim2L");
        this.prim3L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim3L");
        this.tail0 = root.getChild("body").getChild("tail0");
        this.tail1 = root.getChild("body").getChild("tail1");
        this.tail2 = root.getChild("body").getChild("tail2");
        this.tail3 = root.getChild("body").getChild("tail3");
        this.tail4 = root.getChild("body").getChild("tail4");
        this.crest0 = root.getChild("body").getChild("head").getChild("crest0");
        this.crest1 = root.getChild("body").getChild("head").getChild("crest1");
        this.crest2 = root.getChild("body").getChild("head").getChild("crest2");
        this.crest3 = root.getChild("body").getChild("head").getChild("crest3");
        this.wingR = root.getChild("body").getChild("wingR");
        this.wingTipR = root.getChild("body").getChild("wingR").getChild("wingTipR");
        this.legR = root.getChild("body").getChild("legR");
        this.prim0R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim0R");
        this.prim1R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim1R");
        this.prim2R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim2R");
        this.prim3R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim3R");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The body is five boxes along z, widest in the middle and narrowing toward both ends, and
        // it is pitched by -0.25 rad. Every other part is a child of it and inherits that tilt.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(218, 26).addBox(-2.64F, -2.88F, -7.6F, 5.28F, 5.76F, 3.04F).texOffs(26, 26).addBox(-4.0326667F, -4.3992724F, -4.56F, 8.065333F, 8.798545F, 3.04F).texOffs(0, 26).addBox(-4.4F, -4.8F, -1.52F, 8.8F, 9.6F, 3.04F).texOffs(52, 26).addBox(-4.0326667F, -4.3992724F, 1.52F, 8.065333F, 8.798545F, 3.04F).texOffs(0, 42).addBox(-2.64F, -2.88F, 4.56F, 5.28F, 5.76F, 3.04F), PartPose.offsetAndRotation(0.0F, 37.6F, 0.0F, -0.25F, 0.0F, 0.0F));

        // The head's +0.25 rad pitch cancels the body's -0.25, so it rests level. Its stacked
        // boxes narrow at top and bottom, a long box reaches forward to z=-8.8, and two thin boxes
        // sit on its sides.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(72, 42).addBox(-2.2488887F, -5.6F, -3.9811761F, 4.4977775F, 1.6F, 4.7623525F).texOffs(158, 26).addBox(-3.2920358F, -4.0F, -5.085685F, 6.5840716F, 1.6F, 6.97137F).texOffs(188, 26).addBox(-3.2920358F, -2.4F, -5.085685F, 6.5840716F, 1.6F, 6.97137F).texOffs(94, 42).addBox(-2.2488887F, -0.8F, -3.9811761F, 4.4977775F, 1.6F, 4.7623525F).texOffs(128, 54).addBox(-1.1F, -2.4F, -8.8F, 2.2F, 2.0F, 4.0F).texOffs(172, 54).addBox(-3.5F, -3.4F, -3.2F, 0.6F, 1.4F, 1.4F).texOffs(178, 54).addBox(2.9F, -3.4F, -3.2F, 0.6F, 1.4F, 1.4F), PartPose.offsetAndRotation(0.0F, -4.0F, -6.8F, 0.25F, 0.0F, 0.0F));

        // The wing box starts at x=0 and extends 11 units in +x, so zRot swings it about its pivot
        // at the body's side. wingTipL is placed at x=11, the wing's outer edge.
        PartDefinition wingL = body.addOrReplaceChild("wingL", CubeListBuilder.create().texOffs(78, 26).addBox(0.0F, -0.6F, -3.6F, 11.0F, 1.2F, 7.6F), PartPose.offsetAndRotation(4.0F, -2.4F, -2.4F, 0.0F, 0.0F, 0.0F));

        PartDefinition wingTipL = wingL.addOrReplaceChild("wingTipL", CubeListBuilder.create().texOffs(20, 42).addBox(0.0F, -0.5F, -2.8F, 5.5F, 1.0F, 6.0F), PartPose.offsetAndRotation(11.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("legL", CubeListBuilder.create().texOffs(116, 54).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.8F, 1.0F).texOffs(144, 54).addBox(-1.2F, 6.4F, -2.4F, 2.4F, 0.8F, 3.2F), PartPose.offsetAndRotation(1.8F, 4.0F, 1.2F, 0.25F, 0.0F, 0.0F));

        // The four primaries share one pivot near the tip's end and fan out by yRot -0.35, -0.117,
        // +0.117 and +0.35. The outer pair is slightly shorter than the inner pair.
        wingTipL.addOrReplaceChild("prim0L", CubeListBuilder.create().texOffs(116, 42).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.090871F), PartPose.offsetAndRotation(4.9F, 0.0F, -0.4F, 0.0F, -0.35F, 0.0F));

        wingTipL.addOrReplaceChild("prim1L", CubeListBuilder.create().texOffs(138, 42).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.1877637F), PartPose.offsetAndRotation(4.9F, 0.0F, -0.4F, 0.0F, -0.11666667F, 0.0F));

        wingTipL.addOrReplaceChild("prim2L", CubeListBuilder.create().texOffs(160, 42).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.1877637F), PartPose.offsetAndRotation(4.9F, 0.0F, -0.4F, 0.0F, 0.11666667F, 0.0F));

        wingTipL.addOrReplaceChild("prim3L", CubeListBuilder.create().texOffs(182, 42).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.090871F), PartPose.offsetAndRotation(4.9F, 0.0F, -0.4F, 0.0F, 0.35F, 0.0F));

        // The five tail feathers share a pivot at z=7.2 and are all pitched 0.2 rad. They fan by
        // yRot in steps of 0.15, from -0.3 to 0.3, and only the centre one, tail2, is animated.
        body.addOrReplaceChild("tail0", CubeListBuilder.create().texOffs(156, 0).addBox(-1.1F, -0.3F, 0.0F, 2.2F, 0.6F, 21.75435F), PartPose.offsetAndRotation(0.0F, -0.8F, 7.2F, 0.2F, -0.3F, 0.0F));

        body.addOrReplaceChild("tail1", CubeListBuilder.create().texOffs(0, 0).addBox(-1.1F, -0.3F, 0.0F, 2.2F, 0.6F, 21.93824F), PartPose.offsetAndRotation(0.0F, -0.8F, 7.2F, 0.2F, -0.15F, 0.0F));

        body.addOrReplaceChild("tail2", CubeListBuilder.create().texOffs(52, 0).addBox(-1.1F, -0.3F, 0.0F, 2.2F, 0.6F, 22.0F), PartPose.offsetAndRotation(0.0F, -0.8F, 7.2F, 0.2F, 0.0F, 0.0F));

        body.addOrReplaceChild("tail3", CubeListBuilder.create().texOffs(104, 0).addBox(-1.1F, -0.3F, 0.0F, 2.2F, 0.6F, 21.93824F), PartPose.offsetAndRotation(0.0F, -0.8F, 7.2F, 0.2F, 0.15F, 0.0F));

        body.addOrReplaceChild("tail4", CubeListBuilder.create().texOffs(206, 0).addBox(-1.1F, -0.3F, 0.0F, 2.2F, 0.6F, 21.75435F), PartPose.offsetAndRotation(0.0F, -0.8F, 7.2F, 0.2F, 0.3F, 0.0F));

        // Crest feathers rise from the top of the head, pitched -1.3 rad and fanned by yRot ±0.4
        // and ±0.133.
        head.addOrReplaceChild("crest0", CubeListBuilder.create().texOffs(44, 54).addBox(-0.6F, -0.4F, 0.0F, 1.2F, 0.8F, 5.8815913F), PartPose.offsetAndRotation(0.0F, -5.2F, -0.4F, -1.3F, -0.4F, 0.0F));

        head.addOrReplaceChild("crest1", CubeListBuilder.create().texOffs(62, 54).addBox(-0.6F, -0.4F, 0.0F, 1.2F, 0.8F, 5.986686F), PartPose.offsetAndRotation(0.0F, -5.2F, -0.4F, -1.3F, -0.13333334F, 0.0F));

        head.addOrReplaceChild("crest2", CubeListBuilder.create().texOffs(80, 54).addBox(-0.6F, -0.4F, 0.0F, 1.2F, 0.8F, 5.986686F), PartPose.offsetAndRotation(0.0F, -5.2F, -0.4F, -1.3F, 0.13333334F, 0.0F));

        head.addOrReplaceChild("crest3", CubeListBuilder.create().texOffs(98, 54).addBox(-0.6F, -0.4F, 0.0F, 1.2F, 0.8F, 5.8815913F), PartPose.offsetAndRotation(0.0F, -5.2F, -0.4F, -1.3F, 0.4F, 0.0F));

        // The right side mirrors the left: its boxes extend in -x from negative offsets. The
        // primaries' yRot signs are swapped so that prim0R spreads like prim0L.
        PartDefinition wingR = body.addOrReplaceChild("wingR", CubeListBuilder.create().texOffs(118, 26).addBox(-11.0F, -0.6F, -3.6F, 11.0F, 1.2F, 7.6F), PartPose.offsetAndRotation(-4.0F, -2.4F, -2.4F, 0.0F, 0.0F, 0.0F));

        PartDefinition wingTipR = wingR.addOrReplaceChild("wingTipR", CubeListBuilder.create().texOffs(46, 42).addBox(-5.5F, -0.5F, -2.8F, 5.5F, 1.0F, 6.0F), PartPose.offsetAndRotation(-11.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("legR", CubeListBuilder.create().texOffs(122, 54).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.8F, 1.0F).texOffs(158, 54).addBox(-1.2F, 6.4F, -2.4F, 2.4F, 0.8F, 3.2F), PartPose.offsetAndRotation(-1.8F, 4.0F, 1.2F, 0.25F, 0.0F, 0.0F));

        wingTipR.addOrReplaceChild("prim0R", CubeListBuilder.create().texOffs(204, 42).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.090871F), PartPose.offsetAndRotation(-4.9F, 0.0F, -0.4F, 0.0F, 0.35F, 0.0F));

        wingTipR.addOrReplaceChild("prim1R", CubeListBuilder.create().texOffs(226, 42).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.1877637F), PartPose.offsetAndRotation(-4.9F, 0.0F, -0.4F, 0.0F, 0.11666667F, 0.0F));

        wingTipR.addOrReplaceChild("prim2R", CubeListBuilder.create().texOffs(0, 54).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.1877637F), PartPose.offsetAndRotation(-4.9F, 0.0F, -0.4F, 0.0F, -0.11666667F, 0.0F));

        wingTipR.addOrReplaceChild("prim3R", CubeListBuilder.create().texOffs(22, 54).addBox(-1.0F, -0.35F, 0.0F, 2.0F, 0.7F, 7.090871F), PartPose.offsetAndRotation(-4.9F, 0.0F, -0.4F, 0.0F, -0.35F, 0.0F));

        // Every texOffs origin plus its box's unwrapped size must fit inside this 256x64 sheet.
        return LayerDefinition.create(meshdefinition, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The base call resets each part to its rest pose from createBodyLayer. Because of that,
        // every += and -= below offsets that pose for this frame only, instead of piling up across
        // frames.
        super.setupAnim(state);
        // These three lines halve the whole model on every axis.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;

        float t = state.ageInTicks;

        // flap swings between -1 and 1 when flying and between -0.15 and 0.15 otherwise. It
        // repeats every 2π/0.9 ≈ 7 ticks.
        float flap = Mth.sin(t * 0.9F) * (state.flying ? 1.0F : 0.15F);
        // On the ground the extra 0.9 folds the wings down: with rest zRot 0, wingL ranges from
        // -1.05 to -0.75 rad, and wingR mirrors it with the opposite sign. In flight the bias is 0
        // and the wings sweep ±1 rad.
        this.wingL.zRot -= flap * 1.0F + (state.flying ? 0.0F : 0.9F);
        this.wingR.zRot += flap * 1.0F + (state.flying ? 0.0F : 0.9F);

        // The body rises and falls with the flap only in flight, by up to 0.6 × 2 = 1.2 units
        // either way before the root's 0.5 scale.
        this.body.y += (state.flying ? flap * 0.6F : 0.0F) * 2.0F;

        // Tips bend a further ±0.6 rad in the same direction as their wing. At flap = 1 in flight,
        // the left tip ends up 1 + 0.6 = 1.6 rad from its rest angle relative to the body.
        this.wingTipL.zRot -= flap * 0.6F;
        this.wingTipR.zRot += flap * 0.6F;

        // yRot and xRot are treated as degrees, and DEG_TO_RAD is π/180. The head follows 80% of
        // yaw and 60% of pitch, so 45° of yaw turns it about 0.63 rad.
        this.head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8F;
        this.head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6F;

        // Only the middle tail feather sways, by ±0.12 rad on a slow cycle of 2π/0.15 ≈ 42 ticks.
        // The other four keep their rest angles.
        this.tail2.xRot += Mth.sin(t * 0.15F) * 0.12F;
    }
}
