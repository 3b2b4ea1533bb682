/*
 * Builds and animates a segmented snake model. createBodyLayer defines a part tree in which a base
 * segment carries the head, jaw, tongue, fangs and two hood flaps, and twelve nested body segments
 * end in a rattle, each segment carrying its own scale plate. The constructor resolves handles to
 * those parts by name from the baked root, so the names in both methods must agree. Each frame,
 * setupAnim halves the root scale, writes rotations derived from state.ageInTicks onto the segment
 * chain, hood flaps and jaw, and turns the head by state.yRot. Because each segment is the child
 * of the one before it, a rotation written to one segment also carries every segment behind it.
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
 * Ophidian (snake) model with procedural animation.
 *
 * Rig: a base segment carrying the head (with jaw, tongue and fangs) and a
 * two-sided hood with ribs, followed by a chain of 12 tapering body segments,
 * each with a dorsal scale, ending in a rattle.
 *
 * Animation, driven off entity age in setupAnim:
 *   - travelling undulation down the body chain (yRot/xRot per segment,
 *     phase staggered along the length)
 *   - hood flares open and closed
 *   - jaw opens periodically; head follows the look yaw
 */
public class OphidianModel extends EntityModel<EmotionRenderer.State> {

    /**
     * Handles into the part tree passed to the constructor. setupAnim writes rotations onto some
     * of them, and because getChild hands back the children held under root, those changes appear
     * when root is drawn.
     */
    final ModelPart seg0;
    final ModelPart head;
    final ModelPart jaw;
    final ModelPart hoodL;
    final ModelPart seg1;
    final ModelPart seg2;
    final ModelPart seg3;
    final ModelPart seg4;
    final ModelPart seg5;
    final ModelPart seg6;
    final ModelPart seg7;
    final ModelPart seg8;
    final ModelPart seg9;
    final ModelPart seg10;
    final ModelPart seg11;
    final ModelPart seg12;
    final ModelPart rattle;
    final ModelPart scale1;
    final ModelPart scale2;
    final ModelPart scale3;
    final ModelPart scale4;
    final ModelPart scale5;
    final ModelPart scale6;
    final ModelPart scale7;
    final ModelPart scale8;
    final ModelPart scale9;
    final ModelPart scale10;
    final ModelPart scale11;
    final ModelPart scale12;
    final ModelPart tongue;
    final ModelPart fangs;
    final ModelPart hoodribL;
    final ModelPart hoodR;
    final ModelPart hoodribR;
    /**
     * Holds body segments seg1 to seg12 followed by the rattle, in head-to-tail order. Index 0 is
     * seg1 and index 12 is the rattle, and the index sets both the wave phase and the wave
     * amplitude in setupAnim.
     */
    private ModelPart[] chain;

