/*
 * Builds and animates a half-scale four-legged creature model. createBodyLayer declares a part
 * tree on a 256×128 texture: a body carrying a neck, head, ears and horns, a tail, eight flank
 * markings, and four thighs that each hold a shin and hoof. The constructor looks those parts up
 * by name from the baked root, so names and parents must match in both places. Each frame,
 * setupAnim swings diagonal leg pairs with walking, bends each shin during half of the stride,
 * turns the head toward the look direction, and sways the neck and tail over time.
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
 * The Odym Strider: a tall, long-legged four-legged mount with a serpentine neck,
 * two head horns, a long ribbon-like tail, and markings along the body.
 * The neck and tail flex in animation.
 */
public class OdymStriderModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Handles into the baked part tree, kept so setupAnim can change rotations every frame without
     * looking parts up by name again.
     */
    final ModelPart body, neck, head, earL, hornL, tail;
    final ModelPart spot0L, spot1L, spot2L, spot3L;
    final ModelPart legFL, shinFL, legBL, shinBL;
    final ModelPart earR, hornR, spot0R, spot1R, spot2R, spot3R;
    final ModelPart legFR, shinFR, legBR, shinBR;

    /**
     * Each part is found by walking the same parent chain used in createBodyLayer (head under
     * neck, neck under body), so a part renamed or moved to another parent there must be changed
     * here too. The model draws with the translucent entity render type.
     */
    public OdymStriderModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        body = root.getChild("body");
        neck = body.getChild("neck");
        head = neck.getChild("head");
        earL = head.getChild("earL");
        hornL = head.getChild("hornL");
        tail = body.getChild("tail");
        spot0L = body.getChild("spot0L");
        spot1L = body.getChild("spot1L");
        spot2L = body.getChild("spot2L");
        spot3L = body.getChild("spot3L");
        legFL = body.getChild("legFL");
        shinFL = legFL.getChild("shinFL");
        legBL = body.getChild("legBL");
        shinBL = legBL.getChild("shinBL");
        earR = head.getChild("earR");
        hornR = head.getChild("hornR");
        spot0R = body.getChild("spot0R");
        spot1R = body.getChild("spot1R");
        spot2R = body.getChild("spot2R");
        spot3R = body.getChild("spot3R");
        legFR = body.getChild("legFR");
        shinFR = legFR.getChild("shinFR");
        legBR = body.getChild("legBR");
        shinBR = legBR.getChild("shinBR");
    }

    /**
     * Children are placed relative to their parent's pivot, so moving or rotating body carries
     * every other part with it. The PartPose values set the rest pose that setupAnim adds its
     * rotations to.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body: faceted barrel, tallest ring at the flanks, tapering to the pinched waist.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                // chest bottom (octagonal) + upper (hexagonal)
                .texOffs(190, 26).addBox(-4.4221663f, -4.643275f, -16.8f, 8.844333f, 9.28655f, 5.6f)
                .texOffs(102, 0).addBox(-6.928203f, -7.2746134f, -11.2f, 13.856406f, 14.549227f, 5.6f)
                // main barrel rings (octagonal profile)
                .texOffs(0, 0).addBox(-7.8881063f, -8.282512f, -5.6f, 15.776213f, 16.565023f, 5.6f)
                .texOffs(46, 0).addBox(-7.8881063f, -8.282512f, 0.0f, 15.776213f, 16.565023f, 5.6f)
                // hip (hexagonal)
                .texOffs(144, 0).addBox(-6.928203f, -7.2746134f, 5.6f, 13.856406f, 14.549227f, 5.6f)
                .texOffs(222, 26).addBox(-4.4221663f, -4.643275f, 11.2f, 8.844333f, 9.28655f, 5.6f)
                // waist (pinched)
                .texOffs(136, 50).addBox(-3.84f, -0.16f, -13.6f, 7.68f, 6.72f, 5.44f)
                .texOffs(114, 26).addBox(-5.865697f, -1.9324847f, -8.16f, 11.731394f, 10.26497f, 5.44f)
                .texOffs(18, 26).addBox(-6.4f, -2.4f, -2.72f, 12.8f, 11.2f, 5.44f)
                .texOffs(152, 26).addBox(-5.865697f, -1.9324847f, 2.72f, 11.731394f, 10.26497f, 5.44f)
                // rear (octagonal)
                .texOffs(166, 50).addBox(-3.84f, -0.16f, 8.16f, 7.68f, 6.72f, 5.44f),
                PartPose.offsetAndRotation(0.0f, 13.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Neck: the serpentine throat band + the vertical rod segment that carries the head.
        // The neck part pivots about (0,-4,-13.6).
        PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
                // throat band segments
                .texOffs(26, 66).addBox(-2.100529f, -24.4f, -2.4321916f, 4.201058f, 4.4f, 4.864383f)
                .texOffs(72, 50).addBox(-3.2908964f, -20.0f, -3.8105118f, 6.581793f, 4.4f, 7.6210237f)
                .texOffs(0, 50).addBox(-3.7468505f, -15.6f, -4.3384585f, 7.493701f, 4.4f, 8.676917f)
                .texOffs(36, 50).addBox(-3.7468505f, -11.2f, -4.3384585f, 7.493701f, 4.4f, 8.676917f)
                .texOffs(104, 50).addBox(-3.2908964f, -6.8f, -3.8105118f, 6.581793f, 4.4f, 7.6210237f)
                .texOffs(48, 66).addBox(-2.100529f, -2.4f, -2.4321916f, 4.201058f, 4.4f, 4.864383f)
                // vertical rod segment supporting the head
                .texOffs(92, 0).addBox(-1.0f, -24.0f, 3.2f, 2.0f, 22.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -4.0f, -13.6f, 0.35f, 0.0f, 0.0f));
        // Head: boxy with an overhanging muzzle, at the neck top.
        // headYOffset is the local vertical offset above the neck-part origin.
        float headYOffset = -23.2F;
        // The head's -0.35 pitch cancels the neck's +0.35 tilt (0.35 − 0.35 = 0), so at rest the
        // head sits level while the neck leans. Its pivot at y -23.2 lies near the top of the rod,
        // which spans y -24 to -2 in neck space.
        PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(70, 66).addBox(-2.778039f, -5.178039f, -12.0f, 5.556078f, 5.556078f, 3.6f)
                .texOffs(208, 50).addBox(-4.0666327f, -6.4666324f, -8.4f, 8.1332655f, 8.1332655f, 3.6f)
                .texOffs(0, 66).addBox(-4.0666327f, -6.4666324f, -4.8f, 8.1332655f, 8.1332655f, 3.6f)
                .texOffs(92, 66).addBox(-2.778039f, -5.178039f, -1.2f, 5.556078f, 5.556078f, 3.6f)
                .texOffs(114, 66).addBox(-2.6f, -1.2f, -13.2f, 5.2f, 4.0f, 4.4f)
                // small side plates
                .texOffs(112, 80).addBox(-4.4f, -4.0f, -6.0f, 0.6f, 1.8f, 2.0f)
                .texOffs(120, 80).addBox(3.8f, -4.0f, -6.0f, 0.6f, 1.8f, 2.0f),
                PartPose.offsetAndRotation(0.0f, headYOffset, 0.0f, -0.35f, 0.0f, 0.0f));

        // Ears (children of head, so they flex with it): angled out to the sides.
        head.addOrReplaceChild("earL", CubeListBuilder.create()
                .texOffs(136, 66).addBox(-0.8f, -5.2f, -1.0f, 1.6f, 5.6f, 2.0f),
                PartPose.offsetAndRotation(3.2f, -6.0f, -2.0f, 0.3f, 0.0f, -0.6f));
        // Horns: single tapered box each. Children of head so they nod with it.
        head.addOrReplaceChild("hornL", CubeListBuilder.create()
                .texOffs(156, 66).addBox(-0.6f, -6.4f, -0.6f, 1.2f, 6.8f, 1.2f),
                PartPose.offsetAndRotation(1.8f, -6.4f, -3.6f, -0.5f, 0.0f, -0.25f));

        // Tail: a long ribbon-like strip trailing back from the rear.
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(196, 50).addBox(-1.6f, 0.0f, -0.8f, 3.2f, 12.0f, 1.6f),
                PartPose.offsetAndRotation(0.0f, -4.8f, 16.4f, 0.5f, 0.0f, 0.0f));

        // Markings along the left side.
        body.addOrReplaceChild("spot0L", CubeListBuilder.create().texOffs(236, 66).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(3.2f, -7.1f, -9.0f, 0.0f, 0.0f, -0.4f));
        // The left markings sit at z -9, -3, 3 and 9. The middle two are 0.6 higher (y -7.7
        // against -7.1), above the taller central barrel rings, and all four are rolled -0.4 to
        // follow the flank.
        body.addOrReplaceChild("spot1L", CubeListBuilder.create().texOffs(0, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(3.2f, -7.7f, -3.0f, 0.0f, 0.0f, -0.4f));
        body.addOrReplaceChild("spot2L", CubeListBuilder.create().texOffs(16, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(3.2f, -7.7f, 3.0f, 0.0f, 0.0f, -0.4f));
        body.addOrReplaceChild("spot3L", CubeListBuilder.create().texOffs(32, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(3.2f, -7.1f, 9.0f, 0.0f, 0.0f, -0.4f));

        // Legs: tall, faceted, walking on four hooves — forelegs forward, hindlegs further back.
        PartDefinition legFL = body.addOrReplaceChild("legFL", CubeListBuilder.create()
                .texOffs(186, 0).addBox(-1.76f, -1.2f, -1.76f, 3.52f, 16.8f, 3.52f),
                PartPose.offsetAndRotation(4.6f, 5.2f, -11.6f, 0.0f, 0.0f, 0.0f));
        // Lower legs: stand straight down from the knee pivot, with a hoof at the end.
        legFL.addOrReplaceChild("shinFL", CubeListBuilder.create()
                .texOffs(58, 26).addBox(-1.28f, 0.0f, -1.28f, 2.56f, 13.6f, 2.56f)
                .texOffs(172, 66).addBox(-1.6f, 13.6f, -1.76f, 3.2f, 2.0f, 3.52f),
                PartPose.offsetAndRotation(0.0f, 15.6f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Hind thighs are thicker than the forelegs (4.0 against 3.52) and pivot 0.2 further out
        // and 0.4 higher. Their shins and hooves have the same sizes as the front ones.
        PartDefinition legBL = body.addOrReplaceChild("legBL", CubeListBuilder.create()
                .texOffs(204, 0).addBox(-2.0f, -1.2f, -2.0f, 4.0f, 16.8f, 4.0f),
                PartPose.offsetAndRotation(4.8f, 4.8f, 11.6f, 0.0f, 0.0f, 0.0f));
        // The shin pivot at y 15.6 is the thigh box's bottom edge (-1.2 + 16.8), so the knee bends
        // at the end of the thigh. Shin (13.6) plus hoof (2.0) add another 15.6, which puts each
        // hoof 31.2 below its thigh pivot.
        legBL.addOrReplaceChild("shinBL", CubeListBuilder.create()
                .texOffs(72, 26).addBox(-1.28f, 0.0f, -1.28f, 2.56f, 13.6f, 2.56f)
                .texOffs(188, 66).addBox(-1.6f, 13.6f, -1.76f, 3.2f, 2.0f, 3.52f),
                PartPose.offsetAndRotation(0.0f, 15.6f, 0.0f, 0.0f, 0.0f, 0.0f));

        // The right ear and horn mirror the left ones: x offset negated and roll sign reversed
        // (0.6 and 0.25), so each pair splays outward symmetrically.
        head.addOrReplaceChild("earR", CubeListBuilder.create()
                .texOffs(146, 66).addBox(-0.8f, -5.2f, -1.0f, 1.6f, 5.6f, 2.0f),
                PartPose.offsetAndRotation(-3.2f, -6.0f, -2.0f, 0.3f, 0.0f, 0.6f));
        head.addOrReplaceChild("hornR", CubeListBuilder.create()
                .texOffs(164, 66).addBox(-0.6f, -6.4f, -0.6f, 1.2f, 6.8f, 1.2f),
                PartPose.offsetAndRotation(-1.8f, -6.4f, -3.6f, -0.5f, 0.0f, 0.25f));

        // Markings along the right side.
        body.addOrReplaceChild("spot0R", CubeListBuilder.create().texOffs(48, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(-3.2f, -7.1f, -9.0f, 0.0f, 0.0f, 0.4f));
        // The right markings repeat the left set's z spacing and heights, with x at -3.2 and a
        // roll of +0.4.
        body.addOrReplaceChild("spot1R", CubeListBuilder.create().texOffs(64, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(-3.2f, -7.7f, -3.0f, 0.0f, 0.0f, 0.4f));
        body.addOrReplaceChild("spot2R", CubeListBuilder.create().texOffs(80, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(-3.2f, -7.7f, 3.0f, 0.0f, 0.0f, 0.4f));
        body.addOrReplaceChild("spot3R", CubeListBuilder.create().texOffs(96, 80).addBox(-1.6f, -0.4f, -1.6f, 3.2f, 0.8f, 3.2f),
                PartPose.offsetAndRotation(-3.2f, -7.1f, 9.0f, 0.0f, 0.0f, 0.4f));

        // The right legs copy the left ones with x negated. Each leg has its own texture offset,
        // so each takes its own area of the texture.
        PartDefinition legFR = body.addOrReplaceChild("legFR", CubeListBuilder.create()
                .texOffs(222, 0).addBox(-1.76f, -1.2f, -1.76f, 3.52f, 16.8f, 3.52f),
                PartPose.offsetAndRotation(-4.6f, 5.2f, -11.6f, 0.0f, 0.0f, 0.0f));
        legFR.addOrReplaceChild("shinFR", CubeListBuilder.create()
                .texOffs(86, 26).addBox(-1.28f, 0.0f, -1.28f, 2.56f, 13.6f, 2.56f)
                .texOffs(204, 66).addBox(-1.6f, 13.6f, -1.76f, 3.2f, 2.0f, 3.52f),
                PartPose.offsetAndRotation(0.0f, 15.6f, 0.0f, 0.0f, 0.0f, 0.0f));
        PartDefinition legBR = body.addOrReplaceChild("legBR", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-2.0f, -1.2f, -2.0f, 4.0f, 16.8f, 4.0f),
                PartPose.offsetAndRotation(-4.8f, 4.8f, 11.6f, 0.0f, 0.0f, 0.0f));
        legBR.addOrReplaceChild("shinBR", CubeListBuilder.create()
                .texOffs(100, 26).addBox(-1.28f, 0.0f, -1.28f, 2.56f, 13.6f, 2.56f)
                .texOffs(220, 66).addBox(-1.6f, 13.6f, -1.76f, 3.2f, 2.0f, 3.52f),
                PartPose.offsetAndRotation(0.0f, 15.6f, 0.0f, 0.0f, 0.0f, 0.0f));

        return LayerDefinition.create(mesh, 256, 128);
    }

    /**
     * Runs every frame. It halves the root's scale, then adds walk, look and idle rotations to the
     * parts.
     */
    @Override
    public void setupAnim(CreatureRenderer.State s) {
        super.setupAnim(s);
        // Render the whole model at half size.
        root().zScale = 0.5f; root().yScale = 0.5f; root().xScale = 0.5f;

        float t = s.ageInTicks;
        // walkAnimationSpeed is capped at 1, so fast movement cannot push the leg swing past ±0.6
        // rad.
        float walkPos = s.walkAnimationPos, sp = Math.min(1f, s.walkAnimationSpeed);
        // Walk cycle: alternate the four legs (diagonal pairs swing together).
        float sw = Mth.cos(walkPos * 0.6662f) * 0.6f * sp;
        // With walkPos 0 at full speed, sw = cos(0)·0.6·1 = 0.6. Front-left and back-right then
        // gain +0.6 rad while front-right and back-left get -0.6, and the pairs trade every half
        // of the cosine period (2π/0.6662 ≈ 9.4 walk units).
        legFL.xRot += sw; legBR.xRot += sw; legFR.xRot -= sw; legBL.xRot -= sw;
        // Each shin bends only while its own thigh's added swing is negative. At sw = 0.6, shinFR
        // gains 0.36 and shinFL nothing; at sw = -0.6 the reverse. The max(0, …) keeps the shin
        // straight during the other half of the stride.
        shinFL.xRot += Math.max(0, -sw) * 0.6f; shinFR.xRot += Math.max(0, sw) * 0.6f;
        // Hind shins follow the same rule with the opposite sign and a 0.4 factor, so at sw = 0.6
        // shinBL turns by -0.24 while shinBR stays put.
        shinBL.xRot -= Math.max(0, sw) * 0.4f; shinBR.xRot -= Math.max(0, -sw) * 0.4f;

        // Head turns with the look direction; the rest is a gentle idle flex.
        head.yRot += s.yRot * Mth.DEG_TO_RAD * 0.8f;
        // Look angles are converted from degrees to radians and then damped. A 45° yaw becomes
        // about 0.785·0.8 ≈ 0.63 rad of head turn, and pitch is scaled by 0.6.
        head.xRot += s.xRot * Mth.DEG_TO_RAD * 0.6f;
        // The slow sway adds up to ±0.12 rad around the neck's 0.35 rest tilt, with a period of
        // 2π/0.03 ≈ 209 ticks.
        neck.xRot += Mth.sin(t * 0.03f) * 0.12f;
        // One full flick cycle takes 2π/0.2 ≈ 31 ticks, with an amplitude of 0.15 rad about z.
        tail.zRot += Mth.sin(t * 0.2f) * 0.15f;   // long tail flicks side to side
    }
}
