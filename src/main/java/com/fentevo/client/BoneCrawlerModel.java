/*
 * Defines and animates a client-side entity model for a long, many-legged crawler. The model has a
 * head with two mandibles, followed by six nested body segments, and each segment carries a left
 * and a right two-part leg. createBodyLayer builds the part tree and texture layout, and the
 * constructor then finds every animated part in the baked tree by the same names and nesting.
 * setupAnim runs each frame on a CreatureRenderer.State to halve the model's size, sway the
 * segments and swing the legs. Each segment is a child of the one before it, so any rotation on a
 * segment also carries everything behind it.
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
 * Parts are kept in fields so that setupAnim can adjust them directly instead of looking them up
 * by name every frame.
 */
public class BoneCrawlerModel extends EntityModel<CreatureRenderer.State> {
    /**
     * seg0 is the front segment and the parent of both head and seg1, and each later seg is nested
     * inside the previous one.
     */
    final ModelPart seg0, head, mandL, seg1, seg2, seg3, seg4, seg5;
    /**
     * Left legs and feet, one pair per segment index; each foot is a child of its leg, which is a
     * child of the segment with the same number.
     */
    final ModelPart leg0L, foot0L, leg1L, foot1L, leg2L, foot2L, leg3L, foot3L, leg4L, foot4L, leg5L, foot5L;
    /**
     * Mirrored counterpart of mandL; both are children of head.
     */
    final ModelPart mandR;
    /**
     * Right legs and feet, nested exactly like the left ones in the field above.
     */
    final ModelPart leg0R, foot0R, leg1R, foot1R, leg2R, foot2R, leg3R, foot3R, leg4R, foot4R, leg5R, foot5R;

    public BoneCrawlerModel(ModelPart root) {
        // Parts use the translucent entity render type, so texture pixels with partial alpha are
        // blended rather than cut out.
        super(root, RenderTypes::entityTranslucent);
        // Each lookup repeats the nesting built in createBodyLayer, so renaming or re-parenting a
        // part there needs the matching chain changed here, or construction fails at that lookup.
        this.seg0 = root.getChild("seg0");
        this.head = root.getChild("seg0").getChild("head");
        this.mandL = root.getChild("seg0").getChild("head").getChild("mandL");
        this.seg1 = root.getChild("seg0").getChild("seg1");
        this.seg2 = root.getChild("seg0").getChild("seg1").getChild("seg2");
        this.seg3 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3");
        this.seg4 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4");
        this.seg5 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5");
        this.leg0L = root.getChild("seg0").getChild("leg0L");
        this.foot0L = root.getChild("seg0").getChild("leg0L").getChild("foot0L");
        this.leg1L = root.getChild("seg0").getChild("seg1").getChild("leg1L");
        this.foot1L = root.getChild("seg0").getChild("seg1").getChild("leg1L").getChild("foot1L");
        this.leg2L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("leg2L");
        this.foot2L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("leg2L").getChild("foot2L");
        this.leg3L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("leg3L");
        this.foot3L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("leg3L").getChild("foot3L");
        this.leg4L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("leg4L");
        this.foot4L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("leg4L").getChild("foot4L");
        this.leg5L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("leg5L");
        this.foot5L = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("leg5L").getChild("foot5L");
        this.mandR = root.getChild("seg0").getChild("head").getChild("mandR");
        this.leg0R = root.getChild("seg0").getChild("leg0R");
        this.foot0R = root.getChild("seg0").getChild("leg0R").getChild("foot0R");
        this.leg1R = root.getChild("seg0").getChild("seg1").getChild("leg1R");
        this.foot1R = root.getChild("seg0").getChild("seg1").getChild("leg1R").getChild("foot1R");
        this.leg2R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("leg2R");
        this.foot2R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("leg2R").getChild("foot2R");
        this.leg3R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("leg3R");
        this.foot3R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("leg3R").getChild("foot3R");
        this.leg4R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("leg4R");
        this.foot4R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("leg4R").getChild("foot4R");
        this.leg5R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("leg5R");
        this.foot5R = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("leg5R").getChild("foot5R");
    }

