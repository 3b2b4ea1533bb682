/*
 * Builds a nested part tree for an NPC model and poses it each frame from an NpcRenderState. The
 * constructor finds parts by the names and parent chains that createBodyLayer registers, so the
 * two methods must agree on both. setupAnim works in layers in a fixed order. First it adds walk
 * swing and idle sway, then sets the look direction. Then it blends the talking and running poses,
 * each lerped toward fixed targets by its own weight. The legs hang from the root rather than the
 * pelvis, so torso lean and sway never carry them.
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
 * Custom NPC model for Savitar: an armoured giant with hinged blade-arms.
 * The arms are nested under the torso to get shoulder and elbow hinges, and the
 * whole model is rendered at half scale.
 *
 * <p>{@code createBodyLayer} returns {@code LayerDefinition.create(mesh, 128, 256)},
 * so the texture is expected to be 128x256.
 */
public class SavitarModel extends EntityModel<NpcRenderState> {

    /**
     * Cached part references let setupAnim change poses directly. Its += updates assume each frame
     * starts from the base poses set in createBodyLayer.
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
    final ModelPart pauldrons;
    final ModelPart crest;
    final ModelPart jaw;
    final ModelPart bladeL;
    final ModelPart bladeR;
    final ModelPart tassets;

    /**
     * Each lookup repeats the full parent chain from the root. If a name or nesting level here
     * differs from createBodyLayer, the lookup fails when the model is built.
     */
    public SavitarModel(ModelPart root) {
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
        this.pauldrons = root.getChild("pelvis").getChild("torso").getChild("pauldrons");
        this.crest = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crest");
        this.jaw = root.getChild("pelvis").getChild("torso").getChild("head").getChild("jaw");
        this.bladeL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("bladeL");
        this.bladeR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("bladeR");
        this.tassets = root.getChild("pelvis").getChild("tassets");
    }

