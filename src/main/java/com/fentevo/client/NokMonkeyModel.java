/*
 * Defines and animates a four-legged, long-tailed creature model that is drawn at half size with a
 * translucent render type. createBodyLayer builds the part tree on a 128×64 texture, and the
 * constructor fetches the same parts back by name path. setupAnim then adjusts their rotations
 * each frame from the shared CreatureRenderer.State. The part names tie the two together: body
 * owns the head, four upper legs and the first tail segment, each upper leg owns a shin, the head
 * owns both ears, and the tail is a chain of five segments, each parented to the one before.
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

public class NokMonkeyModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Handles to the baked parts, so setupAnim can change a part's pose without looking it up by
     * name every frame.
     */
    final ModelPart body;
    final ModelPart head;
    final ModelPart earL;
    final ModelPart legFL;
    final ModelPart shinFL;
    final ModelPart legBL;
    final ModelPart shinBL;
    final ModelPart tail0;
    final ModelPart tail1;
    final ModelPart tail2;
    final ModelPart tail3;
    final ModelPart tail4;
    final ModelPart earR;
    final ModelPart legFR;
    final ModelPart shinFR;
    final ModelPart legBR;
    final ModelPart shinBR;

    /**
     * Each getChild path must follow the nesting built in createBodyLayer, for example tail4 sits
     * under tail3 and not under body. If a name is renamed or re-parented on only one side, the
     * lookup fails when the model is constructed instead of drawing a misplaced part.
     */
    public NokMonkeyModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        head = root.getChild("body").getChild("head");
        earL = root.getChild("body").getChild("head").getChild("earL");
        legFL = root.getChild("body").getChild("legFL");
        shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
        legBL = root.getChild("body").getChild("legBL");
        shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
        tail0 = root.getChild("body").getChild("tail0");
        tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tail4 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tail4");
        earR = root.getChild("body").getChild("head").getChild("earR");
        legFR = root.getChild("body").getChild("legFR");
        shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
        legBR = root.getChild("body").getChild("legBR");
        shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    /**
     * All offsets are in model units relative to the parent's pivot. Children therefore inherit
     * the parent's rotation, which is why the head and tail poses below are chosen to offset the
     * body's tilt.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The torso is five slabs along z that widen and then narrow (widths 5.52, 8.43, 9.2,
        // 8.43, 5.52) to give a rounded barrel, with smaller underside boxes added beneath it. The
        // body is pitched by -0.35 rad, and every child inherits that pitch.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 30).addBox(-2.76F, -2.88F, -6.8F, 5.52F, 5.76F, 2.72F)
                        .texOffs(82, 0).addBox(-4.2159696F, -4.3992724F, -4.08F, 8.431939F, 8.798545F, 2.72F)
                        .texOffs(0, 0).addBox(-4.6F, -4.8F, -1.36F, 9.2F, 9.6F, 2.72F)
                        .texOffs(0, 16).addBox(-4.2159696F, -4.3992724F, 1.36F, 8.431939F, 8.798545F, 2.72F)
                        .texOffs(20, 30).addBox(-2.76F, -2.88F, 4.08F, 5.52F, 5.76F, 2.72F)
                        .texOffs(0, 42).addBox(-2.3851392F, -0.08699678F, -6.0F, 4.7702785F, 4.1739936F, 3.2F)
                        .texOffs(94, 16).addBox(-3.2F, -0.8F, -2.8F, 6.4F, 5.6F, 3.2F)
                        .texOffs(18, 42).addBox(-2.3851392F, -0.08699678F, 0.4F, 4.7702785F, 4.1739936F, 3.2F),
                PartPose.offsetAndRotation(0.0F, 32.0F, 0.0F, -0.35F, 0.0F, 0.0F));

        // The head pitch of +0.35 cancels the body's -0.35, so at rest the head has a net pitch of
        // 0. Its four 1.9-tall layers (widths 5.29, 7.75, 7.75, 5.29) round the skull in the same
        // way the torso slabs do.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(80, 30).addBox(-2.6457512F, -6.6F, -3.7134638F, 5.2915025F, 1.9F, 5.0269275F)
                        .texOffs(26, 16).addBox(-3.8729835F, -4.7F, -4.879334F, 7.745967F, 1.9F, 7.3586683F)
                        .texOffs(60, 16).addBox(-3.8729835F, -2.8F, -4.879334F, 7.745967F, 1.9F, 7.3586683F)
                        .texOffs(104, 30).addBox(-2.6457512F, -0.9F, -3.7134638F, 5.2915025F, 1.9F, 5.0269275F)
                        .texOffs(36, 42).addBox(-3.0F, -4.8F, -4.8F, 6.0F, 4.8F, 1.2F)
                        .texOffs(52, 52).addBox(-2.0F, -1.6F, -5.6F, 4.0F, 2.4F, 1.6F)
                        .texOffs(66, 52).addBox(-2.2F, -3.8F, -5.0F, 1.4F, 1.2F, 0.4F)
                        .texOffs(72, 52).addBox(0.8F, -3.8F, -5.0F, 1.4F, 1.2F, 0.4F),
                PartPose.offsetAndRotation(0.0F, -3.2F, -6.8F, 0.35F, 0.0F, 0.0F));

        head.addOrReplaceChild("earL",
                CubeListBuilder.create()
                        .texOffs(110, 42).addBox(0.0F, -1.2F, -1.0F, 1.2F, 2.8F, 2.0F),
                PartPose.offsetAndRotation(4.0F, -3.2F, -0.8F, 0.0F, 0.0F, 0.0F));

        // Front legs pivot at z -4.8 and back legs at z +4.8, both 3.6 to the side. The leg box
        // runs from y -1.2 to -1.2 + 9.6 = 8.4, which is exactly where its shin is attached.
        PartDefinition legFL = body.addOrReplaceChild("legFL",
                CubeListBuilder.create()
                        .texOffs(26, 0).addBox(-1.32F, -1.2F, -1.32F, 2.64F, 9.6F, 2.64F),
                PartPose.offsetAndRotation(3.6F, 2.0F, -4.8F, 0.0F, 0.0F, 0.0F));

        // The shin shaft spans y 0 to 6.4 and the foot box spans 6.4 to 8.4, so both rotate
        // together about the knee pivot.
        legFL.addOrReplaceChild("shinFL",
                CubeListBuilder.create()
                        .texOffs(40, 30).addBox(-0.96F, 0.0F, -0.96F, 1.92F, 6.4F, 1.92F)
                        .texOffs(54, 42).addBox(-1.2F, 6.4F, -1.32F, 2.4F, 2.0F, 2.64F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition legBL = body.addOrReplaceChild("legBL",
                CubeListBuilder.create()
                        .texOffs(40, 0).addBox(-1.5F, -1.2F, -1.5F, 3.0F, 9.6F, 3.0F),
                PartPose.offsetAndRotation(3.6F, 2.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        legBL.addOrReplaceChild("shinBL",
                CubeListBuilder.create()
                        .texOffs(50, 30).addBox(-0.96F, 0.0F, -0.96F, 1.92F, 6.4F, 1.92F)
                        .texOffs(68, 42).addBox(-1.2F, 6.4F, -1.32F, 2.4F, 2.0F, 2.64F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        // tail0 is pitched 2.0 rad to swing the tail out behind the body. Each later segment sits
        // 3.6 along its parent's length while its box is 3.9 long, so neighbouring segments
        // overlap by 0.3 and show no gap when bent. Each segment adds another -0.35 curl, so at
        // rest tail4's net pitch relative to the body is 2.0 - 4 × 0.35 = 0.6 rad. Segment width
        // shrinks by 0.1 at each step, from 1.6 down to 1.2.
        PartDefinition tail0 = body.addOrReplaceChild("tail0",
                CubeListBuilder.create()
                        .texOffs(0, 52).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 3.9F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -1.6F, 6.4F, 2.0F, 0.0F, 0.0F));

        PartDefinition tail1 = tail0.addOrReplaceChild("tail1",
                CubeListBuilder.create()
                        .texOffs(20, 52).addBox(-0.75F, 0.0F, -0.75F, 1.5F, 3.9F, 1.5F),
                PartPose.offsetAndRotation(0.0F, 3.6F, 0.0F, -0.35F, 0.0F, 0.0F));

        PartDefinition tail2 = tail1.addOrReplaceChild("tail2",
                CubeListBuilder.create()
                        .texOffs(28, 52).addBox(-0.7F, 0.0F, -0.7F, 1.4F, 3.9F, 1.4F),
                PartPose.offsetAndRotation(0.0F, 3.6F, 0.0F, -0.35F, 0.0F, 0.0F));

        PartDefinition tail3 = tail2.addOrReplaceChild("tail3",
                CubeListBuilder.create()
                        .texOffs(36, 52).addBox(-0.65F, 0.0F, -0.65F, 1.3F, 3.9F, 1.3F),
                PartPose.offsetAndRotation(0.0F, 3.6F, 0.0F, -0.35F, 0.0F, 0.0F));

        tail3.addOrReplaceChild("tail4",
                CubeListBuilder.create()
                        .texOffs(44, 52).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 3.9F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 3.6F, 0.0F, -0.35F, 0.0F, 0.0F));

        head.addOrReplaceChild("earR",
                CubeListBuilder.create()
                        .texOffs(10, 52).addBox(-1.2F, -1.2F, -1.0F, 1.2F, 2.8F, 2.0F),
                PartPose.offsetAndRotation(-4.0F, -3.2F, -0.8F, 0.0F, 0.0F, 0.0F));

        PartDefinition legFR = body.addOrReplaceChild("legFR",
                CubeListBuilder.create()
                        .texOffs(54, 0).addBox(-1.32F, -1.2F, -1.32F, 2.64F, 9.6F, 2.64F),
                PartPose.offsetAndRotation(-3.6F, 2.0F, -4.8F, 0.0F, 0.0F, 0.0F));

        legFR.addOrReplaceChild("shinFR",
                CubeListBuilder.create()
                        .texOffs(60, 30).addBox(-0.96F, 0.0F, -0.96F, 1.92F, 6.4F, 1.92F)
                        .texOffs(82, 42).addBox(-1.2F, 6.4F, -1.32F, 2.4F, 2.0F, 2.64F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition legBR = body.addOrReplaceChild("legBR",
                CubeListBuilder.create()
                        .texOffs(68, 0).addBox(-1.5F, -1.2F, -1.5F, 3.0F, 9.6F, 3.0F),
                PartPose.offsetAndRotation(-3.6F, 2.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        legBR.addOrReplaceChild("shinBR",
                CubeListBuilder.create()
                        .texOffs(70, 30).addBox(-0.96F, 0.0F, -0.96F, 1.92F, 6.4F, 1.92F)
                        .texOffs(96, 42).addBox(-1.2F, 6.4F, -1.32F, 2.4F, 2.0F, 2.64F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Every texOffs above must fit inside this 128×64 texture, so adding parts means either
        // finding free space or enlarging it here.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // super.setupAnim restores the baked pose, so the += and -= adjustments below start from
        // the layer defaults each frame rather than accumulating.
        super.setupAnim(state);
        // Halves the whole tree around the root pivot, which also halves offsets; the body's y of
        // 32 ends up 16 units from the root.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;
        float time = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Capping the speed at 1 keeps the leg swing amplitude at or below 0.9 rad however fast
        // the entity moves.
        float walkSpeed = Math.min(1.0F, state.walkAnimationSpeed);
        // Example: at walkPos 0 and full speed, cos(0) × 0.9 × 1 = 0.9 rad. When standing still
        // walkSpeed is 0, so the legs stay at rest.
        float legSwing = Mth.cos(walkPos * 0.6662F) * 0.9F * walkSpeed;
        // Diagonal pairs move together (front-left with back-right, front-right with back-left in
        // the opposite direction), giving a trot-like gait.
        legFL.xRot += legSwing;
        legBR.xRot += legSwing;
        legFR.xRot -= legSwing;
        legBL.xRot -= legSwing;
        // Each shin bends only during one half of the cycle because of max(0, …). Example with
        // legSwing 0.9: shinFL gets 0, shinFR gets +0.54, shinBL gets -0.36 and shinBR gets 0.
        // Front knees bend with factor 0.6 and back knees bend the other way with 0.4.
        shinFL.xRot += Math.max(0.0F, -legSwing) * 0.6F;
        shinFR.xRot += Math.max(0.0F, legSwing) * 0.6F;
        shinBL.xRot -= Math.max(0.0F, legSwing) * 0.4F;
        shinBR.xRot -= Math.max(0.0F, -legSwing) * 0.4F;
        // state.yRot and state.xRot are in degrees and are converted to radians and then damped.
        // Example: a 45° yaw gives 0.785 × 0.8 ≈ 0.63 rad.
        head.yRot += state.yRot * (float) (Math.PI / 180.0) * 0.8F;
        head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.6F;
        // Every segment uses the same sine with a phase lag of 0.7 per segment, so the wave
        // travels from base to tip. The amplitude is 0.12 rad, and the idle period is 2π / 0.2 ≈
        // 31 ticks. Walking adds walkPos × 0.5 to the phase, which speeds the wave up while
        // moving.
        tail0.xRot += Mth.sin(time * 0.2F - 0.0F + walkPos * 0.5F) * 0.12F;
        tail1.xRot += Mth.sin(time * 0.2F - 0.7F + walkPos * 0.5F) * 0.12F;
        tail2.xRot += Mth.sin(time * 0.2F - 1.4F + walkPos * 0.5F) * 0.12F;
        tail3.xRot += Mth.sin(time * 0.2F - 2.1F + walkPos * 0.5F) * 0.12F;
        tail4.xRot += Mth.sin(time * 0.2F - 2.8F + walkPos * 0.5F) * 0.12F;
    }
}
