/*
 * Builds and animates a humanoid figure with wings, hair, a ring, a belt and cuffs for the NPC
 * render state, drawn with a translucent entity render type. createBodyLayer defines the part tree
 * and the 256x128 texture layout, and the constructor caches the baked parts by the same names and
 * paths. Each frame, setupAnim scales the root to half size and then layers poses in a fixed
 * order: walk swing and idle sway, head look, a talking pose, then a running pose. Later stages
 * blend over earlier ones, so running partly overrides the talking arm.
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

public class BleezModel extends EntityModel<NpcRenderState> {
    /**
     * Cached handles to baked parts, so setupAnim can change rotations without looking parts up
     * each frame.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR, hairB, wingL, wingR;
    final ModelPart ring, belt, cuffL, cuffR;

    /**
     * Every getChild path must match the parent chain built in createBodyLayer exactly. The thighs
     * and shins hang from the root rather than from pelvis.
     */
    public BleezModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        pelvis    = root.getChild("pelvis");
        torso     = root.getChild("pelvis").getChild("torso");
        head      = root.getChild("pelvis").getChild("torso").getChild("head");
        armL      = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL  = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR      = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR  = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        thighL    = root.getChild("thighL");
        shinL     = root.getChild("thighL").getChild("shinL");
        thighR    = root.getChild("thighR");
        shinR     = root.getChild("thighR").getChild("shinR");
        hairB     = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairB");
        wingL     = root.getChild("pelvis").getChild("torso").getChild("wingL");
        wingR     = root.getChild("pelvis").getChild("torso").getChild("wingR");
        ring      = root.getChild("pelvis").getChild("torso").getChild("armR")
                        .getChild("forearmR").getChild("ring");
        belt      = root.getChild("pelvis").getChild("torso").getChild("belt");
        cuffL     = root.getChild("pelvis").getChild("torso").getChild("armL")
                        .getChild("forearmL").getChild("cuffL");
        cuffR     = root.getChild("pelvis").getChild("torso").getChild("armR")
                        .getChild("forearmR").getChild("cuffR");
    }

    /**
     * Each PartPose offset is relative to its parent's pivot. For example, the head pivot sits at
     * y = 18 - 4 - 22 = -8 in root space, before the half-size scaling.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition d_pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(26,64).addBox(-7.4F,-4.0F,-4.0F,14.8F,6.0F,8.0F),
                PartPose.offsetAndRotation(0.0F,18.0F,0.0F,0.0F,0.0F,0.0F));

        PartDefinition d_torso = d_pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(174, 0).addBox(-7.4F,-22.0F,-4.0F,14.8F,22.0F,8.0F),
                PartPose.offsetAndRotation(0.0F,-4.0F,0.0F,0.0F,0.0F,0.0F));

        PartDefinition d_head = d_torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(116, 0).addBox(-7.0F,-15.2F,-7.0F,14.0F,15.2F,14.0F),
                PartPose.offsetAndRotation(0.0F,-22.0F,0.0F,-0.0F,0.0F,0.0F));

        PartDefinition d_armL = d_torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(158, 36).addBox(-3.0F,-2.0F,-3.0F,6.0F,15.0F,6.0F),
                PartPose.offsetAndRotation(10.4F,-19.6F,0.0F,0.0F,0.0F,-0.08F));

        PartDefinition d_forearmL = d_armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(210, 36).addBox(-2.82F,0.0F,-2.82F,5.64F,13.0F,5.64F),
                PartPose.offsetAndRotation(0.0F,13.0F,0.0F,0.0F,0.0F,0.0F));

        PartDefinition d_armR = d_torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(184, 36).addBox(-3.0F,-2.0F,-3.0F,6.0F,15.0F,6.0F),
                PartPose.offsetAndRotation(-10.4F,-19.6F,0.0F,0.0F,0.0F,0.08F));

        PartDefinition d_forearmR = d_armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(0, 64).addBox(-2.82F,0.0F,-2.82F,5.64F,13.0F,5.64F),
                PartPose.offsetAndRotation(0.0F,13.0F,0.0F,0.0F,0.0F,0.0F));

        // The legs are attached to the root, so the torso lean and twist applied while running
        // never move them.
        PartDefinition d_thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(38, 36).addBox(-3.4F,0.0F,-3.4F,6.8F,15.0F,6.8F),
                PartPose.offsetAndRotation(3.7F,18.0F,0.0F,0.0F,0.0F,0.0F));

        d_thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(68, 36).addBox(-3.264F,0.0F,-3.264F,6.528F,15.0F,6.528F),
                PartPose.offsetAndRotation(0.0F,15.0F,0.0F,0.0F,0.0F,0.0F));

        PartDefinition d_thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(98, 36).addBox(-3.4F,0.0F,-3.4F,6.8F,15.0F,6.8F),
                PartPose.offsetAndRotation(-3.7F,18.0F,0.0F,0.0F,0.0F,0.0F));

        d_thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(128, 36).addBox(-3.264F,0.0F,-3.264F,6.528F,15.0F,6.528F),
                PartPose.offsetAndRotation(0.0F,15.0F,0.0F,0.0F,0.0F,0.0F));

        d_head.addOrReplaceChild("hairB",
                CubeListBuilder.create().texOffs(0, 36).addBox(-7.2F,0.0F,0.0F,14.4F,22.0F,2.8F),
                PartPose.offsetAndRotation(0.0F,-14.8F,6.8F,0.1F,0.0F,0.0F));

        // The wings hinge at the upper back. wingR's box extends toward negative x, so its angles
        // mirror wingL's with the sign of yRot and zRot flipped.
        d_torso.addOrReplaceChild("wingL",
                CubeListBuilder.create().texOffs(0, 0).addBox(0.0F,-12.0F,0.0F,26.0F,32.0F,2.0F),
                PartPose.offsetAndRotation(4.0F,-20.0F,4.0F,0.25F,0.5F,-0.35F));

        d_torso.addOrReplaceChild("wingR",
                CubeListBuilder.create().texOffs(58, 0).addBox(-26.0F,-12.0F,0.0F,26.0F,32.0F,2.0F),
                PartPose.offsetAndRotation(-4.0F,-20.0F,4.0F,0.25F,-0.5F,0.35F));

        // The ring, belt and cuffs have zero offset and rotation, so they follow their parent part
        // exactly.
        d_forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(126, 64).addBox(-3.3F,9.8F,-3.3F,6.6F,1.8F,6.6F)
                        .texOffs(216, 64).addBox(-1.2F,9.0F,-4.3F,2.4F,2.8F,1.2F),
                PartPose.offsetAndRotation(0.0F,0.0F,0.0F,0.0F,0.0F,0.0F));

        d_torso.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(74, 64).addBox(-7.8F,-2.8F,-4.4F,15.6F,2.8F,8.8F),
                PartPose.offsetAndRotation(0.0F,0.0F,0.0F,0.0F,0.0F,0.0F));

        d_forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create().texOffs(156, 64).addBox(-3.48F,0.6F,-3.48F,6.96F,2.4F,6.96F),
                PartPose.offsetAndRotation(0.0F,0.0F,0.0F,0.0F,0.0F,0.0F));

        d_forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create().texOffs(186, 64).addBox(-3.48F,0.6F,-3.48F,6.96F,2.4F,6.96F),
                PartPose.offsetAndRotation(0.0F,0.0F,0.0F,0.0F,0.0F,0.0F));

        // Every texOffs above must fit inside this 256x128 texture.
        return LayerDefinition.create(mesh, 256, 128);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The super call resets each part to its layer pose, so the += adjustments below build
        // from that base each frame instead of piling up.
        super.setupAnim(state);

        // render the whole model at half size
        // Scaling the root about its origin halves both the part sizes and the pivot offsets.
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;

        float t    = state.ageInTicks;
        float pos  = state.walkAnimationPos;
        // Capping the speed at 1 limits thigh swing to 0.7 rad and arm swing to 0.5 rad, however
        // fast the entity moves.
        float spd  = Math.min(1.0F, state.walkAnimationSpeed);

        // The legs are half a cycle apart, and each arm moves opposite to its own-side leg. When
        // pos*0.6 is 0 and spd is 1, thighL gets +0.7, thighR -0.7, armL -0.5 and armR +0.5, plus
        // a slow sway of at most 0.04 rad.
        thighL.xRot += Mth.cos(pos * 0.6F)              * 0.7F * spd;
        thighR.xRot += Mth.cos(pos * 0.6F + (float)Math.PI) * 0.7F * spd;
        armL.xRot   += Mth.cos(pos * 0.6F + (float)Math.PI) * 0.5F * spd + Mth.sin(t * 0.06F)        * 0.04F;
        armR.xRot   += Mth.cos(pos * 0.6F)              * 0.5F * spd + Mth.sin(t * 0.06F + 1.0F)    * 0.04F;
        torso.xRot  += Mth.sin(t * 0.07F) * 0.02F;

        // Yaw is assigned, not added, and is converted from degrees: 90 gives about 1.571 rad.
        // Pitch follows the view at 70%.
        head.yRot = state.yRot * ((float)Math.PI / 180F);
        head.xRot += state.xRot * ((float)Math.PI / 180F) * 0.7F;

        // talking acts as a blend weight from 0 to 1. At 0.5, an armR.xRot of 0.2 becomes 0.2 +
        // 0.5 * (-1.3 - 0.2) = -0.55.
        if (state.talking > 0.0F) {
            armR.xRot     = Mth.lerp(state.talking, armR.xRot,     -1.3F);
            armR.zRot     = Mth.lerp(state.talking, armR.zRot,     -0.2F);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4F);
        }

        // The run cycle is driven by age, not walk position, so it has a fixed period of about 3.9
        // ticks. The blend weight r fades the walk or talk pose into it.
        if (state.run > 0.0F) {
            float r  = state.run;
            float c  = t * 1.6F;
            float sw = Mth.sin(c);
            thighL.xRot   = Mth.lerp(r, thighL.xRot,   sw * 1.1F - 0.2F);
            thighR.xRot   = Mth.lerp(r, thighR.xRot,   -sw * 1.1F - 0.2F);
            // Each shin bends only while its thigh swings back, on the negative side of its own
            // sway term. When sw is 1, shinL targets 0.35 and shinR targets 0.35 + 1.3 = 1.65.
            shinL.xRot    = Mth.lerp(r, shinL.xRot,    0.35F + Math.max(0, -sw) * 1.3F);
            shinR.xRot    = Mth.lerp(r, shinR.xRot,    0.35F + Math.max(0, sw)  * 1.3F);
            armL.xRot     = Mth.lerp(r, armL.xRot,     -sw * 1.3F - 0.2F);
            armR.xRot     = Mth.lerp(r, armR.xRot,     sw * 1.3F  - 0.2F);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1F);
            // The head is a child of the torso, so subtracting 0.45 * r cancels most of the 0.5 *
            // r forward lean and keeps the gaze nearly level.
            torso.xRot    += 0.5F * r;
            torso.yRot    += 0.1F * sw * r;
            head.xRot     -= 0.45F * r;
        }
    }
}
