/*
 * Builds and animates a half-size humanoid figure in a gown, with crown, hair, chest gem, ring and
 * cuffs, posed from an NpcRenderState. createBodyLayer defines the part tree on a 128x256 texture,
 * and the constructor fetches the same parts by name, so a part renamed in one place must be
 * renamed in the other. The upper body hangs from the pelvis, but the thighs attach straight to
 * the root, so torso motion never moves the legs. Each frame, setupAnim layers the walk swing,
 * idle sway, head look, talk gesture and run cycle in that order, with talk and run blending
 * toward target poses by their weights.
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

public class ZamaronModel extends EntityModel<NpcRenderState> {

    /**
     * Part handles resolved once in the constructor. Each getChild path must match the tree built
     * in createBodyLayer, or the lookup throws.
     */
    final ModelPart pelvis;
    final ModelPart torso;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart forearmL;
    final ModelPart armR;
    final ModelPart forearmR;
    final ModelPart thighL;
    final ModelPart shinL;
    final ModelPart thighR;
    final ModelPart shinR;
    final ModelPart gown;
    final ModelPart crown;
    final ModelPart hairZ;
    final ModelPart gem;
    final ModelPart ring;
    final ModelPart cuffL;
    final ModelPart cuffR;

    public ZamaronModel(ModelPart root) {
        // Passing entityTranslucent as the render-type factory lets texture alpha show through
        // when this model draws.
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs are root children pivoting at y=18, the same height as the pelvis pivot, so
        // they stay put when the pelvis or torso turns.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.gown = root.getChild("pelvis").getChild("gown");
        this.crown = root.getChild("pelvis").getChild("torso").getChild("head").getChild("crown");
        this.hairZ = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairZ");
        this.gem = root.getChild("pelvis").getChild("torso").getChild("gem");
        this.ring = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("ring");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // pelvis pivot at y=18, where the thighs attach
        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
            CubeListBuilder.create().texOffs(0, 146)
                .addBox(-7.4F, -4.0F, -4.0F, 14.8F, 6.0F, 8.0F),
            PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Torso rises 22 px from pelvis
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
            CubeListBuilder.create().texOffs(0, 42)
                .addBox(-7.4F, -22.0F, -4.0F, 14.8F, 22.0F, 8.0F),
            PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Head sits on top of torso
        PartDefinition head = torso.addOrReplaceChild("head",
            CubeListBuilder.create().texOffs(60, 0)
                .addBox(-7.0F, -15.2F, -7.0F, 14.0F, 15.2F, 14.0F),
            PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // armL — mirror of armR, symmetric spread ±10.4 px
        PartDefinition armL = torso.addOrReplaceChild("armL",
            CubeListBuilder.create().texOffs(30, 100)
                .addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
            PartPose.offsetAndRotation(10.4F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));
        // The elbow pivot sits 13 px below the shoulder, at the bottom of the upper arm box (y
        // -2..13). The forearm is 5.64 px wide against the arm's 6.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create().texOffs(82, 100)
                .addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // armR — mirrored x position of armL
        PartDefinition armR = torso.addOrReplaceChild("armR",
            CubeListBuilder.create().texOffs(56, 100)
                .addBox(-3.0F, -2.0F, -3.0F, 6.0F, 15.0F, 6.0F),
            PartPose.offsetAndRotation(-10.4F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create().texOffs(0, 124)
                .addBox(-2.82F, 0.0F, -2.82F, 5.64F, 13.0F, 5.64F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // thighs and shins, 3.7 px from center
        PartDefinition thighL = root.addOrReplaceChild("thighL",
            CubeListBuilder.create().texOffs(34, 74)
                .addBox(-3.4F, 0.0F, -3.4F, 6.8F, 15.0F, 6.8F),
            PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The shin pivot is 15 px down, at the bottom of the 15 px thigh box.
        thighL.addOrReplaceChild("shinL",
            CubeListBuilder.create().texOffs(64, 74)
                .addBox(-3.264F, 0.0F, -3.264F, 6.528F, 15.0F, 6.528F),
            PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
            CubeListBuilder.create().texOffs(94, 74)
                .addBox(-3.4F, 0.0F, -3.4F, 6.8F, 15.0F, 6.8F),
            PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Each leg runs 30 px down from y=18, so the feet end at y=48. The gown spans y 20..47.6
        // and ends just above them. The 0.5 root scale in setupAnim halves the feet height to 24,
        // the floor line of entity model space.
        thighR.addOrReplaceChild("shinR",
            CubeListBuilder.create().texOffs(0, 100)
                .addBox(-3.264F, 0.0F, -3.264F, 6.528F, 15.0F, 6.528F),
            PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // gown — skirt wider than the pelvis
        pelvis.addOrReplaceChild("gown",
            CubeListBuilder.create().texOffs(0, 0)
                .addBox(-8.8F, 0.0F, -5.6F, 17.6F, 27.6F, 11.2F),
            PartPose.offsetAndRotation(0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // crown — band with three spikes at the front
        head.addOrReplaceChild("crown",
            CubeListBuilder.create().texOffs(26, 124)
                .addBox(-7.2F, -3.6F, -7.2F, 14.4F, 3.6F, 14.4F)
                .texOffs(44, 162)
                .addBox(-1.2F, -7.2F, -7.6F, 2.4F, 3.6F, 2.4F)
                .texOffs(56, 162)
                .addBox(-5.2F, -6.0F, -7.6F, 2.0F, 2.4F, 2.0F)
                .texOffs(66, 162)
                .addBox(3.2F, -6.0F, -7.6F, 2.0F, 2.4F, 2.0F),
            PartPose.offsetAndRotation(0.0F, -15.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        // hairZ — hangs down on z+ side, no face-front element
        head.addOrReplaceChild("hairZ",
            CubeListBuilder.create().texOffs(0, 74)
                .addBox(-6.8F, 0.0F, 0.0F, 13.6F, 20.0F, 2.4F)
                .texOffs(48, 42)
                .addBox(-7.2F, 0.0F, -6.0F, 1.6F, 12.0F, 12.4F)
                .texOffs(78, 42)
                .addBox(5.6F, 0.0F, -6.0F, 1.6F, 12.0F, 12.4F),
            PartPose.offsetAndRotation(0.0F, -14.0F, 6.8F, 0.0F, 0.0F, 0.0F));

        // gem — on the front of the chest
        torso.addOrReplaceChild("gem",
            CubeListBuilder.create().texOffs(30, 162)
                .addBox(-2.0F, -17.2F, -5.2F, 4.0F, 4.0F, 1.6F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // ring — worn on right hand, stone on the z− side
        forearmR.addOrReplaceChild("ring",
            CubeListBuilder.create().texOffs(48, 146)
                .addBox(-3.3F, 9.8F, -3.3F, 6.6F, 1.8F, 6.6F)
                .texOffs(76, 162)
                .addBox(-1.2F, 9.0F, -4.3F, 2.4F, 2.8F, 1.2F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // cuffs — wider than forearms so they stick out visibly, one thick band each
        forearmL.addOrReplaceChild("cuffL",
            CubeListBuilder.create().texOffs(78, 146)
                .addBox(-3.48F, 0.6F, -3.48F, 6.96F, 2.4F, 6.96F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Same box as cuffL on a different texture. At 6.96 px against the forearm's 5.64, it
        // sticks out 0.66 px on each side, 0.6 to 3.0 px below the elbow.
        forearmR.addOrReplaceChild("cuffR",
            CubeListBuilder.create().texOffs(0, 162)
                .addBox(-3.48F, 0.6F, -3.48F, 6.96F, 2.4F, 6.96F),
            PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Every texOffs above, plus its box's unfolded size, has to fit in this 128x256 sheet.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The base call restores the baked pose first, so the += offsets below start fresh each
        // frame instead of piling up.
        super.setupAnim(state);

        // Render the whole model at half size
        // This sets a uniform half scale on all three axes of the root part.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;

        float time = state.ageInTicks;
        float walkPos = state.walkAnimationPos;
        // Capping speed at 1 bounds the swing at 0.7 rad for legs and 0.5 rad for arms. A speed of
        // 1.5 animates the same as 1.
        float walkSpd = Math.min(1.0F, state.walkAnimationSpeed);

        // Walk cycle (opposite phase per leg/arm)
        this.thighL.xRot += Mth.cos(walkPos * 0.6F) * 0.7F * walkSpd;
        // Adding π flips the cosine's sign. At walkPos 0 and full speed, thighL gets +0.7 and
        // thighR gets -0.7.
        this.thighR.xRot += Mth.cos(walkPos * 0.6F + (float) Math.PI) * 0.7F * walkSpd;
        // Each arm uses the phase of the opposite leg, so it swings against the thigh on the same
        // side. A small idle sine keeps the arms moving when the figure stands still.
        this.armL.xRot += Mth.cos(walkPos * 0.6F + (float) Math.PI) * 0.5F * walkSpd + Mth.sin(time * 0.06F) * 0.04F;
        // The +1.0 phase offset keeps the two idle arm sines out of step.
        this.armR.xRot += Mth.cos(walkPos * 0.6F) * 0.5F * walkSpd + Mth.sin(time * 0.06F + 1.0F) * 0.04F;

        // Gentle torso sway
        this.torso.xRot += Mth.sin(time * 0.07F) * 0.02F;

        // Head
        this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
        this.head.xRot += state.xRot * (float) (Math.PI / 180.0) * 0.7F;

        // Talk — raise and gesture right arm
        if (state.talking > 0.0F) {
            // The talk weight blends from the walk pose toward the gesture. With talking 0.5 and
            // armR.xRot 0.2, the result is 0.2 + 0.5 × (-1.5 - 0.0) → -0.55.
            this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3F);
            this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2F);
            this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4F);
        }

        // Run cycle
        if (state.run > 0.0F) {
            // This runs after the talk block, so at full run the arm xRot targets override the
            // gesture. The talk zRot on armR is left untouched.
            float blend = state.run;
            // The stride is driven by ageInTicks rather than walk position, so it cycles about
            // every 3.9 ticks (2π/1.6) however fast the figure moves.
            float pump = time * 1.6F;
            float leg = Mth.sin(pump);

            this.thighL.xRot = Mth.lerp(blend, this.thighL.xRot, leg * 1.1F - 0.2F);
            this.thighR.xRot = Mth.lerp(blend, this.thighR.xRot, -leg * 1.1F - 0.2F);
            // Each shin bends extra only while its thigh swings back. For leg = -1, shinL targets
            // 0.35 + 1.3 = 1.65, while shinR stays at 0.35.
            this.shinL.xRot = Mth.lerp(blend, this.shinL.xRot, 0.35F + Math.max(0.0F, -leg) * 1.3F);
            this.shinR.xRot = Mth.lerp(blend, this.shinR.xRot, 0.35F + Math.max(0.0F, leg) * 1.3F);
            // The arms take the opposite sign to the same-side thigh, and both are pulled 0.2 rad
            // back.
            this.armL.xRot = Mth.lerp(blend, this.armL.xRot, -leg * 1.3F - 0.2F);
            this.armR.xRot = Mth.lerp(blend, this.armR.xRot, leg * 1.3F - 0.2F);
            // Forearms lock at a fixed -1.1 rad bend for the whole stride.
            this.forearmL.xRot = Mth.lerp(blend, this.forearmL.xRot, -1.1F);
            this.forearmR.xRot = Mth.lerp(blend, this.forearmR.xRot, -1.1F);
            this.torso.xRot += 0.5F * blend;
            this.torso.yRot += 0.1F * leg * blend;
            // The head inherits the torso's +0.5 × blend lean. Subtracting 0.45 leaves a net +0.05
            // pitch at full run.
            this.head.xRot -= 0.45F * blend;
        }
    }
}
