/*
 * Defines and animates a four-legged lizard mesh for CreatureRenderer states. createBodyLayer
 * builds a named part tree on a 128×64 texture: a segmented body carries the head (with eyes,
 * snout and two fans of four frills), four back plates, a five-link tail chain and four legs, each
 * with a shin and foot under it. The constructor looks up each part of that baked tree by the same
 * names and parent path, so renaming or re-parenting a part in createBodyLayer means changing both
 * places. Each frame, setupAnim draws the whole tree at half size and adds yaw driven by walking
 * to the legs and tail, a sine flutter on one frill, and a head turn toward the look direction.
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
 * OanSkinkModel — Oan Skink mesh with head frills, back ridge, segmented tail and four legs.
 */
public class OanSkinkModel extends EntityModel<CreatureRenderer.State> {

    // ─── Core parts ───────────────────────────────────────
    final ModelPart body, head;
    // ─── Frills (head protrusions) ────────────────────────
    final ModelPart frill0L, frill1L, frill2L, frill3L;
    /**
     * The right-hand frills mirror the left set: their pivot is at x -2.0 instead of 2.0 and each
     * yaw is negated, e.g. frill0L turns by -1.1 rad while frill0R turns by 1.1.
     */
    final ModelPart frill0R, frill1R, frill2R, frill3R;
    // ─── Ridge back plates ────────────────────────────────
    final ModelPart ridge0, ridge1, ridge2, ridge3;
    // ─── Tail ─────────────────────────────────────────────
    final ModelPart tail0, tail1, tail2, tail3, tail4;
    // ─── Legs ─────────────────────────────────────────────
    final ModelPart legFL, shinFL;
    /**
     * Each shin is a child of its leg, so any rotation added to a leg also carries its shin and
     * foot.
     */
    final ModelPart legBL, shinBL;
    final ModelPart legFR, shinFR;
    final ModelPart legBR, shinBR;

