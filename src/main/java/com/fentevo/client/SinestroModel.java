/*
 * Builds and animates a half-scale humanoid NPC figure. createBodyLayer lays out a skeleton on a
 * 128x256 texture: torso, head and arms hang off the pelvis, and both legs hang directly off the
 * root. The constructor walks the same child names to keep a handle on each joint. Each frame,
 * setupAnim starts from the reset pose and adds breathing, a walk cycle and head look. It then
 * blends in a talking gesture and a run pose by their state weights, in that order, so later
 * stages override earlier ones.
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

public class SinestroModel extends EntityModel<NpcRenderState> {

    /**
     * Parts are fetched once in the constructor, so setupAnim needs no name lookups. The legs are
     * not under pelvis, so turning the pelvis or torso never moves them.
     */
    final ModelPart pelvis, torso, head, armL, forearmL, armR, forearmR;
    final ModelPart thighL, shinL, thighR, shinR;
    /**
     * setupAnim never touches these parts, so they move only with their parents.
     */
    final ModelPart collarS, hairS, ring, belt, cuffL, cuffR;

    /**
     * Each getChild path must match the parent chain built in createBodyLayer; a renamed or
     * re-parented child there makes the lookup here fail.
     */
    public SinestroModel(ModelPart root) {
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
        this.collarS = root.getChild("pelvis").getChild("torso").getChild("collarS");
        this.hairS = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairS");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    // ── Mesh layout (texW=128, texH=256) ─────────────────────────────────────
    //
    //  Skeleton hierarchy:
    //
    //  pelvis
    //  ├─ torso
    //  │  ├─ head
    //  │  │  └─ hairS
    //  │  ├─ collarS
    //  │  ├─ belt
    //  │  ├─ armL
    //  │  │  └─ forearmL
    //  │  │     └─ cuffL
    //  │  └─ armR
    //  │     └─ forearmR
    //  │        ├─ ring
    //  │        └─ cuffR
    //  ├─ thighL
    //  │  └─ shinL
    //  └─ thighR
    //     └─ shinR

    public static LayerDefinition createBodyLayer() {
        // Unscaled, y grows downward: the pelvis pivots at y=16 and the torso 4 above it. The head
        // sits at -24, the top of the torso box (y -24..0). Arms pivot at x=±11.2, which is the
        // torso half-width 8 plus the arm half-width 3.2, so they sit just outside the torso.
        // Forearms attach 14 down, at the bottom of the upper-arm box (-2..14), and shins 16 down,
        // at the bottom of the thigh box (0..16).
        MeshDefinition mesh = new MeshDefinition();
        // Decorations are sized from what they wrap: the 6.016 forearm is 0.94 of the 6.4 upper
        // arm, the 7.424 cuffs clear it by 0.704 per side, and the 16.8x9.2 belt covers the 16x8.4
        // torso. The collar's back bar spans z 2.4..4.8, standing 0.6 behind the torso's back face
        // at 4.2.
        PartDefinition root = mesh.getRoot();

        // ── pelvis — texOffs(0,110), 15.2x6x8.4, pivot y=16 ──────────────────
        PartDefinition d_pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(0, 110)
                    .addBox(-7.6f, -4, -4.2f,  15.2f, 6, 8.4f),
                PartPose.offsetAndRotation(0, 16, 0, 0, 0, 0));

        // ── torso — texOffs(0,0), 16x24x8.4, local py=-4 ─────────────────────
        PartDefinition d_torso = d_pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(0, 0)
                    .addBox(-8f, -24, -4.2f,  16f, 24, 8.4f),
                PartPose.offsetAndRotation(0, -4, 0, 0, 0, 0));

        // ── head — texOffs(52,0), 14x16.8x14, pivot at top of torso ──────────
        PartDefinition d_head = d_torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(52, 0)
                    .addBox(-7, -16.8f, -7,  14f, 16.8f, 14f),
                PartPose.offsetAndRotation(0, -24, 0, -0, 0, 0));

        // ── armL — texOffs(0,62), 6.4x16x6.4, pivot x=11.2 y=-21.6 ───────────
        PartDefinition d_armL = d_torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(0, 62)
                    .addBox(-3.2f, -2, -3.2f,  6.4f, 16, 6.4f),
                PartPose.offsetAndRotation(11.2f, -21.6f, 0, 0, 0, -0.08f));

        // ── forearmL — texOffs(56,62), 6.016x14x6.016 ────────────────────────
        PartDefinition d_forearmL = d_armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(56, 62)
                    .addBox(-3.008f, 0, -3.008f,  6.016f, 14f, 6.016f),
                PartPose.offsetAndRotation(0, 14, 0, 0, 0, 0));

        // ── armR — texOffs(28,62), 6.4x16x6.4, pivot x=-11.2 y=-21.6 ─────────
        PartDefinition d_armR = d_torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(28, 62)
                    .addBox(-3.2f, -2, -3.2f,  6.4f, 16, 6.4f),
                PartPose.offsetAndRotation(-11.2f, -21.6f, 0, 0, 0, 0.08f));

        // ── forearmR — texOffs(84,62), 6.016x14x6.016, local py=14 ───────────
        PartDefinition d_forearmR = d_armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(84, 62)
                    .addBox(-3.008f, 0, -3.008f,  6.016f, 14f, 6.016f),
                PartPose.offsetAndRotation(0, 14, 0, 0, 0, 0));

        // ── thighL — texOffs(0,36), 6.8x16x6.8, pivot x=3.8 py=16 ────────────
        PartDefinition d_thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(0, 36)
                    .addBox(-3.4f, 0, -3.4f,  6.8f, 16, 6.8f),
                PartPose.offsetAndRotation(3.8f, 16, 0, 0, 0, 0));

        // ── shinL — texOffs(30,36), 6.528x16x6.528, local py=16 ──────────────
        d_thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(30, 36)
                    .addBox(-3.264f, 0, -3.264f,  6.528f, 16, 6.528f),
                PartPose.offsetAndRotation(0, 16, 0, 0, 0, 0));

        // ── thighR — texOffs(60,36), 6.8x16x6.8, pivot x=-3.8 py=16 ──────────
        PartDefinition d_thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(60, 36)
                    .addBox(-3.4f, 0, -3.4f,  6.8f, 16, 6.8f),
                PartPose.offsetAndRotation(-3.8f, 16, 0, 0, 0, 0));

        // ── shinR — texOffs(90,36), 6.528x16x6.528, local py=16 ──────────────
        d_thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(90, 36)
                    .addBox(-3.264f, 0, -3.264f,  6.528f, 16, 6.528f),
                PartPose.offsetAndRotation(0, 16, 0, 0, 0, 0));

        // ── collarS — pivot(0,-24,0), raised collar ───────────────────────────
        d_torso.addOrReplaceChild("collarS",
                CubeListBuilder.create().texOffs(54, 128)
                    .addBox(-9.2f, -7.2f,  2.4f,  18.4f, 8, 2.4f)   // back bar
                    .texOffs(50, 110)
                    .addBox(-9.2f, -7.2f, -4.8f,   2.4f, 8, 7.2f)   // side piece
                    .texOffs(72, 110)
                    .addBox( 6.8f, -7.2f, -4.8f,   2.4f, 8, 7.2f),  // side piece
                PartPose.offsetAndRotation(0, -24, 0, 0, 0, 0));

        // ── hairS — deco on head ─────────────────────────────────────────────
        d_head.addOrReplaceChild("hairS",
                CubeListBuilder.create()
                    .texOffs(64, 88)
                    .addBox(-7.2f, -1.6f, -7.2f,  14.4f, 3.2f, 14.4f)  // top cap
                    .texOffs(96, 142)
                    .addBox(-1.2f,  1.2f, -7.4f,   2.4f, 2.8f,  1.2f)  // front tab
                    .texOffs(0, 88)
                    .addBox(-7.4f, 0.8f, -5.6f,  1.4f, 7.2f, 12.8f)    // side flap
                    .texOffs(32, 88)
                    .addBox( 6.0f, 0.8f, -5.6f,  1.4f, 7.2f, 12.8f),   // side flap
                PartPose.offsetAndRotation(0, -16.8f, 0, 0, 0, 0));

        // ── ring — deco on forearmR, protrudes from the front ─────────────────
        d_forearmR.addOrReplaceChild("ring",
                CubeListBuilder.create()
                    .texOffs(0, 142)
                    .addBox(-3.52f, 10.8f, -3.52f,  7.04f, 1.8f, 7.04f)   // main ring
                    .texOffs(106, 142)
                    .addBox(-1.2f,  10.0f, -4.52f,  2.4f, 2.8f,  1.2f),  // protrusion
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // ── belt — wraps waist, 16.8x2.8x9.2 ────────────────────────────────
        d_torso.addOrReplaceChild("belt",
                CubeListBuilder.create().texOffs(0, 128)
                    .addBox(-8.4f, -2.8f, -4.6f,  16.8f, 2.8f, 9.2f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // ── cuffL — wraps wrist, 7.424x2.4x7.424 ─────────────────────────────
        d_forearmL.addOrReplaceChild("cuffL",
                CubeListBuilder.create().texOffs(32, 142)
                    .addBox(-3.712f, 0.6f, -3.712f,  7.424f, 2.4f, 7.424f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // ── cuffR — wraps wrist, 7.424x2.4x7.424 ─────────────────────────────
        d_forearmR.addOrReplaceChild("cuffR",
                CubeListBuilder.create().texOffs(64, 142)
                    .addBox(-3.712f, 0.6f, -3.712f,  7.424f, 2.4f, 7.424f),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

        // Every texOffs above is a pixel position on this sheet, and several boxes use rows at or
        // below v=128. Unscaled, a foot ends 16+16+16=48 below the root, or 24 after setupAnim's
        // 0.5 scale.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The super call resets the parts, which is why most lines below add with +=. Without the
        // reset, each frame's offsets would pile up.
        super.setupAnim(state);

        // Scale the entire model to 50%
        // This is one uniform half-size scale around the root pivot. It is reapplied every frame
        // after the reset.
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float t   = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Clamped to 1, so the thighs never swing beyond ±0.7 rad or the arms beyond ±0.5. At
        // speed 0.5 the thighs swing ±0.35.
        float spd = Math.min(1.0f, state.walkAnimationSpeed);

        // idle breathing
        torso.xRot += Mth.sin(t * 0.07f) * 0.02f;

        // legs 

        thighL.xRot += Mth.cos(walkPos * 0.6f) * 0.7f * spd;
        // The PI shift puts the legs in opposite phase. At walkPos=0 with spd=1, thighL gets +0.7
        // and thighR gets -0.7.
        thighR.xRot += Mth.cos(walkPos * 0.6f + (float)Math.PI) * 0.7f * spd;

        // arms

        armL.xRot += Mth.cos(walkPos * 0.6f + (float)Math.PI) * 0.5f * spd
                   + Mth.sin(t  * 0.06f) * 0.04f;

        // armR moves in phase with thighL and opposite to armL. Its idle term is shifted 1 rad
        // from armL's, so the arms never sway in lockstep. Idle sway repeats every 2π/0.06 ≈ 105
        // ticks; breathing repeats every 2π/0.07 ≈ 90.
        armR.xRot += Mth.cos(walkPos * 0.6f) * 0.5f * spd
                   + Mth.sin(t  * 0.06f + 1f) * 0.04f;

        // head

        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        // head.yRot above is assigned rather than added. Pitch keeps 70% of the look angle: 30°
        // becomes 0.7×0.524 ≈ 0.37 rad.
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.7f;

        // ── talking gesture ───────────────────────────────────────────────────
          if (state.talking > 0f) {
              // Raise the right arm in a gesture
              this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3f);
              // Mth.lerp(d, a, b) is a + d·(b − a), so talking acts as a weight. At talking 0.5, a
              // walk value of 0.2 becomes 0.2 + 0.5·(−1.3 − 0.2) = −0.55; at 1 the walk swing is
              // fully replaced.
              this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2f);
              // forearmR has no walk term, so it starts from its rest 0 and lands at −0.4·talking.
              this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4f);
          }

          // ── run / flight ──────────────────────────────────────────────────────
          if (state.run > 0f) {
              // This block runs after the gesture, so at run 1 it overwrites armR.xRot and
              // forearmR.xRot, while armR.zRot keeps its talking tilt.
              float blend = state.run;
              // Timed by ageInTicks rather than walkAnimationPos: one stride every 2π/1.6 ≈ 3.9
              // ticks, whatever the actual speed.
              float cycle = state.ageInTicks * 1.6f;
              float swing = Mth.sin(cycle);
              // At swing 1, thighL aims for 0.9 and thighR for −1.3.
              this.thighL.xRot = Mth.lerp(blend, this.thighL.xRot, swing * 1.10f - 0.20f);
              this.thighR.xRot = Mth.lerp(blend, this.thighR.xRot, -swing * 1.10f - 0.20f);
              // Each shin gets a constant 0.35 bend, plus extra only in the half-cycle where its
              // max() term is positive. At swing −1, shinL aims for 1.65 while its thigh is at its
              // lowest target of −1.3, and shinR stays at 0.35.
              this.shinL.xRot = Mth.lerp(blend, this.shinL.xRot,
                      0.35f + Math.max(0f, -swing) * 1.30f);
              this.shinR.xRot = Mth.lerp(blend, this.shinR.xRot,
                      0.35f + Math.max(0f, swing) * 1.30f);
              // Each arm takes the opposite sign of its same-side thigh with the larger 1.3
              // amplitude.
              this.armL.xRot = Mth.lerp(blend, this.armL.xRot,  -swing * 1.30f - 0.20f);
              this.armR.xRot = Mth.lerp(blend, this.armR.xRot,  swing * 1.30f - 0.20f);
              this.forearmL.xRot = Mth.lerp(blend, this.forearmL.xRot, -1.10f);
              this.forearmR.xRot = Mth.lerp(blend, this.forearmR.xRot, -1.10f);
              // Forward lean into the run
              this.torso.xRot += 0.50f * blend;
              // Added on top of breathing, so at run 1 the torso pitch is breathing + 0.5, with a
              // ±0.1 yaw twist that follows the stride.
              this.torso.yRot += 0.10f * swing * blend;
              // The head inherits the torso's 0.5 lean as its child; removing 0.45 leaves a net
              // 0.05·blend plus the look pitch.
              this.head.xRot  -= 0.45f * blend; // cancel lean, look forward
          }

    }
}
