/*
 * Builds a heavier, ape-shaped mesh and poses it each frame from an NpcRenderState. It uses the
 * same name-based part lookup, half scale, walk cycle, idle sway, head look and talking blend as
 * GodspeedModel, but has no running pose. createBodyLayer and the constructor must agree on every
 * part name and parent.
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

public class GorillaModel extends EntityModel<NpcRenderState> {

    /**
     * Handles into the baked part tree, changed in place by setupAnim every frame.
     */
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    final ModelPart brow, muzzle;

    /**
     * Forearms and shins are found through their parents even though createBodyLayer keeps no
     * variable for them. The name strings are the only link, so any mismatch makes construction
     * fail.
     */
    public GorillaModel(ModelPart root) {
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
        this.brow = root.getChild("pelvis").getChild("torso").getChild("head").getChild("brow");
        this.muzzle = root.getChild("pelvis").getChild("torso").getChild("head").getChild("muzzle");
    }

    /**
     * The torso is pitched 0.38 forward and the head −0.38 relative to it, so the hunch cancels at
     * the head and the face stays level. The pelvis and thighs pivot at y=30, and thigh plus shin
     * (9 + 9) again put the feet at 48. The arms pivot at ±15.2, which is the torso's half-width
     * of 11 plus the arm's half-width of 4.2, so they sit flush against its sides. The brow and
     * muzzle pivot at z = −6.2, the head box's front face.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pelvis
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(34, 68).addBox(-9f, -4f, -7f, 18f, 6f, 14f),
                PartPose.offsetAndRotation(0f, 30f, 0f, 0f, 0f, 0f));

        // Massive torso, hunched forward
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-11f, -24f, -7f, 22f, 24f, 14f),
                PartPose.offsetAndRotation(0f, -4f, 0f, 0.38f, 0f, 0f));

        // Small head
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(74, 0).addBox(-6.6f, -13.2f, -6.2f, 13.2f, 13.2f, 12.4f),
                PartPose.offsetAndRotation(0f, -24f, 0f, -0.38f, 0f, 0f));

        // Long gorilla arms
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-4.2f, -2f, -4.2f, 8.4f, 17f, 8.4f),
                PartPose.offsetAndRotation(15.2f, -21.6f, 0f, 0f, 0f, -0.08f));

        armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(72, 40).addBox(-3.948f, 0f, -3.948f, 7.896f, 15f, 7.896f),
                PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(36, 40).addBox(-4.2f, -2f, -4.2f, 8.4f, 17f, 8.4f),
                PartPose.offsetAndRotation(-15.2f, -21.6f, 0f, 0f, 0f, 0.08f));

        armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(0, 68).addBox(-3.948f, 0f, -3.948f, 7.896f, 15f, 7.896f),
                PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        // Thick leg
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(0, 94).addBox(-4f, 0f, -4f, 8f, 9f, 8f),
                PartPose.offsetAndRotation(4.5f, 30f, 0f, 0f, 0f, 0f));

        thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(34, 94).addBox(-3.84f, 0f, -3.84f, 7.68f, 9f, 7.68f),
                PartPose.offsetAndRotation(0f, 9f, 0f, 0f, 0f, 0f));

        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(68, 94).addBox(-4f, 0f, -4f, 8f, 9f, 8f),
                PartPose.offsetAndRotation(-4.5f, 30f, 0f, 0f, 0f, 0f));

        thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(0, 114).addBox(-3.84f, 0f, -3.84f, 7.68f, 9f, 7.68f),
                PartPose.offsetAndRotation(0f, 9f, 0f, 0f, 0f, 0f));

        // Heavy brow ridge above the face
        head.addOrReplaceChild("brow", CubeListBuilder.create()
                .texOffs(64, 114).addBox(-6.8f, -2f, -1.2f, 13.6f, 3.2f, 2.8f),
                PartPose.offsetAndRotation(0f, -11.2f, -6.2f, 0f, 0f, 0f));

        // Wider snout
        head.addOrReplaceChild("muzzle", CubeListBuilder.create()
                .texOffs(34, 114).addBox(-4.8f, -3.2f, -3.2f, 9.6f, 6.4f, 3.6f),
                PartPose.offsetAndRotation(0f, -4.8f, -6.2f, 0f, 0f, 0f));

        // UVs are computed against a 128 by 256 texture, the same size as GodspeedModel's.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The reset restores the baked 0.38 hunch, so the torso sway below adds to the hunch
        // instead of replacing it.
        super.setupAnim(state);
        // Scaling about the root origin halves positions too, bringing the feet from y=48 to 24.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float t = state.ageInTicks;
        float w = state.walkAnimationPos;
        float a = Math.min(1.0F, state.walkAnimationSpeed);

        // Lumbering walk
        thighL.xRot += Mth.cos(w * 0.6F) * 0.7F * a;
        // As in GodspeedModel, π puts the legs half a cycle apart: at w=0 and a=1 the thighs get
        // +0.7 and −0.7.
        thighR.xRot += Mth.cos(w * 0.6F + (float) Math.PI) * 0.7F * a;
        armL.xRot += Mth.cos(w * 0.6F + (float) Math.PI) * 0.5F * a + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(w * 0.6F) * 0.5F * a + Mth.sin(t * 0.06F + 1F) * 0.04F;
        // Slight torso sway
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Head follows the look direction
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        // Yaw replaces the baked value, which is 0, while pitch adds to the baked −0.38
        // counter-tilt, so looking straight ahead keeps the face level.
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7F;

        // Talking gesture
        if (state.talking > 0f) {
            // With no run block after it, the talking blend is the last write, and at talking = 1
            // the right arm sits at −1.3 whatever the walk phase.
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4f);
        }
    }
}
