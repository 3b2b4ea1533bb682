/*
 * Builds and animates a bat-shaped entity model on a 128×64 texture. createBodyLayer defines a
 * body with a head carrying two ears, two wings each ending in a jointed tip, and two legs. The
 * constructor fetches those parts by the same names. Each frame, setupAnim halves the model and
 * flaps the wings hard while state.flying is set, or keeps them folded with a small twitch
 * otherwise. It also bobs the body in flight and turns the head by the state's look angles.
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

public class DuskBatModel extends EntityModel<CreatureRenderer.State> {

    final ModelPart body;
    final ModelPart head;
    final ModelPart earL, wingL, wingTipL, legL;
    final ModelPart earR, wingR, wingTipR, legR;

    /**
     * Name paths match createBodyLayer: ears under head, wing tips under their wings, everything
     * under body.
     */
    public DuskBatModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        head = root.getChild("body").getChild("head");
        earL = root.getChild("body").getChild("head").getChild("earL");
        wingL = root.getChild("body").getChild("wingL");
        wingTipL = root.getChild("body").getChild("wingL").getChild("wingTipL");
        legL = root.getChild("body").getChild("legL");
        earR = root.getChild("body").getChild("head").getChild("earR");
        wingR = root.getChild("body").getChild("wingR");
        wingTipR = root.getChild("body").getChild("wingR").getChild("wingTipR");
        legR = root.getChild("body").getChild("legR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body is pitched 0.2 rad about x, and the head's -0.2 rad pitch cancels it, so the
        // head sits level at rest.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(78, 12)
                        .addBox(-2.3811762f, -5.2f, -2.116601f, 4.7623525f, 2.6f, 4.233202f)
                        .texOffs(0, 0)
                        .addBox(-3.485685f, -2.6f, -3.0983868f, 6.97137f, 2.6f, 6.1967735f)
                        .texOffs(30, 0)
                        .addBox(-3.485685f, 0.0f, -3.0983868f, 6.97137f, 2.6f, 6.1967735f)
                        .texOffs(98, 12)
                        .addBox(-2.3811762f, 2.6f, -2.116601f, 4.7623525f, 2.6f, 4.233202f),
                PartPose.offsetAndRotation(0.0f, 34.0f, 0.0f, 0.2f, 0.0f, 0.0f)
        );

        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(34, 12)
                        .addBox(-2.3851392f, -5.4f, -2.3851392f, 4.7702785f, 2.0f, 4.7702785f)
                        .texOffs(60, 0)
                        .addBox(-3.2f, -3.4f, -3.2f, 6.4f, 2.0f, 6.4f)
                        .texOffs(56, 12)
                        .addBox(-2.3851392f, -1.4f, -2.3851392f, 4.7702785f, 2.0f, 4.7702785f)
                        .texOffs(0, 34)
                        .addBox(-1.2f, -2.0f, -4.0f, 2.4f, 1.8f, 1.6f) // Face/nose
                        .texOffs(54, 34)
                        .addBox(-2.4f, -3.6f, -2.9f, 1.2f, 1.0f, 0.4f) // Eye
                        .texOffs(60, 34)
                        .addBox(1.2f, -3.6f, -2.9f, 1.2f, 1.0f, 0.4f), // Eye
                PartPose.offsetAndRotation(0.0f, -5.2f, 0.0f, -0.2f, 0.0f, 0.0f)
        );

        // Ears
        head.addOrReplaceChild("earL",
                CubeListBuilder.create().texOffs(40, 24).addBox(-1.0f, -4.4f, -0.6f, 2.0f, 4.4f, 1.2f),
                PartPose.offsetAndRotation(1.8f, -4.8f, 0.0f, 0.0f, 0.0f, 0.2f));

        // The wing pivots at its inner edge with the membrane extending +x, so zRot swings the
        // whole wing about that joint. wingTipL attaches at x 9.2, the far end of this backbone.
        PartDefinition wingL = body.addOrReplaceChild("wingL",
                CubeListBuilder.create()
                        .texOffs(72, 24) // backbone
                        .addBox(0.0f, -0.6f, -0.6f, 9.2f, 1.2f, 1.2f)
                        .texOffs(88, 0)
                        .addBox(0.0f, 0.0f, 0.0f, 9.2f, 8.8f, 0.5f),
                PartPose.offsetAndRotation(2.8f, -3.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        wingL.addOrReplaceChild("wingTipL",
                CubeListBuilder.create()
                        .texOffs(10, 34) // outer bone
                        .addBox(0.0f, -0.5f, -0.5f, 8.4f, 1.0f, 1.0f)
                        .texOffs(0, 24)
                        .addBox(0.0f, 0.0f, 0.0f, 8.4f, 7.2f, 0.5f)
                        .texOffs(22, 12) // thumb bone
                        .addBox(6.8f, 0.0f, -0.4f, 0.8f, 9.2f, 0.8f),
                PartPose.offsetAndRotation(9.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        body.addOrReplaceChild("legL",
                CubeListBuilder.create().texOffs(60, 24).addBox(-0.5f, 0f, -0.5f, 1f, 4f, 1f),
                PartPose.offsetAndRotation(1.6f, 4.8f, 0f, 0f, 0f, 0f));

        head.addOrReplaceChild("earR",
                CubeListBuilder.create().texOffs(50, 24).addBox(-1.0f, -4.4f, -0.6f, 2.0f, 4.4f, 1.2f),
                PartPose.offsetAndRotation(-1.8f, -4.8f, 0.0f, 0.0f, 0.0f, -0.2f));

        PartDefinition wingR = body.addOrReplaceChild("wingR",
                CubeListBuilder.create()
                        .texOffs(96, 24) // backbone
                        .addBox(-9.2f, -0.6f, -0.6f, 9.2f, 1.2f, 1.2f)
                        .texOffs(0, 12)
                        .addBox(-9.2f, 0.0f, 0.0f, 9.2f, 8.8f, 0.5f),
                PartPose.offsetAndRotation(-2.8f, -3.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Mirrors the left tip: the boxes extend in -x and the joint sits at x -9.2, the end of
        // wingR.
        wingR.addOrReplaceChild("wingTipR",
                CubeListBuilder.create()
                        .texOffs(32, 34)
                        .addBox(-8.4f, -0.5f, -0.5f, 8.4f, 1.0f, 1.0f)
                        .texOffs(20, 24)
                        .addBox(-8.4f, 0.0f, 0.0f, 8.4f, 7.2f, 0.5f)
                        .texOffs(28, 12)
                        .addBox(-7.6f, 0f, -0.4f, 0.8f, 9.2f, 0.8f),
                PartPose.offsetAndRotation(-9.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        body.addOrReplaceChild("legR",
                CubeListBuilder.create().texOffs(66, 24).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 4.0f, 1.0f),
                PartPose.offsetAndRotation(-1.6f, 4.8f, 0.0f, 0.0f, 0.0f, 0.0f));

        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Resets parts to their rest pose first, so the wing, body and head changes below are
        // offsets from it. The scale is set afterwards so the reset does not undo it.
        super.setupAnim(state);

        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;

        float age = state.ageInTicks;

        float flapFreq = 1.1f;
        // Flight flaps at full amplitude; on the ground the amplitude drops to 0.15. One flap
        // cycle is 2π/1.1 ≈ 5.7 ticks. In flight the same flap moves body.y by up to ±2 units.
        float flapAmp = state.flying ? 1.0f : 0.15f;
        float flap = Mth.sin(age * flapFreq) * flapAmp;

        // Full flapping in flight; folded wings with a slight twitch otherwise
        wingL.zRot  -= flap * 1.1f + (state.flying ? 0.0f : 0.9f);
        // The right wing takes the opposite sign to mirror the left. Grounded, the 0.9 rad fold
        // bias plus a ±0.165 twitch keeps wingR.zRot between 0.735 and 1.065 rad past rest. In
        // flight it swings ±1.1 with no bias.
        wingR.zRot  += flap * 1.1f + (state.flying ? 0.0f : 0.9f);

        // Bob the body up and down while flying
        body.y += (state.flying ? flap * 1.0f : 0.0f) * 2.0f;

        // Wing tips help make it look like it's flapping
        wingTipL.zRot -= flap * 0.66f;
        // Tips turn the same way as their wing and add up to 0.66 rad on top of the parent's
        // swing, so the outer section bends further at each peak.
        wingTipR.zRot += flap * 0.66f;
        
        // Head yaw and pitch follow the state's angles, converted from degrees and damped to 80%
        // and 60%. For example, a yRot of 30° adds 30 × 0.01745 × 0.8 ≈ 0.42 rad.
        head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8f;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6f;
    }
}
