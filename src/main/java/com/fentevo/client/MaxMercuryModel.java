/*
 * Defines a humanoid NPC mesh and poses it every frame from an NpcRenderState. createBodyLayer
 * builds the part tree at twice the intended size: the pelvis carries the torso, and the torso
 * carries the head, arms and sash, while the thighs hang from the root. The constructor finds
 * those parts again by the same names. setupAnim halves the root scale, then adds a walk swing,
 * idle sway, head look and a talking pose on top.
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
 * Max Mercury — full body humanoid with hair and a sash.
 * Modeled at 2x, then rendered at half scale.
 */
public class MaxMercuryModel extends EntityModel<NpcRenderState> {
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
                    thighL, shinL, thighR, shinR, hairM, sash;

    /**
     * Each getChild must name the same parent and child used in createBodyLayer (forearmL under
     * armL, and so on), so a renamed or moved part makes construction fail.
     */
    public MaxMercuryModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis    = root.getChild("pelvis");
        this.torso     = pelvis.getChild("torso");
        this.head      = torso.getChild("head");
        this.armL      = torso.getChild("armL");
        this.forearmL  = armL.getChild("forearmL");
        this.armR      = torso.getChild("armR");
        this.forearmR  = armR.getChild("forearmR");
        this.thighL    = root.getChild("thighL");
        this.shinL     = thighL.getChild("shinL");
        this.thighR    = root.getChild("thighR");
        this.shinR     = thighR.getChild("shinR");
        this.hairM     = head.getChild("hairM");
        this.sash      = torso.getChild("sash");
    }

    /**
     * Texture offsets index the 128x128 sheet passed at the end. Pivots chain through offsets: the
     * pelvis sits at y=18, the torso 4 above it at 14, and the head 22 above that at -8. The legs
     * hang from 18 and reach 18+15+15=48, which halving brings to 24.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(24, 106).addBox(-7.2F, -4.0F, -3.8F, 14.4F, 6.0F, 7.6F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(58, 0).addBox(-7.4F, -22.0F, -3.8F, 14.8F, 22.0F, 7.6F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // Pivot x 10.3 is the torso half-width 7.4 plus the arm half-width 2.9, so the arm's inner
        // face meets the torso side. The box starts 2 above the pivot so the shoulder covers the
        // joint.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(84, 58).addBox(-2.9F, -2.0F, -2.9F, 5.8F, 15.0F, 5.8F),
                PartPose.offsetAndRotation(10.3F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The forearm pivot is 13 down, where the upper arm box ends; its width of 5.452 is 94% of
        // the arm's 5.8.
        armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(88, 82).addBox(-2.726F, 0.0F, -2.726F, 5.452F, 13.0F, 5.452F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(0, 82).addBox(-2.9F, -2.0F, -2.9F, 5.8F, 15.0F, 5.8F),
                PartPose.offsetAndRotation(-10.3F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(0, 106).addBox(-2.726F, 0.0F, -2.726F, 5.452F, 13.0F, 5.452F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(94, 32).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 15.0F, 6.4F),
                PartPose.offsetAndRotation(3.6F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(0, 58).addBox(-3.072F, 0.0F, -3.072F, 6.144F, 15.0F, 6.144F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(28, 58).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 15.0F, 6.4F),
                PartPose.offsetAndRotation(-3.6F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(56, 58).addBox(-3.072F, 0.0F, -3.072F, 6.144F, 15.0F, 6.144F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The pivot is the head top (-15.6). The boxes are a cap around the pivot, a back panel
        // hanging 18 down, and two side panels just outside the head's 6.8 half-width.
        head.addOrReplaceChild("hairM",
                CubeListBuilder.create()
                        .texOffs(26, 82).addBox(-7.4F, -1.8F, -7.4F, 14.8F, 3.6F, 14.8F)
                        .texOffs(56, 32).addBox(-7.2F, 0.0F, 5.2F, 14.4F, 18.0F, 3.2F)
                        .texOffs(0, 32).addBox(-7.8F, 0.0F, -5.2F, 1.8F, 12.0F, 10.4F)
                        .texOffs(28, 32).addBox(6.0F, 0.0F, -5.2F, 1.8F, 12.0F, 10.4F),
                PartPose.offsetAndRotation(0.0F, -15.6F, 0.0F, 0.0F, 0.0F, 0.0F));
        torso.addOrReplaceChild("sash",
                CubeListBuilder.create().texOffs(70, 106).addBox(-7.8F, 0.0F, -4.2F, 15.6F, 3.2F, 8.4F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // super.setupAnim restores each part's defined pose, so the += lines below start from that
        // pose every frame instead of piling up. Scaling the root about its origin shrinks every
        // child part with it.
        super.setupAnim(state);
        // render at half size
        root().xScale = 0.5F; root().yScale = 0.5F; root().zScale = 0.5F;
        float t = state.ageInTicks;
        float wp = state.walkAnimationPos;
        float ws = Math.min(1.0F, state.walkAnimationSpeed);

        thighL.xRot += Mth.cos(wp * 0.6F) * 0.7F * ws;
        // Adding PI puts the right thigh in opposite phase: with cos(wp*0.6)=1 and ws=1, thighL
        // gets +0.7 and thighR gets -0.7.
        thighR.xRot += Mth.cos(wp * 0.6F + Mth.PI) * 0.7F * ws;
        // Each arm swings against its same-side leg, plus a 0.04 rad idle sway with a period of
        // about 105 ticks (2π/0.06). The right arm's +1.0 phase keeps the two arms out of step.
        armL.xRot += Mth.cos(wp * 0.6F + Mth.PI) * 0.5F * ws + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(wp * 0.6F) * 0.5F * ws + Mth.sin(t * 0.06F + 1.0F) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Yaw is assigned, replacing the default, while pitch is added at 70%; a 30° look gives
        // about 0.37 rad.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7F;

        // Runs after the walk swing, so it overrides it: at talking=1 armR.xRot becomes exactly
        // -1.3, and at 0.5 it sits halfway between the walk value and -1.3.
        if (state.talking > 0.0F) {
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4F);
        }
    }
}
