/*
 * Defines a half-scale humanoid model for an NPC and animates it from an NpcRenderState each
 * frame. createBodyLayer builds the part tree and its cubes, the constructor looks up those same
 * parts by name, and setupAnim poses them. The pose is layered: first a walk swing with idle sway,
 * then head look, then a talking arm blend, and last a run blend. Each later layer can override or
 * shift the earlier ones. Because the lerps work on the values already set, changing the order of
 * the blocks changes the final pose.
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
 * Renders with a translucent entity render type. Every part field is looked up once and reused by
 * setupAnim on every frame.
 */
public class InertiaModel extends EntityModel<NpcRenderState> {
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    final ModelPart hairVol, belt;
    final ModelPart cuffL, bootTopL, cuffR, bootTopR;

    /**
     * Each child is fetched from the parent it was attached to in createBodyLayer, so names and
     * nesting here must match that method exactly. The thighs hang from root, not from pelvis, so
     * rotating the pelvis or torso never drags the legs with it.
     */
    public InertiaModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis   = root.getChild("pelvis");
        this.torso    = pelvis.getChild("torso");
        this.head     = torso.getChild("head");
        this.armL     = torso.getChild("armL");
        this.forearmL = armL.getChild("forearmL");
        this.armR     = torso.getChild("armR");
        this.forearmR = armR.getChild("forearmR");
        this.thighL   = root.getChild("thighL");
        this.shinL    = thighL.getChild("shinL");
        this.thighR   = root.getChild("thighR");
        this.shinR    = thighR.getChild("shinR");
        this.hairVol  = head.getChild("hairVol");
        this.belt     = torso.getChild("belt");
        this.cuffL    = forearmL.getChild("cuffL");
        this.bootTopL = shinL.getChild("bootTopL");
        this.cuffR    = forearmR.getChild("cuffR");
        this.bootTopR = shinR.getChild("bootTopR");
    }

    /**
     * Builds the rest pose; Y grows downward, so the head box extends to negative Y above its
     * pivot. Child offsets are relative to the parent pivot. For example, the head pivot sits 22
     * units above the torso pivot, which is the torso box height. The texture sheet is declared as
     * 128 by 256, and every texOffs must fit inside it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
            CubeListBuilder.create().texOffs(52, 80)
                .addBox(-7.4F, -4.0F, -3.9F, 14.8F, 6.0F, 7.8F),
            PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
            CubeListBuilder.create().texOffs(58, 0)
                .addBox(-7.6F, -22.0F, -3.9F, 15.2F, 22.0F, 7.8F),
            PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition head = torso.addOrReplaceChild("head",
            CubeListBuilder.create().texOffs(0, 0)
                .addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
            PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // The arms get a small outward Z tilt of 0.08 rad, mirrored in sign between left and
        // right.
        PartDefinition armL = torso.addOrReplaceChild("armL",
            CubeListBuilder.create().texOffs(56, 56)
                .addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
            PartPose.offsetAndRotation(10.6F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create().texOffs(0, 80)
                .addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition armR = torso.addOrReplaceChild("armR",
            CubeListBuilder.create().texOffs(82, 56)
                .addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
            PartPose.offsetAndRotation(-10.6F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create().texOffs(26, 80)
                .addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighL = root.addOrReplaceChild("thighL",
            CubeListBuilder.create().texOffs(62, 32)
                .addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
            PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition shinL = thighL.addOrReplaceChild("shinL",
            CubeListBuilder.create().texOffs(0, 56)
                .addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
            PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition thighR = root.addOrReplaceChild("thighR",
            CubeListBuilder.create().texOffs(92, 32)
                .addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
            PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition shinR = thighR.addOrReplaceChild("shinR",
            CubeListBuilder.create().texOffs(28, 56)
                .addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
            PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // hair + fringe
        head.addOrReplaceChild("hairVol",
            CubeListBuilder.create().texOffs(0, 32)
                .addBox(-7.4F, -17.2F, -7.4F, 14.8F, 5.6F, 14.8F)
                .texOffs(52, 102)
                .addBox(-7.4F, -12.6F, 4.4F, 14.8F, 8.0F, 3.2F)
                .texOffs(98, 116)
                .addBox(-6.6F, -20.4F, -5.6F, 2.8F, 3.6F, 3.2F)
                .texOffs(112, 116)
                .addBox(-3.0F, -22.0F, -4.0F, 2.8F, 3.6F, 3.2F)
                .texOffs(0, 130)
                .addBox(0.6F, -20.4F, -2.4F, 2.8F, 3.6F, 3.2F)
                .texOffs(14, 130)
                .addBox(3.8F, -22.0F, -0.8F, 2.8F, 3.6F, 3.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Belt, cuffs and boot tops are zero-offset overlays that follow their parent's rotation;
        // their boxes are slightly wider than the limb they wrap.
        torso.addOrReplaceChild("belt",
            CubeListBuilder.create().texOffs(0, 102)
                .addBox(-8.1F, -3.2F, -4.4F, 16.2F, 3.2F, 8.8F)
                .texOffs(28, 130)
                .addBox(-2.0F, -3.8F, -5.0F, 4.0F, 4.4F, 1.0F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        forearmL.addOrReplaceChild("cuffL",
            CubeListBuilder.create().texOffs(34, 116)
                .addBox(-3.6F, 0.4F, -3.6F, 7.2F, 2.8F, 7.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        shinL.addOrReplaceChild("bootTopL",
            CubeListBuilder.create().texOffs(90, 102)
                .addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        forearmR.addOrReplaceChild("cuffR",
            CubeListBuilder.create().texOffs(66, 116)
                .addBox(-3.6F, 0.4F, -3.6F, 7.2F, 2.8F, 7.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        shinR.addOrReplaceChild("bootTopR",
            CubeListBuilder.create().texOffs(0, 116)
                .addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The two sizes passed here are the texture width and height used to map the texOffs
        // coordinates.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The superclass call restores the default pose, so the += adjustments below start from
        // the rest rotations each frame instead of accumulating.
        super.setupAnim(state);
        // render the whole model at half size
        ModelPart root = this.root();
        // root and root() are the same part, so all three axes are halved and every child shrinks
        // with it.
        root().zScale = 0.5f;
        root.yScale = 0.5f;
        root.xScale = 0.5f;
        float t = state.ageInTicks;
        float ws = state.walkAnimationPos;
        // Clamping the speed to 1 caps the swing amplitude, so fast movement cannot exaggerate the
        // stride.
        float sp = Math.min(1.0f, state.walkAnimationSpeed);

        // The legs swing in opposite phase through the PI offset. At ws = 0 and sp = 1, thighL
        // gains +0.7 rad and thighR gains -0.7 rad.
        thighL.xRot += Mth.cos(ws * 0.6f) * 0.7f * sp;
        thighR.xRot += Mth.cos(ws * 0.6f + (float) Math.PI) * 0.7f * sp;
        // Each arm swings opposite to the leg on its own side. A slow sin of the age adds 0.04 rad
        // of idle sway even when standing still, and the right arm's phase is shifted by 1.0.
        armL.xRot += Mth.cos(ws * 0.6f + (float) Math.PI) * 0.5f * sp + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(ws * 0.6f) * 0.5f * sp + Mth.sin(t * 0.06f + 1.0f) * 0.04f;
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;

        // The yaw is assigned rather than added, so it replaces any earlier head yaw. State angles
        // arrive in degrees and are converted to radians, and the pitch is damped to 70 percent.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7f;

        // talking is used as a blend factor. At 1 the right arm lands exactly on its pose of -1.3
        // rad; at 0.5 it sits halfway between the walk pose and that pose.
        if (state.talking > 0f) {
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4f);
        }

        // The run cycle is driven by ageInTicks rather than walk position, at 1.6 rad per tick. It
        // is blended in last, so it also overrides most of the talking arm pose.
        if (state.run > 0f) {
            float rn = state.run;
            float rs = t * 1.6f;
            float sin = Mth.sin(rs);
            thighL.xRot = Mth.lerp(rn, thighL.xRot, sin * 1.1f - 0.2f);
            thighR.xRot = Mth.lerp(rn, thighR.xRot, -sin * 1.1f - 0.2f);
            // Each shin only bends one way, from 0.35 up to 1.65 rad, and folds while its thigh
            // swings back. At sin = -1 the thighL target is -1.3, shinL is 1.65 and shinR stays at
            // 0.35.
            shinL.xRot = Mth.lerp(rn, shinL.xRot, 0.35f + Math.max(0f, -sin) * 1.3f);
            shinR.xRot = Mth.lerp(rn, shinR.xRot, 0.35f + Math.max(0f, sin) * 1.3f);
            armL.xRot = Mth.lerp(rn, armL.xRot, -sin * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(rn, armR.xRot, sin * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(rn, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(rn, forearmR.xRot, -1.1f);
            // The forward torso lean is offset by a nearly equal head pitch back, because the head
            // inherits the torso's rotation.
            torso.xRot += rn * 0.5f;
            torso.yRot += sin * 0.1f * rn;
            head.xRot -= rn * 0.45f;
        }
    }
}
