/*
 * Defines a humanoid NPC mesh with leaf, vine, belt, cuff and ring details, and poses it every
 * frame from an NpcRenderState. createBodyLayer builds the part tree at twice the intended size,
 * and the constructor looks the parts up by the same names and parents. setupAnim halves the root
 * scale, adds walk swing, idle sway and head look, then blends in a talking pose and then a
 * running pose. Because the running blend runs last, it overrides the walk and talk values of the
 * legs, arms and forearms in proportion to state.run.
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
 * Medphyll — full body humanoid, modeled at 2x and rendered at half scale.
 * Leaf headdress, vines on the torso, belt, cuffs on both forearms and a
 * ring on the right forearm.
 */
public class MedphyllModel extends EntityModel<NpcRenderState> {
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
                    thighL, shinL, thighR, shinR, leaves, vines, ring, belt,
                    cuffL, cuffR;

    /**
     * Every lookup path must match the tree in createBodyLayer. The ring and cuffs sit under the
     * forearms, so they are reached through armX.getChild("forearmX") and not from the torso.
     */
    public MedphyllModel(ModelPart root) {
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
        this.leaves    = head.getChild("leaves");
        this.vines     = torso.getChild("vines");
        this.ring      = armR.getChild("forearmR").getChild("ring");
        this.belt      = torso.getChild("belt");
        this.cuffL     = armL.getChild("forearmL").getChild("cuffL");
        this.cuffR     = armR.getChild("forearmR").getChild("cuffR");
    }

