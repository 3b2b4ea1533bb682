/*
 * Defines a hare-shaped entity model on a 128x64 texture and animates it from
 * CreatureRenderer.State. createBodyLayer builds a body holding the head, both arms, both hind
 * legs and a tail, with the two ears under the head. The constructor looks up those names for
 * direct handles. After the base call resets the pose, setupAnim halves the model, drives a hop
 * from the walk cycle, turns the head with the view angles and twitches the ears.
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

public class HopeHareModel extends EntityModel<CreatureRenderer.State> {
    final ModelPart body;
    final ModelPart head;
    final ModelPart earL;
    final ModelPart armL;
    final ModelPart legBL;
    final ModelPart tail;
    final ModelPart earR;
    final ModelPart armR;
    final ModelPart legBR;

    /**
     * Lookups follow the name paths built in createBodyLayer. The ears hang under the head, so
     * they also move whenever the head turns.
     */
    public HopeHareModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.earL = root.getChild("body").getChild("head").getChild("earL");
        this.armL = root.getChild("body").getChild("armL");
        this.legBL = root.getChild("body").getChild("legBL");
        this.tail = root.getChild("body").getChild("tail");
        this.earR = root.getChild("body").getChild("head").getChild("earR");
        this.armR = root.getChild("body").getChild("armR");
        this.legBR = root.getChild("body").getChild("legBR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The body slices taper along z like the bird's, with three extra boxes forming the lower
        // belly. Its -0.2 rad pitch is inherited by every child.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(40, 26).addBox(-2.52F, -2.52F, -6.4F, 5.04F, 5.04F, 2.56F).texOffs(0, 0).addBox(-3.8493636F, -3.8493636F, -3.84F, 7.698727F, 7.698727F, 2.56F).texOffs(24, 0).addBox(-4.2F, -4.2F, -1.28F, 8.4F, 8.4F, 2.56F).texOffs(48, 0).addBox(-3.8493636F, -3.8493636F, 1.28F, 7.698727F, 7.698727F, 2.56F).texOffs(58, 26).addBox(-2.52F, -2.52F, 3.84F, 5.04F, 5.04F, 2.56F).texOffs(76, 26).addBox(-2.236068F, 0.011145618F, -4.8F, 4.472136F, 3.5777087F, 3.2F).texOffs(50, 14).addBox(-3.0F, -0.6F, -1.6F, 6.0F, 4.8F, 3.2F).texOffs(94, 26).addBox(-2.236068F, 0.011145618F, 1.6F, 4.472136F, 3.5777087F, 3.2F), PartPose.offsetAndRotation(0.0F, 40.4F, 0.8F, -0.2F, 0.0F, 0.0F));

        // The head's +0.2 rad pitch cancels the body's -0.2, so it rests level.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 26).addBox(-2.116601F, -5.4F, -4.381176F, 4.233202F, 1.5F, 4.7623525F).texOffs(72, 0).addBox(-3.0983868F, -3.9F, -5.485685F, 6.1967735F, 1.5F, 6.97137F).texOffs(0, 14).addBox(-3.0983868F, -2.4F, -5.485685F, 6.1967735F, 1.5F, 6.97137F).texOffs(20, 26).addBox(-2.116601F, -0.9F, -4.381176F, 4.233202F, 1.5F, 4.7623525F).texOffs(44, 46).addBox(-1.4F, -1.6F, -6.0F, 2.8F, 2.0F, 2.0F).texOffs(56, 46).addBox(-3.2F, -3.2F, -3.6F, 0.6F, 1.6F, 1.6F).texOffs(64, 46).addBox(2.6F, -3.2F, -3.6F, 0.6F, 1.6F, 1.6F), PartPose.offsetAndRotation(0.0F, -2.4F, -6.0F, 0.2F, 0.0F, 0.0F));

        // Each ear is a tall box with a small box above its top, tilted back 0.25 rad. The two
        // ears are splayed by opposite zRot, -0.15 on the left and +0.15 on the right.
        head.addOrReplaceChild("earL", CubeListBuilder.create().texOffs(30, 14).addBox(-1.0F, -8.4F, -0.6F, 2.0F, 8.4F, 1.2F).texOffs(72, 46).addBox(-0.8F, -10.0F, -0.5F, 1.6F, 2.0F, 1.0F), PartPose.offsetAndRotation(1.4F, -5.2F, -0.4F, 0.25F, 0.0F, -0.15F));

        body.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(72, 36).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 4.8F, 1.6F), PartPose.offsetAndRotation(2.2F, 2.4F, -4.0F, -0.3F, 0.0F, 0.0F));

        // Each hind leg is three stacked slices, widest in the middle, plus a long foot box
        // reaching forward to z=-4.
        body.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(0, 36).addBox(-1.4907119F, -1.2F, -2.0869968F, 2.9814239F, 1.8666667F, 4.1739936F).texOffs(72, 14).addBox(-2.0F, 0.6666667F, -2.8F, 4.0F, 1.8666667F, 5.6F).texOffs(18, 36).addBox(-1.4907119F, 2.5333333F, -2.0869968F, 2.9814239F, 1.8666667F, 4.1739936F).texOffs(110, 36).addBox(-0.9F, 3.4F, -4.0F, 1.8F, 1.2F, 4.8F), PartPose.offsetAndRotation(2.8F, 1.6F, 3.2F, 0.2F, 0.0F, 0.0F));

        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(16, 46).addBox(-1.4907119F, -2.0F, -0.290712F, 2.9814239F, 1.3333334F, 2.9814239F).texOffs(92, 36).addBox(-2.0F, -0.6666667F, -0.8F, 4.0F, 1.3333334F, 4.0F).texOffs(30, 46).addBox(-1.4907119F, 0.6666667F, -0.290712F, 2.9814239F, 1.3333334F, 2.9814239F), PartPose.offsetAndRotation(0.0F, -1.6F, 6.0F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(40, 14).addBox(-1.0F, -8.4F, -0.6F, 2.0F, 8.4F, 1.2F).texOffs(80, 46).addBox(-0.8F, -10.0F, -0.5F, 1.6F, 2.0F, 1.0F), PartPose.offsetAndRotation(-1.4F, -5.2F, -0.4F, 0.25F, 0.0F, 0.15F));

        body.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(82, 36).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 4.8F, 1.6F), PartPose.offsetAndRotation(-2.2F, 2.4F, -4.0F, -0.3F, 0.0F, 0.0F));

        body.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(36, 36).addBox(-1.4907119F, -1.2F, -2.0869968F, 2.9814239F, 1.8666667F, 4.1739936F).texOffs(94, 14).addBox(-2.0F, 0.6666667F, -2.8F, 4.0F, 1.8666667F, 5.6F).texOffs(54, 36).addBox(-1.4907119F, 2.5333333F, -2.0869968F, 2.9814239F, 1.8666667F, 4.1739936F).texOffs(0, 46).addBox(-0.9F, 3.4F, -4.0F, 1.8F, 1.2F, 4.8F), PartPose.offsetAndRotation(-2.8F, 1.6F, 3.2F, 0.2F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        super.setupAnim(state);
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;

        float t = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Walk speed is capped at 1, so faster movement cannot push the swing or bounce past their
        // full-speed size.
        float walkSpeed = Math.min(1.0F, state.walkAnimationSpeed);

        // Legs and arms swing in opposite directions over the walk cycle
        float hop = Mth.cos(walkPos * 1.1F) * walkSpeed;
        this.legBL.xRot += hop * 0.9F;
        this.legBR.xRot += hop * 0.9F;
        this.armL.xRot -= hop * 0.7F;
        this.armR.xRot -= hop * 0.7F;
        // Body bounces up with each hop
        this.body.y -= Math.abs(Mth.sin(walkPos * 1.1F)) * 1.4F * walkSpeed * 2.0F;

        // As in the bird model, the head follows 80% of yaw and 60% of pitch, so 30° of pitch adds
        // about 0.31 rad.
        this.head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8F;
        this.head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6F;

        // The ears nod by ±0.1 rad every 2π/0.2 ≈ 31 ticks. The right ear runs 0.5 rad out of
        // phase with the left, so the two don't move in step.
        this.earL.xRot += Mth.sin(t * 0.2F) * 0.1F;
        this.earR.xRot += Mth.sin(t * 0.2F + 0.5F) * 0.1F;
    }
}
