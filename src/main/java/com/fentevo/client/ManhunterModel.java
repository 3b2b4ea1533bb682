/*
 * Builds and animates a humanoid entity mesh. createBodyLayer declares the part tree with its
 * boxes, texture offsets and rest poses. The constructor pulls the named parts out of the baked
 * tree into fields. setupAnim then rotates those fields every frame from the render state. The
 * pelvis carries the torso, which carries the head, cape, chestplate and both arms down to two
 * jointed hands, while the thighs hang from the root. Part names and parent chains must agree
 * between createBodyLayer and the constructor.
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
 * Manhunter model: a pelvis carrying the torso, head, arms and hands, with the
 * legs parented to the root. Model space +Y is DOWN; 256×128 texture.
 */
public class ManhunterModel extends EntityModel<ManhunterRenderer.State> {

    // ── Body ──────────────────────────────────────────────────────────────
    // Lower torso/waist; parent of the torso and belt.
    final ModelPart pelvis;
    // Upper torso; parent of the head, arms, cape and chestplate.
    final ModelPart torso, head;
    /**
     * Each forearm is a child of its upper arm, so rotating armL or armR also carries the forearm,
     * hand, fingers and shoulder guard below it.
     */
    final ModelPart armL, forearmL;
    final ModelPart armR, forearmR;
    /**
     * Thighs are children of the root, not of the pelvis, so any pose given to the pelvis or torso
     * leaves the legs where they are.
     */
    final ModelPart thighL, shinL;
    final ModelPart thighR, shinR;

    // ── Dress/detail ──────────────────────────────────────────────────────
    final ModelPart cape;
    // belt band + buckle on the pelvis
    final ModelPart belt;

    // ── Detail ────────────────────────────────────────────────────────────
    // Left shoulder plate.
    final ModelPart guardL;
    // Breastplate.
    final ModelPart chestplate;
    // Left hand: palm, four two-segment fingers and a thumb.
    final ModelPart handL, hand0aL, hand0bL, hand1aL, hand1bL,
            hand2aL, hand2bL, hand3aL, hand3bL, handtL;
    // Right hand: palm, four curled two-segment fingers and a thumb.
    final ModelPart gripR, grip0aR, grip0bR, grip1aR, grip1bR,
            grip2aR, grip2bR, grip3aR, grip3bR, griptR;
    // Right shoulder plate.
    final ModelPart guardR;

    /**
     * Resolves every field by walking the same parent chain that createBodyLayer builds. Renaming
     * or reparenting a part there means changing its path here too, or the lookup fails when the
     * model is constructed.
     */
    public ManhunterModel(ModelPart root) {
        // The model is drawn with the translucent entity render type for whatever texture the
        // renderer supplies.
        super(root, RenderTypes::entityTranslucent);
        pelvis = root.getChild("pelvis");
        torso = root.getChild("pelvis").getChild("torso");
        head = root.getChild("pelvis").getChild("torso").getChild("head");
        armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // Legs are looked up straight from the root, matching where createBodyLayer attaches them.
        thighL = root.getChild("thighL");
        shinL = root.getChild("thighL").getChild("shinL");
        thighR = root.getChild("thighR");
        shinR = root.getChild("thighR").getChild("shinR");

        cape = root.getChild("pelvis").getChild("torso").getChild("cape");
        belt = root.getChild("pelvis").getChild("belt");
        guardL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("guardL");
        chestplate = root.getChild("pelvis").getChild("torso").getChild("chestplate");

        // Each tip segment (b) is looked up under its base segment (a), because the tip is created
        // as a child of the base.
        handL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
        hand0aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
        hand0bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
        hand1aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
        hand1bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
        hand2aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
        hand2bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
        hand3aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
        hand3bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
        handtL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");

        // The right hand hangs from forearmR, so it and its fingers inherit the right arm's
        // attack-driven rotation.
        gripR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR");
        grip0aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip0aR");
        grip0bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip0aR").getChild("grip0bR");
        grip1aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip1aR");
        grip1bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip1aR").getChild("grip1bR");
        grip2aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip2aR");
        grip2bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip2aR").getChild("grip2bR");
        grip3aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip3aR");
        grip3bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip3aR").getChild("grip3bR");
        griptR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("griptR");
        guardR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("guardR");
    }