    /**
     * Texture offsets index a 128x256 sheet, and the ring and cuffs use rows at y=120. The torso
     * is 23 tall, so the head pivot is -23; the legs hang from 18 and reach 48, which halving
     * brings to 24.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(68, 82).addBox(-7.6F, -4.0F, -4.2F, 15.2F, 6.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(0, 0).addBox(-8.0F, -23.0F, -4.2F, 16.0F, 23.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(52, 0).addBox(-7.0F, -16.0F, -7.0F, 14.0F, 16.0F, 14.0F),
                PartPose.offsetAndRotation(0.0F, -23.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // Pivot x 11.2 is the torso half-width 8.0 plus the arm half-width 3.2, so the arm's inner
        // face meets the torso side. zRot -0.08 tilts the arm slightly, mirrored by +0.08 on the
        // right.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(60, 58).addBox(-3.2F, -2.0F, -3.2F, 6.4F, 15.0F, 6.4F),
                PartPose.offsetAndRotation(11.2F, -20.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // Kept in a local variable so the cuff can be attached to it below; the forearm begins 13
        // down, where the upper arm box ends.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(0, 82).addBox(-3.008F, 0.0F, -3.008F, 6.016F, 13.0F, 6.016F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(88, 58).addBox(-3.2F, -2.0F, -3.2F, 6.4F, 15.0F, 6.4F),
                PartPose.offsetAndRotation(-11.2F, -20.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(28, 82).addBox(-3.008F, 0.0F, -3.008F, 6.016F, 13.0F, 6.016F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(66, 34).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 15.0F, 6.8F),
                PartPose.offsetAndRotation(3.8F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(96, 34).addBox(-3.264F, 0.0F, -3.264F, 6.528F, 15.0F, 6.528F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(0, 58).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 15.0F, 6.8F),
                PartPose.offsetAndRotation(-3.8F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(30, 58).addBox(-3.264F, 0.0F, -3.264F, 6.528F, 15.0F, 6.528F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The pivot is the head top (-16). The boxes are a 16-wide crown rising 4.8 above it, a
        // small knot higher still, and two side flaps just outside the head's 7.0 half-width that
        // hang down to 5.6.
        head.addOrReplaceChild("leaves",
                CubeListBuilder.create()
                        .texOffs(0, 34).addBox(-8.0F, -4.8F, -8.0F, 16.0F, 5.2F, 16.0F)
                        .texOffs(102, 104).addBox(-3.0F, -8.8F, -3.0F, 6.0F, 4.4F, 6.0F)
                        .texOffs(0, 104).addBox(-8.8F, -2.4F, -2.0F, 2.0F, 8.0F, 6.0F)
                        .texOffs(18, 104).addBox(6.8F, -2.4F, -2.0F, 2.0F, 8.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, -16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // At zero offset the vines share the torso's frame. Their front face at z=-4.8 stands 0.6
        // proud of the torso's -4.2, and the left strip starts 0.6 past the torso edge.
        torso.addOrReplaceChild("vines",
                CubeListBuilder.create()
                        .texOffs(56, 82).addBox(-8.6F, -20.0F, -4.8F, 2.4F, 16.0F, 2.0F)
                        .texOffs(36, 104).addBox(6.2F, -18.0F, -4.8F, 2.4F, 12.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The band spans y 9.8 to 11.6 along the 13-long forearm, with a half-width of 3.52
        // against the forearm's 3.008. The second box is a small block on the band's -z side.
        forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(0, 120).addBox(-3.52F, 9.8F, -3.52F, 7.04F, 1.8F, 7.04F)
                        .texOffs(96, 120).addBox(-1.2F, 9.0F, -4.52F, 2.4F, 2.8F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Sits at the torso base (y -2.8 to 0), 0.4 wider per side than the torso in both x and z.
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(48, 104).addBox(-8.4F, -2.8F, -4.6F, 16.8F, 2.8F, 9.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Each cuff covers y 0.6 to 3.0 at the elbow end of its forearm, 0.704 proud on each side.
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create().texOffs(32, 120).addBox(-3.712F, 0.6F, -3.712F, 7.424F, 2.4F, 7.424F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create().texOffs(64, 120).addBox(-3.712F, 0.6F, -3.712F, 7.424F, 2.4F, 7.424F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // super.setupAnim restores the defined pose, so the += lines build on it each frame
        // instead of accumulating. The root scale then halves every child part.
        super.setupAnim(state);
        // render at half size
        root().xScale = 0.5F; root().yScale = 0.5F; root().zScale = 0.5F;
        float t = state.ageInTicks;
        float wp = state.walkAnimationPos;
        // Clamping caps walk amplitude at 0.7 rad for thighs and 0.5 rad for arms, whatever the
        // speed.
        float ws = Math.min(1.0F, state.walkAnimationSpeed);

        thighL.xRot += Mth.cos(wp * 0.6F) * 0.7F * ws;
        thighR.xRot += Mth.cos(wp * 0.6F + Mth.PI) * 0.7F * ws;
        // Each arm swings against its same-side leg. The 0.04 rad idle sway takes about 105 ticks
        // per cycle, and the right arm's +1.0 phase keeps the two arms apart.
        armL.xRot += Mth.cos(wp * 0.6F + Mth.PI) * 0.5F * ws + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(wp * 0.6F) * 0.5F * ws + Mth.sin(t * 0.06F + 1.0F) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Yaw is assigned and pitch is added at 70% (30° gives about 0.37 rad); because the head
        // is a torso child, torso sway also moves it.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7F;

        // At talking=1 the right arm lands exactly on xRot -1.3 and zRot -0.2; smaller values
        // blend from the walk pose. The running block below can override xRot again.
        if (state.talking > 0.0F) {
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4F);
        }

        // Mth.lerp blends each part from its current value toward a running target by r, so r=0.5
        // lands halfway and r=1 replaces the walk and talk angles.
        if (state.run > 0.0F) {
            float r = state.run;
            // The stride is driven by age, not walk position, so it cycles every 2π/1.6, about 3.9
            // ticks, at any ground speed.
            float phase = t * 1.6F;
            float swing = Mth.sin(phase);
            // The thighs mirror each other around a forward bias of -0.20. At swing=1 the left
            // thigh targets 0.9 and the right -1.3.
            thighL.xRot = Mth.lerp(r, thighL.xRot, swing * 1.1F - 0.20F);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -swing * 1.1F - 0.20F);
            // Each knee bends only while the matching thigh is in its negative half. At swing=1
            // the left shin rests at 0.35 while the right reaches 0.35+1.3=1.65.
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35F + Math.max(0F, -swing) * 1.3F);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35F + Math.max(0F, swing) * 1.3F);
            // Each arm moves against its same-side thigh. At swing=1 armL targets -1.5 and armR
            // 1.1.
            armL.xRot = Mth.lerp(r, armL.xRot, -swing * 1.3F - 0.20F);
            armR.xRot = Mth.lerp(r, armR.xRot, swing * 1.3F - 0.20F);
            // Both forearms blend to a fixed bend of -1.1, independent of the stride.
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1F);
            // The lean and twist are added after the blends and scale with r. The head's -0.45
            // mostly cancels the torso's +0.5 lean, since the head inherits the torso rotation, so
            // at r=1 the net pitch change is +0.05.
            torso.xRot += 0.5F * r;
            torso.yRot += 0.1F * swing * r;
            head.xRot -= 0.45F * r;
        }
    }
}
