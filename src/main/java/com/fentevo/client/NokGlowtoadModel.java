/*
 * Builds and animates a squat toad model from a layered body with two rows of bumps, a head, two
 * front arms and two back legs, on a 128x128 texture. createBodyLayer defines every part as a
 * child of "body", and the constructor fetches them by those names, so both must change together.
 * Each time setupAnim is called it halves the root scale, makes the body hop from the walk phase
 * while the back legs kick, pulses the body's width and depth over time, and turns the head toward
 * the look angles.
 */
package com.fentevo.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/**
 * Shares CreatureRenderer.State with the other creature models, so it reads age, walk and look
 * values from the same fields.
 */
public class NokGlowtoadModel extends EntityModel<CreatureRenderer.State> {
    final ModelPart body;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart legBL;
    final ModelPart armR;
    final ModelPart legBR;

    /**
     * The names here must match the children added to "body" in createBodyLayer, or getChild
     * throws.
     */
    public NokGlowtoadModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.armL = root.getChild("body").getChild("armL");
        this.legBL = root.getChild("body").getChild("legBL");
        this.armR = root.getChild("body").getChild("armR");
        this.legBR = root.getChild("body").getChild("legBR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition root = new MeshDefinition();
        PartDefinition part = root.getRoot();
        // Five 2.08-high slabs stack from y -5.2 to 5.2, widest in the middle. Three 2.13-high
        // slabs overlap them, and six 1.8-wide bumps sit in two rows at x -4.8, -0.8 and 3.2. The
        // body is pitched -0.15 rad.
        PartDefinition body = part.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 38).addBox(-4.08F, -5.2F, -4.32F, 8.16F, 2.08F, 8.64F, new CubeDeformation(0.0F))
                .texOffs(58, 0).addBox(-6.232303F, -3.12F, -6.598909F, 12.464606F, 2.08F, 13.197818F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-6.8F, -1.04F, -7.2F, 13.6F, 2.08F, 14.4F, new CubeDeformation(0.0F))
                .texOffs(0, 20).addBox(-6.232303F, 1.04F, -6.598909F, 12.464606F, 2.08F, 13.197818F, new CubeDeformation(0.0F))
                .texOffs(36, 38).addBox(-4.08F, 3.12F, -4.32F, 8.16F, 2.08F, 8.64F, new CubeDeformation(0.0F))
                .texOffs(72, 38).addBox(-4.1739936F, -1.2F, -4.973994F, 8.347987F, 2.1333334F, 8.347987F, new CubeDeformation(0.0F))
                .texOffs(54, 20).addBox(-5.6F, 0.93333334F, -6.4F, 11.2F, 2.1333334F, 11.2F, new CubeDeformation(0.0F))
                .texOffs(0, 52).addBox(-4.1739936F, 3.0666666F, -4.973994F, 8.347987F, 2.1333334F, 8.347987F, new CubeDeformation(0.0F))
                .texOffs(46, 86).addBox(-4.8F, -5.0F, -3.2F, 1.8F, 0.8F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(56, 86).addBox(-0.8F, -5.0F, -3.2F, 1.8F, 0.8F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(66, 86).addBox(3.2F, -5.0F, -3.2F, 1.8F, 0.8F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(76, 86).addBox(-4.8F, -4.4F, 1.6F, 1.8F, 0.8F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(86, 86).addBox(-0.8F, -4.4F, 1.6F, 1.8F, 0.8F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(96, 86).addBox(3.2F, -4.4F, 1.6F, 1.8F, 0.8F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 41.0F, 1.2F, -0.15F, 0.0F, 0.0F));

        // The head is pitched +0.15 rad, which cancels the body's -0.15, so the face ends up
        // level. Its four 1.8-deep boxes step along z from -6.4 to 0.8 for a rounded face.
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(28, 66).addBox(-3.7040517F, -2.116601F, -6.4F, 7.4081035F, 4.233202F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(88, 52).addBox(-5.422177F, -3.0983868F, -4.6F, 10.844354F, 6.1967735F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(0, 66).addBox(-5.422177F, -3.0983868F, -2.8F, 10.844354F, 6.1967735F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(50, 66).addBox(-3.7040517F, -2.116601F, -1.0F, 7.4081035F, 4.233202F, 1.8F, new CubeDeformation(0.0F))
                .texOffs(18, 86).addBox(-4.8F, -3.2F, -3.6F, 2.8F, 2.4F, 2.4F, new CubeDeformation(0.0F))
                .texOffs(32, 86).addBox(2.0F, -3.2F, -3.6F, 2.8F, 2.4F, 2.4F, new CubeDeformation(0.0F))
                .texOffs(106, 86).addBox(-4.0F, 1.2F, -6.2F, 8.0F, 0.6F, 0.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.2F, -6.0F, 0.15F, 0.0F, 0.0F));

        // The arms pivot at the shoulder with the box hanging below it. They are splayed -0.3 rad
        // on z here and +0.3 on the right arm.
        body.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(80, 76).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.8F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(100, 76).addBox(-1.8F, 4.0F, -2.8F, 3.6F, 0.8F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.8F, 3.2F, -4.0F, -0.3F, 0.0F, -0.3F));

        // The back legs are stacked slabs with a flat foot at y 4.0. They are pitched 0.4 rad and
        // splayed -0.4 here and +0.4 on the right.
        body.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(72, 66).addBox(-1.7888544F, -1.6F, -2.3851392F, 3.5777087F, 2.1333334F, 4.7702785F, new CubeDeformation(0.0F))
                .texOffs(36, 52).addBox(-2.4F, 0.53333336F, -3.2F, 4.8F, 2.1333334F, 6.4F, new CubeDeformation(0.0F))
                .texOffs(92, 66).addBox(-1.7888544F, 2.6666667F, -2.3851392F, 3.5777087F, 2.1333334F, 4.7702785F, new CubeDeformation(0.0F))
                .texOffs(0, 76).addBox(-1.2F, 4.0F, -4.4F, 3.2F, 1.0F, 5.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.2F, 2.0F, 4.0F, 0.4F, 0.0F, -0.4F));

        body.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(90, 76).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.8F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 86).addBox(-1.8F, 4.0F, -2.8F, 3.6F, 0.8F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.8F, 3.2F, -4.0F, -0.3F, 0.0F, 0.3F));

        body.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(20, 76).addBox(-1.7888544F, -1.6F, -2.3851392F, 3.5777087F, 2.1333334F, 4.7702785F, new CubeDeformation(0.0F))
                .texOffs(62, 52).addBox(-2.4F, 0.53333336F, -3.2F, 4.8F, 2.1333334F, 6.4F, new CubeDeformation(0.0F))
                .texOffs(40, 76).addBox(-1.7888544F, 2.6666667F, -2.3851392F, 3.5777087F, 2.1333334F, 4.7702785F, new CubeDeformation(0.0F))
                .texOffs(60, 76).addBox(-2.0F, 4.0F, -4.4F, 3.2F, 1.0F, 5.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.2F, 2.0F, 4.0F, 0.4F, 0.0F, 0.4F));
        // The 128x128 size must match the texOffs values above, which reach up to u 106 and v 86.
        return LayerDefinition.create(root, 128, 128);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The += updates below depend on this base call first restoring the pose from
        // createBodyLayer.
        super.setupAnim(state);
        ModelPart root = this.root();
        // Halves the whole model; the 41-unit body offset places it 20.5 units down.
        root.zScale = 0.5F;
        root.yScale = 0.5F;
        root.xScale = 0.5F;
        float t = state.ageInTicks;
        float walk = state.walkAnimationPos;
        float s = Math.min(1.0F, state.walkAnimationSpeed);
        // Only the positive half of the sine counts, so the body spends half of each cycle
        // resting. For example, at walk π/1.2 ≈ 2.62 the sine is 1 and bounce equals s, while at
        // walk π/0.6 the sine is 0 and bounce is 0.
        float bounce = Math.max(0.0F, Mth.sin(walk * 0.6F)) * s;
        // Negative y is up in model space. A full bounce lifts the body 4 units, which is 2 after
        // the root's half scale.
        this.body.y -= bounce * 2.0F * 2.0F;
        // Both back legs kick together, by up to 1.2 rad at the top of the hop.
        this.legBL.xRot += bounce * 1.2F;
        this.legBR.xRot += bounce * 1.2F;
        // This sets the scale outright rather than adding to it, so it varies 1 ± 0.03 with a
        // period of 2π/0.25 ≈ 25 ticks. The depth copies the width so both pulse together, while
        // the height stays unchanged.
        this.body.xScale = 1.0F + Mth.sin(t * 0.25F) * 0.03F;
        this.body.zScale = this.body.xScale;

        // The degree look angles become radians damped by 0.8 and 0.6. For example, a 30° yaw
        // turns the head about 0.42 rad.
        this.head.yRot += state.yRot * (float) (Math.PI / 180.0) * 0.8F;
        this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.6F;
    }
}
