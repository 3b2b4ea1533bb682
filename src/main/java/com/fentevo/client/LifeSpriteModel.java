/*
 * Defines a small winged creature model with a three-feather tail and crest, and animates it each
 * frame from a CreatureRenderer.State. createBodyLayer builds the part tree on a 256 by 64
 * texture. The constructor walks that same tree by name to keep handles on the parts, and
 * setupAnim halves the model's size, flaps the wings, bobs the body, turns the head and sways the
 * middle tail feather. Renaming or reparenting a part means editing both createBodyLayer and the
 * constructor.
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

public class LifeSpriteModel extends EntityModel<CreatureRenderer.State> {

    final ModelPart body;
    final ModelPart head;

    final ModelPart wingL;
    final ModelPart wingTipL;
    final ModelPart legL;
    final ModelPart prim0L;
    final ModelPart prim1L;
    final ModelPart prim2L;
    final ModelPart prim3L;

    final ModelPart plume0;
    final ModelPart plume1;
    final ModelPart plume2;

    final ModelPart crest0;
    final ModelPart crest1;
    final ModelPart crest2;

    final ModelPart wingR;
    final ModelPart wingTipR;
    final ModelPart legR;
    final ModelPart prim0R;
    final ModelPart prim1R;
    final ModelPart prim2R;
    final ModelPart prim3R;

    public LifeSpriteModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        // Each lookup repeats the full parent chain, e.g. prim0L sits under body, then wingL, then
        // wingTipL; a path that differs from createBodyLayer will not find the part.
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.wingL = root.getChild("body").getChild("wingL");
        this.wingTipL = root.getChild("body").getChild("wingL").getChild("wingTipL");
        this.legL = root.getChild("body").getChild("legL");
        this.prim0L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim0L");
        this.prim1L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim1L");
        this.prim2L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim2L");
        this.prim3L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim3L");
        this.plume0 = root.getChild("body").getChild("plume0");
        this.plume1 = root.getChild("body").getChild("plume1");
        this.plume2 = root.getChild("body").getChild("plume2");
        this.crest0 = root.getChild("body").getChild("head").getChild("crest0");
        this.crest1 = root.getChild("body").getChild("head").getChild("crest1");
        this.crest2 = root.getChild("body").getChild("head").getChild("crest2");
        this.wingR = root.getChild("body").getChild("wingR");
        this.wingTipR = root.getChild("body").getChild("wingR").getChild("wingTipR");
        this.legR = root.getChild("body").getChild("legR");
        this.prim0R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim0R");
        this.prim1R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim1R");
        this.prim2R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim2R");
        this.prim3R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim3R");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition root = meshDefinition.getRoot();

        // Five slabs stacked along z, widest in the middle (7.48 by 8.16) and narrowing to 4.49 by
        // 4.90 at each end, give a rounded body. The y offset of 39.16 is halved to about 19.6 by
        // the root scale set in setupAnim.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(52, 22).addBox(-2.244f, -2.448f, -6.46f, 4.488f, 4.896f, 2.584f)
                        .texOffs(150, 0).addBox(-3.4277666f, -3.7393818f, -3.876f, 6.855533f, 7.4787636f, 2.584f)
                        .texOffs(126, 0).addBox(-3.74f, -4.08f, -1.292f, 7.48f, 8.16f, 2.584f)
                        .texOffs(172, 0).addBox(-3.4277666f, -3.7393818f, 1.292f, 6.855533f, 7.4787636f, 2.584f)
                        .texOffs(70, 22).addBox(-2.244f, -2.448f, 3.876f, 4.488f, 4.896f, 2.584f),
                PartPose.offsetAndRotation(0, 39.16f, 0, -0.25f, 0.0F, 0.0F));

        // Head slabs stack along y with the wider pair in the middle, plus a narrow box reaching
        // forward to z -7.48. Its +0.25 rad pitch cancels the body's -0.25 tilt.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(40, 32).addBox(-1.9115553f, -4.76f, -3.3839998f, 3.8231106f, 1.36f, 4.0479994f)
                        .texOffs(0, 22).addBox(-2.7982304f, -3.4f, -4.322832f, 5.596461f, 1.36f, 5.9256644f)
                        .texOffs(26, 22).addBox(-2.7982304f, -2.04f, -4.322832f, 5.596461f, 1.36f, 5.9256644f)
                        .texOffs(58, 32).addBox(-1.9115553f, -0.68f, -3.3839998f, 3.8231106f, 1.36f, 4.0479994f)
                        .texOffs(124, 32).addBox(-0.935f, -2.04f, -7.48f, 1.87f, 1.7f, 3.4f)
                        .texOffs(162, 32).addBox(-2.975f, -2.89f, -2.72f, 0.51f, 1.19f, 1.19f)
                        .texOffs(168, 32).addBox(2.465f, -2.89f, -2.72f, 0.51f, 1.19f, 1.19f),
                PartPose.offsetAndRotation(0, -3.4f, -5.78f, 0.25f, 0.0F, 0.0F));

        // The box runs outward from x 0 so the pivot at the body's side acts as a hinge for zRot;
        // wingTipL is pivoted at x 7, the wing's outer edge, and inherits the wing's rotation.
        PartDefinition wingL = body.addOrReplaceChild("wingL",
                CubeListBuilder.create()
                        .texOffs(194, 0).addBox(0, -0.51f, -3.06f, 7, 1.02f, 6.46f),
                PartPose.offsetAndRotation(3.4f, -2.04f, -2.04f, 0, 0.0F, 0.0F));

        PartDefinition wingTipL = wingL.addOrReplaceChild("wingTipL",
                CubeListBuilder.create()
                        .texOffs(0, 32).addBox(0, -0.425f, -2.38f, 3.5f, 0.85f, 5.1f),
                PartPose.offsetAndRotation(7, 0, 0, 0, 0.0F, 0.0F));

        // Each leg pivots at the top of its thin shank, with a flat foot box at y 5.44; the +0.25
        // pitch offsets the body's tilt.
        body.addOrReplaceChild("legL",
                CubeListBuilder.create()
                        .texOffs(232, 22).addBox(-0.425f, 0, -0.425f, 0.85f, 5.78f, 0.85f)
                        .texOffs(138, 32).addBox(-1.02f, 5.44f, -2.04f, 2.04f, 0.68f, 2.72f),
                PartPose.offsetAndRotation(1.53f, 3.4f, 1.02f, 0.25f, 0.0F, 0.0F));

        // The four primaries share one pivot and fan out in yaw at -0.35, -0.1167, 0.1167 and 0.35
        // rad, an even 0.2333 apart; the outer two are slightly shorter.
        wingTipL.addOrReplaceChild("prim0L",
                CubeListBuilder.create()
                        .texOffs(88, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.0272403f),
                PartPose.offsetAndRotation(2.9f, 0, -0.4f, 0, -0.35f, 0.0F));

        wingTipL.addOrReplaceChild("prim1L",
                CubeListBuilder.create()
                        .texOffs(106, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.109599f),
                PartPose.offsetAndRotation(2.9f, 0, -0.4f, 0, -0.11666667f, 0.0F));

        wingTipL.addOrReplaceChild("prim2L",
                CubeListBuilder.create()
                        .texOffs(124, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.109599f),
                PartPose.offsetAndRotation(2.9f, 0, -0.4f, 0, 0.11666667f, 0.0F));

        wingTipL.addOrReplaceChild("prim3L",
                CubeListBuilder.create()
                        .texOffs(142, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.0272403f),
                PartPose.offsetAndRotation(2.9f, 0, -0.4f, 0, 0.35f, 0.0F));

        // Tail plumes leave the back at z 6.4, tilted 0.15 rad and fanned in yaw at -0.2, 0 and
        // 0.2 rad.
        body.addOrReplaceChild("plume0",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.9f, -0.3f, 0, 1.8f, 0.6f, 17.9103f),
                PartPose.offsetAndRotation(0, -0.8f, 6.4f, 0.15f, -0.2f, 0.0F));

        body.addOrReplaceChild("plume1",
                CubeListBuilder.create()
                        .texOffs(42, 0).addBox(-0.9f, -0.3f, 0, 1.8f, 0.6f, 18),
                PartPose.offsetAndRotation(0, -0.8f, 6.4f, 0.15f, 0, 0.0F));

        body.addOrReplaceChild("plume2",
                CubeListBuilder.create()
                        .texOffs(84, 0).addBox(-0.9f, -0.3f, 0, 1.8f, 0.6f, 17.9103f),
                PartPose.offsetAndRotation(0, -0.8f, 6.4f, 0.15f, 0.2f, 0.0F));

        // Pitch -1.3 rad tips the crest feathers nearly upright, and yaw -0.3, 0 and 0.3 spreads
        // them.
        head.addOrReplaceChild("crest0",
                CubeListBuilder.create()
                        .texOffs(76, 32).addBox(-0.5f, -0.4f, 0, 1, 0.8f, 5.1419373f),
                PartPose.offsetAndRotation(0, -5.2f, -0.8f, -1.3f, -0.3f, 0.0F));

        head.addOrReplaceChild("crest1",
                CubeListBuilder.create()
                        .texOffs(92, 32).addBox(-0.5f, -0.4f, 0, 1, 0.8f, 5.2f),
                PartPose.offsetAndRotation(0, -5.2f, -0.8f, -1.3f, 0, 0.0F));

        head.addOrReplaceChild("crest2",
                CubeListBuilder.create()
                        .texOffs(108, 32).addBox(-0.5f, -0.4f, 0, 1, 0.8f, 5.1419373f),
                PartPose.offsetAndRotation(0, -5.2f, -0.8f, -1.3f, 0.3f, 0.0F));

        // The right wing mirrors the left: its box runs from x -7 to 0 and its offsets are
        // negated, so setupAnim applies zRot with the opposite sign.
        PartDefinition wingR = body.addOrReplaceChild("wingR",
                CubeListBuilder.create()
                        .texOffs(224, 0).addBox(-7, -0.51f, -3.06f, 7, 1.02f, 6.46f),
                PartPose.offsetAndRotation(-3.4f, -2.04f, -2.04f, 0, 0.0F, 0.0F));

        PartDefinition wingTipR = wingR.addOrReplaceChild("wingTipR",
                CubeListBuilder.create()
                        .texOffs(20, 32).addBox(-3.5f, -0.425f, -2.38f, 3.5f, 0.85f, 5.1f),
                PartPose.offsetAndRotation(-7, 0, 0, 0, 0.0F, 0.0F));

        body.addOrReplaceChild("legR",
                CubeListBuilder.create()
                        .texOffs(238, 22).addBox(-0.425f, 0, -0.425f, 0.85f, 5.78f, 0.85f)
                        .texOffs(150, 32).addBox(-1.02f, 5.44f, -2.04f, 2.04f, 0.68f, 2.72f),
                PartPose.offsetAndRotation(-1.53f, 3.4f, 1.02f, 0.25f, 0.0F, 0.0F));

        // Right primaries negate the x pivot and reverse the yaw order, so prim0R sits at 0.35 rad
        // where prim0L sits at -0.35.
        wingTipR.addOrReplaceChild("prim0R",
                CubeListBuilder.create()
                        .texOffs(160, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.0272403f),
                PartPose.offsetAndRotation(-2.9f, 0, -0.4f, 0, 0.35f, 0.0F));

        wingTipR.addOrReplaceChild("prim1R",
                CubeListBuilder.create()
                        .texOffs(178, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.109599f),
                PartPose.offsetAndRotation(-2.9f, 0, -0.4f, 0, 0.11666667f, 0.0F));

        wingTipR.addOrReplaceChild("prim2R",
                CubeListBuilder.create()
                        .texOffs(196, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.109599f),
                PartPose.offsetAndRotation(-2.9f, 0, -0.4f, 0, -0.11666667f, 0.0F));

        wingTipR.addOrReplaceChild("prim3R",
                CubeListBuilder.create()
                        .texOffs(214, 22).addBox(-0.85f, -0.2975f, 0, 1.7f, 0.595f, 6.0272403f),
                PartPose.offsetAndRotation(-2.9f, 0, -0.4f, 0, -0.35f, 0.0F));

        return LayerDefinition.create(meshDefinition, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Every adjustment below is relative, so it builds on the pose left by this call.
        super.setupAnim(state);

        // Scaling the root halves every part and every part offset.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;

        float t = state.ageInTicks;
        // The flap period is 2π/1.3, about 4.8 ticks; the amplitude is 1 rad in flight and 0.15
        // rad on the ground.
        float flap = Mth.sin(t * 1.3f) * (state.flying ? 1f : 0.15f);
        // On the ground an extra 0.9 rad goes in opposite directions on the two wings, e.g. at
        // flap 0 wingL.zRot gains 0.9 and wingR.zRot loses 0.9, holding both at a fixed angle
        // while the small flap twitches them.
        wingL.zRot -= flap * 1.0f - (state.flying ? 0.0F : 0.9F);
        wingR.zRot += flap * 1.0f - (state.flying ? 0.0F : 0.9F);
        // In flight only, the body bobs by flap times 1.2, up to 1.2 units either way before the
        // root scale halves that.
        body.y += (state.flying ? flap * 0.6f : 0) * 2.f;
        // The tips add 60% of the flap on top of the rotation they inherit from their wing.
        wingTipL.zRot -= flap * 0.6f;
        wingTipR.zRot += flap * 0.6f;

        // Look angles go from degrees to radians and are damped: a 45 degree yaw turns the head
        // about 0.785 × 0.8 ≈ 0.63 rad.
        head.yRot += state.yRot * ((float) Math.PI / 180F) * 0.8f;
        head.xRot += state.xRot * ((float) Math.PI / 180F) * 0.6f;

        // The middle plume sways by up to 0.12 rad with a period of 2π/0.2, about 31 ticks.
        plume1.xRot += Mth.sin(t * 0.2F) * 0.12F;
    }
}
