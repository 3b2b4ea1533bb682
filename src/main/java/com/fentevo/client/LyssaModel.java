/*
 * Builds and animates a jointed humanoid model drawn with a translucent entity render type.
 * createBodyLayer defines the part tree: the upper body nests pelvis, torso, head and arms,
 * forearms carry the accessories, and the legs hang straight from the root. The constructor looks
 * those parts up by name, and setupAnim poses them each frame from NpcRenderState. The pose starts
 * with a half-size scale, then a walk swing, an idle sway and head tracking are applied, and last
 * the talking and run poses are blended in by their weights, in that order.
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

public class LyssaModel extends EntityModel<NpcRenderState> {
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
    final ModelPart hairL;
    final ModelPart book;
    final ModelPart ring;
    final ModelPart belt;
    final ModelPart cuffL;
    final ModelPart cuffR;

    public LyssaModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        // Each getChild chain must mirror the nesting built in createBodyLayer; for example, book
        // is reached through armR and forearmR because that is where it is added.
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The legs are direct children of the root, not the pelvis, so torso and pelvis rotations
        // never carry the legs with them.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.hairL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairL");
        this.book = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("book");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // upper body hangs off the pelvis; the legs are attached to the root directly
        var pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(0, 108).addBox(-7.2f, -4.0f, -3.8f, 14.4f, 6.0f, 7.6f)
                , PartPose.offsetAndRotation(0.0f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The pelvis box spans y -4 to 2, so an offset of -4 puts the torso pivot on the pelvis
        // top; the torso box then rises 22 units to y -22.
        var torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(58, 0).addBox(-7.2f, -22.0f, -3.8f, 14.4f, 22.0f, 7.6f)
                , PartPose.offsetAndRotation(0.0f, -4.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The head pivot sits at y -22, the top face of the torso box.
        var head = torso.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-6.8f, -15.6f, -6.8f, 13.6f, 15.6f, 13.6f)
                , PartPose.offsetAndRotation(0.0f, -22.0f, 0.0f, -0.0f, 0.0f, 0.0f));
        // The arm pivot x of 10.1 is the torso half-width 7.2 plus the arm half-width 2.9, so the
        // arm sits flush against the torso side; the two arms use mirrored x offsets and z rolls.
        var armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(28, 64).addBox(-2.9f, -2.0f, -2.9f, 5.8f, 15.0f, 5.8f)
                , PartPose.offsetAndRotation(10.1f, -19.6f, 0.0f, 0.0f, 0.0f, -0.08f));
        // The upper arm box runs from y -2 to 13, so an offset of 13 places the elbow pivot at its
        // bottom edge.
        var forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create()
                        .texOffs(80, 64).addBox(-2.726f, 0.0f, -2.726f, 5.452f, 13.0f, 5.452f)
                , PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        var armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(54, 64).addBox(-2.9f, -2.0f, -2.9f, 5.8f, 15.0f, 5.8f)
                , PartPose.offsetAndRotation(-10.1f, -19.6f, 0.0f, 0.0f, 0.0f, 0.08f));
        var forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create()
                        .texOffs(104, 64).addBox(-2.726f, 0.0f, -2.726f, 5.452f, 13.0f, 5.452f)
                , PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The thigh pivots share the pelvis pivot height of 18 and sit 3.6 to each side of centre.
        var thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create()
                        .texOffs(36, 32).addBox(-3.2f, 0.0f, -3.2f, 6.4f, 15.0f, 6.4f)
                , PartPose.offsetAndRotation(3.6f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The shin pivot is 15 down, which is the thigh box length, so the knee sits at the thigh
        // bottom.
        thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create()
                        .texOffs(64, 32).addBox(-3.072f, 0.0f, -3.072f, 6.144f, 15.0f, 6.144f)
                , PartPose.offsetAndRotation(0.0f, 15.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        var thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create()
                        .texOffs(92, 32).addBox(-3.2f, 0.0f, -3.2f, 6.4f, 15.0f, 6.4f)
                , PartPose.offsetAndRotation(-3.6f, 18.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create()
                        .texOffs(0, 64).addBox(-3.072f, 0.0f, -3.072f, 6.144f, 15.0f, 6.144f)
                , PartPose.offsetAndRotation(0.0f, 15.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The pivot is the top back edge of the head, at y -15.6 and z 6.8 from the head box; it
        // holds a 26-tall hanging sheet and a flat slab over the crown, both tilted 0.08 rad.
        head.addOrReplaceChild("hairL",
                CubeListBuilder.create()
                        .texOffs(0, 32).addBox(-7.0f, 0.0f, 0.0f, 14.0f, 26.0f, 2.8f)
                        .texOffs(0, 88).addBox(-7.2f, -1.4f, -7.2f, 14.4f, 2.8f, 14.0f)
                , PartPose.offsetAndRotation(0.0f, -15.6f, 6.8f, 0.08f, 0.0f, 0.0f));
        // Attached to forearmR, 11 down and -3.2 in z, and pitched -0.3 rad, so it swings with the
        // right elbow.
        forearmR.addOrReplaceChild("book",
                CubeListBuilder.create()
                        .texOffs(60, 88).addBox(-5.2f, 0.0f, -1.2f, 10.4f, 12.8f, 3.2f)
                        .texOffs(96, 108).addBox(-4.4f, 1.2f, -1.6f, 8.8f, 10.4f, 0.6f)
                , PartPose.offsetAndRotation(0.0f, 11.0f, -3.2f, -0.3f, 0.0f, 0.0f));
        // With a zero pose, the boxes themselves place the ring 9.8 down the forearm; at 6.38 wide
        // it is slightly wider than the 5.452 forearm, so it shows around it.
        forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(60, 124).addBox(-3.19f, 9.8f, -3.19f, 6.38f, 1.8f, 6.38f)
                        .texOffs(88, 124).addBox(-1.2f, 9.0f, -4.19f, 2.4f, 2.8f, 1.2f)
                , PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The belt box spans y -2.8 to 0 at the torso base and is 15.2 wide against the torso's
        // 14.4.
        torso.addOrReplaceChild("belt",
                CubeListBuilder.create()
                        .texOffs(46, 108).addBox(-7.6f, -2.8f, -4.2f, 15.2f, 2.8f, 8.4f)
                , PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The cuffs are 6.728 wide, wider than the 5.452 forearm they wrap.
        forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create()
                        .texOffs(0, 124).addBox(-3.364f, 0.6f, -3.364f, 6.728f, 2.4f, 6.728f)
                , PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create()
                        .texOffs(30, 124).addBox(-3.364f, 0.6f, -3.364f, 6.728f, 2.4f, 6.728f)
                , PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The texture is 128 by 256, and every texOffs above must fit inside it.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The += adjustments below depend on this call starting each frame from the layer's
        // default pose; otherwise they would build up frame after frame.
        super.setupAnim(state);
        // render the whole model at half size
        this.root().zScale = 0.5f;
        // Scale on the root applies to every descendant part.
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        float t = state.ageInTicks;
        // walk swing on legs and arms, plus a slow idle sway
        float pos = state.walkAnimationPos;
        // Capping the speed at 1 limits the swing to 0.7 rad for the legs and 0.5 rad for the
        // arms.
        float spd = Math.min(1.0F, state.walkAnimationSpeed);
        // Adding PI puts the two thighs out of phase: at pos 0 and spd 1, thighL gains 0.7 and
        // thighR loses 0.7. Each arm uses the opposite phase to the thigh on its side.
        this.thighL.xRot += Mth.cos(pos * 0.6F) * 0.7F * spd;
        this.thighR.xRot += Mth.cos(pos * 0.6F + (float) Math.PI) * 0.7F * spd;
        // An idle sway of amplitude 0.04 runs even when standing; the right arm's phase offset of
        // 1.0 keeps the two arms from swaying in step.
        this.armL.xRot += Mth.cos(pos * 0.6F + (float) Math.PI) * 0.5F * spd + Mth.sin(t * 0.06f) * 0.04F;
        this.armR.xRot += Mth.cos(pos * 0.6F) * 0.5F * spd + Mth.sin(t * 0.06f + 1.0F) * 0.04F;
        this.torso.xRot += Mth.sin(t * 0.07f) * 0.02F;
        // State angles are in degrees and are converted to radians. Yaw replaces the head yRot,
        // while pitch is added at 70 percent.
        float headYaw = state.yRot * ((float) Math.PI / 180F);
        float headPitch = state.xRot * ((float) Math.PI / 180F);
        this.head.yRot = headYaw;
        this.head.xRot += headPitch * 0.7F;
        // presenting pose while talking — only touches the right arm
        if (state.talking > 0.0F) {
            this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3F);
            this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2F);
            this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4F);
        }
        // run pose, blended in by state.run: deep stride, bent elbows, torso leaning forward
        if (state.run > 0.0F) {
            float s = state.run;
            // The run cycle is driven by ageInTicks rather than walkAnimationPos, at 1.6 rad per
            // tick, which gives a period of about 3.9 ticks.
            float rt = t * 1.6f;
            float sw = Mth.sin(rt);
            this.thighL.xRot = Mth.lerp(s, this.thighL.xRot, sw * 1.1f - 0.2f);
            this.thighR.xRot = Mth.lerp(s, this.thighR.xRot, -sw * 1.1f - 0.2f);
            // Each shin bends only while its thigh swings back. At sw -1, the thighL target is
            // -1.3 and the shinL target is 1.65, while the shinR target stays at 0.35.
            this.shinL.xRot = Mth.lerp(s, this.shinL.xRot, 0.35f + Math.max(0.0f, -sw) * 1.3f);
            this.shinR.xRot = Mth.lerp(s, this.shinR.xRot, 0.35f + Math.max(0.0f, sw) * 1.3f);
            this.armL.xRot = Mth.lerp(s, this.armL.xRot, -sw * 1.3f - 0.2f);
            this.armR.xRot = Mth.lerp(s, this.armR.xRot, sw * 1.3f - 0.2f);
            this.forearmL.xRot = Mth.lerp(s, this.forearmL.xRot, -1.1f);
            this.forearmR.xRot = Mth.lerp(s, this.forearmR.xRot, -1.1f);
            // The torso lean is added, not lerped. Because the head is a torso child, subtracting
            // 0.45 from the head offsets most of the 0.5 lean.
            this.torso.xRot += 0.5f * s;
            this.torso.yRot += 0.1f * sw * s;
            this.head.xRot -= 0.45f * s;
        }
    }

}
