/*
 * Builds and animates a model with a tall central mantle body, eight three-joint arms, a fin
 * pivot, an eye pivot and two six-joint feelers ending in clubs, all drawn with a translucent
 * entity render type. createBodyLayer defines the part tree and the 256×256 texture layout, and
 * the constructor then looks up each part by name from the baked root, so every name must match
 * between the two. Each frame, setupAnim halves the whole model's size, bobs the mantle up and
 * down, and swings each arm's three joints with sine waves driven only by state.ageInTicks. Fins,
 * eyes, feelers and clubs are never posed in setupAnim, so they keep the rotations baked into the
 * layer.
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

// Eight arms of three joints each = 24 animated parts
public class ProselyteModel extends EntityModel<EmotionRenderer.State> {

    // ── Dynamic arm parts ────────────────────────────────────────────────────
    final ModelPart mantle;
    /**
     * Each armN is a child of the mantle, elbowN is a child of armN, and tipN is a child of
     * elbowN, so a rotation set on an arm also carries its elbow and tip along with it.
     */
    final ModelPart arm0, elbow0, tip0;
    final ModelPart arm1, elbow1, tip1;
    final ModelPart arm2, elbow2, tip2;
    final ModelPart arm3, elbow3, tip3;
    final ModelPart arm4, elbow4, tip4;
    final ModelPart arm5, elbow5, tip5;
    final ModelPart arm6, elbow6, tip6;
    final ModelPart arm7, elbow7, tip7;

// ── Static parts ─────────────────────────────────────────────────────────
// Fins: a single pivot holding both fins.
    final ModelPart finsP;

    // Eyes: a single pivot holding both eyes.
    final ModelPart eyesP;

    // Feelers: 6 joints per tentacle, 2 tentacles (left and right).
    final ModelPart feed0L, feed1L, feed2L, feed3L, feed4L, feed5L;
    /**
     * The feeler joints form a straight parent chain, feed0 → feed1 → … → feed5, on each side, so
     * their baked bends add up along the feeler.
     */
    final ModelPart feed0R, feed1R, feed2R, feed3R, feed4R, feed5R;

    // Feeler clubs: child of feed5L/feed5R.
    final ModelPart clubL, clubR;

    // ── Chain of animated parts in order ─────────────────────────────────────
    private ModelPart[] chain;

    /**
     * Resolves each stored part by walking the same name path that createBodyLayer built. A name
     * that differs between the two methods makes the getChild lookup fail when the model is built.
     */
    public ProselyteModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        // Every other part hangs below the mantle, so moving mantle in setupAnim moves the arms,
        // fins, eyes and feelers with it.
        mantle  = root.getChild("mantle");
        arm0   = root.getChild("mantle").getChild("arm0");