    /**
     * Builds the part tree in model units, with y growing downward as usual for these models.
     * Every texOffs plus its box's unfolded footprint has to fit inside the 256 by 64 texture
     * declared at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Three slabs, stacked without gaps along z: -3.2 to -1.0667, -1.0667 to 1.0667 and 1.0667
        // to 3.2. The outer two are the middle slab scaled by the same factor on x and y
        // (7.1554174/9.6 equals 4.7702785/6.4), and all three are centred, since -3.5777087 is
        // half of 7.1554174. The pose at y 43, z -12 places the whole chain.
        PartDefinition seg0Def = root.addOrReplaceChild("seg0",
                CubeListBuilder.create()
                        .texOffs(98, 0).addBox(-3.5777087F, -2.3851392F, -3.2000000F, 7.1554174F, 4.7702785F, 2.1333334F)
                        .texOffs(0, 0).addBox(-4.8000000F, -3.2000000F, -1.0666667F, 9.6000000F, 6.4000000F, 2.1333334F)
                        .texOffs(120, 0).addBox(-3.5777087F, -2.3851392F, 1.0666667F, 7.1554174F, 4.7702785F, 2.1333334F),
                PartPose.offsetAndRotation(0.0F, 43.0F, -12F, 0.0F, 0.0F, 0.0F));

        // Four slabs cover head z -6.8 to 0.4. With the -2.8 offset, the rear end reaches seg0 z
        // -2.4, which is 0.8 inside seg0's front face at -3.2. The two 2 by 1.6 by 0.6 boxes sit
        // side by side at x -3..-1 and 1..3 on the front face.
        PartDefinition headDef = seg0Def.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(204, 0).addBox(-2.9103265F, -3.1811762F, -6.8F, 5.8206530F, 4.7623525F, 1.8000000F)
                        .texOffs(26, 0).addBox(-4.2602816F, -4.2856850F, -5.0F, 8.5205630F, 6.9713700F, 1.8000000F)
                        .texOffs(50, 0).addBox(-4.2602816F, -4.2856850F, -3.2000000F, 8.5205630F, 6.9713700F, 1.8000000F)
                        .texOffs(222, 0).addBox(-2.9103265F, -3.1811762F, -1.4000000F, 5.8206530F, 4.7623525F, 1.8000000F)
                        .texOffs(192, 22).addBox(-3.0000000F, -2.0000000F, -6.6000000F, 2.0000000F, 1.6000000F, 0.6000000F)
                        .texOffs(200, 22).addBox(1.0000000F, -2.0000000F, -6.6000000F, 2.0000000F, 1.6000000F, 0.6000000F),
                PartPose.offsetAndRotation(0.0F, -0.4F, -2.8F, 0.0F, 0.0F, 0.0F));

        // The box runs from z -4 to 0.4, so it points forward from its pivot at x 2.4, y 1.6, z
        // -5.6 and is yawed 0.5. mandR negates both x and yaw to mirror it.
        headDef.addOrReplaceChild("mandL",
                CubeListBuilder.create().texOffs(32, 22).addBox(-0.6000000F, -0.6000000F, -4.0000000F, 1.2000000F, 1.2000000F, 4.4000000F),
                PartPose.offsetAndRotation(2.4F, 1.6F, -5.6F, 0.0F, 0.5F, 0.0F));

        // Same layout for seg1 to seg5: each segment is offset 4.8 in z from its parent and its
        // three 1.8667-deep slabs span z -0.8 to 4.8. The next segment therefore starts at parent
        // z 4.0 and overlaps the last 0.8. The 2 by 1.6 by 2.4 ridge starts at y -3.64, which is
        // the middle slab's top (-2.84) minus 0.8, so it sinks 0.8 into that top.
        PartDefinition seg1Def = seg0Def.addOrReplaceChild("seg1",
                CubeListBuilder.create()
                        .texOffs(0, 12).addBox(-3.0559595F, -2.1168110F, -0.8000000F, 6.1119190F, 4.2336220F, 1.8666667F)
                        .texOffs(74, 0).addBox(-4.1000000F, -2.8400000F, 1.0666667F, 8.2000000F, 5.6800000F, 1.8666667F)
                        .texOffs(18, 12).addBox(-3.0559595F, -2.1168110F, 2.9333334F, 6.1119190F, 4.2336220F, 1.8666667F)
                        .texOffs(132, 22).addBox(-1.0000000F, -3.6400000F, 0.8000000F, 2.0000000F, 1.6000000F, 2.4000000F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        // Going back segment by segment, the middle slab loses 0.6 in width and 0.32 in height,
        // from 8.2 by 5.68 on seg1 to 5.8 by 4.4 on seg5. The ridge's y follows the shrinking top.
        PartDefinition seg2Def = seg1Def.addOrReplaceChild("seg2",
                CubeListBuilder.create()
                        .texOffs(150, 12).addBox(-2.8323529F, -1.9975541F, -0.8000000F, 5.6647058F, 3.9951081F, 1.8666667F)
                        .texOffs(142, 0).addBox(-3.8000000F, -2.6800000F, 1.0666667F, 7.6000000F, 5.3600000F, 1.8666667F)
                        .texOffs(168, 12).addBox(-2.8323529F, -1.9975541F, 2.9333334F, 5.6647058F, 3.9951081F, 1.8666667F)
                        .texOffs(144, 22).addBox(-1.0000000F, -3.4800000F, 0.8000000F, 2.0000000F, 1.6000000F, 2.4000000F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        PartDefinition seg3Def = seg2Def.addOrReplaceChild("seg3",
                CubeListBuilder.create()
                        .texOffs(186, 12).addBox(-2.6087460F, -1.8782971F, -0.8000000F, 5.2174920F, 3.7565942F, 1.8666667F)
                        .texOffs(164, 0).addBox(-3.5000000F, -2.5200000F, 1.0666667F, 7.0000000F, 5.0400000F, 1.8666667F)
                        .texOffs(204, 12).addBox(-2.6087460F, -1.8782971F, 2.9333334F, 5.2174920F, 3.7565942F, 1.8666667F)
                        .texOffs(156, 22).addBox(-1.0000000F, -3.3200000F, 0.8000000F, 2.0000000F, 1.6000000F, 2.4000000F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        PartDefinition seg4Def = seg3Def.addOrReplaceChild("seg4",
                CubeListBuilder.create()
                        .texOffs(222, 12).addBox(-2.3851392F, -1.7590401F, -0.8000000F, 4.7702785F, 3.5180802F, 1.8666667F)
                        .texOffs(184, 0).addBox(-3.2000000F, -2.3600000F, 1.0666667F, 6.4000000F, 4.7200000F, 1.8666667F)
                        .texOffs(238, 12).addBox(-2.3851392F, -1.7590401F, 2.9333334F, 4.7702785F, 3.5180802F, 1.8666667F)
                        .texOffs(168, 22).addBox(-1.0000000F, -3.1600000F, 0.8000000F, 2.0000000F, 1.6000000F, 2.4000000F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        PartDefinition seg5Def = seg4Def.addOrReplaceChild("seg5",
                CubeListBuilder.create()
                        .texOffs(0, 22).addBox(-2.1615324F, -1.6397831F, -0.8000000F, 4.3230650F, 3.2795663F, 1.8666667F)
                        .texOffs(36, 12).addBox(-2.9000000F, -2.2000000F, 1.0666667F, 5.8000000F, 4.4000000F, 1.8666667F)
                        .texOffs(16, 22).addBox(-2.1615324F, -1.6397831F, 2.9333334F, 4.3230650F, 3.2795663F, 1.8666667F)
                        .texOffs(180, 22).addBox(-1.0000000F, -3.0000000F, 0.8000000F, 2.0000000F, 1.6000000F, 2.4000000F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 4.8F, 0.0F, 0.0F, 0.0F));

        // Each leg is a 1.2-thick box 5.2 long, hanging from its pivot along +y. Left legs sit at
        // positive x with yaw 0.2 and roll -1.1, and their x steps inward 0.2 per segment, from
        // 3.6 here to 2.6 on seg5, as the bodies narrow.
        PartDefinition leg0LDef = seg0Def.addOrReplaceChild("leg0L",
                CubeListBuilder.create().texOffs(54, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(3.6F, 0.8F, 1.6F, 0.0F, 0.2000000F, -1.1000000F));
        // The pivot at y 5.2, the leg box's length, puts this joint at the leg's tip. Its 1.9 roll
        // turns the opposite way to the leg's -1.1, which bends the limb there.
        leg0LDef.addOrReplaceChild("foot0L",
                CubeListBuilder.create().texOffs(60, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 1.9F));

        PartDefinition leg1LDef = seg1Def.addOrReplaceChild("leg1L",
                CubeListBuilder.create().texOffs(62, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(3.4F, 0.8F, 1.6F, 0.0F, 0.2000000F, -1.1000000F));
        leg1LDef.addOrReplaceChild("foot1L",
                CubeListBuilder.create().texOffs(66, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 1.9F));

        PartDefinition leg2LDef = seg2Def.addOrReplaceChild("leg2L",
                CubeListBuilder.create().texOffs(70, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(3.2F, 0.8F, 1.6F, 0.0F, 0.2000000F, -1.1000000F));
        leg2LDef.addOrReplaceChild("foot2L",
                CubeListBuilder.create().texOffs(72, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 1.9F));

        PartDefinition leg3LDef = seg3Def.addOrReplaceChild("leg3L",
                CubeListBuilder.create().texOffs(78, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(3.0F, 0.8F, 1.6F, 0.0F, 0.2000000F, -1.1000000F));
        leg3LDef.addOrReplaceChild("foot3L",
                CubeListBuilder.create().texOffs(78, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 1.9F));

        PartDefinition leg4LDef = seg4Def.addOrReplaceChild("leg4L",
                CubeListBuilder.create().texOffs(86, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(2.8F, 0.8F, 1.6F, 0.0F, 0.2000000F, -1.1000000F));
        leg4LDef.addOrReplaceChild("foot4L",
                CubeListBuilder.create().texOffs(84, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 1.9F));

        PartDefinition leg5LDef = seg5Def.addOrReplaceChild("leg5L",
                CubeListBuilder.create().texOffs(94, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(2.6F, 0.8F, 1.6F, 0.0F, 0.2000000F, -1.1000000F));
        leg5LDef.addOrReplaceChild("foot5L",
                CubeListBuilder.create().texOffs(90, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 1.9F));

        // Mirror of mandL, with x and yaw negated.
        headDef.addOrReplaceChild("mandR",
                CubeListBuilder.create().texOffs(46, 22).addBox(-0.6000000F, -0.6000000F, -4.0000000F, 1.2000000F, 1.2000000F, 4.4000000F),
                PartPose.offsetAndRotation(-2.4F, 1.6F, -5.6F, 0.0F, -0.5F, 0.0F));

        // Right legs reuse the left boxes with x, yaw and roll negated, and each right foot
        // negates its roll to -1.9.
        PartDefinition leg0RDef = seg0Def.addOrReplaceChild("leg0R",
                CubeListBuilder.create().texOffs(102, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(-3.6F, 0.8F, 1.6F, 0.0F, -0.2000000F, 1.1000000F));
        leg0RDef.addOrReplaceChild("foot0R",
                CubeListBuilder.create().texOffs(96, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, -1.9F));

        PartDefinition leg1RDef = seg1Def.addOrReplaceChild("leg1R",
                CubeListBuilder.create().texOffs(110, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(-3.4F, 0.8F, 1.6F, 0.0F, -0.2000000F, 1.1000000F));
        leg1RDef.addOrReplaceChild("foot1R",
                CubeListBuilder.create().texOffs(102, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, -1.9F));

        PartDefinition leg2RDef = seg2Def.addOrReplaceChild("leg2R",
                CubeListBuilder.create().texOffs(118, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(-3.2F, 0.8F, 1.6F, 0.0F, -0.2000000F, 1.1000000F));
        leg2RDef.addOrReplaceChild("foot2R",
                CubeListBuilder.create().texOffs(108, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, -1.9F));

        PartDefinition leg3RDef = seg3Def.addOrReplaceChild("leg3R",
                CubeListBuilder.create().texOffs(126, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(-3.0F, 0.8F, 1.6F, 0.0F, -0.2000000F, 1.1000000F));
        leg3RDef.addOrReplaceChild("foot3R",
                CubeListBuilder.create().texOffs(114, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, -1.9F));

        PartDefinition leg4RDef = seg4Def.addOrReplaceChild("leg4R",
                CubeListBuilder.create().texOffs(134, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(-2.8F, 0.8F, 1.6F, 0.0F, -0.2000000F, 1.1000000F));
        leg4RDef.addOrReplaceChild("foot4R",
                CubeListBuilder.create().texOffs(120, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, -1.9F));

        PartDefinition leg5RDef = seg5Def.addOrReplaceChild("leg5R",
                CubeListBuilder.create().texOffs(142, 12).addBox(-0.6000000F, 0.0F, -0.6000000F, 1.2000000F, 5.2000000F, 1.2000000F),
                PartPose.offsetAndRotation(-2.6F, 0.8F, 1.6F, 0.0F, -0.2000000F, 1.1000000F));
        leg5RDef.addOrReplaceChild("foot5R",
                CubeListBuilder.create().texOffs(126, 22).addBox(-0.5000000F, 0.0F, -0.5000000F, 1.0000000F, 4.8000000F, 1.0000000F),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, -1.9F));

        // This texture size must match the sheet the renderer binds, or the texOffs regions above
        // land in the wrong place.
        return LayerDefinition.create(mesh, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State s) {
        // Called before any offset below, because every one of them adds to the parts' current
        // rotations with += or -= rather than assigning.
        super.setupAnim(s);
        // Render the whole model at half size
        root().zScale=.5f;
        // The scale is set on the root, whose pose sits at the origin, so child offsets shrink
        // with it: seg0's y of 43 ends up at 21.5.
        root().yScale=.5f;
        root().xScale=.5f;
        // t keeps the sway running even while standing still, while pos advances only as the
        // entity walks.
        float t = s.ageInTicks;
        float pos = s.walkAnimationPos;
        // Values above 1 are capped, so the leg offsets never exceed 0.35 yaw or 0.30 roll. At 0
        // the legs stay at their rest pose while the body still sways.
        float spd = Math.min(1f, s.walkAnimationSpeed);

        // Body sway travels down the segments as a phase-shifted wave
        seg0.yRot += Mth.sin(t * 0.3F - 0f + pos * 0.5f) * 0.12f;

        // Each segment lags 0.7 rad behind the one before. At t 0 and pos 0, seg0 gets sin(0) = 0
        // while seg1 gets sin(-0.7)*0.12 ≈ -0.077.
        seg1.yRot += Mth.sin(t * 0.3F - 0.7f + pos * 0.5f) * 0.12f;

        // With pos fixed, the t*0.3 term gives one full sway every 2π/0.3 ≈ 20.9 ticks. Walking
        // adds pos*0.5, so the wave runs faster while moving.
        seg2.yRot += Mth.sin(t * 0.3F - 1.4f + pos * 0.5f) * 0.12f;

        seg3.yRot += Mth.sin(t * 0.3F - 2.1f + pos * 0.5f) * 0.12f;

        seg4.yRot += Mth.sin(t * 0.3F - 2.8f + pos * 0.5f) * 0.12f;

        // seg5 lags 3.5 rad behind seg0, a little over half a cycle. Because yaw compounds through
        // the nesting, the tail's heading is the sum of all six terms, up to 0.72 rad.
        seg5.yRot += Mth.sin(t * 0.3F - 3.5f + pos * 0.5f) * 0.12f;

        // Alternating gait: adjacent leg pairs and opposite sides are half a cycle apart
        leg0L.yRot += Mth.cos(pos * 1.2f + 0f) * 0.35f * spd;
        // -cos(x+π) equals cos(x), so both legs of a pair receive the same yaw change. Any
        // left-right difference in their motion comes from their mirrored placement.
        leg0R.yRot -= Mth.cos(pos * 1.2f + 0f + (float) Math.PI) * 0.35f * spd;
        // max(0, …) keeps only the positive half of the sine, so each leg's roll changes during
        // half the step and stays at rest for the other half. pos*1.2 gives one full cycle per
        // 2π/1.2 ≈ 5.24 units of walk position.
        leg0L.zRot += Math.max(0, Mth.sin(pos * 1.2f + 0f)) * 0.30f * spd;
        // -max(0, sin(x+π)) equals -max(0, -sin x), so this is active only while sin x is
        // negative, the half cycle in which the left offset is zero. It moves the right roll from
        // 1.1 toward 0.8, just as the left roll goes from -1.1 toward -0.8.
        leg0R.zRot -= Math.max(0, Mth.sin(pos * 1.2f + 0f + (float) Math.PI)) * 0.30f * spd;

        // Odd pairs add π, which puts neighbouring pairs half a cycle apart. When cos(pos*1.2) is
        // 1, pairs 0, 2 and 4 get +0.35*spd yaw and pairs 1, 3 and 5 get -0.35*spd.
        leg1L.yRot += Mth.cos(pos * 1.2f + (float) Math.PI) * 0.35f * spd;
        // The two π terms sum to 2π, so this is cos(pos*1.2), giving the same yaw change as leg1L
        // receives.
        leg1R.yRot -= Mth.cos(pos * 1.2f + (float) Math.PI + (float) Math.PI) * 0.35f * spd;
        leg1L.zRot += Math.max(0, Mth.sin(pos * 1.2f + (float) Math.PI)) * 0.30f * spd;
        leg1R.zRot -= Math.max(0, Mth.sin(pos * 1.2f + (float) Math.PI + (float) Math.PI)) * 0.30f * spd;

        // Pairs 2 and 4 copy pair 0 term for term, and pairs 3 and 5 copy pair 1, so a gait change
        // must be made to every pair in the group alike.
        leg2L.yRot += Mth.cos(pos * 1.2f + 0f) * 0.35f * spd;
        leg2R.yRot -= Mth.cos(pos * 1.2f + 0f + (float) Math.PI) * 0.35f * spd;
        leg2L.zRot += Math.max(0, Mth.sin(pos * 1.2f + 0f)) * 0.30f * spd;
        leg2R.zRot -= Math.max(0, Mth.sin(pos * 1.2f + 0f + (float) Math.PI)) * 0.30f * spd;

        leg3L.yRot += Mth.cos(pos * 1.2f + (float) Math.PI) * 0.35f * spd;
        leg3R.yRot -= Mth.cos(pos * 1.2f + (float) Math.PI + (float) Math.PI) * 0.35f * spd;
        leg3L.zRot += Math.max(0, Mth.sin(pos * 1.2f + (float) Math.PI)) * 0.30f * spd;
        leg3R.zRot -= Math.max(0, Mth.sin(pos * 1.2f + (float) Math.PI + (float) Math.PI)) * 0.30f * spd;

        leg4L.yRot += Mth.cos(pos * 1.2f + 0f) * 0.35f * spd;
        leg4R.yRot -= Mth.cos(pos * 1.2f + 0f + (float) Math.PI) * 0.35f * spd;
        leg4L.zRot += Math.max(0, Mth.sin(pos * 1.2f + 0f)) * 0.30f * spd;
        leg4R.zRot -= Math.max(0, Mth.sin(pos * 1.2f + 0f + (float) Math.PI)) * 0.30f * spd;

        // These legs hang from seg5, the most deeply nested segment, so besides their own swing
        // they inherit all six segment sways.
        leg5L.yRot += Mth.cos(pos * 1.2f + (float) Math.PI) * 0.35f * spd;
        leg5R.yRot -= Mth.cos(pos * 1.2f + (float) Math.PI + (float) Math.PI) * 0.35f * spd;
        leg5L.zRot += Math.max(0, Mth.sin(pos * 1.2f + (float) Math.PI)) * 0.30f * spd;
        leg5R.zRot -= Math.max(0, Mth.sin(pos * 1.2f + (float) Math.PI + (float) Math.PI)) * 0.30f * spd;
    }
}