    /**
     * Each handle is fetched by walking the same parent-to-child path that createBodyLayer builds.
     * A part that is renamed or moved to another parent there must be changed here as well, or the
     * lookup fails when the model is created.
     */
    public OphidianModel(ModelPart root) {
        // Draws with the translucent entity render type, so texture alpha is blended rather than
        // cut out.
        super(root, RenderTypes::entityTranslucent);
        this.seg0 = root.getChild("seg0");
        this.head = root.getChild("seg0").getChild("head");
        this.jaw = root.getChild("seg0").getChild("head").getChild("jaw");
        this.hoodL = root.getChild("seg0").getChild("hoodL");
        this.seg1 = root.getChild("seg0").getChild("seg1");
        this.seg2 = root.getChild("seg0").getChild("seg1").getChild("seg2");
        this.seg3 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3");
        this.seg4 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4");
        this.seg5 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5");
        this.seg6 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6");
        this.seg7 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7");
        this.seg8 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8");
        this.seg9 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9");
        this.seg10 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10");
        this.seg11 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10").getChild("seg11");
        this.seg12 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10").getChild("seg11").getChild("seg12");
        // The rattle hangs from seg12 and is animated as the thirteenth chain entry, after the
        // twelve segments.
        this.rattle = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10").getChild("seg11").getChild("seg12").getChild("rattle");
        // Each scale plate is a child of its own segment and is not in the chain, so setupAnim
        // never rotates a plate directly. A plate swings only with the segment it sits on.
        this.scale1 = root.getChild("seg0").getChild("seg1").getChild("scale1");
        this.scale2 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("scale2");
        this.scale3 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("scale3");
        this.scale4 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("scale4");
        this.scale5 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("scale5");
        this.scale6 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("scale6");
        this.scale7 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("scale7");
        this.scale8 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("scale8");
        this.scale9 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("scale9");
        this.scale10 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10").getChild("scale10");
        this.scale11 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10").getChild("seg11").getChild("scale11");
        this.scale12 = root.getChild("seg0").getChild("seg1").getChild("seg2").getChild("seg3").getChild("seg4").getChild("seg5").getChild("seg6").getChild("seg7").getChild("seg8").getChild("seg9").getChild("seg10").getChild("seg11").getChild("seg12").getChild("scale12");
        // The tongue hangs from the jaw, so it drops with the jaw. The fangs on the next line hang
        // from the head, so they stay put when the jaw opens.
        this.tongue = root.getChild("seg0").getChild("head").getChild("jaw").getChild("tongue");
        this.fangs = root.getChild("seg0").getChild("head").getChild("fangs");
        // Each rib set is a child of its hood flap and turns with it.
        this.hoodribL = root.getChild("seg0").getChild("hoodL").getChild("hoodribL");
        this.hoodR = root.getChild("seg0").getChild("hoodR");
        this.hoodribR = root.getChild("seg0").getChild("hoodR").getChild("hoodribR");
    }

