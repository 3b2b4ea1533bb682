/*
 * Defines the shape and per-frame pose of a humanoid entity model. createBodyLayer builds a tree
 * of named parts made of boxes, each mapped to a region of a 256×256 texture. The constructor
 * looks up the baked parts by those same names and keeps them in fields. setupAnim then turns the
 * renderer's state (age in ticks, head yaw and pitch, attack progress) into rotations and offsets
 * each frame. The root has exactly three children, pelvis, thighL and thighR, and all other parts
 * hang from pelvis. The body is built at double size and halved in setupAnim.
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
 * KronaModel — armoured humanoid with mane, 256×256 texture, rendered at half scale.
 *
 * BONE HIERARCHY:
 *
 *   root
 *   └─ pelvis          (15.2×6×10 box, y=22)
 *      ├─ belt
 *      └─ torso        (18×24×10, pivot 0,-4,0)
 *         ├─ head      (18×20×17, pivot 0,-24,0)
 *         │  ├─ mane → strand0..strand4
 *         │  └─ cranium, brow, nose, cheekL, cheekR
 *         ├─ plates
 *         ├─ armL      (6.8×15×6.8, pivot 12.4,-21.6,0)
 *         │  ├─ padL → pad2L
 *         │  └─ forearmL (6.392×13×6.392, pivot 0,13,0)
 *         │     └─ handL (4.76×4.08×4.08, pivot 0,12.8,0)
 *         │        ├─ hand0aL → hand0bL  (pivot (-1.785, 3.91, -0.85))
 *         │        ├─ hand1aL → hand1bL  (pivot (-0.595, 3.91, -0.85))
 *         │        ├─ hand2aL → hand2bL  (pivot ( 0.595, 3.91, -0.85))
 *         │        ├─ hand3aL → hand3bL  (pivot ( 1.785, 3.91, -0.85))
 *         │        └─ handtL             (pivot ( 2.38,  1.53, -1.02), rot z=-0.5)
 *         └─ armR      (6.8×15×6.8, pivot -12.4,-21.6,0)
 *            ├─ padR → pad2R
 *            └─ forearmR → gauntR → fingers + thumb
 *   thighL → shinL → greaveL, thighR → shinR → greaveR  (root-level, y=22)
 */
public class KronaModel extends EntityModel<KronaRenderer.State> {

    // ── Main body ─────────────────────────────────────────────────────────────
    final ModelPart pelvis;
    /**
     * Torso pivot sits 4px above the pelvis pivot, at the top edge of the pelvis box (pelvis box
     * spans y -4..2).
     */
    final ModelPart torso;
    /**
     * Head pivot is at the torso top, 24px above the torso pivot, so head yaw and pitch turn it
     * about the neck.
     */
    final ModelPart head;
    /**
     * Upper arm and forearm are separate parts so that the forearm, pivoted at the upper-arm box
     * bottom, can bend on its own.
     */
    final ModelPart armL, forearmL;
    final ModelPart armR, forearmR;
    /**
     * Legs are root children, not pelvis children, so the idle bob that moves pelvis.y never lifts
     * or drops the legs.
     */
    final ModelPart thighL, shinL;
    final ModelPart thighR, shinR;

    // ── Mane and left shoulder pad ────────────────────────────────────────────
    final ModelPart mane;
    /**
     * The left shoulder pad hangs from armL, so it follows every arm rotation.
     */
    final ModelPart padL;

    // ── Head details, mane strands and upper left pad ─────────────────────────
    final ModelPart cranium, brow, nose, cheekL,
                    strand0, strand1, strand2, strand3, strand4;
    /**
     * The upper pad sits on padL, 2.8px above it, and inherits both padL's and armL's rotations.
     */
    final ModelPart pad2L;

    // ── Belt, chest plates, left greave ───────────────────────────────────────
    final ModelPart belt;
    /**
     * The three chest strips share one pivot just in front of the torso face (z -5.2 against a
     * face at -5) and start at y 0, 4.2 and 8.4. With each strip 2.8 tall, this leaves 1.4px gaps.
     */
    final ModelPart plates;
    /**
     * The greave is a shin child, so it swings with the leg chain.
     */
    final ModelPart greaveL;

