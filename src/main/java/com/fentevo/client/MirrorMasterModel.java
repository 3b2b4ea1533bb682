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
 * Mirror Master puppet: pelvis carrying torso, head and two-piece arms, plus
 * two-piece legs hanging from the root. The whole model is drawn at half scale.
 */
public class MirrorMasterModel extends EntityModel<NpcRenderState> {

    /**
     * Upper-body parts hang from the pelvis; the legs (thighL onward) hang from the root, so torso
     * lean and twist in setupAnim never move the legs.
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
    // Accessory held in the right hand (child of forearmR).
    final ModelPart gadget;
    // Wrist cuffs (children of the forearms).
    final ModelPart cuffL;
    final ModelPart cuffR;
    // Boot cuffs (children of the shins).
    final ModelPart bootTopL;
    final ModelPart bootTopR;
    // Blocky helmet with visor (child of the head).
    final ModelPart helmet;
    // Pauldron caps on both shoulders (child of the torso).
    final ModelPart shoulders;
    // Belt and buckle at the waist (child of the torso).
    final ModelPart belt;

    /**
     * Every name looked up here must match a name given in createBodyLayer, including the full
     * parent path.
     */
    public MirrorMasterModel(ModelPart root) {
        // Translucent render type, so texture alpha in any part is blended.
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
        this.gadget = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gadget");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.bootTopL = root.getChild("thighL").getChild("shinL").getChild("bootTopL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
        this.bootTopR = root.getChild("thighR").getChild("shinR").getChild("bootTopR");
        this.helmet = root.getChild("pelvis").getChild("torso").getChild("head").getChild("helmet");
        this.shoulders = root.getChild("pelvis").getChild("torso").getChild("shoulders");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
    }