    /**
     * Declares the rest pose of every part in model units. The offsets given to PartPose are
     * relative to the parent's pivot, so moving a parent moves its whole subtree. The texture size
     * passed at the end sets how every texOffs pair maps onto the image.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();
        // Three crossing 12 by 20 by 12 boxes, one elongated along each axis, give the base a
        // rounded cross-section. The pivot 8 units down is the origin every other part is placed
        // from. The base spans z -10 to 10, and seg1 attaches at its rear face, z 10.
        PartDefinition seg0 = partdefinition.addOrReplaceChild("seg0",
            CubeListBuilder.create()
                .texOffs(0, 74).addBox(-6.0F, -10.0F, -6.0F, 12.0F, 20.0F, 12.0F)
                .texOffs(0, 196).addBox(-10.0F, -6.0F, -6.0F, 20.0F, 12.0F, 12.0F)
                .texOffs(122, 38).addBox(-6.0F, -6.0F, -10.0F, 12.0F, 12.0F, 20.0F)
                // belly plate of the base segment
                .texOffs(0, 248).addBox(-8.0F, 8.0F, -8.0F, 16.0F, 3.0F, 18.0F),
            PartPose.offsetAndRotation(0.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The head pivot sits at z -10, the front face of the base, and the skull extends 20 more
        // units forward from there. Head yaw in setupAnim turns about this pivot. The two thin
        // boxes at z -20.6 stand 0.6 units proud of the skull front.
        PartDefinition head = seg0.addOrReplaceChild("head",
            CubeListBuilder.create()
                // main skull
                .texOffs(128, 0).addBox(-10.0F, -8.0F, -20.0F, 20.0F, 14.0F, 20.0F)
                // crest on top of the head
                .texOffs(102, 222).addBox(-9.0F, -10.0F, -22.0F, 18.0F, 4.0F, 18.0F)
                .texOffs(204, 390).addBox(-8.0F, -7.0F, -20.6F, 5.0F, 3.0F, 1.0F)
                .texOffs(218, 390).addBox(3.0F, -7.0F, -20.6F, 5.0F, 3.0F, 1.0F),
            PartPose.offsetAndRotation(0.0F, -2.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        // The pivot at y 6 is the bottom of the skull, which spans -8 to 6, so the jaw hinges
        // along the skull's underside. Its rest xRot of 0.1 is also the base value setupAnim adds
        // the opening to, so the closed jaw matches this pose.
        PartDefinition jaw = head.addOrReplaceChild("jaw",
            CubeListBuilder.create()
                .texOffs(96, 272).addBox(-8.0F, 0.0F, -16.0F, 16.0F, 4.0F, 16.0F)
                // teeth rising from the lower jaw
                .texOffs(64, 390).addBox(-6.0F, -5.0F, -16.0F, 2.0F, 6.0F, 2.0F)
                .texOffs(74, 390).addBox(4.0F, -5.0F, -16.0F, 2.0F, 6.0F, 2.0F),
            PartPose.offsetAndRotation(0.0F, 6.0F, -4.0F, 0.1F, 0.0F, 0.0F));
        // The flap's pivot is 10 units out on +x, the side edge of the base, and the flap extends
        // 18 units further. Its yRot of 0.25 equals the value setupAnim writes when flare is 0.
        // setupAnim here does not write zRot, so the -0.2 tilt comes only from this pose.
        PartDefinition hoodL = seg0.addOrReplaceChild("hoodL",
            CubeListBuilder.create()
                .texOffs(172, 108).addBox(0.0F, -14.0F, -2.0F, 18.0F, 26.0F, 2.0F)
                // hood marking
                .texOffs(0, 390).addBox(12.0F, -6.0F, -2.6F, 3.0F, 8.0F, 1.0F),
            PartPose.offsetAndRotation(10.0F, -4.0F, -2.0F, 0.0F, 0.25F, -0.2F));
        // seg1 sits at z 10, the rear face of the base. From seg1 through seg11, each segment's
        // offset equals the length of its parent's core box, so the links meet end to end; seg1's
        // 22.8-long core, for example, places seg2 at 22.8. Cross-section half-widths shrink by
        // 0.36 per segment, from 5.64 here to 3.12 at seg8, and then by larger steps toward the
        // tail.
        PartDefinition seg1 = seg0.addOrReplaceChild("seg1",
            CubeListBuilder.create()
                .texOffs(72, 0).addBox(-5.64F, -9.4F, 3.76F, 11.28F, 18.8F, 15.28F)
                .texOffs(0, 108).addBox(-9.4F, -5.64F, 3.76F, 18.8F, 11.28F, 15.28F)
                .texOffs(0, 0).addBox(-5.64F, -5.64F, 0.0F, 11.28F, 11.28F, 22.8F)
                .texOffs(116, 168).addBox(-8.4F, 8.4F, 1.0F, 16.8F, 2.0F, 20.8F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        // Core lengths shrink by 1.2 per segment, from 22.8 at seg1 to 10.8 at seg11. Changing one
        // segment's core length therefore also means changing its child's z offset, or the joint
        // between them opens or overlaps.
        PartDefinition seg2 = seg1.addOrReplaceChild("seg2",
            CubeListBuilder.create()
                .texOffs(68, 38).addBox(-5.28F, -8.8F, 3.52F, 10.56F, 17.6F, 14.56F)
                .texOffs(72, 138).addBox(-8.8F, -5.28F, 3.52F, 17.6F, 10.56F, 14.56F)
                .texOffs(0, 38).addBox(-5.28F, -5.28F, 0.0F, 10.56F, 10.56F, 21.6F)
                .texOffs(176, 222).addBox(-7.8F, 7.8F, 1.0F, 15.6F, 2.0F, 19.6F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 22.8F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg3 = seg2.addOrReplaceChild("seg3",
            CubeListBuilder.create()
                .texOffs(50, 74).addBox(-4.92F, -8.2F, 3.28F, 9.84F, 16.4F, 13.84F)
                .texOffs(66, 196).addBox(-8.2F, -4.92F, 3.28F, 16.4F, 9.84F, 13.84F)
                .texOffs(188, 38).addBox(-4.92F, -4.92F, 0.0F, 9.84F, 9.84F, 20.4F)
                .texOffs(70, 248).addBox(-7.2F, 7.2F, 1.0F, 14.4F, 2.0F, 18.4F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 21.6F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg4 = seg3.addOrReplaceChild("seg4",
            CubeListBuilder.create()
                .texOffs(160, 74).addBox(-4.56F, -7.6F, 3.04F, 9.12F, 15.2F, 13.12F)
                .texOffs(130, 196).addBox(-7.6F, -4.56F, 3.04F, 15.2F, 9.12F, 13.12F)
                .texOffs(100, 74).addBox(-4.56F, -4.56F, 0.0F, 9.12F, 9.12F, 19.2F)
                .texOffs(162, 272).addBox(-6.6F, 6.6F, 1.0F, 13.2F, 2.0F, 17.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 20.4F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg5 = seg4.addOrReplaceChild("seg5",
            CubeListBuilder.create()
                .texOffs(128, 108).addBox(-4.2F, -7.0F, 2.8F, 8.4F, 14.0F, 12.4F)
                .texOffs(138, 248).addBox(-7.0F, -4.2F, 2.8F, 14.0F, 8.4F, 12.4F)
                .texOffs(72, 108).addBox(-4.2F, -4.2F, 0.0F, 8.4F, 8.4F, 18.0F)
                .texOffs(180, 296).addBox(-6.0F, 6.0F, 1.0F, 12.0F, 2.0F, 16.0F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 19.2F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg6 = seg5.addOrReplaceChild("seg6",
            CubeListBuilder.create()
                .texOffs(192, 138).addBox(-3.84F, -6.4F, 2.56F, 7.68F, 12.8F, 11.68F)
                .texOffs(0, 296).addBox(-6.4F, -3.84F, 2.56F, 12.8F, 7.68F, 11.68F)
                .texOffs(140, 138).addBox(-3.84F, -3.84F, 0.0F, 7.68F, 7.68F, 16.8F)
                .texOffs(0, 318).addBox(-5.4F, 5.4F, 1.0F, 10.8F, 2.0F, 14.8F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 18.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg7 = seg6.addOrReplaceChild("seg7",
            CubeListBuilder.create()
                .texOffs(0, 222).addBox(-3.48F, -5.8F, 2.32F, 6.96F, 11.6F, 10.96F)
                .texOffs(54, 318).addBox(-5.8F, -3.48F, 2.32F, 11.6F, 6.96F, 10.96F)
                .texOffs(190, 196).addBox(-3.48F, -3.48F, 0.0F, 6.96F, 6.96F, 15.6F)
                .texOffs(48, 338).addBox(-4.8F, 4.8F, 1.0F, 9.6F, 2.0F, 13.6F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 16.8F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg8 = seg7.addOrReplaceChild("seg8",
            CubeListBuilder.create()
                .texOffs(0, 272).addBox(-3.12F, -5.2F, 2.08F, 6.24F, 10.4F, 10.24F)
                .texOffs(102, 318).addBox(-5.2F, -3.12F, 2.08F, 10.4F, 6.24F, 10.24F)
                .texOffs(194, 248).addBox(-3.12F, -3.12F, 0.0F, 6.24F, 6.24F, 14.4F)
                .texOffs(98, 338).addBox(-4.2F, 4.2F, 1.0F, 8.4F, 2.0F, 12.4F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 15.6F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg9 = seg8.addOrReplaceChild("seg9",
            CubeListBuilder.create()
                .texOffs(92, 296).addBox(-2.6F, -4.6F, 2.0F, 5.2F, 9.2F, 9.2F)
                .texOffs(142, 338).addBox(-4.6F, -2.6F, 2.0F, 9.2F, 5.2F, 9.2F)
                .texOffs(52, 296).addBox(-2.6F, -2.6F, 0.0F, 5.2F, 5.2F, 13.2F)
                .texOffs(44, 358).addBox(-3.6F, 3.6F, 1.0F, 7.2F, 2.0F, 11.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 14.4F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg10 = seg9.addOrReplaceChild("seg10",
            CubeListBuilder.create()
                .texOffs(216, 338).addBox(-2.0F, -4.0F, 2.0F, 4.0F, 8.0F, 8.0F)
                .texOffs(176, 358).addBox(-4.0F, -2.0F, 2.0F, 8.0F, 4.0F, 8.0F)
                .texOffs(182, 338).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 12.0F)
                .texOffs(210, 358).addBox(-3.0F, 3.0F, 1.0F, 6.0F, 2.0F, 10.0F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 13.2F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg11 = seg10.addOrReplaceChild("seg11",
            CubeListBuilder.create()
                .texOffs(114, 358).addBox(-1.4F, -3.4F, 2.0F, 2.8F, 6.8F, 6.8F)
                .texOffs(110, 376).addBox(-3.4F, -1.4F, 2.0F, 6.8F, 2.8F, 6.8F)
                .texOffs(84, 358).addBox(-1.4F, -1.4F, 0.0F, 2.8F, 2.8F, 10.8F)
                .texOffs(0, 376).addBox(-2.4F, 2.4F, 1.0F, 4.8F, 2.0F, 8.8F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 12.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition seg12 = seg11.addOrReplaceChild("seg12",
            CubeListBuilder.create()
                .texOffs(56, 376).addBox(-1.0F, -3.0F, 2.0F, 2.0F, 6.0F, 6.0F)
                .texOffs(20, 390).addBox(-3.0F, -1.0F, 2.0F, 6.0F, 2.0F, 6.0F)
                .texOffs(30, 376).addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 10.0F)
                .texOffs(140, 376).addBox(-2.0F, 2.0F, 1.0F, 4.0F, 2.0F, 8.0F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 11.2F, 0.0F, 0.0F, 0.0F));
        // The rattle starts at z 8 inside seg12, whose core runs to z 10, so the two overlap by 2
        // units.
        seg12.addOrReplaceChild("rattle",
            CubeListBuilder.create()
                .texOffs(146, 318).addBox(-2.4F, -2.4F, 0.0F, 4.8F, 4.8F, 12.0F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        // dorsal scale with a side plate on each flank, one per segment
        seg1.addOrReplaceChild("scale1",
            CubeListBuilder.create()
                .texOffs(84, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(0, 138).addBox(-9.8F, 1.2F, -9.4F, 1.0F, 11.28F, 15.04F)
                .texOffs(36, 138).addBox(8.8F, 1.2F, -9.4F, 1.0F, 11.28F, 15.04F),
            PartPose.offsetAndRotation(0.0F, -9.4F, 11.4F, -0.4F, 0.0F, 0.0F));
        // Every scale follows the same placement. The pivot's y is minus the half-height of the
        // segment's tall box, which spans -8.8 to 8.8 on seg2, so the spike sits on the segment's
        // top edge. The pivot's z is half the core length, 21.6 over 2 = 10.8 here, which centres
        // the plate along the segment. The xRot of -0.4 tips the spike and the flank plates back
        // together.
        seg2.addOrReplaceChild("scale2",
            CubeListBuilder.create()
                .texOffs(94, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(0, 168).addBox(-9.2F, 1.2F, -8.8F, 1.0F, 10.56F, 14.08F)
                .texOffs(34, 168).addBox(8.2F, 1.2F, -8.8F, 1.0F, 10.56F, 14.08F),
            PartPose.offsetAndRotation(0.0F, -8.8F, 10.8F, -0.4F, 0.0F, 0.0F));
        seg3.addOrReplaceChild("scale3",
            CubeListBuilder.create()
                .texOffs(104, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(38, 222).addBox(-8.6F, 1.2F, -8.2F, 1.0F, 9.84F, 13.12F)
                .texOffs(70, 222).addBox(7.6F, 1.2F, -8.2F, 1.0F, 9.84F, 13.12F),
            PartPose.offsetAndRotation(0.0F, -8.2F, 10.2F, -0.4F, 0.0F, 0.0F));
        seg4.addOrReplaceChild("scale4",
            CubeListBuilder.create()
                .texOffs(114, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(36, 272).addBox(-8.0F, 1.2F, -7.6F, 1.0F, 9.12F, 12.16F)
                .texOffs(66, 272).addBox(7.0F, 1.2F, -7.6F, 1.0F, 9.12F, 12.16F),
            PartPose.offsetAndRotation(0.0F, -7.6F, 9.6F, -0.4F, 0.0F, 0.0F));
        seg5.addOrReplaceChild("scale5",
            CubeListBuilder.create()
                .texOffs(124, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(124, 296).addBox(-7.4F, 1.2F, -7.0F, 1.0F, 8.4F, 11.2F)
                .texOffs(152, 296).addBox(6.4F, 1.2F, -7.0F, 1.0F, 8.4F, 11.2F),
            PartPose.offsetAndRotation(0.0F, -7.0F, 9.0F, -0.4F, 0.0F, 0.0F));
        seg6.addOrReplaceChild("scale6",
            CubeListBuilder.create()
                .texOffs(134, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(182, 318).addBox(-6.8F, 1.2F, -6.4F, 1.0F, 7.68F, 10.24F)
                .texOffs(208, 318).addBox(5.8F, 1.2F, -6.4F, 1.0F, 7.68F, 10.24F),
            PartPose.offsetAndRotation(0.0F, -6.4F, 8.4F, -0.4F, 0.0F, 0.0F));
        seg7.addOrReplaceChild("scale7",
            CubeListBuilder.create()
                .texOffs(144, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(0, 338).addBox(-6.2F, 1.2F, -5.8F, 1.0F, 6.96F, 9.28F)
                .texOffs(24, 338).addBox(5.2F, 1.2F, -5.8F, 1.0F, 6.96F, 9.28F),
            PartPose.offsetAndRotation(0.0F, -5.8F, 7.8F, -0.4F, 0.0F, 0.0F));
        seg8.addOrReplaceChild("scale8",
            CubeListBuilder.create()
                .texOffs(154, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(0, 358).addBox(-5.6F, 1.2F, -5.2F, 1.0F, 6.24F, 8.32F)
                .texOffs(22, 358).addBox(4.6F, 1.2F, -5.2F, 1.0F, 6.24F, 8.32F),
            PartPose.offsetAndRotation(0.0F, -5.2F, 7.2F, -0.4F, 0.0F, 0.0F));
        seg9.addOrReplaceChild("scale9",
            CubeListBuilder.create()
                .texOffs(164, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(136, 358).addBox(-5.0F, 1.2F, -4.6F, 1.0F, 5.52F, 7.36F)
                .texOffs(156, 358).addBox(4.0F, 1.2F, -4.6F, 1.0F, 5.52F, 7.36F),
            PartPose.offsetAndRotation(0.0F, -4.6F, 6.6F, -0.4F, 0.0F, 0.0F));
        seg10.addOrReplaceChild("scale10",
            CubeListBuilder.create()
                .texOffs(174, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(74, 376).addBox(-4.4F, 1.2F, -4.0F, 1.0F, 4.8F, 6.4F)
                .texOffs(92, 376).addBox(3.4F, 1.2F, -4.0F, 1.0F, 4.8F, 6.4F),
            PartPose.offsetAndRotation(0.0F, -4.0F, 6.0F, -0.4F, 0.0F, 0.0F));
        seg11.addOrReplaceChild("scale11",
            CubeListBuilder.create()
                .texOffs(184, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(166, 376).addBox(-3.8F, 1.2F, -3.4F, 1.0F, 4.08F, 5.44F)
                .texOffs(182, 376).addBox(2.8F, 1.2F, -3.4F, 1.0F, 4.08F, 5.44F),
            PartPose.offsetAndRotation(0.0F, -3.4F, 5.4F, -0.4F, 0.0F, 0.0F));
        seg12.addOrReplaceChild("scale12",
            CubeListBuilder.create()
                .texOffs(194, 390).addBox(-1.0F, -3.2F, -1.0F, 2.0F, 3.6F, 2.0F)
                .texOffs(198, 376).addBox(-3.4F, 1.2F, -3.0F, 1.0F, 3.6F, 4.8F)
                .texOffs(212, 376).addBox(2.4F, 1.2F, -3.0F, 1.0F, 3.6F, 4.8F),
            PartPose.offsetAndRotation(0.0F, -3.0F, 5.0F, -0.4F, 0.0F, 0.0F));
        // The tongue is placed at z -16, the tip of the jaw plate, which runs from -16 to 0, and
        // 0.8 units above it. The centre strip reaches 6 units forward, and the two side boxes run
        // from -5.6 to -8.8 on either side of the centre line as two prongs.
        jaw.addOrReplaceChild("tongue",
            CubeListBuilder.create()
                .texOffs(46, 390).addBox(-0.6F, 0.0F, -6.0F, 1.2F, 0.8F, 6.0F)
                .texOffs(232, 390).addBox(-2.0F, 0.0F, -8.8F, 1.0F, 0.8F, 3.2F)
                .texOffs(244, 390).addBox(1.0F, 0.0F, -8.8F, 1.0F, 0.8F, 3.2F),
            PartPose.offsetAndRotation(0.0F, -0.8F, -16.0F, 0.1F, 0.0F, 0.0F));
        // The fangs are anchored to the head rather than the jaw, at y 4 and 18 units forward.
        // Each fang drops 6.4 units to y 10.4, below the skull floor at 6.
        head.addOrReplaceChild("fangs",
            CubeListBuilder.create()
                .texOffs(226, 376).addBox(-6.8F, 0.0F, -1.6F, 2.4F, 6.4F, 2.4F)
                .texOffs(238, 376).addBox(4.4F, 0.0F, -1.6F, 2.4F, 6.4F, 2.4F),
            PartPose.offsetAndRotation(0.0F, 4.0F, -18.0F, 0.0F, 0.0F, 0.0F));
        // With zero offset and rotation, the ribs share hoodL's pivot and follow the flap exactly.
        // The three ribs stand 4.8 units apart, at x 2.0, 6.8 and 11.6.
        hoodL.addOrReplaceChild("hoodribL",
            CubeListBuilder.create()
                .texOffs(68, 168).addBox(2.0F, -12.0F, -1.2F, 1.2F, 24.0F, 1.2F)
                .texOffs(76, 168).addBox(6.8F, -12.0F, -1.2F, 1.2F, 24.0F, 1.2F)
                .texOffs(84, 168).addBox(11.6F, -12.0F, -1.2F, 1.2F, 24.0F, 1.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Mirror of hoodL: the x offset, yRot and zRot are negated, and the flap is built toward
        // -x from its pivot. setupAnim keeps the mirror by writing the negated yaw to this flap.
        PartDefinition hoodR = seg0.addOrReplaceChild("hoodR",
            CubeListBuilder.create()
                .texOffs(214, 108).addBox(-18.0F, -14.0F, -2.0F, 18.0F, 26.0F, 2.0F)
                // hood marking
                .texOffs(10, 390).addBox(-15.0F, -6.0F, -2.6F, 3.0F, 8.0F, 1.0F),
            PartPose.offsetAndRotation(-10.0F, -4.0F, -2.0F, 0.0F, -0.25F, 0.2F));
        hoodR.addOrReplaceChild("hoodribR",
            CubeListBuilder.create()
                .texOffs(92, 168).addBox(-3.2F, -12.0F, -1.2F, 1.2F, 24.0F, 1.2F)
                .texOffs(100, 168).addBox(-8.0F, -12.0F, -1.2F, 1.2F, 24.0F, 1.2F)
                .texOffs(108, 168).addBox(-12.8F, -12.0F, -1.2F, 1.2F, 24.0F, 1.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The texture sheet is 256 wide by 512 tall, and every texOffs above is read against these
        // dimensions.
        return LayerDefinition.create(meshdefinition, 256, 512);
    }

    /**
     * Poses the model for one frame in this order: scale, body wave, hood, jaw, then head. Every
     * rotation written here is computed from state.ageInTicks and state.yRot alone, so a given
     * state always produces the same angles regardless of earlier frames.
     */
    @Override
    public void setupAnim(EmotionRenderer.State state) {
        // The parent's setup runs first, so the values written below take precedence over anything
        // it sets on these parts.
        super.setupAnim(state);
        // Render the whole model at half size.
        // The scale is set on the root part, which every child inherits, and it is reassigned on
        // every frame.
        this.root().zScale = 0.5f;
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        // The chain is built lazily on the first frame from the final fields, and once set it is
        // reused every frame.
        if (this.chain == null) {
            this.chain = new ModelPart[]{this.seg1, this.seg2, this.seg3, this.seg4, this.seg5, this.seg6, this.seg7, this.seg8, this.seg9, this.seg10, this.seg11, this.seg12, this.rattle};
        }
        // Age in ticks drives every wave. Each period is 2π divided by the rate: about 62.8 ticks
        // for the side-to-side wave, 104.7 for the vertical ripple, 125.7 for the hood and 89.8
        // for the jaw.
        float t = state.ageInTicks;
        // Travelling S: a staggered yaw wave plus a softer vertical ripple;
        // the chained segments compound each other's rotation.
        for (int i = 0; i < this.chain.length; i++) {
            // Each link lags the one before it by 0.7 rad of phase, so a crest travels toward the
            // tail. The amplitude grows from 0.16 rad at seg1 (i 0) to 0.256 at the rattle (i 12).
            // For example, at t 0, seg1 gets sin(0) × 0.16 = 0 and seg2 gets sin(-0.7) × 0.168,
            // about -0.108 rad, which is then added on top of seg1's turn through the nesting.
            this.chain[i].yRot = Mth.sin(t * 0.1f - (float)i * 0.7f) * (0.16f + (float)i * 0.008f);
            // The vertical ripple uses a fixed 0.07 rad amplitude and a 0.5 rad lag per link,
            // giving a smaller and slower motion than the yaw wave. It replaces the layer's xRot
            // for these parts, which is 0 on every chain entry.
            this.chain[i].xRot = Mth.sin(t * 0.06f - (float)i * 0.5f) * 0.07f;
        }
        // Hood flares open and closed.
        float flare = 0.5f + 0.5f * Mth.sin(t * 0.05f);
        // flare runs from 0 to 1, so hoodL's yaw swings between 0.25 rad, the layer's rest value,
        // and 0.60 rad. For example, at t 0 the sine is 0, flare is 0.5 and the yaw is 0.425.
        this.hoodL.yRot = 0.25f + flare * 0.35f;
        // hoodR receives the exact negation, which keeps the flaps symmetric. The jaw line below
        // adds max(0, sine) × 0.45 to the rest value of 0.1, so the jaw stays shut at 0.1 for the
        // half of each cycle where the sine is negative and opens to 0.55 at the peak.
        this.hoodR.yRot = -0.25f - flare * 0.35f;
        // Jaw opens periodically; head follows the look yaw, clamped to +-35 degrees.
        this.jaw.xRot = 0.1f + Math.max(0.0f, Mth.sin(t * 0.07f)) * 0.45f;
        // state.yRot is clamped in degrees before the degree-to-radian factor is applied, so 50
        // becomes 35 and then about 0.611 rad. The head is a child of seg0, which the wave never
        // rotates, so this is the only yaw the head receives.
        this.head.yRot = Mth.clamp(state.yRot, -35.0f, 35.0f) * (float)(Math.PI / 180);
    }
}
