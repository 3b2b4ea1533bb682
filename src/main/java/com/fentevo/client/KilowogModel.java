/*
 * Defines a large humanoid NPC model as a tree of boxes and poses it every frame from an
 * NpcRenderState. createBodyLayer builds the mesh: pelvis and the two thighs hang from the root,
 * the torso carries head, neck, traps and both arms, and each fist ends in four two-segment
 * fingers plus a thumb. The constructor is handed the baked root of that layer and caches each
 * named part by walking the same path of names, so both methods must agree on every name and
 * parent. setupAnim then scales the root and adjusts only a few cached parts for walking, idle
 * sway, head look and talking.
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
 * Renders translucently because the constructor passes RenderTypes::entityTranslucent to the base
 * model as its render-type function.
 */
public class KilowogModel extends EntityModel<NpcRenderState> {
    /**
     * One final reference per part that has a name in createBodyLayer, each assigned once in the
     * constructor; setupAnim only reads and rotates a handful of them (thighs, torso, head, arms,
     * forearms).
     */
    final ModelPart pelvis, torso, head, armL, forearmL, deltL, fistL, fist0aL, fist0bL, fist1aL, fist1bL,
            fist2aL, fist2bL, fist3aL, fist3bL, fisttL, armR, forearmR, deltR, fistR, fist0aR, fist0bR,
            fist1aR, fist1bR, fist2aR, fist2bR, fist3aR, fist3bR, fisttR, thighL, shinL, thighR, shinR,
            earL, earR, brow, nose, lip, neck, traps, belt, toeL, toeR;

    /**
     * Each lookup repeats the full parent chain from root, so a part renamed or moved to another
     * parent in createBodyLayer must be changed here too or its lookup fails.
     */
    public KilowogModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.deltL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("deltL");
        this.fistL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL");
        this.fist0aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist0aL");
        this.fist0bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist0aL").getChild("fist0bL");
        this.fist1aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist1aL");
        this.fist1bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist1aL").getChild("fist1bL");
        this.fist2aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist2aL");
        this.fist2bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist2aL").getChild("fist2bL");
        this.fist3aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist3aL");
        this.fist3bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fist3aL").getChild("fist3bL");
        this.fisttL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("fistL").getChild("fisttL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        this.deltR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("deltR");
        this.fistR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR");
        this.fist0aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist0aR");
        this.fist0bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist0aR").getChild("fist0bR");
        this.fist1aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist1aR");
        this.fist1bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist1aR").getChild("fist1bR");
        this.fist2aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist2aR");
        this.fist2bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist2aR").getChild("fist2bR");
        this.fist3aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist3aR");
        this.fist3bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fist3aR").getChild("fist3bR");
        this.fisttR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("fistR").getChild("fisttR");
        // The thighs hang directly from root rather than from the pelvis, so the torso sway and
        // any pelvis change in setupAnim never move the legs.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.earL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("earL");
        this.earR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("earR");
        this.brow = root.getChild("pelvis").getChild("torso").getChild("head").getChild("brow");
        this.nose = root.getChild("pelvis").getChild("torso").getChild("head").getChild("nose");
        this.lip = root.getChild("pelvis").getChild("torso").getChild("head").getChild("lip");
        this.neck = root.getChild("pelvis").getChild("torso").getChild("neck");
        this.traps = root.getChild("pelvis").getChild("torso").getChild("traps");
        this.belt = root.getChild("pelvis").getChild("belt");
        this.toeL = root.getChild("thighL").getChild("shinL").getChild("toeL");
        this.toeR = root.getChild("thighR").getChild("shinR").getChild("toeR");
    }

