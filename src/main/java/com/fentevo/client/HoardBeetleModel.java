/*
 * Defines and animates a half-scale, six-legged beetle model with a horned head and two mandibles,
 * posed from CreatureRenderer.State. createBodyLayer builds the part tree on a 256×64 texture: the
 * body carries the thorax, head and horn chain, plus three leg pairs, and each leg carries a foot.
 * The constructor caches parts from the baked tree by the same names and paths. Each frame,
 * setupAnim halves the root scale, swings the legs from the walk state and turns the head and
 * mandibles from the entity's age.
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
 * HoardBeetleModel.
 * Texture atlas: 256×64
 */
public class HoardBeetleModel extends EntityModel<CreatureRenderer.State> {

    /**
     * These handles let setupAnim adjust parts without a name lookup every frame. setupAnim never
     * changes the feet, so they only follow their legs.
     */
    final ModelPart body, thorax, head, horn, mandL, leg0L, foot0L, leg1L,
            foot1L, leg2L, foot2L, mandR, leg0R, foot0R, leg1R, foot1R, leg2R, foot2R;

    /**
     * Each lookup walks the parent path used in createBodyLayer; for example, horn is body →
     * thorax → head → horn. If a name or the nesting changes there, the matching path here must
     * change too, or the lookup fails when the model is built.
     */
    public HoardBeetleModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        thorax = root.getChild("body").getChild("thorax");
        head = root.getChild("body").getChild("thorax").getChild("head");
        horn = root.getChild("body").getChild("thorax").getChild("head").getChild("horn");
        mandL = root.getChild("body").getChild("thorax").getChild("head").getChild("mandL");
        leg0L = root.getChild("body").getChild("leg0L");
        foot0L = root.getChild("body").getChild("leg0L").getChild("foot0L");
        leg1L = root.getChild("body").getChild("leg1L");
        foot1L = root.getChild("body").getChild("leg1L").getChild("foot1L");
        leg2L = root.getChild("body").getChild("leg2L");
        foot2L = root.getChild("body").getChild("leg2L").getChild("foot2L");
        mandR = root.getChild("body").getChild("thorax").getChild("head").getChild("mandR");
        leg0R = root.getChild("body").getChild("leg0R");
        foot0R = root.getChild("body").getChild("leg0R").getChild("foot0R");
        leg1R = root.getChild("body").getChild("leg1R");
        foot1R = root.getChild("body").getChild("leg1R").getChild("foot1R");
        leg2R = root.getChild("body").getChild("leg2R");
        foot2R = root.getChild("body").getChild("leg2R").getChild("foot2R");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition md = new MeshDefinition();
        PartDefinition root = md.getRoot();

