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
 * The weaponer as real geometry — torso and head, a floor-length robe, arms with forearms,
 * thighs with shins, a collar and a hammer in the right hand, on translucent rendering.
 * Bind pose only; walking, talking and running are procedural transforms in {@link #setupAnim}.
 * All boxes are UV-mapped over a 128x256 sheet.
 */
public class WeaponerModel extends EntityModel<NpcRenderState> {
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR, thighL, shinL, thighR, shinR,
            robeQ, collarQ, hammer;

    public WeaponerModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs hang from the root, not the pelvis, so torso and pelvis rotations never carry
        // the legs along.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        // The robe is a child of the pelvis, so it follows the pelvis rather than the legs.
        this.robeQ = root.getChild("pelvis").getChild("robeQ");
        this.collarQ = root.getChild("pelvis").getChild("torso").getChild("collarQ");
        this.hammer = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("hammer");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pelvis pivots at y 16, the same height as the thigh pivots.
        PartDefinition pelvisDef = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(0, 128).addBox(-7.0F, -4.0F, -3.6F, 14.0F, 6.0F, 7.2F), PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition torsoDef = pelvisDef.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(0, 42).addBox(-7.0F, -26.0F, -3.6F, 14.0F, 26.0F, 7.2F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The head sits on top of the torso box, which is 26 tall.
        torsoDef.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(56, 0).addBox(-6.8F, -20.0F, -6.8F, 13.6F, 20.0F, 13.6F), PartPose.offsetAndRotation(0.0F, -26.0F, 0.0F, -0.0F, 0.0F, 0.0F));
        // The arms are set at ±9.8 and splayed 0.08 rad outward, mirrored on the right.
        PartDefinition armLDef = torsoDef.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(56, 78).addBox(-2.8F, -2.0F, -2.8F, 5.6F, 17.0F, 5.6F), PartPose.offsetAndRotation(9.8F, -23.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The forearm pivots at the arm's 15 px mark. Its box is 0.94 of the arm's width, just as
        // each shin is 0.96 of its thigh.
        armLDef.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(0, 104).addBox(-2.632F, 0.0F, -2.632F, 5.264F, 15.0F, 5.264F), PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition armRDef = torsoDef.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(82, 78).addBox(-2.8F, -2.0F, -2.8F, 5.6F, 17.0F, 5.6F), PartPose.offsetAndRotation(-9.8F, -23.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmRDef = armRDef.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(24, 104).addBox(-2.632F, 0.0F, -2.632F, 5.264F, 15.0F, 5.264F), PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition thighLDef = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(46, 42).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 16.0F, 6.4F), PartPose.offsetAndRotation(3.5F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighLDef.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(74, 42).addBox(-3.072F, 0.0F, -3.072F, 6.144F, 16.0F, 6.144F), PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition thighRDef = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(0, 78).addBox(-3.2F, 0.0F, -3.2F, 6.4F, 16.0F, 6.4F), PartPose.offsetAndRotation(-3.5F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighRDef.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(28, 78).addBox(-3.072F, 0.0F, -3.072F, 6.144F, 16.0F, 6.144F), PartPose.offsetAndRotation(0.0F, 16.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        pelvisDef.addOrReplaceChild("robeQ", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, 0.0F, -5.2F, 16.0F, 29.2F, 10.4F), PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Collar flap, parented under the torso like the head above
        torsoDef.addOrReplaceChild("collarQ", CubeListBuilder.create()
                .texOffs(46, 128).addBox(-8.4F, -8.0F, 0.0F, 16.8F, 8.8F, 2.4F), PartPose.offsetAndRotation(0.0F, -26.0F, 2.8F, 0.0F, 0.0F, 0.0F));
        // The hammer — shaft + head, held at the right hand
        forearmRDef.addOrReplaceChild("hammer", CubeListBuilder.create()
                .texOffs(48, 104).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 18.0F, 2.0F)
                .texOffs(58, 104).addBox(-3.2F, 16.0F, -4.8F, 6.4F, 6.4F, 9.6F),
                // tipped forward, carried rather than planted
                PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, -1.2F, 0.0F, 0.0F));
        // These sizes must match the texture sheet, or every texOffs samples the wrong texels.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // This must come first. The += adjustments below assume each part starts the frame at its
        // bind pose instead of accumulating across frames.
        super.setupAnim(state);
        // the bind pose is authored at twice NPC size — shrink the whole model to half scale
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;
        float t = state.ageInTicks;
        // Walk cycle: legs swing opposite each other, arms swing counter to their leg, with a
        // slight idle sway on the arms and torso — driven by the vanilla walk channels.
        float pos = state.walkAnimationPos, spd = Math.min(1.0F, state.walkAnimationSpeed);
        // Speed is capped at 1, so a leg swings at most 0.7 rad.
        thighL.xRot += Mth.cos(pos * 0.6F) * 0.7F * spd;
        // Adding π puts the right leg half a cycle behind the left.
        thighR.xRot += Mth.cos(pos * 0.6F + Mth.PI) * 0.7F * spd;
        armL.xRot += Mth.cos(pos * 0.6F + Mth.PI) * 0.5F * spd + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(pos * 0.6F) * 0.5F * spd + Mth.sin(t * 0.06F + 1.0F) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;
        // Yaw is assigned and pitch is added. Both are converted from degrees, and pitch follows
        // at 70%.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7F;
        // Talking: the right arm rises into a gesture
        if (state.talking > 0) {
            float g = state.talking;
            // The lerp factor is the talking channel, and at 1 the right arm is fully in the
            // gesture pose.
            armR.xRot = Mth.lerp(g, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(g, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(g, forearmR.xRot, -0.4F);
            // armL stays at the walk channel's idle sway
        }
        // Run — the run channel (0 idle .. 1 sprinting) lerps the posture into a hard, low
        // sprint: legs stride off sin(t*1.6), shins fold, arms swing with forearms bent.
        if (state.run > 0) {
            float r = state.run;
            float c = t * 1.6F, sw = Mth.sin(c);
            // At r = 1 the walk contribution is gone entirely. The stride runs off age ticks, so
            // its period is about 3.9 ticks, whatever the walk speed.
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1F - 0.2F);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1F - 0.2F);
            // Each shin folds only in the half-cycle where its thigh swings negative, up to 0.35 +
            // 1.3 = 1.65 rad.
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35F + Math.max(0.0F, -sw) * 1.3F);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35F + Math.max(0.0F, sw) * 1.3F);
            // arms pump with the elbows bent
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3F - 0.2F);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3F - 0.2F);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1F);
            // the drive: lean, twist into the stride, lift the head against the lean
            torso.xRot += 0.5F * r;
            torso.yRot += 0.1F * sw * r;
            // The head inherits the torso's 0.5 rad lean, so taking off 0.45 keeps its gaze close
            // to level.
            head.xRot -= 0.45F * r;
        }
    }
}
