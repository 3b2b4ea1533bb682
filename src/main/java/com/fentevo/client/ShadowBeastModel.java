/*
 * Builds and animates a four-legged creature model with a segmented tail, a head with ears and
 * mirrored strips along both flanks. createBodyLayer defines the part tree and the 256x128 texture
 * layout, and the constructor looks each part up again by the same names and nesting, so the two
 * must change together. Each frame, setupAnim halves the whole model's size, swings the legs in
 * diagonal pairs from the walk state, bends the shins on one half of the swing, turns the head
 * toward the view angles and sways the tail over time.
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
 * Draws with a translucent entity render type, so alpha in the texture shows through instead of
 * being cut out.
 */
public class ShadowBeastModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Parts are resolved once in the constructor and mutated in setupAnim; the shin fields are
     * children of their legs, so a leg's rotation carries its shin with it.
     */
    final ModelPart body, head, earL, crack0L, crack1L, crack2L, crack3L;
    final ModelPart tail0, tail1, tail2, tail3, tuft;
    final ModelPart legFL, shinFL, legBL, shinBL;
    final ModelPart earR, crack0R, crack1R, crack2R, crack3R;
    final ModelPart legFR, shinFR, legBR, shinBR;

    public ShadowBeastModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        // Each lookup follows the full parent path from createBodyLayer; renaming or re-parenting
        // a part there without changing the matching path here makes getChild fail at
        // construction.
        head = root.getChild("body").getChild("head");
        earL = root.getChild("body").getChild("head").getChild("earL");
        crack0L = root.getChild("body").getChild("crack0L");
        crack1L = root.getChild("body").getChild("crack1L");
        crack2L = root.getChild("body").getChild("crack2L");
        crack3L = root.getChild("body").getChild("crack3L");
        tail0 = root.getChild("body").getChild("tail0");
        tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tuft = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tuft");
        legFL = root.getChild("body").getChild("legFL");
        shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
        legBL = root.getChild("body").getChild("legBL");
        shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
        earR = root.getChild("body").getChild("head").getChild("earR");
        crack0R = root.getChild("body").getChild("crack0R");
        crack1R = root.getChild("body").getChild("crack1R");
        crack2R = root.getChild("body").getChild("crack2R");
        crack3R = root.getChild("body").getChild("crack3R");
        legFR = root.getChild("body").getChild("legFR");
        shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
        legBR = root.getChild("body").getChild("legBR");
        shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    /**
     * Lengths are in model pixels before the 0.5 root scale applied in setupAnim; every texOffs
     * must keep its box's unwrapped faces inside the 256x128 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The first six boxes are 5.6-deep slices from z -16.8 to 16.8, mirrored about z 0 (widths
        // 8.84, 13.86, 15.78, 15.78, 13.86, 8.84), giving a rounded torso; the four 4-deep boxes
        // from z -14.8 to 1.2 add a taller bulge over the front half.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(114, 26).addBox(-4.4221663F, -4.864383F, -16.8F, 8.844333F, 9.728766F, 5.6F)
                        .texOffs(184, 0).addBox(-6.928203F, -7.6210237F, -11.2F, 13.856406F, 15.242047F, 5.6F)
                        .texOffs(0, 0).addBox(-7.8881063F, -8.676917F, -5.6F, 15.776213F, 17.353834F, 5.6F)
                        .texOffs(46, 0).addBox(-7.8881063F, -8.676917F, 0.0F, 15.776213F, 17.353834F, 5.6F)
                        .texOffs(0, 26).addBox(-6.928203F, -7.6210237F, 5.6F, 13.856406F, 15.242047F, 5.6F)
                        .texOffs(146, 26).addBox(-4.4221663F, -4.864383F, 11.2F, 8.844333F, 9.728766F, 5.6F)
                        .texOffs(42, 26).addBox(-6.085228F, -7.5498033F, -14.8F, 12.170456F, 12.699606F, 4.0F)
                        .texOffs(92, 0).addBox(-8.907862F, -10.49516F, -10.8F, 17.815723F, 18.59032F, 4.0F)
                        .texOffs(138, 0).addBox(-8.907862F, -10.49516F, -6.8F, 17.815723F, 18.59032F, 4.0F)
                        .texOffs(78, 26).addBox(-6.085228F, -7.5498033F, -2.8F, 12.170456F, 12.699606F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The head pivot sits at z -16, just behind the torso's front face at -16.8, so yaw and
        // pitch turn it about its neck; its four slices run from z -10.4 to 2.4, with the
        // remaining boxes placed in mirrored pairs or centred on x 0.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(84, 50).addBox(-3.968627F, -3.7040517F, -10.4F, 7.937254F, 7.4081035F, 3.2F)
                        .texOffs(178, 26).addBox(-5.809475F, -5.422177F, -7.2F, 11.61895F, 10.844354F, 3.2F)
                        .texOffs(210, 26).addBox(-5.809475F, -5.422177F, -4.0F, 11.61895F, 10.844354F, 3.2F)
                        .texOffs(110, 50).addBox(-3.968627F, -3.7040517F, -0.8F, 7.937254F, 7.4081035F, 3.2F)
                        .texOffs(200, 50).addBox(-3.6F, 1.2F, -13.2F, 7.2F, 4.4F, 5.6F)
                        .texOffs(0, 68).addBox(-3.4F, 5.2F, -12.8F, 6.8F, 1.2F, 5.2F)
                        .texOffs(68, 78).addBox(-4.8F, -2.4F, -9.2F, 2.6F, 1.4F, 0.6F)
                        .texOffs(78, 78).addBox(2.2F, -2.4F, -9.2F, 2.6F, 1.4F, 0.6F)
                        .texOffs(56, 78).addBox(-2.6F, 4.0F, -13.6F, 0.8F, 2.0F, 0.6F)
                        .texOffs(62, 78).addBox(1.8F, 4.0F, -13.6F, 0.8F, 2.0F, 0.6F),
                PartPose.offsetAndRotation(0.0F, -2.8F, -16.0F, 0.0F, 0.0F, 0.0F));

        // The ear is tilted -0.35 rad about z; earR uses +0.35 at x -4.4, so the pair splays
        // outward symmetrically.
        head.addOrReplaceChild("earL",
                CubeListBuilder.create().texOffs(0, 78).addBox(-1.2F, -4.8F, -1.0F, 2.4F, 5.2F, 2.0F),
                PartPose.offsetAndRotation(4.4F, -4.8F, -1.6F, 0.0F, 0.0F, -0.35F));

        // Left strips span x 0 to 0.8 and right ones -0.8 to 0, so both grow outward from their
        // pivots; pitch alternates -0.4 and 0.4 along the flank.
        body.addOrReplaceChild("crack0L",
                CubeListBuilder.create().texOffs(106, 68).addBox(0.0F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(6.5F, -4.0F, -8.0F, -0.4F, 0.0F, 0.15F));
        body.addOrReplaceChild("crack1L",
                CubeListBuilder.create().texOffs(122, 68).addBox(0.0F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(7.1F, -1.6F, -2.8F, 0.4F, 0.0F, 0.15F));
        body.addOrReplaceChild("crack2L",
                CubeListBuilder.create().texOffs(138, 68).addBox(0.0F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(7.1F, 0.8F, 2.4F, -0.4F, 0.0F, 0.15F));
        body.addOrReplaceChild("crack3L",
                CubeListBuilder.create().texOffs(154, 68).addBox(0.0F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(6.5F, 3.2F, 7.6F, 0.4F, 0.0F, 0.15F));

        // Pitching the tail root by 2.0 rad turns its downward +y length into direction (0, cos 2,
        // sin 2), about (0, -0.42, 0.91): mostly toward +z, the end opposite the head, and
        // slightly upward.
        PartDefinition tail0 = body.addOrReplaceChild("tail0",
                CubeListBuilder.create().texOffs(234, 68).addBox(-1.4F, 0.0F, -1.4F, 2.8F, 4.8F, 2.8F),
                PartPose.offsetAndRotation(0.0F, -5.2F, 16.0F, 2.0F, 0.0F, 0.0F));
        // Each segment starts at y 4.5 inside a 4.8-long parent, overlapping 0.3 to hide the
        // joint, and adds -0.12 rad of pitch, so tail3 ends up at 2.0 - 0.36 = 1.64 rad and the
        // tail curls gradually.
        PartDefinition tail1 = tail0.addOrReplaceChild("tail1",
                CubeListBuilder.create().texOffs(12, 78).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 4.8F, 2.4F),
                PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, -0.12F, 0.0F, 0.0F));
        PartDefinition tail2 = tail1.addOrReplaceChild("tail2",
                CubeListBuilder.create().texOffs(36, 78).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.8F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, -0.12F, 0.0F, 0.0F));
        PartDefinition tail3 = tail2.addOrReplaceChild("tail3",
                CubeListBuilder.create().texOffs(46, 78).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 4.8F, 1.6F),
                PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, -0.12F, 0.0F, 0.0F));
        // The wider tuft hangs from the end of the last, thinnest segment and inherits the whole
        // chain's rotation.
        tail3.addOrReplaceChild("tuft",
                CubeListBuilder.create().texOffs(228, 50).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 5.2F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 4.4F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The thigh spans y -1.2 to 9.6 from its pivot and the shin pivot is at 9.6, so the shin
        // rotates about the thigh's lower end; front legs are slimmer (4.4) than back legs (5.0).
        PartDefinition legFL = body.addOrReplaceChild("legFL",
                CubeListBuilder.create().texOffs(44, 50).addBox(-2.2F, -1.2F, -2.2F, 4.4F, 10.8F, 4.4F),
                PartPose.offsetAndRotation(5.6F, 5.2F, -11.2F, 0.0F, 0.0F, 0.0F));
        // The second box is the foot, placed at the shin's bottom (y 7.6 to 9.6) so it moves with
        // the shin bend.
        legFL.addOrReplaceChild("shinFL",
                CubeListBuilder.create().texOffs(136, 50).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 7.6F, 3.2F)
                        .texOffs(26, 68).addBox(-2.0F, 7.6F, -2.2F, 4.0F, 2.0F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 9.6F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition legBL = body.addOrReplaceChild("legBL",
                CubeListBuilder.create().texOffs(0, 50).addBox(-2.5F, -1.2F, -2.5F, 5.0F, 10.8F, 5.0F),
                PartPose.offsetAndRotation(5.8F, 4.8F, 11.2F, 0.0F, 0.0F, 0.0F));
        legBL.addOrReplaceChild("shinBL",
                CubeListBuilder.create().texOffs(152, 50).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 7.6F, 3.2F)
                        .texOffs(46, 68).addBox(-2.0F, 7.6F, -2.2F, 4.0F, 2.0F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 9.6F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The right side repeats the left parts with x and z rotation negated; any change to one
        // side needs the mirrored change here.
        head.addOrReplaceChild("earR",
                CubeListBuilder.create().texOffs(24, 78).addBox(-1.2F, -4.8F, -1.0F, 2.4F, 5.2F, 2.0F),
                PartPose.offsetAndRotation(-4.4F, -4.8F, -1.6F, 0.0F, 0.0F, 0.35F));
        body.addOrReplaceChild("crack0R",
                CubeListBuilder.create().texOffs(170, 68).addBox(-0.8F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(-6.5F, -4.0F, -8.0F, -0.4F, 0.0F, -0.15F));
        body.addOrReplaceChild("crack1R",
                CubeListBuilder.create().texOffs(186, 68).addBox(-0.8F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(-7.1F, -1.6F, -2.8F, 0.4F, 0.0F, -0.15F));
        body.addOrReplaceChild("crack2R",
                CubeListBuilder.create().texOffs(202, 68).addBox(-0.8F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(-7.1F, 0.8F, 2.4F, -0.4F, 0.0F, -0.15F));
        body.addOrReplaceChild("crack3R",
                CubeListBuilder.create().texOffs(218, 68).addBox(-0.8F, -0.4F, -2.8F, 0.8F, 1.0F, 5.6F),
                PartPose.offsetAndRotation(-6.5F, 3.2F, 7.6F, 0.4F, 0.0F, -0.15F));

        PartDefinition legFR = body.addOrReplaceChild("legFR",
                CubeListBuilder.create().texOffs(64, 50).addBox(-2.2F, -1.2F, -2.2F, 4.4F, 10.8F, 4.4F),
                PartPose.offsetAndRotation(-5.6F, 5.2F, -11.2F, 0.0F, 0.0F, 0.0F));
        legFR.addOrReplaceChild("shinFR",
                CubeListBuilder.create().texOffs(168, 50).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 7.6F, 3.2F)
                        .texOffs(66, 68).addBox(-2.0F, 7.6F, -2.2F, 4.0F, 2.0F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 9.6F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition legBR = body.addOrReplaceChild("legBR",
                CubeListBuilder.create().texOffs(22, 50).addBox(-2.5F, -1.2F, -2.5F, 5.0F, 10.8F, 5.0F),
                PartPose.offsetAndRotation(-5.8F, 4.8F, 11.2F, 0.0F, 0.0F, 0.0F));
        legBR.addOrReplaceChild("shinBR",
                CubeListBuilder.create().texOffs(184, 50).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 7.6F, 3.2F)
                        .texOffs(86, 68).addBox(-2.0F, 7.6F, -2.2F, 4.0F, 2.0F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 9.6F, 0.0F, 0.0F, 0.0F, 0.0F));

        // This size must match the texture the renderer binds or the texOffs positions map to the
        // wrong pixels.
        return LayerDefinition.create(mesh, 256, 128);
    }

    /**
     * super.setupAnim runs first so the parts start from their defined poses; the later +=
     * adjustments are applied on top of those poses.
     */
    @Override
    public void setupAnim(CreatureRenderer.State state) {
        super.setupAnim(state);
        ModelPart r = root();
        // Scaling the root shrinks every descendant box and offset by half; it is set on each call
        // rather than once.
        r.zScale = r.yScale = r.xScale = 0.5F;
        float t = state.ageInTicks;
        float wp = state.walkAnimationPos;
        // Capping speed at 1 keeps the leg swing within ±0.9 rad however fast the walk state
        // reports.
        float ws = Math.min(1.0F, state.walkAnimationSpeed);

        // At ws 1 and cos 1, swing is 0.9: legFL and legBR get +0.9 while legFR and legBL get
        // -0.9, so diagonal legs move together.
        float swing = Mth.cos(wp * 0.6662F) * 0.9F * ws;
        legFL.xRot += swing;
        legBR.xRot += swing;
        legFR.xRot -= swing;
        legBL.xRot -= swing;
        // Only one side of the swing bends each shin: at swing 0.9, shinFR gains 0.54 and shinBL
        // loses 0.36 while the other two stay at 0; at -0.9 the roles flip, and front and back
        // shins bend in opposite directions.
        shinFL.xRot += Math.max(0.0F, -swing) * 0.6F;
        shinFR.xRot += Math.max(0.0F, swing) * 0.6F;
        shinBL.xRot -= Math.max(0.0F, swing) * 0.4F;
        shinBR.xRot -= Math.max(0.0F, -swing) * 0.4F;

        // The view angles arrive in degrees and are converted to radians, then damped to 80% of
        // yaw and 60% of pitch; the ears follow as children of the head.
        head.yRot += state.yRot * Mth.DEG_TO_RAD * 0.8F;
        head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6F;
        // The sway depends only on age, not walking: a period of 2π/0.15, about 42 ticks, and
        // ±0.25 rad of yaw at the root segment, which the later segments and tuft follow.
        tail0.yRot += Mth.sin(t * 0.15F) * 0.25F;
    }
}
