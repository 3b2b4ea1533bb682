/*
 * Defines a small entity model for the game client whose body carries a stem, a bloom, two legs,
 * two arms, four leaves and five petals. createBodyLayer builds that part tree on a 128x64
 * texture, and the constructor looks the same parts up by name, so both sides must share names and
 * parent-child placement. setupAnim runs for each render state: it halves the model's size, then
 * adds walk and idle rotations to the stored parts.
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

/** Seed Sprout: small layered body with a bloom sprouting from its head. */
public class SeedSproutModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Direct child of root; every other stored part hangs below it, so the waddle roll applied
     * here also tilts the stem, bloom, limbs, leaves and petals.
     */
    final ModelPart body;
    final ModelPart stem;
    /**
     * Child of stem, so stem sway carries the bloom and its five petals.
     */
    final ModelPart bloom;
    final ModelPart legL, legR;
    final ModelPart armL, armR;
    // Leaf and petal parts resolved once
    final ModelPart leaf0, leaf1, leaf2, leaf3;
    /**
     * Children of bloom, looked up once so setupAnim never searches by name each frame.
     */
    final ModelPart petal0, petal1, petal2, petal3, petal4;

    /**
     * Each lookup walks the same path as createBodyLayer: stem through body, bloom through stem,
     * leaves through stem, petals through bloom; a renamed or re-parented part makes construction
     * fail here.
     */
    public SeedSproutModel(ModelPart root) {
        // Parts draw with the translucent entity render type, so texture alpha is kept.
        super(root, RenderTypes::entityTranslucent);
        body   = root.getChild("body");
        stem   = body.getChild("stem");
        bloom  = stem.getChild("bloom");
        legL   = body.getChild("legL");
        armL   = body.getChild("armL");
        leaf0  = stem.getChild("leaf0");
        leaf1  = stem.getChild("leaf1");
        leaf2  = stem.getChild("leaf2");
        leaf3  = stem.getChild("leaf3");
        petal0 = bloom.getChild("petal0");
        petal1 = bloom.getChild("petal1");
        petal2 = bloom.getChild("petal2");
        petal3 = bloom.getChild("petal3");
        petal4 = bloom.getChild("petal4");
        legR   = body.getChild("legR");
        armR   = body.getChild("armR");
    }

    /**
     * The five body layers are each 1.92 tall and stack from -4.8 to 4.8; the widest one sits in
     * the middle. The stem, pivoted at -4.4, reaches 0.4 down into the top layer. The bloom sits
     * at the stem top, -4.8. With legs at 3.6 reaching 3.8 down, the lowest point is 40.8 + 7.4 =
     * 48.2, which the half scale brings to 24.1.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body — overlapping box layers
        PartDefinition body = root.addOrReplaceChild("body",
            CubeListBuilder.create()
                .texOffs(104, 0).addBox(-2.64F, -4.8F, -2.4F, 5.28F, 1.92F, 4.8F)
                .texOffs(36, 0).addBox(-4.0326667F, -2.88F, -3.6660604F, 8.065333F, 1.92F, 7.332121F)
                .texOffs(0, 0).addBox(-4.4F, -0.96F, -4.0F, 8.8F, 1.92F, 8.0F)
                .texOffs(70, 0).addBox(-4.0326667F, 0.96F, -3.6660604F, 8.065333F, 1.92F, 7.332121F)
                .texOffs(0, 12).addBox(-2.64F, 2.88F, -2.4F, 5.28F, 1.92F, 4.8F)
                // eyes — two small blocks on the front face
                .texOffs(32, 30).addBox(-2.4F, -1.2F, -4.0F, 1.2F, 1.2F, 0.4F)
                .texOffs(38, 30).addBox(1.2F, -1.2F, -4.0F, 1.2F, 1.2F, 0.4F),
            PartPose.offset(0.0F, 40.8F, 0.0F));

        // Stem
        PartDefinition stem = body.addOrReplaceChild("stem",
            CubeListBuilder.create()
                .texOffs(64, 12).addBox(-0.6F, -4.8F, -0.6F, 1.2F, 5.2F, 1.2F),
            PartPose.offset(0.0F, -4.4F, 0.0F));

        // Bloom — stacked dome layers
        PartDefinition bloom = stem.addOrReplaceChild("bloom",
            CubeListBuilder.create()
                .texOffs(0, 22).addBox(-1.4907119F, -2.8F, -1.4907119F, 2.9814239F, 1.0666667F, 2.9814239F)
                .texOffs(72, 12).addBox(-2.0F, -1.7333333F, -2.0F, 4.0F, 1.0666667F, 4.0F)            // widest
                .texOffs(14, 22).addBox(-1.4907119F, -0.6666667F, -1.4907119F, 2.9814239F, 1.0666667F, 2.9814239F),
            PartPose.offset(0.0F, -4.8F, 0.0F));

        // Left leg
        body.addOrReplaceChild("legL",
            CubeListBuilder.create()
                .texOffs(42, 22).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 3.8F, 1.6F)
                .texOffs(78, 22).addBox(-1.2F, 3.0F, -1.8F, 2.4F, 0.8F, 2.8F),
            PartPose.offset(2.0F, 3.6F, 0.0F));

        // Left arm
        body.addOrReplaceChild("armL",
            CubeListBuilder.create()
                .texOffs(62, 22).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.0F, 1.2F),
            PartPose.offsetAndRotation(4.0F, -0.8F, 0.0F, 0.0F, 0.0F, -0.6F));

        // Stem leaves — four blades spread around the stem
        stem.addOrReplaceChild("leaf0",
            CubeListBuilder.create()
                .texOffs(90, 12).addBox(-1.4F, -0.3F, 0.0F, 2.8F, 0.6F, 3.6756592F),
            PartPose.offsetAndRotation(0.0F, -3.2F, 0.0F, -0.5F, -2.35F, 0.0F));
        // The leaves pair up at yaw ±0.78 (longer, 5.93) and ±2.35 (shorter, 3.68), and all pitch
        // -0.5.
        stem.addOrReplaceChild("leaf1",
            CubeListBuilder.create()
                .texOffs(24, 12).addBox(-1.4F, -0.3F, 0.0F, 2.8F, 0.6F, 5.9337044F),
            PartPose.offsetAndRotation(0.0F, -3.2F, 0.0F, -0.5F, -0.78333336F, 0.0F));
        // Mirror of leaf1 across yaw zero.
        stem.addOrReplaceChild("leaf2",
            CubeListBuilder.create()
                .texOffs(44, 12).addBox(-1.4F, -0.3F, 0.0F, 2.8F, 0.6F, 5.9337044F),
            PartPose.offsetAndRotation(0.0F, -3.2F, 0.0F, -0.5F, 0.78333336F, 0.0F));
        // Mirror of leaf0 across yaw zero.
        stem.addOrReplaceChild("leaf3",
            CubeListBuilder.create()
                .texOffs(106, 12).addBox(-1.4F, -0.3F, 0.0F, 2.8F, 0.6F, 3.6756592F),
            PartPose.offsetAndRotation(0.0F, -3.2F, 0.0F, -0.5F, 2.35F, 0.0F));

        // Bloom petals — five fanned around the bloom
        bloom.addOrReplaceChild("petal0",
            CubeListBuilder.create()
                .texOffs(12, 30).addBox(-1.0F, -0.25F, 0.0F, 2.0F, 0.5F, 1.9789708F),
            PartPose.offsetAndRotation(0.0F, -0.8F, 0.0F, -0.2F, -2.5F, 0.0F));
        // Petal yaws step by 1.25 from -2.5 to 2.5; length peaks at 3.6 for petal2 and drops
        // outward to 2.98 and 1.98.
        bloom.addOrReplaceChild("petal1",
            CubeListBuilder.create()
                .texOffs(106, 22).addBox(-1.0F, -0.25F, 0.0F, 2.0F, 0.5F, 2.9837902F),
            PartPose.offsetAndRotation(0.0F, -0.8F, 0.0F, -0.2F, -1.25F, 0.0F));
        bloom.addOrReplaceChild("petal2",
            CubeListBuilder.create()
                .texOffs(28, 22).addBox(-1.0F, -0.25F, 0.0F, 2.0F, 0.5F, 3.6F),
            PartPose.offsetAndRotation(0.0F, -0.8F, 0.0F, -0.2F, 0.0F, 0.0F));
        bloom.addOrReplaceChild("petal3",
            CubeListBuilder.create()
                .texOffs(0, 30).addBox(-1.0F, -0.25F, 0.0F, 2.0F, 0.5F, 2.9837902F),
            PartPose.offsetAndRotation(0.0F, -0.8F, 0.0F, -0.2F, 1.25F, 0.0F));
        bloom.addOrReplaceChild("petal4",
            CubeListBuilder.create()
                .texOffs(22, 30).addBox(-1.0F, -0.25F, 0.0F, 2.0F, 0.5F, 1.9789708F),
            PartPose.offsetAndRotation(0.0F, -0.8F, 0.0F, -0.2F, 2.5F, 0.0F));

        // Right leg
        body.addOrReplaceChild("legR",
            CubeListBuilder.create()
                .texOffs(52, 22).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 3.8F, 1.6F)
                .texOffs(92, 22).addBox(-1.2F, 3.0F, -1.8F, 2.4F, 0.8F, 2.8F),
            PartPose.offset(-2.0F, 3.6F, 0.0F));

        // Right arm mirrors the left arm
        body.addOrReplaceChild("armR",
            CubeListBuilder.create()
                .texOffs(70, 22).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.0F, 1.2F),
            PartPose.offsetAndRotation(-4.0F, -0.8F, 0.0F, 0.0F, 0.0F, 0.6F));

        // Texture size must match the image the texOffs values were laid out on.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State st) {
        // The rotations below use +=, so they add to whatever pose super.setupAnim leaves.
        super.setupAnim(st);
        var r = root();
        // Render at half size
        r.zScale = 0.5f;
        r.yScale = 0.5f;
        // Scale is set on root, whose offset is zero, so it also shrinks every child offset toward
        // the origin.
        r.xScale = 0.5f;
        // Idle motion runs on age: sin(t*0.1) repeats about every 62.8 ticks with ±0.15 rad arm
        // roll, and sin(t*0.07) about every 89.8 ticks with ±0.1 rad stem roll.
        float t = st.ageInTicks;

        // Leg walk cycle
        float walk = st.walkAnimationPos * 1.2f;
        // Capping speed at 1 bounds swing to ±1, so legs swing at most ±0.8 rad and the body rolls
        // at most ±0.12 rad.
        float amp = Math.min(1.0f, st.walkAnimationSpeed);
        float swing = Mth.cos(walk) * amp;
        // Opposite signs move the legs out of phase. Example: walk 0 and speed 0.5 give swing 0.5,
        // so legL +0.4, legR -0.4 and body roll +0.06.
        legL.xRot += swing * 0.8f;
        legR.xRot += -swing * 0.8f;
        // Body waddle
        body.zRot += swing * 0.12f;

        // Arms bob slightly
        armL.zRot += -Mth.sin(t * 0.1f) * 0.15f;
        // The signs are opposite so both arms lift and drop together around the mirrored ±0.6 rest
        // angles.
        armR.zRot +=  Mth.sin(t * 0.1f) * 0.15f;

        // Stem sways
        stem.zRot += Mth.sin(t * 0.07f) * 0.1f;
    }
}
