/*
 * Builds and animates a blocky tortoise model with a rounded shell, a bush and a fern on top, a
 * neck and head, a tail, ten rim pieces and four legs, on a 256x256 texture. createBodyLayer
 * defines the part tree with "body" as the parent of every other part except the head, which hangs
 * under "neck". The constructor then looks up the baked parts by those same names, so any rename
 * must change both places. Each time setupAnim is called it halves the root scale, swings the legs
 * in diagonal pairs from the walk position, sways the neck over time, and turns the head toward
 * the look angles.
 */
package com.fentevo.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/**
 * Typed on CreatureRenderer.State, so the animation reads its age, walk position, walk speed and
 * look angles from that shared state.
 */
public class MossTortoiseModel extends EntityModel<CreatureRenderer.State> {
    /**
     * These hold references into the baked part tree, and setupAnim changes their pose values in
     * place.
     */
    final ModelPart body;
    final ModelPart bush;
    final ModelPart fern;
    final ModelPart neck;
    final ModelPart head;
    final ModelPart tail;
    final ModelPart rim0L;
    final ModelPart rim1L;
    final ModelPart rim2L;
    final ModelPart rim3L;
    final ModelPart rim4L;
    final ModelPart legFL;
    final ModelPart legBL;
    final ModelPart rim0R;
    final ModelPart rim1R;
    final ModelPart rim2R;
    final ModelPart rim3R;
    final ModelPart rim4R;
    final ModelPart legFR;
    final ModelPart legBR;

