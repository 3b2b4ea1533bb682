/*
 * Builds and animates a humanoid figure. createBodyLayer declares a pelvis carrying a torso, head,
 * helmet with two side wings, hair and two-segment arms, plus two-segment legs hung from the root,
 * and the constructor fetches each part by its nested path. Each frame, setupAnim halves the model
 * and swings legs and arms in opposite phase from the walk cycle, with a slight idle sway. It also
 * aims the head from the state's yaw and pitch and blends the right arm toward a raised pose by
 * the talking amount.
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

public class JayGarrickModel extends EntityModel<NpcRenderState> {
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
            thighL, shinL, thighR, shinR, helmet, wingL, wingR, hairJ;

    public JayGarrickModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs are children of the root rather than the pelvis, so torso motion never moves
        // the legs. Their pivot at y 18 matches the pelvis pivot height.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.helmet = root.getChild("pelvis").getChild("torso").getChild("head").getChild("helmet");
        this.wingL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("helmet").getChild("wingL");
        this.wingR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("helmet").getChild("wingR");
        this.hairJ = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairJ");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition md = new MeshDefinition();
        PartDefinition pd = md.getRoot();

        PartDefinition pelvis = pd.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(52, 104).addBox(-7.4f, -4f, -3.9f, 14.8f, 6f, 7.8f),
                PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0f));

        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(58, 0).addBox(-7.6f, -22f, -3.9f, 15.2f, 22f, 7.8f),
                PartPose.offsetAndRotation(0f, -4f, 0f, 0f, 0f, 0f));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.8f, -15.6f, -6.8f, 13.6f, 15.6f, 13.6f),
                PartPose.offsetAndRotation(0f, -22f, 0f, -0f, 0f, 0f));

        // The shoulder pivot sits 2 units below the top of the 15-tall upper-arm box. The forearm
        // pivot at y 13 is that box's lower end, so the elbow bends where the upper arm stops.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(56, 80).addBox(-3f, -2f, -3f, 6f, 15f, 6f),
                PartPose.offsetAndRotation(10.6f, -19.6f, 0f, 0f, 0f, -0.08f));
        armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(0, 104).addBox(-2.82f, 0f, -2.82f, 5.64f, 13f, 5.64f),
                PartPose.offsetAndRotation(0f, 13f, 0f, 0f, 0f, 0f));

        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(82, 80).addBox(-3f, -2f, -3f, 6f, 15f, 6f),
                PartPose.offsetAndRotation(-10.6f, -19.6f, 0f, 0f, 0f, 0.08f));
        armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(26, 104).addBox(-2.82f, 0f, -2.82f, 5.64f, 13f, 5.64f),
                PartPose.offsetAndRotation(0f, 13f, 0f, 0f, 0f, 0f));

        PartDefinition thighL = pd.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(66, 56).addBox(-3.3f, 0f, -3.3f, 6.6f, 15f, 6.6f),
                PartPose.offsetAndRotation(3.7f, 18f, 0f, 0f, 0f, 0f));
        // The shin pivot at 15 equals the thigh length, placing the knee at the thigh's lower
        // face.
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(0, 80).addBox(-3.168f, 0f, -3.168f, 6.336f, 15f, 6.336f),
                PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        PartDefinition thighR = pd.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(96, 56).addBox(-3.3f, 0f, -3.3f, 6.6f, 15f, 6.6f),
                PartPose.offsetAndRotation(-3.7f, 18f, 0f, 0f, 0f, 0f));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(28, 80).addBox(-3.168f, 0f, -3.168f, 6.336f, 15f, 6.336f),
                PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        // The helmet pivots at y -15.6, the top face of the head box, so the helmet and both wings
        // follow every head rotation.
        PartDefinition helmet = head.addOrReplaceChild("helmet", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-7.8f, -5.2f, -7.8f, 15.6f, 5.6f, 15.6f)
                .texOffs(0, 32).addBox(-9.6f, 0f, -9.6f, 19.2f, 1.6f, 19.2f),
                PartPose.offsetAndRotation(0f, -15.6f, 0f, 0f, 0f, 0f));

        helmet.addOrReplaceChild("wingL", CubeListBuilder.create()
                .texOffs(100, 104).addBox(0f, -4.8f, -0.4f, 1.2f, 6f, 6.4f),
                PartPose.offsetAndRotation(8f, -2.4f, 1f, 0f, -0.25f, -0.35f));

        helmet.addOrReplaceChild("wingR", CubeListBuilder.create()
                .texOffs(0, 126).addBox(-1.2f, -4.8f, -0.4f, 1.2f, 6f, 6.4f),
                PartPose.offsetAndRotation(-8f, -2.4f, 1f, 0f, 0.25f, 0.35f));

        head.addOrReplaceChild("hairJ", CubeListBuilder.create()
                .texOffs(18, 126).addBox(-7.2f, -7.6f, 3f, 14.4f, 6.8f, 4f),
                PartPose.offsetAndRotation(0f, -4f, 0f, 0f, 0f, 0f));

        // The texture sheet is 128 by 256, so the wingR and hairJ boxes, which start at v 126 and
        // extend further down, stay on the sheet.
        return LayerDefinition.create(md, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        super.setupAnim(state);
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;

        float t = state.ageInTicks;
        float pos = state.walkAnimationPos;
        // Walk speed is capped at 1 so fast movement cannot enlarge the swing. At full speed the
        // thighs reach ±0.7 rad and the arms ±0.5.
        float spd = Math.min(1f, state.walkAnimationSpeed);

        thighL.xRot += Mth.cos(pos * 0.6f) * 0.7f * spd;
        // Adding π puts the right leg half a cycle behind the left. The arms are paired crosswise,
        // armL with thighR and armR with thighL, so each arm moves with the opposite leg. At pos 0
        // and speed 1 this gives thighL +0.7, thighR -0.7, armL -0.5 and armR +0.5 before the idle
        // sway.
        thighR.xRot += Mth.cos(pos * 0.6f + (float) Math.PI) * 0.7f * spd;
        // The sine term is an idle sway of ±0.04 rad that runs even when standing still. It is
        // offset by 1 rad between the arms so they do not move in lockstep.
        armL.xRot += Mth.cos(pos * 0.6f + (float) Math.PI) * 0.5f * spd + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(pos * 0.6f) * 0.5f * spd + Mth.sin(t * 0.06f + 1f) * 0.04f;
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
        // Yaw is converted from degrees and assigned, so 90 becomes about 1.571 rad. Pitch is
        // added at 70% strength, so 30 degrees adds about 0.367 rad.
        head.yRot = state.yRot * ((float) Math.PI / 180f);
        head.xRot += state.xRot * ((float) Math.PI / 180f) * 0.7f;

        // Blend the right arm into a raised gesture while talking.
        if (state.talking > 0f) {
            // The lerp moves from the walk-driven angle toward the gesture target by the talking
            // fraction. With talking at 0.5 and a walk angle of 0.5, armR.xRot becomes -0.4. The
            // blend runs after the walk swing, so speech overrides it in proportion.
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4f);
        }
    }
}
