/*
 * Builds and poses a half-scale, translucent humanoid NPC model. createBodyLayer bakes a part tree
 * in which the torso, head and arms hang from the pelvis, the thighs hang directly from the root,
 * and the shins, forearms and cowl brim are nested one joint deeper. The constructor takes that
 * baked tree and caches each part by name. Each frame, setupAnim adds a walk swing and an idle
 * sway, points the head, and then blends in a talking arm raise and a running pose weighted by
 * state.talking and state.run, in that order.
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
 * Black Flash — a jointed humanoid rig with a cowl brim on the head,
 * rendered translucent at half scale. Uses the shared idle/walk anim,
 * a talking arm raise, and a running pose blended in by {@code run}.
 */
public class BlackFlashModel extends EntityModel<NpcRenderState> {
    /**
     * Cached handles into the baked part tree, so setupAnim can write rotations without a name
     * lookup each frame.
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
    final ModelPart cowlB;

    /**
     * Each name and parent chain must match createBodyLayer exactly; for example, forearmL is
     * found only under armL, and cowlB only under head.
     */
    public BlackFlashModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = this.pelvis.getChild("torso");
        this.head = this.torso.getChild("head");
        this.armL = this.torso.getChild("armL");
        this.forearmL = this.armL.getChild("forearmL");
        this.armR = this.torso.getChild("armR");
        this.forearmR = this.armR.getChild("forearmR");
        // The thighs are children of the root rather than the pelvis, so the torso lean and sway
        // in setupAnim never tilt the legs.
        this.thighL = root.getChild("thighL");
        this.shinL = this.thighL.getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = this.thighR.getChild("shinR");
        this.cowlB = this.head.getChild("cowlB");
    }

    /**
     * Boxes are given as a corner plus a size relative to each part's pivot, and texOffs picks
     * each part's region in the 128x128 texture created below.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        PartDefinition pelvis = partdefinition.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(60, 80).addBox(-7.4F, -4.0F, -3.9F, 14.8F, 6.0F, 7.8F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The pivot sits at y -4 relative to the pelvis, which is the top face of the pelvis box
        // (it spans -4 to 2), so the 22-tall torso box rises from there.
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(58, 0).addBox(-7.6F, -22.0F, -3.9F, 15.2F, 22.0F, 7.8F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The pivot is at y -22, the top of the torso box, so the head turns about the neck.
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // The arm pivots sit at ±10.6 near the top of the torso, with mirrored z rolls of -0.08
        // and 0.08 that splay both arms slightly away from the body.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(0, 56).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
                PartPose.offsetAndRotation(10.6F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The forearm pivot is 13 units down the arm, which forms the elbow that the talking and
        // running poses bend.
        armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create()
                        .texOffs(52, 56).addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(26, 56).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
                PartPose.offsetAndRotation(-10.6F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create()
                        .texOffs(78, 56).addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighL = partdefinition.addOrReplaceChild("thighL",
                CubeListBuilder.create()
                        .texOffs(0, 32).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The shin pivot is 15 units down, the full length of the thigh box, so it acts as the
        // knee.
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create()
                        .texOffs(60, 32).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = partdefinition.addOrReplaceChild("thighR",
                CubeListBuilder.create()
                        .texOffs(30, 32).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create()
                        .texOffs(88, 32).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The brim sits at y -15.6, the top of the head box. At 14.4 units wide against the head's
        // 13.6, it overhangs each side by 0.4.
        head.addOrReplaceChild("cowlB",
                CubeListBuilder.create()
                        .texOffs(0, 80).addBox(-7.2F, -1.2F, -7.2F, 14.4F, 2.4F, 14.4F),
                PartPose.offsetAndRotation(0.0F, -15.6F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The += steps below add onto whatever rotation each part holds after this call; if the
        // pose were not restored here, they would pile up from frame to frame.
        super.setupAnim(state);
        // Scaling the root halves the whole rig, including every child part.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float age = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // The clamp keeps a fast walk from swinging the limbs wider than the amplitudes below.
        float walkSpeed = Math.min(1.0f, state.walkAnimationSpeed);

        // The legs swing in opposite phase through the +π offset. At walkPos 0 and full speed,
        // thighL gains 0.7 and thighR loses 0.7; each arm is paired in phase with the opposite
        // leg.
        thighL.xRot += Mth.cos(walkPos * 0.6f) * 0.7f * walkSpeed;
        thighR.xRot += Mth.cos(walkPos * 0.6f + (float) Math.PI) * 0.7f * walkSpeed;
        // The small age-driven sine adds an idle arm sway even at rest, with the right arm one
        // radian ahead.
        armL.xRot += Mth.cos(walkPos * 0.6f + (float) Math.PI) * 0.5f * walkSpeed + Mth.sin(age * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(walkPos * 0.6f) * 0.5f * walkSpeed + Mth.sin(age * 0.06f + 1.0f) * 0.04f;
        torso.xRot += Mth.sin(age * 0.07f) * 0.02f;

        // The yaw is assigned rather than added, so the head's yaw follows state.yRot converted
        // from degrees to radians. The pitch is added at 70%.
        this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
        this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.7F;
        // Mth.lerp moves each value from the current pose toward the raised-arm target by the
        // talking weight; at 0.5, armR.xRot goes halfway toward -1.3.
        if (state.talking > 0.0f) {
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(state.talking, armR.zRot, -0.20f);
            forearmR.xRot = Mth.lerp(state.talking, forearmR.xRot, -0.40f);
        }
        // Running pose with a forward lean, blended in by state.run.
        if (state.run > 0.0f) {
            // This runs after the talking blend, so at run 1 the arm xRot targets below fully
            // replace the talking raise, while the talking zRot is kept. At sw = 1, the targets
            // are thighL 0.9, thighR -1.3, shinL 0.35, shinR 1.65, armL -1.5 and armR 1.1.
            float q = state.run;
            float p2 = age * 1.6f;
            float sw = Mth.sin(p2);
            thighL.xRot = Mth.lerp(q, thighL.xRot, -0.20f + sw * 1.10f);
            thighR.xRot = Mth.lerp(q, thighR.xRot, -0.20f - sw * 1.10f);
            // Each shin adds extra bend only while its sine term is positive, so on each stride a
            // single knee folds beyond the base 0.35.
            shinL.xRot = Mth.lerp(q, shinL.xRot, 0.35f + Math.max(0f, -sw) * 1.30f);
            shinR.xRot = Mth.lerp(q, shinR.xRot, 0.35f + Math.max(0f, sw) * 1.30f);
            armL.xRot = Mth.lerp(q, armL.xRot, -0.20f - sw * 1.30f);
            armR.xRot = Mth.lerp(q, armR.xRot, -0.20f + sw * 1.30f);
            forearmL.xRot = Mth.lerp(q, forearmL.xRot, -1.10f);
            forearmR.xRot = Mth.lerp(q, forearmR.xRot, -1.10f);
            // The forward lean of 0.5·q is mostly offset by tilting the head back 0.45·q, so the
            // head stays near level; the torso also twists slightly in time with the stride.
            torso.xRot += 0.50f * q;
            torso.yRot += 0.10f * sw * q;
            head.xRot -= 0.45f * q;
        }
    }
}
