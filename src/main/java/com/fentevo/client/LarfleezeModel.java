/*
 * Builds and animates a stout two-legged figure with horns, teeth, a hanging lantern, a ring, a
 * belt and cuffs. The legs hang from the root, while torso, head and arms hang from the pelvis.
 * createBodyLayer defines the tree and the 128x256 texture layout, and the constructor fetches
 * parts by the same names. Each frame, setupAnim layers a walk cycle, idle sway and head look,
 * then blends toward a talking pose and a running pose using the state's talking and run weights.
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
 * The Larfleeze model: stout torso, horned head with teeth, a lantern hanging from the left
 * forearm and a ring on the right hand. Authored as a 128x256 sheet.
 */
public class LarfleezeModel extends EntityModel<NpcRenderState> {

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
    final ModelPart hornL;
    final ModelPart hornR;
    final ModelPart teeth;
    final ModelPart lanternL;
    final ModelPart ring;
    final ModelPart belt;
    final ModelPart cuffL;
    final ModelPart cuffR;

    /**
     * Paths follow the nesting in createBodyLayer. Thighs and shins are reached from the root, not
     * through pelvis.
     */
    public LarfleezeModel(ModelPart root) {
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
        this.hornL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hornL");
        this.hornR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hornR");
        this.teeth = root.getChild("pelvis").getChild("torso").getChild("head").getChild("teeth");
        this.lanternL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("lanternL");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        PartDefinition pelvis = partdefinition.addOrReplaceChild("pelvis", CubeListBuilder.create().texOffs(0, 72).addBox(-8.0F, -4.0F, -6.4F, 16.0F, 6.0F, 12.8F),
                PartPose.offsetAndRotation(0.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The torso pivots on the top of the pelvis box (which spans -4 to 2) and leans forward
        // 0.45 rad. The head, pivoting at the torso top, leans back -0.45 rad so it stands upright
        // at rest.
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 36).addBox(-10.0F, -20.0F, -6.4F, 20.0F, 20.0F, 12.8F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.45F, 0.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-9.0F, -16.0F, -8.4F, 18.0F, 16.0F, 16.8F),
                PartPose.offsetAndRotation(0.0F, -20.0F, 0.0F, -0.45F, 0.0F, 0.0F));

        // The shoulders sit 13.2 out on either side, tipped outward by ±0.08 rad in z. Each
        // forearm pivots at 13, the bottom of its upper-arm box (-2 to 13).
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(68, 36).addBox(-3.2F, -2.0F, -3.2F, 6.4F, 15.0F, 6.4F),
                PartPose.offsetAndRotation(13.2F, -17.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(60, 72).addBox(-3.008F, 0.0F, -3.008F, 6.016F, 13.0F, 6.016F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(96, 36).addBox(-3.2F, -2.0F, -3.2F, 6.4F, 15.0F, 6.4F),
                PartPose.offsetAndRotation(-13.2F, -17.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(88, 72).addBox(-3.008F, 0.0F, -3.008F, 6.016F, 13.0F, 6.016F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The legs are root children, so torso lean and twist never move them. Each thigh is 9
        // tall, and its shin pivots at 9.
        PartDefinition thighL = partdefinition.addOrReplaceChild("thighL", CubeListBuilder.create().texOffs(72, 94).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 9.0F, 7.2F),
                PartPose.offsetAndRotation(4.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        thighL.addOrReplaceChild("shinL", CubeListBuilder.create().texOffs(0, 134).addBox(-3.456F, 0.0F, -3.456F, 6.912F, 9.0F, 6.912F),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = partdefinition.addOrReplaceChild("thighR", CubeListBuilder.create().texOffs(0, 114).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 9.0F, 7.2F),
                PartPose.offsetAndRotation(-4.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        thighR.addOrReplaceChild("shinR", CubeListBuilder.create().texOffs(30, 134).addBox(-3.456F, 0.0F, -3.456F, 6.912F, 9.0F, 6.912F),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("hornL", CubeListBuilder.create().texOffs(32, 114).addBox(-1.8F, -14.0F, -1.8F, 3.6F, 14.0F, 3.6F),
                PartPose.offsetAndRotation(7.2F, -14.8F, 2.0F, -0.5F, 0.0F, 0.35F));

        head.addOrReplaceChild("hornR", CubeListBuilder.create().texOffs(50, 114).addBox(-1.8F, -14.0F, -1.8F, 3.6F, 14.0F, 3.6F),
                PartPose.offsetAndRotation(-7.2F, -14.8F, 2.0F, -0.5F, 0.0F, -0.35F));

        // The teeth sit on the head's front face at z -8.4 and straddle its lower edge, running
        // from y -1.2 to 2.0.
        head.addOrReplaceChild("teeth", CubeListBuilder.create().texOffs(32, 166).addBox(-7.2F, 0.0F, -1.2F, 14.4F, 3.2F, 2.4F),
                PartPose.offsetAndRotation(0.0F, -1.2F, -8.4F, 0.0F, 0.0F, 0.0F));

        // The lantern hangs from the forearm's end at y 13, pushed forward 3.2 and tilted -0.4
        // rad. Two caps, 8.8 wide, close its 7.2-wide body at top and bottom.
        forearmL.addOrReplaceChild("lanternL", CubeListBuilder.create().texOffs(68, 114).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 8.8F, 7.2F)
                .texOffs(60, 134).addBox(-4.4F, -1.2F, -4.4F, 8.8F, 1.6F, 8.8F)
                .texOffs(0, 152).addBox(-4.4F, 8.4F, -4.4F, 8.8F, 1.6F, 8.8F),
                PartPose.offsetAndRotation(0.0F, 13.0F, -3.2F, -0.4F, 0.0F, 0.0F));

        // A 7.04-wide band wraps the 6.016-wide forearm near the wrist, from y 9.8 to 11.6, with a
        // small block on its front face.
        forearmR.addOrReplaceChild("ring", CubeListBuilder.create().texOffs(38, 152).addBox(-3.52F, 9.8F, -3.52F, 7.04F, 1.8F, 7.04F)
                .texOffs(68, 166).addBox(-1.2F, 9.0F, -4.52F, 2.4F, 2.8F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        torso.addOrReplaceChild("belt", CubeListBuilder.create().texOffs(0, 94).addBox(-10.4F, -2.8F, -6.8F, 20.8F, 2.8F, 13.6F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The cuffs wrap the top of each forearm, 7.424 wide against the forearm's 6.016.
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create().texOffs(70, 152).addBox(-3.712F, 0.6F, -3.712F, 7.424F, 2.4F, 7.424F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create().texOffs(0, 166).addBox(-3.712F, 0.6F, -3.712F, 7.424F, 2.4F, 7.424F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 256);
    }

    /**
     * The additive terms build on the pose left by super.setupAnim. The 0.5 root scale halves the
     * drawn model, and walk speed is capped at 1 so fast movement cannot exaggerate the swing.
     */
    @Override
    public void setupAnim(NpcRenderState ns) {
        super.setupAnim(ns);
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float t = ns.ageInTicks;
        float walk = ns.walkAnimationPos;
        float speed = Math.min(1.0F, ns.walkAnimationSpeed);
        // The legs swing half a cycle apart (the π offset), and each arm swings opposite its
        // same-side leg. A slow idle arm sway, offset 1 rad between the two arms, is added on top.
        // At speed 1, the thighs reach ±0.7 rad and the arms ±0.5 rad.
        thighL.xRot += Mth.cos(walk * 0.6F) * 0.7F * speed;
        thighR.xRot += Mth.cos(walk * 0.6F + (float) Math.PI) * 0.7F * speed;
        armL.xRot += Mth.cos(walk * 0.6F + (float) Math.PI) * 0.5F * speed + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(walk * 0.6F) * 0.5F * speed + Mth.sin(t * 0.06F + 1.0F) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Head yaw is assigned rather than added, converting the state's degrees to radians. Pitch
        // adds 70% of its value on top of the -0.45 base; for example, 30 degrees adds about 0.37
        // rad.
        head.yRot = ns.yRot * ((float) Math.PI / 180F);
        head.xRot += ns.xRot * ((float) Math.PI / 180F) * 0.7F;
        // Talking blends the right arm toward a raised pose by the talking weight: at 0.5,
        // armR.xRot ends halfway between its walk value and -1.3. This runs before the run block,
        // which at full run weight overwrites armR.xRot and forearmR.xRot, while armR.zRot keeps
        // the talking tilt.
        if (ns.talking > 0.0F) {
            armR.xRot = Mth.lerp(ns.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(ns.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(ns.talking, forearmR.xRot, -0.4F);
        }
        // The run cycle is driven by age, not walk position, with a period of about 3.9 ticks (2π
        // / 1.6). It is blended in by the run weight.
        if (ns.run > 0.0F) {
            float r = ns.run;
            float s = t * 1.6F;
            float sw = Mth.sin(s);
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1F - 0.2F);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1F - 0.2F);
            // A shin gets extra bend only while sw pushes its own thigh toward negative angles. At
            // sw = 1, thighL is 0.9 with shinL at 0.35, and thighR is -1.3 with shinR at 1.65.
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35F + Math.max(0.0F, -sw) * 1.3F);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35F + Math.max(0.0F, sw) * 1.3F);
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3F - 0.2F);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3F - 0.2F);
            // The forearms are pulled to a fixed -1.1 rad bend, while the upper arms pump opposite
            // the same-side legs.
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1F);
            // The torso leans a further 0.5 rad and twists with the stride. The head tilts back
            // 0.45 rad, which nearly cancels the extra torso lean so the face stays close to
            // level.
            torso.xRot += 0.5F * r;
            torso.yRot += 0.1F * sw * r;
            head.xRot -= 0.45F * r;
        }
    }
}
