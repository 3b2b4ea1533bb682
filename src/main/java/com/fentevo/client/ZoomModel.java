/*
 * Builds and animates a half-size humanoid model with fins, a belt, arm cuffs and boot tops.
 * createBodyLayer defines the part tree on a 128x256 texture. The constructor fetches each part by
 * the same names and parent chain. setupAnim runs every frame and stacks several effects: walking
 * leg and arm swing, idle sway, and head look. It then blends in a talking pose and a running
 * pose, each by a weight from the render state. Part names and nesting must match exactly between
 * createBodyLayer and the constructor.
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

public class ZoomModel extends EntityModel<NpcRenderState> {
    /**
     * Parts are cached once so setupAnim can change rotations directly instead of walking the tree
     * each frame.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR, finL, finR, belt, cuffL, bootTopL, cuffR, bootTopR;

    /**
     * root must be baked from createBodyLayer. Each lookup repeats the parent chain declared
     * there, so a renamed or re-parented part makes its getChild lookup fail here.
     */
    public ZoomModel(ModelPart root) {
        // The translucent entity render type lets the texture's alpha channel show through.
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
    }

    /**
     * Offsets are relative to the parent's pivot. For example, pelvis pivots at y 18, torso sits 4
     * above that at y 14, and its box rises 22 units. Head therefore pivots at the torso's top
     * (-22), and its box extends 15.6 further up.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(0, 80).addBox(-7.4F, -4.0F, -3.9F, 14.8F, 6.0F, 7.8F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(58, 0).addBox(-7.6F, -22.0F, -3.9F, 15.2F, 22.0F, 7.8F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(0, 56).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
                PartPose.offsetAndRotation(10.6F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(52, 56).addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(26, 56).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
                PartPose.offsetAndRotation(-10.6F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(78, 56).addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Thighs hang from the root, not the pelvis, so torso lean never moves the legs. Their
        // pivots share the pelvis height (y 18) and sit 3.7 either side of center.
        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(0, 32).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The shin pivots 15 below the thigh pivot, at the thigh box's bottom edge, which gives
        // the knee joint.
        PartDefinition shinL = thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(60, 32).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(30, 32).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition shinR = thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(88, 32).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Each fin stacks three boxes that step outward, upward and backward. The zero pose makes
        // them follow the head exactly.
        head.addOrReplaceChild("finL",
                CubeListBuilder.create().texOffs(32, 110).addBox(6.4F, -8.8F, -2.4F, 2.2F, 3.6F, 6.0F).texOffs(72, 110)
                        .addBox(7.3F, -12.0F, 0.8F, 2.2F, 3.6F, 5.6F).texOffs(108, 110)
                        .addBox(8.2F, -15.6F, 3.2F, 2.2F, 3.6F, 4.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("finR",
                CubeListBuilder.create().texOffs(52, 110).addBox(-8.6F, -8.8F, -2.4F, 2.2F, 3.6F, 6.0F).texOffs(90, 110)
                        .addBox(-9.5F, -12.0F, 0.8F, 2.2F, 3.6F, 5.6F).texOffs(0, 122)
                        .addBox(-10.4F, -15.6F, 3.2F, 2.2F, 3.6F, 4.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The belt is a torso child, so it bends with the torso rather than the pelvis. Its second
        // box is a small plate just in front of it.
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(48, 80).addBox(-8.1F, -3.2F, -4.4F, 16.2F, 3.2F, 8.8F).texOffs(16, 122)
                        .addBox(-2.0F, -3.8F, -5.0F, 4.0F, 4.4F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create().texOffs(68, 96).addBox(-3.6F, 0.4F, -3.6F, 7.2F, 2.8F, 7.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        shinL.addOrReplaceChild("bootTopL",
                CubeListBuilder.create().texOffs(0, 96).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create().texOffs(0, 110).addBox(-3.6F, 0.4F, -3.6F, 7.2F, 2.8F, 7.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        shinR.addOrReplaceChild("bootTopR",
                CubeListBuilder.create().texOffs(34, 96).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Every texOffs above must fit inside this 128 by 256 texture.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // The parent call runs first so the += adjustments below build on the base pose instead of
        // accumulating across frames.
        super.setupAnim(s);
        // Halving all three root scales shrinks the whole tree about the root pivot, and this is
        // reapplied every frame.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;
        float t = s.ageInTicks;
        float p = s.walkAnimationPos;
        // Capping speed at 1 limits the thigh swing to 0.7 rad and the arm swing to 0.5 rad
        // however fast the entity moves.
        float sp = Math.min(1.0F, s.walkAnimationSpeed);
        thighL.xRot += Mth.cos(p * 0.6F) * 0.7F * sp;
        // The PI phase offset puts the right leg opposite the left. Each arm uses the opposite
        // leg's phase, so arms counter-swing.
        thighR.xRot += Mth.cos(p * 0.6F + (float) Math.PI) * 0.7F * sp;
        // The age-driven sine adds at most 0.04 rad of idle sway. The +1.0 phase on the right arm
        // keeps the two arms out of step.
        armL.xRot += Mth.cos(p * 0.6F + (float) Math.PI) * 0.5F * sp + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(p * 0.6F) * 0.5F * sp + Mth.sin(t * 0.06F + 1.0F) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Yaw is assigned, not added, after converting degrees to radians. Pitch is added and
        // damped to 70%, so a 30 degree look gives about 0.37 rad.
        head.yRot = s.yRot * ((float) Math.PI / 180F);
        head.xRot += s.xRot * ((float) Math.PI / 180F) * 0.7F;
        // talking is a blend weight. At 1 the right arm reaches the fixed raised pose (-1.3, -0.2,
        // forearm -0.4), and at 0.5 it sits halfway from the walk pose.
        if (s.talking > 0) {
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4F);
        }
        // The run cycle is driven by age rather than walk position, so its speed is fixed. sw
        // ranges from -1 to 1, and r blends every target below against the current pose.
        if (s.run > 0) {
            float r = s.run;
            float rp = t * 1.6F;
            float sw = Mth.sin(rp);


            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1F - 0.2F);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1F - 0.2F);
            // Each knee bends extra only on its own leg's backswing. At sw = 1, thighL is 0.9,
            // shinL is 0.35 and shinR is 0.35 + 1.3 = 1.65.
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35F + Math.max(0F, -sw) * 1.3F);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35F + Math.max(0F, sw) * 1.3F);


            // The arms take the opposite phase to the leg on the same side, with the -0.2 bias
            // pushing both forward.
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3F - 0.2F);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3F - 0.2F);
            // Both forearms blend toward a fixed -1.1 rad bend that does not swing with the
            // stride.
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1F);


            // At full run the torso pitches forward 0.5 rad and twists with the stride by up to
            // 0.1 rad.
            torso.xRot += (0.5F * r);
            torso.yRot += (0.1F * sw * r);


            // The head is a torso child and inherits its 0.5 rad lean. Subtracting 0.45 leaves a
            // net 0.05 rad, so the head stays nearly level.
            head.xRot -= (0.45F * r);
        }
    }
}
