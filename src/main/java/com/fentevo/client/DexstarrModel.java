/*
 * Builds and animates a simpler quadruped for the NPC render state: one long body box, a head with
 * two small top blocks and a front block, a single straight tail and four one-piece legs.
 * createBodyLayer defines the part tree and texture layout, and the constructor binds the parts by
 * name. Each frame setupAnim halves the root scale, sets leg swing, tail sway and head angles
 * outright, and blends the head pitch toward a fixed downward-facing angle while the talking value
 * is positive.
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

public class DexstarrModel extends EntityModel<NpcRenderState> {

    /**
     * All parts are direct children of body, so each lookup is one level below it. The names must
     * match those used in createBodyLayer.
     */
    public DexstarrModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body   = root.getChild("body");
        this.head   = root.getChild("body").getChild("head");
        this.tail   = root.getChild("body").getChild("tail");
        this.legFL  = root.getChild("body").getChild("legFL");
        this.legBL  = root.getChild("body").getChild("legBL");
        this.legFR  = root.getChild("body").getChild("legFR");
        this.legBR  = root.getChild("body").getChild("legBR");
    }

    /**
     * UV regions are laid out for a 128 by 128 texture. The body box is 24 long along z, from -12
     * to 12, and the head and tail pivots sit at its two ends.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition rootBuilder = meshDefinition.getRoot();
        PartDefinition body = rootBuilder.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(0, 0)
            .addBox(-5.2F, -5.2F, -12.0F, 10.4F, 10.4F, 24.0F)
        , PartPose.offsetAndRotation(0.0F, 33.2F, 0.0F, 0, 0, 0));

        body.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(72, 0)
            .addBox(-5.2F, -5.2F, -9.2F, 10.4F, 9.6F, 9.6F)

            .texOffs(16, 60)
            .addBox(-4.8F, -8.4F, -5.2F, 2.8F, 3.6F, 2.0F)

            .texOffs(28, 60)
            .addBox(2.0F, -8.4F, -5.2F, 2.8F, 3.6F, 2.0F)

            .texOffs(0, 60)
            .addBox(-2.0F, -0.8F, -11.2F, 4.0F, 3.2F, 2.4F)
        , PartPose.offsetAndRotation(0.0F, -3.6F, -12.0F, 0, 0, 0));

        // The baked 0.9 rad pitch is the same base value setupAnim rebuilds around each frame, so
        // changing it here alone is overwritten by the first animation frame.
        body.addOrReplaceChild("tail", CubeListBuilder.create()
            .texOffs(0, 38)
            .addBox(-1.6F, -1.6F, 0.0F, 3.2F, 3.2F, 16.0F)
        , PartPose.offsetAndRotation(0F, -3.6F, 12F, 0.9F, 0, 0));

        // Legs pivot at the top of their 10-long box, so an x rotation swings the whole leg from
        // the hip.
        body.addOrReplaceChild("legFL", CubeListBuilder.create()
            .texOffs(42, 38)
            .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F)
        , PartPose.offsetAndRotation(3.2F, 4.8F, -8.8F, 0, 0, 0));

        body.addOrReplaceChild("legBL", CubeListBuilder.create()
            .texOffs(60, 38)
            .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F)
        , PartPose.offsetAndRotation(3.2F, 4.8F, 8.8F, 0, 0, 0));

        body.addOrReplaceChild("legFR", CubeListBuilder.create()
            .texOffs(78, 38)
            .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F)
        , PartPose.offsetAndRotation(-3.2F, 4.8F, -8.8F, 0, 0, 0));

        body.addOrReplaceChild("legBR", CubeListBuilder.create()
            .texOffs(96, 38)
            .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F)
        , PartPose.offsetAndRotation(-3.2F, 4.8F, 8.8F, 0, 0, 0));

        return LayerDefinition.create(meshDefinition, 128, 128);
    }

    final ModelPart body;
    final ModelPart head;
    final ModelPart tail;
    final ModelPart legFL;
    final ModelPart legBL;
    final ModelPart legFR;
    final ModelPart legBR;

    @Override
    public void setupAnim(NpcRenderState state) {
        // Unlike the lynx model, the leg, tail and head lines below assign rotations instead of
        // adding, so they do not depend on the pose left by super.setupAnim.
        super.setupAnim(state);
        root().xScale = 0.5f;
        root().yScale = 0.5f;
        root().zScale = 0.5f;
        float ageInTicks = state.ageInTicks;
        float limbSwing = state.walkAnimationPos;
        float limbSwingAmount = Math.min(1.0F, state.walkAnimationSpeed);

        // The cap on limbSwingAmount holds the leg swing within ±0.9 rad. Legs use a stride
        // frequency of 0.8.
        legFL.xRot = Mth.cos(limbSwing * 0.8F) * 0.9F * limbSwingAmount;
        legBR.xRot = Mth.cos(limbSwing * 0.8F) * 0.9F * limbSwingAmount;
        // Adding π flips the cosine, since cos(x + π) = -cos(x), so legFR and legBL always take
        // the negated angle of legFL and legBR.
        legFR.xRot = Mth.cos(limbSwing * 0.8F + (float) Math.PI) * 0.9F * limbSwingAmount;
        legBL.xRot = Mth.cos(limbSwing * 0.8F + (float) Math.PI) * 0.9F * limbSwingAmount;

        tail.yRot = Mth.sin(ageInTicks * 0.12F) * 0.50f;
        // The pitch oscillates between 0.75 and 1.05 rad around the baked 0.9, while the yaw sways
        // ±0.5 rad on a faster cycle.
        tail.xRot = 0.9f + Mth.sin(ageInTicks * 0.07F) * 0.15f;

        // DEG_TO_RAD converts degrees to radians
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD * 0.6F;
        // At talking 1 the pitch becomes exactly -0.35 rad. For partial values it blends: a 10
        // degree pitch gives 0.105 rad, and talking 0.5 yields about 0.105 + 0.5 × (-0.455) ≈
        // -0.123.
        if (state.talking > 0.0F) head.xRot = Mth.lerp(state.talking, head.xRot, -0.35f);
    }
}