    // ── R gauntlet (4 fingers + thumb) ────────────────────────────────────────
    final ModelPart gauntR;
    /**
     * Each right-hand finger is two segments: the "a" part pivots on gauntR, and the "b" part
     * pivots at the a part's tip and adds its own curl.
     */
    final ModelPart gaunt0aR, gaunt0bR;
    final ModelPart gaunt1aR, gaunt1bR;
    final ModelPart gaunt2aR, gaunt2bR;
    final ModelPart gaunt3aR, gaunt3bR;
    /**
     * The right thumb hangs directly from gauntR with no second segment.
     */
    final ModelPart gaunttR;

    // ── L hand (4 fingers + thumb) ────────────────────────────────────────────
    final ModelPart handL;
    /**
     * Same two-segment finger layout as the right hand, scaled down to fit the smaller handL
     * block.
     */
    final ModelPart hand0aL, hand0bL;
    final ModelPart hand1aL, hand1bL;
    final ModelPart hand2aL, hand2bL;
    final ModelPart hand3aL, hand3bL;
    /**
     * The left thumb hangs directly from handL, pivoted at its +x edge (x 2.38 = half of the 4.76
     * hand width).
     */
    final ModelPart handtL;

    // ── R arm children ────────────────────────────────────────────────────────
    final ModelPart padR;

    // ── Right cheek and upper right pad ───────────────────────────────────────
    final ModelPart cheekR;
    /**
     * Mirror of pad2L, on padR.
     */
    final ModelPart pad2R;

    // ── R greave ──────────────────────────────────────────────────────────────
    final ModelPart greaveR;

    /**
     * Pulls every named part out of the baked tree built from createBodyLayer. ModelPart.getChild
     * throws when a name is absent, so any rename in createBodyLayer must be repeated here, or
     * construction fails.
     */
    public KronaModel(ModelPart root) {
        // Translucent entity render type, so texture pixels with partial alpha blend instead of
        // being cut out.
        super(root, RenderTypes::entityTranslucent);

        // Each field below walks the full path from root; a part's path must follow its parent
        // chain in createBodyLayer exactly.
        pelvis       = root.getChild("pelvis");
        torso        = root.getChild("pelvis").getChild("torso");
        head         = root.getChild("pelvis").getChild("torso").getChild("head");
        armL         = root.getChild("pelvis").getChild("torso").getChild("armL");
        forearmL     = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        armR         = root.getChild("pelvis").getChild("torso").getChild("armR");
        forearmR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // Legs are fetched straight from root, matching their root-level placement in
        // createBodyLayer.
        thighL       = root.getChild("thighL");
        shinL        = root.getChild("thighL").getChild("shinL");
        thighR       = root.getChild("thighR");
        shinR        = root.getChild("thighR").getChild("shinR");

        // The mane and its five strands are reached through head, so they turn with head yaw and
        // pitch.
        mane         = root.getChild("pelvis").getChild("torso").getChild("head").getChild("mane");
        padL         = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("padL");

        // Head detail parts are fixed decoration; setupAnim never changes them, so they move only
        // with the head.
        cranium      = root.getChild("pelvis").getChild("torso").getChild("head").getChild("cranium");
        brow         = root.getChild("pelvis").getChild("torso").getChild("head").getChild("brow");
        nose         = root.getChild("pelvis").getChild("torso").getChild("head").getChild("nose");
        cheekL       = root.getChild("pelvis").getChild("torso").getChild("head").getChild("cheekL");
        strand0      = root.getChild("pelvis").getChild("torso").getChild("head").getChild("mane").getChild("strand0");
        strand1      = root.getChild("pelvis").getChild("torso").getChild("head").getChild("mane").getChild("strand1");
        strand2      = root.getChild("pelvis").getChild("torso").getChild("head").getChild("mane").getChild("strand2");
        strand3      = root.getChild("pelvis").getChild("torso").getChild("head").getChild("mane").getChild("strand3");
        strand4      = root.getChild("pelvis").getChild("torso").getChild("head").getChild("mane").getChild("strand4");

        // pad2L is two levels below armL (armL → padL → pad2L).
        pad2L        = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("padL").getChild("pad2L");

        // The belt is a pelvis child, not a torso child, so it rides the pelvis bob like the torso
        // does.
        belt         = root.getChild("pelvis").getChild("belt");
        plates       = root.getChild("pelvis").getChild("torso").getChild("plates");

        // Greave path runs through the shin, three levels under root.
        greaveL      = root.getChild("thighL").getChild("shinL").getChild("greaveL");

        // Right-hand parts live under forearmR, so the attack lerp on armR and forearmR carries
        // the whole gauntlet.
        gauntR       = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR");
        gaunt0aR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt0aR");
        gaunt0bR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt0aR").getChild("gaunt0bR");
        gaunt1aR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt1aR");
        gaunt1bR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt1aR").getChild("gaunt1bR");
        gaunt2aR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt2aR");
        gaunt2bR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt2aR").getChild("gaunt2bR");
        gaunt3aR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt3aR");
        gaunt3bR     = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunt3aR").getChild("gaunt3bR");
        gaunttR      = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gauntR").getChild("gaunttR");

        // Left-hand parts live under forearmL; the left forearm is never posed in setupAnim, so
        // the hand follows only armL.
        handL        = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
        hand0aL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
        hand0bL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
        hand1aL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
        hand1bL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
        hand2aL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
        hand2bL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
        hand3aL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
        hand3bL      = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
        handtL       = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");

        // padR is looked up after the hand parts, but the lookup order does not matter because
        // every path starts again at root.
        padR         = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("padR");
        cheekR       = root.getChild("pelvis").getChild("torso").getChild("head").getChild("cheekR");
        pad2R        = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("padR").getChild("pad2R");

        // Right greave path mirrors greaveL's.
        greaveR      = root.getChild("thighR").getChild("shinR").getChild("greaveR");
    }


