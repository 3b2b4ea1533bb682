/*
 * Builds and animates a four-legged creature with branching antlers, drawn translucent and at half
 * size. createBodyLayer declares the part tree on a 256 by 128 texture. The body holds the neck,
 * tail and four upper legs, the neck holds the head, and the head holds ears, eyes and two antler
 * chains with side tines. The constructor then fetches those same parts by the names used there,
 * so the two must stay in step. setupAnim runs per frame on a CreatureRenderer.State, adding leg,
 * head, tail and ear motion onto the pose that super.setupAnim leaves.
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
 * Model whose animation input is the renderer's State, so every motion value comes from that
 * snapshot rather than from the entity itself.
 */
public class HeartDoeModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Part handles kept for setupAnim; each one is a node deep in the tree, found once in the
     * constructor so per-frame code needs no name lookups.
     */
    final ModelPart body, neck, head, earL, tail;
    final ModelPart antler0L, antler1L, antler2L, antler3L;
    final ModelPart tine0L, tine1L, tine2L;
    final ModelPart legFL, shinFL, legBL, shinBL, eyeL;
    final ModelPart earR, antler0R, antler1R, antler2R, antler3R;
    final ModelPart tine0R, tine1R, tine2R;
    final ModelPart legFR, shinFR, legBR, shinBR, eyeR;

    /**
     * Walks each handle down from the root by name, following the exact parent chain built in
     * createBodyLayer, for example body, neck, head, antler0L, antler1L, tine0L; a renamed or
     * reparented part makes the lookup fail here at construction.
     */
    public HeartDoeModel(ModelPart root) {
        // Passes a translucent entity render type so texture alpha is blended rather than cut out.
        super(root, RenderTypes::entityTranslucent);
        this.body       = root.getChild("body");
        this.neck       = root.getChild("body").getChild("neck");
        this.head       = root.getChild("body").getChild("neck").getChild("head");
        this.earL       = root.getChild("body").getChild("neck").getChild("head").getChild("earL");
        this.tail       = root.getChild("body").getChild("tail");
        this.antler0L   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L");
        this.antler1L   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L");
        this.antler2L   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L");
        this.antler3L   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("antler3L");
        this.tine0L     = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("tine0L");
        this.tine1L     = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("tine1L");
        this.tine2L     = root.getChild("body").getChild("neck").getChild("head").getChild("antler0L").getChild("antler1L").getChild("antler2L").getChild("antler3L").getChild("tine2L");
        this.legFL      = root.getChild("body").getChild("legFL");
        this.shinFL     = root.getChild("body").getChild("legFL").getChild("shinFL");
        this.legBL      = root.getChild("body").getChild("legBL");
        this.shinBL     = root.getChild("body").getChild("legBL").getChild("shinBL");
        this.eyeL       = root.getChild("body").getChild("neck").getChild("head").getChild("eyeL");
        this.earR       = root.getChild("body").getChild("neck").getChild("head").getChild("earR");
        this.antler0R   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R");
        this.antler1R   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R");
        this.antler2R   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R");
        this.antler3R   = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("antler3R");
        this.tine0R     = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("tine0R");
        this.tine1R     = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("tine1R");
        this.tine2R     = root.getChild("body").getChild("neck").getChild("head").getChild("antler0R").getChild("antler1R").getChild("antler2R").getChild("antler3R").getChild("tine2R");
        this.legFR      = root.getChild("body").getChild("legFR");
        this.shinFR     = root.getChild("body").getChild("legFR").getChild("shinFR");
        this.legBR      = root.getChild("body").getChild("legBR");
        this.shinBR     = root.getChild("body").getChild("legBR").getChild("shinBR");
        this.eyeR       = root.getChild("body").getChild("neck").getChild("head").getChild("eyeR");
    }

    /**
     * Creates the mesh once; every child is attached to the definition of its parent, and that
     * nesting is what makes a head turn carry the ears, eyes and antlers with it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The torso is seven slices of depth 5.428571 stacked along z from -19 to 19, widest in
        // the middle (17.6 by 18.4) and narrowing to 9.07 at each end, which rounds the barrel; a
        // lower row of 6-deep boxes and a thin 26-long strip along the top fill out the shape, and
        // y 22 places the body near the feet level of the model space.
        PartDefinition bodyDef = root.addOrReplaceChild(
                "body", CubeListBuilder.create().texOffs(156, 54).addBox(-4.532693F, -4.7387247F, -19.0F, 9.065386F, 9.477449F, 5.428571F).texOffs(206, 0).addBox(-7.221736F, -7.549997F, -13.571428F, 14.443472F, 15.099994F, 5.428571F).texOffs(110, 0).addBox(-8.43317F, -8.816497F, -8.142858F, 16.86634F, 17.632994F, 5.428571F)
                        .texOffs(60, 0).addBox(-8.8F, -9.2F, -2.7142856F, 17.6F, 18.4F, 5.428571F).texOffs(158, 0).addBox(-8.43317F, -8.816497F, 2.7142856F, 16.86634F, 17.632994F, 5.428571F)
                        .texOffs(0, 30).addBox(-7.221736F, -7.549997F, 8.142858F, 14.443472F, 15.099994F, 5.428571F).texOffs(188, 54).addBox(-4.532693F, -4.7387247F, 13.571428F, 9.065386F, 9.477449F, 5.428571F)
                        .texOffs(0, 72).addBox(-4.32F, 8.881784e-16F, -16.0F, 8.64F, 7.2F, 6.0F).texOffs(86, 30).addBox(-6.598909F, -1.8990909F, -10.0F, 13.197818F, 10.998181F, 6.0F)
                        .texOffs(42, 30).addBox(-7.2F, -2.4F, -4.0F, 14.4F, 12.0F, 6.0F).texOffs(128, 30).addBox(-6.598909F, -1.8990909F, 2.0F, 13.197818F, 10.998181F, 6.0F)
                        .texOffs(32, 72).addBox(-4.32F, 8.881784e-16F, 8.0F, 8.64F, 7.2F, 6.0F).texOffs(0, 0).addBox(-1.2F, -9.8F, -12.0F, 2.4F, 1.2F, 26.0F),
                PartPose.offsetAndRotation(0.0F, 22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The neck is five 4.4-tall slices from y -20 to 2 plus a flat strip, pitched forward 0.55
        // rad at the front of the body.
        PartDefinition neckDef = bodyDef.addOrReplaceChild("neck",
                CubeListBuilder.create().texOffs(124, 72).addBox(-2.76F, -20.0F, -3.24F, 5.52F, 4.4F, 6.48F).texOffs(42, 54).addBox(-4.2159696F, -15.6F, -4.9491816F, 8.431939F, 4.4F, 9.898363F)
                        .texOffs(0, 54).addBox(-4.6F, -11.2F, -5.4F, 9.2F, 4.4F, 10.8F).texOffs(82, 54).addBox(-4.2159696F, -6.8F, -4.9491816F, 8.431939F, 4.4F, 9.898363F)
                        .texOffs(150, 72).addBox(-2.76F, -2.4F, -3.24F, 5.52F, 4.4F, 6.48F).texOffs(210, 30).addBox(-3.2F, -18.0F, -5.8F, 6.4F, 16.0F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -4.4F, -14.4F, 0.55F, 0.0F, 0.0F));
        // The head sits at y -19, the top of the neck stack, and its -0.55 pitch cancels the
        // neck's 0.55 so the face rests level (0.55 - 0.55 = 0) while still riding on the neck.
        PartDefinition headDef = neckDef.addOrReplaceChild(
                "head", CubeListBuilder.create().texOffs(232, 72).addBox(-3.3071892F, -6.1749015F, -10.8F, 6.6143785F, 6.349803F, 3.6F).texOffs(64, 72).addBox(-4.841229F, -7.64758F, -7.2F, 9.682458F, 9.29516F, 3.6F)
                        .texOffs(94, 72).addBox(-4.841229F, -7.64758F, -3.6F, 9.682458F, 9.29516F, 3.6F).texOffs(0, 88).addBox(-3.3071892F, -6.1749015F, 4.440892e-16F, 6.6143785F, 6.349803F, 3.6F)
                        .texOffs(122, 54).addBox(-3.4F, -4.8F, -15.2F, 6.8F, 5.6F, 8.8F).texOffs(222, 88).addBox(-2.4F, -3.8F, -16.0F, 4.8F, 3.2F, 1.2F).texOffs(236, 88).addBox(-5.2F, -5.2F, -6.4F, 0.8F, 1.8F, 2.4F),
                PartPose.offsetAndRotation(0.0F, -19.0F, 0.0F, -0.55F, 0.0F, 0.0F));
        // The left ear is angled outward by -0.9 rad roll; earR mirrors it with the x offset and
        // both y and z angles negated.
        headDef.addOrReplaceChild("earL",
                CubeListBuilder.create().texOffs(114, 88).addBox(0.0F, -1.2F, -0.8F, 6.4F, 2.8F, 1.6F),
                PartPose.offsetAndRotation(4.4F, -6.8F, -1.0F, 0.0F, 0.2F, -0.9F));
        // The tail hangs from the back top of the body at z 18.4, pitched 0.7 rad so it points
        // down and back; setupAnim swings it about this pitch.
        bodyDef.addOrReplaceChild(
                "tail", CubeListBuilder.create().texOffs(24, 88).addBox(-2.2F, -0.8F, -0.8F, 4.4F, 6.4F, 2.8F),
                PartPose.offsetAndRotation(0.0F, -6.0F, 18.4F, 0.7F, 0.0F, 0.0F));
        // Base antler segment; its -2.55 rad roll flips the segment's downward-built box so the
        // chain grows up and out from the head.
        PartDefinition antler0LDef = headDef.addOrReplaceChild("antler0L", CubeListBuilder.create().texOffs(42, 88).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.8F, 2.0F), PartPose.offsetAndRotation(2.6F, -7.2F, -1.2F, -0.25F, 0.0F, -2.55F));
        // Each antler segment is 4.8 long but its child starts 4.5 along, so joints overlap by
        // 0.3; widths shrink 2.0, 1.667, 1.333, 1.0, and each joint adds 0.25 pitch and 0.18 roll,
        // so the bend compounds into a curve.
        PartDefinition antler1LDef = antler0LDef.addOrReplaceChild("antler1L", CubeListBuilder.create().texOffs(52, 88).addBox(-0.8333333F, 0.0F, -0.8333333F, 1.6666666F, 4.8F, 1.6666666F), PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.25F, 0.0F, 0.18F));
        PartDefinition antler2LDef = antler1LDef.addOrReplaceChild("antler2L", CubeListBuilder.create().texOffs(82, 88).addBox(-0.6666667F, 0.0F, -0.6666667F, 1.3333334F, 4.8F, 1.3333334F), PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.25F, 0.0F, 0.18F));
        PartDefinition antler3LDef = antler2LDef.addOrReplaceChild("antler3L", CubeListBuilder.create().texOffs(24, 100).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F), PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.25F, 0.0F, 0.18F));
        // Tines start 1.6 along their parent segment with 0.9 pitch to branch off; lengths drop
        // 5.6, 4.8, 4.0 and roll grows 0, 0.2, 0.4 toward the tip.
        antler1LDef.addOrReplaceChild("tine0L", CubeListBuilder.create().texOffs(90, 88).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 5.6F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.6F, 0.0F, 0.9F, 0.0F, 0.0F));
        antler2LDef.addOrReplaceChild("tine1L", CubeListBuilder.create().texOffs(246, 88).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.8F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.6F, 0.0F, 0.9F, 0.0F, 0.2F));
        antler3LDef.addOrReplaceChild("tine2L", CubeListBuilder.create().texOffs(0, 100).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.0F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.6F, 0.0F, 0.9F, 0.0F, 0.4F));
        // The upper leg box spans y -1.2 to 10.8 and its shin is placed at 10.8, so the shin
        // starts exactly at the leg's bottom and bends from that joint.
        PartDefinition legFLDef = bodyDef.addOrReplaceChild("legFL", CubeListBuilder.create().texOffs(220, 54).addBox(-1.98F, -1.2F, -1.98F, 3.96F, 12.0F, 3.96F), PartPose.offsetAndRotation(5.0F, 5.2F, -12.8F, 0.0F, 0.0F, 0.0F));
        // The second box of each shin, at 8.8 and 2.0 tall, sits at the shin's lower end beneath
        // the 8.8-long shaft.
        legFLDef.addOrReplaceChild("shinFL", CubeListBuilder.create().texOffs(176, 72).addBox(-1.44F, 0.0F, -1.44F, 2.88F, 8.8F, 2.88F).texOffs(132, 88).addBox(-1.8F, 8.8F, -1.98F, 3.6F, 2.0F, 3.96F), PartPose.offsetAndRotation(0.0F, 10.8F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Back legs are thicker (4.5 against 3.96) and mount lower and further out (x 5.2, y 4.4)
        // than the front ones.
        PartDefinition legBLDef = bodyDef.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(170, 30).addBox(-2.25F, -1.2F, -2.25F, 4.5F, 12.0F, 4.5F), PartPose.offsetAndRotation(5.2F, 4.4F, 13.2F, 0.0F, 0.0F, 0.0F));
        legBLDef.addOrReplaceChild("shinBL", CubeListBuilder.create().texOffs(190, 72).addBox(-1.44F, 0.0F, -1.44F, 2.88F, 8.8F, 2.88F).texOffs(150, 88).addBox(-1.8F, 8.8F, -1.98F, 3.6F, 2.0F, 3.96F), PartPose.offsetAndRotation(0.0F, 10.8F, 0.0F, 0.0F, 0.0F, 0.0F));
        headDef.addOrReplaceChild("eyeL", CubeListBuilder.create().texOffs(36, 100).addBox(0.0F, -0.8F, -1.0F, 0.4F, 1.8F, 2.2F), PartPose.offsetAndRotation(5.0F, -4.4F, -6.0F, 0.0F, 0.0F, 0.0F));
        headDef.addOrReplaceChild("earR", CubeListBuilder.create().texOffs(168, 88).addBox(-6.4F, -1.2F, -0.8F, 6.4F, 2.8F, 1.6F), PartPose.offsetAndRotation(-4.4F, -6.8F, -1.0F, 0.0F, -0.2F, 0.9F));
        // Right antler chain mirrors the left by negating the x offset and every roll angle; pitch
        // values are shared.
        PartDefinition antler0RDef = headDef.addOrReplaceChild("antler0R", CubeListBuilder.create().texOffs(62, 88).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.8F, 2.0F), PartPose.offsetAndRotation(-2.6F, -7.2F, -1.2F, -0.25F, 0.0F, 2.55F));
        PartDefinition antler1RDef = antler0RDef.addOrReplaceChild("antler1R", CubeListBuilder.create().texOffs(72, 88).addBox(-0.8333333F, 0.0F, -0.8333333F, 1.6666666F, 4.8F, 1.6666666F), PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.25F, 0.0F, -0.18F));
        PartDefinition antler2RDef = antler1RDef.addOrReplaceChild("antler2R", CubeListBuilder.create().texOffs(98, 88).addBox(-0.6666667F, 0.0F, -0.6666667F, 1.3333334F, 4.8F, 1.3333334F), PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.25F, 0.0F, -0.18F));
        PartDefinition antler3RDef = antler2RDef.addOrReplaceChild("antler3R", CubeListBuilder.create().texOffs(30, 100).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.8F, 1.0F), PartPose.offsetAndRotation(0.0F, 4.5F, 0.0F, 0.25F, 0.0F, -0.18F));
        antler1RDef.addOrReplaceChild("tine0R", CubeListBuilder.create().texOffs(106, 88).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 5.6F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.6F, 0.0F, 0.9F, 0.0F, -0.0F));
        antler2RDef.addOrReplaceChild("tine1R", CubeListBuilder.create().texOffs(8, 100).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.8F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.6F, 0.0F, 0.9F, 0.0F, -0.2F));
        antler3RDef.addOrReplaceChild("tine2R", CubeListBuilder.create().texOffs(16, 100).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.0F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.6F, 0.0F, 0.9F, 0.0F, -0.4F));
        PartDefinition legFRDef = bodyDef.addOrReplaceChild("legFR", CubeListBuilder.create().texOffs(238, 54).addBox(-1.98F, -1.2F, -1.98F, 3.96F, 12.0F, 3.96F), PartPose.offsetAndRotation(-5.0F, 5.2F, -12.8F, 0.0F, 0.0F, 0.0F));
        legFRDef.addOrReplaceChild("shinFR", CubeListBuilder.create().texOffs(204, 72).addBox(-1.44F, 0.0F, -1.44F, 2.88F, 8.8F, 2.88F).texOffs(186, 88).addBox(-1.8F, 8.8F, -1.98F, 3.6F, 2.0F, 3.96F), PartPose.offsetAndRotation(0.0F, 10.8F, 0.0F, 0.0F, 0.0F, 0.0F));
        PartDefinition legBRDef = bodyDef.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(190, 30).addBox(-2.25F, -1.2F, -2.25F, 4.5F, 12.0F, 4.5F), PartPose.offsetAndRotation(-5.2F, 4.4F, 13.2F, 0.0F, 0.0F, 0.0F));
        legBRDef.addOrReplaceChild("shinBR", CubeListBuilder.create().texOffs(218, 72).addBox(-1.44F, 0.0F, -1.44F, 2.88F, 8.8F, 2.88F).texOffs(204, 88).addBox(-1.8F, 8.8F, -1.98F, 3.6F, 2.0F, 3.96F), PartPose.offsetAndRotation(0.0F, 10.8F, 0.0F, 0.0F, 0.0F, 0.0F));
        headDef.addOrReplaceChild("eyeR", CubeListBuilder.create().texOffs(44, 100).addBox(-0.4F, -0.8F, -1.0F, 0.4F, 1.8F, 2.2F), PartPose.offsetAndRotation(-5.0F, -4.4F, -6.0F, 0.0F, 0.0F, 0.0F));
        // Texture size must match the image; every texOffs above is laid out inside 256 by 128.
        return LayerDefinition.create(mesh, 256, 128);
    }

    /**
     * Uses += on rotations, so each adjustment stacks onto what super.setupAnim has set and would
     * compound if that call did not run first.
     */
    @Override
    public void setupAnim(CreatureRenderer.State state) {
        super.setupAnim(state);
        // Scaling the root scales the entire part tree, since every part descends from it; the
        // scale is reassigned each frame rather than accumulated.
        ModelPart m = root();
        // render the whole model at half size
        m.zScale = 0.5f;
        m.yScale = 0.5f;
        m.xScale = 0.5f;
        float time = state.ageInTicks;
        float walk = state.walkAnimationPos;
        // Capped at 1 so fast movement cannot push the leg swing past its 0.9 rad amplitude.
        float speed = Math.min(1f, state.walkAnimationSpeed);
        // Cosine of walk position gives the stride phase; at walk 0 and speed 1 swing is 0.9, at
        // walk 2.358 it is 0, and at speed 0.5 the peak halves to 0.45.
        float swing = Mth.cos(walk * 0.6662f) * 0.9f * speed;
        // Diagonal pairs move together, front left with back right and front right with back left,
        // giving a trotting gait.
        legFL.xRot += swing;
        legBR.xRot += swing;
        legFR.xRot -= swing;
        legBL.xRot -= swing;
        // Each shin bends only during half of the stride, clamped at zero otherwise; with swing
        // 0.9, shinFR gains 0.54, shinBL loses 0.36, and shinFL and shinBR stay unchanged.
        shinFL.xRot += Math.max(0, -swing) * 0.6f;
        shinFR.xRot += Math.max(0,  swing) * 0.6f;
        // Back shins subtract where front ones add, so hind knees fold the opposite way, and by a
        // smaller factor, 0.4 against 0.6.
        shinBL.xRot -= Math.max(0,  swing) * 0.4f;
        shinBR.xRot -= Math.max(0, -swing) * 0.4f;
        // State angles are in degrees and are converted to radians before scaling, so a 45 degree
        // look turns the head about 0.63 rad; because the head sits on the neck, the neck's pose
        // is kept underneath.
        head.yRot += (state.yRot  * (float)(Math.PI / 180)) * 0.8f;
        head.xRot += (state.xRot  * (float)(Math.PI / 180)) * 0.6f;
        // Tail sway runs on age alone, so it continues while standing; its period is about 21
        // ticks (2π / 0.3) with a 0.15 rad amplitude.
        tail.xRot += Mth.sin(time * 0.3f) * 0.15f;
        // Only the left ear flicks, with a slower period of about 48 ticks (2π / 0.13) and a 0.10
        // rad amplitude.
        earL.zRot += Mth.sin(time * 0.13f) * 0.10f;
    }
}
