/*
 * Builds and animates a jointed humanoid figure holding a staff, drawn at half scale.
 * createBodyLayer defines the part tree, boxes and rest poses on a 128×256 texture. The
 * constructor fetches each part by the same names, and setupAnim turns those parts every frame
 * from the render state. The walk swing, idle sway, head look and talking raise are applied first,
 * and the time-driven running pose is blended over them last, so the run factor has the final say
 * on each limb it touches.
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
 * Humanoid model for Indigo1.
 *
 * ── PARTS ──────────────────────────────────────────────────────────────────
 *  pelvis   hips   (x -7.4..7.4, y -4..2,  z -4..4)  oy=+18, texU=26 texV=120
 *  torso    chest  (x -7.6..7.6, y-22..0,  z -4..4)  oy=-4,  texU=70 texV=0
 *  head     head   (x -7..7,     y-15.2..0,z -7..7)  oy=-22, texU=12 texV=0
 *  armL     up.arm (x -3..3,     y -2..13, z -3..3)  ox=+10.6,oy=-19.6, texU=30 texV=96
 *  forearmL lo.arm (x -2.82..2.82, y 0..13)           oy=+13, texU=82 texV=96
 *  armR     up.arm (x -3..3,     y -2..13, z -3..3)  ox=-10.6,oy=-19.6, texU=56 texV=96
 *  forearmR lo.arm (x -2.82..2.82, y 0..13)           oy=+13, texU=0  texV=120
 *  thighL   leg    (x -3.4..3.4,  y 0..15,  z -3.4..3.4)  ox=+3.7, oy=+18, texU=38 texV=66
 *  shinL    lo.leg (x -3.264..3.264, y 0..15, ...)    oy=+15, texU=68 texV=66
 *  thighR   leg    (x -3.4..3.4,  y 0..15)  ox=-3.7,  oy=+18, texU=98 texV=66
 *  shinR    lo.leg (x -3.264..3.264, y 0..15)         oy=+15, texU=0  texV=96
 * ───────────────────────────────────────────────────────────────────────────
 */
public class Indigo1Model extends EntityModel<NpcRenderState> {

