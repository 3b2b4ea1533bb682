/*
 * Builds a jointed humanoid NPC mesh and poses it every frame from an NpcRenderState.
 * createBodyLayer builds the part tree. The pelvis carries the torso, and the torso carries the
 * head, arms, tanks and belt. The thighs hang from the root instead, so bending the torso never
 * moves the legs. The constructor looks parts up by the same names that tree uses. setupAnim adds
 * walk swing and idle sway, then blends in a talking pose and then a run pose; because run is
 * applied last, at full run it overrides the talking arm pitch.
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

public class HeatWaveModel extends EntityModel<NpcRenderState> {
    /**
     * Handles to parts resolved once in the constructor; setupAnim changes their rotations in
     * place on every frame.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR, thighL, shinL, thighR, shinR;
    final ModelPart gadget, cuffL, bootTopL, cuffR, bootTopR, hood, visorPlate, tanks, belt;

    /**
     * The root must hold the exact name tree built by createBodyLayer; getChild throws if any name
     * on a path is missing, so renaming a part means editing both methods.
     */
    public HeatWaveModel(ModelPart root) {
        // The translucent entity render type makes the texture's alpha channel count when drawing.
        super(root, RenderTypes::entityTranslucent);
        pelvis = root.getChild("pelvis");
        torso = root.getChild("pelvis").getChild("torso");
        head = root.getChild("pelvis").getChild("torso").getChild("head");
        armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        thighL = root.getChild("thighL");
        shinL = root.getChild("thighL").getChild("shinL");
        thighR = root.getChild("thighR");
        shinR = root.getChild("thighR").getChild("shinR");
        gadget = root.getChild("pelvis").getChild("torso")
                .getChild("armR").getChild("forearmR").getChild("gadget");
        cuffL = root.getChild("pelvis").getChild("torso")
                .getChild("armL").getChild("forearmL").getChild("cuffL");
        bootTopL = root.getChild("thighL").getChild("shinL").getChild("bootTopL");
        cuffR = root.getChild("pelvis").getChild("torso")
                .getChild("armR").getChild("forearmR").getChild("cuffR");
        bootTopR = root.getChild("thighR").getChild("shinR").getChild("bootTopR");
        hood = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hood");
        visorPlate = root.getChild("pelvis").getChild("torso").getChild("head").getChild("visorPlate");
        tanks = root.getChild("pelvis").getChild("torso").getChild("tanks");
        belt = root.getChild("pelvis").getChild("torso").getChild("belt");
    }

    /**
     * Offsets and boxes are in model pixels relative to each parent's pivot. Every texOffs region
     * must fit inside the 128 by 256 texture declared at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(26, 116)
                        .addBox(-7.4F, -4.0F, -4.2F, 14.8F, 6.0F, 8.4F),
                PartPose.offsetAndRotation(0, 18.0F, 0, 0, 0, 0));

        // The torso pivot sits at pelvis-local y -4, the top edge of the pelvis box, and its box
        // runs up from 0 to -22, so torso pitch hinges at the waist.
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(66, 0)
                        .addBox(-7.8F, -22.0F, -4.2F, 15.6F, 22.0F, 8.4F),
                PartPose.offsetAndRotation(0, -4.0F, 0, 0, 0, 0));

        // The pivot at -22 is the top of the torso box, so head rotations turn about the neck; the
        // head box extends upward from there.
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 36)
                        .addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
                PartPose.offsetAndRotation(0, -22.0F, 0, -0f, 0, 0));

        // The shoulders sit at x ±10.9, and the ±0.08 rolls are mirrored so both arms splay
        // slightly outward.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(0, 68)
                        .addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F),
                PartPose.offsetAndRotation(10.9F, -19.6F, 0, 0, 0, -0.08F));

        // The elbow pivot at 13 matches the bottom of the arm box (-2 plus 15). The forearm box is
        // a little narrower than the arm box, so the joint shows.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(84, 92)
                        .addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F),
                PartPose.offsetAndRotation(0, 13.0F, 0, 0, 0, 0));

        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(28, 68)
                        .addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F),
                PartPose.offsetAndRotation(-10.9F, -19.6F, 0, 0, 0, 0.08F));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(0, 116)
                        .addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F),
                PartPose.offsetAndRotation(0, 13.0F, 0, 0, 0, 0));

        // The thigh is parented to the root at the same height as the pelvis (y 18), so torso and
        // pelvis transforms never reach the legs.
        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(58, 36)
                        .addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(3.7F, 18.0F, 0, 0, 0, 0));

        // The knee pivot at 15 is the bottom of the thigh box, which spans 0 to 15.
        PartDefinition shinL = thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(56, 68)
                        .addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0, 15.0F, 0, 0, 0, 0));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(88, 36)
                        .addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(-3.7F, 18.0F, 0, 0, 0, 0));

        PartDefinition shinR = thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(84, 68)
                        .addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0, 15.0F, 0, 0, 0, 0));

        // Two boxes move as one with the right forearm. The second, narrower box reaches further
        // toward -z, and the whole piece is pitched by -0.2 rad.
        forearmR.addOrReplaceChild("gadget",
                CubeListBuilder.create()
                        .texOffs(44, 92)
                        .addBox(-2.8F, 0.0F, -10.0F, 5.6F, 5.2F, 13.2F)
                        .texOffs(96, 154)
                        .addBox(-1.2F, 1.2F, -14.8F, 2.4F, 2.4F, 4.8F),
                PartPose.offsetAndRotation(0, 10.0F, -2.4F, -0.2F, 0, 0));

        // Cuffs and boot tops have a zero pose and boxes wider than their limb (7.44 against
        // 5.828), so they wrap the limb and copy its rotation exactly.
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create()
                        .texOffs(0, 154)
                        .addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        shinL.addOrReplaceChild("bootTopL",
                CubeListBuilder.create()
                        .texOffs(54, 138)
                        .addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create()
                        .texOffs(32, 154)
                        .addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        shinR.addOrReplaceChild("bootTopR",
                CubeListBuilder.create()
                        .texOffs(88, 138)
                        .addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // The hood box is larger than the head box on every axis (16 against 13.6 wide), so it
        // encloses the head and turns with it.
        head.addOrReplaceChild("hood",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-8.0F, -17.2F, -6.4F, 16.0F, 17.2F, 15.2F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        head.addOrReplaceChild("visorPlate",
                CubeListBuilder.create()
                        .texOffs(64, 154)
                        .addBox(-6.2F, -12.0F, -8.6F, 12.4F, 4.8F, 1.8F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // The pivot z of 4.2 is the back face of the torso box (-4.2 plus 8.4). Both tanks
        // therefore start flush with the back and run 16 units downward from near the shoulders.
        torso.addOrReplaceChild("tanks",
                CubeListBuilder.create()
                        .texOffs(0, 92).addBox(-7.2F, 2.0F, 0.0F, 5.2F, 16.0F, 4.8F)
                        .texOffs(22, 92).addBox(2.0F, 2.0F, 0.0F, 5.2F, 16.0F, 4.8F),
                PartPose.offsetAndRotation(0, -22.0F, 4.2F, 0, 0, 0));

        // The first box is slightly larger than the torso around the waist pivot. The small second
        // box sits just in front of it at z -5.3.
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create()
                        .texOffs(0, 138)
                        .addBox(-8.3F, -3.2F, -4.7F, 16.6F, 3.2F, 9.4F)
                        .texOffs(114, 154)
                        .addBox(-2.0F, -3.8F, -5.3F, 4.0F, 4.4F, 1.0F),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        return LayerDefinition.create(mesh, 128, 256);
    }

    /**
     * Rotations below mostly use +=. Each frame therefore starts from whatever pose
     * super.setupAnim leaves.
     */
    @Override
    public void setupAnim(NpcRenderState s) {
        super.setupAnim(s);
        // Halving the root scale on all three axes shrinks the whole model, including every child
        // offset, to half size. It is set after super on every frame.
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        // The walk speed is capped at 1, so fast movement cannot widen the swing past its stated
        // amplitudes. t drives the idle motion whether or not the NPC walks.
        float t = s.ageInTicks, pos = s.walkAnimationPos, spd = Math.min(1f, s.walkAnimationSpeed);

        // Adding PI puts the legs in antiphase. At pos 0 and spd 1, thighL gains +0.7 rad and
        // thighR gains -0.7 rad, and each arm swings opposite its same-side leg.
        thighL.xRot += Mth.cos(pos * 0.6F) * 0.7F * spd;
        thighR.xRot += Mth.cos(pos * 0.6F + Mth.PI) * 0.7F * spd;
        // Each arm also gets a 0.04 rad idle sway from t. The right arm's +1 phase keeps the two
        // arms from moving in unison.
        armL.xRot += Mth.cos(pos * 0.6F + Mth.PI) * 0.5F * spd + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(pos * 0.6F) * 0.5F * spd + Mth.sin(t * 0.06F + 1f) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Yaw is assigned, not added, which discards any earlier yaw. Both angles arrive in
        // degrees and are converted to radians, with pitch damped to 70%.
        head.yRot = s.yRot * ((float) Math.PI / 180F);
        head.xRot += s.xRot * ((float) Math.PI / 180F) * 0.7F;

        // talking is a blend weight, and lerp gives a + w·(b − a). With armR.xRot at 0.2 and
        // talking at 0.5, the result is 0.2 + 0.5·(−1.5) = −0.55. Nothing clamps the weight here.
        if (s.talking > 0f) {
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4F);
        }

        // The run cycle comes from t at 1.6 rad per tick, not from walk position. At swing 1 and r
        // 1, thighL targets 0.9 and thighR −1.3, and shinL stays at 0.35 while shinR bends to
        // 1.65. Each shin bends only on its own back-swing.
        if (s.run > 0f) {
            float r = s.run;
            float swing = Mth.sin(t * 1.6f);
            thighL.xRot = Mth.lerp(r, thighL.xRot, swing * 1.1f - 0.2f);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -swing * 1.1f - 0.2f);
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35f + Math.max(0f, -swing) * 1.3f);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35f + Math.max(0f, swing) * 1.3f);
            armL.xRot = Mth.lerp(r, armL.xRot, -swing * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(r, armR.xRot, swing * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1f);
            // The torso leans forward by 0.5·r. Because the head is a torso child, subtracting
            // 0.45·r from the head pitch cancels most of that lean.
            torso.xRot += 0.5f * r;
            torso.yRot += 0.1f * swing * r;
            head.xRot -= 0.45f * r;
        }
    }
}