    public MossTortoiseModel(ModelPart root) {
        // The translucent entity render type lets alpha in the texture show through.
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        // Each lookup starts again at the root; a part's name and parent must match
        // createBodyLayer or getChild throws.
        this.bush = root.getChild("body").getChild("bush");
        this.fern = root.getChild("body").getChild("fern");
        this.neck = root.getChild("body").getChild("neck");
        // The head is a child of the neck, so the neck sway in setupAnim also carries the head.
        this.head = root.getChild("body").getChild("neck").getChild("head");
        this.tail = root.getChild("body").getChild("tail");
        this.rim0L = root.getChild("body").getChild("rim0L");
        this.rim1L = root.getChild("body").getChild("rim1L");
        this.rim2L = root.getChild("body").getChild("rim2L");
        this.rim3L = root.getChild("body").getChild("rim3L");
        this.rim4L = root.getChild("body").getChild("rim4L");
        this.legFL = root.getChild("body").getChild("legFL");
        this.legBL = root.getChild("body").getChild("legBL");
        this.rim0R = root.getChild("body").getChild("rim0R");
        this.rim1R = root.getChild("body").getChild("rim1R");
        this.rim2R = root.getChild("body").getChild("rim2R");
        this.rim3R = root.getChild("body").getChild("rim3R");
        this.rim4R = root.getChild("body").getChild("rim4R");
        this.legFR = root.getChild("body").getChild("legFR");
        this.legBR = root.getChild("body").getChild("legBR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition root = new MeshDefinition();
        PartDefinition part = root.getRoot();
        // The first six shell slabs are each 3.4666667 tall and stack without gaps: tops at -17.4,
        // -13.93, -10.47, -7.0, -3.53 and -0.067. They are widest in the middle two (29.19 by
        // 33.92), which gives a rounded outline. A body offset of y 36 drops the whole shell into
        // place under the root.
        PartDefinition body = part.addOrReplaceChild("body", CubeListBuilder.create().texOffs(98, 116).addBox(-8.181007F, -17.4F, -9.507658F, 16.362015F, 3.4666667F, 19.015316F, new CubeDeformation(0.0F))
                .texOffs(130, 40).addBox(-12.817176F, -13.933333F, -14.895637F, 25.634352F, 3.4666667F, 29.791273F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-14.592997F, -10.466666F, -16.959429F, 29.185993F, 3.4666667F, 33.918858F, new CubeDeformation(0.0F))
                .texOffs(0, 40).addBox(-14.592997F, -7.0F, -16.959429F, 29.185993F, 3.4666667F, 33.918858F, new CubeDeformation(0.0F))
                .texOffs(0, 80).addBox(-12.817176F, -3.5333333F, -14.895637F, 25.634352F, 3.4666667F, 29.791273F, new CubeDeformation(0.0F))
                .texOffs(172, 116).addBox(-8.181007F, -0.06666667F, -9.507658F, 16.362015F, 3.4666667F, 19.015316F, new CubeDeformation(0.0F))
                .texOffs(114, 80).addBox(-12.8F, 2.4F, -14.8F, 25.6F, 3.6F, 29.6F, new CubeDeformation(0.0F))
                .texOffs(0, 148).addBox(-8.049845F, -19.6F, -8.740557F, 16.09969F, 2.9333334F, 19.081114F, new CubeDeformation(0.0F))
                .texOffs(0, 116).addBox(-10.8F, -16.666666F, -12.0F, 21.6F, 2.9333334F, 25.6F, new CubeDeformation(0.0F))
                .texOffs(74, 148).addBox(-8.049845F, -13.733334F, -8.740557F, 16.09969F, 2.9333334F, 19.081114F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 36.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The bush sits on the shell top at y -18.8 and is yawed 0.3 rad; a thin stem carries four
        // stacked 2.2-high layers that step from 6.88 to 10.07 wide and back.
        body.addOrReplaceChild("bush", CubeListBuilder.create().texOffs(110, 204).addBox(-1.0F, -6.0F, -1.0F, 2.0F, 6.4F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(148, 174).addBox(-3.4394767F, -13.6F, -3.4394767F, 6.8789535F, 2.2F, 6.8789535F, new CubeDeformation(0.0F))
                .texOffs(30, 174).addBox(-5.0348783F, -11.4F, -5.0348783F, 10.0697565F, 2.2F, 10.0697565F, new CubeDeformation(0.0F))
                .texOffs(74, 174).addBox(-5.0348783F, -9.2F, -5.0348783F, 10.0697565F, 2.2F, 10.0697565F, new CubeDeformation(0.0F))
                .texOffs(178, 174).addBox(-3.4394767F, -7.0F, -3.4394767F, 6.8789535F, 2.2F, 6.8789535F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.0F, -18.8F, 2.0F, 0.0F, 0.3F, 0.0F));

        // The fern is a single plate only 0.4 deep, tilted on x and z so it leans off the shell.
        body.addOrReplaceChild("fern", CubeListBuilder.create().texOffs(200, 204).addBox(-2.4F, -5.2F, -0.2F, 4.8F, 5.2F, 0.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -17.2F, -4.0F, 0.2F, 0.0F, 0.3F));

        // The neck pivot at z -16.4 lies just inside the widest slab's front edge at z -16.96, so
        // it pokes out under the shell.
        PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(118, 174).addBox(-3.4F, -3.6F, -6.4F, 6.8F, 6.4F, 7.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.8F, -16.4F, 0.0F, 0.0F, 0.0F));

        // The four 2.6-deep head boxes step along z from -9.2 to 1.2, narrow, wide, wide, narrow,
        // for a rounded snout. The last three boxes add a jaw strip and two small side boxes at x
        // -4.5 and 3.9.
        neck.addOrReplaceChild("head", CubeListBuilder.create().texOffs(120, 204).addBox(-2.9103265F, -3.7134638F, -9.2F, 5.820653F, 5.0269275F, 2.6F, new CubeDeformation(0.0F))
                .texOffs(90, 192).addBox(-4.2602816F, -4.879334F, -6.6F, 8.520563F, 7.3586683F, 2.6F, new CubeDeformation(0.0F))
                .texOffs(116, 192).addBox(-4.2602816F, -4.879334F, -4.0F, 8.520563F, 7.3586683F, 2.6F, new CubeDeformation(0.0F))
                .texOffs(140, 204).addBox(-2.9103265F, -3.7134638F, -1.4F, 5.820653F, 5.0269275F, 2.6F, new CubeDeformation(0.0F))
                .texOffs(180, 204).addBox(-3.0F, 0.6F, -9.2F, 6.0F, 1.8F, 2.4F, new CubeDeformation(0.0F))
                .texOffs(214, 204).addBox(-4.5F, -2.4F, -5.6F, 0.6F, 1.6F, 1.6F, new CubeDeformation(0.0F))
                .texOffs(222, 204).addBox(3.9F, -2.4F, -5.6F, 0.6F, 1.6F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.2F, -6.0F, 0.0F, 0.0F, 0.0F));

        // The tail pivots at the rear (z 16) and is pitched 0.3 rad so it angles downward.
        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(160, 204).addBox(-1.6F, -1.2F, 0.0F, 3.2F, 2.4F, 5.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.2F, 16.0F, 0.3F, 0.0F, 0.0F));

        // The five rim pieces on this side lie on an arc around the back of the shell, from x
        // -12.25 through 0.8 to 13.85. Their yaw goes from -1.2 to 1.2 so each piece follows the
        // curve. The R set mirrors each position and yaw across x = 0, and moves its box from x
        // -0.4..2.8 to -2.8..0.4.
        body.addOrReplaceChild("rim0L", CubeListBuilder.create().texOffs(142, 192).addBox(-0.4F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.248548F, 0.8F, 4.852781F, 0.0F, -1.2F, 0.0F));

        body.addOrReplaceChild("rim1L", CubeListBuilder.create().texOffs(164, 192).addBox(-0.4F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.104995F, 0.8F, 12.075235F, 0.0F, -0.6F, 0.0F));

        body.addOrReplaceChild("rim2L", CubeListBuilder.create().texOffs(186, 192).addBox(-0.4F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.8F, 0.8F, 14.8F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("rim3L", CubeListBuilder.create().texOffs(208, 192).addBox(-0.4F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.704994F, 0.8F, 12.075235F, 0.0F, 0.6F, 0.0F));

        body.addOrReplaceChild("rim4L", CubeListBuilder.create().texOffs(230, 192).addBox(-0.4F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(13.848547F, 0.8F, 4.852781F, 0.0F, 1.2F, 0.0F));

        // Each leg box spans y 0 to 8.4 below its pivot, so an xRot swings it from the hip. The
        // foot box starts at 6.4 and overlaps the lower end of the leg.
        body.addOrReplaceChild("legFL", CubeListBuilder.create().texOffs(148, 148).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 8.4F, 6.8F, new CubeDeformation(0.0F))
                .texOffs(208, 174).addBox(-3.8F, 6.4F, -4.4F, 7.6F, 2.0F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.2F, 3.6F, -8.8F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("legBL", CubeListBuilder.create().texOffs(178, 148).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 8.4F, 6.8F, new CubeDeformation(0.0F))
                .texOffs(0, 192).addBox(-3.8F, 6.4F, -4.4F, 7.6F, 2.0F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.2F, 3.6F, 9.2F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("rim0R", CubeListBuilder.create().texOffs(0, 204).addBox(-2.8F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(12.248548F, 0.8F, 4.852781F, 0.0F, 1.2F, 0.0F));

        body.addOrReplaceChild("rim1R", CubeListBuilder.create().texOffs(22, 204).addBox(-2.8F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.104995F, 0.8F, 12.075235F, 0.0F, 0.6F, 0.0F));

        body.addOrReplaceChild("rim2R", CubeListBuilder.create().texOffs(44, 204).addBox(-2.8F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.8F, 0.8F, 14.8F, 0.0F, -0.0F, 0.0F));

        body.addOrReplaceChild("rim3R", CubeListBuilder.create().texOffs(66, 204).addBox(-2.8F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.704994F, 0.8F, 12.075235F, 0.0F, -0.6F, 0.0F));

        body.addOrReplaceChild("rim4R", CubeListBuilder.create().texOffs(88, 204).addBox(-2.8F, -1.2F, -3.2F, 3.2F, 2.8F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-13.848547F, 0.8F, 4.852781F, 0.0F, -1.2F, 0.0F));

        body.addOrReplaceChild("legFR", CubeListBuilder.create().texOffs(208, 148).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 8.4F, 6.8F, new CubeDeformation(0.0F))
                .texOffs(30, 192).addBox(-3.8F, 6.4F, -4.4F, 7.6F, 2.0F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.2F, 3.6F, -8.8F, 0.0F, 0.0F, 0.0F));

        body.addOrReplaceChild("legBR", CubeListBuilder.create().texOffs(0, 174).addBox(-3.4F, 0.0F, -3.4F, 6.8F, 8.4F, 6.8F, new CubeDeformation(0.0F))
                .texOffs(60, 192).addBox(-3.8F, 6.4F, -4.4F, 7.6F, 2.0F, 6.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.2F, 3.6F, 9.2F, 0.0F, 0.0F, 0.0F));
        // The 256x256 size must match the texOffs values above, which reach up to u 230 and v 204.
        return LayerDefinition.create(root, 256, 256);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The leg and head updates below use += and so depend on this base call restoring the
        // initial pose first. Without that, the offsets would pile up on each call.
        super.setupAnim(state);
        ModelPart root = this.root();
        // The whole tree is drawn at half size. The 36-unit body offset therefore places the shell
        // 18 units down.
        root.zScale = 0.5F;
        root.yScale = 0.5F;
        root.xScale = 0.5F;
        float t = state.ageInTicks;
        float walk = state.walkAnimationPos;
        // Clamping the speed to 1 caps the leg swing at 0.5 rad however fast the mob moves.
        float s = Math.min(1.0F, state.walkAnimationSpeed);
        // For example, at walk 0 with s 1 the swing is 0.5 rad. At walk π, cos(π/2) = 0 and the
        // legs pass through neutral.
        float swing = Mth.cos(walk * 0.5F) * 0.5F * s;
        // Front-left pairs with back-right and front-right with back-left, moving in opposite
        // directions, which gives a diagonal trotting gait.
        this.legFL.xRot += swing;
        this.legBR.xRot += swing;
        this.legFR.xRot -= swing;
        this.legBL.xRot -= swing;
        // The offset reaches ±1.2 units on z. One full cycle takes 2π/0.04 ≈ 157 ticks.
        this.neck.z += Mth.sin(t * 0.04F) * 0.6F * 2.0F; // subtle sway

        // The look angles arrive in degrees and are converted to radians and damped. For example,
        // a 45° yaw turns the head 0.785 × 0.8 ≈ 0.63 rad on top of the neck's pose.
        this.head.yRot += state.yRot * (float) (Math.PI / 180.0) * 0.8F;
        this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.6F;
    }
}
