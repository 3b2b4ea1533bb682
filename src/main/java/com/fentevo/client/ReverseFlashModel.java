/*
 * Builds and animates a jointed humanoid NPC. createBodyLayer defines a part tree with three
 * roots: the pelvis, which carries the torso, head, arms and trim, and the two thighs, so the legs
 * don't inherit torso lean. The constructor fetches each baked part by the same names, and
 * setupAnim poses those parts every frame. In setupAnim the walk and idle offsets are added first;
 * then the talking and sprint weights blend toward fixed targets. Because sprint runs last, a full
 * sprint replaces the talking arm's forward swing.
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
 * The Reverse-Flash NPC model: a jointed humanoid (pelvis, torso, head, two-part
 * arms and legs) with cowl fins, a belt, wrist cuffs and boot tops, drawn at half
 * scale. Texture 128x256.
 */
public class ReverseFlashModel extends EntityModel<NpcRenderState> {

    /**
     * Handles to the baked parts, looked up once in the constructor. setupAnim never moves the
     * pelvis, and the fins, belt, cuffs and boot tops follow their parents, so only the torso,
     * head and limb joints are animated.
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
    final ModelPart finL;
    final ModelPart finR;
    final ModelPart belt;
    final ModelPart cuffL;
    final ModelPart bootTopL;
    final ModelPart cuffR;
    final ModelPart bootTopR;

    /**
     * Each getChild chain has to mirror the nesting built in createBodyLayer. A name or parent
     * that differs there makes the lookup fail when the model is constructed. Parts are drawn with
     * the entityTranslucent render type.
     */
    public ReverseFlashModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs hang from the root, not the pelvis, so torso lean and twist never reach the
        // legs.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.finL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("finL");
        this.finR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("finR");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.bootTopL = root.getChild("thighL").getChild("shinL").getChild("bootTopL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
        this.bootTopR = root.getChild("thighR").getChild("shinR").getChild("bootTopR");
    }

