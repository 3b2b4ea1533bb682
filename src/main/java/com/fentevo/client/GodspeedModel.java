/*
 * Builds a jointed humanoid mesh and poses it each frame from an NpcRenderState. createBodyLayer
 * lays out the part tree and texture once, and the constructor then looks those parts up by name,
 * so both must agree on every name and parent. setupAnim first lets the base class restore the
 * baked pose and halves the whole tree. It then adds a walk cycle, an idle sway and head look, and
 * blends in a talking arm pose and a running pose, each weighted by its own factor from the state.
 * Later blends overwrite earlier ones on the joints they share.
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

public class GodspeedModel extends EntityModel<NpcRenderState> {

    /**
     * Handles into the baked part tree, set once in the constructor; setupAnim changes their
     * rotations in place every frame.
     */
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    final ModelPart finL, finR, belt, cuffL, bootTopL, cuffR, bootTopR;
    final ModelPart crestG, shouldersG;

    /**
     * Each lookup walks the same parent chain that createBodyLayer used, so renaming or
     * reparenting a part there must be mirrored here or the model fails to build. The thighs and
     * everything below them hang from the root rather than the pelvis, so tilting the pelvis or
     * torso never moves the legs.
     */
    public GodspeedModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);

        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.finL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("finL");
        this.finR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("finR");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.bootTopL = root.getChild("thighL").getChild("shinL").getChild("bootTopL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
        this.bootTopR = root.getChild("thighR").getChild("shinR").getChild("bootTopR");
        this.crestG = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crestG");
        this.shouldersG = root.getChild("pelvis").getChild("torso").getChild("shouldersG");
    }

    /**
     * PartPose offsets are relative to the parent's pivot, and each box is relative to its own
     * part's pivot. For example, the pelvis pivot is at y=18, the torso 4 above it at 14 and the
     * head 22 higher at -8, so the head box tops out at -23.6. The thighs start at 18, and thigh
     * plus shin (15 + 15) put the feet at 48. Shins and forearms are 0.96 and 0.94 times the width
     * of the part above them. The shoulder plates share the head's pivot height of -22 on the
     * torso.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pelvis
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(0, 80).addBox(-7.4f, -4f, -3.9f, 14.8f, 6f, 7.8f),
                PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0f));

        // Torso
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(58, 0).addBox(-7.6f, -22f, -3.9f, 15.2f, 22f, 7.8f),
                PartPose.offsetAndRotation(0f, -4f, 0f, 0f, 0f, 0f));

        // Head
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.8f, -15.6f, -6.8f, 13.6f, 15.6f, 13.6f),
                PartPose.offsetAndRotation(0f, -22f, 0f, -0.0f, 0f, 0f));

        // Left arm
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-3f, -2f, -3f, 6f, 15f, 6f),
                PartPose.offsetAndRotation(10.6f, -19.6f, 0f, 0f, 0f, -0.08f));

        // Left forearm
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(52, 56).addBox(-2.82f, 0f, -2.82f, 5.64f, 13f, 5.64f),
                PartPose.offsetAndRotation(0f, 13f, 0f, 0f, 0f, 0f));

        // Right arm
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(26, 56).addBox(-3f, -2f, -3f, 6f, 15f, 6f),
                PartPose.offsetAndRotation(-10.6f, -19.6f, 0f, 0f, 0f, 0.08f));

        // Right forearm
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(78, 56).addBox(-2.82f, 0f, -2.82f, 5.64f, 13f, 5.64f),
                PartPose.offsetAndRotation(0f, 13f, 0f, 0f, 0f, 0f));

        // Left thigh
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-3.3f, 0f, -3.3f, 6.6f, 15f, 6.6f),
                PartPose.offsetAndRotation(3.7f, 18f, 0f, 0f, 0f, 0f));

        // Left shin
        PartDefinition shinL = thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(60, 32).addBox(-3.168f, 0f, -3.168f, 6.336f, 15f, 6.336f),
                PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        // Right thigh
        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(30, 32).addBox(-3.3f, 0f, -3.3f, 6.6f, 15f, 6.6f),
                PartPose.offsetAndRotation(-3.7f, 18f, 0f, 0f, 0f, 0f));

        // Right shin
        PartDefinition shinR = thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(88, 32).addBox(-3.168f, 0f, -3.168f, 6.336f, 15f, 6.336f),
                PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        // Left Fin (segmented in 3)
        head.addOrReplaceChild("finL", CubeListBuilder.create()
                .texOffs(64, 110).addBox(6.4f, -8.8f, -2.4f, 2.2f, 3.6f, 6f)
                .texOffs(104, 110).addBox(7.3f, -12f, 0.8f, 2.2f, 3.6f, 5.6f)
                .texOffs(18, 122).addBox(8.2f, -15.6f, 3.2f, 2.2f, 3.6f, 4.8f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Right Fin (segmented in 3)
        head.addOrReplaceChild("finR", CubeListBuilder.create()
                .texOffs(84, 110).addBox(-8.6f, -8.8f, -2.4f, 2.2f, 3.6f, 6f)
                .texOffs(0, 122).addBox(-9.5f, -12f, 0.8f, 2.2f, 3.6f, 5.6f)
                .texOffs(34, 122).addBox(-10.4f, -15.6f, 3.2f, 2.2f, 3.6f, 4.8f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Belt
        torso.addOrReplaceChild("belt", CubeListBuilder.create()
                .texOffs(0, 96).addBox(-8.1f, -3.2f, -4.4f, 16.2f, 3.2f, 8.8f)
                .texOffs(98, 122).addBox(-2f, -3.8f, -5f, 4f, 4.4f, 1f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Cuff left
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
                .texOffs(0, 110).addBox(-3.6f, 0.4f, -3.6f, 7.2f, 2.8f, 7.2f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Cuff right
        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
                .texOffs(32, 110).addBox(-3.6f, 0.4f, -3.6f, 7.2f, 2.8f, 7.2f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Boot top left
        shinL.addOrReplaceChild("bootTopL", CubeListBuilder.create()
                .texOffs(52, 96).addBox(-3.96f, 1.2f, -3.96f, 7.92f, 3.2f, 7.92f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Boot top right
        shinR.addOrReplaceChild("bootTopR", CubeListBuilder.create()
                .texOffs(86, 96).addBox(-3.96f, 1.2f, -3.96f, 7.92f, 3.2f, 7.92f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Crest triple spike
        head.addOrReplaceChild("crestG", CubeListBuilder.create()
                .texOffs(50, 122).addBox(-1.2f, -18.4f, -5.2f, 2.4f, 3.2f, 4f)
                .texOffs(66, 122).addBox(-1.2f, -19.6f, -1.6f, 2.4f, 2.8f, 4f)
                .texOffs(82, 122).addBox(-1.2f, -18.4f, 2f, 2.4f, 3.2f, 4f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Shoulder armor, left and right
        torso.addOrReplaceChild("shouldersG", CubeListBuilder.create()
                .texOffs(48, 80).addBox(-10.8f, -0.8f, -4.6f, 3.6f, 3.2f, 9.2f)
                .texOffs(76, 80).addBox(7.2f, -0.8f, -4.6f, 3.6f, 3.2f, 9.2f),
                PartPose.offsetAndRotation(0f, -22f, 0f, 0f, 0f, 0f));

        // UVs are computed against a 128 by 256 texture, so every texOffs above, plus its box's
        // unwrapped size, has to fit inside that area.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The base call resets every part to its baked pose, which is why the walk code below can
        // use += without rotations building up from frame to frame. It must come first, or it
        // would wipe the offsets added below.
        super.setupAnim(state);
        // Scaling is about the root's origin, so positions halve as well as sizes; the feet at
        // y=48 end up at 24.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        // t times the idle motion and the run cycle from the entity's age, and w times the walk
        // from its walk position. a caps the walk amplitude at 1, so a thigh never gains more than
        // 0.7 radians from walking.
        float t = state.ageInTicks;
        float w = state.walkAnimationPos;
        float a = Math.min(1.0F, state.walkAnimationSpeed);

        // Walking
        thighL.xRot += Mth.cos(w * 0.6F) * 0.7F * a;
        // Adding π puts the right leg half a cycle behind the left. At w=0 and a=1 the left thigh
        // gets +0.7 and the right gets -0.7, and one stride spans 2π/0.6 ≈ 10.5 units of walk
        // position.
        thighR.xRot += Mth.cos(w * 0.6F + (float) Math.PI) * 0.7F * a;
        // Each arm swings in phase with the opposite leg at 0.5 amplitude. A 0.04-radian drift
        // driven by age keeps moving even at zero walk speed, and the right arm's drift is offset
        // by one radian so the two arms don't move in lockstep.
        armL.xRot += Mth.cos(w * 0.6F + (float) Math.PI) * 0.5F * a + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(w * 0.6F) * 0.5F * a + Mth.sin(t * 0.06F + 1.0F) * 0.04F;
        // Slight torso sway
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Head follows the look direction
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        // DEG_TO_RAD converts degrees to radians. Yaw is applied in full and replaces the pose
        // value, while pitch is added at 70%.
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7F;

        // Talking gesture (right arm raised)
        if (state.talking > 0f) {
            // Mth.lerp(f, start, end) gives start + f·(end − start), so talking acts as a blend
            // weight. At 1 the arm sits exactly at -1.3; at 0.5, with the walk leaving it at 0.5,
            // it becomes 0.5 + 0.5·(−1.8) = −0.4.
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4f);
        }

        // RUNNING! Limbs fly forward and back like mad
        if (state.run > 0f) {
            // This block runs after walking and talking and blends most of their joints toward its
            // own targets. At run = 1 the walk swing and the talking arm's pitch are gone, though
            // the talking arm's zRot remains.
            float runAmt = state.run;
            // The run cycle follows age rather than walk position, so a stride takes 2π/1.6 ≈ 3.9
            // ticks whatever the movement. legSwing, in −1 to 1, is the phase shared by every limb
            // below.
            float phaseMult = t * 1.6F; // fast cycle
            float legSwing = Mth.sin(phaseMult);

            // Thighs swing wide and high
            thighL.xRot = Mth.lerp(runAmt, thighL.xRot, legSwing * 1.1F - 0.2F);
            // The negated swing keeps the right thigh opposite the left, and both targets shift by
            // −0.2; at legSwing = 1 the left target is 0.9 and the right −1.3.
            thighR.xRot = Mth.lerp(runAmt, thighR.xRot, -legSwing * 1.1F - 0.2F);

            // Shins fold back dramatically on the recovery phase
            shinL.xRot = Mth.lerp(runAmt, shinL.xRot, 0.35F + Math.max(0f, -legSwing) * 1.3F);
            // Each shin folds only while its own thigh's target is below −0.2. At legSwing = −1
            // the left shin aims for 0.35 + 1.3 = 1.65, while the right stays at its 0.35 base.
            shinR.xRot = Mth.lerp(runAmt, shinR.xRot, 0.35F + Math.max(0f, legSwing) * 1.3F);

            // Arms pump opposite to legs
            armL.xRot = Mth.lerp(runAmt, armL.xRot, -legSwing * 1.3F - 0.2F);
            // The left arm's target follows the right thigh's sign and the right arm follows the
            // left thigh's, with a wider 1.3 amplitude.
            armR.xRot = Mth.lerp(runAmt, armR.xRot, legSwing * 1.3F - 0.2F);

            // Forearms pump too
            forearmL.xRot = Mth.lerp(runAmt, forearmL.xRot, -1.1F);
            // Forearms blend toward a fixed bend instead of following the phase, so they hold one
            // angle while the upper arms swing.
            forearmR.xRot = Mth.lerp(runAmt, forearmR.xRot, -1.1F);

            // Lean WAY forward
            torso.xRot += 0.5F * runAmt;
            // Only the torso and its children lean and twist, because the legs hang from the root.
            torso.yRot += 0.1F * legSwing * runAmt; // slight body twist
            // The head is a torso child, so its pitch adds to the lean: at run = 1, 0.5 minus 0.45
            // leaves only about 0.05 of extra tilt beyond the look pitch.
            head.xRot -= 0.45F * runAmt; // head up, looking where you are going
        }
    }
}