    /**
     * Handles into the tree from createBodyLayer; rotating a part moves all its children too, so
     * turning armR also carries forearmR and the staff, ring and cuffR.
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
    final ModelPart hairI;
    final ModelPart staff;
    final ModelPart ring;
    final ModelPart belt;
    final ModelPart cuffL;
    final ModelPart cuffR;

    /**
     * Each lookup walks the same parent chain as createBodyLayer, so renaming or reparenting a
     * part there needs the matching path here, or getChild fails when the model is built; parts
     * use the translucent entity render type, so texture alpha is blended.
     */
    public Indigo1Model(ModelPart root) {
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
        this.hairI = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairI");
        this.staff = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("staff");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pelvis box top at y -4 is where the torso attaches, so anything that tilts the
        // pelvis tilts the torso, head and arms but not the legs.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
            CubeListBuilder.create()
                .texOffs(26, 120)
                .addBox(-7.4F, -4.0F, -4.0F, 14.8F, 6.0F, 8.0F),
            PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The torso box rises from 0 to -22, and the head's offset of -22 puts the neck joint
        // exactly at its top.
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
            CubeListBuilder.create()
                .texOffs(70, 0)
                .addBox(-7.6F, -22.0F, -4.0F, 15.2F, 22.0F, 8.0F),
            PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition head = torso.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(12, 0)
                .addBox(-7.0F, -15.2F, -7.0F, 14.0F, 15.2F, 14.0F),
            PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // The forearm offset of 13 equals the bottom of this box (-2 + 15), so the elbow pivots at
        // the joint; the 0.08 rad roll is mirrored on armR.
        PartDefinition armL = torso.addOrReplaceChild("armL",
            CubeListBuilder.create()
                .texOffs(30, 96)
                .addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
            PartPose.offsetAndRotation(10.6F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create()
                .texOffs(82, 96)
                .addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR",
            CubeListBuilder.create()
                .texOffs(56, 96)
                .addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
            PartPose.offsetAndRotation(-10.6F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create()
                .texOffs(0, 120)
                .addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Thighs hang from the root at the pelvis height of 18 and 3.7 units to each side, so the
        // torso lean added while running leaves the legs in place.
        PartDefinition thighL = root.addOrReplaceChild("thighL",
            CubeListBuilder.create()
                .texOffs(38, 66)
                .addBox(-3.4F, 0.0F, -3.4F, 6.8F, 15.0F, 6.8F),
            PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        thighL.addOrReplaceChild("shinL",
            CubeListBuilder.create()
                .texOffs(68, 66)
                .addBox(-3.264F, 0.0F, -3.264F, 6.528F, 15.0F, 6.528F),
            PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
            CubeListBuilder.create()
                .texOffs(98, 66)
                .addBox(-3.4F, 0.0F, -3.4F, 6.8F, 15.0F, 6.8F),
            PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        thighR.addOrReplaceChild("shinR",
            CubeListBuilder.create()
                .texOffs(0, 96)
                .addBox(-3.264F, 0.0F, -3.264F, 6.528F, 15.0F, 6.528F),
            PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("hairI",
            CubeListBuilder.create()
                .texOffs(0, 66)
                .addBox(-7.2F, 0.0F, 0.0F, 14.4F, 24.0F, 2.8F),
            PartPose.offsetAndRotation(0.0F, -14.8F, 6.8F, 0.1F, 0.0F, 0.0F));

        // The staff shaft spans y -26 to 34 through the right hand and carries a 6-unit cube from
        // -32 to -26; under forearmR it follows every arm pose, including the talking raise.
        forearmR.addOrReplaceChild("staff",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-1.2F, -26.0F, -1.2F, 2.4F, 60.0F, 2.4F)
                .texOffs(0, 142)
                .addBox(-3.0F, -32.0F, -3.0F, 6.0F, 6.0F, 6.0F),
            PartPose.offsetAndRotation(0.0F, 12.0F, -3.2F, 0.0F, 0.0F, 0.0F));

        // The ring, belt and cuffs have zero offset, so their box coordinates are read directly in
        // the parent's own space.
        forearmR.addOrReplaceChild("ring",
            CubeListBuilder.create()
                .texOffs(26, 142).addBox(-3.3F, 9.8F, -3.3F, 6.6F, 1.8F, 6.6F)
                .texOffs(116, 142).addBox(-1.2F, 9.0F, -4.3F, 2.4F, 2.8F, 1.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        torso.addOrReplaceChild("belt",
            CubeListBuilder.create()
                .texOffs(74, 120)
                .addBox(-8.0F, -2.8F, -4.4F, 16.0F, 2.8F, 8.8F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        forearmL.addOrReplaceChild("cuffL",
            CubeListBuilder.create()
                .texOffs(56, 142)
                .addBox(-3.48F, 0.6F, -3.48F, 6.96F, 2.4F, 6.96F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        forearmR.addOrReplaceChild("cuffR",
            CubeListBuilder.create()
                .texOffs(86, 142)
                .addBox(-3.48F, 0.6F, -3.48F, 6.96F, 2.4F, 6.96F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // The += changes below add to the pose this call leaves in place, so it must come first.
        super.setupAnim(s);

        // Render the whole model at half scale.
        this.root().zScale = 0.5f;
        // Scaling the root also halves child offsets, so the pelvis at y 18 ends up 9 units below
        // the root pivot.
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float t = s.ageInTicks;
        float pos = s.walkAnimationPos;
        // Clamp to 1.0 so the limbs don't over-swing at high speed.
        final float wSpd = Math.min(1.0f, s.walkAnimationSpeed);

        // Walk swing plus a slight idle sway on the arms and torso.
        this.thighL.xRot += Mth.cos(pos * 0.6f) * 0.7f * wSpd;
        // Adding π puts the right thigh half a cycle behind the left: at pos 0 and full speed the
        // left thigh gets +0.7 rad and the right -0.7.
        this.thighR.xRot += Mth.cos(pos * 0.6f + (float) Math.PI) * 0.7f * wSpd;
        // Each arm swings opposite its own leg at amplitude 0.5; the age term adds at most ±0.04
        // rad, and the right arm's 1 rad phase shift keeps the arms from swaying in lockstep.
        this.armL.xRot += Mth.cos(pos * 0.6f + (float) Math.PI) * 0.50f * wSpd + Mth.sin(t * 0.06f)        * 0.04f;
        this.armR.xRot += Mth.cos(pos * 0.6f)                   * 0.50f * wSpd + Mth.sin(t * 0.06f + 1f)   * 0.04f;
        this.torso.xRot += Mth.sin(t * 0.07f) * 0.02f;

        // Head follows the look angles; the right arm is raised while talking.
        this.head.yRot = s.yRot * ((float) Math.PI / 180f);
        this.head.xRot += s.xRot * ((float) Math.PI / 180f) * 0.7f;
        // talking weights the blend, so at 0.5 the right arm ends halfway between its walk angle
        // and -1.3 rad.
        if (s.talking > 0f) {
            this.armR.xRot = Mth.lerp(s.talking, this.armR.xRot, -1.3f);
            this.armR.zRot = Mth.lerp(s.talking, this.armR.zRot, -0.2f);
            this.forearmR.xRot = Mth.lerp(s.talking, this.forearmR.xRot, -0.4f);
        }

        // ── Running overlay ───────────────────────────────────────────────────
        // Blends toward a time-driven running pose by the run factor.
        if (s.run > 0f) {
            // run weights each lerp below: 0 keeps the walk and talk pose, and 1 uses the run pose
            // outright, which overrides the talking raise.
            float runSpd = s.run;
            // The run cycle follows age rather than walk position, so its period is fixed at
            // 2π/1.6, about 3.9 ticks, whatever the ground speed.
            float rp = t * 1.6f;
            float sw = Mth.sin(rp);
            this.thighL.xRot = Mth.lerp(runSpd, this.thighL.xRot,   sw * 1.1f - 0.2f);
            this.thighR.xRot = Mth.lerp(runSpd, this.thighR.xRot,  -sw * 1.1f - 0.2f);
            // Each shin bends extra on only one half of the cycle: with sw = 1 the thighs sit at
            // 0.9 and -1.3, the left shin stays at 0.35 and the right reaches 1.65.
            this.shinL.xRot  = Mth.lerp(runSpd, this.shinL.xRot,   0.35f + Math.max(0f, -sw) * 1.3f);
            this.shinR.xRot  = Mth.lerp(runSpd, this.shinR.xRot,   0.35f + Math.max(0f,  sw) * 1.3f);
            this.armL.xRot   = Mth.lerp(runSpd, this.armL.xRot,    -sw           * 1.3f - 0.2f);
            this.armR.xRot   = Mth.lerp(runSpd, this.armR.xRot,     sw           * 1.3f - 0.2f);
            this.forearmL.xRot = Mth.lerp(runSpd, this.forearmL.xRot, -1.1f);
            this.forearmR.xRot = Mth.lerp(runSpd, this.forearmR.xRot, -1.1f);
            // Because the head is a child of the torso, at full run the head's net pitch against
            // the hips changes by only 0.5 - 0.45 = 0.05 rad.
            this.torso.xRot  += 0.50f * runSpd;
            this.torso.yRot  += 0.1f * sw * runSpd;
            this.head.xRot   -= 0.45f * runSpd;
        }
    }
}