    /**
     * Heights stack through the pivots. The pelvis pivot sits at y 18, the torso 4 above it at 14,
     * and the head 22 higher at -8. The thighs pivot at 18 and each leg segment is 15 long, so the
     * soles reach y 48; the half scale in setupAnim brings that to 24.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // --- Pelvis ---
        PartDefinition d_pelvis = root.addOrReplaceChild("pelvis",
            CubeListBuilder.create()
                .texOffs(0,80).addBox(-7.4f, -4f, -3.9f, 14.8f, 6f, 7.8f),
            PartPose.offsetAndRotation(0f, 18f, 0f, 0f, 0f, 0f));

        // --- Torso ---
        PartDefinition d_torso = d_pelvis.addOrReplaceChild("torso",
            CubeListBuilder.create()
                .texOffs(58,0).addBox(-7.6f, -22f, -3.9f, 15.2f, 22f, 7.8f),
            PartPose.offsetAndRotation(0f, -4f, 0f, 0f, 0f, 0f));

        // --- Head ---
        PartDefinition d_head = d_torso.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(0,0).addBox(-6.8f, -15.6f, -6.8f, 13.6f, 15.6f, 13.6f),
            PartPose.offsetAndRotation(0f, -22f, 0f, -0f, 0f, 0f));

        // --- Left arm ---
        PartDefinition d_armL = d_torso.addOrReplaceChild("armL",
            CubeListBuilder.create()
                .texOffs(0,56).addBox(-3f, -2f, -3f, 6f, 15f, 6f),
            PartPose.offsetAndRotation(10.6f, -19.6f, 0f, 0f, 0f, -0.08f));

        // The forearm pivots at y 13, the bottom of the upper-arm box (which spans -2 to 13). Its
        // cross-section is 0.94 of the arm's, so 6 becomes 5.64.
        PartDefinition d_forearmL = d_armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create()
                .texOffs(52,56).addBox(-2.82f, 0f, -2.82f, 5.64f, 13f, 5.64f),
            PartPose.offsetAndRotation(0f, 13f, 0f, 0f, 0f, 0f));

        // --- Right arm ---
        PartDefinition d_armR = d_torso.addOrReplaceChild("armR",
            CubeListBuilder.create()
                .texOffs(26,56).addBox(-3f, -2f, -3f, 6f, 15f, 6f),
            PartPose.offsetAndRotation(-10.6f, -19.6f, 0f, 0f, 0f, 0.08f));

        PartDefinition d_forearmR = d_armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create()
                .texOffs(78,56).addBox(-2.82f, 0f, -2.82f, 5.64f, 13f, 5.64f),
            PartPose.offsetAndRotation(0f, 13f, 0f, 0f, 0f, 0f));

        // --- Left leg ---
        PartDefinition d_thighL = root.addOrReplaceChild("thighL",
            CubeListBuilder.create()
                .texOffs(0,32).addBox(-3.3f, 0f, -3.3f, 6.6f, 15f, 6.6f),
            PartPose.offsetAndRotation(3.7f, 18f, 0f, 0f, 0f, 0f));

        // The shin hangs from the thigh's 15-long end and is 0.96 as wide, so 6.6 becomes 6.336.
        PartDefinition d_shinL = d_thighL.addOrReplaceChild("shinL",
            CubeListBuilder.create()
                .texOffs(60,32).addBox(-3.168f, 0f, -3.168f, 6.336f, 15f, 6.336f),
            PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        // --- Right leg ---
        PartDefinition d_thighR = root.addOrReplaceChild("thighR",
            CubeListBuilder.create()
                .texOffs(30,32).addBox(-3.3f, 0f, -3.3f, 6.6f, 15f, 6.6f),
            PartPose.offsetAndRotation(-3.7f, 18f, 0f, 0f, 0f, 0f));

        PartDefinition d_shinR = d_thighR.addOrReplaceChild("shinR",
            CubeListBuilder.create()
                .texOffs(88,32).addBox(-3.168f, 0f, -3.168f, 6.336f, 15f, 6.336f),
            PartPose.offsetAndRotation(0f, 15f, 0f, 0f, 0f, 0f));

        // --- The cowl's stepped side fins ---
        d_head.addOrReplaceChild("finL",
            CubeListBuilder.create()
                .texOffs(32,110).addBox(6.4f, -8.8f, -2.4f, 2.2f, 3.6f, 6f)
                .texOffs(72,110).addBox(7.3f, -12f, 0.8f, 2.2f, 3.6f, 5.6f)
                .texOffs(108,110).addBox(8.2f, -15.6f, 3.2f, 2.2f, 3.6f, 4.8f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // These boxes mirror finL across x: a box from 6.4 to 8.6 becomes one from -8.6 to -6.4.
        // Each of the three steps sits 0.9 further out, 3.2 to 3.6 higher and further back.
        d_head.addOrReplaceChild("finR",
            CubeListBuilder.create()
                .texOffs(52,110).addBox(-8.6f, -8.8f, -2.4f, 2.2f, 3.6f, 6f)
                .texOffs(90,110).addBox(-9.5f, -12f, 0.8f, 2.2f, 3.6f, 5.6f)
                .texOffs(0,122).addBox(-10.4f, -15.6f, 3.2f, 2.2f, 3.6f, 4.8f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // --- The belt with its buckle ---
        d_torso.addOrReplaceChild("belt",
            CubeListBuilder.create()
                .texOffs(48,80).addBox(-8.1f, -3.2f, -4.4f, 16.2f, 3.2f, 8.8f)
                .texOffs(16,122).addBox(-2f, -3.8f, -5f, 4f, 4.4f, 1f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // --- Wrist cuffs and boot tops ---
        d_forearmL.addOrReplaceChild("cuffL",
            CubeListBuilder.create()
                .texOffs(68,96).addBox(-3.6f, 0.4f, -3.6f, 7.2f, 2.8f, 7.2f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        d_shinL.addOrReplaceChild("bootTopL",
            CubeListBuilder.create()
                .texOffs(0,96).addBox(-3.96f, 1.2f, -3.96f, 7.92f, 3.2f, 7.92f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // Cuffs and boot tops are 1.2 times their limb's width (7.2 over 6, 7.92 over 6.6), so
        // they wrap the limb. Their zero pose keeps them at the top of the forearm or shin.
        d_forearmR.addOrReplaceChild("cuffR",
            CubeListBuilder.create()
                .texOffs(0,110).addBox(-3.6f, 0.4f, -3.6f, 7.2f, 2.8f, 7.2f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        d_shinR.addOrReplaceChild("bootTopR",
            CubeListBuilder.create()
                .texOffs(34,96).addBox(-3.96f, 1.2f, -3.96f, 7.92f, 3.2f, 7.92f),
            PartPose.offsetAndRotation(0f, 0f, 0f, 0f, 0f, 0f));

        // The layer's texture size is 128 wide by 256 tall, and every texOffs above falls inside
        // it.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState s) {
        // The base call runs first, so the += steps below build on the pose it leaves. The scale
        // is set again on every frame.
        super.setupAnim(s);
        // The rig is modelled at double size and drawn at half scale.
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;

        float t = s.ageInTicks;
        float walkPos = s.walkAnimationPos;
        // Clamping the speed caps the walk swing at 0.7 rad for the thighs and 0.5 rad for the
        // arms.
        float walkSpd = Math.min(1.0f, s.walkAnimationSpeed);

        // Walk cycle plus a slight idle sway of the arms and torso.
        thighL.xRot += Mth.cos(walkPos * 0.6f) * 0.7f * walkSpd;
        // The π phase puts the right leg opposite the left, and each arm swings with the opposite
        // leg. At walkPos 0 and full speed, thighL gets +0.7, thighR -0.7, armL -0.5 and armR
        // +0.5, plus the idle sway.
        thighR.xRot += Mth.cos(walkPos * 0.6f + (float) Math.PI) * 0.7f * walkSpd;
        // The idle arm sway is 0.04 rad with a period of about 105 ticks (2π/0.06). The right arm
        // is one radian out of phase with the left.
        armL.xRot += Mth.cos(walkPos * 0.6f + (float) Math.PI) * 0.5f * walkSpd + Mth.sin(t * 0.06f) * 0.04f;
        armR.xRot += Mth.cos(walkPos * 0.6f) * 0.5f * walkSpd + Mth.sin(t * 0.06f + 1.0f) * 0.04f;
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;

        // Head follows the look direction.
        head.yRot = s.yRot * ((float) Math.PI / 180f);
        // The head yaw is set outright, but the pitch is added and damped to 70%. For example, a
        // 30° look becomes about 0.37 rad.
        head.xRot += s.xRot * ((float) Math.PI / 180f) * 0.7f;

        // Talking gesture: right arm raised with the forearm bent, blended by the talking weight.
        if (s.talking > 0) {
            // The lerp does not clamp, so the weight is expected to lie between 0 and 1. At 0.5,
            // an arm at 0.2 lands on -0.55; at 1 the raised pose replaces the walk swing.
            armR.xRot = Mth.lerp(s.talking, armR.xRot, -1.30f);
            armR.zRot = Mth.lerp(s.talking, armR.zRot, -0.20f);
            forearmR.xRot = Mth.lerp(s.talking, forearmR.xRot, -0.40f);
        }

        // Sprint pose, blended by the run weight: pumping legs and arms, bent forearms,
        // torso leaning forward and the head tilted back up.
        if (s.run > 0) {
            // The sprint phase runs on ageInTicks rather than the walk position. At 1.6 rad per
            // tick, one stride takes about 3.9 ticks whatever the actual speed.
            float r = s.run;
            float ph = t * 1.6f;
            float sw = Mth.sin(ph);
            thighL.xRot = Mth.lerp(r, thighL.xRot, sw * 1.1f - 0.2f);
            // The legs move in antiphase, both centred on -0.2. At sw = 1, thighL aims for 0.9 and
            // thighR for -1.3.
            thighR.xRot = Mth.lerp(r, thighR.xRot, -sw * 1.1f - 0.2f);
            // Each knee bends most while its leg swings back.
            shinL.xRot = Mth.lerp(r, shinL.xRot, 0.35f + Math.max(0f, -sw) * 1.3f);
            // At sw = 1, shinL stays at the 0.35 base bend and shinR reaches 1.65. The max keeps
            // the knees from bending backward.
            shinR.xRot = Mth.lerp(r, shinR.xRot, 0.35f + Math.max(0f, sw) * 1.3f);
            // Each arm swings against the leg on the same side. The sprint block writes only xRot,
            // so at full run a talking zRot of -0.20 still stays on the right arm.
            armL.xRot = Mth.lerp(r, armL.xRot, -sw * 1.3f - 0.2f);
            armR.xRot = Mth.lerp(r, armR.xRot, sw * 1.3f - 0.2f);
            forearmL.xRot = Mth.lerp(r, forearmL.xRot, -1.1f);
            forearmR.xRot = Mth.lerp(r, forearmR.xRot, -1.1f);
            // The head is a child of the torso and inherits this lean. At r = 1 the -0.45 below
            // cancels all but 0.05 rad of the 0.5 lean, which keeps the gaze near level.
            torso.xRot += 0.5f * r;
            // The torso twists by up to 0.1 rad in step with the stride.
            torso.yRot += 0.1f * sw * r;
            head.xRot -= 0.45f * r;
        }
    }
}
