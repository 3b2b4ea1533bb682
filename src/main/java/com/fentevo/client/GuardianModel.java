/*
 * Defines and animates a half-size robed humanoid NPC model with a head, face details, hair, ears,
 * two arms with two-segment fingers and a thumb, and a sash with four vertical folds on the robe.
 * createBodyLayer builds the part tree and texture layout, and the constructor then looks up every
 * named part from the baked root. Each frame, setupAnim lets the base class restore the baked pose
 * and then layers its motion on top: it halves the scale, bobs the robe, turns the head with the
 * state's angles, sways both arms and blends the right arm upward while talking.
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

public class GuardianModel extends EntityModel<NpcRenderState> {
    /**
     * Each field is a handle into the baked tree, and children move with their parents: robe
     * carries head, arms and folds, each arm carries its hand, and each hand carries its fingers
     * and thumb.
     */
    final ModelPart robe, head, armL, handL, hand0aL, hand0bL, hand1aL, hand1bL, hand2aL, hand2bL, hand3aL, hand3bL,
            handtL;
    final ModelPart armR, handR, hand0aR, hand0bR, hand1aR, hand1bR, hand2aR, hand2bR, hand3aR, hand3bR, handtR;
    final ModelPart hairL, earL, hairR, earR, cranium, brow, nose, chin;
    final ModelPart sash, fold0, fold1, fold2, fold3;

    /**
     * Every name passed to getChild must match a name added in createBodyLayer, looked up under
     * the same parent; the tip segments are fetched from their base segment, not from the hand, so
     * a renamed or re-parented part breaks this lookup.
     */
    public GuardianModel(ModelPart root) {
        // The render type factory is entityTranslucent, so alpha in the model's texture is blended
        // when drawn.
        super(root, RenderTypes::entityTranslucent);
        this.robe = root.getChild("robe");
        this.head = robe.getChild("head");
        this.armL = robe.getChild("armL");
        this.handL = armL.getChild("handL");
        this.hand0aL = handL.getChild("hand0aL");
        this.hand0bL = hand0aL.getChild("hand0bL");
        this.hand1aL = handL.getChild("hand1aL");
        this.hand1bL = hand1aL.getChild("hand1bL");
        this.hand2aL = handL.getChild("hand2aL");
        this.hand2bL = hand2aL.getChild("hand2bL");
        this.hand3aL = handL.getChild("hand3aL");
        this.hand3bL = hand3aL.getChild("hand3bL");
        this.handtL = handL.getChild("handtL");
        this.armR = robe.getChild("armR");
        this.handR = armR.getChild("handR");
        this.hand0aR = handR.getChild("hand0aR");
        this.hand0bR = hand0aR.getChild("hand0bR");
        this.hand1aR = handR.getChild("hand1aR");
        this.hand1bR = hand1aR.getChild("hand1bR");
        this.hand2aR = handR.getChild("hand2aR");
        this.hand2bR = hand2aR.getChild("hand2bR");
        this.hand3aR = handR.getChild("hand3aR");
        this.hand3bR = hand3aR.getChild("hand3bR");
        this.handtR = handR.getChild("handtR");
        this.hairL = head.getChild("hairL");
        this.earL = head.getChild("earL");
        this.hairR = head.getChild("hairR");
        this.earR = head.getChild("earR");
        this.cranium = head.getChild("cranium");
        this.brow = head.getChild("brow");
        this.nose = head.getChild("nose");
        this.chin = head.getChild("chin");
        this.sash = robe.getChild("sash");
        this.fold0 = robe.getChild("fold0");
        this.fold1 = robe.getChild("fold1");
        this.fold2 = robe.getChild("fold2");
        this.fold3 = robe.getChild("fold3");
    }

    /**
     * Builds the part tree with box sizes, pivots and rest rotations in model pixels; rotations
     * are in radians, and the left and right sides mirror each other by negating x offsets and z
     * rotations.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ── ROBE ──────────────────────────────────────────────
        PartDefinition robe = root.addOrReplaceChild("robe", CubeListBuilder.create()
                .texOffs(0, 34).addBox(-7.0F, -14.0F, -4.4F, 14.0F, 14.0F, 8.8F)
                .texOffs(64, 0).addBox(-8.4F, 0.0F, -5.6F, 16.8F, 13.0F, 11.2F)
                .texOffs(0, 60).addBox(-9.6F, 12.0F, -6.4F, 19.2F, 4.0F, 12.8F)
                .texOffs(0, 100).addBox(-8.4F, -15.6F, -5.6F, 16.8F, 4.0F, 11.2F),
                PartPose.offsetAndRotation(0.0F, 28.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ── HEAD ───────────────────────────────────────
        PartDefinition head = robe.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -17.0F, -7.2F, 16.0F, 17.0F, 14.4F)
                .texOffs(36, 148).addBox(-8.2F, -11.4F, -7.8F, 16.4F, 1.8F, 1.2F)
                .texOffs(16, 148).addBox(-1.2F, -8.4F, -8.6F, 2.4F, 3.2F, 1.6F)
                .texOffs(0, 134).addBox(-7.8F, -13.2F, 6.8F, 15.6F, 10.4F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -15.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        // ── LEFT ARM ──────────────────────────────────────────────
        PartDefinition armL = robe.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(66, 80).addBox(-2.2F, 0.0F, -2.2F, 4.4F, 12.0F, 4.4F)
                .texOffs(38, 134).addBox(-2.6F, 10.0F, -2.6F, 5.2F, 2.4F, 5.2F),
                PartPose.offsetAndRotation(7.8F, -12.4F, 0.0F, -0.85F, 0.0F, -0.22F));

        // The hand pivot sits 12 pixels down the arm, the same as the arm box's height, so it
        // hangs at the arm's end and follows the arm's rotation.
        PartDefinition handL = armL.addOrReplaceChild("handL", CubeListBuilder.create()
                .texOffs(110, 134).addBox(-1.736F, 0.0F, -1.488F, 3.472F, 2.976F, 2.976F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Four finger bases sit at x -1.302, -0.434, 0.434 and 1.302, spaced 0.868 apart across
        // the 3.472-wide hand; the two inner fingers are longer, at 1.767 against 1.581.
        PartDefinition fingers1L = handL.addOrReplaceChild("hand0aL", CubeListBuilder.create()
                .texOffs(50, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(-1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        // The tip's pivot y equals its base segment's length (1.581 here), so it hinges at the
        // base's far end and adds its own 0.36 bend to the base's 0.45.
        fingers1L.addOrReplaceChild("hand0bL", CubeListBuilder.create()
                .texOffs(6, 162).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        // Inner finger: its 1.767 length is also the y offset of its tip below.
        PartDefinition fingers2L = handL.addOrReplaceChild("hand1aL", CubeListBuilder.create()
                .texOffs(56, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(-0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers2L.addOrReplaceChild("hand1bL", CubeListBuilder.create()
                .texOffs(62, 156).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition fingers3L = handL.addOrReplaceChild("hand2aL", CubeListBuilder.create()
                .texOffs(68, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers3L.addOrReplaceChild("hand2bL", CubeListBuilder.create()
                .texOffs(74, 156).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition fingers4L = handL.addOrReplaceChild("hand3aL", CubeListBuilder.create()
                .texOffs(80, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers4L.addOrReplaceChild("hand3bL", CubeListBuilder.create()
                .texOffs(12, 162).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        // Thumb
        handL.addOrReplaceChild("handtL", CubeListBuilder.create()
                .texOffs(86, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.736F, 0.7936F),
                PartPose.offsetAndRotation(1.736F, 1.116F, -0.744F, 0.225F, 0.0F, -0.5F));

        // ── RIGHT ARM ──────────────────────────────────────────────
        PartDefinition armR = robe.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(86, 80).addBox(-2.2F, 0.0F, -2.2F, 4.4F, 12.0F, 4.4F)
                .texOffs(62, 134).addBox(-2.6F, 10.0F, -2.6F, 5.2F, 2.4F, 5.2F),
                PartPose.offsetAndRotation(-7.8F, -12.4F, 0.0F, -0.85F, 0.0F, 0.22F));

        // Mirrors handL with its own texture offset; each right finger below uses the negated x of
        // its left counterpart, so hand0aR sits at +1.302.
        PartDefinition handR = armR.addOrReplaceChild("handR", CubeListBuilder.create()
                .texOffs(0, 148).addBox(-1.736F, 0.0F, -1.488F, 3.472F, 2.976F, 2.976F),
                PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition fingers1R = handR.addOrReplaceChild("hand0aR", CubeListBuilder.create()
                .texOffs(92, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers1R.addOrReplaceChild("hand0bR", CubeListBuilder.create()
                .texOffs(18, 162).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition fingers2R = handR.addOrReplaceChild("hand1aR", CubeListBuilder.create()
                .texOffs(98, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers2R.addOrReplaceChild("hand1bR", CubeListBuilder.create()
                .texOffs(104, 156).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition fingers3R = handR.addOrReplaceChild("hand2aR", CubeListBuilder.create()
                .texOffs(110, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.767F, 0.7936F),
                PartPose.offsetAndRotation(-0.434F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers3R.addOrReplaceChild("hand2bR", CubeListBuilder.create()
                .texOffs(116, 156).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.4136F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.767F, 0.0F, 0.36F, 0.0F, 0.0F));

        PartDefinition fingers4R = handR.addOrReplaceChild("hand3aR", CubeListBuilder.create()
                .texOffs(122, 156).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.581F, 0.7936F),
                PartPose.offsetAndRotation(-1.302F, 2.852F, -0.62F, 0.45F, 0.0F, 0.0F));

        fingers4R.addOrReplaceChild("hand3bR", CubeListBuilder.create()
                .texOffs(24, 162).addBox(-0.3472F, 0.0F, -0.3472F, 0.6944F, 1.2648F, 0.6944F),
                PartPose.offsetAndRotation(0.0F, 1.581F, 0.0F, 0.36F, 0.0F, 0.0F));

        // Thumb
        handR.addOrReplaceChild("handtR", CubeListBuilder.create()
                .texOffs(0, 162).addBox(-0.3968F, 0.0F, -0.3968F, 0.7936F, 1.736F, 0.7936F),
                PartPose.offsetAndRotation(-1.736F, 1.116F, -0.744F, 0.225F, 0.0F, 0.5F));

        // ── HAIR AND EARS ───────────────────────────────────────
        head.addOrReplaceChild("hairL", CubeListBuilder.create()
                .texOffs(48, 34).addBox(0.0F, 0.0F, -5.6F, 2.2F, 10.8F, 12.4F),
                PartPose.offsetAndRotation(7.4F, -13.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        // The ear pivots at x ±8.0 lie on the head box's side faces, and the boxes extend outward
        // from there.
        head.addOrReplaceChild("earL", CubeListBuilder.create()
                .texOffs(86, 134).addBox(0.0F, 0.0F, -1.2F, 1.6F, 3.6F, 2.6F),
                PartPose.offsetAndRotation(8.0F, -9.2F, -0.4F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("hairR", CubeListBuilder.create()
                .texOffs(80, 34).addBox(-2.2F, 0.0F, -5.6F, 2.2F, 10.8F, 12.4F),
                PartPose.offsetAndRotation(-7.4F, -13.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        head.addOrReplaceChild("earR", CubeListBuilder.create()
                .texOffs(98, 134).addBox(-1.6F, 0.0F, -1.2F, 1.6F, 3.6F, 2.6F),
                PartPose.offsetAndRotation(-8.0F, -9.2F, -0.4F, 0.0F, 0.0F, 0.0F));

        // ── FACE ───────────────────────────────────────
        head.addOrReplaceChild("cranium", CubeListBuilder.create()
                .texOffs(0, 118).addBox(-6.26099F, -5.2F, -5.6647058F, 12.52198F, 2.1333334F, 11.3294115F)
                .texOffs(0, 80).addBox(-8.4F, -3.0666666F, -7.6F, 16.8F, 2.1333334F, 15.2F)
                .texOffs(50, 118).addBox(-6.26099F, -0.93333334F, -5.6647058F, 12.52198F, 2.1333334F, 11.3294115F),
                PartPose.offsetAndRotation(0.0F, -17.0F, 0.8F, 0.0F, 0.0F, 0.0F));

        // The brow sits at z -7.4, just ahead of the head box's front face at -7.2, and leans
        // forward by 0.1 radians.
        head.addOrReplaceChild("brow", CubeListBuilder.create()
                .texOffs(0, 156).addBox(-6.6F, -1.0F, -1.0F, 13.2F, 1.8F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -11.8F, -7.4F, 0.1F, 0.0F, 0.0F));

        head.addOrReplaceChild("nose", CubeListBuilder.create()
                .texOffs(26, 148).addBox(-1.1F, -0.8F, -1.8F, 2.2F, 3.6F, 1.8F),
                PartPose.offsetAndRotation(0.0F, -8.6F, -7.6F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("chin", CubeListBuilder.create()
                .texOffs(32, 156).addBox(-3.2F, -0.8F, -0.8F, 6.4F, 1.8F, 1.4F),
                PartPose.offsetAndRotation(0.0F, -1.2F, -6.8F, 0.0F, 0.0F, 0.0F));

        // ── SASH AND FOLDS ───────────────────────────────────────
        robe.addOrReplaceChild("sash", CubeListBuilder.create()
                .texOffs(74, 148).addBox(-7.2F, 0.0F, -0.2F, 14.4F, 2.4F, 0.8F),
                PartPose.offsetAndRotation(0.0F, -2.4F, -5.7F, 0.0F, 0.0F, 0.0F));

        // The four folds sit at x -6.6, -2.2, 2.2 and 6.6, 4.4 apart and symmetric about the
        // centre, at z -5.8, just ahead of the lower robe box's front at -5.6.
        robe.addOrReplaceChild("fold0", CubeListBuilder.create()
                .texOffs(58, 100).addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(-6.6F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        robe.addOrReplaceChild("fold1", CubeListBuilder.create()
                .texOffs(66, 100).addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(-2.2F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        robe.addOrReplaceChild("fold2", CubeListBuilder.create()
                .texOffs(74, 100).addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(2.2F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        robe.addOrReplaceChild("fold3", CubeListBuilder.create()
                .texOffs(82, 100).addBox(-0.7F, 0.0F, -0.2F, 1.4F, 14.8F, 0.7F),
                PartPose.offsetAndRotation(6.6F, 0.8F, -5.8F, 0.0F, 0.0F, 0.0F));

        // Every texOffs above addresses a 128 by 256 texture, so moving a UV region or changing
        // this size must keep the regions inside it.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        super.setupAnim(state);

        // Render the whole model at half size
        // Scaling has to come after super.setupAnim, since a reset pose also restores scale.
        // All three axes land on root and shrink every child along with its offset.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;

        // ageInTicks drives every periodic motion below.
        float t = state.ageInTicks;

        // The robe bobs by up to ±1.6 pixels (0.8 × 2) about its rest y of 28, so between 26.4 and
        // 29.6 before the half scale; one cycle is 2π / 0.08 ≈ 78.5 ticks. Head, arms, sash and
        // folds ride along as children.
        robe.y += Mth.sin(t * 0.08F) * 0.8F * 2.0f;

        // The state's angles are in degrees and are turned into radians; for example, 90 degrees
        // gives about 1.571. The head's rest rotation is zero, so these are assignments rather
        // than additions.
        head.yRot = state.yRot * ((float) Math.PI / 180F);
        // Pitch is damped to 70 percent: 30 degrees is 0.524 radians, which becomes about 0.367.
        head.xRot = state.xRot * ((float) Math.PI / 180F) * 0.7f;

        // Each arm sways by ±0.04 radians around its rest pitch of -0.85, with a period of 2π /
        // 0.05 ≈ 126 ticks.
        armL.xRot += Mth.sin(t * 0.05F) * 0.04F;
        // The +1 phase puts the right arm 1 / 0.05 = 20 ticks behind the left, so the two never
        // swing in lockstep.
        armR.xRot += Mth.sin(t * 0.05F + 1F) * 0.04F;

        // Raise the right arm while talking
        if (state.talking > 0.0F) {
            // Mth.lerp blends from the current sway value toward the target by the talking
            // fraction: with talking 0.5 and pitch near -0.85, the result is -0.85 + 0.5 × (-1.6 +
            // 0.85) = -1.225. At talking 1 the pitch is exactly -1.6, and values above 1 push past
            // it.
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.6F);
            // The roll moves from its rest value of 0.22 toward 0.2 by the same fraction, so at
            // talking 0.5 it is 0.21.
            armR.zRot = Mth.lerp(state.talking, armR.zRot, 0.2F);
        }
    }
}
