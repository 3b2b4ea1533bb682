/*
 * Builds and animates a client-side entity model for an NPC in a robe, driven by `NpcRenderState`.
 * `createBodyLayer` describes the part tree on a 128×256 texture. The robe is the single top-level
 * part. The head, both arms, a sash and four folds hang from the robe. Each arm carries a hand
 * with four two-segment fingers and a one-segment thumb, and the head carries hair, ears, cranium
 * and face pieces. The constructor looks up every part of the baked tree by name, and `setupAnim`
 * then adjusts scale, bobbing, head turn, arm sway and a talking gesture each frame.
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
 * Reads four values from `NpcRenderState`: `ageInTicks`, `yRot` and `xRot` (both in degrees), and
 * `talking` (a blend weight where 0 means no gesture).
 */
public class SaydModel extends EntityModel<NpcRenderState> {

    final ModelPart robe;
    final ModelPart head;
    /**
     * The left arm chain nests as armL → handL → hand0aL…hand3aL → their b segments, with handtL
     * attached straight to handL. Rotating any part therefore carries every part below it.
     */
    final ModelPart armL, handL, hand0aL, hand0bL, hand1aL, hand1bL, hand2aL, hand2bL, hand3aL, hand3bL, handtL;
    /**
     * Mirror of the left chain, using the same nesting under armR.
     */
    final ModelPart armR, handR, hand0aR, hand0bR, hand1aR, hand1bR, hand2aR, hand2bR, hand3aR, hand3bR, handtR;
    final ModelPart hairL, earL;
    final ModelPart hairR, earR;
    final ModelPart cranium, brow, nose, chin;
    final ModelPart sash;
    /**
     * The four folds are direct children of the robe, so they follow the robe's bob but no other
     * part.
     */
    final ModelPart fold0, fold1, fold2, fold3;

    /**
     * Expects the baked root of `createBodyLayer`. Every name and parent used in these lookups
     * must match the tree built there exactly, or the lookup fails when the model is constructed.
     */
    public SaydModel(ModelPart root) {
        // Entity parts are drawn with the translucent entity render type, so alpha in the texture
        // is blended rather than cut out.
        super(root, RenderTypes::entityTranslucent);
        this.robe = root.getChild("robe");
        // The head is looked up under the robe rather than the root because it was added as a robe
        // child, which also makes it move with the robe's bob.
        this.head = this.robe.getChild("head");
        this.armL = this.robe.getChild("armL");
        this.handL = this.armL.getChild("handL");
        this.hand0aL = this.handL.getChild("hand0aL");
        // Each b segment is fetched from its a segment rather than from the hand, matching the
        // nesting in `createBodyLayer`.
        this.hand0bL = this.hand0aL.getChild("hand0bL");
        this.hand1aL = this.handL.getChild("hand1aL");
        this.hand1bL = this.hand1aL.getChild("hand1bL");
        this.hand2aL = this.handL.getChild("hand2aL");
        this.hand2bL = this.hand2aL.getChild("hand2bL");
        this.hand3aL = this.handL.getChild("hand3aL");
        this.hand3bL = this.hand3aL.getChild("hand3bL");
        this.handtL = this.handL.getChild("handtL");
        this.armR = this.robe.getChild("armR");
        this.handR = this.armR.getChild("handR");
        this.hand0aR = this.handR.getChild("hand0aR");
        this.hand0bR = this.hand0aR.getChild("hand0bR");
        this.hand1aR = this.handR.getChild("hand1aR");
        this.hand1bR = this.hand1aR.getChild("hand1bR");
        this.hand2aR = this.handR.getChild("hand2aR");
        this.hand2bR = this.hand2aR.getChild("hand2bR");
        this.hand3aR = this.handR.getChild("hand3aR");
        this.hand3bR = this.hand3aR.getChild("hand3bR");
        this.handtR = this.handR.getChild("handtR");
        this.hairL = this.head.getChild("hairL");
        this.earL = this.head.getChild("earL");
        this.hairR = this.head.getChild("hairR");
        this.earR = this.head.getChild("earR");
        this.cranium = this.head.getChild("cranium");
        this.brow = this.head.getChild("brow");
        this.nose = this.head.getChild("nose");
        this.chin = this.head.getChild("chin");
        this.sash = this.robe.getChild("sash");
        this.fold0 = this.robe.getChild("fold0");
        this.fold1 = this.robe.getChild("fold1");
        this.fold2 = this.robe.getChild("fold2");
        this.fold3 = this.robe.getChild("fold3");
    }

