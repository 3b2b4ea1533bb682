/*
 * Defines and animates a hovering drone model made of stacked discs, a cross-shaped ring, two
 * hanging arms and an antenna, drawn at half size with a translucent render type. createBodyLayer
 * builds the parts on a 128×64 texture, and the constructor reaches them by name, all four as
 * direct children of body. setupAnim then spins the ring, bobs the body and sways the arms, all
 * driven by ageInTicks.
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

public class OaDroneModel extends EntityModel<CreatureRenderer.State> {

    final ModelPart body;
    final ModelPart ring;
    final ModelPart armL;
    final ModelPart antenna;
    final ModelPart armR;

    /**
     * These names must match the children added to body in createBodyLayer, otherwise the lookup
     * fails when the model is constructed.
     */
    public OaDroneModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        ring = root.getChild("body").getChild("ring");
        armL = root.getChild("body").getChild("armL");
        antenna = root.getChild("body").getChild("antenna");
        armR = root.getChild("body").getChild("armR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Five 1.76-thick discs (widths 6.24, 9.53, 10.4, 9.53, 6.24) stack from y -4.4 to 4.4
        // into a rounded hull, with a thin wider rim through the middle and a front panel added on
        // top.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 36).addBox(-3.12F, -4.4F, -3.12F, 6.24F, 1.76F, 6.24F)
                        .texOffs(44, 20).addBox(-4.7658787F, -2.64F, -4.7658787F, 9.531757F, 1.76F, 9.531757F)
                        .texOffs(0, 20).addBox(-5.2F, -0.88F, -5.2F, 10.4F, 1.76F, 10.4F)
                        .texOffs(86, 20).addBox(-4.7658787F, 0.88F, -4.7658787F, 9.531757F, 1.76F, 9.531757F)
                        .texOffs(28, 36).addBox(-3.12F, 2.64F, -3.12F, 6.24F, 1.76F, 6.24F)
                        .texOffs(38, 0).addBox(-5.6F, -0.6F, -5.6F, 11.2F, 1.2F, 11.2F)
                        .texOffs(116, 36).addBox(-2.0F, -1.6F, -5.3F, 4.0F, 3.2F, 0.6F),
                PartPose.offsetAndRotation(0.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Two 16-long bars crossing at the body pivot. Rotating this part about y therefore makes
        // the cross spin in place without drifting.
        body.addOrReplaceChild("ring",
                CubeListBuilder.create()
                        .texOffs(78, 36).addBox(-8.0F, -0.5F, -0.8F, 16.0F, 1.0F, 1.6F)
                        .texOffs(0, 0).addBox(-0.8F, -0.5F, -8.0F, 1.6F, 1.0F, 16.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The arms start tilted by ±0.5 rad about z in mirrored directions. setupAnim sways them
        // around this rest angle.
        body.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(56, 36).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 6.0F, 1.2F)
                        .texOffs(0, 46).addBox(-1.2F, 5.6F, -1.2F, 2.4F, 1.2F, 2.4F),
                PartPose.offsetAndRotation(4.8F, 2.0F, 0.0F, 0.0F, 0.0F, -0.5F));

        body.addOrReplaceChild("antenna",
                CubeListBuilder.create()
                        .texOffs(72, 36).addBox(-0.4F, -5.2F, -0.4F, 0.8F, 5.2F, 0.8F)
                        .texOffs(24, 46).addBox(-0.8F, -6.4F, -0.8F, 1.6F, 1.6F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -4.4F, 1.2F, -0.3F, 0.0F, 0.0F));

        body.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(64, 36).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 6.0F, 1.2F)
                        .texOffs(12, 46).addBox(-1.2F, 5.6F, -1.2F, 2.4F, 1.2F, 2.4F),
                PartPose.offsetAndRotation(-4.8F, 2.0F, 0.0F, 0.0F, 0.0F, 0.5F));

        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // super.setupAnim restores the baked pose first, so ring.yRot and body.y receive only this
        // frame's value rather than adding to the previous frame's.
        super.setupAnim(state);
        // Scaling the root also halves child offsets; the body's y of 30 ends up 15 units from the
        // root, and the bob below is halved too.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float time = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        float walkSpeed = Math.min(1.0F, state.walkAnimationSpeed);
        // The angle grows linearly with age and never wraps: at 100 ticks it is 15 rad, about 2.4
        // turns, which sin and cos in the renderer handle without trouble.
        ring.yRot += time * 0.15F;
        // Bob amplitude is 0.8 × 2 = 1.6 model units, or 0.8 after the half scale. The period is
        // 2π / 0.12 ≈ 52 ticks.
        body.y += Mth.sin(time * 0.12F) * 0.8F * 2.0F;
        // The opposite signs, applied on top of mirrored rest angles, make the arms open and close
        // together. Each stays within 0.2 rad of its rest angle, so armL ranges from -0.7 to -0.3.
        armL.zRot -= Mth.sin(time * 0.2F) * 0.2F;
        armR.zRot += Mth.sin(time * 0.2F) * 0.2F;
    }
}