    /**
     * Resolves each part from the baked root by walking the same parent chain createBodyLayer
     * used; a name or parent that does not match there makes getChild fail when the model is
     * built.
     */
    public OanSkinkModel(ModelPart root) {
        // Parts render with the translucent entity render type, so alpha in the texture shows
        // through.
        super(root, RenderTypes::entityTranslucent);
        body        = root.getChild("body");
        // The head hangs off body, so it has to be fetched through body, and body's pose moves it.
        head        = root.getChild("body").getChild("head");
        frill0L     = root.getChild("body").getChild("head").getChild("frill0L");
        frill1L     = root.getChild("body").getChild("head").getChild("frill1L");
        frill2L     = root.getChild("body").getChild("head").getChild("frill2L");
        frill3L     = root.getChild("body").getChild("head").getChild("frill3L");
        ridge0      = root.getChild("body").getChild("ridge0");
        ridge1      = root.getChild("body").getChild("ridge1");
        ridge2      = root.getChild("body").getChild("ridge2");
        ridge3      = root.getChild("body").getChild("ridge3");
        tail0       = root.getChild("body").getChild("tail0");
        // Each tail link is nested in the one before, so every lookup walks the whole chain; tail4
        // sits five levels below body.
        tail1       = root.getChild("body").getChild("tail0").getChild("tail1");
        tail2       = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3       = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tail4       = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4");
        legFL       = root.getChild("body").getChild("legFL");
        // Shins are reached only through their leg part, matching where createBodyLayer attached
        // them.
        shinFL      = root.getChild("body").getChild("legFL").getChild("shinFL");
        legBL       = root.getChild("body").getChild("legBL");
        shinBL      = root.getChild("body").getChild("legBL").getChild("shinBL");
        // Parts are found by name, so the order of these assignments has no effect on the result.
        frill0R     = root.getChild("body").getChild("head").getChild("frill0R");
        frill1R     = root.getChild("body").getChild("head").getChild("frill1R");
        frill2R     = root.getChild("body").getChild("head").getChild("frill2R");
        frill3R     = root.getChild("body").getChild("head").getChild("frill3R");
        legFR       = root.getChild("body").getChild("legFR");
        shinFR      = root.getChild("body").getChild("legFR").getChild("shinFR");
        legBR       = root.getChild("body").getChild("legBR");
        shinBR      = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    /**
     * Builds the mesh in model pixels with y growing downward; each child's offset and rotation
     * are measured from its parent's pivot, in the parent's rotated frame.
     */
    public static LayerDefinition createBodyLayer() {
        // The five torso boxes are each 4.32 deep and sit end to end, from z -10.8 to 6.48 + 4.32
        // = 10.8, with widths 6, 9.17, 10, 9.17 and 6 tapering toward both ends; the three belly
        // boxes likewise cover z -8.8 to 8.8.
        MeshDefinition mesh = new MeshDefinition();
        // Body is offset 42 down from the root; once setupAnim halves the root, that pivot lands
        // 21 units down.
        PartDefinition root = mesh.getRoot();

        // BODY — oval torso built from five segments along Z
        PartDefinition bodyDef = root.addOrReplaceChild("body",
            CubeListBuilder.create()
                .texOffs(52, 14).addBox(-3.0f,    -2.04f,  -10.8f,   6f,  4.08f, 4.32f)
                .texOffs(32,  0).addBox(-4.582576f, -3.1161516f, -6.48f, 9.165152f, 6.232303f, 4.32f)
                .texOffs( 0,  0).addBox(-5.0f,    -3.4f,   -2.16f,  10f,  6.8f,  4.32f)
                .texOffs(62,  0).addBox(-4.582576f, -3.1161516f, 2.16f, 9.165152f, 6.232303f, 4.32f)
                .texOffs(76, 14).addBox(-3.0f,    -2.04f,   6.48f,   6f,  4.08f, 4.32f)
                // belly, front
                .texOffs( 0, 14).addBox(-2.9814239f, 0.25835922f, -8.8f, 5.9628477f, 2.6832817f, 5.866667f)
                // belly, middle
                .texOffs(92,  0).addBox(-4.0f,    -0.2f,   -2.9333334f, 8f,  3.6f, 5.866667f)
                // belly, rear
                .texOffs(26, 14).addBox(-2.9814239f, 0.25835922f, 2.9333334f, 5.9628477f, 2.6832817f, 5.866667f),
            PartPose.offsetAndRotation(0f, 42f, 0f, 0f, 0f, 0f));

        // HEAD — segmented, wider than tall
      PartDefinition headDef = bodyDef.addOrReplaceChild("head",
        CubeListBuilder.create()
          .texOffs(24, 46).addBox(-2.3811762f, -1.7197384f, -8.8f, 4.7623525f, 3.4394767f, 2.4f)
          .texOffs(100,14).addBox(-3.485685f,  -2.5174391f, -6.4f, 6.97137f,  5.0348783f, 2.4f)
          .texOffs( 0,26).addBox(-3.485685f,  -2.5174391f, -4.0f, 6.97137f,  5.0348783f, 2.4f)
          .texOffs(42,46).addBox(-2.3811762f, -1.7197384f, -1.6f, 4.7623525f, 3.4394767f, 2.4f)
          // SNOUT
          .texOffs(60,46).addBox(-2.4f,       0.4f,    -9.2f,  4.8f,     1.8f,     2.8f)
          // EYES
          .texOffs(72,56).addBox(-3.8f,       -1.8f,   -4.4f,   0.8f,     1.4f,     1.8f)
          .texOffs(80,56).addBox( 3.0f,       -1.8f,   -4.4f,   0.8f,     1.4f,     1.8f),
        PartPose.offsetAndRotation(0f, -0.8f, -10f, 0f, 0f, 0f));

        // FRILLS — left side fan
        headDef.addOrReplaceChild("frill0L",
            CubeListBuilder.create().texOffs(22,26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
            PartPose.offsetAndRotation(2.0f, -0.4f, -1.2f, 0f, -1.1f, 0f));
        // All four left frills share the pivot (2.0, -0.4, -1.2) on the head and extend along +z
        // from it; only their yaws differ (-1.1, -0.367, 0.367 and 1.1 rad), so they spread in a
        // fan symmetric about the head's length, with the two inner frills longer at 6.69 against
        // 5.87.
        headDef.addOrReplaceChild("frill1L",
            CubeListBuilder.create().texOffs(42,26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
            PartPose.offsetAndRotation(2.0f, -0.4f, -1.2f, 0f, -0.36666667f, 0f));
        headDef.addOrReplaceChild("frill2L",
            CubeListBuilder.create().texOffs(62,26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
            PartPose.offsetAndRotation(2.0f, -0.4f, -1.2f, 0f,  0.36666667f, 0f));
        headDef.addOrReplaceChild("frill3L",
            CubeListBuilder.create().texOffs(82,26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
            PartPose.offsetAndRotation(2.0f, -0.4f, -1.2f, 0f,  1.1f, 0f));

        // RIDGE BACK PLATES (4 plates on dorsal spine)
        bodyDef.addOrReplaceChild("ridge0",
            CubeListBuilder.create().texOffs(88,56).addBox(-0.6f, -2.0f, -0.8f, 1.2f, 2.4f, 1.6f),
            PartPose.offsetAndRotation(0f, -3.2f, -6.8f, 0.3f, 0f, 0f));
        // Plates are spaced 4.4 apart along z (-6.8, -2.4, 2.0, 6.4) at y -3.2, close to the top
        // of the torso, whose middle box reaches y -3.4, and each is tipped forward by 0.3 rad of
        // pitch.
        bodyDef.addOrReplaceChild("ridge1",
            CubeListBuilder.create().texOffs(96,56).addBox(-0.6f, -2.0f, -0.8f, 1.2f, 2.4f, 1.6f),
            PartPose.offsetAndRotation(0f, -3.2f, -2.4f, 0.3f, 0f, 0f));
        bodyDef.addOrReplaceChild("ridge2",
            CubeListBuilder.create().texOffs(104,56).addBox(-0.6f, -2.0f, -0.8f, 1.2f, 2.4f, 1.6f),
            PartPose.offsetAndRotation(0f, -3.2f, 2.0f, 0.3f, 0f, 0f));
        bodyDef.addOrReplaceChild("ridge3",
            CubeListBuilder.create().texOffs(112,56).addBox(-0.6f, -2.0f, -0.8f, 1.2f, 2.4f, 1.6f),
            PartPose.offsetAndRotation(0f, -3.2f, 6.4f, 0.3f, 0f, 0f));

        // TAIL — 5-segment chain
        PartDefinition tail0Def = bodyDef.addOrReplaceChild("tail0",
            CubeListBuilder.create().texOffs(60,36).addBox(-1.8f, 0f, -1.8f, 3.6f, 4.3f, 3.6f),
            PartPose.offsetAndRotation(0f, -0.4f, 10f, 1.5708f, 0f, 0f));
        // tail0's pitch of 1.5708 (about π/2) turns its downward +y length to point backward along
        // +z from the body's rear at z 10, and every later link inherits that turn.
        PartDefinition tail1Def = tail0Def.addOrReplaceChild("tail1",
            CubeListBuilder.create().texOffs(78,36).addBox(-1.45f, 0f, -1.45f, 2.9f, 4.3f, 2.9f),
            PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));
        // Each link is offset 4 along its parent's length while its box is 4.3 long, so neighbours
        // overlap by 0.3; the 0.04 pitch and 0.12 yaw per link compound down the chain, so at rest
        // tail4 is yawed 4 × 0.12 = 0.48 rad relative to tail0.
        PartDefinition tail2Def = tail1Def.addOrReplaceChild("tail2",
            CubeListBuilder.create().texOffs(92,36).addBox(-1.1f,  0f, -1.1f, 2.2f, 4.3f, 2.2f),
            PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));
        PartDefinition tail3Def = tail2Def.addOrReplaceChild("tail3",
            CubeListBuilder.create().texOffs(16,56).addBox(-0.75f, 0f, -0.75f, 1.5f, 4.3f, 1.5f),
            PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));
        // The link widths shrink 3.6, 2.9, 2.2, 1.5 and 0.8, tapering the tail to this tip.
        tail3Def.addOrReplaceChild("tail4",
            CubeListBuilder.create().texOffs(66,56).addBox(-0.4f,  0f, -0.4f,  0.8f, 4.3f, 0.8f),
            PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));

        // LEGS — shins are children of their legs

        // ── FRONT LEFT LEG ────────────────────────────────
        PartDefinition legFLDef = bodyDef.addOrReplaceChild("legFL",
            CubeListBuilder.create().texOffs(104,36).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
            PartPose.offsetAndRotation(4.0f, 0.8f, -6.0f, 0f, 0f, -1.0f));
        // The shin's zRot of +1.0 cancels the leg's -1.0, so the thigh splays outward by 1 rad
        // while the shin hangs straight down in body space; its pivot at y 5.0 is 0.2 short of the
        // thigh's 5.2 length, so the two overlap at the knee, and the flat foot box spans z -2.8
        // to 0.8, reaching forward.
        legFLDef.addOrReplaceChild("shinFL",
            CubeListBuilder.create().texOffs(26,56).addBox(-1.0f, 0f, -1.0f, 2.0f, 2.8f, 2.0f)
                .texOffs(78,46).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
            PartPose.offsetAndRotation(0f, 5.0f, 0f, 0f, 0f, 1.0f));

        // ── BACK LEFT LEG ─────────────────────────────────
        PartDefinition legBLDef = bodyDef.addOrReplaceChild("legBL",
            CubeListBuilder.create().texOffs(116,36).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
            PartPose.offsetAndRotation(4.2f, 0.8f, 6.4f, 0f, 0f, -1.0f));
        // Same knee and foot layout as the front left leg, moved back to x 4.2, z 6.4.
        legBLDef.addOrReplaceChild("shinBL",
            CubeListBuilder.create().texOffs(36,56).addBox(-1.0f, 0f, -1.0f, 2.0f, 2.8f, 2.0f)
                .texOffs(94,46).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
            PartPose.offsetAndRotation(0f, 5.0f, 0f, 0f, 0f, 1.0f));

        // ── FRILLS — right side fan ───────────────────────
        headDef.addOrReplaceChild("frill0R",
            CubeListBuilder.create().texOffs(102,26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
            PartPose.offsetAndRotation(-2.0f, -0.4f, -1.2f, 0f,  1.1f, 0f));
        headDef.addOrReplaceChild("frill1R",
            CubeListBuilder.create().texOffs( 0,36).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
            PartPose.offsetAndRotation(-2.0f, -0.4f, -1.2f, 0f,  0.36666667f, 0f));
        headDef.addOrReplaceChild("frill2R",
            CubeListBuilder.create().texOffs(20,36).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
            PartPose.offsetAndRotation(-2.0f, -0.4f, -1.2f, 0f, -0.36666667f, 0f));
        headDef.addOrReplaceChild("frill3R",
            CubeListBuilder.create().texOffs(40,36).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
            PartPose.offsetAndRotation(-2.0f, -0.4f, -1.2f, 0f, -1.1f, 0f));

        // ── FRONT RIGHT LEG ───────────────────────────────
        PartDefinition legFRDef = bodyDef.addOrReplaceChild("legFR",
            CubeListBuilder.create().texOffs(0,46).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
            PartPose.offsetAndRotation(-4.0f, 0.8f, -6.0f, 0f, 0f, 1.0f));
        // Right legs mirror the left: x is negated and both zRot signs flip, so the thigh splays
        // toward -x and the shin again cancels it.
        legFRDef.addOrReplaceChild("shinFR",
            CubeListBuilder.create().texOffs(46,56).addBox(-1.0f, 0f, -1.0f, 2.0f, 2.8f, 2.0f)
                .texOffs(110,46).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
            PartPose.offsetAndRotation(0f, 5.0f, 0f, 0f, 0f, -1.0f));

        // ── BACK RIGHT LEG ────────────────────────────────
        PartDefinition legBRDef = bodyDef.addOrReplaceChild("legBR",
            CubeListBuilder.create().texOffs(12,46).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
            PartPose.offsetAndRotation(-4.2f, 0.8f, 6.4f, 0f, 0f, 1.0f));
        legBRDef.addOrReplaceChild("shinBR",
            CubeListBuilder.create().texOffs(56,56).addBox(-1.0f, 0f, -1.0f, 2.0f, 2.8f, 2.0f)
                .texOffs(0,56).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
            PartPose.offsetAndRotation(0f, 5.0f, 0f, 0f, 0f, -1.0f));

        // The texture sheet is 128×64 pixels and every texOffs above addresses this sheet, so
        // changing its size means remapping them.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The parent call runs first, and the adjustments below build on the pose it leaves, so
        // they must come after it; the half scale is set on the root alone and children inherit
        // it.
        super.setupAnim(state);

        // whole model is drawn at half size
        root().zScale = root().yScale = root().xScale = 0.5f;

        // ageInTicks rises as the entity lives, so the tail sway sin(t * 0.08) repeats every 2π /
        // 0.08 ≈ 78.5 ticks and the frill's sin(t * 0.05) every ≈ 125.7 ticks.
        float t       = state.ageInTicks;
        // Swing follows cos of the walk position scaled by walk speed capped at 1, so it stays
        // within ±0.8 rad; at position 0, speed 0.5 gives 0.4, speed 2 is capped to give 0.8, and
        // a still entity with speed 0 gets 0.
        float legSwing = Mth.cos(state.walkAnimationPos * 1.0f) * 0.8f * Math.min(1f, state.walkAnimationSpeed);

        // LEGS — all four get the same swing
        legFL.yRot += legSwing;
        // The swing is added to each leg's yaw on top of the splay baked in createBodyLayer, and
        // the shin and foot follow because they are children.
        legBR.yRot += legSwing;
        legFR.yRot += legSwing;
        // Below, the tail takes 0.4 of the leg swing (at most 0.32 rad) plus an idle sway of up to
        // ±0.1 rad, so it moves even when standing; the head yaw uses 0.8 of the look angle, so a
        // 45° turn gives about 0.628 rad.
        legBL.yRot += legSwing;

        // TAIL — sweep with walk rhythm
        tail0.yRot += legSwing * 0.4f + Mth.sin(t * 0.08F) * 0.1f;

        // FRILLS — subtle idle flutter
        frill0L.yRot += Mth.sin(t * 0.05F) * 0.1f;

        // HEAD — follows look direction (degrees to radians, damped)
        head.yRot  += state.yRot * Mth.DEG_TO_RAD * 0.8f;
        // DEG_TO_RAD is π/180, turning degrees into radians. Pitch is damped more than yaw (0.6
        // vs 0.8), so a 30° look-up tilts the head by about 0.314 rad.
        head.xRot  += state.xRot * Mth.DEG_TO_RAD * 0.6f;
    }
}