    /**
     * Builds the part hierarchy with its boxes and texture offsets, for a 128x256 texture.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition masterMesh = new MeshDefinition();
        PartDefinition root = masterMesh.getRoot();

        // Pelvis
        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
            CubeListBuilder.create().texOffs(0, 138).addBox(-9.0f, -4.0f, -5.0f, 18.0f, 6.0f, 10.0f),
            PartPose.offsetAndRotation(0.0f, 16.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Torso
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
            CubeListBuilder.create().texOffs(64, 0).addBox(-9.6f, -24.0f, -5.0f, 19.2f, 24.0f, 10.0f),
            PartPose.offsetAndRotation(0.0f, -4.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Head
        PartDefinition head = torso.addOrReplaceChild("head",
            CubeListBuilder.create().texOffs(0, 0).addBox(-7.6f, -17.2f, -7.6f, 15.2f, 17.2f, 15.2f),
            PartPose.offsetAndRotation(0.0f, -24.0f, 0.0f, -0.0f, 0.0f, 0.0f));

        // Arms — nested under torso (shoulder hinge). Children offset relative to
        // their parent's origin and rotate about it.
        PartDefinition armL = torso.addOrReplaceChild("armL",
            CubeListBuilder.create().texOffs(36, 64).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 16.0f, 8.0f),
            PartPose.offsetAndRotation(13.6f, -21.6f, 0.0f, 0.0f, 0.0f, -0.08f));
        // An offset of 14 puts the elbow pivot at the lower end of the upper-arm box, which spans
        // y -2 to 14. Forearm rotation therefore bends at the elbow, not the shoulder.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create().texOffs(38, 92).addBox(-3.76f, 0.0f, -3.76f, 7.52f, 14.0f, 7.52f),
            PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // This mirrors armL: the x offset is negated and the z tilt is +0.08 against -0.08, so
        // both arms lean outward by the same angle.
        PartDefinition armR = torso.addOrReplaceChild("armR",
            CubeListBuilder.create().texOffs(70, 64).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 16.0f, 8.0f),
            PartPose.offsetAndRotation(-13.6f, -21.6f, 0.0f, 0.0f, 0.0f, 0.08f));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create().texOffs(72, 92).addBox(-3.76f, 0.0f, -3.76f, 7.52f, 14.0f, 7.52f),
            PartPose.offsetAndRotation(0.0f, 14.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Legs
        PartDefinition thighL = root.addOrReplaceChild("thighL",
            CubeListBuilder.create().texOffs(0, 36).addBox(-4.2f, 0.0f, -4.2f, 8.4f, 16.0f, 8.4f),
            PartPose.offsetAndRotation(4.5f, 16.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The shin pivot sits at y 16, equal to the thigh box height, so the knee hinge is at the
        // bottom of the thigh.
        thighL.addOrReplaceChild("shinL",
            CubeListBuilder.create().texOffs(36, 36).addBox(-4.032f, 0.0f, -4.032f, 8.064f, 16.0f, 8.064f),
            PartPose.offsetAndRotation(0.0f, 16.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // This mirrors thighL at x -4.5. Both thighs pivot at the root's y 16, the same height as
        // the pelvis origin.
        PartDefinition thighR = root.addOrReplaceChild("thighR",
            CubeListBuilder.create().texOffs(72, 36).addBox(-4.2f, 0.0f, -4.2f, 8.4f, 16.0f, 8.4f),
            PartPose.offsetAndRotation(-4.5f, 16.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        thighR.addOrReplaceChild("shinR",
            CubeListBuilder.create().texOffs(0, 64).addBox(-4.032f, 0.0f, -4.032f, 8.064f, 16.0f, 8.064f),
            PartPose.offsetAndRotation(0.0f, 16.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Pauldrons (sit on torso shoulders, v=116)
        torso.addOrReplaceChild("pauldrons",
            CubeListBuilder.create().texOffs(0, 116).addBox(-13.2f, -3.2f, -6.0f, 6.8f, 7.2f, 12.0f).texOffs(40, 116)
                .addBox(6.4f, -3.2f, -6.0f, 6.8f, 7.2f, 12.0f).texOffs(56, 174).addBox(-12.0f, -7.2f, -1.6f, 2.8f, 4.4f, 3.2f)
                .texOffs(70, 174).addBox(9.2f, -7.2f, -1.6f, 2.8f, 4.4f, 3.2f),
            PartPose.offsetAndRotation(0.0f, -24.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Crest (central ridge plus side fins)
        head.addOrReplaceChild("crest",
            CubeListBuilder.create().texOffs(0, 92).addBox(-1.6f, -6.4f, -7.2f, 3.2f, 7.2f, 14.4f).texOffs(42, 156)
                .addBox(-8.4f, -2.8f, -4.0f, 1.6f, 5.2f, 8.0f).texOffs(64, 156)
                .addBox(6.8f, -2.8f, -4.0f, 1.6f, 5.2f, 8.0f),
            PartPose.offsetAndRotation(0.0f, -17.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Jaw (v=174)
        head.addOrReplaceChild("jaw",
            CubeListBuilder.create().texOffs(22, 174).addBox(-7.2f, -5.2f, -8.6f, 14.4f, 4.8f, 1.6f),
            PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Hinged blades (children of the forearms; rotate with the elbow)
        forearmL.addOrReplaceChild("bladeL",
            CubeListBuilder.create().texOffs(80, 116).addBox(3.2f, -4.0f, -0.8f, 1.6f, 16.0f, 1.6f).texOffs(58, 138)
                .addBox(-4.8f, 0.0f, -4.8f, 9.6f, 6.0f, 9.6f),
            PartPose.offsetAndRotation(0.0f, 6.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The blade pivot is 6 units down the 14-unit forearm. Because it is a child of the
        // forearm, it follows any elbow rotation.
        forearmR.addOrReplaceChild("bladeR",
            CubeListBuilder.create().texOffs(90, 116).addBox(-4.8f, -4.0f, -0.8f, 1.6f, 16.0f, 1.6f).texOffs(0, 156)
                .addBox(-4.8f, 0.0f, -4.8f, 9.6f, 6.0f, 9.6f),
            PartPose.offsetAndRotation(0.0f, 6.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Tassets (v=156)
        pelvis.addOrReplaceChild("tassets",
            CubeListBuilder.create().texOffs(86, 156).addBox(-9.6f, 1.6f, -5.6f, 8.4f, 8.4f, 1.6f).texOffs(0, 174).addBox(
                1.2f, 1.6f, -5.6f, 8.4f, 8.4f, 1.6f),
            PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // The 128x256 size must cover every texOffs above; the largest v offset used is 174.
        return LayerDefinition.create(masterMesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState renderState) {
        // The parent call runs first, so the adjustments below apply on top of whatever base pose
        // it leaves.
        super.setupAnim(renderState);
        // 0.5 scale
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        // The scale is written again every frame rather than once at construction.
        this.root().xScale = 0.5f;
        float ticks = renderState.ageInTicks;
        float limbSwing = renderState.walkAnimationPos;
        // Capping the speed at 1 limits the walk swing to at most 0.7 rad for the legs and 0.5 rad
        // for the arms.
        float limbSpeed = Math.min(1.0f, renderState.walkAnimationSpeed);

        // Walk swing (legs counter-phase, arms opposed) plus idle sway.
        this.thighL.xRot += Mth.cos(limbSwing * 0.6f) * 0.7f * limbSpeed;
        // Adding PI gives cos(x + PI) = -cos(x). At limbSwing 0 and full speed, thighL gains +0.7
        // and thighR gains -0.7.
        this.thighR.xRot += Mth.cos(limbSwing * 0.6f + (float) Math.PI) * 0.7f * limbSpeed;
        // Each arm uses the phase opposite to the leg on its own side. The idle sway adds ±0.04
        // rad over a period of about 105 ticks (2π/0.06).
        this.armL.xRot += Mth.cos(limbSwing * 0.6f + (float) Math.PI) * 0.5f * limbSpeed + Mth.sin(ticks * 0.06f) * 0.04f;
        // The extra phase of 1.0 keeps the right arm's idle sway out of step with the left.
        this.armR.xRot += Mth.cos(limbSwing * 0.6f) * 0.5f * limbSpeed + Mth.sin(ticks * 0.06f + 1.0f) * 0.04f;
        // This is a slow chest sway of ±0.02 rad, with a period of about 90 ticks.
        this.torso.xRot += Mth.sin(ticks * 0.07f) * 0.02f;

        // Look direction: the head (and jaw/crest with it) follows the render state's yaw and pitch.
        this.head.yRot = renderState.yRot * ((float) Math.PI / 180F);
        // Yaw is assigned outright, while pitch is added and damped by 0.7. A 30° pitch becomes
        // 0.524 rad × 0.7 ≈ 0.37 rad.
        this.head.xRot += renderState.xRot * ((float) Math.PI / 180F) * 0.7f;

        // Talking override: raise right blade-arm
        if (renderState.talking > 0.0f) {
            // Mth.lerp(delta, start, end) blends the current pose toward the raised one. At
            // talking 1, armR.xRot is exactly -1.3; at 0.5 it lies halfway between the walk value
            // and -1.3.
            this.armR.xRot = Mth.lerp(renderState.talking, this.armR.xRot, -1.3f);
            // The arm's base z tilt of +0.08 is pulled toward -0.2, swinging the raised arm
            // inward.
            this.armR.zRot = Mth.lerp(renderState.talking, this.armR.zRot, -0.2f);
            this.forearmR.xRot = Mth.lerp(renderState.talking, this.forearmR.xRot, -0.4f);
        }

        // Run layer: opposed leg swing with bent shins, counter-swinging blade-arms
        // with bent elbows, and a forward torso lean. Targets are blended in by the
        // run weight.
        if (renderState.run > 0.0f) {
            // Running is applied after talking. At weight 1 it fully replaces the talking values
            // for armR.xRot and forearmR.xRot, but armR.zRot keeps the talking tilt.
            float rw = renderState.run;
            // The stride cycle comes from ageInTicks, not walkAnimationPos, so it runs at a fixed
            // pace of about 3.9 ticks per cycle whatever the movement speed.
            float a = ticks * 1.6f;
            float s = Mth.sin(a);

            // Legs: forward swing tucks the rear shin.
            this.thighL.xRot = Mth.lerp(rw, this.thighL.xRot, s * 1.1f - 0.2f);
            // The legs get opposite signs around a -0.2 bias. At s = 1, the thighL target is 0.9
            // and the thighR target is -1.3.
            this.thighR.xRot = Mth.lerp(rw, this.thighR.xRot, -s * 1.1f - 0.2f);
            // Only the leg whose phase is negative gets the extra bend. At s = 1, shinL's target
            // stays 0.35 and shinR's target is 1.65.
            this.shinL.xRot = Mth.lerp(rw, this.shinL.xRot, 0.35f + Math.max(0.0f, -s) * 1.3f);
            this.shinR.xRot = Mth.lerp(rw, this.shinR.xRot, 0.35f + Math.max(0.0f, s) * 1.3f);

            // Arms: elbow-bent counter-swing so the blades read as held forward.
            this.armL.xRot = Mth.lerp(rw, this.armL.xRot, -s * 1.3f - 0.2f);
            // armL uses -s like thighR, so each arm swings with the opposite leg.
            this.armR.xRot = Mth.lerp(rw, this.armR.xRot, s * 1.3f - 0.2f);
            // The elbows hold a constant -1.1 bend that does not follow the stride phase.
            this.forearmL.xRot = Mth.lerp(rw, this.forearmL.xRot, -1.1f);
            this.forearmR.xRot = Mth.lerp(rw, this.forearmR.xRot, -1.1f);

            // Torso: forward lean and counter-yaw from stride; head pitched back against the lean.
            this.torso.xRot += 0.5f * rw;
            this.torso.yRot += 0.1f * s * rw;
            // The head is a child of the torso and inherits its lean. Taking 0.45 back leaves a
            // net 0.05 rad of forward head pitch from running at weight 1.
            this.head.xRot -= 0.45f * rw;
        }
    }
}
