/*
 * Defines the mesh and per-frame pose of a translucent NPC model. createBodyLayer builds a body
 * with the head, two arms and two legs as its children on a 128 x 128 texture, and the constructor
 * looks those parts up by the same names, so a child renamed in one place breaks the other.
 * setupAnim halves the root each frame, then sets leg and arm swing from walk position and speed,
 * idle flapping and sway from age, and the head's turn and talking pitch from the render state.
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
 * Translucent squat blob on two stubby legs, with a wide head, two eye bumps and short arms. Like
 * DexstarrModel it is built at twice size and halved at the root, and its animated rotations are
 * assigned outright each frame.
 */
public class GlomulusModel extends EntityModel<NpcRenderState> {

    public GlomulusModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        // Every limb is a child of the body, so the body's sway carries the head, arms and legs
        // with it.
        this.head = root.getChild("body").getChild("head");
        this.armL = root.getChild("body").getChild("armL");
        this.armR = root.getChild("body").getChild("armR");
        this.legL = root.getChild("body").getChild("legL");
        this.legR = root.getChild("body").getChild("legR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition rootBuilder = meshDefinition.getRoot();
        // Body from y 26 to 42; with the legs below it reaches 48, which the root's half scale
        // brings to the ground at 24.
        PartDefinition body = rootBuilder.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(0, 0)
            .addBox(-11.0F, -8.0F, -10.0F, 22.0F, 16.0F, 20.0F)
        , PartPose.offsetAndRotation(0.0F, 34.0F, 0.0F, 0, 0, 0));

        // The head's pivot at y -8 is the body box's top face, and its box runs up from there by
        // 10. The two 4 x 3 bumps sit above the head box, from -13 to -10.
        body.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(0, 40)
            .addBox(-9.0F, -10.0F, -9.0F, 18.0F, 10.0F, 16.0F)

            .texOffs(72, 40)
            .addBox(-6.0F, -13.0F, -6.0F, 4.0F, 3.0F, 4.0F)

            .texOffs(72, 50)
            .addBox(2.0F, -13.0F, -6.0F, 4.0F, 3.0F, 4.0F)

            // the lip
            .texOffs(88, 40)
            .addBox(-6.0F, -3.0F, -11.0F, 12.0F, 3.0F, 2.0F)
        , PartPose.offsetAndRotation(0.0F, -8.0F, -2.0F, 0, 0, 0));

        // The left arm pivots at x 11, the body's side face, and its box extends outward from 0 to
        // 4. The right arm mirrors it at -11, with its box from -4 to 0.
        body.addOrReplaceChild("armL", CubeListBuilder.create()
            .texOffs(48, 70)
            .addBox(0.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F)
        , PartPose.offsetAndRotation(11.0F, -4.0F, 0.0F, 0, 0, 0));

        body.addOrReplaceChild("armR", CubeListBuilder.create()
            .texOffs(64, 70)
            .addBox(-4.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F)
        , PartPose.offsetAndRotation(-11.0F, -4.0F, 0.0F, 0, 0, 0));

        // Leg boxes hang from the body's underside at y 8 down to 14.
        body.addOrReplaceChild("legL", CubeListBuilder.create()
            .texOffs(0, 70)
            .addBox(-3.0F, 0.0F, -3.0F, 6.0F, 6.0F, 6.0F)
        , PartPose.offsetAndRotation(5.0F, 8.0F, 0.0F, 0, 0, 0));

        // Both legs hang from pivots 5 either side of the middle, so their 6-wide boxes leave a
        // 4-block gap between them.
        body.addOrReplaceChild("legR", CubeListBuilder.create()
            .texOffs(24, 70)
            .addBox(-3.0F, 0.0F, -3.0F, 6.0F, 6.0F, 6.0F)
        , PartPose.offsetAndRotation(-5.0F, 8.0F, 0.0F, 0, 0, 0));

        // The texture offsets above assume this 128 x 128 texture size.
        return LayerDefinition.create(meshDefinition, 128, 128);
    }

    final ModelPart body;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart armR;
    final ModelPart legL;
    final ModelPart legR;

    @Override
    public void setupAnim(NpcRenderState state) {
        super.setupAnim(state);
        // Scale is set again each frame because the pose reset in super.setupAnim restores it.
        root().xScale = 0.5f;
        root().yScale = 0.5f;
        root().zScale = 0.5f;
        float ageInTicks = state.ageInTicks;
        float limbSwing = state.walkAnimationPos;
        // Capping the speed at 1 caps the swing at 0.9 rad for the legs and 0.7 rad for the arms,
        // however fast the NPC moves.
        float limbSwingAmount = Math.min(1.0F, state.walkAnimationSpeed);

        // The legs swing opposite each other; each arm swings with the opposite leg.
        legL.xRot = Mth.cos(limbSwing * 0.8F) * 0.9F * limbSwingAmount;
        // Adding π flips the cosine's sign. At limbSwing 0 and full speed: legL 0.9, legR -0.9,
        // armL -0.7, armR 0.7.
        legR.xRot = Mth.cos(limbSwing * 0.8F + (float) Math.PI) * 0.9F * limbSwingAmount;
        armL.xRot = Mth.cos(limbSwing * 0.8F + (float) Math.PI) * 0.7F * limbSwingAmount;
        armR.xRot = Mth.cos(limbSwing * 0.8F) * 0.7F * limbSwingAmount;

        // Idle: the arms flap a little outward and the blob sways from side to side.
        armL.zRot = -(0.15F + Mth.sin(ageInTicks * 0.09F) * 0.08F);
        // Each arm's outward tilt ranges from 0.07 to 0.23 rad; armL's is negated, so both tilt
        // away from the body.
        armR.zRot = 0.15F + Mth.sin(ageInTicks * 0.09F) * 0.08F;
        // The sway runs at a slightly different rate from the arm flap, so the two do not stay in
        // step.
        body.zRot = Mth.sin(ageInTicks * 0.1F) * 0.05F;

        // DEG_TO_RAD converts degrees to radians
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        // The pitch is scaled to 60%, so a 30° look down tilts the head by 18°.
        head.xRot = state.xRot * Mth.DEG_TO_RAD * 0.6F;
        // Blends the look pitch toward -0.35 as talking goes from 0 to 1, as DexstarrModel does.
        if (state.talking > 0.0F) head.xRot = Mth.lerp(state.talking, head.xRot, -0.35f);
    }
}