    // ─────────────────────────────────────────────────────────────────────────
    // Mesh definition
    // ─────────────────────────────────────────────────────────────────────────
    public static LayerDefinition createBodyLayer() {
        // Builds the mesh top-down. Each addOrReplaceChild returns the new child, which later
        // parts use as their parent. A repeated name under the same parent replaces the earlier
        // part.
        MeshDefinition mesh = new MeshDefinition();
        // Parts added to r become root children; only pelvis and the two thighs are.
        PartDefinition r    = mesh.getRoot();

        // ── pelvis ────────────────────────────────────────────────────────────
        PartDefinition pelvis = r.addOrReplaceChild("pelvis",
            CubeListBuilder.create()
                .texOffs(58,108).addBox(-7.6f,-4f,-5f,15.2f,6f,10f),
            PartPose.offsetAndRotation(0f,22f,0f,0f,0f,0f));

        // ── torso — pivot at the top of the pelvis ────────────────────────────
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
            CubeListBuilder.create()
                .texOffs(72,0).addBox(-9f,-24f,-5f,18f,24f,10f)
                .texOffs(86,86).addBox(-9.6f,-24.4f,-5.6f,19.2f,6f,11.2f)  // collar
                .texOffs(140,126).addBox(-7f,-18f,-5.8f,14f,10f,0.8f)       // chest plate
                .texOffs(228,142).addBox(-1.6f,-16f,-6.2f,3.2f,3.2f,0.8f),  // chest rune
            PartPose.offsetAndRotation(0f,-4f,0f,0f,0f,0f));