    /**
     * Declares the part tree in model units with +Y down. Each child's offset is relative to its
     * parent's pivot, and each box corner is relative to its own pivot. For example, the pelvis
     * pivot is at y 18, the torso pivot is 4 above it and the head pivot 24 above that, so the
     * neck sits at 18 − 4 − 24 = −10.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ── Pelvis/waist.
        PartDefinition pelvisDef = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create()
                        .texOffs(98, 66).addBox(-7.6F, -4.0F, -4.4F, 15.2F, 6.0F, 8.8F),
                PartPose.offset(0.0F, 18.0F, 0.0F));

        // ── Torso: trunk plus shoulder yoke.
        PartDefinition tDef = pelvisDef.addOrReplaceChild("torso",
                CubeListBuilder.create()
                        .texOffs(42, 0).addBox(-8.4F, -24.0F, -4.4F, 16.8F, 24.0F, 8.8F)
                        .texOffs(38, 66).addBox(-9.2F, -24.8F, -5.2F, 18.4F, 4.8F, 10.4F),
                PartPose.offset(0.0F, -4.0F, 0.0F));

        // Head with helmet cap and rear plate.
        tDef.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(96, 0).addBox(-7.0F, -16.0F, -7.0F, 14.0F, 16.0F, 14.0F)
                        .texOffs(42, 40).addBox(-7.6F, -17.2F, -7.6F, 15.2F, 6.8F, 15.2F)
                        .texOffs(0, 66).addBox(-7.6F, -17.2F, 5.2F, 15.2F, 17.2F, 2.4F),
                PartPose.offsetAndRotation(0.0F, -24.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // Arms, each with a forearm below it.
        PartDefinition alDef = tDef.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(218, 0).addBox(-3.4F, -2.0F, -3.4F, 6.8F, 16.0F, 6.8F),
                PartPose.offsetAndRotation(11.8F, -21.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        // The offset of 14 down equals the bottom of the upper arm box (−2 + 16), so the elbow
        // pivot sits exactly where the arm box ends.
        PartDefinition faDef = alDef.addOrReplaceChild("forearmL",
                CubeListBuilder.create()
                        .texOffs(166, 40).addBox(-3.196F, 0.0F, -3.196F, 6.392F, 14.0F, 6.392F),
                PartPose.offset(0.0F, 14.0F, 0.0F));

        // Mirrors armL with a negated x offset and the opposite z tilt (0.08 against −0.08), so
        // the two arms lean by equal amounts on either side.
        PartDefinition arDef = tDef.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(0, 40).addBox(-3.4F, -2.0F, -3.4F, 6.8F, 16.0F, 6.8F),
                PartPose.offsetAndRotation(-11.8F, -21.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        // Right forearm also carries a rod and its end cap.
        PartDefinition faRDef = arDef.addOrReplaceChild("forearmR",
                CubeListBuilder.create()
                        .texOffs(194, 40).addBox(-3.196F, 0.0F, -3.196F, 6.392F, 14.0F, 6.392F)
                        .texOffs(30, 40).addBox(-1.2F, 10.0F, -1.2F, 2.4F, 20.0F, 2.4F)
                        .texOffs(110, 88).addBox(-1.8F, 27.0F, -1.8F, 3.6F, 4.4F, 3.6F),
                PartPose.offset(0.0F, 14.0F, 0.0F));

        // Legs — the thigh and then its shin are stacked PARENT→CHILD, so the
        // shin follows the thigh's swing.
        PartDefinition thLDef = root.addOrReplaceChild("thighL",
                CubeListBuilder.create()
                        .texOffs(154, 0).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 15.0F, 7.2F),
                PartPose.offset(3.8F, 18.0F, 0.0F));
        // The shin pivot at 15 is the bottom of the thigh box, so the whole leg spans 15 + 15 = 30
        // units below the hip at y 18.
        thLDef.addOrReplaceChild("shinL",
                CubeListBuilder.create()
                        .texOffs(106, 40).addBox(-3.456F, 0.0F, -3.456F, 6.912F, 15.0F, 6.912F),
                PartPose.offset(0.0F, 15.0F, 0.0F));

        // Mirror of the left thigh with x negated; the right shin below it uses the same 15-unit
        // offset.
        PartDefinition thRDef = root.addOrReplaceChild("thighR",
                CubeListBuilder.create()
                        .texOffs(186, 0).addBox(-3.6F, 0.0F, -3.6F, 7.2F, 15.0F, 7.2F),
                PartPose.offset(-3.8F, 18.0F, 0.0F));
        thRDef.addOrReplaceChild("shinR",
                CubeListBuilder.create()
                        .texOffs(136, 40).addBox(-3.456F, 0.0F, -3.456F, 6.912F, 15.0F, 6.912F),
                PartPose.offset(0.0F, 15.0F, 0.0F));

        // Cape hanging from the top of the torso's back.
        tDef.addOrReplaceChild("cape",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-8.8F, 0.0F, 0.0F, 17.6F, 36.0F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -24.0F, 4.8F, 0.12F, 0.0F, 0.0F));

        // Belt + buckle, parented to the pelvis.
        pelvisDef.addOrReplaceChild("belt",
                CubeListBuilder.create()
                        .texOffs(148, 66).addBox(-8.2F, 0.0F, -5.0F, 16.4F, 2.6F, 10.0F)
                        .texOffs(128, 88).addBox(-2.0F, -0.2F, -5.4F, 4.0F, 3.0F, 0.8F),
                PartPose.offset(0.0F, -4.6F, 0.0F));

        // Shoulder guard, child of its upper arm so it follows the swing.
        alDef.addOrReplaceChild("guardL",
                CubeListBuilder.create()
                        .texOffs(204, 66).addBox(-4.4F, -1.6F, -4.4F, 8.8F, 3.6F, 8.8F),
                PartPose.offsetAndRotation(0.0F, -2.8F, 0.0F, 0.0F, 0.0F, -0.15F));

        // Breastplate (child of the torso).
        tDef.addOrReplaceChild("chestplate",
                CubeListBuilder.create()
                        .texOffs(38, 88).addBox(-6.8F, 0.0F, -0.6F, 13.6F, 10.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, -22.0F, -4.6F, 0.0F, 0.0F, 0.0F));

        // ── Left hand — palm at the end of forearmL with four two-segment
        //    fingers and a thumb.
        PartDefinition hLDef = faDef.addOrReplaceChild("handL",
                CubeListBuilder.create()
                        .texOffs(70, 88).addBox(-2.24F, 0.0F, -1.92F, 4.48F, 3.84F, 3.84F),
                PartPose.offset(0.0F, 13.2F, 0.0F));

        // L finger 0 (outer, short).
        PartDefinition l0a = hLDef.addOrReplaceChild("hand0aL",
                CubeListBuilder.create().texOffs(140, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.04F, 1.024F),
                PartPose.offsetAndRotation(-1.68F, 3.68F, -0.8F, 0.5F, 0.0F, 0.0F));
        // The tip's offset (2.04) equals the base segment's length, so it pivots at the base's
        // end. Its 0.4 rad adds to the base's 0.5 rad, giving a total curl of 0.9 rad.
        l0a.addOrReplaceChild("hand0bL",
                CubeListBuilder.create().texOffs(220, 88).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.632F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.04F, 0.0F, 0.4F, 0.0F, 0.0F));
        // L finger 1 (middle, long).
        PartDefinition l1a = hLDef.addOrReplaceChild("hand1aL",
                CubeListBuilder.create().texOffs(148, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.28F, 1.024F),
                PartPose.offsetAndRotation(-0.56F, 3.68F, -0.8F, 0.5F, 0.0F, 0.0F));
        // Long fingers use 2.28 for both the base length and the tip offset. Changing one without
        // the other opens a gap or an overlap at the knuckle.
        l1a.addOrReplaceChild("hand1bL",
                CubeListBuilder.create().texOffs(226, 88).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.824F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.28F, 0.0F, 0.4F, 0.0F, 0.0F));
        // L finger 2 (middle, long).
        PartDefinition l2a = hLDef.addOrReplaceChild("hand2aL",
                CubeListBuilder.create().texOffs(156, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.28F, 1.024F),
                PartPose.offsetAndRotation(0.56F, 3.68F, -0.8F, 0.5F, 0.0F, 0.0F));
        // Same proportions as finger 1, at x 0.56. The four bases sit 1.12 apart, symmetric about
        // the centre of the 4.48-wide palm.
        l2a.addOrReplaceChild("hand2bL",
                CubeListBuilder.create().texOffs(232, 88).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.824F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.28F, 0.0F, 0.4F, 0.0F, 0.0F));
        // L finger 3 (outer, short).
        PartDefinition l3a = hLDef.addOrReplaceChild("hand3aL",
                CubeListBuilder.create().texOffs(164, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.04F, 1.024F),
                PartPose.offsetAndRotation(1.68F, 3.68F, -0.8F, 0.5F, 0.0F, 0.0F));
        // Same proportions as finger 0, at x 1.68.
        l3a.addOrReplaceChild("hand3bL",
                CubeListBuilder.create().texOffs(238, 88).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.632F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.04F, 0.0F, 0.4F, 0.0F, 0.0F));
        // L thumb, angled out from the palm.
        hLDef.addOrReplaceChild("handtL",
                CubeListBuilder.create().texOffs(172, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.24F, 1.024F),
                PartPose.offsetAndRotation(2.24F, 1.44F, -0.96F, 0.25F, 0.0F, -0.5F));

        // ── Right hand — palm at the end of forearmR with four fingers curled
        //    further than the left hand's, plus a thumb.
        PartDefinition gRDef = faRDef.addOrReplaceChild("gripR",
                CubeListBuilder.create()
                        .texOffs(90, 88).addBox(-2.24F, 0.0F, -1.92F, 4.48F, 3.84F, 3.84F),
                PartPose.offset(0.0F, 13.2F, 0.0F));

        // R finger 0 (outer, short).
        PartDefinition r0a = gRDef.addOrReplaceChild("grip0aR",
                CubeListBuilder.create().texOffs(180, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.04F, 1.024F),
                PartPose.offsetAndRotation(-1.68F, 3.68F, -0.8F, 1.3F, 0.0F, 0.0F));
        // Right tips bend 1.04 rad on top of the base's 1.3 rad, 2.34 rad in total against 0.9 on
        // the left. That is what curls this hand much tighter.
        r0a.addOrReplaceChild("grip0bR",
                CubeListBuilder.create().texOffs(244, 88).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.632F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.04F, 0.0F, 1.04F, 0.0F, 0.0F));
        // R finger 1 (middle, long).
        PartDefinition r1a = gRDef.addOrReplaceChild("grip1aR",
                CubeListBuilder.create().texOffs(188, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.28F, 1.024F),
                PartPose.offsetAndRotation(-0.56F, 3.68F, -0.8F, 1.3F, 0.0F, 0.0F));
        // The tip offset again equals the 2.28 base length so the knuckle closes.
        r1a.addOrReplaceChild("grip1bR",
                CubeListBuilder.create().texOffs(250, 88).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.824F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.28F, 0.0F, 1.04F, 0.0F, 0.0F));
        // R finger 2 (middle, long).
        PartDefinition r2a = gRDef.addOrReplaceChild("grip2aR",
                CubeListBuilder.create().texOffs(196, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.28F, 1.024F),
                PartPose.offsetAndRotation(0.56F, 3.68F, -0.8F, 1.3F, 0.0F, 0.0F));
        // Texture offset wraps to u 0 on row 104 because row 88 runs out of width at u 256.
        r2a.addOrReplaceChild("grip2bR",
                CubeListBuilder.create().texOffs(0, 104).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.824F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.28F, 0.0F, 1.04F, 0.0F, 0.0F));
        // R finger 3 (outer, short).
        PartDefinition r3a = gRDef.addOrReplaceChild("grip3aR",
                CubeListBuilder.create().texOffs(204, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.04F, 1.024F),
                PartPose.offsetAndRotation(1.68F, 3.68F, -0.8F, 1.3F, 0.0F, 0.0F));
        // Same short-finger proportions as grip0aR, mirrored to x 1.68.
        r3a.addOrReplaceChild("grip3bR",
                CubeListBuilder.create().texOffs(6, 104).addBox(-0.448F, 0.0F, -0.448F, 0.896F, 1.632F, 0.896F),
                PartPose.offsetAndRotation(0.0F, 2.04F, 0.0F, 1.04F, 0.0F, 0.0F));
        // R thumb, angled out from the palm.
        gRDef.addOrReplaceChild("griptR",
                CubeListBuilder.create().texOffs(212, 88).addBox(-0.512F, 0.0F, -0.512F, 1.024F, 2.24F, 1.024F),
                PartPose.offsetAndRotation(2.24F, 1.44F, -0.96F, 0.65F, 0.0F, -0.5F));

        // R shoulder guard, child of the right upper arm.
        arDef.addOrReplaceChild("guardR",
                CubeListBuilder.create()
                        .texOffs(0, 88).addBox(-4.4F, -1.6F, -4.4F, 8.8F, 3.6F, 8.8F),
                PartPose.offsetAndRotation(0.0F, -2.8F, 0.0F, 0.0F, 0.0F, 0.15F));

        // The texture size must match the 256×128 image that every texOffs above is laid out in.
        return LayerDefinition.create(mesh, 256, 128);
    }

    @Override
    public void setupAnim(ManhunterRenderer.State state) {
        // Runs first so the parts start from their rest poses. The += terms below add to those
        // poses, and without the reset they would pile up every frame.
        super.setupAnim(state);
        // Render the whole model at half size.
        root().zScale = 0.5F;
        // Set again each frame after the reset. Combined with the renderer's 1.05 pose scale, the
        // model draws at 0.5 × 1.05 = 0.525 of its model units.
        root().yScale = 0.5F;
        root().xScale = 0.5F;

        // Age drives only the idle motions, so these move even when standing still. The arm sway
        // sin(t·0.06) repeats about every 105 ticks, and the cape ripple sin(t·0.1) about every 63
        // ticks, swinging the cape ±0.04 around 0.12 rad at rest.
        float t = state.ageInTicks;
        // Walk cycle position and speed (speed capped at 1).
        float wp = state.walkAnimationPos;
        // Capping speed at 1 bounds every walk amplitude below: thigh swing at most 0.8 rad, left
        // arm 0.5 rad, cape lift 0.5 rad. One full stride spans 2π / 0.6 ≈ 10.5 units of wp.
        float sp = Math.min(1.0F, state.walkAnimationSpeed);

        // Stride pendulation on the legs in opposite phase (thighs chain their shins).
        thighL.xRot += Mth.cos(wp * 0.6F) * 0.8F * sp;
        // Adding π flips the cosine. At wp = 0 and sp = 1, the left thigh gets +0.8 rad and the
        // right −0.8 rad, and the left arm gets −0.5 rad, opposite its leg.
        thighR.xRot += Mth.cos(wp * 0.6F + (float)Math.PI) * 0.8F * sp;
        // Left arm swings opposite the left leg, with a slight idle sway.
        armL.xRot += Mth.cos(wp * 0.6F + (float)Math.PI) * 0.5F * sp + Mth.sin(t * 0.06F) * 0.04F;

        // Head follows the look direction.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        // These assign rather than add, replacing the head's rest rotation. The state angles are
        // in degrees and part rotations in radians, so 90° becomes about 1.571 rad.
        head.xRot = state.xRot * Mth.DEG_TO_RAD;

        // Right arm blends from its walk swing to a raised pose as the attack
        // swing progresses.
        float swing = state.attack;
        // Mth.lerp(s, a, b) = a + s·(b − a), and the raised target itself moves with swing. With
        // wp = 0 and sp = 1, swing 0 gives 0.5 − 0.2 = 0.3 rad, swing 1 gives −2.2 + 0.4 = −1.8
        // rad, and swing 0.5 gives 0.3 + 0.5·(−2.0 − 0.3) = −0.85 rad. Only xRot is written, so
        // the arm keeps its 0.08 z tilt.
        armR.xRot = Mth.lerp(swing, Mth.cos(wp * 0.6F) * 0.5F * sp - 0.2F, -2.2F + swing * 0.4F);

        // Cape: lifts with walking speed, hangs with a slow ripple at rest.
        cape.xRot = 0.12F + sp * 0.5F + Mth.sin(t * 0.1F) * 0.04F;
    }
}
