/*
 * Builds and poses a three-form creature model: a jointed caterpillar, a cocoon and a winged fly,
 * each under its own top-level part under one shared root. createBodyLayer defines the part tree
 * and the texture layout, and the constructor then looks those parts up by the same names.
 * setupAnim runs once per frame with the renderer's State. It halves the whole model, shows only
 * the subtree picked by form, and poses it from the wiggle, age, look angles and the action and
 * actionTime fields. The seg helper lazily caches the nine caterpillar segments in an array so the
 * wave loop can index them.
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
 * Mister Mind in three forms: the caterpillar's jointed segment chain, the cocoon,
 * and the winged fly. Each form is its own part tree, shown or hidden by the current form.
 */
public class MisterMindModel extends EntityModel<MisterMindRenderer.State> {
    /**
     * Top-level part for the caterpillar (forms 0 and 1); the head and the segment chain hang from
     * it, so tilting it in setupAnim tilts the whole worm.
     */
    final ModelPart body;
    final ModelPart head;
    final ModelPart glasses;
    final ModelPart antennaL;
    final ModelPart antennaR;
    final ModelPart voicebox;
    /**
     * The first link of a chain in which each later segment is a child of the previous one, so
     * rotations set on earlier segments carry into every later one.
     */
    final ModelPart seg0;
    final ModelPart seg1;
    final ModelPart seg2;
    final ModelPart seg3;
    final ModelPart seg4;
    final ModelPart seg5;
    final ModelPart seg6;
    final ModelPart seg7;
    final ModelPart seg8;
    /**
     * Top-level part for form 2; it holds only boxes and has no children to animate.
     */
    final ModelPart cocoon;
    /**
     * Top-level part for form 3; the head, abdomen chain, four wings and six legs all hang from
     * it, so its bob and pitch move them all.
     */
    final ModelPart fly;
    final ModelPart flyhead;
    final ModelPart feelerL;
    final ModelPart feelerR;
    final ModelPart abd1;
    final ModelPart abd2;
    final ModelPart abd3;
    final ModelPart stinger;
    final ModelPart wingFL;
    final ModelPart wingHL;
    final ModelPart wingFR;
    final ModelPart wingHR;
    final ModelPart flyleg0L;
    final ModelPart flyleg1L;
    final ModelPart flyleg2L;
    final ModelPart flyleg0R;
    final ModelPart flyleg1R;
    final ModelPart flyleg2R;

