/*
 * Builds and animates a five-segment worm whose segments form one parent chain, so each segment's
 * rotation carries every segment behind it. createBodyLayer lays out that chain on a 128x64
 * texture, and the constructor fetches the segments by walking it. setupAnim halves the scale
 * after the reset, then adds a sine wave in yaw and pitch with a fixed phase lag per segment, so
 * the wave travels toward the tail.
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

public class SlagWormModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Held in chain order from seg0; each is the child of the one before, so their yaws add along
     * the body.
     */
    final ModelPart seg0, seg1, seg2, seg3, seg4;

    /**
     * The nested getChild paths must follow the chain built in createBodyLayer exactly.
     */
    public SlagWormModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.seg0 = root.getChild("seg0");
        this.seg1 = root.getChild("seg0").getChild("seg1");
        this.seg2 = root.getChild("seg0").getChild("seg1").getChild("seg2");
        this.seg3 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3");
        this.seg4 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4");
    }

    // ── Mesh layout (texW=128, texH=64) ─────────────────────────────────────
    //
    //  Segment stack parented in a chain: seg0 -> seg1 -> seg2 -> seg3 -> seg4,
    //  each segment 4 units behind its parent.
    //  Each segment is a core box between two narrower plates; seg0 carries
    //  small front details, the others a dorsal ridge.

    public static LayerDefinition createBodyLayer() {
        // seg0 pivots at y=44, z=−6, and each later segment sits 4 further along +z than its
        // parent. Unscaled, the pivots lie at z −6, −2, 2, 6 and 10; after the 0.5 root scale they
        // lie at −3, −1, 1, 3 and 5, with y=22.
        MeshDefinition mesh = new MeshDefinition();
        // Each segment is three boxes along z, each 2.1333334 deep: a narrower front plate, a core
        // and a narrower back plate. seg0's boxes run from z −3.2 to 3.2 and the others from −2.4
        // to 4.0, so neighbours overlap along z. Cores taper from 7.2x6.4 at seg0 to 4.8x4.4 at
        // seg4. seg0's six 1x1 studs and its small plate sit at z −3.5 and −3.4, just ahead of its
        // front face at −3.2.
        PartDefinition root = mesh.getRoot();

        // ── seg0 — head segment ─────────────────────────────────────────────
        PartDefinition d_seg0 = root.addOrReplaceChild("seg0",
                CubeListBuilder.create()
                    .texOffs(64, 0)
                    .addBox(-2.6832817f, -2.3851392f, -3.2f,  5.3665633f, 4.7702785f, 2.1333334f)
                    .texOffs(0, 0)
                    .addBox(-3.6f, -3.2f, -1.0666667f,  7.2f, 6.4f, 2.1333334f)
                    .texOffs(82, 0)
                    .addBox(-2.6832817f, -2.3851392f, 1.0666667f,  5.3665633f, 4.7702785f, 2.1333334f)
                    .texOffs(86, 22)
                    .addBox(-2.8f, -1.8f, -3.5f,  1.0f, 1.0f, 0.6f)
                    .texOffs(92, 22)
                    .addBox(-0.6f, -1.8f, -3.5f,  1.0f, 1.0f, 0.6f)
                    .texOffs(98, 22)
                    .addBox( 1.6f, -1.8f, -3.5f,  1.0f, 1.0f, 0.6f)
                    .texOffs(104, 22)
                    .addBox(-2.8f,  0.6f, -3.5f,  1.0f, 1.0f, 0.6f)
                    .texOffs(110, 22)
                    .addBox(-0.6f,  0.6f, -3.5f,  1.0f, 1.0f, 0.6f)
                    .texOffs(116, 22)
                    .addBox( 1.6f,  0.6f, -3.5f,  1.0f, 1.0f, 0.6f)
                    .texOffs(76, 22)
                    .addBox(-1.4f, -1.0f, -3.4f,  2.8f, 2.0f, 0.4f),
                PartPose.offsetAndRotation(0, 44, -6, 0, 0, 0));

        // From seg1 on, each segment's last box is a 1.6-wide ridge whose top edge drops with the
        // shrinking core: −3.3, −3.0, −2.7, −2.4.
        PartDefinition d_seg1 = d_seg0.addOrReplaceChild("seg1",
                CubeListBuilder.create()
                    .texOffs(100, 0)
                    .addBox(-2.6832817f, -2.7106035f, -2.4f,  5.3665633f, 4.621207f, 2.1333334f)
                    .texOffs(22, 0)
                    .addBox(-3.6f, -3.5f, -0.26666668f,  7.2f, 6.2f, 2.1333334f)
                    .texOffs(0, 12)
                    .addBox(-2.6832817f, -2.7106035f, 1.8666667f,  5.3665633f, 4.621207f, 2.1333334f)
                    .texOffs(28, 22)
                    .addBox(-0.8f, -3.3f, -0.8f,  1.6f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(0, 0, 4, 0, 0, 0));

        PartDefinition d_seg2 = d_seg1.addOrReplaceChild("seg2",
                CubeListBuilder.create()
                    .texOffs(36, 12)
                    .addBox(-2.3851392f, -2.0869968f, -2.4f,  4.7702785f, 4.1739936f, 2.1333334f)
                    .texOffs(44, 0)
                    .addBox(-3.2f, -2.8f, -0.26666668f,  6.4f, 5.6f, 2.1333334f)
                    .texOffs(52, 12)
                    .addBox(-2.3851392f, -2.0869968f, 1.8666667f,  4.7702785f, 4.1739936f, 2.1333334f)
                    .texOffs(40, 22)
                    .addBox(-0.8f, -3.0f, -0.8f,  1.6f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(0, 0, 4, 0, 0, 0));

        PartDefinition d_seg3 = d_seg2.addOrReplaceChild("seg3",
                CubeListBuilder.create()
                    .texOffs(84, 12)
                    .addBox(-2.0869968f, -2.26339f, -2.4f,  4.1739936f, 3.72678f, 2.1333334f)
                    .texOffs(18, 12)
                    .addBox(-2.8f, -2.9f, -0.26666668f,  5.6f, 5.0f, 2.1333334f)
                    .texOffs(100, 12)
                    .addBox(-2.0869968f, -2.26339f, 1.8666667f,  4.1739936f, 3.72678f, 2.1333334f)
                    .texOffs(52, 22)
                    .addBox(-0.8f, -2.7f, -0.8f,  1.6f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(0, 0, 4, 0, 0, 0));

        // ── seg4 — tail segment ─────────────────────────────────────────────
        d_seg3.addOrReplaceChild("seg4",
                CubeListBuilder.create()
                    .texOffs(0, 22)
                    .addBox(-1.7888544f, -1.6397831f, -2.4f,  3.5777087f, 3.2795663f, 2.1333334f)
                    .texOffs(68, 12)
                    .addBox(-2.4f, -2.2f, -0.26666668f,  4.8f, 4.4f, 2.1333334f)
                    .texOffs(14, 22)
                    .addBox(-1.7888544f, -1.6397831f, 1.8666667f,  3.5777087f, 3.2795663f, 2.1333334f)
                    .texOffs(64, 22)
                    .addBox(-0.8f, -2.4f, -0.8f,  1.6f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(0, 0, 4, 0, 0, 0));

        // Every texOffs above is a pixel position on this 128x64 sheet.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The reset makes each += below start from the rest rotation of 0 every frame instead of
        // accumulating.
        super.setupAnim(state);

        // Scale the entire model to 50%
        // This gives one uniform half-size scale on the root that is reapplied after each reset.
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float t   = state.ageInTicks;
        // Walking advances walkPos, which speeds the wave up. At rest it runs at 0.25 rad per tick,
        // about 25 ticks per cycle.
        float walkPos = state.walkAnimationPos;

        // Each segment yaw-slithers with a trailing sinusoidal phase offset.
        // Phase delays: seg0=0, seg1=0.7, seg2=1.4, seg3=2.1, seg4=2.8 (radians).
        seg0.yRot += Mth.sin(t * 0.25f - 0.0f + walkPos * 0.5f) * 0.20f;
        // A child's drawn yaw is its parent's plus its own. At t=0 and walkPos=0, the own terms
        // are 0, −0.129, −0.197, −0.173 and −0.067, so seg4 ends about −0.566 rad from the root.
        seg1.yRot += Mth.sin(t * 0.25f - 0.7f + walkPos * 0.5f) * 0.20f;
        seg2.yRot += Mth.sin(t * 0.25f - 1.4f + walkPos * 0.5f) * 0.20f;
        seg3.yRot += Mth.sin(t * 0.25f - 2.1f + walkPos * 0.5f) * 0.20f;
        // One joint turns at most ±0.2 rad. The 0.7 rad lags keep the five terms from peaking
        // together, so the tail's total stays under the 1.0 sum of amplitudes.
        seg4.yRot += Mth.sin(t * 0.25f - 2.8f + walkPos * 0.5f) * 0.20f;

        // Subtle up/down undulation, also phase-shifted.
        seg0.xRot += Mth.sin(t * 0.25f - 0.0f + walkPos * 0.5f) * 0.06f;
        // Pitch uses the same argument as yaw with amplitude 0.06, so each segment tilts exactly
        // when it turns, at 0.3 of the yaw angle.
        seg1.xRot += Mth.sin(t * 0.25f - 0.7f + walkPos * 0.5f) * 0.06f;
        seg2.xRot += Mth.sin(t * 0.25f - 1.4f + walkPos * 0.5f) * 0.06f;
        seg3.xRot += Mth.sin(t * 0.25f - 2.1f + walkPos * 0.5f) * 0.06f;
        seg4.xRot += Mth.sin(t * 0.25f - 2.8f + walkPos * 0.5f) * 0.06f;
    }
}
