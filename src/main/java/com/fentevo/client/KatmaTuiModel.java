/*
 * Defines a jointed humanoid mesh and animates it each frame. The pelvis carries the torso, and
 * the torso carries the head, both arms, the belt and their attachments, while the two legs hang
 * straight from the root. The constructor finds each baked part along the same parent chain that
 * createBodyLayer builds. setupAnim shrinks the whole tree to half size and then layers its poses
 * in a fixed order: walk swing and idle sway, head look, a talking pose, and a run cycle. Each
 * later stage blends over the earlier ones with Mth.lerp.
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

/** Katma Tui — humanoid NPC model with a flat hair plate, a power ring on the right
 *  forearm, a belt and wrist cuffs; drawn at half scale. */
public class KatmaTuiModel extends EntityModel<NpcRenderState> {
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    final ModelPart hairK, ring, belt, cuffL, cuffR;

    /**
     * Each lookup path repeats the parent chain from createBodyLayer, so renaming or reparenting a
     * part there means changing its path here too.
     */
    public KatmaTuiModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        pelvis = root.getChild("pelvis");
        torso = root.getChild("pelvis").getChild("torso");
        head = root.getChild("pelvis").getChild("torso").getChild("head");
        armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs are children of the root, not of the pelvis, so the torso lean in the run
        // cycle never tilts the legs.
        thighL = root.getChild("thighL");
        shinL = root.getChild("thighL").getChild("shinL");
        thighR = root.getChild("thighR");
        shinR = root.getChild("thighR").getChild("shinR");
        hairK = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairK");
        ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    /**
     * Units are model pixels with y growing downward, and every child offset is relative to its
     * parent's pivot. The pelvis pivot sits at y 18 and its box spans -4 to 2. The torso is lifted
     * by -4 so that its box (-21 to 0) stands on the pelvis. The head pivot is then placed at the
     * torso's top edge, -21.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(0, 102).addBox(-7F, -4F, -3.6F, 14F, 6F, 7.2F),
                PartPose.offsetAndRotation(0F, 18F, 0F, 0F, 0F, 0F));
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7F, -21F, -3.6F, 14F, 21F, 7.2F),
                PartPose.offsetAndRotation(0F, -4F, 0F, 0F, 0F, 0F));
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(46, 0).addBox(-6.6F, -14.8F, -6.6F, 13.2F, 14.8F, 13.2F),
                PartPose.offsetAndRotation(0F, -21F, 0F, -0.0F, 0.0F, 0.0F));
        // The shoulder pivots sit at x ±9.8, just outside the 14-wide torso. A z roll of ∓0.08 rad
        // splays each arm slightly away from the body.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(102, 0).addBox(-2.8F, -2F, -2.8F, 5.6F, 15F, 5.6F),
                PartPose.offsetAndRotation(9.8F, -18.6F, 0F, 0F, 0F, -0.08F));
        // The arm box ends at y 13 (from -2 with a height of 15), so the forearm pivot at 13 sits
        // at the arm's lower end and acts as the elbow.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(82, 56).addBox(-2.632F, 0F, -2.632F, 5.264F, 13F, 5.264F),
                PartPose.offsetAndRotation(0F, 13F, 0F, 0F, 0F, 0F));
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-2.8F, -2F, -2.8F, 5.6F, 15F, 5.6F),
                PartPose.offsetAndRotation(-9.8F, -18.6F, 0F, 0F, 0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(0, 80).addBox(-2.632F, 0F, -2.632F, 5.264F, 13F, 5.264F),
                PartPose.offsetAndRotation(0F, 13F, 0F, 0F, 0F, 0F));
        // The thigh pivots share the pelvis pivot height of 18 and are set ±3.5 to the sides. Each
        // shin's offset of 15 equals the thigh length, which places the knee at the bottom of the
        // thigh.
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(26, 32).addBox(-3F, 0F, -3F, 6F, 15F, 6F),
                PartPose.offsetAndRotation(3.5F, 18F, 0F, 0F, 0F, 0F));
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(52, 32).addBox(-2.88F, 0F, -2.88F, 5.76F, 15F, 5.76F),
                PartPose.offsetAndRotation(0F, 15F, 0F, 0F, 0F, 0F));
        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(78, 32).addBox(-3F, 0F, -3F, 6F, 15F, 6F),
                PartPose.offsetAndRotation(-3.5F, 18F, 0F, 0F, 0F, 0F));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-2.88F, 0F, -2.88F, 5.76F, 15F, 5.76F),
                PartPose.offsetAndRotation(0F, 15F, 0F, 0F, 0F, 0F));

        // The offset of -14.8 equals the head box's top, so the 3.2-thick plate straddles the
        // crown. The other three boxes hang from the plate: one panel at the back (z 4.8 to 7.2)
        // and one on each side.
        head.addOrReplaceChild("hairK", CubeListBuilder.create()
                .texOffs(24, 80).addBox(-7F, -1.6F, -7F, 14F, 3.2F, 14F)
                .texOffs(82, 80).addBox(-7F, 0F, 4.8F, 14F, 12F, 2.4F)
                .texOffs(26, 56).addBox(-7.2F, 0F, -6F, 1.6F, 8F, 11.2F)
                .texOffs(54, 56).addBox(5.6F, 0F, -6F, 1.6F, 8F, 11.2F),
                PartPose.offsetAndRotation(0F, -14.8F, 0F, 0.0F, 0.0F, 0.0F));
        // Both boxes sit near the forearm's lower end (the forearm spans y 0 to 13). The second,
        // smaller box sticks out past the band's front face at z -4.08.
        forearmR.addOrReplaceChild("ring", CubeListBuilder.create()
                .texOffs(28, 118).addBox(-3.08F, 9.8F, -3.08F, 6.16F, 1.8F, 6.16F)
                .texOffs(56, 118).addBox(-1.2F, 9, -4.08F, 2.4F, 2.8F, 1.2F),
                PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F));
        // The belt is 14.8 wide against the torso's 14, so it stands proud of the bottom 2.8 units
        // of the torso.
        torso.addOrReplaceChild("belt", CubeListBuilder.create()
                .texOffs(46, 102).addBox(-7.4F, -2.8F, -4F, 14.8F, 2.8F, 8F),
                PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F));
        // Each cuff is 6.496 wide around a 5.264 forearm, so it encloses the limb. It spans y 0.6
        // to 3.0 from the forearm pivot.
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
                .texOffs(94, 102).addBox(-3.248F, 0.6F, -3.248F, 6.496F, 2.4F, 6.496F),
                PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F));
        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
                .texOffs(0, 118).addBox(-3.248F, 0.6F, -3.248F, 6.496F, 2.4F, 6.496F),
                PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F));

        // The texture atlas is 128 by 256, and every texOffs above falls inside it.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The superclass call restores the baked pose, which is why the += lines below add onto
        // the defaults instead of onto the previous frame. The scale is then set again on every
        // frame.
        super.setupAnim(state);
        // Scaling the root shrinks every child box and every offset together.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;

        float t = state.ageInTicks;
        float limbPos = state.walkAnimationPos;
        // Capping the amplitude at 1 keeps the thigh swing within ±0.7 rad and the arm swing
        // within ±0.5 rad however fast the entity moves.
        float limbAmp = Math.min(1F, state.walkAnimationSpeed);

        // Adding PI puts the two legs in opposite phase, and each arm follows the opposite leg.
        // Example with limbPos 0 and limbAmp 1: thighL gets +0.7, thighR -0.7, armL -0.5 and armR
        // +0.5, each arm plus a ±0.04 idle sway with a period of about 105 ticks.
        thighL.xRot += Mth.cos(limbPos * 0.6F) * 0.7F * limbAmp;
        thighR.xRot += Mth.cos(limbPos * 0.6F + Mth.PI) * 0.7F * limbAmp;
        armL.xRot += Mth.cos(limbPos * 0.6F + Mth.PI) * 0.5F * limbAmp + Mth.sin(t * 0.06F) * 0.04F;
        armR.xRot += Mth.cos(limbPos * 0.6F) * 0.5F * limbAmp + Mth.sin(t * 0.06F + 1F) * 0.04F;
        torso.xRot += Mth.sin(t * 0.07F) * 0.02F;

        // Yaw is assigned rather than added and is converted from degrees. Pitch is added but
        // reduced to 70 %.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7F;

        // This blends the right arm toward a fixed raised pose by the talking amount. Example:
        // with talking at 0.5 and armR.xRot at 0.5, the result is 0.5 + 0.5 × (-1.3 - 0.5) = -0.4.
        if (state.talking > 0F) {
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3F);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.2F);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.4F);
        }

        // run cycle, blended in by state.run: fast leg and arm swing, bent forearms, leaning torso
        if (state.run > 0F) {
            // The run stage comes last, so it overrides both the walk swing and the talking pose
            // in proportion to run. Its phase follows ageInTicks, not walk distance.
            float run = state.run;
            float c = t * 1.6F;
            float swing = Mth.sin(c);
            thighL.xRot = Mth.lerp(run, thighL.xRot, swing * 1.1F - 0.2F);
            thighR.xRot = Mth.lerp(run, thighR.xRot, -swing * 1.1F - 0.2F);
            // Each shin bends only while its thigh swings back. Example with swing at 1 and run at
            // 1: thighL 0.9, thighR -1.3, shinL 0.35, shinR 1.65.
            shinL.xRot = Mth.lerp(run, shinL.xRot, 0.35F + Math.max(0F, -swing) * 1.3F);
            shinR.xRot = Mth.lerp(run, shinR.xRot, 0.35F + Math.max(0F, swing) * 1.3F);
            armL.xRot = Mth.lerp(run, armL.xRot, -swing * 1.3F - 0.2F);
            armR.xRot = Mth.lerp(run, armR.xRot, swing * 1.3F - 0.2F);
            forearmL.xRot = Mth.lerp(run, forearmL.xRot, -1.1F);
            forearmR.xRot = Mth.lerp(run, forearmR.xRot, -1.1F);
            torso.xRot += 0.5F * run;
            torso.yRot += 0.1F * swing * run;
            // The head is a child of the torso and inherits the 0.5 rad forward lean, so tilting
            // it back by 0.45 keeps the face pointing roughly forward.
            head.xRot -= 0.45F * run;
        }
    }
}
