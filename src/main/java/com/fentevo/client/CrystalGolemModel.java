/*
 * Defines the crystal golem's jointed mesh and how it is posed each frame. createBodyLayer builds
 * a part tree on a 256x256 texture: a pelvis carries a forward-tilted torso, and the torso holds
 * the head, five back shards, a chest plate and two two-part arms with shoulder pads. Both legs
 * hang straight off the root. The constructor fetches each part by the same name path. setupAnim
 * adds a walk swing, an airborne leg tuck, an idle arm sway, a right-arm smash driven by attack,
 * and head tracking on top of the rest pose, and halves the whole model.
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

public class CrystalGolemModel extends EntityModel<CreatureRenderer.State> {
    public CrystalGolemModel(ModelPart root) {
        // The entityTranslucent render type makes texture pixels with partial alpha blend instead
        // of being cut out.
        super(root, RenderTypes::entityTranslucent);
        // Each lookup path must mirror the tree in createBodyLayer exactly. Renaming a part, or
        // moving it under a different parent, breaks the lookup when the model is built.
        pelvis = root.getChild("pelvis");
        torso = root.getChild("pelvis").getChild("torso");
        head = root.getChild("pelvis").getChild("torso").getChild("head");
        armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The legs are children of the root, not of the pelvis, so the pelvis and torso poses
        // never carry into them.
        thighL = root.getChild("thighL");
        shinL = root.getChild("thighL").getChild("shinL");
        thighR = root.getChild("thighR");
        shinR = root.getChild("thighR").getChild("shinR");
        shard0 = root.getChild("pelvis").getChild("torso").getChild("shard0");
        shard1 = root.getChild("pelvis").getChild("torso").getChild("shard1");
        shard2 = root.getChild("pelvis").getChild("torso").getChild("shard2");
        shard3 = root.getChild("pelvis").getChild("torso").getChild("shard3");
        shard4 = root.getChild("pelvis").getChild("torso").getChild("shard4");
        padL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("padL");
        heart = root.getChild("pelvis").getChild("torso").getChild("heart");
        padR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("padR");
    }

    /**
     * Handles to individual parts, kept so setupAnim can rotate them without looking them up again
     * each frame.
     */
    final ModelPart pelvis;
    final ModelPart torso;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart forearmL;
    final ModelPart armR;
    final ModelPart forearmR;
    final ModelPart thighL;
    final ModelPart shinL;
    final ModelPart thighR;
    final ModelPart shinR;
    final ModelPart shard0;
    final ModelPart shard1;
    final ModelPart shard2;
    final ModelPart shard3;
    final ModelPart shard4;
    final ModelPart padL;
    final ModelPart heart;
    final ModelPart padR;

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The pelvis pivot at y 24 is the top of the legs. Everything above it, torso and arms
        // included, moves with the pelvis.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create().texOffs(0, 82).addBox(-10.0F, -4.0F, -9.0F, 20.0F, 6.0F, 18.0F), PartPose.offsetAndRotation(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The torso leans forward 0.25 rad. The second box is a wider top slab that sticks out
        // past the main 30x30x18 block above it and to the front and back.
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 0).addBox(-15.0F, -30.0F, -9.0F, 30.0F, 30.0F, 18.0F)
                .texOffs(0, 50).addBox(-13.2F, -31.2F, -9.6F, 26.4F, 10.0F, 19.2F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.25F, 0.0F, 0.0F));
        // The head's -0.25 x rotation cancels the torso's 0.25 lean, so the face stays level.
        torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(94, 50).addBox(-8.0F, -16.0F, -7.0F, 16.0F, 16.0F, 14.0F), PartPose.offsetAndRotation(0.0F, -30.0F, 0.0F, -0.25F, 0.0F, 0.0F));
        // The arm pivot at x 20.2 equals the torso half-width of 15 plus the arm half-width of
        // 5.2, which puts the arm beside the torso's side face. The small z roll angles the arm
        // off vertical.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(98, 0).addBox(-5.2F, -2.0F, -5.2F, 10.4F, 20.0F, 10.4F), PartPose.offsetAndRotation(20.2F, -27.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The upper arm box runs from y -2 to 18, so the forearm pivot at 18 sits at its lower
        // end. The forearm is 0.94 times as wide: 10.4 x 0.94 = 9.776.
        armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(156, 50).addBox(-4.888F, 0.0F, -4.888F, 9.776F, 18.0F, 9.776F), PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(142, 0).addBox(-5.2F, -2.0F, -5.2F, 10.4F, 20.0F, 10.4F), PartPose.offsetAndRotation(-20.2F, -27.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(198, 50).addBox(-4.888F, 0.0F, -4.888F, 9.776F, 18.0F, 9.776F), PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The thigh starts at y 24 and the thigh and shin are each 12 tall, so the feet reach y
        // 48. After setupAnim halves the model this becomes 24, where vanilla entity models put
        // the feet.
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create().texOffs(194, 82).addBox(-5.0F, 0.0F, -5.0F, 10.0F, 12.0F, 10.0F), PartPose.offsetAndRotation(5.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create().texOffs(0, 108).addBox(-4.8F, 0.0F, -4.8F, 9.6F, 12.0F, 9.6F), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create().texOffs(42, 108).addBox(-5.0F, 0.0F, -5.0F, 10.0F, 12.0F, 10.0F), PartPose.offsetAndRotation(-5.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create().texOffs(84, 108).addBox(-4.8F, 0.0F, -4.8F, 9.6F, 12.0F, 9.6F), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The five shards fan across the top of the torso from x -8 to 8 and sit behind its centre
        // line (positive z is the back). Each tilts backward through negative xRot. The outer ones
        // roll outward by up to 0.5 rad, and the middle one is the longest at 14.
        torso.addOrReplaceChild("shard0", CubeListBuilder.create().texOffs(180, 108).addBox(-1.8F, -10.0F, -1.8F, 3.6F, 10.0F, 3.6F), PartPose.offsetAndRotation(-8.0F, -30.0F, 4.8F, -0.4F, 0.0F, -0.5F));
        torso.addOrReplaceChild("shard1", CubeListBuilder.create().texOffs(144, 108).addBox(-1.8F, -12.0F, -1.8F, 3.6F, 12.0F, 3.6F), PartPose.offsetAndRotation(-4.0F, -30.0F, 6.8F, -0.55F, 0.0F, -0.25F));
        torso.addOrReplaceChild("shard2", CubeListBuilder.create().texOffs(126, 108).addBox(-1.8F, -14.0F, -1.8F, 3.6F, 14.0F, 3.6F), PartPose.offsetAndRotation(0.0F, -30.0F, 4.8F, -0.7F, 0.0F, 0.0F));
        torso.addOrReplaceChild("shard3", CubeListBuilder.create().texOffs(162, 108).addBox(-1.8F, -12.0F, -1.8F, 3.6F, 12.0F, 3.6F), PartPose.offsetAndRotation(4.0F, -30.0F, 6.8F, -0.4F, 0.0F, 0.25F));
        torso.addOrReplaceChild("shard4", CubeListBuilder.create().texOffs(198, 108).addBox(-1.8F, -10.0F, -1.8F, 3.6F, 10.0F, 3.6F), PartPose.offsetAndRotation(8.0F, -30.0F, 4.8F, -0.55F, 0.0F, 0.5F));
        // Each shoulder pad is a cap plus a small spike above it, pivoted 2.4 above the arm pivot.
        // The pad is rolled 0.3 rad, with the sign mirrored on the right side.
        armL.addOrReplaceChild("padL", CubeListBuilder.create().texOffs(78, 82).addBox(-6.8F, -4.8F, -6.8F, 13.6F, 8.8F, 13.6F)
                .texOffs(216, 108).addBox(-2.0F, -10.8F, -2.0F, 4.0F, 6.8F, 4.0F), PartPose.offsetAndRotation(0.0F, -2.4F, 0.0F, 0.0F, 0.0F, -0.3F));
        // The plate's pivot at z -9.2 and its depth of 1.2 put it just in front of the torso's
        // front face at z -9, so it shows on the chest.
        torso.addOrReplaceChild("heart", CubeListBuilder.create().texOffs(0, 132).addBox(-3.2F, 0.0F, -0.8F, 6.4F, 6.4F, 1.2F), PartPose.offsetAndRotation(0.0F, -22.0F, -9.2F, 0.0F, 0.0F, 0.0F));
        armR.addOrReplaceChild("padR", CubeListBuilder.create().texOffs(136, 82).addBox(-6.8F, -4.8F, -6.8F, 13.6F, 8.8F, 13.6F)
                .texOffs(234, 108).addBox(-2.0F, -10.8F, -2.0F, 4.0F, 6.8F, 4.0F), PartPose.offsetAndRotation(0.0F, -2.4F, 0.0F, 0.0F, 0.0F, 0.3F));
        // The 256x256 size must cover every texOffs used above. The highest u offset is 234, and
        // its 4x6.8x4 box unwraps 16 pixels wide, which fits.
        return LayerDefinition.create(mesh, 256, 256);
    }

    @Override
    public void setupAnim(CreatureRenderer.State s) {
        // super.setupAnim returns every part to its rest pose, so the += lines below offset from
        // that pose instead of piling up from frame to frame.
        super.setupAnim(s);
        // The mesh is built at double size; halve it here.
        this.root().zScale = 0.5f; this.root().yScale = 0.5f; this.root().xScale = 0.5f;
        // The walk speed is capped at 1, so the leg swing never exceeds 0.5 rad. A speed of 1.6 is
        // treated as 1.0.
        float t = s.ageInTicks, pos = s.walkAnimationPos, spd = Math.min(1.0f, s.walkAnimationSpeed);
        // The two legs swing half a cycle apart. When airborne, the swing shrinks to 20% and fixed
        // forward offsets are added. At full speed in the air, thighL moves within ±0.1 rad around
        // 0.25, and thighR within ±0.1 around 0.1.
        thighL.xRot += Mth.cos(pos * 0.6f) * 0.5f * spd * (s.flying ? 0.2f : 1.0f) + (s.flying ? 0.25f : 0.0f);
        thighR.xRot += Mth.cos(pos * 0.6f + Mth.PI) * 0.5f * spd * (s.flying ? 0.2f : 1.0f) + (s.flying ? 0.1f : 0.0f);
        // The left arm swings in phase with the right leg. It also gets a ±0.05 rad idle sway with
        // a period of 2π/0.06, about 105 ticks.
        armL.xRot += Mth.cos(pos * 0.6f + Mth.PI) * 0.5f * spd + Mth.sin(t * 0.06f) * 0.05f;
        // attack blends from the walk swing to a fixed raise. At 0 the arm only walks. At 1 it
        // sits at -2.4 + 0.6 = -1.8 rad. At 0.5 it lies halfway between the walk value and -2.1.
        armR.xRot += Mth.lerp(s.attack, Mth.cos(pos * 0.6f) * 0.5f * spd, -2.4f + s.attack * 0.6f); // raised fist, then smash
        // The head follows 80% of the yaw and 60% of the pitch, converted from degrees. A 30° yaw
        // turns the head about 0.42 rad.
        head.yRot += s.yRot * Mth.DEG_TO_RAD * 0.8f;
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.6f;
    }
}