    /**
     * Units are model pixels, with negative Y pointing up; each child's offset is measured from
     * its parent's pivot, and each addBox corner is measured from the part's own pivot.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The pelvis pivot sits 4 units below the root origin, level with the thigh pivots, and
        // its box spans from -6 to +4 around it.
        PartDefinition d_pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create().texOffs(0, 112).addBox(-11.6F, -6.0F, -7.2F, 23.2F, 10.0F, 14.4F), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The torso pivot is 6 above the pelvis pivot, and the two boxes stack upward: a waist
        // block from 0 to -16 and a wider chest from -15.2 to -32.8.
        PartDefinition d_torso = d_pelvis.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 42).addBox(-12.8F, -16.0F, -8.4F, 25.6F, 16.0F, 16.8F).texOffs(84, 0).addBox(-15.6F, -32.8F, -9.6F, 31.2F, 17.6F, 19.2F), PartPose.offsetAndRotation(0.0F, -6.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The head pivot at -32.4 sits just under the chest top, and the head boxes extend upward
        // from it, so yaw and pitch from setupAnim turn the head about its base; the three extra
        // boxes add a forward layer and protrusions around the face.
        PartDefinition d_head = d_torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-10.4F, -18.8F, -9.8F, 20.8F, 18.8F, 19.6F)
                .texOffs(196, 202).addBox(-10.8F, -14.4F, -10.8F, 21.6F, 3.6F, 2.8F)
                .texOffs(46, 202).addBox(-5.8F, -10.4F, -14.4F, 11.6F, 7.2F, 4.8F)
                .texOffs(88, 162).addBox(-9.2F, -2.8F, -10.8F, 18.4F, 4.4F, 13.2F),
                PartPose.offsetAndRotation(0.0F, -32.4F, -2.0F, 0.0F, 0.0F, 0.0F));
        // The shoulder pivot is 16.8 to the side and near the chest top, with a -0.14 rad roll
        // that tilts the arm away from the body; armR below mirrors both the X offset and the roll
        // sign.
        PartDefinition d_armL = d_torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(180, 42).addBox(-4.8F, -2.4F, -5.2F, 9.6F, 20.0F, 10.4F)
                .texOffs(152, 140).addBox(-5.6F, -3.6F, -6.0F, 11.2F, 6.4F, 12.0F),
                PartPose.offsetAndRotation(16.8F, -29.2F, 0.0F, 0.0F, 0.0F, -0.14F));
        // Placed 17.6 down, near the 20-unit upper arm's lower end, with a small -0.2 rad forward
        // bend that setupAnim deepens by another 0.5 in the idle pose.
        PartDefinition d_forearmL = d_armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(42, 78).addBox(-5.2F, 0.0F, -5.6F, 10.4F, 18.0F, 11.2F)
                .texOffs(154, 162).addBox(-5.8F, 12.8F, -6.2F, 11.6F, 4.8F, 12.4F),
                PartPose.offsetAndRotation(0.0F, 17.6F, 0.0F, -0.2F, 0.0F, 0.0F));
        // The deltoid has a zero pose, so it simply follows every rotation of the upper arm.
        d_armL.addOrReplaceChild("deltL", CubeListBuilder.create().texOffs(78, 112).addBox(-6.2F, -5.2F, -6.6F, 12.4F, 8.4F, 13.2F).texOffs(180, 182).addBox(-5.2F, -6.4F, -5.6F, 10.4F, 2.4F, 11.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The fist pivot at 18 matches the forearm box length, putting the hand at the forearm
        // tip, nudged 0.8 toward the front.
        PartDefinition d_fistL = d_forearmL.addOrReplaceChild("fistL", CubeListBuilder.create().texOffs(100, 182).addBox(-4.9F, 0.0F, -4.2F, 9.8F, 8.4F, 8.4F), PartPose.offsetAndRotation(0.0F, 18.0F, -0.8F, 0.0F, 0.0F, 0.0F));
        // Fingers sit 2.45 apart at X = -3.675, -1.225, 1.225 and 3.675 under the fist, each
        // curled 1.25 rad; the two outer fingers use the shorter 4.4625 length and the two inner
        // ones 4.9875.
        PartDefinition d_fist0aL = d_fistL.addOrReplaceChild("fist0aL", CubeListBuilder.create().texOffs(0, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.4625F, 2.24F), PartPose.offsetAndRotation(-3.675F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        // The second segment's pivot Y equals the first segment's box length (4.4625 here, 4.9875
        // for the inner fingers), so it bends at the first segment's tip by a further 1.0 rad,
        // about 2.25 rad of curl in total.
        d_fist0aL.addOrReplaceChild("fist0bL", CubeListBuilder.create().texOffs(232, 218).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.57F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.4625F, 0.0F, 1.0F, 0.0F, 0.0F));
        PartDefinition d_fist1aL = d_fistL.addOrReplaceChild("fist1aL", CubeListBuilder.create().texOffs(12, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.9875F, 2.24F), PartPose.offsetAndRotation(-1.225F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist1aL.addOrReplaceChild("fist1bL", CubeListBuilder.create().texOffs(242, 218).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.99F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.9875F, 0.0F, 1.0F, 0.0F, 0.0F));
        PartDefinition d_fist2aL = d_fistL.addOrReplaceChild("fist2aL", CubeListBuilder.create().texOffs(24, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.9875F, 2.24F), PartPose.offsetAndRotation(1.225F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist2aL.addOrReplaceChild("fist2bL", CubeListBuilder.create().texOffs(0, 228).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.99F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.9875F, 0.0F, 1.0F, 0.0F, 0.0F));
        PartDefinition d_fist3aL = d_fistL.addOrReplaceChild("fist3aL", CubeListBuilder.create().texOffs(36, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.4625F, 2.24F), PartPose.offsetAndRotation(3.675F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist3aL.addOrReplaceChild("fist3bL", CubeListBuilder.create().texOffs(10, 228).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.57F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.4625F, 0.0F, 1.0F, 0.0F, 0.0F));
        // The thumb starts on the outer side of the fist at X 4.9 and partway down, turned 0.625
        // rad forward and -0.5 rad inward across the palm.
        d_fistL.addOrReplaceChild("fisttL", CubeListBuilder.create().texOffs(48, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.9F, 2.24F), PartPose.offsetAndRotation(4.9F, 3.15F, -2.1F, 0.625F, 0.0F, -0.5F));
        // Same geometry as armL, with mirrored X offset and roll and its own texture offsets for
        // each box.
        PartDefinition d_armR = d_torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(0, 78).addBox(-4.8F, -2.4F, -5.2F, 9.6F, 20.0F, 10.4F)
                .texOffs(202, 140).addBox(-5.6F, -3.6F, -6.0F, 11.2F, 6.4F, 12.0F),
                PartPose.offsetAndRotation(-16.8F, -29.2F, 0.0F, 0.0F, 0.0F, 0.14F));
        PartDefinition d_forearmR = d_armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(88, 78).addBox(-5.2F, 0.0F, -5.6F, 10.4F, 18.0F, 11.2F)
                .texOffs(204, 162).addBox(-5.8F, 12.8F, -6.2F, 11.6F, 4.8F, 12.4F),
                PartPose.offsetAndRotation(0.0F, 17.6F, 0.0F, -0.2F, 0.0F, 0.0F));
        d_armR.addOrReplaceChild("deltR", CubeListBuilder.create().texOffs(132, 112).addBox(-6.2F, -5.2F, -6.6F, 12.4F, 8.4F, 13.2F).texOffs(0, 202).addBox(-5.2F, -6.4F, -5.6F, 10.4F, 2.4F, 11.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition d_fistR = d_forearmR.addOrReplaceChild("fistR", CubeListBuilder.create().texOffs(140, 182).addBox(-4.9F, 0.0F, -4.2F, 9.8F, 8.4F, 8.4F), PartPose.offsetAndRotation(0.0F, 18.0F, -0.8F, 0.0F, 0.0F, 0.0F));
        // Finger X positions are mirrored from the left hand, so fist0aR sits at +3.675 where
        // fist0aL sits at -3.675, keeping index 0 on the same relative side of each hand.
        PartDefinition d_fist0aR = d_fistR.addOrReplaceChild("fist0aR", CubeListBuilder.create().texOffs(60, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.4625F, 2.24F), PartPose.offsetAndRotation(3.675F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist0aR.addOrReplaceChild("fist0bR", CubeListBuilder.create().texOffs(20, 228).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.57F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.4625F, 0.0F, 1.0F, 0.0F, 0.0F));
        PartDefinition d_fist1aR = d_fistR.addOrReplaceChild("fist1aR", CubeListBuilder.create().texOffs(72, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.9875F, 2.24F), PartPose.offsetAndRotation(1.225F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist1aR.addOrReplaceChild("fist1bR", CubeListBuilder.create().texOffs(30, 228).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.99F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.9875F, 0.0F, 1.0F, 0.0F, 0.0F));
        PartDefinition d_fist2aR = d_fistR.addOrReplaceChild("fist2aR", CubeListBuilder.create().texOffs(84, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.9875F, 2.24F), PartPose.offsetAndRotation(-1.225F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist2aR.addOrReplaceChild("fist2bR", CubeListBuilder.create().texOffs(40, 228).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.99F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.9875F, 0.0F, 1.0F, 0.0F, 0.0F));
        PartDefinition d_fist3aR = d_fistR.addOrReplaceChild("fist3aR", CubeListBuilder.create().texOffs(96, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.4625F, 2.24F), PartPose.offsetAndRotation(-3.675F, 8.05F, -1.75F, 1.25F, 0.0F, 0.0F));
        d_fist3aR.addOrReplaceChild("fist3bR", CubeListBuilder.create().texOffs(50, 228).addBox(-0.98F, 0.0F, -0.98F, 1.96F, 3.57F, 1.96F), PartPose.offsetAndRotation(0.0F, 4.4625F, 0.0F, 1.0F, 0.0F, 0.0F));
        // Mirrors the left thumb: X -4.9 and a +0.5 roll instead of -0.5.
        d_fistR.addOrReplaceChild("fisttR", CubeListBuilder.create().texOffs(108, 218).addBox(-1.12F, 0.0F, -1.12F, 2.24F, 4.9F, 2.24F), PartPose.offsetAndRotation(-4.9F, 3.15F, -2.1F, 0.625F, 0.0F, 0.5F));
        // The hip pivot is 6 units to the side at the pelvis height; the 22-unit thigh box hangs
        // straight down from it, so xRot in setupAnim swings the whole leg.
        PartDefinition d_thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create().texOffs(88, 42).addBox(-5.4F, 0.0F, -5.4F, 10.8F, 22.0F, 10.8F), PartPose.offsetAndRotation(6.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The shin joins at 22, the thigh's length, and its second box forms a foot from 18 to 22
        // below the knee that reaches 6.8 forward.
        PartDefinition d_shinL = d_thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(134, 78).addBox(-5.0F, 0.0F, -5.0F, 10.0F, 18.0F, 10.0F)
                .texOffs(0, 182).addBox(-5.4F, 18.0F, -6.8F, 10.8F, 4.0F, 12.4F),
                PartPose.offsetAndRotation(0.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition d_thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create().texOffs(134, 42).addBox(-5.4F, 0.0F, -5.4F, 10.8F, 22.0F, 10.8F), PartPose.offsetAndRotation(-6.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition d_shinR = d_thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(176, 78).addBox(-5.0F, 0.0F, -5.0F, 10.0F, 18.0F, 10.0F)
                .texOffs(50, 182).addBox(-5.4F, 18.0F, -6.8F, 10.8F, 4.0F, 12.4F),
                PartPose.offsetAndRotation(0.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The ears hang from near the head's upper sides, rolled 0.3 rad outward; earR mirrors
        // both its box and its roll.
        d_head.addOrReplaceChild("earL", CubeListBuilder.create().texOffs(164, 202).addBox(0.0F, 0.0F, -1.8F, 2.8F, 4.8F, 3.6F), PartPose.offsetAndRotation(9.0F, -14.4F, -1.2F, 0.0F, 0.0F, 0.3F));
        d_head.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(180, 202).addBox(-2.8F, 0.0F, -1.8F, 2.8F, 4.8F, 3.6F), PartPose.offsetAndRotation(-9.0F, -14.4F, -1.2F, 0.0F, 0.0F, -0.3F));
        // The brow ridge sits at the front face, tilted 0.15 rad forward.
        d_head.addOrReplaceChild("brow", CubeListBuilder.create().texOffs(82, 202).addBox(-10.8F, -2.4F, -2.4F, 21.6F, 4.4F, 4.8F), PartPose.offsetAndRotation(0.0F, -15.2F, -10.0F, 0.15F, 0.0F, 0.0F));
        // The nose is placed in front of the head box's -9.8 face; its two small boxes sit on its
        // front face at X -3.2 and 1.0.
        d_head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(138, 202).addBox(-4.4F, -1.6F, -2.8F, 8.8F, 5.2F, 3.2F).texOffs(80, 228).addBox(-3.2F, 0.8F, -3.1F, 2.2F, 2.0F, 0.6F).texOffs(88, 228).addBox(1.0F, 0.8F, -3.1F, 2.2F, 2.0F, 0.6F), PartPose.offsetAndRotation(0.0F, -8.4F, -14.0F, 0.0F, 0.0F, 0.0F));
        // A wide lip bar with two small upright boxes at its ends.
        d_head.addOrReplaceChild("lip", CubeListBuilder.create().texOffs(120, 218).addBox(-7.2F, 0.0F, -2.4F, 14.4F, 2.8F, 3.2F).texOffs(60, 228).addBox(-6.4F, -2.4F, -2.4F, 1.8F, 2.8F, 1.8F).texOffs(70, 228).addBox(4.6F, -2.4F, -2.4F, 1.8F, 2.8F, 1.8F), PartPose.offsetAndRotation(0.0F, -2.4F, -11.2F, 0.0F, 0.0F, 0.0F));
        // Neck and traps share the chest-top height of -32.8 and are offset 1.2 toward the front
        // and back respectively.
        d_torso.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(84, 140).addBox(-9.2F, -3.2F, -7.2F, 18.4F, 5.2F, 14.4F), PartPose.offsetAndRotation(0.0F, -32.8F, -1.2F, 0.0F, 0.0F, 0.0F));
        d_torso.addOrReplaceChild("traps", CubeListBuilder.create().texOffs(0, 162).addBox(-14.4F, -2.4F, -6.8F, 28.8F, 4.4F, 13.6F), PartPose.offsetAndRotation(0.0F, -32.8F, 1.2F, 0.0F, 0.0F, 0.0F));
        // The belt is placed 6.4 above the pelvis pivot, and a small buckle box pokes out past its
        // front face.
        d_pelvis.addOrReplaceChild("belt", CubeListBuilder.create().texOffs(0, 140).addBox(-12.4F, 0.0F, -7.8F, 24.8F, 3.2F, 15.6F).texOffs(218, 218).addBox(-2.4F, -0.4F, -8.4F, 4.8F, 4.0F, 1.2F), PartPose.offsetAndRotation(0.0F, -6.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The toes sit 19.2 below the knee at the foot's front edge, -6.8, so they follow shin and
        // thigh rotation.
        d_shinL.addOrReplaceChild("toeL", CubeListBuilder.create().texOffs(158, 218).addBox(-5.2F, 0.0F, -2.8F, 10.4F, 2.8F, 3.2F), PartPose.offsetAndRotation(0.0F, 19.2F, -6.8F, 0.0F, 0.0F, 0.0F));
        d_shinR.addOrReplaceChild("toeR", CubeListBuilder.create().texOffs(188, 218).addBox(-5.2F, 0.0F, -2.8F, 10.4F, 2.8F, 3.2F), PartPose.offsetAndRotation(0.0F, 19.2F, -6.8F, 0.0F, 0.0F, 0.0F));
        // Every texOffs above indexes into this 256 by 256 texture, so the skin image must use
        // that layout.
        return LayerDefinition.create(mesh, 256, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // Runs first, so every += and -= below starts from whatever pose the base call leaves on
        // each part.
        super.setupAnim(state);
        // Render the whole model at half scale.
        this.root().zScale = .5F;
        // Set again on every frame because the root's scale is part of its pose state.
        this.root().yScale = .5F;
        this.root().xScale = .5F;
        // Walk speed is capped at 1, which bounds the leg swing to ±0.6 rad however fast the
        // entity moves.
        float t = state.ageInTicks, pos = state.walkAnimationPos, spd = Math.min(1F, state.walkAnimationSpeed);
        // The legs swing by cos(pos/2) scaled by 0.6 and speed; a full stride takes 4π, about
        // 12.57 units of walk position. At pos 0 and speed 1 this adds 0.6 rad here and -0.6 to
        // the other leg; at pos π both add 0.
        this.thighL.xRot += Mth.cos(pos * .5F) * .6F * spd;
        // Adding π to the phase flips the cosine's sign, so the right leg always swings opposite
        // the left.
        this.thighR.xRot += Mth.cos(pos * .5F + (float) Math.PI) * .6F * spd;
        // An idle sway of ±0.02 rad, independent of walking, with a period of 2π/0.07, about 90
        // ticks.
        this.torso.xRot += Mth.sin(t * .07F) * .02F;
        // The head angles are assigned, not added, so they replace any head rotation left before
        // this point; the π/180 factor converts degrees to radians.
        this.head.yRot = state.yRot * (float) (Math.PI / 180D);
        // Pitch is scaled to 70 percent, so a 30 degree look gives about 0.524 × 0.7 ≈ 0.367 rad.
        this.head.xRot = state.xRot * (float) (Math.PI / 180D) * .7F;
        // While talking, only the right arm moves: it is blended from its current xRot toward -1.5
        // rad by the talking factor, e.g. 0.5 from 0 gives -0.75. The factor is not clamped, so
        // values above 1 carry past -1.5, and the idle spread below is skipped entirely.
        if (state.talking > 0F) this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.5F);
        else {
            // At talking 0 or below, the idle stance applies: both upper arms roll 0.25 rad
            // further outward, away from the body, on top of their built-in 0.14.
            this.armL.zRot -= .25F;
            this.armR.zRot += .25F;
            // Both forearms bend a further 0.5 rad on top of their built-in -0.2, about -0.7 rad
            // in total.
            this.forearmL.xRot -= .5F;
            this.forearmR.xRot -= .5F;
        }
    }
}
