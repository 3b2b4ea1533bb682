/*
 * Builds and animates a small hovering creature model: a tapered stack of slabs, two spinning bars
 * and a four-segment tail. createBodyLayer defines the part tree and the 128x64 texture layout,
 * and the constructor fetches parts by the same names. Each frame, setupAnim adds spin, bob and
 * sway based on the render state's age and walk position.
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
 * The Lantern Wisp: counter-rotating rings around a faceted, stacked "lantern" body, with a
 * nested trail of descending prisms. Authored as a 128x64 sheet.
 */
public class LanternWispModel extends EntityModel<CreatureRenderer.State> {

    final ModelPart body;
    final ModelPart ring;
    final ModelPart ring2;
    final ModelPart trail0;
    final ModelPart trail1;
    final ModelPart trail2;
    final ModelPart trail3;

    /**
     * Each getChild path must match the nesting built in createBodyLayer, so the trail parts are
     * reached through their parents rather than from body directly.
     */
    public LanternWispModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.ring = root.getChild("body").getChild("ring");
        this.ring2 = root.getChild("body").getChild("ring2");
        this.trail0 = root.getChild("body").getChild("trail0");
        this.trail1 = root.getChild("body").getChild("trail0").getChild("trail1");
        this.trail2 = root.getChild("body").getChild("trail0").getChild("trail1").getChild("trail2");
        this.trail3 = root.getChild("body").getChild("trail0").getChild("trail1").getChild("trail2").getChild("trail3");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Five 2.08-tall slabs span y -5.2 to 5.2, widest (10.4) in the middle and 6.24 at both
        // ends, with three smaller boxes inside. Every other part hangs from body, so its bob
        // moves them all.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(42, 20).addBox(-3.12F, -5.2F, -3.12F, 6.24F, 2.08F, 6.24F)
                .texOffs(82, 0).addBox(-4.7658787F, -3.12F, -4.7658787F, 9.531757F, 2.08F, 9.531757F)
                .texOffs(38, 0).addBox(-5.2F, -1.04F, -5.2F, 10.4F, 2.08F, 10.4F)
                .texOffs(0, 20).addBox(-4.7658787F, 1.04F, -4.7658787F, 9.531757F, 2.08F, 9.531757F)
                .texOffs(70, 20).addBox(-3.12F, 3.12F, -3.12F, 6.24F, 2.08F, 6.24F)
                .texOffs(0, 34).addBox(-2.0869968F, -2.8F, -2.0869968F, 4.1739936F, 1.8666667F, 4.1739936F)
                .texOffs(98, 20).addBox(-2.8F, -0.93333334F, -2.8F, 5.6F, 1.8666667F, 5.6F)
                .texOffs(20, 34).addBox(-2.0869968F, 0.93333334F, -2.0869968F, 4.1739936F, 1.8666667F, 4.1739936F),
                PartPose.offsetAndRotation(0.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Two 16.8-long bars cross at the pivot, one along x and one along z. They are pre-tilted
        // so the spin added in setupAnim traces a slanted plane.
        body.addOrReplaceChild("ring", CubeListBuilder.create().texOffs(84, 34).addBox(-8.4F, -0.4F, -0.6F, 16.8F, 0.8F, 1.2F)
                .texOffs(0, 0).addBox(-0.6F, -0.4F, -8.4F, 1.2F, 0.8F, 16.8F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.4F, 0.0F, 0.2F));

        body.addOrReplaceChild("ring2", CubeListBuilder.create().texOffs(0, 44).addBox(-7.2F, -0.4F, -0.6F, 14.4F, 0.8F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.5F, 0.7F, 0.0F));

        // Each tail child sits 3.0 down its parent but is 3.3 tall, so segments overlap by 0.3 and
        // no gap opens when they bend. Widths shrink by 0.8 per step, from 3.2 down to 0.8.
        PartDefinition trail0 = body.addOrReplaceChild("trail0", CubeListBuilder.create().texOffs(40, 34).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 3.3F, 3.2F),
                PartPose.offsetAndRotation(0.0F, 3.2F, 2.0F, 0.5F, 0.0F, 0.0F));

        PartDefinition trail1 = trail0.addOrReplaceChild("trail1", CubeListBuilder.create().texOffs(56, 34).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 3.3F, 2.4F),
                PartPose.offsetAndRotation(0.0F, 3.0F, 0.0F, 0.15F, 0.0F, 0.0F));

        PartDefinition trail2 = trail1.addOrReplaceChild("trail2", CubeListBuilder.create().texOffs(68, 34).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 3.3F, 1.6F),
                PartPose.offsetAndRotation(0.0F, 3.0F, 0.0F, 0.15F, 0.0F, 0.0F));

        trail2.addOrReplaceChild("trail3", CubeListBuilder.create().texOffs(78, 34).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 3.3F, 0.8F),
                PartPose.offsetAndRotation(0.0F, 3.0F, 0.0F, 0.15F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 64);
    }


    /**
     * The additive offsets below rely on super.setupAnim running first. The 0.5 root scale halves
     * the whole drawn model, offsets included.
     */
    @Override
    public void setupAnim(CreatureRenderer.State ns) {
        super.setupAnim(ns);
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float t = ns.ageInTicks;
        float walk = ns.walkAnimationPos;
        // Spin angles grow with age without wrapping: at age 100, ring has turned 12 rad and ring2
        // -9 rad, in opposite directions.
        ring.yRot += t * 0.12F;
        ring2.yRot -= t * 0.09F;
        // The bob amplitude is 1.2 * 2.0 = 2.4 units, with a period of about 63 ticks (2π / 0.1).
        body.y += Mth.sin(t * 0.1F) * 1.2F * 2.0F;
        // One wave, delayed 0.7 rad per joint, makes the sway travel toward the tip. Because the
        // parts are nested, their ±0.15 rad offsets add up down the chain, and walk position
        // shifts the phase while moving.
        trail0.xRot += Mth.sin(t * 0.25F - 0.0F + walk * 0.5F) * 0.15F;
        trail1.xRot += Mth.sin(t * 0.25F - 0.7F + walk * 0.5F) * 0.15F;
        trail2.xRot += Mth.sin(t * 0.25F - 1.4F + walk * 0.5F) * 0.15F;
        trail3.xRot += Mth.sin(t * 0.25F - 2.1F + walk * 0.5F) * 0.15F;
    }
}