        // ── head — pivot at the top of the torso
        PartDefinition head = torso.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(0,0).addBox(-9f,-20f,-8.5f,18f,20f,17f)
                .texOffs(172,0).addBox(-9.2f,-20.8f,-2f,18.4f,12f,11.2f) // visor backing
                .texOffs(88,126).addBox(-8.4f,-21.2f,-8.8f,16.8f,4f,8f)  // visor
                .texOffs(204,142).addBox(-5.6f,-12f,-8.7f,4f,2f,0.8f)    // L eye lens
                .texOffs(216,142).addBox(1.6f,-12f,-8.7f,4f,2f,0.8f),    // R eye lens
            PartPose.offsetAndRotation(0f,-24f,0f,-0f,0f,0f));

        // ── armL — pivot at x=12.4, outside the torso cube ───────────────────
        PartDefinition armL = torso.addOrReplaceChild("armL",
            CubeListBuilder.create()
                .texOffs(64,40).addBox(-3.4f,-2f,-3.4f,6.8f,15f,6.8f),
            PartPose.offsetAndRotation(12.4f,-21.6f,0f,0f,0f,-0.08f));

        // ── forearmL — 13px below armL pivot ─────────────────────────────────
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create()
                .texOffs(30,86).addBox(-3.196f,0f,-3.196f,6.392f,13f,6.392f),
            PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));

        // ── armR ─────────────────────────────────────────────────────────────
        PartDefinition armR = torso.addOrReplaceChild("armR",
            CubeListBuilder.create()
                .texOffs(94,40).addBox(-3.4f,-2f,-3.4f,6.8f,15f,6.8f),
            PartPose.offsetAndRotation(-12.4f,-21.6f,0f,0f,0f,0.08f));

        // forearmR — 13px below armR pivot
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create()
                .texOffs(58,86).addBox(-3.196f,0f,-3.196f,6.392f,13f,6.392f)
                .texOffs(176,64).addBox(-4.4f,4f,-4.4f,8.8f,10f,8.8f)     // forearm guard
                .texOffs(96,150).addBox(-4.6f,5.2f,-4.7f,1f,1f,0.8f)       // rune dots ×6
                .texOffs(102,150).addBox(-4.6f,6.6f,-4.7f,1f,1f,0.8f)
                .texOffs(108,150).addBox(-4.6f,8f,-4.7f,1f,1f,0.8f)
                .texOffs(114,150).addBox(-4.6f,9.4f,-4.7f,1f,1f,0.8f)
                .texOffs(120,150).addBox(-4.6f,10.8f,-4.7f,1f,1f,0.8f)
                .texOffs(126,150).addBox(-4.6f,12.2f,-4.7f,1f,1f,0.8f),
            PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));

        // ── Legs — root-level, not parented to the pelvis ─────────────────────
        // pivot Y=22: the pelvis group offset, legs swing from hip level
        PartDefinition thighL = r.addOrReplaceChild("thighL",
            CubeListBuilder.create()
                .texOffs(0,40).addBox(-3.6f,0f,-3.6f,7.2f,13f,7.2f),
            PartPose.offsetAndRotation(3.8f,22f,0f,0f,0f,0f));

        // Shin pivot 13px below the thigh pivot, which is exactly the thigh box length, so the
        // shin starts at the thigh bottom. Thigh 22 + 13 + shin 13 puts the feet at y 48 before
        // scaling.
        PartDefinition shinL = thighL.addOrReplaceChild("shinL",
            CubeListBuilder.create()
                .texOffs(214,64).addBox(-3.456f,0f,-3.456f,6.912f,13f,6.912f),
            PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));

        // Thighs sit at x ±3.8 with a half-width of 3.6, so each spans 0.2..7.4 from center. That
        // leaves a 0.4px gap between the legs and stays inside the 7.6 pelvis half-width.
        PartDefinition thighR = r.addOrReplaceChild("thighR",
            CubeListBuilder.create()
                .texOffs(32,40).addBox(-3.6f,0f,-3.6f,7.2f,13f,7.2f),
            PartPose.offsetAndRotation(-3.8f,22f,0f,0f,0f,0f));

        // Same 13px thigh-to-shin offset as the left leg, keeping both feet at y 48.
        PartDefinition shinR = thighR.addOrReplaceChild("shinR",
            CubeListBuilder.create()
                .texOffs(0,86).addBox(-3.456f,0f,-3.456f,6.912f,13f,6.912f),
            PartPose.offsetAndRotation(0f,13f,0f,0f,0f,0f));

        // ── mane — pivot head Y=-8, z=8, tilt rx=0.15 ────────────────────────
        PartDefinition mane = head.addOrReplaceChild("mane",
            CubeListBuilder.create()
                .texOffs(130,0).addBox(-8.4f,0f,0f,16.8f,22f,2.8f),
            PartPose.offsetAndRotation(0f,-8f,8f,0.15f,0f,0f));

        // ── padL — 2px above the armL pivot ──────────────────────────────────
        PartDefinition padL = armL.addOrReplaceChild("padL",
            CubeListBuilder.create()
                .texOffs(112,108).addBox(-4.4f,-3.2f,-4.8f,8.8f,6f,9.6f),
            PartPose.offsetAndRotation(0f,-2f,0f,0f,0f,0f));

        // ── head children ─────────────────────────────────────────────────────
        head.addOrReplaceChild("cranium",
            CubeListBuilder.create()
                .texOffs(150,86).addBox(-7.006346f,-4.8f,-6.5591326f,14.012692f,2.1333334f,13.118265f) // top
                .texOffs(124,40).addBox(-9.4f,-2.6666667f,-8.8f,18.8f,2.1333334f,17.6f)                  // middle outer shell
                .texOffs(0,108).addBox(-7.006346f,-0.53333336f,-6.5591326f,14.012692f,2.1333334f,13.118265f), // bottom
            PartPose.offsetAndRotation(0f,-20f,0.8f,0f,0f,0f));

        // Brow pivot at z -8.6 sits just in front of the head face (box front at -8.5), tilted
        // 0.12 rad to angle the ridge.
        head.addOrReplaceChild("brow",
            CubeListBuilder.create()
                .texOffs(72,142).addBox(-7.6f,-1f,-0.8f,15.2f,2f,1.6f),
            PartPose.offsetAndRotation(0f,-13.2f,-8.6f,0.12f,0f,0f));

        // Nose box runs z -2..0 from a pivot at -8.8, so it spans -10.8..-8.8 and juts out of the
        // face.
        head.addOrReplaceChild("nose",
            CubeListBuilder.create()
                .texOffs(0,142).addBox(-1.2f,-0.8f,-2f,2.4f,4f,2f),
            PartPose.offsetAndRotation(0f,-9.8f,-8.8f,0f,0f,0f));

        // The cheekL box grows from its pivot toward +x. cheekR uses a box from -2 to 0 at x -6,
        // which mirrors it across the center.
        head.addOrReplaceChild("cheekL",
            CubeListBuilder.create()
                .texOffs(12,142).addBox(0f,0f,0f,2f,2.4f,2.8f),
            PartPose.offsetAndRotation(6f,-7.6f,-8f,0f,0f,0f));

        // ── strands — hang from mane ──────────────────────────────────────────
        mane.addOrReplaceChild("strand0",
            CubeListBuilder.create().texOffs(0,64).addBox(-1.6f,-0.6f,0f,3.2f,1.2f,16.94179f),
            PartPose.offsetAndRotation(0f,4f,3f,-1.42f,-0.7f,0f));
        // All five strands share the pivot (0,4,3) and the pitch -1.42. Only the yaw differs:
        // -0.7, -0.35, 0, 0.35, 0.7, which fans them out symmetrically.
        mane.addOrReplaceChild("strand1",
            CubeListBuilder.create().texOffs(44,64).addBox(-1.6f,-0.6f,0f,3.2f,1.2f,17.727177f),
            PartPose.offsetAndRotation(0f,4f,3f,-1.42f,-0.35f,0f));
        // The center strand is the longest, at 18px. The pairs at ±0.35 and ±0.7 yaw are shorter
        // and mirror each other.
        mane.addOrReplaceChild("strand2",
            CubeListBuilder.create().texOffs(200,40).addBox(-1.6f,-0.6f,0f,3.2f,1.2f,18f),
            PartPose.offsetAndRotation(0f,4f,3f,-1.42f,0f,0f));
        // Mirror of strand1, with the same length and the yaw sign flipped.
        mane.addOrReplaceChild("strand3",
            CubeListBuilder.create().texOffs(88,64).addBox(-1.6f,-0.6f,0f,3.2f,1.2f,17.727177f),
            PartPose.offsetAndRotation(0f,4f,3f,-1.42f,0.35f,0f));
        // Mirror of strand0, with the same length and the yaw sign flipped.
        mane.addOrReplaceChild("strand4",
            CubeListBuilder.create().texOffs(132,64).addBox(-1.6f,-0.6f,0f,3.2f,1.2f,16.94179f),
            PartPose.offsetAndRotation(0f,4f,3f,-1.42f,0.7f,0f));

        // ── pad2L ─────────────────────────────────────────────────────────────
        padL.addOrReplaceChild("pad2L",
            CubeListBuilder.create()
                .texOffs(0,126).addBox(-5.2f,-2f,-5.2f,10.4f,2.8f,10.4f),
            PartPose.offsetAndRotation(0f,-2.8f,0f,0f,0f,-0.2f));

        // ── belt — pelvis child ──────────────────────────────────────────────
        pelvis.addOrReplaceChild("belt",
            CubeListBuilder.create()
                .texOffs(192,108).addBox(-8f,0f,-5.4f,16f,2.8f,10.8f)
                .texOffs(24,142).addBox(-2f,-0.4f,-5.8f,4f,3.6f,0.8f),
            PartPose.offsetAndRotation(0f,-4.4f,0f,0f,0f,0f));

        // ── plates — torso children ──────────────────────────────────────────
        torso.addOrReplaceChild("plates",
            CubeListBuilder.create()
                .texOffs(108,142).addBox(-6.8f,0f,-0.6f,13.6f,2.8f,0.8f)
                .texOffs(140,142).addBox(-6.8f,4.2f,-0.6f,13.6f,2.8f,0.8f)
                .texOffs(172,142).addBox(-6.8f,8.4f,-0.6f,13.6f,2.8f,0.8f),
            PartPose.offsetAndRotation(0f,-20f,-5.2f,0f,0f,0f));

        // ── L greave — on shinL ──────────────────────────────────────────────
        shinL.addOrReplaceChild("greaveL",
            CubeListBuilder.create()
                .texOffs(216,126).addBox(-3.4f,0f,-0.6f,6.8f,8.4f,1.2f),
            PartPose.offsetAndRotation(0f,2f,-3.8f,0f,0f,0f));

        // ── R arm parts (child of forearmR = right wrist/hand) ───────────────

        // gaunt core block
        PartDefinition gauntR = forearmR.addOrReplaceChild("gauntR",
            CubeListBuilder.create().texOffs(172,126).addBox(-2.8f,0f,-2.4f,5.6f,4.8f,4.8f),
            PartPose.offsetAndRotation(0f,13.2f,0f,0f,0f,0f));

        // gaunt0a/b — far left finger, rx=0.7
        PartDefinition gaunt0aR = gauntR.addOrReplaceChild("gaunt0aR",
            CubeListBuilder.create().texOffs(238,142).addBox(-0.64f,0f,-0.64f,1.28f,2.55f,1.28f),
            PartPose.offsetAndRotation(-2.1f,4.6f,-1f,0.7f,0f,0f));
        // The second segment pivots at 2.55, the length of gaunt0aR, so it starts at that
        // segment's tip. Its 0.56 rad pitch adds to the parent's 0.7 to curl the finger.
        gaunt0aR.addOrReplaceChild("gaunt0bR",
            CubeListBuilder.create().texOffs(246,142).addBox(-0.56f,0f,-0.56f,1.12f,2.04f,1.12f),
            PartPose.offsetAndRotation(0f,2.55f,0f,0.56f,0f,0f));

        // Finger pivots at x -2.1, -0.7, 0.7 and 2.1 split the 5.6-wide gauntlet into four 1.4
        // slots, each finger centred in its slot. The two inner fingers are longer (2.85 against
        // 2.55).
        PartDefinition gaunt1aR = gauntR.addOrReplaceChild("gaunt1aR",
            CubeListBuilder.create().texOffs(48,142).addBox(-0.64f,0f,-0.64f,1.28f,2.85f,1.28f),
            PartPose.offsetAndRotation(-0.7f,4.6f,-1f,0.7f,0f,0f));
        // Pivot 2.85 matches gaunt1aR's length, so the tip segment joins end to end.
        gaunt1aR.addOrReplaceChild("gaunt1bR",
            CubeListBuilder.create().texOffs(0,150).addBox(-0.56f,0f,-0.56f,1.12f,2.28f,1.12f),
            PartPose.offsetAndRotation(0f,2.85f,0f,0.56f,0f,0f));

        // Mirror of gaunt1aR across x; same lengths and pitch.
        PartDefinition gaunt2aR = gauntR.addOrReplaceChild("gaunt2aR",
            CubeListBuilder.create().texOffs(56,142).addBox(-0.64f,0f,-0.64f,1.28f,2.85f,1.28f),
            PartPose.offsetAndRotation(0.7f,4.6f,-1f,0.7f,0f,0f));
        // Pivot 2.85 matches gaunt2aR's length.
        gaunt2aR.addOrReplaceChild("gaunt2bR",
            CubeListBuilder.create().texOffs(8,150).addBox(-0.56f,0f,-0.56f,1.12f,2.28f,1.12f),
            PartPose.offsetAndRotation(0f,2.85f,0f,0.56f,0f,0f));

        // Mirror of gaunt0aR across x; same shorter outer-finger lengths.
        PartDefinition gaunt3aR = gauntR.addOrReplaceChild("gaunt3aR",
            CubeListBuilder.create().texOffs(16,150).addBox(-0.64f,0f,-0.64f,1.28f,2.55f,1.28f),
            PartPose.offsetAndRotation(2.1f,4.6f,-1f,0.7f,0f,0f));
        // Pivot 2.55 matches gaunt3aR's length.
        gaunt3aR.addOrReplaceChild("gaunt3bR",
            CubeListBuilder.create().texOffs(24,150).addBox(-0.56f,0f,-0.56f,1.12f,2.04f,1.12f),
            PartPose.offsetAndRotation(0f,2.55f,0f,0.56f,0f,0f));

        // gaunttR: thumb, rx=0.35, rz=-0.5
        gauntR.addOrReplaceChild("gaunttR",
            CubeListBuilder.create().texOffs(64,142).addBox(-0.64f,0f,-0.64f,1.28f,2.8f,1.28f),
            PartPose.offsetAndRotation(2.8f,1.8f,-1.2f,0.35f,0f,-0.5f));

        // ── L hand — 4 fingers + thumb ───────────────────────────────────────
        PartDefinition handL = forearmL.addOrReplaceChild("handL",
            CubeListBuilder.create().texOffs(196,126).addBox(-2.38f,0f,-2.04f,4.76f,4.08f,4.08f),
            PartPose.offsetAndRotation(0f,12.8f,0f,0f,0f,0f));

        // hand0a/b — far left finger
        PartDefinition hand0aL = handL.addOrReplaceChild("hand0aL",
            CubeListBuilder.create().texOffs(32,150).addBox(-0.544f,0f,-0.544f,1.088f,2.1675f,1.088f),
            PartPose.offsetAndRotation(-1.785f,3.91f,-0.85f,0.4f,0f,0f));
        // The tip pivots at 2.1675, the length of hand0aL. The bends are 0.4 and 0.32 rad, softer
        // than the gauntlet's 0.7 and 0.56.
        hand0aL.addOrReplaceChild("hand0bL",
            CubeListBuilder.create().texOffs(72,150).addBox(-0.476f,0f,-0.476f,0.952f,1.734f,0.952f),
            PartPose.offsetAndRotation(0f,2.1675f,0f,0.32f,0f,0f));

        // hand1a/b — inner-left finger
        PartDefinition hand1aL = handL.addOrReplaceChild("hand1aL",
            CubeListBuilder.create().texOffs(40,150).addBox(-0.544f,0f,-0.544f,1.088f,2.4225f,1.088f),
            PartPose.offsetAndRotation(-0.595f,3.91f,-0.85f,0.4f,0f,0f));
        // Left-hand x pivots -1.785, -0.595, 0.595 and 1.785 split the 4.76 width into four 1.19
        // slots. For example, slot 1 is at -2.38 + 1.19 × 1.5 = -0.595.
        hand1aL.addOrReplaceChild("hand1bL",
            CubeListBuilder.create().texOffs(78,150).addBox(-0.476f,0f,-0.476f,0.952f,1.938f,0.952f),
            PartPose.offsetAndRotation(0f,2.4225f,0f,0.32f,0f,0f));

        // hand2a/b — inner-right finger
        PartDefinition hand2aL = handL.addOrReplaceChild("hand2aL",
            CubeListBuilder.create().texOffs(48,150).addBox(-0.544f,0f,-0.544f,1.088f,2.4225f,1.088f),
            PartPose.offsetAndRotation(0.595f,3.91f,-0.85f,0.4f,0f,0f));
        // Pivot 2.4225 matches hand2aL's length, so the tip joins end to end.
        hand2aL.addOrReplaceChild("hand2bL",
            CubeListBuilder.create().texOffs(84,150).addBox(-0.476f,0f,-0.476f,0.952f,1.938f,0.952f),
            PartPose.offsetAndRotation(0f,2.4225f,0f,0.32f,0f,0f));

        // hand3a/b — right finger
        PartDefinition hand3aL = handL.addOrReplaceChild("hand3aL",
            CubeListBuilder.create().texOffs(56,150).addBox(-0.544f,0f,-0.544f,1.088f,2.1675f,1.088f),
            PartPose.offsetAndRotation(1.785f,3.91f,-0.85f,0.4f,0f,0f));
        // Pivot 2.1675 matches hand3aL's length; the outer fingers are shorter than the inner
        // pair, as on the gauntlet.
        hand3aL.addOrReplaceChild("hand3bL",
            CubeListBuilder.create().texOffs(90,150).addBox(-0.476f,0f,-0.476f,0.952f,1.734f,0.952f),
            PartPose.offsetAndRotation(0f,2.1675f,0f,0.32f,0f,0f));

        // handtL — thumb, rx=0.2, rz=-0.5
        handL.addOrReplaceChild("handtL",
            CubeListBuilder.create().texOffs(64,150).addBox(-0.544f,0f,-0.544f,1.088f,2.38f,1.088f),
            PartPose.offsetAndRotation(2.38f,1.53f,-1.02f,0.2f,0f,-0.5f));

        // ── padR — armR children ──────────────────────────────────────────────
        PartDefinition padR = armR.addOrReplaceChild("padR",
            CubeListBuilder.create()
                .texOffs(152,108).addBox(-4.4f,-3.2f,-4.8f,8.8f,6f,9.6f),
            PartPose.offsetAndRotation(0f,-2f,0f,0f,0f,0f));

        // ── cheekR ───────────────────────────────────────────────────────────
        head.addOrReplaceChild("cheekR",
            CubeListBuilder.create()
                .texOffs(36,142).addBox(-2f,0f,0f,2f,2.4f,2.8f),
            PartPose.offsetAndRotation(-6f,-7.6f,-8f,0f,0f,0f));

        // ── pad2R ─────────────────────────────────────────────────────────────
        padR.addOrReplaceChild("pad2R",
            CubeListBuilder.create()
                .texOffs(44,126).addBox(-5.2f,-2f,-5.2f,10.4f,2.8f,10.4f),
            PartPose.offsetAndRotation(0f,-2.8f,0f,0f,0f,0.2f));

        // ── R leg greave ──────────────────────────────────────────────────────
        shinR.addOrReplaceChild("greaveR",
            CubeListBuilder.create()
                .texOffs(234,126).addBox(-3.4f,0f,-0.6f,6.8f,8.4f,1.2f),
            PartPose.offsetAndRotation(0f,2f,-3.8f,0f,0f,0f));

        // Texture size 256×256; every texOffs above plus its box's unwrapped size must fall inside
        // this area, or the faces sample outside the image.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /**
     * Runs every frame before rendering. The base call resets all parts to their baked poses. Each
     * value below is therefore set fresh from the state, not accumulated across frames.
     */
    @Override
    public void setupAnim(KronaRenderer.State s) {
        // Must come first: the reset is what keeps the += on pelvis.y relative to its baked 22
        // instead of drifting every frame.
        super.setupAnim(s);

        // Render the whole model at half size
        root().zScale = 0.5f;
        // Scaling the root about the origin halves every child. The feet at y 48 land at 24, and
        // the ±1.6 bob becomes ±0.8 on screen.
        root().yScale = 0.5f;
        root().xScale = 0.5f;

        // All idle waves use this age: the pelvis period is 2π/0.08 ≈ 78.5 ticks, and the mane and
        // arms use 2π/0.06 ≈ 104.7.
        float t  = s.ageInTicks;

        // ── Idle bob: pelvis breathes up and down (±1.6 model px) ──
        pelvis.y += Mth.sin(t * 0.08f) * 0.8f * 2f;

        // ── Leg idle poses: slight opposite sway ─
        thighL.xRot = 0.15f + Mth.sin(t * 0.05f) * 0.06f;
        // Same frequency as thighL with the sine negated, so when sin = 1 the left thigh is at
        // 0.21 and the right at -0.01. At sin = -1 they are at 0.09 and 0.11.
        thighR.xRot = 0.05f - Mth.sin(t * 0.05f) * 0.06f;

        // ── Head: yaw clamped to ±50°, pitch scaled by 0.7 ───────────────────
        head.yRot = Mth.clamp(s.yRot, -50f, 50f) * (float)(Math.PI / 180.0);
        // Yaw is clamped in degrees before converting, so a yaw of 70° becomes 50° ≈ 0.873 rad.
        // Pitch has no clamp, only the 0.7 factor, so 30° gives 0.524 × 0.7 ≈ 0.367 rad.
        head.xRot = s.xRot * (float)(Math.PI / 180.0) * 0.7f;

        // ── Mane idle sway ────────────────────────────────────────────────────
        mane.xRot = 0.15f + Mth.sin(t * 0.06f) * 0.08f;

        // ── L arm idle ────────────────────────────────────────────────────────
        armL.xRot = Mth.sin(t * 0.06f) * 0.08f;
        // Fixed outward splay that replaces the baked -0.08 tilt every frame; only xRot moves on
        // this arm.
        armL.zRot = -0.25f;

        // ── R arm: idle swing + attack ────────────────────────────────────────
        float idleSwing = -0.2f + Mth.sin(t * 0.06f + 1f) * 0.08f;
        // Mth.lerp(delta, start, end) gives start + delta × (end − start). With sin = 0 (idle
        // -0.2): attack 0 keeps -0.2, attack 0.5 gives -0.875, and attack 1 reaches -1.55 rad.
        // Lerp does not clamp, so attack outside 0..1 extrapolates past those ends.
        armR.xRot  = Mth.lerp(s.attack, idleSwing, -1.55f);
        // Constant outward tilt that replaces the baked 0.08; its sign is the opposite of armL's
        // -0.25, so the arms splay symmetrically.
        armR.zRot  = 0.15f;
        // The elbow straightens as the attack rises: -0.3 at attack 0, -0.15 at 0.5 and 0 at 1, so
        // the arm is fully extended at the peak.
        forearmR.xRot = Mth.lerp(s.attack, -0.3f, 0f);
    }
}
