/*
 * Defines a jointed humanoid mesh and poses it each frame from an NpcRenderState. createBodyLayer
 * builds the part tree and texture layout, and the constructor looks up those same parts by name
 * from the baked root. setupAnim then layers motion onto them in a fixed order: a walk cycle with
 * idle sway, then head look, then a blend toward a talking gesture, then a blend toward a running
 * gait. Each blend is a lerp from the values the earlier stages wrote, so the order of the blocks
 * decides which pose wins when several are active.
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
 * Drawn with the translucent entity render type passed to the superclass constructor.
 */
public class CaptainBoomerangModel extends EntityModel<NpcRenderState> {

    /**
     * Cached handles into the baked part tree, so setupAnim can rotate joints without looking up
     * names every frame.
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
    final ModelPart gadget;
    final ModelPart cuffL;
    final ModelPart bootTopL;
    final ModelPart cuffR;
    final ModelPart bootTopR;
    final ModelPart scarfB;
    final ModelPart toque;
    final ModelPart tails;
    final ModelPart belt;
    final ModelPart boomerangs;

    /**
     * Each lookup walks the same parent chain that createBodyLayer declares, so a part renamed or
     * moved there must be changed here too, or construction fails.
     */
    public CaptainBoomerangModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The legs hang from the root and not from the pelvis, so torso lean and twist never carry
        // the legs with them.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.gadget = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gadget");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.bootTopL = root.getChild("thighL").getChild("shinL").getChild("bootTopL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
        this.bootTopR = root.getChild("thighR").getChild("shinR").getChild("bootTopR");
        this.scarfB = root.getChild("pelvis").getChild("torso").getChild("scarfB");
        this.toque = root.getChild("pelvis").getChild("torso").getChild("head").getChild("toque");
        this.tails = root.getChild("pelvis").getChild("tails");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.boomerangs = root.getChild("pelvis").getChild("boomerangs");
    }

    /**
     * Builds the part hierarchy with box sizes and texture offsets; a child's pose offset is
     * measured from its parent's pivot, so moving a parent moves everything below it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pivot sits 18 units down from the root origin, level with the thigh pivots, so the hips
        // and legs meet at one height.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create().texOffs(40, 130).addBox(-7.4F, -4.0F, -4.2F, 14.8F, 6.0F, 8.4F), PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Pivot at the pelvis top (-4) with the box reaching up 22 units, so torso rotations bend
        // at the waist.
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 0).addBox(-7.8F, -22.0F, -4.2F, 15.6F, 22.0F, 8.4F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(50, 0).addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F), PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // Shoulder pivot near the torso top; the -0.08 and +0.08 z rolls tilt the two arms
        // slightly outward at rest.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(60, 62).addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F), PartPose.offsetAndRotation(10.9F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        // Elbow pivot placed 13 units down the upper arm; the forearm box starts at that pivot.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(56, 86).addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F), PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(88, 62).addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F), PartPose.offsetAndRotation(-10.9F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(82, 86).addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F), PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Thigh pivots sit 3.7 units either side of center, and each shin hangs 15 units below its
        // thigh pivot.
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create().texOffs(0, 62).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F), PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition shinL = thighL.addOrReplaceChild("shinL", CubeListBuilder.create().texOffs(0, 86).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F), PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create().texOffs(30, 62).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F), PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition shinR = thighR.addOrReplaceChild("shinR", CubeListBuilder.create().texOffs(28, 86).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F), PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Rides on the right forearm with a small -0.2 x tilt, so it follows every elbow and
        // shoulder rotation.
        forearmR.addOrReplaceChild("gadget", CubeListBuilder.create().texOffs(32, 180).addBox(-0.8F, 0.0F, -8.0F, 1.6F, 2.4F, 9.2F).texOffs(0, 194).addBox(-0.8F, 0.0F, -8.0F, 7.2F, 2.4F, 1.6F), PartPose.offsetAndRotation(0.0F, 10.0F, -2.4F, -0.2F, 0.0F, 0.0F));

        // Cuffs, boot tops, toque, tails, belt, scarf and boomerangs have zero pose offsets, so
        // they follow their parent exactly and are never rotated on their own.
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create().texOffs(68, 166).addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        shinL.addOrReplaceChild("bootTopL", CubeListBuilder.create().texOffs(0, 166).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create().texOffs(0, 180).addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        shinR.addOrReplaceChild("bootTopR", CubeListBuilder.create().texOffs(34, 166).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        torso.addOrReplaceChild("scarfB", CubeListBuilder.create().texOffs(0, 150).addBox(-8.2F, -1.2F, -4.6F, 16.4F, 4.4F, 9.2F).texOffs(56, 180).addBox(2.4F, 2.8F, -5.2F, 3.6F, 10.0F, 1.2F), PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("toque", CubeListBuilder.create().texOffs(52, 34).addBox(-7.4F, -17.2F, -7.4F, 14.8F, 6.8F, 14.8F).texOffs(0, 110).addBox(-7.6F, -11.2F, -7.6F, 15.2F, 2.0F, 15.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        pelvis.addOrReplaceChild("tails", CubeListBuilder.create().texOffs(64, 110).addBox(-8.6F, 0.0F, -5.0F, 17.2F, 16.0F, 1.4F).texOffs(0, 130).addBox(-8.6F, 0.0F, 3.6F, 17.2F, 16.0F, 1.4F).texOffs(0, 34).addBox(-8.6F, 0.0F, -5.0F, 1.4F, 16.0F, 10.0F).texOffs(26, 34).addBox(7.2F, 0.0F, -5.0F, 1.4F, 16.0F, 10.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        torso.addOrReplaceChild("belt", CubeListBuilder.create().texOffs(54, 150).addBox(-8.3F, -3.2F, -4.7F, 16.6F, 3.2F, 9.4F).texOffs(98, 180).addBox(-2.0F, -3.8F, -5.3F, 4.0F, 4.4F, 1.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        pelvis.addOrReplaceChild("boomerangs", CubeListBuilder.create().texOffs(68, 180).addBox(8.0F, -3.2F, -3.2F, 1.6F, 8.0F, 2.4F).texOffs(78, 180).addBox(8.0F, -3.2F, -3.2F, 1.6F, 2.4F, 7.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The texture offsets above assume a 128 by 256 texture sheet.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // Must run first: every += step below adds to whatever pose this call leaves behind.
        super.setupAnim(state);

        // render the whole model at half size
        ModelPart root = this.root();
        // Set again on each call; halving the root scales every child too, including the pivot
        // offsets.
        root.zScale = 0.5F;
        root.yScale = 0.5F;
        root.xScale = 0.5F;

        float time = state.ageInTicks;
        float walk = state.walkAnimationPos;
        // Capped at 1 so fast movement cannot swing the limbs wider than the full amplitudes
        // below.
        float stride = Math.min(1.0F, state.walkAnimationSpeed);

        // The legs run half a cycle (pi) apart. With walk 0 and stride 1, thighL gets +0.7 and
        // thighR gets -0.7 radians.
        this.thighL.xRot += (Mth.cos(walk * 0.6F) * 0.7F * stride);
        this.thighR.xRot += (Mth.cos(walk * 0.6F + (float)Math.PI) * 0.7F * stride);
        // Each arm is phased opposite its own leg and swings at 0.5 amplitude, plus a small idle
        // sway over time (up to 0.04 radians) that keeps moving while standing still.
        this.armL.xRot += (Mth.cos(walk * 0.6F + (float)Math.PI) * 0.5F * stride + Mth.sin(time * 0.06F) * 0.04F);
        this.armR.xRot += (Mth.cos(walk * 0.6F) * 0.5F * stride + Mth.sin(time * 0.06F + 1.0F) * 0.04F);

        // Slow idle sway of at most 0.02 radians, driven by age alone.
        this.torso.xRot += Mth.sin(time * 0.07F) * 0.02F;
        // Assigned, not added, so head yaw follows state.yRot exactly; degrees are turned into
        // radians, so 30 degrees gives about 0.524.
        this.head.yRot = state.yRot * ((float)Math.PI / 180.0F);
        // Pitch keeps only 70 percent of the look angle: 30 degrees becomes about 0.367 radians.
        this.head.xRot += state.xRot * ((float)Math.PI / 180.0F) * 0.7F;

        // talking runs from 0 to 1 and weights a blend from the walk pose toward a raised right
        // arm (-1.3 x, -0.2 z) with a bent forearm; at 0.5 the arm sits halfway between the two.
        if (state.talking > 0.0F) {
            this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3F);
            this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2F);
            this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4F);
        }

        // Applied after talking, so at full run the arm x rotations override the talking gesture,
        // while the talking armR z roll stays.
        if (state.run > 0.0F) {
            float r = state.run;
            float c = time * 1.6F;
            // The gait is driven by age at 1.6 per tick, not by walk position, so its pace does
            // not change with movement speed.
            float swing = Mth.sin(c);
            // The legs swing opposite to each other around a -0.2 offset. With swing 1, thighL
            // aims at 0.9 and thighR at -1.3.
            this.thighL.xRot = Mth.lerp(r, this.thighL.xRot, swing * 1.1F - 0.2F);
            this.thighR.xRot = Mth.lerp(r, this.thighR.xRot, -swing * 1.1F - 0.2F);
            // Each knee bends only during the half-cycle in which its thigh swings to the negative
            // side: with swing -1, shinL aims at 0.35 + 1.3 = 1.65 while shinR stays at 0.35.
            this.shinL.xRot = Mth.lerp(r, this.shinL.xRot, 0.35F + Math.max(0.0F, -swing) * 1.3F);
            this.shinR.xRot = Mth.lerp(r, this.shinR.xRot, 0.35F + Math.max(0.0F, swing) * 1.3F);
            this.armL.xRot = Mth.lerp(r, this.armL.xRot, -swing * 1.3F - 0.2F);
            this.armR.xRot = Mth.lerp(r, this.armR.xRot, swing * 1.3F - 0.2F);
            // Both elbows aim at a fixed -1.1 bend for the whole run.
            this.forearmL.xRot = Mth.lerp(r, this.forearmL.xRot, -1.1F);
            this.forearmR.xRot = Mth.lerp(r, this.forearmR.xRot, -1.1F);
            // Leans the torso by up to 0.5 radians and twists it in time with the legs.
            this.torso.xRot += 0.5F * r;
            this.torso.yRot += 0.1F * swing * r;
            // The head is a child of the torso, so this offsets most of the lean: at full run the
            // net head pitch added by running is 0.5 - 0.45 = 0.05 radians.
            this.head.xRot -= 0.45F * r;
        }
    }
}
