/*
 * Builds and animates a quadruped model for the creature render state: a long segmented body with
 * a head carrying ears and side ruffs, a row of five back spines, a five-segment curled tail, and
 * four two-part legs. createBodyLayer declares the part tree, sizes and texture regions once, and
 * the constructor then looks up the baked parts by the same names. Each frame setupAnim halves the
 * root scale, swings the legs diagonally from walk state, bends shins on one half of the stride,
 * turns the head toward the view angles and sways the tail on a timer.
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

public class CrystalLynxModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Each lookup walks the same parent chain that createBodyLayer builds, so a part nested under
     * head or tail0 must be fetched through its parents. Renaming or re-parenting a part there
     * without changing the matching path here makes construction fail.
     */
    public CrystalLynxModel(ModelPart root){
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        head = root.getChild("body").getChild("head");
        earL = root.getChild("body").getChild("head").getChild("earL");
        ruffL = root.getChild("body").getChild("head").getChild("ruffL");
        spine0 = root.getChild("body").getChild("spine0");
        spine1 = root.getChild("body").getChild("spine1");
        spine2 = root.getChild("body").getChild("spine2");
        spine3 = root.getChild("body").getChild("spine3");
        spine4 = root.getChild("body").getChild("spine4");
        tail0 = root.getChild("body").getChild("tail0");
        tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tailtip = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2")
            .getChild("tail3").getChild("tailtip");
        legFL = root.getChild("body").getChild("legFL");
        shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
        legBL = root.getChild("body").getChild("legBL");
        shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
        earR = root.getChild("body").getChild("head").getChild("earR");
        ruffR = root.getChild("body").getChild("head").getChild("ruffR");
        legFR = root.getChild("body").getChild("legFR");
        shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
        legBR = root.getChild("body").getChild("legBR");
        shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    /**
     * The tree built here is what the constructor later walks. Every child pose is relative to its
     * parent's pivot and rotation, so moving body moves every other part, and turning tail0
     * carries tail1 through tailtip with it.
     */
    public static LayerDefinition createBodyLayer(){
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition rootBuilder = meshDefinition.getRoot();
        // The first six boxes are 4.6667-long slices laid end to end from z -14 to 14, widest in
        // the middle two. The last four are 5.6-long slices from z -11.2 to 11.2 set lower,
        // filling out the underside.
        PartDefinition body = rootBuilder.addOrReplaceChild("body", CubeListBuilder.create().texOffs(100, 20)
            .addBox(-3.3166249F, -3.4271789F, -14.0F, 6.6332498F, 6.8543577F, 4.6666665F)
            .texOffs(72, 0)
            .addBox(-5.196152F, -5.3693576F, -9.333333F, 10.392304F, 10.738715F, 4.6666665F)
            .texOffs(0, 0)
            .addBox(-5.91608F, -6.1132827F, -4.6666665F, 11.83216F, 12.226565F, 4.6666665F)
            .texOffs(36, 0)
            .addBox(-5.91608F, -6.1132827F, 0.0F, 11.83216F, 12.226565F, 4.6666665F)
            .texOffs(106, 0)
            .addBox(-5.196152F, -5.3693576F, 4.6666665F, 10.392304F, 10.738715F, 4.6666665F)
            .texOffs(126, 20)
            .addBox(-3.3166249F, -3.4271789F, 9.333333F, 6.6332498F, 6.8543577F, 4.6666665F)
            .texOffs(152, 20)
            .addBox(-3.1749015F, -0.37803888F, -11.2F, 6.349803F, 5.556078F, 5.6F)
            .texOffs(140, 0)
            .addBox(-4.64758F, -1.6666325F, -5.6F, 9.29516F, 8.1332655F, 5.6F)
            .texOffs(172, 0)
            .addBox(-4.64758F, -1.6666325F, 0.0F, 9.29516F, 8.1332655F, 5.6F)
            .texOffs(178, 20)
            .addBox(-3.1749015F, -0.37803888F, 5.6F, 6.349803F, 5.556078F, 5.6F)
        , PartPose.offsetAndRotation(0.0F, 31.0F, 0.0F, 0, 0, 0));

        // The first four boxes are 2.4-thick slabs stacked from y -7.2 down to about 2.4, with the
        // two middle slabs widest, which rounds the head. The remaining boxes sit in front at
        // negative z.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(216, 20)
            .addBox(-3.4394767F, -7.2F, -6.7749014F, 6.8789535F, 2.4F, 6.349803F)
            .texOffs(16, 20)
            .addBox(-5.0348783F, -4.8F, -8.24758F, 10.0697565F, 2.4F, 9.29516F)
            .texOffs(58, 20)
            .addBox(-5.0348783F, -2.4F, -8.24758F, 10.0697565F, 2.4F, 9.29516F)
            .texOffs(0, 36)
            .addBox(-3.4394767F, -4.440892e-16F, -6.7749014F, 6.8789535F, 2.4F, 6.349803F)
            .texOffs(102, 36)
            .addBox(-3.0F, -1.2F, -9.6F, 6.0F, 3.6F, 3.6F)
            .texOffs(94, 48)
            .addBox(-1.0F, -1.8F, -10.0F, 2.0F, 1.4F, 0.8F)
            .texOffs(74, 48)
            .addBox(-4.0F, -4.4F, -7.8F, 2.6F, 1.6F, 0.8F)
            .texOffs(84, 48)
            .addBox(1.4F, -4.4F, -7.8F, 2.6F, 1.6F, 0.8F)
        , PartPose.offsetAndRotation(0.0F, -3.2F, -13.2F, 0, 0, 0));

        // Mirror of earR: x offset +3 against -3, and a z roll of -0.25 against +0.25, so the two
        // ears tilt away from each other.
        head.addOrReplaceChild("earL", CubeListBuilder.create().texOffs(180, 36)
                .addBox(-1.6F, -4.8F, -0.8F, 3.2F, 5.2F, 1.6F)
                .texOffs(102, 48)
                .addBox(-0.3F, -7.6F, -0.3F, 0.6F, 3.2F, 0.6F)
        , PartPose.offsetAndRotation(3.0F, -6.8F, -2.8F, 0, 0, -0.25F));

        // The box runs from x 0 to 3.6, outward from a pivot on the +x side of the head, while
        // ruffR runs from -3.6 to 0. Both ruffs therefore grow away from the head.
        head.addOrReplaceChild("ruffL", CubeListBuilder.create().texOffs(124, 36)
                .addBox(0.0F, -2.0F, -1.2F, 3.6F, 4.8F, 2.4F)
        , PartPose.offsetAndRotation(4.6F, -0.8F, -3F, 0, 0.3F, -0.5F));

        // The five spines sit at z -8.8 to 8.8 in steps of 4.4. Their heights go 4.8, 6.6, 8.4,
        // 6.6, 4.8, so the middle one is tallest, the forward tilt falls from 0.35 to -0.05, and
        // the side roll alternates between -0.15 and +0.15.
        body.addOrReplaceChild("spine0", CubeListBuilder.create().texOffs(192, 36)
            .addBox(-1.2F, -4.8F, -1.2F, 2.4F, 4.8F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, -5.6F, -8.8F, 0.35F, 0, -0.15F));

        body.addOrReplaceChild("spine1", CubeListBuilder.create().texOffs(30, 36)
            .addBox(-1.2F, -6.6F, -1.2F, 2.4F, 6.6F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, -5.6F, -4.4F, 0.25F, 0, 0.15F));

        body.addOrReplaceChild("spine2", CubeListBuilder.create().texOffs(204, 20)
            .addBox(-1.2F, -8.4F, -1.2F, 2.4F, 8.4F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, -5.6F, 0.0F, 0.15F, 0, -0.15F));

        body.addOrReplaceChild("spine3", CubeListBuilder.create().texOffs(42, 36)
            .addBox(-1.2F, -6.6F, -1.2F, 2.4F, 6.6F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, -5.6F, 4.4F, 0.05F, 0, 0.15F));

        body.addOrReplaceChild("spine4", CubeListBuilder.create().texOffs(204, 36)
            .addBox(-1.2F, -4.8F, -1.2F, 2.4F, 4.8F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, -5.6F, 8.8F, -0.05F, 0, -0.15F));

        // A 2.1 rad pitch swings this segment from pointing down to pointing backward and up from
        // the rear of the body. setupAnim adds its sideways sway to this part only, so the whole
        // chain sways together.
        PartDefinition tail0 = body.addOrReplaceChild("tail0", CubeListBuilder.create().texOffs(138, 36)
            .addBox(-1.3F, 0.0F, -1.3F, 2.6F, 4.05F, 2.6F)
        , PartPose.offsetAndRotation(0.0F, -3.6F, 13.2F, 2.1F, 0, 0));

        // Each segment box is 4.05 long but the next pivot sits at 3.75, so neighbouring segments
        // overlap by 0.3 and no gap opens where the extra -0.25 pitch at each joint bends the
        // chain.
        PartDefinition tail1 = tail0.addOrReplaceChild("tail1", CubeListBuilder.create().texOffs(216, 36)
            .addBox(-1.2F, 0.0F, -1.2F, 2.4F, 4.05F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, 3.75F, 0.0F, -0.25F, 0, 0));

        PartDefinition tail2 = tail1.addOrReplaceChild("tail2", CubeListBuilder.create().texOffs(228, 36)
            .addBox(-1.1F, 0.0F, -1.1F, 2.2F, 4.05F, 2.2F)
        , PartPose.offsetAndRotation(0.0F, 3.75F, 0.0F, -0.25F, 0, 0));
        PartDefinition tail3 = tail2.addOrReplaceChild("tail3", CubeListBuilder.create().texOffs(0, 48)
            .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.05F, 2.0F)
        , PartPose.offsetAndRotation(0.0F, 3.75F, 0.0F, -0.25F, 0, 0));

        // The tip is wider than tail3 (2.8 against 2.0) and adds no bend of its own, so it
        // continues straight on from tail3.
        tail3.addOrReplaceChild("tailtip", CubeListBuilder.create().texOffs(152, 36)
            .addBox(-1.4F, 0.0F, -1.4F, 2.8F, 4.4F, 2.8F)
        , PartPose.offsetAndRotation(0.0F, 3.8F, 0.0F, 0, 0, 0));

        // The upper leg box spans y -1.2 to 8.4 and its shin pivots at y 8.4, the bottom of that
        // box, so a shin rotation bends at the knee rather than mid-bone.
        PartDefinition legFL = body.addOrReplaceChild("legFL", CubeListBuilder.create().texOffs(240, 0)
            .addBox(-1.65F, -1.2F, -1.65F, 3.3F, 9.6F, 3.3F)
        , PartPose.offsetAndRotation(3.8F, 3.2F, -9.6F, 0, 0, 0));

        // Two boxes: a 6.4-long shin from the knee pivot, then a short foot block starting exactly
        // at 6.4, so the foot moves with the shin.
        legFL.addOrReplaceChild("shinFL", CubeListBuilder.create().texOffs(54, 36)
            .addBox(-1.2F, 0.0F, -1.2F, 2.4F, 6.4F, 2.4F)
            .texOffs(10, 48)
            .addBox(-1.5F, 6.4F, -1.65F, 3.0F, 2.0F, 3.3F)
        , PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0, 0, 0));

        PartDefinition legBL = body.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(204, 0)
            .addBox(-1.875F, -1.2F, -1.875F, 3.75F, 9.6F, 3.75F)
        , PartPose.offsetAndRotation(4.0F, 2.8F, 9.6F, 0, 0, 0));

        legBL.addOrReplaceChild("shinBL", CubeListBuilder.create().texOffs(66, 36)
            .addBox(-1.2F, 0.0F, -1.2F, 2.4F, 6.4F, 2.4F)
            .texOffs(26, 48)
            .addBox(-1.5F, 6.4F, -1.65F, 3.0F, 2.0F, 3.3F)
        , PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0, 0, 0));

        // Same boxes as earL, mirrored in x offset and roll sign.
        head.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(240, 36)
                .addBox(-1.6F, -4.8F, -0.8F, 3.2F, 5.2F, 1.6F)
                .texOffs(108, 48)
                .addBox(-0.3F, -7.6F, -0.3F, 0.6F, 3.2F, 0.6F)
        , PartPose.offsetAndRotation(-3.0F, -6.8F, -2.8F, 0, 0, 0.25F));

        // Uses the negative yaw and positive roll of ruffL's -0.5 roll and 0.3 yaw, so the two
        // ruffs splay symmetrically.
        head.addOrReplaceChild("ruffR", CubeListBuilder.create().texOffs(166, 36)
                .addBox(-3.6F, -2.0F, -1.2F, 3.6F, 4.8F, 2.4F)
        , PartPose.offsetAndRotation(-4.6F, -0.8F, -3.0F, 0, -0.3F, 0.5F));

        PartDefinition legFR = body.addOrReplaceChild("legFR", CubeListBuilder.create().texOffs(0, 20)
            .addBox(-1.65F, -1.2F, -1.65F, 3.3F, 9.6F, 3.3F)
        , PartPose.offsetAndRotation(-3.8F, 3.2F, -9.6F, 0.0F, 0.0F, 0.0F));

        legFR.addOrReplaceChild("shinFR", CubeListBuilder.create().texOffs(78, 36)
            .addBox(-1.2F, 0.0F, -1.2F, 2.4F, 6.4F, 2.4F)
            .texOffs(42, 48)
            .addBox(-1.5F, 6.4F, -1.65F, 3.0F, 2.0F, 3.3F)
        , PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0, 0, 0));

        PartDefinition legBR = body.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(222, 0)
            .addBox(-1.875F, -1.2F, -1.875F, 3.75F, 9.6F, 3.75F)
        , PartPose.offsetAndRotation(-4.0F, 2.8F, 9.6F, 0, 0, 0));

        legBR.addOrReplaceChild("shinBR", CubeListBuilder.create().texOffs(90, 36)
            .addBox(-1.2F, 0.0F, -1.2F, 2.4F, 6.4F, 2.4F)
            .texOffs(58, 48)
            .addBox(-1.5F, 6.4F, -1.65F, 3.0F, 2.0F, 3.3F)
        , PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0, 0, 0));

        // Every texOffs above assumes a 256 by 64 texture. A box whose UV region runs past these
        // bounds samples outside its intended area.
        return LayerDefinition.create(meshDefinition, 256, 64);
    }

    /**
     * Bound once in the constructor and used by setupAnim. Fields never touched there (the spines,
     * tail1 to tailtip, ears, ruffs) simply keep their baked pose.
     */
    final ModelPart body;
    final ModelPart head;
    final ModelPart earL;
    final ModelPart ruffL;
    final ModelPart spine0;
    final ModelPart spine1;
    final ModelPart spine2;
    final ModelPart spine3;
    final ModelPart spine4;
    final ModelPart tail0;
    final ModelPart tail1;
    final ModelPart tail2;
    final ModelPart tail3;
    final ModelPart tailtip;
    final ModelPart legFL;
    final ModelPart shinFL;
    final ModelPart legBL;
    final ModelPart shinBL;
    final ModelPart earR;
    final ModelPart ruffR;
    final ModelPart legFR;
    final ModelPart shinFR;
    final ModelPart legBR;
    final ModelPart shinBR;

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Every adjustment below uses += on the pose that super.setupAnim leaves, so that call has
        // to run first.
        super.setupAnim(state);
        // Set each frame on the root part, so the whole tree renders at half size around the root
        // pivot.
        root().xScale = 0.5f;
        root().yScale = 0.5f;
        root().zScale = 0.5f;
        float ageInTicks = state.ageInTicks;
        float limbSwing = state.walkAnimationPos;
        // The amount is capped at 1, which keeps the leg swing within ±0.9 rad. It has no lower
        // bound.
        float limbSwingAmount = Math.min(1.0F, state.walkAnimationSpeed);
        // Worked case: walkAnimationPos 0 and speed 2 give an amount capped to 1, and cos(0) is 1,
        // so f is 0.9 rad. At limbSwing about 2.36, cos is near -1 and f is about -0.9.
        float f = Mth.cos(limbSwing * 0.6662F) * 0.9F * limbSwingAmount;

        // Diagonal pairs move together: front-left with back-right forward, front-right with
        // back-left backward, so with f 0.9 legFL and legBR gain 0.9 rad while legFR and legBL
        // lose 0.9.
        legFL.xRot += f;
        legBR.xRot += f;
        legFR.xRot -= f;
        legBL.xRot -= f;

        // Each shin bends during only one sign of f. With f 0.9, shinFR gains 0.54 and shinBL
        // loses 0.36 while shinFL and shinBR stay put. With f -0.9 the other two bend instead.
        // Front shins use a factor of 0.6 and rear shins use 0.4.
        shinFL.xRot += Math.max(0, -f) * 0.6F;
        shinFR.xRot += Math.max(0, f) * 0.6F;
        shinBL.xRot -= Math.max(0, f) * 0.4F;
        shinBR.xRot -= Math.max(0, -f) * 0.4F;

        // DEG_TO_RAD converts degrees to radians
        head.yRot  += state.yRot * Mth.DEG_TO_RAD * 0.8F;
        // The head follows only part of the view angles, 80% of yaw and 60% of pitch. For example,
        // a 45 degree yaw becomes about 0.785 × 0.8 ≈ 0.63 rad.
        head.xRot  += state.xRot * Mth.DEG_TO_RAD * 0.6F;
        // The sway runs regardless of walking, within ±0.30 rad, with a period of 2π/0.12, about
        // 52 ticks.
        tail0.yRot += Mth.sin(ageInTicks * 0.12F) * 0.30f;
    }
}
