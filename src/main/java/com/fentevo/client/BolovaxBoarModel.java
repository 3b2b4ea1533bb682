/*
 * Defines a boar-shaped entity model. createBodyLayer builds a part tree of a tapered body with a
 * head, tusks, ears, a tail and four two-segment legs, textured from a 256 by 128 sheet, and the
 * constructor looks those parts up by name from the baked root. Each frame, setupAnim halves the
 * whole model's scale and swings diagonal leg pairs from the walk state. It also bends the shins
 * on one half of each stride, turns the head by the state's angles, and sways the tail and left
 * ear over age. The part names are the shared contract between the layer definition and the
 * constructor.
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
 * Typed on CreatureRenderer.State, so setupAnim reads all of its animation input from that state
 * object.
 */
public class BolovaxBoarModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Handles to parts of the baked tree, kept so setupAnim can rotate them without name lookups
     * each frame; children move with their parents, so a shin follows its leg and the tusks and
     * ears follow the head.
     */
    final ModelPart body;
    final ModelPart head;
    final ModelPart tuskL;
    final ModelPart earL;
    final ModelPart tail;
    final ModelPart legFL;
    final ModelPart shinFL;
    final ModelPart legBL;
    final ModelPart shinBL;
    final ModelPart tuskR;
    final ModelPart earR;
    final ModelPart legFR;
    final ModelPart shinFR;
    final ModelPart legBR;
    final ModelPart shinBR;

    /**
     * Receives the root baked from createBodyLayer and renders with the translucent entity render
     * type; each lookup walks the same nesting used there, so shinFL is reached through body and
     * then legFL.
     */
    public BolovaxBoarModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        // Every name string here must match one passed to addOrReplaceChild in createBodyLayer, at
        // the same depth, or the lookup fails when the model is built.
        body = root.getChild("body");
        head = root.getChild("body").getChild("head");
        tuskL = root.getChild("body").getChild("head").getChild("tuskL");
        earL = root.getChild("body").getChild("head").getChild("earL");
        tail = root.getChild("body").getChild("tail");
        legFL = root.getChild("body").getChild("legFL");
        shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
        legBL = root.getChild("body").getChild("legBL");
        shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
        tuskR = root.getChild("body").getChild("head").getChild("tuskR");
        earR = root.getChild("body").getChild("head").getChild("earR");
        legFR = root.getChild("body").getChild("legFR");
        shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
        legBR = root.getChild("body").getChild("legBR");
        shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    /**
     * PartPose offsets are relative to the parent's pivot, and box corners are relative to the
     * part's own pivot, so moving a parent carries all of its children with it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The body pivot sits 28 units down, and its six tiers each span 4.9333 in z, together
        // running from -14.8 to 14.8; the head at z -13.2 and the tail at 14.4 therefore attach
        // just inside its two ends.
        PartDefinition root = mesh.getRoot();

        // body
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        // Tapered body: narrow at both ends, widest in the middle
                        .texOffs(156, 26).addBox(-5.3065996f, -4.864383f, -14.8f, 10.613199f, 9.728766f, 4.9333334f) // narrow front
                        .texOffs(100, 0).addBox(-8.313844f, -7.6210237f, -9.866667f, 16.627687f, 15.242047f, 4.9333334f) // front-mid
                        .texOffs(0, 0).addBox(-9.465728f, -8.676917f, -4.9333334f, 18.931456f, 17.353834f, 4.9333334f) // mid (widest)
                        .texOffs(50, 0).addBox(-9.465728f, -8.676917f, 1.7763568e-15f, 18.931456f, 17.353834f, 4.9333334f) // mid (widest)
                        .texOffs(146, 0).addBox(-8.313844f, -7.6210237f, 4.9333334f, 16.627687f, 15.242047f, 4.9333334f) // hip-mid
                        .texOffs(190, 26).addBox(-5.3065996f, -4.864383f, 9.866667f, 10.613199f, 9.728766f, 4.9333334f) // back
                        // Belly
                        .texOffs(52, 46).addBox(-5.2915025f, -0.768627f, -12f, 10.583005f, 7.937254f, 6f)
                        .texOffs(192, 0).addBox(-7.745967f, -2.6094751f, -6f, 15.491934f, 11.61895f, 6f)
                        .texOffs(0, 26).addBox(-7.745967f, -2.6094751f, 0f, 15.491934f, 11.61895f, 6f)
                        .texOffs(88, 46).addBox(-5.2915025f, -0.768627f, 6f, 10.583005f, 7.937254f, 6f)
                        // Ridge along the back
                        .texOffs(92, 76).addBox(-1.0f, -9.6f, -11f, 2.0f, 2.4f, 3.2f)
                        .texOffs(106, 76).addBox(-1.0f, -9.6f, -6.6f, 2.0f, 2.4f, 3.2f)
                        .texOffs(120, 76).addBox(-1.0f, -9.6f, -2.2f, 2.0f, 2.4f, 3.2f)
                        .texOffs(134, 76).addBox(-1.0f, -9.6f, 2.2f, 2.0f, 2.4f, 3.2f)
                        .texOffs(148, 76).addBox(-1.0f, -9.6f, 6.6f, 2.0f, 2.4f, 3.2f),
                PartPose.offsetAndRotation(0.0f, 28.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // head, offset (0, -1.6, -13.2) — boar head is long and wide
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        // Box stack, widest in the middle and tapering toward both ends
                        .texOffs(40, 62).addBox(-4.56f, -4.08f, -11.6f, 9.12f, 8.16f, 2.72f) // front end
                        .texOffs(84, 26).addBox(-6.965515f, -6.232303f, -8.88f, 13.93103f, 12.464606f, 2.72f) // mid (wide)
                        .texOffs(46, 26).addBox(-7.6f, -6.8f, -6.16f, 15.2f, 13.6f, 2.72f) // widest
                        .texOffs(120, 26).addBox(-6.965515f, -6.232303f, -3.44f, 13.93103f, 12.464606f, 2.72f) // cheek (wide)
                        .texOffs(66, 62).addBox(-4.56f, -4.08f, -0.72f, 9.12f, 8.16f, 2.72f) // face tapering to neck
                        // Jaw layers
                        .texOffs(216, 46).addBox(-5.3665633f, -0.4f, -10.275851f, 10.733127f, 2.4f, 7.7517023f)
                        .texOffs(0, 46).addBox(-7.2f, 2.0f, -11.6f, 14.4f, 2.4f, 10.4f)
                        .texOffs(0, 62).addBox(-5.3665633f, 4.4f, -10.275851f, 10.733127f, 2.4f, 7.7517023f)
                        // Snout
                        .texOffs(92, 62).addBox(-4.0f, -1.2f, -13.6f, 8.0f, 6.0f, 3.6f)
                        // Nostrils
                        .texOffs(182, 76).addBox(-2.4f, 0.4f, -14.0f, 1.6f, 1.6f, 0.6f)
                        .texOffs(190, 76).addBox(0.8f, 0.4f, -14.0f, 1.6f, 1.6f, 0.6f)
                        // Brow bumps
                        .texOffs(162, 76).addBox(-5.8f, -4.4f, -9.2f, 2.4f, 1.8f, 0.8f)
                        .texOffs(172, 76).addBox(3.4f, -4.4f, -9.2f, 2.4f, 1.8f, 0.8f),
                PartPose.offsetAndRotation(0.0f, -1.6f, -13.2f, 0.0f, 0.0f, 0.0f));

        // Tusks attached to head (left side)
        head.addOrReplaceChild("tuskL",
                CubeListBuilder.create().texOffs(22, 76).addBox(-0.8f, -5.2f, -0.8f, 1.6f, 5.6f, 1.6f),
                PartPose.offsetAndRotation(3.8f, 2.0f, -12.0f, -0.9f, 0.0f, -0.35f));

        // Ears attached to head (left side)
        head.addOrReplaceChild("earL",
                CubeListBuilder.create().texOffs(52, 76).addBox(0.0f, -1.0f, -1.6f, 5.2f, 2.0f, 3.6f),
                PartPose.offsetAndRotation(5.2f, -5.6f, -3.2f, 0.0f, 0.3f, -0.7f));

        // tail (short)
        body.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(32, 76).addBox(-0.8f, 0.0f, -0.8f, 1.6f, 5.2f, 1.6f),
                PartPose.offsetAndRotation(0.0f, -5.2f, 14.4f, 0.9f, 0.0f, 0.0f));

        // Front Left leg (thick, 2 segments)
        PartDefinition legFL = body.addOrReplaceChild("legFL",
                CubeListBuilder.create().texOffs(172, 46).addBox(-2.42f, -1.2f, -2.42f, 4.84f, 8.4f, 4.84f),
                PartPose.offsetAndRotation(5.8f, 5.2f, -9.2f, 0.0f, 0.0f, 0.0f));
        // The shin pivot sits 7.2 below the thigh pivot, exactly where the thigh box ends (top at
        // -1.2, height 8.4), and the hoof box starts at 5.2, the shin box's own height, so the
        // three boxes stack without gaps.
        legFL.addOrReplaceChild("shinFL",
                CubeListBuilder.create().texOffs(118, 62).addBox(-1.76f, 0.0f, -1.76f, 3.52f, 5.2f, 3.52f)
                        .texOffs(190, 62).addBox(-2.2f, 5.2f, -2.42f, 4.4f, 2.0f, 4.84f),
                PartPose.offsetAndRotation(0.0f, 7.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Back Left leg (thick, 2 segments)
        PartDefinition legBL = body.addOrReplaceChild("legBL",
                CubeListBuilder.create().texOffs(124, 46).addBox(-2.75f, -1.2f, -2.75f, 5.5f, 8.4f, 5.5f),
                PartPose.offsetAndRotation(6.0f, 4.8f, 9.6f, 0.0f, 0.0f, 0.0f));
        // Back thighs are wider than the front ones (5.5 against 4.84) and sit 0.4 higher (y
        // offset 4.8 against 5.2), while their shin and hoof boxes match the front pair.
        legBL.addOrReplaceChild("shinBL",
                CubeListBuilder.create().texOffs(136, 62).addBox(-1.76f, 0.0f, -1.76f, 3.52f, 5.2f, 3.52f)
                        .texOffs(212, 62).addBox(-2.2f, 5.2f, -2.42f, 4.4f, 2.0f, 4.84f),
                PartPose.offsetAndRotation(0.0f, 7.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Tusks attached to head (right side, mirrored)
        head.addOrReplaceChild("tuskR",
                CubeListBuilder.create().texOffs(42, 76).addBox(-0.8f, -5.2f, -0.8f, 1.6f, 5.6f, 1.6f),
                PartPose.offsetAndRotation(-3.8f, 2.0f, -12.0f, -0.9f, 0.0f, 0.35f));

        // Ears attached to head (right side, mirrored)
        head.addOrReplaceChild("earR",
                CubeListBuilder.create().texOffs(72, 76).addBox(-5.2f, -1.0f, -1.6f, 5.2f, 2.0f, 3.6f),
                PartPose.offsetAndRotation(-5.2f, -5.6f, -3.2f, 0.0f, -0.3f, 0.7f));

        // Front Right leg (thick, 2 segments)
        PartDefinition legFR = body.addOrReplaceChild("legFR",
                CubeListBuilder.create().texOffs(194, 46).addBox(-2.42f, -1.2f, -2.42f, 4.84f, 8.4f, 4.84f),
                PartPose.offsetAndRotation(-5.8f, 5.2f, -9.2f, 0.0f, 0.0f, 0.0f));
        // Right legs mirror the left ones with negated x offsets; tuskR and earR mirror their left
        // twins the same way and also negate their y and z rotations, each keeping its own texture
        // offset.
        legFR.addOrReplaceChild("shinFR",
                CubeListBuilder.create().texOffs(154, 62).addBox(-1.76f, 0.0f, -1.76f, 3.52f, 5.2f, 3.52f)
                        .texOffs(234, 62).addBox(-2.2f, 5.2f, -2.42f, 4.4f, 2.0f, 4.84f),
                PartPose.offsetAndRotation(0.0f, 7.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Back Right leg (thick, 2 segments)
        PartDefinition legBR = body.addOrReplaceChild("legBR",
                CubeListBuilder.create().texOffs(148, 46).addBox(-2.75f, -1.2f, -2.75f, 5.5f, 8.4f, 5.5f),
                PartPose.offsetAndRotation(-6.0f, 4.8f, 9.6f, 0.0f, 0.0f, 0.0f));
        legBR.addOrReplaceChild("shinBR",
                CubeListBuilder.create().texOffs(172, 62).addBox(-1.76f, 0.0f, -1.76f, 3.52f, 5.2f, 3.52f)
                        .texOffs(0, 76).addBox(-2.2f, 5.2f, -2.42f, 4.4f, 2.0f, 4.84f),
                PartPose.offsetAndRotation(0.0f, 7.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Texture width and height in pixels; every texOffs above must keep its box's unfolded
        // faces inside this sheet.
        return LayerDefinition.create(mesh, 256, 128);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Kept first, since the += and -= changes below add onto whatever pose this call leaves.
        super.setupAnim(state);
        // Scale entire model by 0.5
        root().xScale = 0.5f;
        // Scaling the root shrinks every part and every offset together; the scale is set again
        // each frame after the super call.
        root().yScale = 0.5f;
        root().zScale = 0.5f;
        float ageInTicks = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Clamping the speed at 1 caps the leg swing at 0.9 radians, however large the walk
        // state's speed is.
        float walkSpeed = Math.min(1.0f, state.walkAnimationSpeed);

        // The cosine of the walk position drives the stride: at walkPos 0 and speed 1 the swing is
        // 0.9 rad, and it repeats every 9.43 units of walkPos (2π / 0.6662).
        float legSwing = Mth.cos(walkPos * 0.6662f) * 0.9f * walkSpeed;
        // Front left and back right swing together while the other diagonal pair swings the
        // opposite way; with a swing of 0.9, the first pair gains 0.9 rad and the second loses 0.9
        // rad.
        legFL.xRot += legSwing;
        legBR.xRot += legSwing;
        legFR.xRot -= legSwing;
        legBL.xRot -= legSwing;

        // Each shin bends only while its own thigh's added rotation is negative. With legSwing at
        // 0.9, shinFR gains 0.54 and shinBL loses 0.36 while shinFL and shinBR stay put; at -0.9
        // the roles swap. Front shins fold one way at 0.6 of the swing, back shins the other way
        // at 0.4.
        shinFL.xRot += Math.max(0, -legSwing) * 0.6f;
        shinFR.xRot += Math.max(0, legSwing) * 0.6f;
        shinBL.xRot -= Math.max(0, legSwing) * 0.4f;
        shinBR.xRot -= Math.max(0, -legSwing) * 0.4f;

        // The state angles are in degrees and are converted to radians, then damped, so a yaw of
        // 45 gives about 0.63 rad of head turn and a pitch of 30 about 0.31 rad.
        head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8f;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6f;
        // The sine of age gives a period of about 15.7 ticks (2π / 0.4) and a swing of up to 0.3
        // rad either way.
        tail.zRot += Mth.sin(ageInTicks * 0.4f) * 0.3f;  // tail twitches
        // The ear cycles much more slowly than the tail, about every 41.9 ticks, and tilts by at
        // most 0.08 rad.
        earL.zRot += Mth.sin(ageInTicks * 0.15f) * 0.08f; // left ear sways subtly
    }
}