    /**
     * Coordinates are model pixels with y pointing down. Each part's pose offset is relative to
     * its parent's pivot, and its boxes are relative to that pivot. The robe pivot sits at y=28,
     * and the other parts are placed from there.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Robe
        PartDefinition robe = partdefinition.addOrReplaceChild("robe", CubeListBuilder.create()
                .texOffs(0, 34)
                .addBox(-7.0F, -14.0F, -4.4F, 14.0F, 14.0F, 8.8F)
                .texOffs(64, 0)
                .addBox(-8.4F, 0.0F, -5.6F, 16.8F, 13.0F, 11.2F)
                .texOffs(0, 60)
                .addBox(-9.6F, 12.0F, -6.4F, 19.2F, 4.0F, 12.8F)
                .texOffs(0, 100)
                .addBox(-8.4F, -15.6F, -5.6F, 16.8F, 4.0F, 11.2F),
                PartPose.offsetAndRotation(0.0F, 28.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Head
        PartDefinition head = robe.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-8.0F, -17.0F, -7.2F, 16.0F, 17.0F, 14.4F)
                .texOffs(36, 148)
                .addBox(-8.2F, -11.4F, -7.8F, 16.4F, 1.8F, 1.2F)
                .texOffs(16, 148)
                .addBox(-1.2F, -8.4F, -8.6F, 2.4F, 3.2F, 1.6F)
                .texOffs(0, 134)
                .addBox(-7.8F, -13.2F, 6.8F, 15.6F, 10.4F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -15.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Left arm chain
        PartDefinition armL = robe.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(66, 80)
                .addBox(-2.2F, 0.0F, -2.2F, 4.4F, 12.0F, 4.4F)
                .texOffs(38, 134)
                .addBox(-2.6F, 10.0F, -2.6F, 5.2F, 2.4F, 5.2F),
                PartPose.offsetAndRotation(7.8F, -12.4F, 0.0F, -0.85F, 0.0F, -0.22F));

        // The offset y=12 equals the arm box's 12-unit height, so the hand pivot sits at the arm's
        // lower end and follows every arm rotation.
        PartDefinition handL = armL.addOrReplaceChild("handL", CubeListBuilder.create()
                .texOffs(110, 134)
                .addBox(-1.736F, 0.0F, -1.488F, 3.472F, 2.976F, 2.976F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Finger a segments start at y=2.852, just inside the hand box's 2.976 height, and sit at
        // x = −1.302, −0.434, 0.434 and 1.302. That spacing is a step of 0.868 spread across the
        // 3.472-wide hand. The outer fingers are 1.581 long and the inner ones 1.767, and each a
        // segment is curled forward by 0.45 rad.
        PartDefinition hand0aL = handL.addOrReplaceChild("hand0aL", CubeListBuilder.create()
                .texOffs(50, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(-1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        // The b segment's pivot offset equals its parent's length (1.581), so it starts at the a
        // segment's tip. Its extra 0.36 rad gives a total curl of 0.81 rad relative to the hand.
        hand0aL.addOrReplaceChild("hand0bL", CubeListBuilder.create()
                .texOffs(6, 162)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition hand1aL = handL.addOrReplaceChild("hand1aL", CubeListBuilder.create()
                .texOffs(56, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(-0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        // The inner finger's tip segment starts at 1.767, matching the longer a segment above it.
        hand1aL.addOrReplaceChild("hand1bL", CubeListBuilder.create()
                .texOffs(62, 156)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition hand2aL = handL.addOrReplaceChild("hand2aL", CubeListBuilder.create()
                .texOffs(68, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        hand2aL.addOrReplaceChild("hand2bL", CubeListBuilder.create()
                .texOffs(74, 156)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition hand3aL = handL.addOrReplaceChild("hand3aL", CubeListBuilder.create()
                .texOffs(80, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        hand3aL.addOrReplaceChild("hand3bL", CubeListBuilder.create()
                .texOffs(12, 162)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        // The thumb is pivoted at x=1.736, half the hand's width, so it sits on the outer +x face.
        // It tilts outward with zRot −0.5 and forward with 0.225.
        handL.addOrReplaceChild("handtL", CubeListBuilder.create()
                .texOffs(86, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.736F, 0.7936F),
                PartPose.offsetAndRotation(1.736F, 1.116F, -0.744F, 0.225F, 0.0F, -0.5F));

        // Right arm chain
        PartDefinition armR = robe.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(86, 80)
                .addBox(-2.2F, 0.0F, -2.2F, 4.4F, 12.0F, 4.4F)
                .texOffs(62, 134)
                .addBox(-2.6F, 10.0F, -2.6F, 5.2F, 2.4F, 5.2F),
                PartPose.offsetAndRotation(-7.8F, -12.4F, 0.0F, -0.85F, 0.0F, 0.22F));

        // The right hand reuses the left hand's box and offset; only the texture area differs.
        PartDefinition handR = armR.addOrReplaceChild("handR", CubeListBuilder.create()
                .texOffs(0, 148)
                .addBox(-1.736F, 0.0F, -1.488F, 3.472F, 2.976F, 2.976F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The right finger x offsets are the left ones negated, so hand0aR sits at +1.302 where
        // hand0aL sits at −1.302. This keeps index 0 on the same anatomical side of each hand.
        PartDefinition hand0aR = handR.addOrReplaceChild("hand0aR", CubeListBuilder.create()
                .texOffs(92, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        hand0aR.addOrReplaceChild("hand0bR", CubeListBuilder.create()
                .texOffs(18, 162)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition hand1aR = handR.addOrReplaceChild("hand1aR", CubeListBuilder.create()
                .texOffs(98, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        hand1aR.addOrReplaceChild("hand1bR", CubeListBuilder.create()
                .texOffs(104, 156)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition hand2aR = handR.addOrReplaceChild("hand2aR", CubeListBuilder.create()
                .texOffs(110, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(-0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        hand2aR.addOrReplaceChild("hand2bR", CubeListBuilder.create()
                .texOffs(116, 156)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition hand3aR = handR.addOrReplaceChild("hand3aR", CubeListBuilder.create()
                .texOffs(122, 156)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(-1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));
        hand3aR.addOrReplaceChild("hand3bR", CubeListBuilder.create()
                .texOffs(24, 162)
                .addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        // The right thumb mirrors the left: the pivot is at −1.736 and zRot is +0.5 instead of
        // −0.5.
        handR.addOrReplaceChild("handtR", CubeListBuilder.create()
                .texOffs(0, 162)
                .addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.736F, 0.7936F),
                PartPose.offsetAndRotation(-1.736F, 1.116F, -0.744F, 0.225F, 0.0F, 0.5F));

        // Hair L
        head.addOrReplaceChild("hairL", CubeListBuilder.create()
                .texOffs(48, 34)
                .addBox(0.0F, 0.0F, -5.6F, 2.2F, 10.8F, 12.4F),
                PartPose.offsetAndRotation(7.4F, -13.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        // Ear L
        head.addOrReplaceChild("earL", CubeListBuilder.create()
                .texOffs(86, 134)
                .addBox(0.0F, 0.0F, -1.2F, 1.6F, 3.6F, 2.6F),
                PartPose.offsetAndRotation(8.0F, -9.2F, -0.4F, 0.0F, 0.0F, 0.0F));

        // Hair R
        head.addOrReplaceChild("hairR", CubeListBuilder.create()
                .texOffs(80, 34)
                .addBox(-2.2F, 0.0F, -5.6F, 2.2F, 10.8F, 12.4F),
                PartPose.offsetAndRotation(-7.4F, -13.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        // Ear R
        head.addOrReplaceChild("earR", CubeListBuilder.create()
                .texOffs(98, 134)
                .addBox(-1.6F, 0.0F, -1.2F, 1.6F, 3.6F, 2.6F),
                PartPose.offsetAndRotation(-8.0F, -9.2F, -0.4F, 0.0F, 0.0F, 0.0F));

        // Cranium
        head.addOrReplaceChild("cranium", CubeListBuilder.create()
                .texOffs(0, 118)
                .addBox(-6.26099F, -5.2F, -5.6647058F, 12.52198F, 2.1333334F, 11.3294115F)
                .texOffs(0, 80)
                .addBox(-8.4F, -3.0666666F, -7.6F, 16.8F, 2.1333334F, 15.2F)
                .texOffs(50, 118)
                .addBox(-6.26099F, -0.93333334F, -5.6647058F, 12.52198F, 2.1333334F, 11.3294115F),
                PartPose.offsetAndRotation(0.0F, -17.0F, 0.8F, 0.0F, 0.0F, 0.0F));

        // Brow
        head.addOrReplaceChild("brow", CubeListBuilder.create()
                .texOffs(0, 156)
                .addBox(-6.6F, -1.0F, -1.0F, 13.2F, 1.8F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -11.8F, -7.4F, 0.1F, 0.0F, 0.0F));

        // Nose
        head.addOrReplaceChild("nose", CubeListBuilder.create()
                .texOffs(26, 148)
                .addBox(-1.1F, -0.8F, -1.8F, 2.2F, 3.6F, 1.8F),
                PartPose.offsetAndRotation(0.0F, -8.6F, -7.6F, 0.0F, 0.0F, 0.0F));

        // Chin
        head.addOrReplaceChild("chin", CubeListBuilder.create()
                .texOffs(32, 156)
                .addBox(-3.2F, -0.8F, -0.8F, 6.4F, 1.8F, 1.4F),
                PartPose.offsetAndRotation(0.0F, -1.2F, -6.8F, 0.0F, 0.0F, 0.0F));

        // Sash
        robe.addOrReplaceChild("sash", CubeListBuilder.create()
                .texOffs(74, 148)
                .addBox(-7.2F, 0.0F, -0.2F, 14.4F, 2.4F, 0.8F),
                PartPose.offsetAndRotation(0.0F, -2.4F, -5.7F, 0.0F, 0.0F, 0.0F));

        // Folds
        robe.addOrReplaceChild("fold0", CubeListBuilder.create()
                .texOffs(58, 100)
                .addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(-6.6F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        // The folds are spaced 4.4 apart at x = −6.6, −2.2, 2.2 and 6.6. They all start at y=0.8
        // on the robe front and hang 14.8 units down.
        robe.addOrReplaceChild("fold1", CubeListBuilder.create()
                .texOffs(66, 100)
                .addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(-2.2F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        robe.addOrReplaceChild("fold2", CubeListBuilder.create()
                .texOffs(74, 100)
                .addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(2.2F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        robe.addOrReplaceChild("fold3", CubeListBuilder.create()
                .texOffs(82, 100)
                .addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(6.6F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        // Texture size must cover every texOffs used above. The largest v offset is 162, so the
        // 256-tall sheet leaves room for the small finger boxes.
        return LayerDefinition.create(meshdefinition, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState renderState) {
        // Runs before the adjustments below. The += changes to the robe and arms build on the pose
        // this call leaves, and they stay bounded only if that pose is restored to the baked
        // values each frame.
        super.setupAnim(renderState);

        // Render the whole model at half size
        this.root().zScale = 0.5F;
        // Scale is set on the root, so it applies to every descendant, including the robe's y=28
        // offset and the bob amplitude below.
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;

        // Drives the robe bob on the next line. Its amplitude is 0.8·2 = 1.6 units before the half
        // scale, and its period is 2π/0.08 ≈ 78.5 ticks. For example, at time 19.6 the sine is
        // near 1 and the robe is 1.6 units lower than its baked y.
        float time = renderState.ageInTicks;

        // Gentle idle animation
        this.robe.y += Mth.sin(time * 0.08f) * 0.8f * 2.0f;

        // Head rotations
        this.head.yRot = renderState.yRot * (float) (Math.PI / 180.0);
        // Head angles are assigned, not added, so they replace the baked zero rotation. The pitch
        // is damped to 70%: an `xRot` of 30° gives 0.5236·0.7 ≈ 0.367 rad.
        this.head.xRot = renderState.xRot * (float) (Math.PI / 180.0) * 0.7f;

        // Arms hang and sway
        this.armL.xRot += Mth.sin(time * 0.05f) * 0.04f;
        // Both arms sway ±0.04 rad around their baked −0.85 rad, with a period of 2π/0.05 ≈ 126
        // ticks. The 1-rad phase offset keeps the right arm out of step with the left.
        this.armR.xRot += Mth.sin(time * 0.05f + 1.0f) * 0.04f;

        // Arm talking gesture: raises right arm when talking
        if (renderState.talking > 0.0f) {
            // `Mth.lerp` computes start + talking·(end − start). With the arm at about −0.85, a
            // talking value of 0.5 gives −1.225, and 1 gives exactly −1.6, which raises the arm
            // forward. This overrides the sway added just above in proportion to `talking`.
            this.armR.xRot = Mth.lerp(renderState.talking, this.armR.xRot, -1.6f);
            // Blends the arm's roll from its baked 0.22 toward 0.2 using the same weight, so at
            // full talking the roll changes only slightly.
            this.armR.zRot = Mth.lerp(renderState.talking, this.armR.zRot, 0.2f);
        }
    }
}