    /**
     * Pivots stack on box edges: pelvis pivot y=18 with its box spanning -4..2, torso at -4
     * (pelvis top), torso box -22..0, head at -22 (torso top).
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ===== PELVIS =====
        PartDefinition pelvisDef = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(0, 106).addBox(-7.4F, -4.0F, -4.2F, 14.8F, 6.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ===== TORSO: rises from the top of the pelvis =====
        PartDefinition torsoDef = pelvisDef.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-7.8F, -22.0F, -4.2F, 15.6F, 22.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ===== HEAD: on top of the torso =====
        PartDefinition headDef = torsoDef.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(50, 0).addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // ===== ARMS: upper arm at the shoulder, forearm at the elbow =====

        PartDefinition armLDef = torsoDef.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(0, 60).addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F),
                // small outward tilt keeps the arm off the chest
                PartPose.offsetAndRotation(10.9F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        // Elbow at y=13 is the bottom of the upper arm box (-2 + 15). Forearm width 5.828 = 6.2 *
        // 0.94, so it tapers inside the upper arm.
        PartDefinition forearmLDef = armLDef.addOrReplaceChild("forearmL",
                CubeListBuilder.create()
                        .texOffs(0, 84).addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Mirror of armL: x pivot and z tilt have flipped signs. x=10.9 is torso half-width 7.8
        // plus arm half-width 3.1, so the arm sits flush against the torso side.
        PartDefinition armRDef = torsoDef.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(28, 60).addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F),
                PartPose.offsetAndRotation(-10.9F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        PartDefinition forearmRDef = armRDef.addOrReplaceChild("forearmR",
                CubeListBuilder.create()
                        .texOffs(26, 84).addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ===== LEGS: thigh at the hip, shin at the knee =====

        PartDefinition thighLDef = root.addOrReplaceChild("thighL",
                CubeListBuilder.create()
                        .texOffs(62, 34).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Knee at y=15 is the bottom of the thigh box. Shin width 6.336 = 6.6 * 0.96.
        PartDefinition shinLDef = thighLDef.addOrReplaceChild("shinL",
                CubeListBuilder.create()
                        .texOffs(56, 60).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // x=±3.7 is half the pelvis half-width 7.4, so each thigh spans 0.4..7.0 from the centre
        // line.
        PartDefinition thighRDef = root.addOrReplaceChild("thighR",
                CubeListBuilder.create()
                        .texOffs(92, 34).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition shinRDef = thighRDef.addOrReplaceChild("shinR",
                CubeListBuilder.create()
                        .texOffs(84, 60).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // gadget: held in the right hand near the wrist, long axis along -z,
        // pitched slightly forward.
        forearmRDef.addOrReplaceChild("gadget",
                CubeListBuilder.create()
                        .texOffs(52, 84).addBox(-2.8F, 0.0F, -8.8F, 5.6F, 5.2F, 12.0F),
                PartPose.offsetAndRotation(0.0F, 10.0F, -2.4F, -0.2F, 0.0F, 0.0F));

        // ===== WRIST CUFFS: rings slightly wider than the forearms =====

        forearmLDef.addOrReplaceChild("cuffL",
                CubeListBuilder.create()
                        .texOffs(34, 140).addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // BOOT CUFFS: rings slightly wider than the shins.
        shinLDef.addOrReplaceChild("bootTopL",
                CubeListBuilder.create()
                        .texOffs(68, 124).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Cuff half-width 3.72 against forearm half-width 2.914 leaves about 0.8 of overhang per
        // side. Boots likewise overhang the shins by about 0.8.
        forearmRDef.addOrReplaceChild("cuffR",
                CubeListBuilder.create()
                        .texOffs(66, 140).addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        shinRDef.addOrReplaceChild("bootTopR",
                CubeListBuilder.create()
                        .texOffs(0, 140).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ===== BLOCKY HELMET: a block over the top of the head plus a visor
        // in front of the face.
        headDef.addOrReplaceChild("helmet",
                CubeListBuilder.create()
                        .texOffs(0, 34).addBox(-7.4F, -16.6F, -7.4F, 14.8F, 8.0F, 14.8F)
                        .texOffs(0, 154).addBox(-6.6F, -10.8F, -8.4F, 13.2F, 4.4F, 1.4F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // PAULDRONS: one cap over each shoulder, at the top of the torso.
        torsoDef.addOrReplaceChild("shoulders",
                CubeListBuilder.create()
                        .texOffs(0, 124).addBox(-11.8F, -0.8F, -5.0F, 5.2F, 3.6F, 10.0F)
                        .texOffs(34, 124).addBox(6.6F, -0.8F, -5.0F, 5.2F, 3.6F, 10.0F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ===== BELT: band around the waist plus a front buckle =====
        torsoDef.addOrReplaceChild("belt",
                CubeListBuilder.create()
                        .texOffs(50, 106).addBox(-8.3F, -3.2F, -4.7F, 16.6F, 3.2F, 9.4F)
                        .texOffs(32, 154).addBox(-2.0F, -3.8F, -5.3F, 4.0F, 4.4F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Texture size must match the PNG. Offsets reach v=154, so the sheet needs the 256 height.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // The += below assume super.setupAnim has restored the baked pose this frame; otherwise
        // the rotations would build up from frame to frame.
        super.setupAnim(s);
        // Draw the whole model at half size.
        root().zScale = 0.5F;
        // Scale is set again every frame after super.setupAnim, so a pose reset cannot undo it.
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float t = s.ageInTicks;
        float pos = s.walkAnimationPos;
        // Clamped so a fast mover never swings past the 0.7 rad leg or 0.5 rad arm amplitude.
        float spd = Math.min(1.0F, s.walkAnimationSpeed);
        // Walk: legs swing in opposite phase.
        thighL.xRot += Mth.cos(pos * 0.6F) * 0.7F * spd;
        // Adding PI negates the cosine, giving the opposite phase to thighL.
        thighR.xRot += Mth.cos(pos * 0.6F + Mth.PI) * 0.7F * spd;
        // Arms swing against the legs, plus a slight idle sway.
        armL.xRot += Mth.cos(pos * 0.6F + Mth.PI) * 0.5F * spd + Mth.sin(t * 0.06F) * 0.04F;
        // armR shares thighL's phase, so each arm swings with the opposite leg.
        armR.xRot += Mth.cos(pos * 0.6F) * 0.5F * spd + Mth.sin(t * 0.06F + 1.0F) * 0.04F;

        // Idle breathing.
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Head follows the look direction (pitch damped to 70%).
        head.yRot = s.yRot * Mth.DEG_TO_RAD; // yRot deg -> rad
        // DEG_TO_RAD is PI/180. A 30° pitch gives 0.524 rad, damped to 0.367 rad.
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.7F;
        // Talking: blend the right arm toward a raised gesture.
        if (s.talking > 0.0F) {
            // lerp(w, a, b) = a + w*(b - a). At talking 0.5, armR goes halfway from its walk swing
            // to -1.3 rad.
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4F);
        }
        // Run pose, blended in by `run`.
        if (s.run > 0.0F) {
            // The run block comes after talking, so at run 1 it overwrites the talking arm xRot
            // values; only armR.zRot survives.
            float r = s.run;
            // The run cycle follows age, not walk position, so its tempo is fixed: one stride
            // every 2*PI/1.6, about 3.9 ticks.
            float c = t * 1.6F;
            float sw = Mth.sin(c);
            // legs drive forward and back
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1F - 0.2F);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1F - 0.2F);
            // knees keep a slight bend and close further on the back swing
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35F + Math.max(0.0F, -sw) * 1.3F);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35F + Math.max(0.0F, sw) * 1.3F);
            // arms pump against the legs, elbows bent
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3F - 0.2F);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3F - 0.2F);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1F);
            // torso twists with the stride
            torso.yRot += 0.1F * sw * r;
            // forward lean, head tilted back up to compensate
            torso.xRot += 0.5F * r;
            // Takes back 0.45 of the 0.5 rad lean, so the face stays nearly level.
            head.xRot -= 0.45F * r;
        }
    }
}