elbow0 = root.getChild("mantle").getChild("arm0").getChild("elbow0");
// A tip sits three levels below the mantle, so its final angle is the sum of its arm, elbow and
// tip rotations.
tip0   = root.getChild("mantle").getChild("arm0").getChild("elbow0").getChild("tip0");
arm1   = root.getChild("mantle").getChild("arm1");
elbow1 = root.getChild("mantle").getChild("arm1").getChild("elbow1");
tip1   = root.getChild("mantle").getChild("arm1").getChild("elbow1").getChild("tip1");
arm2   = root.getChild("mantle").getChild("arm2");
elbow2 = root.getChild("mantle").getChild("arm2").getChild("elbow2");
tip2   = root.getChild("mantle").getChild("arm2").getChild("elbow2").getChild("tip2");
arm3   = root.getChild("mantle").getChild("arm3");
elbow3 = root.getChild("mantle").getChild("arm3").getChild("elbow3");
tip3   = root.getChild("mantle").getChild("arm3").getChild("elbow3").getChild("tip3");
arm4   = root.getChild("mantle").getChild("arm4");
elbow4 = root.getChild("mantle").getChild("arm4").getChild("elbow4");
tip4   = root.getChild("mantle").getChild("arm4").getChild("elbow4").getChild("tip4");
arm5   = root.getChild("mantle").getChild("arm5");
elbow5 = root.getChild("mantle").getChild("arm5").getChild("elbow5");
tip5   = root.getChild("mantle").getChild("arm5").getChild("elbow5").getChild("tip5");
arm6   = root.getChild("mantle").getChild("arm6");
elbow6 = root.getChild("mantle").getChild("arm6").getChild("elbow6");
tip6   = root.getChild("mantle").getChild("arm6").getChild("elbow6").getChild("tip6");
arm7   = root.getChild("mantle").getChild("arm7");
elbow7 = root.getChild("mantle").getChild("arm7").getChild("elbow7");
tip7   = root.getChild("mantle").getChild("arm7").getChild("elbow7").getChild("tip7");
// finsP and eyesP are direct children of the mantle and have no joints below them.
finsP  = root.getChild("mantle").getChild("finsP");
eyesP  = root.getChild("mantle").getChild("eyesP");
feed0L = root.getChild("mantle").getChild("feed0L");
feed1L = root.getChild("mantle").getChild("feed0L").getChild("feed1L");
feed2L = root.getChild("mantle").getChild("feed0L").getChild("feed1L").getChild("feed2L");
feed3L = root.getChild("mantle").getChild("feed0L").getChild("feed1L").getChild("feed2L").getChild("feed3L");
feed4L = root.getChild("mantle").getChild("feed0L").getChild("feed1L").getChild("feed2L").getChild("feed3L").getChild("feed4L");
feed5L = root.getChild("mantle").getChild("feed0L").getChild("feed1L").getChild("feed2L").getChild("feed3L").getChild("feed4L").getChild("feed5L");
feed0R = root.getChild("mantle").getChild("feed0R");
feed1R = root.getChild("mantle").getChild("feed0R").getChild("feed1R");
feed2R = root.getChild("mantle").getChild("feed0R").getChild("feed1R").getChild("feed2R");
feed3R = root.getChild("mantle").getChild("feed0R").getChild("feed1R").getChild("feed2R").getChild("feed3R");
feed4R = root.getChild("mantle").getChild("feed0R").getChild("feed1R").getChild("feed2R").getChild("feed3R").getChild("feed4R");
feed5R = root.getChild("mantle").getChild("feed0R").getChild("feed1R").getChild("feed2R").getChild("feed3R").getChild("feed4R").getChild("feed5R");
// The clubs are the deepest parts, eight levels below root, so they inherit the baked bend of all
// six feeler joints on their side.
clubL  = root.getChild("mantle").getChild("feed0L").getChild("feed1L").getChild("feed2L").getChild("feed3L").getChild("feed4L").getChild("feed5L").getChild("clubL");
clubR  = root.getChild("mantle").getChild("feed0R").getChild("feed1R").getChild("feed2R").getChild("feed3R").getChild("feed4R").getChild("feed5R").getChild("clubR");
    }




    /**
     * Defines geometry, pivots and texture offsets only, with no animation. The returned layer is
     * baked into the ModelPart tree that the constructor receives.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The root carries no boxes of its own. setupAnim scales it, so everything under it
        // shrinks together. The mantle below is its single child, pivoted at y = -8, and its
        // lowest box (y 4 to 8) ends exactly where the arm pivots start at y = 8.
        PartDefinition root = mesh.getRoot();

        // ── mantle: pivot at (0, -8, 0) ─────────────────────────────────────
        PartDefinition mantle = root.addOrReplaceChild("mantle",
            CubeListBuilder.create()
                .texOffs(94, 0)
                .addBox(-9f, -28f, -9f, 18f, 32f, 18f)
                .texOffs(0, 52)
                .addBox(-14f, -23.0f, -9f, 28f, 22f, 18f)
                .texOffs(0, 0)
                .addBox(-9f, -23.0f, -14f, 18f, 22f, 28f)
                .texOffs(130, 122).addBox(-7f, -36f, -7f, 14f,  8f, 14f)
                .texOffs(56, 150).addBox(-10f,  -33f, -7f, 20f, 2f, 14f)
                .texOffs(60, 122).addBox(-7f, -33f, -10f, 14f, 2f, 20f)
                .texOffs(208, 172).addBox(-14.6f, -8f, -6f, 1f, 6f, 6f)
                .texOffs(224, 172).addBox(13.6f, -8f, -6f, 1f, 6f, 6f)
                .texOffs(94, 52).addBox(-12f, 4f, -12f, 24f, 4f, 24f)
                .texOffs(0, 188).addBox(-2f, -40f, -2f, 4f, 4f, 4f)
                ,
                PartPose.offsetAndRotation(0f, -8f, 0f, 0f, 0f, 0f));

// ── Arm 0 ────────────────────────────────────────────────────────────
PartDefinition arm0 = mantle.addOrReplaceChild("arm0",
    CubeListBuilder.create()
        .texOffs(192, 52)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(10f, 8f, 0f, 0f, 0f, 0f));
// The elbow pivot is offset 20 down from the arm pivot, which matches the arm box height of 20, so
// the elbow hinges at the arm's lower end. The elbow is thinner (4.4 against 5.6), and like every
// joint box it is centred on its pivot in X and Z.
PartDefinition elbow0 = arm0.addOrReplaceChild("elbow0",
    CubeListBuilder.create()
        .texOffs(156, 94)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// The tip pivot is 20 down, at the elbow's end. The tip holds a 16-long shaft plus a 3.2 cube
// starting at y = 14, so the knob overlaps the shaft end and reaches y = 17.2.
elbow0.addOrReplaceChild("tip0",
    CubeListBuilder.create()
        .texOffs(188, 122)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(18, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 1 ────────────────────────────────────────────────────────────
PartDefinition arm1 = mantle.addOrReplaceChild("arm1",
    CubeListBuilder.create()
        .texOffs(218, 52)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(7.08f, 8f, 7.08f, 0f, 0f, 0f));
// arm1 above sits at (7.08, 8, 7.08), about 10 × cos 45°, so the arm roots lie on a ring of radius
// about 10 at 45° steps: arm0 at +X, arm2 at +Z, arm4 at -X, arm6 at -Z. setupAnim assumes this
// order when it gives arm i the angle i × 45°.
PartDefinition elbow1 = arm1.addOrReplaceChild("elbow1",
    CubeListBuilder.create()
        .texOffs(176, 94)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as tip0; only the texture offsets differ.
elbow1.addOrReplaceChild("tip1",
    CubeListBuilder.create()
        .texOffs(202, 122)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(34, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 2 ────────────────────────────────────────────────────────────
PartDefinition arm2 = mantle.addOrReplaceChild("arm2",
    CubeListBuilder.create()
        .texOffs(0, 94)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(0f, 8f, 10f, 0f, 0f, 0f));
// arm2 above sits at angle 90° on the ring (x 0, z 10). In setupAnim that gives cosA ≈ 0 and sinA
// = 1, so this arm swings only through xRot.
PartDefinition elbow2 = arm2.addOrReplaceChild("elbow2",
    CubeListBuilder.create()
        .texOffs(196, 94)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as the other arms.
elbow2.addOrReplaceChild("tip2",
    CubeListBuilder.create()
        .texOffs(216, 122)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(50, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 3 ────────────────────────────────────────────────────────────
PartDefinition arm3 = mantle.addOrReplaceChild("arm3",
    CubeListBuilder.create()
        .texOffs(26, 94)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(-7.08f, 8f, 7.08f, 0f, 0f, 0f));
// arm3 above sits at (-7.08, 8, 7.08), which is 135° on the ring.
PartDefinition elbow3 = arm3.addOrReplaceChild("elbow3",
    CubeListBuilder.create()
        .texOffs(216, 94)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as the other arms.
elbow3.addOrReplaceChild("tip3",
    CubeListBuilder.create()
        .texOffs(230, 122)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(66, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 4 ────────────────────────────────────────────────────────────
PartDefinition arm4 = mantle.addOrReplaceChild("arm4",
    CubeListBuilder.create()
        .texOffs(52, 94)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(-10f, 8f, 0f, 0f, 0f, 0f));
// arm4 above sits at (-10, 8, 0), which is 180°, so in setupAnim cosA = -1 and this arm swings
// only through zRot, opposite in sign to arm0.
PartDefinition elbow4 = arm4.addOrReplaceChild("elbow4",
    CubeListBuilder.create()
        .texOffs(236, 94)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as the other arms.
elbow4.addOrReplaceChild("tip4",
    CubeListBuilder.create()
        .texOffs(0, 150)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(82, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 5 ────────────────────────────────────────────────────────────
PartDefinition arm5 = mantle.addOrReplaceChild("arm5",
    CubeListBuilder.create()
        .texOffs(78, 94)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(-7.08f, 8f, -7.08f, 0f, 0f, 0f));
// arm5 above sits at (-7.08, 8, -7.08), which is 225° on the ring.
PartDefinition elbow5 = arm5.addOrReplaceChild("elbow5",
    CubeListBuilder.create()
        .texOffs(0, 122)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as the other arms.
elbow5.addOrReplaceChild("tip5",
    CubeListBuilder.create()
        .texOffs(14, 150)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(98, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 6 ────────────────────────────────────────────────────────────
PartDefinition arm6 = mantle.addOrReplaceChild("arm6",
    CubeListBuilder.create()
        .texOffs(104, 94)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(-0f, 8f, -10f, 0f, 0f, 0f));
// arm6 above sits at (0, 8, -10), which is 270°. The -0f it uses equals 0f as an offset.
PartDefinition elbow6 = arm6.addOrReplaceChild("elbow6",
    CubeListBuilder.create()
        .texOffs(20, 122)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as the other arms.
elbow6.addOrReplaceChild("tip6",
    CubeListBuilder.create()
        .texOffs(28, 150)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(114, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Arm 7 ────────────────────────────────────────────────────────────
PartDefinition arm7 = mantle.addOrReplaceChild("arm7",
    CubeListBuilder.create()
        .texOffs(130, 94)
        .addBox(-2.8f, 0f, -2.8f, 5.6f, 20f, 5.6f),
    PartPose.offsetAndRotation(7.08f, 8f, -7.08f, 0f, 0f, 0f));
// arm7 above sits at (7.08, 8, -7.08), which is 315°, closing the ring next to arm0.
PartDefinition elbow7 = arm7.addOrReplaceChild("elbow7",
    CubeListBuilder.create()
        .texOffs(40, 122)
        .addBox(-2.2f, 0f, -2.2f, 4.4f, 20f, 4.4f),
    PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));
// Same tip layout as the other arms.
elbow7.addOrReplaceChild("tip7",
    CubeListBuilder.create()
        .texOffs(42, 150)
        .addBox(-1.4f, 0f, -1.4f, 2.8f, 16f, 2.8f)
        .texOffs(130, 188)
        .addBox(-1.6f, 14f, -1.6f, 3.2f, 3.2f, 3.2f)
        ,
        PartPose.offsetAndRotation(0f, 20f, 0f, 0f, 0f, 0f));

// ── Fins: one box on each side of the mantle ──
                   mantle.addOrReplaceChild("finsP",
                           CubeListBuilder.create()
                                   .texOffs(126, 150).addBox(-20f, -4f, -2f, 6.8f, 12f, 4f)
                                   .texOffs(150, 150).addBox( 13.2f, -4f, -2f, 6.8f, 12f, 4f),
                           PartPose.offsetAndRotation(0f, -20f, 0f, 0f, 0f, 0f));

// ── Eyes: one box on each side of the mantle ──
mantle.addOrReplaceChild("eyesP",
        CubeListBuilder.create()
                .texOffs(28, 172).addBox(-15.2f, -3.2f, -4.4f,  2f, 6.4f, 6.4f)
                .texOffs(48, 172).addBox( 13.2f, -3.2f, -4.4f,  2f, 6.4f, 6.4f),
        PartPose.offsetAndRotation(0f, -6f, 0f, 0f, 0f, 0f));

// ── Left feeler: six tapering joints, pivot (6/6/-6) ───────────────────────
PartDefinition feed0L = mantle.addOrReplaceChild("feed0L",
        CubeListBuilder.create()
        .texOffs(174, 150)
        .addBox(-2f, 0f, -2f, 4f, 10.3F, 4f),
        PartPose.offsetAndRotation(6f, 6f, -6f, 0.25f, 0.0f, -0.15f));
// Each feeler segment is 10.3 long, but the next pivot is only 10 down, so neighbouring segments
// overlap by 0.3. Widths shrink by 0.44 per joint: 4, 3.56, 3.12, 2.68, 2.24, 1.8. The baked
// rotations add up down the chain, so by feed5L the total xRot is 0.25 + 5 × 0.12 = 0.85 and the
// total zRot is -0.15 + 5 × 0.05 = 0.10.
PartDefinition feed1L = feed0L.addOrReplaceChild("feed1L",
        CubeListBuilder.create()
        .texOffs(68, 172)
        .addBox(-1.78f, 0f, -1.78f, 3.56f, 10.3F, 3.56f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, 0.05f));
// Same 0.12 xRot and 0.05 zRot step as feed1L, applied on top of its parent's bend.
PartDefinition feed2L = feed1L.addOrReplaceChild("feed2L",
        CubeListBuilder.create()
        .texOffs(104, 172)
        .addBox(-1.56f, 0f, -1.56f, 3.12f, 10.3F, 3.12f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, 0.05f));
// Third step of the same bend.
PartDefinition feed3L = feed2L.addOrReplaceChild("feed3L",
        CubeListBuilder.create()
        .texOffs(136, 172)
        .addBox(-1.34f, 0f, -1.34f, 2.68f, 10.3F, 2.68f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, 0.05f));
// Fourth step of the same bend.
PartDefinition feed4L = feed3L.addOrReplaceChild("feed4L",
        CubeListBuilder.create()
        .texOffs(164, 172)
        .addBox(-1.12f, 0f, -1.12f, 2.24f, 10.3F, 2.24f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, 0.05f));
// The last segment ends at y = 10.3. The club pivot below is at y = 9, so the club overlaps this
// segment by 1.3.
PartDefinition feed5L = feed4L.addOrReplaceChild("feed5L",
        CubeListBuilder.create()
        .texOffs(188, 172)
        .addBox(-0.9f, 0f, -0.9f, 1.8f, 10.3F, 1.8f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, 0.05f));

// ── Right feeler (X mirror of left) ──────────────
PartDefinition feed0R = mantle.addOrReplaceChild("feed0R",
        CubeListBuilder.create()
        .texOffs(192, 150)
        .addBox(-2f, 0f, -2f, 4f, 10.3F, 4f),
        PartPose.offsetAndRotation(-6f, 6f, -6f, 0.25f, 0.0f, 0.15f));
// The right feeler mirrors the left: x = -6 and every zRot has its sign flipped, while xRot and
// the sizes are unchanged. Its total zRot at feed5R is therefore 0.15 - 0.25 = -0.10.
PartDefinition feed1R = feed0R.addOrReplaceChild("feed1R",
        CubeListBuilder.create()
        .texOffs(86, 172)
        .addBox(-1.78f, 0f, -1.78f, 3.56f, 10.3F, 3.56f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, -0.05f));
// Mirror of feed2L.
PartDefinition feed2R = feed1R.addOrReplaceChild("feed2R",
        CubeListBuilder.create()
        .texOffs(120, 172)
        .addBox(-1.56f, 0f, -1.56f, 3.12f, 10.3F, 3.12f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, -0.05f));
// Mirror of feed3L.
PartDefinition feed3R = feed2R.addOrReplaceChild("feed3R",
        CubeListBuilder.create()
        .texOffs(150, 172)
        .addBox(-1.34f, 0f, -1.34f, 2.68f, 10.3F, 2.68f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, -0.05f));
// Mirror of feed4L.
PartDefinition feed4R = feed3R.addOrReplaceChild("feed4R",
        CubeListBuilder.create()
        .texOffs(176, 172)
        .addBox(-1.12f, 0f, -1.12f, 2.24f, 10.3F, 2.24f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, -0.05f));
// Mirror of feed5L, with the same 0.3 overlap on its parent.
PartDefinition feed5R = feed4R.addOrReplaceChild("feed5R",
        CubeListBuilder.create()
        .texOffs(198, 172)
        .addBox(-0.9f, 0f, -0.9f, 1.8f, 10.3F, 1.8f),
        PartPose.offsetAndRotation(0f, 10f, 0f, 0.12f, 0.0f, -0.05f));

// ── Feeler clubs ────────────
// Club is a child at pivot (0,9,0) relative to feed5.
feed5L.addOrReplaceChild("clubL",
        CubeListBuilder.create()
        .texOffs(210, 150)
        .addBox(-3.2f, 0f, -3.2f, 6.4f, 7.2f, 6.4f),
        PartPose.offsetAndRotation(0f, 9f, 0f, 0.0f, 0.0f, 0.0f));
// Mirror of clubL. The club box is symmetric about its pivot, so only the texture offset changes.
feed5R.addOrReplaceChild("clubR",
        CubeListBuilder.create()
        .texOffs(0, 172)
        .addBox(-3.2f, 0f, -3.2f, 6.4f, 7.2f, 6.4f),
        PartPose.offsetAndRotation(0f, 9f, 0f, 0.0f, 0.0f, 0.0f));
        // Every texOffs in this method is read against this 256×256 texture size.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /**
     * Called each frame with the render state. Only ageInTicks is read from it.
     */
    @Override
    public void setupAnim(EmotionRenderer.State state) {
        // The mantle.y line below adds to the current value instead of setting it. It therefore
        // relies on the pose being back at its baked y = -8 when this method starts.
        super.setupAnim(state);
        // Render the whole model at half size
        root().zScale = 0.5f;
        // The scales are written again on every call, so the half size holds whatever value was
        // there before.
        root().yScale = 0.5f;
        // At 0.5 on all three axes, the mantle's 48-unit height from y -40 to 8 draws as 24.
        root().xScale = 0.5f;

        // The array is built once, on the first call, and reused afterwards. Its order is arm,
        // elbow, tip for arms 0 to 7, so arm i's joints sit at indices i×3, i×3+1 and i×3+2.
        if (chain == null) {
            // Exactly 24 entries. The loop below indexes up to 7×3+2 = 23, so the array must keep
            // all eight triples in this order.
            chain = new ModelPart[]{
                arm0, elbow0, tip0,
                arm1, elbow1, tip1,
                arm2, elbow2, tip2,
                arm3, elbow3, tip3,
                arm4, elbow4, tip4,
                arm5, elbow5, tip5,
                arm6, elbow6, tip6,
                arm7, elbow7, tip7,
            };
        }

        // All motion is a function of this tick count alone, so the same age always gives the same
        // pose.
        float time = state.ageInTicks;
        // The offset is sin(0.1t) × 3, a bob of ±3 units (±1.5 after the half scale) with a period
        // of about 63 ticks. That is the same frequency the arm spread uses.
        mantle.y += net.minecraft.util.Mth.sin(time * 0.1f) * 1.5f * 2.0f;

        // The loop count of 8 must match both the arm count and the 45° ring placement in
        // createBodyLayer.
        for (int i = 0; i < 8; i++) {
            // Gives arm i the angle i × 45°, which matches its (x, z) position on the ring: arm1
            // is at 45° with cosA = sinA ≈ 0.707.
            double angle = i * Math.PI * 2 / 8;
            float cosA = (float) Math.cos(angle);
            float sinA = (float) Math.sin(angle);
            // Each arm lags the previous one by 0.8 rad, so the swing travels around the ring
            // rather than all arms moving together.
            float phase = i * 0.8f;
            // Stays between 0.2 and 0.5 rad and never reaches zero. For arm2 at t = 0: 0.35 +
            // sin(1.6) × 0.15 ≈ 0.50.
            float spread = 0.35f + Mth.sin(time * 0.1f + phase) * 0.15f;
            // Splitting the angle into xRot = sinA × spread and zRot = -cosA × spread tilts each
            // arm in the vertical plane through its own ring direction. arm2 then gets xRot ≈ 0.50
            // and zRot ≈ 0.
            chain[i * 3].xRot = sinA * spread;
            chain[i * 3].zRot = -cosA * spread;
            // The elbow bend ranges from 0 to 0.6 rad on a 0.13 frequency. It is computed fresh
            // for each axis with the same argument, so both axes get the same amount.
            chain[i * 3 + 1].xRot = sinA * (0.3f + Mth.sin(time * 0.13f + phase) * 0.3f);
            chain[i * 3 + 1].zRot = -cosA * (0.3f + Mth.sin(time * 0.13f + phase) * 0.3f);
            // The tip amplitude (0.35) exceeds its base (0.25), so the factor ranges from -0.1 to
            // 0.6 and the tip briefly curls the opposite way. The extra +1 shifts it off the
            // elbow's phase.
            chain[i * 3 + 2].xRot = sinA * (0.25f + Mth.sin(time * 0.17f + phase + 1f) * 0.35f);
            chain[i * 3 + 2].zRot = -cosA * (0.25f + Mth.sin(time * 0.17f + phase + 1f) * 0.35f);
        }
    }
}