    public MisterMindModel(ModelPart root) {
        // Parts are drawn with the translucent entity render type. Every getChild path below must
        // match the names and nesting given in createBodyLayer exactly, because parts are looked
        // up by string.
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.glasses = root.getChild("body").getChild("head").getChild("glasses");
        this.antennaL = root.getChild("body").getChild("head").getChild("antennaL");
        this.antennaR = root.getChild("body").getChild("head").getChild("antennaR");
        this.voicebox = root.getChild("body").getChild("head").getChild("voicebox");
        this.seg0 = root.getChild("body").getChild("seg0");
        this.seg1 = root.getChild("body").getChild("seg0").getChild("seg1");
        this.seg2 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2");
        this.seg3 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3");
        this.seg4 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4");
        this.seg5 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5");
        this.seg6 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6");
        this.seg7 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7");
        this.seg8 = root.getChild("body").getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8");
        this.cocoon = root.getChild("cocoon");
        this.fly = root.getChild("fly");
        this.flyhead = root.getChild("fly").getChild("flyhead");
        this.feelerL = root.getChild("fly").getChild("flyhead").getChild("feelerL");
        this.feelerR = root.getChild("fly").getChild("flyhead").getChild("feelerR");
        this.abd1 = root.getChild("fly").getChild("abd1");
        this.abd2 = root.getChild("fly").getChild("abd1").getChild("abd2");
        this.abd3 = root.getChild("fly").getChild("abd1").getChild("abd2").getChild("abd3");
        this.stinger = root.getChild("fly").getChild("abd1").getChild("abd2").getChild("abd3").getChild("stinger");
        this.wingFL = root.getChild("fly").getChild("wingFL");
        this.wingHL = root.getChild("fly").getChild("wingHL");
        this.wingFR = root.getChild("fly").getChild("wingFR");
        this.wingHR = root.getChild("fly").getChild("wingHR");
        this.flyleg0L = root.getChild("fly").getChild("flyleg0L");
        this.flyleg1L = root.getChild("fly").getChild("flyleg1L");
        this.flyleg2L = root.getChild("fly").getChild("flyleg2L");
        this.flyleg0R = root.getChild("fly").getChild("flyleg0R");
        this.flyleg1R = root.getChild("fly").getChild("flyleg1R");
        this.flyleg2R = root.getChild("fly").getChild("flyleg2R");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();
        // The caterpillar pivot sits 40 units down from the root. Because setupAnim scales the
        // root by 0.5, this offset and all child geometry appear at half size.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 40f, 0f, 0f, 0f, 0f));
        {
        // The head pivot is 14 units ahead of the body pivot along negative z. The second, smaller
        // box sticks out 2 units further forward on the face.
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(438, 92).addBox(-6.4F, -7.2F, -11.0F, 12.8F, 12.4F, 11.0F).texOffs(136, 156).addBox(-4.4F, -1.2F, -13.0F, 8.8F, 6.8F, 2.0F), PartPose.offsetAndRotation(0f, 0f, -14f, 0f, 0f, 0f));
        {
        head.addOrReplaceChild("glasses", CubeListBuilder.create().texOffs(172, 172).addBox(-7.4F, -3.4F, 0.0F, 6.0F, 1.0F, 1.0F).texOffs(188, 172).addBox(-7.4F, 2.2F, 0.0F, 6.0F, 1.0F, 1.0F).texOffs(122, 172).addBox(-7.4F, -2.4F, 0.0F, 1.0F, 4.6F, 1.0F).texOffs(128, 172).addBox(-2.4F, -2.4F, 0.0F, 1.0F, 4.6F, 1.0F).texOffs(98, 172).addBox(-6.4F, -2.4F, 0.3F, 4.0F, 4.6F, 0.4F).texOffs(160, 156).addBox(-7.9F, -2.2F, 0.8F, 0.7F, 0.7F, 8.4F).texOffs(204, 172).addBox(1.4F, -3.4F, 0.0F, 6.0F, 1.0F, 1.0F).texOffs(220, 172).addBox(1.4F, 2.2F, 0.0F, 6.0F, 1.0F, 1.0F).texOffs(134, 172).addBox(6.4F, -2.4F, 0.0F, 1.0F, 4.6F, 1.0F).texOffs(140, 172).addBox(1.4F, -2.4F, 0.0F, 1.0F, 4.6F, 1.0F).texOffs(110, 172).addBox(2.4F, -2.4F, 0.3F, 4.0F, 4.6F, 0.4F).texOffs(182, 156).addBox(7.2F, -2.2F, 0.8F, 0.7F, 0.7F, 8.4F).texOffs(356, 172).addBox(-1.4F, -2.0F, 0.0F, 2.8F, 0.8F, 1.0F), PartPose.offsetAndRotation(0f, -2.8f, -13.4f, 0f, 0f, 0f));
        }
        {
        // The antennae are mirrored across x (±3.2) with opposite zRot (∓0.35), so they splay
        // outward. setupAnim adds to these baked angles rather than replacing them.
        head.addOrReplaceChild("antennaL", CubeListBuilder.create().texOffs(116, 156).addBox(-0.8F, -10.0F, -0.8F, 1.6F, 10.0F, 1.6F).texOffs(226, 156).addBox(-1.7F, -13.2F, -1.7F, 3.4F, 3.4F, 3.4F), PartPose.offsetAndRotation(-3.2f, -6.8f, -6.4f, 0.2f, 0f, -0.35f));
        }
        {
        head.addOrReplaceChild("antennaR", CubeListBuilder.create().texOffs(126, 156).addBox(-0.8F, -10.0F, -0.8F, 1.6F, 10.0F, 1.6F).texOffs(242, 156).addBox(-1.7F, -13.2F, -1.7F, 3.4F, 3.4F, 3.4F), PartPose.offsetAndRotation(3.2f, -6.8f, -6.4f, 0.2f, 0f, 0.35f));
        }
        {
        head.addOrReplaceChild("voicebox", CubeListBuilder.create().texOffs(204, 156).addBox(-3.2F, 0.0F, -2.4F, 6.4F, 5.2F, 2.8F).texOffs(146, 172).addBox(-5.2F, -1.6F, -0.4F, 10.4F, 0.8F, 0.8F), PartPose.offsetAndRotation(0f, 4.8f, -4.4f, 0.15f, 0f, 0f));
        }
        }
        {
        // seg0 starts 6 units ahead of the body pivot. Each following segment is offset 8 units
        // back and 0.5 down from its parent. Each segment box is 8.4 deep, so neighbours overlap
        // by 0.4, which hides gaps when the chain bends. The widths taper from 11.2 down to 4.8 at
        // seg8.
        PartDefinition s0 = body.addOrReplaceChild("seg0", CubeListBuilder.create().texOffs(50, 130).addBox(-5.6F, -6.4F, 0.0F, 11.2F, 11.2F, 8.4F).texOffs(286, 156).addBox(-6.4F, 2.4F, 2.8F, 1.8F, 4.4F, 1.8F).texOffs(296, 156).addBox(4.6F, 2.4F, 2.8F, 1.8F, 4.4F, 1.8F), PartPose.offsetAndRotation(0f, 0f, -6f, 0f, 0f, 0f));
        {
        PartDefinition s1 = s0.addOrReplaceChild("seg1", CubeListBuilder.create().texOffs(92, 130).addBox(-5.6F, -6.4F, 0.0F, 11.2F, 11.2F, 8.4F).texOffs(306, 156).addBox(-6.4F, 2.4F, 2.8F, 1.8F, 4.4F, 1.8F).texOffs(316, 156).addBox(4.6F, 2.4F, 2.8F, 1.8F, 4.4F, 1.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        PartDefinition s2 = s1.addOrReplaceChild("seg2", CubeListBuilder.create().texOffs(134, 130).addBox(-5.3F, -6.1F, 0.0F, 10.6F, 10.6F, 8.4F).texOffs(326, 156).addBox(-6.1F, 2.1F, 2.8F, 1.8F, 4.4F, 1.8F).texOffs(336, 156).addBox(4.3F, 2.1F, 2.8F, 1.8F, 4.4F, 1.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        PartDefinition s3 = s2.addOrReplaceChild("seg3", CubeListBuilder.create().texOffs(174, 130).addBox(-5.0F, -5.8F, 0.0F, 10.0F, 10.0F, 8.4F).texOffs(346, 156).addBox(-4.6F, 2.6F, 2.4F, 2.4F, 3.2F, 2.8F).texOffs(360, 156).addBox(2.2F, 2.6F, 2.4F, 2.4F, 3.2F, 2.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        PartDefinition s4 = s3.addOrReplaceChild("seg4", CubeListBuilder.create().texOffs(274, 130).addBox(-4.6F, -5.4F, 0.0F, 9.2F, 9.2F, 8.4F).texOffs(374, 156).addBox(-4.2F, 2.2F, 2.4F, 2.4F, 3.2F, 2.8F).texOffs(388, 156).addBox(1.8F, 2.2F, 2.4F, 2.4F, 3.2F, 2.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        PartDefinition s5 = s4.addOrReplaceChild("seg5", CubeListBuilder.create().texOffs(312, 130).addBox(-4.2F, -5.0F, 0.0F, 8.4F, 8.4F, 8.4F).texOffs(402, 156).addBox(-3.8F, 1.8F, 2.4F, 2.4F, 3.2F, 2.8F).texOffs(416, 156).addBox(1.4F, 1.8F, 2.4F, 2.4F, 3.2F, 2.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        PartDefinition s6 = s5.addOrReplaceChild("seg6", CubeListBuilder.create().texOffs(446, 130).addBox(-3.6F, -4.4F, 0.0F, 7.2F, 7.2F, 8.4F).texOffs(430, 156).addBox(-3.2F, 1.2F, 2.4F, 2.4F, 3.2F, 2.8F).texOffs(444, 156).addBox(0.8F, 1.2F, 2.4F, 2.4F, 3.2F, 2.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        PartDefinition s7 = s6.addOrReplaceChild("seg7", CubeListBuilder.create().texOffs(480, 130).addBox(-3.0F, -3.8F, 0.0F, 6.0F, 6.0F, 8.4F).texOffs(458, 156).addBox(-2.6F, 0.6F, 2.4F, 2.4F, 3.2F, 2.8F).texOffs(472, 156).addBox(0.2F, 0.6F, 2.4F, 2.4F, 3.2F, 2.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        {
        s7.addOrReplaceChild("seg8", CubeListBuilder.create().texOffs(0, 156).addBox(-2.4F, -3.2F, 0.0F, 4.8F, 4.8F, 8.4F).texOffs(486, 156).addBox(-2.0F, 0.0F, 2.4F, 2.4F, 3.2F, 2.8F).texOffs(0, 172).addBox(-0.4F, 0.0F, 2.4F, 2.4F, 3.2F, 2.8F), PartPose.offsetAndRotation(0f, 0.5f, 8f, 0f, 0f, 0f));
        }
        }
        }
        }
        }
        }
        }
        }
        }
        {
        // The cocoon is a stack of boxes rising from y 0 up to a thin spike ending at y -88. Its
        // pivot is at the base, so the scaling and sway in setupAnim grow and lean it from the
        // ground up.
        partdefinition.addOrReplaceChild("cocoon", CubeListBuilder.create().texOffs(178, 92).addBox(-9.0F, -12.0F, -9.0F, 18.0F, 12.0F, 18.0F).texOffs(0, 46).addBox(-12.0F, -32.0F, -12.0F, 24.0F, 20.0F, 24.0F).texOffs(180, 46).addBox(-11.0F, -48.0F, -11.0F, 22.0F, 16.0F, 22.0F).texOffs(308, 92).addBox(-8.0F, -58.0F, -8.0F, 16.0F, 10.0F, 16.0F).texOffs(404, 130).addBox(-5.0F, -64.0F, -5.0F, 10.0F, 6.0F, 10.0F).texOffs(428, 92).addBox(-1.0F, -88.0F, -1.0F, 2.0F, 24.0F, 2.0F), PartPose.offsetAndRotation(0f, 48f, 0f, 0f, 0f, 0f));
        }
        {
        // The fly's thorax pivot is 8 units below the root; setupAnim moves its y each frame for
        // the hover bob.
        PartDefinition fly = partdefinition.addOrReplaceChild("fly", CubeListBuilder.create().texOffs(98, 46).addBox(-8.0F, -8.0F, -12.0F, 16.0F, 16.0F, 24.0F), PartPose.offsetAndRotation(0f, 8f, 0f, 0f, 0f, 0f));
        {
        PartDefinition fh = fly.addOrReplaceChild("flyhead", CubeListBuilder.create().texOffs(374, 92).addBox(-7.0F, -7.0F, -12.0F, 14.0F, 14.0F, 12.0F).texOffs(348, 130).addBox(-10.4F, -6.4F, -11.2F, 4.4F, 8.8F, 8.4F).texOffs(376, 130).addBox(6.0F, -6.4F, -11.2F, 4.4F, 8.8F, 8.4F).texOffs(258, 156).addBox(-4.8F, 5.2F, -14.0F, 2.8F, 4.8F, 2.8F).texOffs(272, 156).addBox(2.0F, 5.2F, -14.0F, 2.8F, 4.8F, 2.8F), PartPose.offsetAndRotation(0f, -1f, -12f, 0f, 0f, 0f));
        {
        fh.addOrReplaceChild("feelerL", CubeListBuilder.create().texOffs(254, 130).addBox(-0.8F, -18.0F, -0.8F, 1.6F, 18.0F, 1.6F).texOffs(236, 172).addBox(-4.4F, -18.0F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(248, 172).addBox(-4.4F, -14.8F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(260, 172).addBox(-4.4F, -11.6F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(272, 172).addBox(-4.4F, -8.4F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(284, 172).addBox(-4.4F, -5.2F, -0.5F, 3.6F, 1.0F, 1.0F), PartPose.offsetAndRotation(-3.2f, -6.8f, -9.2f, 0.5f, 0f, -0.3f));
        }
        {
        fh.addOrReplaceChild("feelerR", CubeListBuilder.create().texOffs(264, 130).addBox(-0.8F, -18.0F, -0.8F, 1.6F, 18.0F, 1.6F).texOffs(296, 172).addBox(0.8F, -18.0F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(308, 172).addBox(0.8F, -14.8F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(320, 172).addBox(0.8F, -11.6F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(332, 172).addBox(0.8F, -8.4F, -0.5F, 3.6F, 1.0F, 1.0F).texOffs(344, 172).addBox(0.8F, -5.2F, -0.5F, 3.6F, 1.0F, 1.0F), PartPose.offsetAndRotation(3.2f, -6.8f, -9.2f, 0.5f, 0f, 0.3f));
        }
        }
        {
        // The abdomen is a nested chain like the caterpillar segments. Each link sits further back
        // and carries a small downward pitch, and these pitches compound: 0.08 + 0.08 + 0.1 + 0.15
        // gives about 0.41 rad at the stinger.
        PartDefinition a1 = fly.addOrReplaceChild("abd1", CubeListBuilder.create().texOffs(252, 92).addBox(-7.2F, -7.2F, 0.0F, 14.4F, 14.4F, 12.0F), PartPose.offsetAndRotation(0f, 0f, 12f, 0.08f, 0f, 0f));
        {
        PartDefinition a2 = a1.addOrReplaceChild("abd2", CubeListBuilder.create().texOffs(0, 130).addBox(-6.0F, -6.0F, 0.0F, 12.0F, 12.0F, 12.0F), PartPose.offsetAndRotation(0f, 0.4f, 11.2f, 0.08f, 0f, 0f));
        {
        PartDefinition a3 = a2.addOrReplaceChild("abd3", CubeListBuilder.create().texOffs(214, 130).addBox(-4.4F, -4.4F, 0.0F, 8.8F, 8.8F, 10.0F), PartPose.offsetAndRotation(0f, 0.4f, 11.2f, 0.1f, 0f, 0f));
        {
        a3.addOrReplaceChild("stinger", CubeListBuilder.create().texOffs(90, 156).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 8.0F), PartPose.offsetAndRotation(0f, 0.4f, 9.2f, 0.15f, 0f, 0f));
        }
        }
        }
        }
        {
        // The left wing boxes start at x 0 and extend outward to +72. The right wing boxes run
        // from -72 to 0. This puts every wing's pivot on the body side, so zRot swings a wing
        // about its root like a hinge.
        fly.addOrReplaceChild("wingFL", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -0.5F, -16.0F, 72.0F, 1.0F, 42.0F), PartPose.offsetAndRotation(7.2f, -6.8f, -6.0f, 0f, 0f, 0f));
        }
        {
        fly.addOrReplaceChild("wingHL", CubeListBuilder.create().texOffs(270, 46).addBox(0.0F, -0.5F, -4.0F, 54.0F, 1.0F, 34.0F), PartPose.offsetAndRotation(7.2f, -5.2f, 8.0f, 0f, 0f, 0f));
        }
        {
        fly.addOrReplaceChild("wingFR", CubeListBuilder.create().texOffs(230, 0).addBox(-72.0F, -0.5F, -16.0F, 72.0F, 1.0F, 42.0F), PartPose.offsetAndRotation(-7.2f, -6.8f, -6.0f, 0f, 0f, 0f));
        }
        {
        fly.addOrReplaceChild("wingHR", CubeListBuilder.create().texOffs(0, 92).addBox(-54.0F, -0.5F, -4.0F, 54.0F, 1.0F, 34.0F), PartPose.offsetAndRotation(-7.2f, -5.2f, 8.0f, 0f, 0f, 0f));
        }
        {
        // The three leg pivots on each side sit at z -8, 0 and 8. setupAnim uses that z as a phase
        // offset, so front, middle and hind legs swing out of step.
        fly.addOrReplaceChild("flyleg0L", CubeListBuilder.create().texOffs(30, 156).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 12.0F, 1.6F).texOffs(14, 172).addBox(-0.7F, 12.0F, -3.2F, 1.4F, 1.4F, 4.0F), PartPose.offsetAndRotation(7f, 7f, -8f, 0f, 0f, -0.5f));
        }
        {
        fly.addOrReplaceChild("flyleg1L", CubeListBuilder.create().texOffs(40, 156).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 12.0F, 1.6F).texOffs(28, 172).addBox(-0.7F, 12.0F, -3.2F, 1.4F, 1.4F, 4.0F), PartPose.offsetAndRotation(7f, 7f, 0f, 0f, 0f, -0.5f));
        }
        {
        fly.addOrReplaceChild("flyleg2L", CubeListBuilder.create().texOffs(50, 156).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 12.0F, 1.6F).texOffs(42, 172).addBox(-0.7F, 12.0F, -3.2F, 1.4F, 1.4F, 4.0F), PartPose.offsetAndRotation(7f, 7f, 8f, 0f, 0f, -0.5f));
        }
        {
        fly.addOrReplaceChild("flyleg0R", CubeListBuilder.create().texOffs(60, 156).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 12.0F, 1.6F).texOffs(56, 172).addBox(-0.7F, 12.0F, -3.2F, 1.4F, 1.4F, 4.0F), PartPose.offsetAndRotation(-7f, 7f, -8f, 0f, 0f, 0.5f));
        }
        {
        fly.addOrReplaceChild("flyleg1R", CubeListBuilder.create().texOffs(70, 156).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 12.0F, 1.6F).texOffs(70, 172).addBox(-0.7F, 12.0F, -3.2F, 1.4F, 1.4F, 4.0F), PartPose.offsetAndRotation(-7f, 7f, 0f, 0f, 0f, 0.5f));
        }
        {
        fly.addOrReplaceChild("flyleg2R", CubeListBuilder.create().texOffs(80, 156).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 12.0F, 1.6F).texOffs(84, 172).addBox(-0.7F, 12.0F, -3.2F, 1.4F, 1.4F, 4.0F), PartPose.offsetAndRotation(-7f, 7f, 8f, 0f, 0f, 0.5f));
        }
        }
        // Sets the texture sheet to 512 by 256 pixels. Every texOffs above is a pixel coordinate
        // on this sheet, so changing the size moves every UV.
        return LayerDefinition.create(meshdefinition, 512, 256);
    }

    /**
     * Lazily filled cache mapping indices 0 to 8 onto the seg0 to seg8 fields.
     */
    private final ModelPart[] segs = new ModelPart[9];

    /**
     * Fills a slot on first use and then returns the cached part. An index outside 0 to 8 throws
     * on the array access before the switch runs. The default branch therefore only handles index
     * 8.
     */
    private ModelPart seg(int i) {
        if (segs[i] == null) segs[i] = switch (i) {
            case 0 -> seg0;
            case 1 -> seg1;
            case 2 -> seg2;
            case 3 -> seg3;
            case 4 -> seg4;
            case 5 -> seg5;
            case 6 -> seg6;
            case 7 -> seg7;
            default -> seg8;
        };
        return segs[i];
    }

    @Override
    public void setupAnim(MisterMindRenderer.State st) {
        // The parent call puts each part back to its baked pose. Because of that, the += and -=
        // lines below add to the createBodyLayer angles instead of building up from frame to
        // frame.
        super.setupAnim(st);

// Halves the whole model, part offsets included. This is set every frame because the parent reset
// restores the scale as well.
this.root().zScale = 0.5f;
this.root().yScale = 0.5f;
this.root().xScale = 0.5f;
        // Only one subtree is visible at a time. Forms 0 and 1 (and anything below 0) show the
        // worm, form 2 the cocoon, and form 3 the fly. Any form above 2 takes the fly branch of
        // the animation below.
        boolean worm = st.form <= 1;
        body.visible = worm;
        cocoon.visible = st.form == 2;
        fly.visible = st.form == 3;

        // wiggle drives the caterpillar's body wave and voicebox; ageInTicks drives the idle
        // motions that keep running regardless of it.
        float t = st.wiggle;
        float idle = st.ageInTicks;

        if (worm) {
            // Builds a travelling wave along the chain. Each segment's yaw phase lags 0.8 rad
            // behind the previous one, so at t = 0 seg0 has 0 and seg1 has sin(-0.8)*0.2 ≈ -0.14.
            // Because the segments are nested, these small angles add up toward the tail.
            for (int i = 0; i < 9; i++) {
                seg(i).yRot = Mth.sin(t - i * 0.8f) * 0.2f;
                seg(i).xRot = Mth.sin(t * 0.55f - i * 0.9f) * 0.16f;
            }
            // Look angles arrive in degrees and are clamped before conversion. For example, a yRot
            // of 70 clamps to 50 and becomes about 0.87 rad. The pitch also gets a small nod tied
            // to the wiggle.
            head.yRot = Mth.clamp(st.yRot, -50f, 50f) * Mth.DEG_TO_RAD;
            head.xRot = Mth.clamp(st.xRot, -30f, 30f) * Mth.DEG_TO_RAD + Mth.sin(t * 0.5f) * 0.06f;
            // The antennae use different phase offsets (+1 and +2 rad), so left and right never
            // sway in lockstep. Their signs are flipped on z to match the mirrored baked tilt.
            antennaL.zRot += Mth.sin(idle * 0.2f) * 0.15f;
            antennaR.zRot -= Mth.sin(idle * 0.2f + 1f) * 0.15f;
            antennaL.xRot += Mth.sin(idle * 0.13f) * 0.1f;
            antennaR.xRot += Mth.sin(idle * 0.13f + 2f) * 0.1f;
            voicebox.xRot += Mth.sin(t) * 0.12f;

            if (st.action == 1) {
                // rear up over 6 ticks, hold, and settle back over the last 6 of 24
                float k = Mth.clamp(st.actionTime / 6.0f, 0f, 1f) * Mth.clamp((24f - st.actionTime) / 6.0f, 0f, 1f);
                // The body pitches up by up to 0.55 rad. Adding 0.35 to seg0 partly cancels that
                // for the segment chain, so the rear stays lower while the head end rears. The
                // head tips a further 0.25 rad back, and the antennae spread outward.
                body.xRot = -0.55f * k;
                seg0.xRot += 0.35f * k;
                head.xRot -= 0.25f * k;
                antennaL.zRot -= 0.5f * k;
                antennaR.zRot += 0.5f * k;
            }
            if (st.action == 2) {
                // lean back, then swing forward past the rest pose
                float at = st.actionTime;
                // Leans back to -1 rad over the first 10 ticks and holds until tick 14. It then
                // swings over 5 ticks to +0.25: at tick 16.5 the fraction is 0.5, giving -0.375.
                // From tick 19 on it stays at 0.25. This replaces body.xRot outright.
                body.xRot = at < 14 ? -1f * Mth.clamp(at / 10f, 0f, 1f)
                        : Mth.lerp(Mth.clamp((at - 14f) / 5f, 0f, 1f), -1f, 0.25f);
            }
        } else if (st.form == 2) {
            // pulse moves between 0.95 and 1.05. y uses 2 - pulse, so when the cocoon widens to
            // 1.05 it shortens to 0.95, which reads as breathing while keeping the volume roughly
            // even.
            float pulse = 1f + Mth.sin(idle * 0.3f) * 0.05f;
            cocoon.zScale = pulse;
            cocoon.xScale = pulse;
            cocoon.yScale = 2f - pulse;
            cocoon.zRot = Mth.sin(idle * 0.11f) * 0.06f;
            cocoon.xRot = Mth.sin(idle * 0.07f) * 0.05f;
        } else {
            // action 4 beats the wings faster and wider
            float beat = st.action == 4 ? 0.9f : 0.42f;
            float amp = st.action == 4 ? 1.1f : 0.75f;
            // The front-wing angle s swings between -amp and +amp. With the normal amp of 0.75 and
            // sin at 1, wingFL.zRot is -0.85 and wingFR.zRot is +0.85. The opposite signs make the
            // mirrored wings flap together.
            float s = Mth.sin(idle * beat) * amp;
            wingFL.zRot = -s - 0.1f;
            wingFR.zRot = s + 0.1f;
            // The hind wings lag the front pair by 0.6 rad and swing at 80% of the amplitude, with
            // a smaller resting offset of 0.05 instead of 0.1.
            wingHL.zRot = -Mth.sin(idle * beat - 0.6f) * amp * 0.8f - 0.05f;
            wingHR.zRot = Mth.sin(idle * beat - 0.6f) * amp * 0.8f + 0.05f;
            // Pins the front wings' yaw to zero each frame, whatever yaw they held before.
            wingFR.yRot = wingFL.yRot = 0f;
            // The hover bob uses the same phase and beat as the front wings, moving 2.8 units
            // either side of the baked y. During action 4 it speeds up too.
            fly.y += Mth.sin(idle * beat) * 1.4f * 2f;

            // The abdomen pitch wave lags 0.5 rad per link, and its amplitude grows from 0.08 to
            // 0.12 toward the tail.
            abd1.xRot += Mth.sin(idle * 0.1f) * 0.08f;
            abd2.xRot += Mth.sin(idle * 0.1f - 0.5f) * 0.1f;
            abd3.xRot += Mth.sin(idle * 0.1f - 1.0f) * 0.12f;
            // Same look tracking as the caterpillar head, but the yaw limit is narrower at ±40
            // degrees.
            flyhead.yRot = Mth.clamp(st.yRot, -40f, 40f) * Mth.DEG_TO_RAD;
            flyhead.xRot = Mth.clamp(st.xRot, -30f, 30f) * Mth.DEG_TO_RAD;
            feelerL.xRot += Mth.sin(idle * 0.17f) * 0.12f;
            feelerR.xRot += Mth.sin(idle * 0.17f + 1f) * 0.12f;
            // Each leg's phase comes from its baked z pivot (-8, 0 or 8). Legs at the same z on
            // both sides move together, while front, middle and hind legs stagger.
            for (ModelPart l : new ModelPart[]{flyleg0L, flyleg1L, flyleg2L,
                    flyleg0R, flyleg1R, flyleg2R})
                l.xRot += Mth.sin(idle * 0.2f + l.z) * 0.15f;

            // These checks run last, so action 5 sets the whole fly's pitch to a fixed 0.6 rad.
            // Action 3 dips the head 0.2 rad beyond the clamped look pitch set above.
            if (st.action == 5) fly.xRot = 0.6f;
            if (st.action == 3) flyhead.xRot -= 0.2f;
        }
    }
}
