/*
 * Builds and animates a half-size spider model. createBodyLayer defines a "body" part holding the
 * head, belly, back and eye boxes, with an abdomen and eight two-segment legs as its children, on
 * a 128x64 texture. The constructor looks up those same part names in the baked root, so any
 * renamed part must change in both places. setupAnim first lets super reset the pose, then shrinks
 * the root and adds walk offsets to the leg rotations plus a sway to the abdomen pitch. The
 * offsets use += and -=, so they depend on that reset happening first.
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

public class SpiderHatchlingModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Part references are resolved once in the constructor so that setupAnim can read them
     * directly; each foot is reached through its own leg, matching the nesting built in
     * createBodyLayer.
     */
    final ModelPart body, abdomen, leg0L, foot0L, leg1L, foot1L, leg2L, foot2L, leg3L, foot3L, leg0R, foot0R, leg1R, foot1R, leg2R, foot2R, leg3R, foot3R;

    /**
     * Uses the translucent entity render type; every getChild name must exist in the tree built by
     * createBodyLayer, or the lookup fails when the model is constructed.
     */
    public SpiderHatchlingModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.abdomen = root.getChild("body").getChild("abdomen");
        this.leg0L = root.getChild("body").getChild("leg0L");
        this.foot0L = root.getChild("body").getChild("leg0L").getChild("foot0L");
        this.leg1L = root.getChild("body").getChild("leg1L");
        this.foot1L = root.getChild("body").getChild("leg1L").getChild("foot1L");
        this.leg2L = root.getChild("body").getChild("leg2L");
        this.foot2L = root.getChild("body").getChild("leg2L").getChild("foot2L");
        this.leg3L = root.getChild("body").getChild("leg3L");
        this.foot3L = root.getChild("body").getChild("leg3L").getChild("foot3L");
        this.leg0R = root.getChild("body").getChild("leg0R");
        this.foot0R = root.getChild("body").getChild("leg0R").getChild("foot0R");
        this.leg1R = root.getChild("body").getChild("leg1R");
        this.foot1R = root.getChild("body").getChild("leg1R").getChild("foot1R");
        this.leg2R = root.getChild("body").getChild("leg2R");
        this.foot2R = root.getChild("body").getChild("leg2R").getChild("foot2R");
        this.leg3R = root.getChild("body").getChild("leg3R");
        this.foot3R = root.getChild("body").getChild("leg3R").getChild("foot3R");
    }

    // =========================================================================
    // Построение модели
    // =========================================================================
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // All parts hang under this root through "body", so the body offset of 42 on Y and any
        // root scale move the whole spider together.
        PartDefinition root = mesh.getRoot();

        // --- ТУЛОВИЩЕ И ГОЛОВА ---
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                // Голова (куб отцентрован относительно начала координат)
                .texOffs(30, 24).addBox(-2.3811762F, -2.4F, -2.3811762F, 4.7623525F, 1.2F, 4.7623525F)
                // Нижнее пузо
                .texOffs(52, 0).addBox(-3.485685F, -1.2F, -3.485685F, 6.97137F, 1.2F, 6.97137F)
                // Спина / Панцирь
                .texOffs(82, 0).addBox(-3.485685F, 0.0F, -3.485685F, 6.97137F, 1.2F, 6.97137F)
                // Задняя планка спины
                .texOffs(52, 24).addBox(-2.3811762F, 1.2F, -2.3811762F, 4.7623525F, 1.2F, 4.7623525F)
                // 4 глаза
                .texOffs(74, 24).addBox(-2.2F, -1.2F, -3.7F, 0.8F, 0.8F, 0.6F)
                .texOffs(80, 24).addBox(-1.1F, -1.2F, -3.7F, 0.8F, 0.8F, 0.6F)
                .texOffs(86, 24).addBox(0.0F, -1.2F, -3.7F, 0.8F, 0.8F, 0.6F)
                .texOffs(92, 24).addBox(1.1F, -1.2F, -3.7F, 0.8F, 0.8F, 0.6F),
                PartPose.offset(0.0F, 42.0F, 0.0F));

        // --- БРЮШКО ---
        body.addOrReplaceChild("abdomen", CubeListBuilder.create()
                .texOffs(0, 14).addBox(-3.1749015F, -2.6457512F, -1.2F, 6.349803F, 5.2915025F, 2.6F)
                .texOffs(0, 0).addBox(-4.64758F, -3.8729835F, 1.4F, 9.29516F, 7.745967F, 2.6F)
                .texOffs(26, 0).addBox(-4.64758F, -3.8729835F, 4.0F, 9.29516F, 7.745967F, 2.6F)
                .texOffs(20, 14).addBox(-3.1749015F, -2.6457512F, 6.6F, 6.349803F, 5.2915025F, 2.6F)
                // Гребень сверху брюшка
                .texOffs(40, 14).addBox(-0.8F, -4.0F, 1.6F, 1.6F, 0.6F, 5.6F),
                PartPose.offsetAndRotation(0.0F, -0.4F, 2.8F, -0.3F, 0.0F, 0.0F));

        // --- ЛЕВЫЕ ЛАПЫ (КОМПАКТНЫЕ) ---
        PartDefinition leg0L = body.addOrReplaceChild("leg0L", CubeListBuilder.create().texOffs(58, 14).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(2.8F, 0.0F, -1.2F, 0.0F, 0.825F, -2.0F));
        // The foot is a child of the leg and is offset 6.4 along the leg's own Y, which equals the
        // leg box length, so it pivots at the leg tip; its zRot of +2.5 against the leg's -2.0
        // folds the tip back down.
        leg0L.addOrReplaceChild("foot0L", CubeListBuilder.create().texOffs(64, 14).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, 2.5F));

        // Left legs sit at x 2.8 and are spaced 1.0 apart along z (-1.2, -0.2, 0.8, 1.8); yRot
        // fans them out with 0.825 on the outer pair and 0.275 on the inner pair, with the sign
        // flipped between front and back.
        PartDefinition leg1L = body.addOrReplaceChild("leg1L", CubeListBuilder.create().texOffs(70, 14).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(2.8F, 0.0F, -0.2F, 0.0F, 0.275F, -2.0F));
        leg1L.addOrReplaceChild("foot1L", CubeListBuilder.create().texOffs(76, 14).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, 2.5F));

        PartDefinition leg2L = body.addOrReplaceChild("leg2L", CubeListBuilder.create().texOffs(82, 14).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(2.8F, 0.0F, 0.8F, 0.0F, -0.275F, -2.0F));
        leg2L.addOrReplaceChild("foot2L", CubeListBuilder.create().texOffs(88, 14).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, 2.5F));

        PartDefinition leg3L = body.addOrReplaceChild("leg3L", CubeListBuilder.create().texOffs(94, 14).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(2.8F, 0.0F, 1.8F, 0.0F, -0.825F, -2.0F));
        leg3L.addOrReplaceChild("foot3L", CubeListBuilder.create().texOffs(100, 14).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, 2.5F));

        // --- ПРАВЫЕ ЛАПЫ ---
        PartDefinition leg0R = body.addOrReplaceChild("leg0R", CubeListBuilder.create().texOffs(106, 14).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(-2.8F, 0.0F, -1.2F, 0.0F, -0.825F, 2.0F));
        // Right feet use -2.5 to mirror the left feet's +2.5.
        leg0R.addOrReplaceChild("foot0R", CubeListBuilder.create().texOffs(112, 14).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, -2.5F));

        // Right legs mirror the left ones: x is -2.8 and both the yRot and zRot signs are flipped
        // for the same z position.
        PartDefinition leg1R = body.addOrReplaceChild("leg1R", CubeListBuilder.create().texOffs(118, 14).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(-2.8F, 0.0F, -0.2F, 0.0F, -0.275F, 2.0F));
        leg1R.addOrReplaceChild("foot1R", CubeListBuilder.create().texOffs(0, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, -2.5F));

        PartDefinition leg2R = body.addOrReplaceChild("leg2R", CubeListBuilder.create().texOffs(6, 24).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(-2.8F, 0.0F, 0.8F, 0.0F, 0.275F, 2.0F));
        leg2R.addOrReplaceChild("foot2R", CubeListBuilder.create().texOffs(12, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, -2.5F));

        PartDefinition leg3R = body.addOrReplaceChild("leg3R", CubeListBuilder.create().texOffs(18, 24).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.4F, 1.0F), PartPose.offsetAndRotation(-2.8F, 0.0F, 1.8F, 0.0F, 0.825F, 2.0F));
        leg3R.addOrReplaceChild("foot3R", CubeListBuilder.create().texOffs(24, 24).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 6.4F, 0.0F, 0.0F, 0.0F, -2.5F));

        // Every texOffs above must fit inside this 128x64 texture sheet.
        return LayerDefinition.create(mesh, 128, 64);
    }

    // =========================================================================
    // Анимация (Боковое перебирание ног)
    // =========================================================================
    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // Сброс позы к исходной
        super.setupAnim(state);
        // Детёныш рисуется в половину размера
        var root = root();
        // The 0.5 scale is set on every frame after the reset in super, and as the root scale it
        // shrinks all child parts with it.
        root().zScale = 0.5f;
        root.yScale = 0.5f;
        root.xScale = 0.5f;

        // Age is used only for the abdomen sway, so that sway continues while the spider stands
        // still.
        float time = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Clamping speed at 1 caps the swing at 0.5 rad of yaw and 0.3 rad of lift per leg; at
        // speed 0 all leg offsets are zero.
        float walkSpeed = Math.min(1.0f, state.walkAnimationSpeed);

        // Frequency of the leg cycle: one full step takes 2π/1.2, about 5.24 units of
        // walkAnimationPos.
        float legWave = 1.2f;

        // Ноги: попеременное качание по оси Y (yRot) и подъём по оси Z (zRot)
        this.leg0L.yRot += Mth.cos(walkPos * legWave + 0F) * 0.5F * walkSpeed;
        // The +π phase flips the cosine and -= flips it back, so both legs of a pair get the same
        // yaw change; at walkPos 0 the left gets +0.5·speed and the right gets -cos(π)·0.5·speed =
        // +0.5·speed.
        this.leg0R.yRot -= Mth.cos(walkPos * legWave + 0F + (float) Math.PI) * 0.5F * walkSpeed;
        // Math.max keeps only the positive half of the sine, so each leg lifts for half the cycle
        // and rests flat for the other half.
        this.leg0L.zRot += Math.max(0, Mth.sin(walkPos * legWave + 0F)) * 0.3F * walkSpeed;
        // The right leg lifts while sin(walkPos·1.2) is negative; at walkPos·1.2 = π/2 the left
        // lift is 0.3·speed and the right lift is max(0, -1) = 0, so the two sides alternate.
        this.leg0R.zRot -= Math.max(0, Mth.sin(walkPos * legWave + 0F + (float) Math.PI)) * 0.3F * walkSpeed;

        // Pair 1 runs at phase π, opposite to pairs 0 and 2, so neighbouring pairs swing and lift
        // in turn.
        this.leg1L.yRot += Mth.cos(walkPos * legWave + (float) Math.PI) * 0.5F * walkSpeed;
        this.leg1R.yRot -= Mth.cos(walkPos * legWave + (float) Math.PI + (float) Math.PI) * 0.5F * walkSpeed;
        this.leg1L.zRot += Math.max(0, Mth.sin(walkPos * legWave + (float) Math.PI)) * 0.3F * walkSpeed;
        // A phase of π+π gives the same sine as phase 0, so leg1R lifts together with leg0L, and
        // leg1L lifts together with leg0R.
        this.leg1R.zRot -= Math.max(0, Mth.sin(walkPos * legWave + (float) Math.PI + (float) Math.PI)) * 0.3F * walkSpeed;

        // Pair 2 repeats pair 0's phase exactly.
        this.leg2L.yRot += Mth.cos(walkPos * legWave + 0F) * 0.5F * walkSpeed;
        this.leg2R.yRot -= Mth.cos(walkPos * legWave + 0F + (float) Math.PI) * 0.5F * walkSpeed;
        this.leg2L.zRot += Math.max(0, Mth.sin(walkPos * legWave + 0F)) * 0.3F * walkSpeed;
        this.leg2R.zRot -= Math.max(0, Mth.sin(walkPos * legWave + 0F + (float) Math.PI)) * 0.3F * walkSpeed;

        // Pair 3 repeats pair 1's phase exactly.
        this.leg3L.yRot += Mth.cos(walkPos * legWave + (float) Math.PI) * 0.5F * walkSpeed;
        this.leg3R.yRot -= Mth.cos(walkPos * legWave + (float) Math.PI + (float) Math.PI) * 0.5F * walkSpeed;
        this.leg3L.zRot += Math.max(0, Mth.sin(walkPos * legWave + (float) Math.PI)) * 0.3F * walkSpeed;
        this.leg3R.zRot -= Math.max(0, Mth.sin(walkPos * legWave + (float) Math.PI + (float) Math.PI)) * 0.3F * walkSpeed;

        // Покачивание брюшка
        this.abdomen.xRot += Mth.sin(time * 0.3F) * 0.08F;
    }
}