        // Six slabs, each 4 deep, step along z from -10.4 to 13.6, widest in the middle to form a
        // tapered shell. The 5.2-deep boxes form the underside. The 39.6 offset is in unscaled
        // units; after setupAnim's 0.5 root scale it lands at 19.8.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(106, 24).addBox(-4.753829f, -4.737733f, -10.4f, 9.507658f, 7.075466f, 4f)
                        .texOffs(134, 0).addBox(-7.4478183f, -6.742563f, -6.4f, 14.895637f, 11.085125f, 4f)
                        .texOffs(46, 0).addBox(-8.479714f, -7.510485f, -2.4f, 16.959429f, 12.62097f, 4f)
                        .texOffs(90, 0).addBox(-8.479714f, -7.510485f, 1.6f, 16.959429f, 12.62097f, 4f)
                        .texOffs(174, 0).addBox(-7.4478183f, -6.742563f, 5.6f, 14.895637f, 11.085125f, 4f)
                        .texOffs(136, 24).addBox(-4.753829f, -4.737733f, 9.6f, 9.507658f, 7.075466f, 4f)
                        .texOffs(176, 24).addBox(-4.7623525f, 0.8156865f, -9.2f, 9.524705f, 3.968627f, 5.2f)
                        .texOffs(214, 0).addBox(-6.97137f, -0.10473751f, -4.0f, 13.94274f, 5.809475f, 5.2f)
                        .texOffs(0, 24).addBox(-6.97137f, -0.10473751f, 1.2f, 13.94274f, 5.809475f, 5.2f)
                        .texOffs(208, 24).addBox(-4.7623525f, 0.8156865f, 6.4f, 9.524705f, 3.968627f, 5.2f)
                        .texOffs(0, 0).addBox(-0.3f, -7.8f, -9.2f, 0.6f, 0.8f, 21.2f),
                PartPose.offsetAndRotation(0, 39.6f, 0, 0, 0, 0));

        // The thorax pivots 10 in front of the body pivot. Its four 2.2-deep slabs span z -6.8 to
        // 2.
        PartDefinition thorax = body.addOrReplaceChild("thorax",
                CubeListBuilder.create()
                        .texOffs(0, 38).addBox(-4.233202f, -3.1749015f, -6.8f, 8.466404f, 6.349803f, 2.2f)
                        .texOffs(42, 24).addBox(-6.1967735f, -4.64758f, -4.6f, 12.393547f, 9.29516f, 2.2f)
                        .texOffs(74, 24).addBox(-6.1967735f, -4.64758f, -2.4f, 12.393547f, 9.29516f, 2.2f)
                        .texOffs(24, 38).addBox(-4.233202f, -3.1749015f, -0.2f, 8.466404f, 6.349803f, 2.2f),
                PartPose.offsetAndRotation(0, -0.8f, -10f, 0, 0, 0));

        PartDefinition head = thorax.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(120, 38).addBox(-3.130495f, -2.3851392f, -5.6f, 6.26099f, 4.7702785f, 2.1333334f)
                        .texOffs(48, 38).addBox(-4.2f, -3.2f, -3.4666667f, 8.4f, 6.4f, 2.1333334f)
                        .texOffs(140, 38).addBox(-3.130495f, -2.3851392f, -1.3333334f, 6.26099f, 4.7702785f, 2.1333334f)
                        .texOffs(14, 50).addBox(-3.8f, -1.6f, -4f, 1f, 1.6f, 1.6f)
                        .texOffs(22, 50).addBox(2.8f, -1.6f, -4f, 1f, 1.6f, 1.6f),
                PartPose.offsetAndRotation(0, 0.4f, -6f, 0, 0, 0));

        // The horn is pitched -0.7 rad, so its 8.8-tall shaft, which rises from its pivot, is
        // tilted away from vertical.
        head.addOrReplaceChild("horn",
                CubeListBuilder.create()
                        .texOffs(166, 24).addBox(-1f, -8.4f, -1f, 2f, 8.8f, 2f)
                        .texOffs(0, 50).addBox(-1.8f, -9.2f, -1.2f, 3.6f, 1.6f, 2.4f),
                PartPose.offsetAndRotation(0, -1.6f, -4.8f, -0.7f, 0, 0));

        // The left mandible sits at x 1.8 with a 0.4 rad yaw. mandR mirrors it at -1.8 with -0.4,
        // and setupAnim's symmetric mandible motion depends on that mirroring.
        head.addOrReplaceChild("mandL",
                CubeListBuilder.create()
                        .texOffs(220, 38).addBox(-0.6f, -0.4f, -3.2f, 1.2f, 1.2f, 3.6f),
                PartPose.offsetAndRotation(1.8f, 1.2f, -5.2f, 0, 0.4f, 0));

        // Each upper leg is a 6.4-long box hanging from a pivot at x ±6.4. Rest roll is -0.9 on
        // the left and 0.9 on the right. Yaw fans the front and rear legs by ±0.35, with the
        // middle pair at 0.
        PartDefinition leg0L = body.addOrReplaceChild("leg0L",
                CubeListBuilder.create()
                        .texOffs(160, 38).addBox(-0.8f, 0f, -0.8f, 1.6f, 6.4f, 1.6f),
                PartPose.offsetAndRotation(6.4f, 0.8f, -6.8f, 0, 0.35f, -0.9f));

        // Each foot pivots at y 6.4, the far end of its leg box, with a roll of 1.71 on the left
        // and -1.71 on the right.
        leg0L.addOrReplaceChild("foot0L",
                CubeListBuilder.create()
                        .texOffs(72, 38).addBox(-0.64f, 0f, -0.64f, 1.28f, 7.2f, 1.28f),
                PartPose.offsetAndRotation(0, 6.4f, 0, 0, 0, 1.71f));

        PartDefinition leg1L = body.addOrReplaceChild("leg1L",
                CubeListBuilder.create()
                        .texOffs(170, 38).addBox(-0.8f, 0f, -0.8f, 1.6f, 6.4f, 1.6f),
                PartPose.offsetAndRotation(6.4f, 0.8f, -0.8f, 0, -0f, -0.9f));

        leg1L.addOrReplaceChild("foot1L",
                CubeListBuilder.create()
                        .texOffs(80, 38).addBox(-0.64f, 0f, -0.64f, 1.28f, 7.2f, 1.28f),
                PartPose.offsetAndRotation(0, 6.4f, 0, 0, 0, 1.71f));

        PartDefinition leg2L = body.addOrReplaceChild("leg2L",
                CubeListBuilder.create()
                        .texOffs(180, 38).addBox(-0.8f, 0f, -0.8f, 1.6f, 6.4f, 1.6f),
                PartPose.offsetAndRotation(6.4f, 0.8f, 5.2f, 0, -0.35f, -0.9f));

        leg2L.addOrReplaceChild("foot2L",
                CubeListBuilder.create()
                        .texOffs(88, 38).addBox(-0.64f, 0f, -0.64f, 1.28f, 7.2f, 1.28f),
                PartPose.offsetAndRotation(0, 6.4f, 0, 0, 0, 1.71f));

        head.addOrReplaceChild("mandR",
                CubeListBuilder.create()
                        .texOffs(232, 38).addBox(-0.6f, -0.4f, -3.2f, 1.2f, 1.2f, 3.6f),
                PartPose.offsetAndRotation(-1.8f, 1.2f, -5.2f, 0, -0.4f, 0));

        PartDefinition leg0R = body.addOrReplaceChild("leg0R",
                CubeListBuilder.create()
                        .texOffs(190, 38).addBox(-0.8f, 0f, -0.8f, 1.6f, 6.4f, 1.6f),
                PartPose.offsetAndRotation(-6.4f, 0.8f, -6.8f, 0, -0.35f, 0.9f));

        leg0R.addOrReplaceChild("foot0R",
                CubeListBuilder.create()
                        .texOffs(96, 38).addBox(-0.64f, 0f, -0.64f, 1.28f, 7.2f, 1.28f),
                PartPose.offsetAndRotation(0, 6.4f, 0, 0, 0, -1.71f));

        PartDefinition leg1R = body.addOrReplaceChild("leg1R",
                CubeListBuilder.create()
                        .texOffs(200, 38).addBox(-0.8f, 0f, -0.8f, 1.6f, 6.4f, 1.6f),
                PartPose.offsetAndRotation(-6.4f, 0.8f, -0.8f, 0, 0, 0.9f));

        leg1R.addOrReplaceChild("foot1R",
                CubeListBuilder.create()
                        .texOffs(104, 38).addBox(-0.64f, 0f, -0.64f, 1.28f, 7.2f, 1.28f),
                PartPose.offsetAndRotation(0, 6.4f, 0, 0, 0, -1.71f));

        PartDefinition leg2R = body.addOrReplaceChild("leg2R",
                CubeListBuilder.create()
                        .texOffs(210, 38).addBox(-0.8f, 0f, -0.8f, 1.6f, 6.4f, 1.6f),
                PartPose.offsetAndRotation(-6.4f, 0.8f, 5.2f, 0, 0.35f, 0.9f));

        leg2R.addOrReplaceChild("foot2R",
                CubeListBuilder.create()
                        .texOffs(112, 38).addBox(-0.64f, 0f, -0.64f, 1.28f, 7.2f, 1.28f),
                PartPose.offsetAndRotation(0, 6.4f, 0, 0, 0, -1.71f));

        // The 256 and 64 must match the atlas, because every texOffs above is a pixel position in
        // it.
        return LayerDefinition.create(md, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Every change below uses += or -=, so each is an offset on the pose left by
        // super.setupAnim.
        super.setupAnim(state);
        // Setting this on the root every frame scales the whole tree, pivot offsets included, to
        // half size.
        root().zScale = root().yScale = root().xScale = 0.5f;
        float t = state.ageInTicks;
        float limbSwing = state.walkAnimationPos;
        // Clamping caps the swing at 0.45 rad of yaw and 0.3 rad of roll.
        float limbSwingAmount = Math.min(1f, state.walkAnimationSpeed);

        // The right legs subtract cos(x + PI), which equals adding cos x. So the front and rear
        // pairs get +cos(1.2·limbSwing) on both sides, while the middle pair gets -cos and swings
        // opposite to them.
        leg0L.yRot += Mth.cos(limbSwing * 1.2f + 0) * 0.45f * limbSwingAmount;
        leg0R.yRot -= Mth.cos(limbSwing * 1.2f + 0 + Mth.PI) * 0.45f * limbSwingAmount;
        // max(0, sin) limits the change to half the cycle and pulls the roll toward zero from its
        // ±0.9 rest. For example, with amount 1 at 1.2·limbSwing = PI/2, leg0L goes from -0.9 to
        // -0.6. For leg0R, sin(3PI/2) = -1 clamps to 0, so it stays at 0.9, and the two sides of a
        // pair alternate.
        leg0L.zRot += Math.max(0, Mth.sin(limbSwing * 1.2f + 0)) * 0.3f * limbSwingAmount;
        leg0R.zRot -= Math.max(0, Mth.sin(limbSwing * 1.2f + 0 + Mth.PI)) * 0.3f * limbSwingAmount;

        // The extra PI flips both the yaw and roll terms, so the middle legs move in antiphase
        // with the front and rear legs on the same side.
        leg1L.yRot += Mth.cos(limbSwing * 1.2f + Mth.PI) * 0.45f * limbSwingAmount;
        leg1R.yRot -= Mth.cos(limbSwing * 1.2f + Mth.PI + Mth.PI) * 0.45f * limbSwingAmount;
        leg1L.zRot += Math.max(0, Mth.sin(limbSwing * 1.2f + Mth.PI)) * 0.3f * limbSwingAmount;
        leg1R.zRot -= Math.max(0, Mth.sin(limbSwing * 1.2f + Mth.PI + Mth.PI)) * 0.3f * limbSwingAmount;

        leg2L.yRot += Mth.cos(limbSwing * 1.2f + 0) * 0.45f * limbSwingAmount;
        leg2R.yRot -= Mth.cos(limbSwing * 1.2f + 0 + Mth.PI) * 0.45f * limbSwingAmount;
        leg2L.zRot += Math.max(0, Mth.sin(limbSwing * 1.2f + 0)) * 0.3f * limbSwingAmount;
        leg2R.zRot -= Math.max(0, Mth.sin(limbSwing * 1.2f + 0 + Mth.PI)) * 0.3f * limbSwingAmount;

        // The head turns ±0.15 rad over about 63 ticks (2π/0.1), whether or not the beetle walks.
        head.yRot += Mth.sin(t * 0.1f) * 0.15f;
        // The mandibles cycle ±0.2 rad over about 16 ticks. mandL adds and mandR subtracts the
        // same value, so from rest yaws of 0.4 and -0.4 they open together to 0.6 and -0.6 and
        // close to 0.2 and -0.2.
        mandL.yRot += Mth.sin(t * 0.4f) * 0.2f;
        mandR.yRot -= Mth.sin(t * 0.4f) * 0.2f;
    }
}
