/*
 * Builds and animates a translucent model at half size for CreatureRenderer.State: a stacked round
 * body with two crossed fin bars, an antenna above it and a prong below it, all children of body.
 * Each frame, setupAnim spins the fins continuously, bobs the body, and turns it by half of the
 * state's yaw.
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

public class HunterDroneModel extends EntityModel<CreatureRenderer.State> {

    final ModelPart body;
    final ModelPart fins;
    final ModelPart antenna;
    final ModelPart prong;

    /**
     * The names looked up here must match those created in createBodyLayer.
     */
    public HunterDroneModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.fins = root.getChild("body").getChild("fins");
        this.antenna = root.getChild("body").getChild("antenna");
        this.prong = root.getChild("body").getChild("prong");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();
        // The fins, antenna and prong are all children of body, so they follow its bob and turn.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(52, 46).addBox(-4.08F, -6.8F, -4.08F, 8.16F, 2.72F, 8.16F).texOffs(58, 26).addBox(-6.232303F, -4.08F, -6.232303F, 12.464606F, 2.72F, 12.464606F).texOffs(0, 26).addBox(-6.8F, -1.36F, -6.8F, 13.6F, 2.72F, 13.6F).texOffs(0, 46).addBox(-6.232303F, 1.36F, -6.232303F, 12.464606F, 2.72F, 12.464606F).texOffs(88, 46).addBox(-4.08F, 4.08F, -4.08F, 8.16F, 2.72F, 8.16F).texOffs(52, 0).addBox(-7.2F, -1.2F, -7.2F, 14.4F, 2.4F, 14.4F).texOffs(70, 64).addBox(-4.8F, -2.4F, -7.0F, 9.6F, 1.6F, 0.8F), PartPose.offsetAndRotation(0.0F, 28.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The two bars cross at right angles and start turned 0.785 rad, about 45°, about y;
        // setupAnim adds its spin on top of this.
        body.addOrReplaceChild("fins", CubeListBuilder.create().texOffs(18, 64).addBox(-11.2F, -0.6F, -1.2F, 22.4F, 1.2F, 2.4F).texOffs(0, 0).addBox(-1.2F, -0.6F, -11.2F, 2.4F, 1.2F, 22.4F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.785F, 0.0F));

        body.addOrReplaceChild("antenna", CubeListBuilder.create().texOffs(12, 64).addBox(-0.5F, -6.0F, -0.5F, 1.0F, 6.0F, 1.0F).texOffs(94, 64).addBox(-1.2F, -7.2F, -1.2F, 2.4F, 1.6F, 2.4F), PartPose.offsetAndRotation(0.0F, -6.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("prong", CubeListBuilder.create().texOffs(0, 64).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 4.8F, 2.4F).texOffs(106, 64).addBox(-0.8F, 4.4F, -0.8F, 1.6F, 2.0F, 1.6F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The base call restores the built poses, so the additions below start fresh each frame.
        super.setupAnim(state);
        // render the whole model at half size
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        float age = state.ageInTicks;

        // The angle grows without limit with age; at age 100 it adds 20 rad, so the fins keep
        // turning at a steady rate instead of swinging back and forth.
        this.fins.yRot += age * 0.2f;
        // This moves body.y between -2 and +2 with a period of 2π/0.15 ≈ 42 ticks.
        this.body.y += Mth.sin(age * 0.15f) * 1.0f * 2f;
        // Converts state.yRot from degrees to radians and halves it; a yRot of 90 adds π/4 ≈ 0.785
        // rad to the body.
        this.body.yRot += state.yRot * ((float) Math.PI / 180f) * 0.5f;
    }
}
