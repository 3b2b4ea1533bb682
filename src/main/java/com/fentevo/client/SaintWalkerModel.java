/*
 * Defines and poses a robed, half-scale humanoid for an NPC render state. createBodyLayer hangs a
 * skirt from the pelvis, places a hood on the torso and a topknot and brows on the head, and keeps
 * the thighs on the root. The constructor caches those parts along the same name paths. setupAnim
 * resets the pose, halves the model, layers walking, idle and look motion, and then blends in
 * talking and running by their weights from the state, with running applied last.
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

/** Segmented model for Saint Walker. */
public class SaintWalkerModel extends EntityModel<NpcRenderState> {
    /**
     * Handles reached once at construction; skirt, topknot, hood, brows, ring, cuffs and pelvis
     * are never rotated in setupAnim and move only with their parents.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR,
            thighL, shinL, thighR, shinR, skirt, topknot, hood, brows, ring, cuffL, cuffR;

    /**
     * The name chains must match the tree built in createBodyLayer exactly: hood hangs from torso,
     * not head, and topknot and brows hang from head. Parts render with the translucent entity
     * render type.
     */
    public SaintWalkerModel(ModelPart root) {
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
        this.skirt = root.getChild("pelvis").getChild("skirt");
        this.topknot = root.getChild("pelvis").getChild("torso").getChild("head").getChild("topknot");
        this.hood = root.getChild("pelvis").getChild("torso").getChild("hood");
        this.brows = root.getChild("pelvis").getChild("torso").getChild("head").getChild("brows");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Pelvis, thighs and the skirt's parent all pivot around height 20. The 14-tall thigh and
        // shin stack forms a 28-unit leg, and the 24-tall torso puts the head pivot at -24.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(56, 94).addBox(-8.0f, -4.0f, -4.6f, 16.0f, 6.0f, 9.2f),
                PartPose.offsetAndRotation(0f,20f,0f,0f,0f,0f));
        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(62, 0).addBox(-8.0f, -24.0f, -4.6f, 16.0f, 24.0f, 9.2f),
                PartPose.offsetAndRotation(0f,-4f,0f,0f,0f,0f));
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 36).addBox(-7.0f, -16.8f, -7.0f, 14.0f, 16.8f, 14.0f),
                PartPose.offsetAndRotation(0f,-24f,0f,-0f,0f,0f));
        // Shoulders pivot 11.4 out to each side and 21.6 up the torso, with a 0.08 rad roll
        // mirrored in sign on armR.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(0, 70).addBox(-3.4f, -2.0f, -3.4f, 6.8f, 15.0f, 6.8f),
                PartPose.offsetAndRotation(11.4f,-21.6f,0f,0f,0f,-0.08f));
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(0, 94).addBox(-3.196f, 0.0f, -3.196f, 6.392f, 13.0f, 6.392f),
                PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(30, 70).addBox(-3.4f, -2.0f, -3.4f, 6.8f, 15.0f, 6.8f),
                PartPose.offsetAndRotation(-11.4f,-21.6f,0f,0f,0f,0.08f));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(28, 94).addBox(-3.196f, 0.0f, -3.196f, 6.392f, 13.0f, 6.392f),
                PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));
        PartDefinition thighL = root.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(58, 36).addBox(-3.6f, 0.0f, -3.6f, 7.2f, 14.0f, 7.2f),
                PartPose.offsetAndRotation(4.0f,20f,0f,0f,0f,0f));
        thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(60, 70).addBox(-3.456f, 0.0f, -3.456f, 6.912f, 14.0f, 6.912f),
                PartPose.offsetAndRotation(0f,14f,0f,0f,0f,0f));
        PartDefinition thighR = root.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(90, 36).addBox(-3.6f, 0.0f, -3.6f, 7.2f, 14.0f, 7.2f),
                PartPose.offsetAndRotation(-4.0f,20f,0f,0f,0f,0f));
        thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(90, 70).addBox(-3.456f, 0.0f, -3.456f, 6.912f, 14.0f, 6.912f),
                PartPose.offsetAndRotation(0f,14f,0f,0f,0f,0f));
        // Because the skirt is a child of the pelvis rather than of the thighs, it stays still
        // while the legs swing and run beneath it; it drops 2 below the pelvis pivot and is 21.2
        // tall.
        pelvis.addOrReplaceChild("skirt", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-9.2f, 0.0f, -5.6f, 18.4f, 21.2f, 11.2f),
                PartPose.offsetAndRotation(0f,2f,0f,0f,0f,0f));
        // The pivot at -16.8 matches the top of the head box and sits 2.4 toward the back, and the
        // 0.3 rad pitch tips the knot backward; as a head child it turns with head yaw.
        head.addOrReplaceChild("topknot", CubeListBuilder.create()
                .texOffs(32, 130).addBox(-2.0f, -4.8f, -2.0f, 4.0f, 4.8f, 4.0f),
                PartPose.offsetAndRotation(0f,-16.8f,2.4f,0.3f,0f,0f));
        // The hood sits 4.8 behind the torso's top edge and is pitched 0.4 rad. Being a torso
        // child, it ignores head yaw and pitch but follows torso lean and twist.
        torso.addOrReplaceChild("hood", CubeListBuilder.create()
                .texOffs(0, 116).addBox(-7.2f, -3.0f, 0.0f, 14.4f, 8.0f, 2.8f),
                PartPose.offsetAndRotation(0f,-24f,4.8f,0.4f,0f,0f));
        head.addOrReplaceChild("brows", CubeListBuilder.create()
                .texOffs(50, 130).addBox(-7.2f, -12.8f, -7.4f, 14.4f, 1.6f, 1.2f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        // The ring sits 9.8 down the 13-long forearm, 1 lower than in the shorter Rot-Lop Fan arm,
        // and bends with the elbow.
        forearmR.addOrReplaceChild("ring", CubeListBuilder.create()
                .texOffs(0, 130).addBox(-3.74f, 9.8f, -3.74f, 7.48f, 1.8f, 7.48f)
                .texOffs(84, 130).addBox(-1.2f, 9.0f, -4.74f, 2.4f, 2.8f, 1.2f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
                .texOffs(38, 116).addBox(-3.944f, 0.6f, -3.944f, 7.888f, 2.4f, 7.888f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));
        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
                .texOffs(72, 116).addBox(-3.944f, 0.6f, -3.944f, 7.888f, 2.4f, 7.888f),
                PartPose.offsetAndRotation(0f,0f,0f,0f,0f,0f));

        // The atlas is 256 tall because the topknot, brows and ring take texture rows starting at
        // v 130, beyond a 128-tall sheet.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // Resets all parts to their layer pose first, so the additive steps below apply to a clean
        // pose each frame.
        super.setupAnim(s);
        // Setting the scale after the reset keeps it from being overwritten; every authored
        // dimension ends up drawn at half size.
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;
        float t = s.ageInTicks, limb = s.walkAnimationPos;
        // Walk speed is clamped to 1. With limb 0 and speed 1, thighL gains 0.7 rad and thighR
        // -0.7 rad through their PI offset, and the arms take the opposite phase at 0.5 rad.
        float speed = Math.min(1.0F, s.walkAnimationSpeed);
        thighL.xRot += Mth.cos(limb * 0.6f) * 0.7f * speed;
        thighR.xRot += Mth.cos(limb * 0.6f + Mth.PI) * 0.7f * speed;
        // Arms sway 0.04 rad with a period near 105 ticks, and the torso sways 0.02 rad with a
        // period near 90 ticks, so the figure stays in motion while idle.
        armL.xRot += Mth.cos(limb * 0.6f + Mth.PI) * 0.5f * speed + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(limb * 0.6f) * 0.5f * speed + Mth.sin(t * 0.06f + 1f) * 0.04f;
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;
        // Head yaw is overwritten from the state's degrees, while pitch is added at 70 percent; at
        // 30 degrees of pitch the head gains about 0.37 rad.
        head.yRot = s.yRot * Mth.DEG_TO_RAD;
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.7f;
        // Talking weight pulls the right arm up and inward; at weight 1 the arm reaches exactly
        // xRot -1.3, zRot -0.2 and forearm -0.4, whatever the walk pose was.
        if (s.talking > 0f) {
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.3f);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.2f);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.4f);
        }
        // Run weight blends toward a sprint cycle timed by age ticks (period near 3.9 ticks), so
        // it animates even without walk progress. At sw -1, thighL targets -1.3, shinL folds to
        // 1.65 and armL swings to 1.1.
        if (s.run > 0f) {
            float r = s.run, c = t * 1.6f, sw = Mth.sin(c);
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1f - 0.2f);
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1f - 0.2f);
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35f + Math.max(0f, -sw) * 1.3f);
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35f + Math.max(0f, sw) * 1.3f);
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1f);
            torso.xRot += 0.5f * r;
            // Twist is scaled by sw, so the torso turns 0.1 rad each way in step with the stride;
            // the head then offsets most of the inherited 0.5 r lean.
            torso.yRot += 0.1f * sw * r;
            head.xRot -= 0.45f * r;
        }
    }
}
