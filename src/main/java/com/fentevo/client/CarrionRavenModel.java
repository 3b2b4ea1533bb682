/*
 * Builds and animates a bird model whose parts all hang from one body part: a head carrying a
 * ruff, two inner wings each carrying a tip with four primary feathers, two legs and five tail
 * feathers. createBodyLayer defines the geometry and rest poses. The constructor finds each part
 * by the same names along the same parent chain. Each frame, setupAnim nudges the cached parts
 * from the renderer's state. The flying flag switches the wings between full beats and a small
 * twitch around a folded angle, and walk state swings the legs.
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
 * Raven model: segmented body with head and ruff, two-part wings with four
 * primaries on each tip, a fan of five tail feathers and two legs. Rendered at
 * half scale; wings beat while flying and rest folded otherwise.
 */
public class CarrionRavenModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Handles resolved once in the constructor, so setupAnim can move parts without looking them
     * up by name every frame.
     */
    final ModelPart body;
    final ModelPart head;
    final ModelPart wingL;
    final ModelPart wingTipL;
    final ModelPart legL;
    final ModelPart prim0L;
    final ModelPart prim1L;
    final ModelPart prim2L;
    final ModelPart prim3L;
    final ModelPart tailf0;
    final ModelPart tailf1;
    final ModelPart tailf2;
    final ModelPart tailf3;
    final ModelPart tailf4;
    final ModelPart ruff;
    final ModelPart wingR;
    final ModelPart wingTipR;
    final ModelPart legR;
    final ModelPart prim0R;
    final ModelPart prim1R;
    final ModelPart prim2R;
    final ModelPart prim3R;

    /**
     * Each getChild chain must match the parent that createBodyLayer added the part to. Renaming
     * or reparenting a part means changing both places, or the lookup fails.
     */
    public CarrionRavenModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.wingL = root.getChild("body").getChild("wingL");
        this.wingTipL = root.getChild("body").getChild("wingL").getChild("wingTipL");
        this.legL = root.getChild("body").getChild("legL");
        this.prim0L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim0L");
        this.prim1L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim1L");
        this.prim2L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim2L");
        this.prim3L = root.getChild("body").getChild("wingL").getChild("wingTipL").getChild("prim3L");
        this.tailf0 = root.getChild("body").getChild("tailf0");
        this.tailf1 = root.getChild("body").getChild("tailf1");
        this.tailf2 = root.getChild("body").getChild("tailf2");
        this.tailf3 = root.getChild("body").getChild("tailf3");
        this.tailf4 = root.getChild("body").getChild("tailf4");
        this.ruff = root.getChild("body").getChild("head").getChild("ruff");
        this.wingR = root.getChild("body").getChild("wingR");
        this.wingTipR = root.getChild("body").getChild("wingR").getChild("wingTipR");
        this.legR = root.getChild("body").getChild("legR");
        this.prim0R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim0R");
        this.prim1R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim1R");
        this.prim2R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim2R");
        this.prim3R = root.getChild("body").getChild("wingR").getChild("wingTipR").getChild("prim3R");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Five boxes are stacked front to back along z, each 3.496 deep, from -8.74 to 8.74. The
        // middle box is the widest and the end boxes the narrowest, which gives the segmented
        // taper. The whole body is pitched -0.25 rad.
        PartDefinition d_body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(56, 18)
        .addBox(-3.036F, -3.312F, -8.74F, 6.072F, 6.624F, 3.496F).texOffs(30, 0)
        .addBox(-4.6375666F, -5.0591636F, -5.244F, 9.275133F, 10.118327F, 3.496F).texOffs(0, 0)
        .addBox(-5.06F, -5.52F, -1.748F, 10.12F, 11.04F, 3.496F).texOffs(58, 0)
        .addBox(-4.6375666F, -5.0591636F, 1.748F, 9.275133F, 10.118327F, 3.496F).texOffs(78, 18)
        .addBox(-3.036F, -3.312F, 5.244F, 6.072F, 6.624F, 3.496F),
        PartPose.offsetAndRotation(0.0F, 36.04F, 0.0F, -0.25F, 0.0F, 0.0F));

        // The head's 0.25 rad pitch cancels the body's -0.25, so the head sits level while the
        // torso leans. The ruff is its child and follows every head turn.
        PartDefinition d_head = d_body
        .addOrReplaceChild("head",
        CubeListBuilder.create().texOffs(212, 32)
        .addBox(-2.586222F, -6.44F, -4.5783525F, 5.172444F, 1.84F, 5.476705F)
        .texOffs(100, 18).addBox(-3.7858412F, -4.6F, -5.848538F, 7.5716825F, 1.84F, 8.017076F)
        .texOffs(134, 18).addBox(-3.7858412F, -2.76F, -5.848538F, 7.5716825F, 1.84F, 8.017076F)
        .texOffs(0, 44).addBox(-2.586222F, -0.92F, -4.5783525F, 5.172444F, 1.84F, 5.476705F)
        .texOffs(24, 44).addBox(-1.265F, -2.76F, -10.12F, 2.53F, 2.3F, 4.6F)
        .texOffs(74, 44).addBox(-4.025F, -3.91F, -3.68F, 0.69F, 1.61F, 1.61F)
        .texOffs(82, 44).addBox(3.335F, -3.91F, -3.68F, 0.69F, 1.61F, 1.61F),
        PartPose.offsetAndRotation(0.0F, -4.6F, -7.82F, 0.25F, 0.0F, 0.0F));

        // The inner wing grows in +x from its hinge at the body's side (x 4.6), so zRot raises or
        // lowers it about that hinge. The tip is attached at x 9.0, the inner wing's full length,
        // so it bends at the outer edge.
        PartDefinition d_wingL = d_body.addOrReplaceChild("wingL",
        CubeListBuilder.create().texOffs(86, 0).addBox(0.0F, -0.69F, -4.14F, 9.0F, 1.38F, 8.74F),
        PartPose.offsetAndRotation(4.6F, -2.76F, -2.76F, 0.0F, 0.0F, 0.0F));
        PartDefinition d_wingTipL = d_wingL.addOrReplaceChild("wingTipL",
        CubeListBuilder.create().texOffs(168, 18).addBox(0.0F, -0.575F, -3.22F, 4.5F, 1.15F, 6.9F),
        PartPose.offsetAndRotation(9.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The leg's 0.25 pitch cancels the body's -0.25, so the shank hangs straight down with the
        // foot box at its lower end. setupAnim swings the leg at its top hinge.
        d_body.addOrReplaceChild("legL",
        CubeListBuilder.create().texOffs(168, 32).addBox(-0.575F, 0.0F, -0.575F, 1.15F, 7.82F, 1.15F)
        .texOffs(42, 44).addBox(-1.38F, 7.36F, -2.76F, 2.76F, 0.92F, 3.68F),
        PartPose.offsetAndRotation(2.07F, 4.6F, 1.38F, 0.25F, 0.0F, 0.0F));

        // All four primaries share one pivot near the tip's outer end and differ only in yaw
        // (-0.35, -0.1167, 0.1167, 0.35) and texture, which spreads them into a fan.
        d_wingTipL.addOrReplaceChild("prim0L",
        CubeListBuilder.create().texOffs(220, 18).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.154502F),
        PartPose.offsetAndRotation(3.9F, 0.0F, -0.4F, 0.0F, -0.35F, 0.0F));
        d_wingTipL.addOrReplaceChild("prim1L",
        CubeListBuilder.create().texOffs(0, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.265928F),
        PartPose.offsetAndRotation(3.9F, 0.0F, -0.4F, 0.0F, -0.11666667F, 0.0F));
        d_wingTipL.addOrReplaceChild("prim2L",
        CubeListBuilder.create().texOffs(24, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.265928F),
        PartPose.offsetAndRotation(3.9F, 0.0F, -0.4F, 0.0F, 0.11666667F, 0.0F));
        d_wingTipL.addOrReplaceChild("prim3L",
        CubeListBuilder.create().texOffs(48, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.154502F),
        PartPose.offsetAndRotation(3.9F, 0.0F, -0.4F, 0.0F, 0.35F, 0.0F));

        // The five tail feathers share a pivot at z 8.0 behind the last segment. Their yaw steps
        // by 0.175 from -0.35 to 0.35, and their length falls off from 10.8 at the centre.
        d_body.addOrReplaceChild("tailf0",
        CubeListBuilder.create().texOffs(162, 0).addBox(-1.1F, -0.35F, 0.0F, 2.2F, 0.7F, 10.636307F),
        PartPose.offsetAndRotation(0.0F, -1.2F, 8.0F, 0.25F, -0.35F, 0.0F));
        d_body.addOrReplaceChild("tailf1",
        CubeListBuilder.create().texOffs(190, 0).addBox(-1.1F, -0.35F, 0.0F, 2.2F, 0.7F, 10.758761F),
        PartPose.offsetAndRotation(0.0F, -1.2F, 8.0F, 0.25F, -0.175F, 0.0F));
        d_body.addOrReplaceChild("tailf2",
        CubeListBuilder.create().texOffs(218, 0).addBox(-1.1F, -0.35F, 0.0F, 2.2F, 0.7F, 10.8F),
        PartPose.offsetAndRotation(0.0F, -1.2F, 8.0F, 0.25F, 0.0F, 0.0F));
        d_body.addOrReplaceChild("tailf3",
        CubeListBuilder.create().texOffs(0, 18).addBox(-1.1F, -0.35F, 0.0F, 2.2F, 0.7F, 10.758761F),
        PartPose.offsetAndRotation(0.0F, -1.2F, 8.0F, 0.25F, 0.175F, 0.0F));
        d_body.addOrReplaceChild("tailf4",
        CubeListBuilder.create().texOffs(28, 18).addBox(-1.1F, -0.35F, 0.0F, 2.2F, 0.7F, 10.636307F),
        PartPose.offsetAndRotation(0.0F, -1.2F, 8.0F, 0.25F, 0.35F, 0.0F));

        d_head.addOrReplaceChild("ruff",
        CubeListBuilder.create().texOffs(184, 32).addBox(-3.8F, -1.2F, -2.4F, 7.6F, 3.2F, 4.8F),
        PartPose.offsetAndRotation(0.0F, 0.8F, 0.4F, 0.0F, 0.0F, 0.0F));

        // The right side mirrors the left by negating x offsets, box extents and the primaries'
        // yaw signs. Any change to one side needs the mirrored change on the other.
        PartDefinition d_wingR = d_body.addOrReplaceChild("wingR",
        CubeListBuilder.create().texOffs(124, 0).addBox(-9.0F, -0.69F, -4.14F, 9.0F, 1.38F, 8.74F),
        PartPose.offsetAndRotation(-4.6F, -2.76F, -2.76F, 0.0F, 0.0F, 0.0F));
        PartDefinition d_wingTipR = d_wingR.addOrReplaceChild("wingTipR",
        CubeListBuilder.create().texOffs(194, 18).addBox(-4.5F, -0.575F, -3.22F, 4.5F, 1.15F, 6.9F),
        PartPose.offsetAndRotation(-9.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        d_body.addOrReplaceChild("legR",
        CubeListBuilder.create().texOffs(176, 32).addBox(-0.575F, 0.0F, -0.575F, 1.15F, 7.82F, 1.15F)
        .texOffs(58, 44).addBox(-1.38F, 7.36F, -2.76F, 2.76F, 0.92F, 3.68F),
        PartPose.offsetAndRotation(-2.07F, 4.6F, 1.38F, 0.25F, 0.0F, 0.0F));

        d_wingTipR.addOrReplaceChild("prim0R",
        CubeListBuilder.create().texOffs(72, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.154502F),
        PartPose.offsetAndRotation(-3.9F, 0.0F, -0.4F, 0.0F, 0.35F, 0.0F));
        d_wingTipR.addOrReplaceChild("prim1R",
        CubeListBuilder.create().texOffs(96, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.265928F),
        PartPose.offsetAndRotation(-3.9F, 0.0F, -0.4F, 0.0F, 0.11666667F, 0.0F));
        d_wingTipR.addOrReplaceChild("prim2R",
        CubeListBuilder.create().texOffs(120, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.265928F),
        PartPose.offsetAndRotation(-3.9F, 0.0F, -0.4F, 0.0F, -0.11666667F, 0.0F));
        d_wingTipR.addOrReplaceChild("prim3R",
        CubeListBuilder.create().texOffs(144, 32).addBox(-1.15F, -0.4025F, 0.0F, 2.3F, 0.805F, 8.154502F),
        PartPose.offsetAndRotation(-3.9F, 0.0F, -0.4F, 0.0F, -0.35F, 0.0F));

        return LayerDefinition.create(mesh, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The base call comes first so that the relative += and -= edits below start from the
        // layer's rest pose. Without it, the edits would pile up from frame to frame.
        super.setupAnim(state);
        // Scaling the root halves the whole model, so sizes in the game are half the numbers in
        // createBodyLayer.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;
        float age = state.ageInTicks;
        float limb = state.walkAnimationPos;
        // Walk speed is clamped to 1, so the leg swing never exceeds 0.6 rad, and at zero speed
        // the legs stay at rest.
        float spd = Math.min(1.0F, state.walkAnimationSpeed);
        // The sine has a period of 2π/0.9, about 7 ticks. It runs at full amplitude while flying
        // and at 0.15 of it otherwise.
        float flap = Mth.sin(age * 0.9F) * (state.flying ? 1.0f : 0.15f);
        // wings: rest angle + wingbeat (split into main wing vs tip for the dip)
        this.wingL.zRot -= flap * 0.9F + (state.flying ? 0 : 0.9F);
        this.wingR.zRot += flap * 0.9F + (state.flying ? 0 : 0.9F);
        this.body.y += (state.flying ? flap * 0.6F : 0.0F) * 2.0F;
        // The tips inherit the inner wing's rotation as children and add 0.54 of the flap on top,
        // so a downstroke bends each tip further than its wing.
        this.wingTipL.zRot -= flap * 0.54F;
        this.wingTipR.zRot += flap * 0.54F;
        // head look, legs walk
        this.head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8F;
        this.head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6F;
        // The opposite signs keep the legs half a cycle apart, so one swings forward as the other
        // swings back.
        this.legL.xRot += Mth.cos(limb * 0.9F) * 0.6F * spd;
        this.legR.xRot -= Mth.cos(limb * 0.9F) * 0.6F * spd;
    }

}
