/*
 * Builds and poses a half-scale, translucent humanoid NPC model with costume pieces fixed to its
 * joints. createBodyLayer bakes the skeleton, with the torso, head and arms under the pelvis and
 * the thighs under the root, and adds a collar, shoulder pads and a belt on the torso, a hair brim
 * with a back panel on the head, cuffs on both forearms, and a ring on the right forearm. The
 * constructor resolves every part by name from that tree. setupAnim animates only the skeleton;
 * the costume pieces follow their parents because they are children with their own poses left
 * unchanged. The talking blend runs before the running blend.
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
 * Black Hand — a jointed humanoid rig with extras: cuffs on both forearms,
 * shoulder pieces, a hair brim with a back panel, a waist belt, a collar
 * fold, and a ring on the right forearm. Rendered translucent at half scale.
 */
public class BlackHandModel extends EntityModel<NpcRenderState> {
    /**
     * Cached handles into the baked tree. The costume fields are looked up but never rotated in
     * setupAnim.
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
    final ModelPart collarK;
    final ModelPart hairK;
    final ModelPart shouldersK;
    final ModelPart ring;
    final ModelPart belt;
    final ModelPart cuffL;
    final ModelPart cuffR;

    /**
     * Names and parent chains must match createBodyLayer; for example, ring and both cuffs are
     * found only beneath their forearm.
     */
    public BlackHandModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = this.pelvis.getChild("torso");
        this.head = this.torso.getChild("head");
        this.armL = this.torso.getChild("armL");
        this.forearmL = this.armL.getChild("forearmL");
        this.armR = this.torso.getChild("armR");
        this.forearmR = this.armR.getChild("forearmR");
        // The thighs hang from the root, not the pelvis, so torso lean and sway leave the legs in
        // place.
        this.thighL = root.getChild("thighL");
        this.shinL = this.thighL.getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = this.thighR.getChild("shinR");
        this.collarK = this.torso.getChild("collarK");
        this.hairK = this.head.getChild("hairK");
        this.shouldersK = this.torso.getChild("shouldersK");
        this.ring = this.armR.getChild("forearmR").getChild("ring");
        this.belt = this.torso.getChild("belt");
        this.cuffL = this.armL.getChild("forearmL").getChild("cuffL");
        this.cuffR = this.armR.getChild("forearmR").getChild("cuffR");
    }

    /**
     * The texture is 128x256 rather than square because the costume texOffs rows reach down to 136
     * and need the extra height.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        PartDefinition pelvis = partdefinition.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(60, 86).addBox(-8.0F, -4.0F, -4.4F, 16.0F, 6.0F, 8.8F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The torso pivot is at y -4, the top of the pelvis box, which spans -4 to 2; the 24-tall
        // torso box rises from there.
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-8.0F, -24.0F, -4.4F, 16.0F, 24.0F, 8.8F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The head pivot is at y -24, the top of the torso box.
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(52, 0).addBox(-7.0F, -16.0F, -7.0F, 14.0F, 16.0F, 14.0F),
                PartPose.offsetAndRotation(0.0F, -24.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // The arm pivots at ±11.4 sit wider than in a narrower rig to clear the 16-wide torso, and
        // their mirrored z rolls splay the arms outward.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(64, 36).addBox(-3.4F, -2.0F, -3.4F, 6.8F, 15.0F, 6.8F),
                PartPose.offsetAndRotation(11.4F, -21.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The forearm pivot is 13 units down the arm. The forearm box is kept in a local so the
        // cuff and ring can attach to it below.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create()
                        .texOffs(60, 62).addBox(-3.196F, 0.0F, -3.196F, 6.392F, 13.0F, 6.392F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(94, 36).addBox(-3.4F, -2.0F, -3.4F, 6.8F, 15.0F, 6.8F),
                PartPose.offsetAndRotation(-11.4F, -21.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create()
                        .texOffs(88, 62).addBox(-3.196F, 0.0F, -3.196F, 6.392F, 13.0F, 6.392F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighL = partdefinition.addOrReplaceChild("thighL",
                CubeListBuilder.create()
                        .texOffs(0, 36).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 15.0F, 7.2F),
                PartPose.offsetAndRotation(4.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The shin pivot is 15 units down, at the bottom of the thigh box, acting as the knee.
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create()
                        .texOffs(0, 62).addBox(-3.456F, 0.0F, -3.456F, 6.912F, 15.0F, 6.912F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = partdefinition.addOrReplaceChild("thighR",
                CubeListBuilder.create()
                        .texOffs(32, 36).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 15.0F, 7.2F),
                PartPose.offsetAndRotation(-4.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create()
                        .texOffs(30, 62).addBox(-3.456F, 0.0F, -3.456F, 6.912F, 15.0F, 6.912F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The collar pivots at the top of the torso and spans z 2.8 to 4.8, lying on the +z side
        // of the torso and 0.4 beyond its 4.4-deep half-thickness.
        torso.addOrReplaceChild("collarK",
                CubeListBuilder.create()
                        .texOffs(32, 136).addBox(-8.8F, -4.0F, 2.8F, 17.6F, 4.8F, 2.0F),
                PartPose.offsetAndRotation(0.0F, -24.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The first box is a flat brim 0.4 wider per side than the 14-wide head. The second box
        // hangs down from the brim on the +z side, as a panel reaching 0.4 past the head's back
        // face.
        head.addOrReplaceChild("hairK",
                CubeListBuilder.create()
                        .texOffs(0, 86).addBox(-7.2F, -1.2F, -7.2F, 14.4F, 2.4F, 14.4F)
                        .texOffs(0, 122).addBox(-7.4F, 0.4F, 4.8F, 14.8F, 8.0F, 2.6F),
                PartPose.offsetAndRotation(0.0F, -16.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The two pads are mirrored across x. At x ±6.8 to ±11.2, each sits over the top of its
        // arm at the torso's upper edge.
        torso.addOrReplaceChild("shouldersK",
                CubeListBuilder.create()
                        .texOffs(56, 106).addBox(-11.2F, -0.8F, -5.2F, 4.4F, 3.6F, 10.4F)
                        .texOffs(88, 106).addBox(6.8F, -0.8F, -5.2F, 4.4F, 3.6F, 10.4F),
                PartPose.offsetAndRotation(0.0F, -24.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The ring has a zero pivot on the forearm and boxes at y 9.8 to 11.6, near the end of the
        // 13-long forearm. The small second box stands out from the band on the -z side.
        forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(0, 136).addBox(-3.74F, 9.8F, -3.74F, 7.48F, 1.8F, 7.48F)
                        .texOffs(74, 136).addBox(-1.2F, 9.0F, -4.74F, 2.4F, 2.8F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The belt's zero pivot puts it at the torso's origin, which is the bottom of the torso
        // box, so the box spans the 2.8 units just above the waist.
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create()
                        .texOffs(0, 106).addBox(-8.4F, -2.8F, -4.8F, 16.8F, 2.8F, 9.6F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The cuffs sit 0.6 to 3.0 below the elbow pivot and are 0.748 wider than the forearm box,
        // so they wrap it without z-fighting.
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create()
                        .texOffs(38, 122).addBox(-3.944F, 0.6F, -3.944F, 7.888F, 2.4F, 7.888F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create()
                        .texOffs(72, 122).addBox(-3.944F, 0.6F, -3.944F, 7.888F, 2.4F, 7.888F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The += steps below depend on this call restoring the baked pose each frame; otherwise
        // the rotations would grow every frame.
        super.setupAnim(state);
        // Setting the scale on the root halves the whole rig, costume pieces included.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float age = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // The clamp caps the walk swing at the amplitudes used below.
        float walkSpeed = Math.min(1.0f, state.walkAnimationSpeed);

        // Opposite legs swing through the +π offset. At walkPos 0 and full speed, thighL gains 0.7
        // and thighR loses 0.7, and armL loses 0.5.
        thighL.xRot += Mth.cos(walkPos * 0.6f) * 0.7f * walkSpeed;
        thighR.xRot += Mth.cos(walkPos * 0.6f + (float) Math.PI) * 0.7f * walkSpeed;
        // The age-based sine adds a slow idle sway to both arms, with the right arm a radian ahead
        // in phase.
        armL.xRot += Mth.cos(walkPos * 0.6f + (float) Math.PI) * 0.5f * walkSpeed + Mth.sin(age * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(walkPos * 0.6f) * 0.5f * walkSpeed + Mth.sin(age * 0.06f + 1.0f) * 0.04f;
        torso.xRot += Mth.sin(age * 0.07f) * 0.02f;

        // The yaw is assigned, replacing any earlier value, while the pitch is added at 70%; both
        // are converted from degrees to radians.
        this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
        this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.7F;
        // The right arm raises toward an xRot of -1.3 with a slight roll, and the elbow bends
        // toward -0.4, weighted by state.talking; at 0 this block is skipped entirely.
        if (state.talking > 0.0f) {
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.20f);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.40f);
        }
        if (state.run > 0.0f) {
            float q = state.run;
            // At sw = -1, the targets are thighL -1.3, thighR 0.9, shinL 1.65, shinR 0.35, armL
            // 1.1 and armR -1.5. At q 0.5, each part sits halfway between its walk pose and these
            // values.
            float p = age * 1.6f;
            float sw = Mth.sin(p);
            thighL.xRot = Mth.lerp(q, thighL.xRot, -0.20f + sw * 1.10f);
            thighR.xRot = Mth.lerp(q, thighR.xRot, -0.20f - sw * 1.10f);
            // Only the knee whose sine term is positive bends past the base 0.35, so the folded
            // leg alternates with each stride.
            shinL.xRot = Mth.lerp(q, shinL.xRot, 0.35f + Math.max(0f, -sw) * 1.30f);
            shinR.xRot = Mth.lerp(q, shinR.xRot, 0.35f + Math.max(0f, sw) * 1.30f);
            armL.xRot = Mth.lerp(q, armL.xRot, -0.20f - sw * 1.30f);
            armR.xRot = Mth.lerp(q, armR.xRot, -0.20f + sw * 1.30f);
            // Both elbows blend toward a fixed -1.1 bend, and because this runs after the talking
            // block, it overrides the talking elbow as q nears 1.
            forearmL.xRot = Mth.lerp(q, forearmL.xRot, -1.10f);
            forearmR.xRot = Mth.lerp(q, forearmR.xRot, -1.10f);
            // The torso leans forward by 0.5·q and twists with the stride, and the head tilts back
            // 0.45·q to offset most of the lean.
            torso.xRot += 0.50f * q;
            torso.yRot += 0.10f * sw * q;
            head.xRot -= 0.45f * q;
        }
    }
}
