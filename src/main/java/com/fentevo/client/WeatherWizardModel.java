/*
 * Builds and animates a jointed humanoid model for an NPC render state. createBodyLayer defines
 * the part tree, its boxes and the 128 by 256 texture layout. The constructor then looks up the
 * baked parts by the same names and keeps them in fields. Each frame, setupAnim shrinks the whole
 * model to half size and adds a walk swing and idle sway. It then blends toward a talking arm pose
 * and a full running pose by the state's talking and run weights.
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

public class WeatherWizardModel extends EntityModel<NpcRenderState> {

    /**
     * Torso, head and both arms hang under pelvis, so bending the pelvis or torso carries the
     * upper body with it.
     */
    final ModelPart pelvis, torso, head;
    final ModelPart armL, forearmL, armR, forearmR;
    /**
     * Thighs are children of the root, not the pelvis, so torso lean while running never tips the
     * legs.
     */
    final ModelPart thighL, shinL, thighR, shinR;
    /**
     * The cuff, boot-top and gadget parts are only read here for completeness; setupAnim never
     * moves them, so they follow their parent limb.
     */
    final ModelPart gadget, cuffL, bootTopL, cuffR, bootTopR;
    final ModelPart collar, cape, hairVol, belt;

    public WeatherWizardModel(ModelPart root) {
        // Parts are drawn with the translucent entity render type, so alpha in the texture is
        // honoured.
        super(root, RenderTypes::entityTranslucent);
        // Each lookup path must mirror the nesting built in createBodyLayer; renaming or
        // re-parenting a part there means updating the matching chain here.
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.gadget = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gadget");
        this.cuffL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("cuffL");
        this.bootTopL = root.getChild("thighL").getChild("shinL").getChild("bootTopL");
        this.cuffR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("cuffR");
        this.bootTopR = root.getChild("thighR").getChild("shinR").getChild("bootTopR");
        this.collar = root.getChild("pelvis").getChild("torso").getChild("collar");
        this.cape = root.getChild("pelvis").getChild("torso").getChild("cape");
        this.hairVol = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hairVol");
        this.belt = root.getChild("pelvis").getChild("torso").getChild("belt");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();

        // The pelvis pivot sits at y 18. Its box spans -4 to 2 vertically, so the torso offset of
        // -4 below puts the torso's base on the pelvis top.
        PartDefinition pelvis = r.addOrReplaceChild("pelvis", CubeListBuilder.create()
                .texOffs(0, 114).addBox(-7.4F, -4.0F, -4.2F, 14.8F, 6.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition torso = pelvis.addOrReplaceChild("torso", CubeListBuilder.create()
                .texOffs(10, 0).addBox(-7.8F, -22.0F, -4.2F, 15.6F, 22.0F, 8.4F),
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The head pivot at -22 is the torso's top edge, since the torso box runs from -22 to 0.
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 36).addBox(-6.8F, -15.6F, -6.8F, 13.6F, 15.6F, 13.6F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, -0.0F, 0.0F, 0.0F));

        // Arms pivot 10.9 out from centre and splay 0.08 rad outward; the two sides use opposite z
        // signs so they mirror.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create()
                .texOffs(0, 68).addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F),
                PartPose.offsetAndRotation(10.9F, -19.6F, 0.0F, 0.0F, 0.0F, -0.08F));

        // Forearm width is the arm width times 0.94, 6.2 × 0.94 = 5.828, and its pivot at 13 meets
        // the upper arm's lower end.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create()
                .texOffs(62, 92).addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create()
                .texOffs(28, 68).addBox(-3.1F, -2.0F, -3.1F, 6.2F, 15.0F, 6.2F),
                PartPose.offsetAndRotation(-10.9F, -19.6F, 0.0F, 0.0F, 0.0F, 0.08F));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create()
                .texOffs(88, 92).addBox(-2.914F, 0.0F, -2.914F, 5.828F, 13.0F, 5.828F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighL = r.addOrReplaceChild("thighL", CubeListBuilder.create()
                .texOffs(58, 36).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Shins are the thigh width times 0.96, 6.6 × 0.96 = 6.336, pivoting at the thigh's
        // 15-unit length.
        PartDefinition shinL = thighL.addOrReplaceChild("shinL", CubeListBuilder.create()
                .texOffs(56, 68).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition thighR = r.addOrReplaceChild("thighR", CubeListBuilder.create()
                .texOffs(88, 36).addBox(-3.3F, 0.0F, -3.3F, 6.6F, 15.0F, 6.6F),
                PartPose.offsetAndRotation(-3.7F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition shinR = thighR.addOrReplaceChild("shinR", CubeListBuilder.create()
                .texOffs(84, 68).addBox(-3.168F, 0.0F, -3.168F, 6.336F, 15.0F, 6.336F),
                PartPose.offsetAndRotation(0.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Two boxes share one part: a 32-tall rod from -12 to 20 and a 4.4 cube above it at -16.
        // The part sits 10 down the forearm and tilts back 0.2 rad.
        forearmR.addOrReplaceChild("gadget", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.0F, -12.0F, -1.0F, 2.0F, 32.0F, 2.0F)
                .texOffs(34, 162).addBox(-2.2F, -16.0F, -2.2F, 4.4F, 4.4F, 4.4F),
                PartPose.offsetAndRotation(0.0F, 10.0F, -2.4F, -0.2F, 0.0F, 0.0F));

        // Cuffs and boot tops are slightly wider shells around the limb with a zero pose, so they
        // inherit every rotation of their parent.
        forearmL.addOrReplaceChild("cuffL", CubeListBuilder.create()
                .texOffs(34, 148).addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        shinL.addOrReplaceChild("bootTopL", CubeListBuilder.create()
                .texOffs(92, 132).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        forearmR.addOrReplaceChild("cuffR", CubeListBuilder.create()
                .texOffs(66, 148).addBox(-3.72F, 0.4F, -3.72F, 7.44F, 2.8F, 7.44F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        shinR.addOrReplaceChild("bootTopR", CubeListBuilder.create()
                .texOffs(0, 148).addBox(-3.96F, 1.2F, -3.96F, 7.92F, 3.2F, 7.92F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Three boxes at the torso's top form a back panel and two side panels that leave the
        // front open.
        torso.addOrReplaceChild("collar", CubeListBuilder.create()
                .texOffs(0, 162).addBox(-7.0F, -6.4F, 3.0F, 14.0F, 6.4F, 1.8F)
                .texOffs(50, 114).addBox(-7.4F, -6.4F, -4.2F, 1.6F, 6.4F, 8.4F)
                .texOffs(72, 114).addBox(5.8F, -6.4F, -4.2F, 1.6F, 6.4F, 8.4F),
                PartPose.offsetAndRotation(0.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The cape pivot is at z 4.6, just behind the torso's back face at 4.2. It hangs tilted
        // 0.14 rad away from the body.
        torso.addOrReplaceChild("cape", CubeListBuilder.create()
                .texOffs(60, 0).addBox(-9.0F, 0.0F, 0.0F, 18.0F, 30.0F, 1.4F),
                PartPose.offsetAndRotation(0.0F, -21.2F, 4.6F, 0.14F, 0.0F, 0.0F));

        head.addOrReplaceChild("hairVol", CubeListBuilder.create()
                .texOffs(0, 92).addBox(-7.4F, -16.8F, -7.4F, 14.8F, 5.2F, 14.8F)
                .texOffs(54, 132).addBox(-7.4F, -12.6F, 4.4F, 14.8F, 8.0F, 3.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        torso.addOrReplaceChild("belt", CubeListBuilder.create()
                .texOffs(0, 132).addBox(-8.3F, -3.2F, -4.7F, 16.6F, 3.2F, 9.4F)
                .texOffs(54, 162).addBox(-2.0F, -3.8F, -5.3F, 4.0F, 4.4F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Texture offsets above all assume this 128 × 256 sheet; changing the size shifts every
        // UV.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The base call restores every part to its layer pose, which is why the lines below can
        // add with += without piling up across frames.
        super.setupAnim(state);
        // Scaling the root halves the whole tree, so the large box sizes above render at half
        // height.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;
        float age = state.ageInTicks;
        float limb = state.walkAnimationPos;
        // Clamping walk speed at 1 caps thigh swing at 0.7 rad and arm swing at 0.5 rad.
        float speed = Math.min(1.0F, state.walkAnimationSpeed);
        this.thighL.xRot += Mth.cos(limb * 0.6F) * 0.7F * speed;
        // Adding π puts the right thigh in opposite phase to the left, and each arm below swings
        // against the thigh on its side.
        this.thighR.xRot += Mth.cos(limb * 0.6F + (float)Math.PI) * 0.7F * speed;
        // The small age-driven sine gives a 0.04 rad idle sway even when standing; the right arm's
        // +1.0 phase keeps the two arms out of step.
        this.armL.xRot  += Mth.cos(limb * 0.6F + (float)Math.PI) * 0.5F * speed + Mth.sin(age * 0.06F) * 0.04F;
        this.armR.xRot  += Mth.cos(limb * 0.6F)                  * 0.5F * speed + Mth.sin(age * 0.06F + 1.0F) * 0.04F;
        this.torso.xRot += Mth.sin(age * 0.07F) * 0.02F;
        // Head yaw is set, not added, and converted from degrees: 90° becomes about 1.571 rad.
        this.head.yRot = state.yRot * ((float)Math.PI / 180F);
        // Pitch is damped to 70%, so a 30° look gives about 0.367 rad.
        this.head.xRot += state.xRot * ((float)Math.PI / 180F) * 0.7F;
        if (state.talking > 0.0F) {
            // talking works as a blend weight: at 1 the arm reaches exactly -1.3. At 0.5 with a
            // current 0.1 it lands at lerp(0.5, 0.1, -1.3) = -0.6.
            this.armR.xRot = Mth.lerp(state.talking, this.armR.xRot, -1.3F);
            this.armR.zRot = Mth.lerp(state.talking, this.armR.zRot, -0.2F);
            this.forearmR.xRot = Mth.lerp(state.talking, this.forearmR.xRot, -0.4F);
        }
        // This block runs after the talking pose, so with run at 1 it overrides the talking arm
        // positions.
        if (state.run > 0.0F) {
            float runFactor = state.run;
            // The run cycle is driven by age, not walk position, so legs cycle every 2π/1.6 ≈ 3.9
            // ticks even if the entity isn't moving.
            float runCycle = age * 1.6F;
            float swing = Mth.sin(runCycle);
            // At swing = 1 the left thigh targets 0.9 rad and the right -1.3 rad; the -0.2 bias
            // keeps both slightly forward.
            this.thighL.xRot = Mth.lerp(runFactor, this.thighL.xRot, swing * 1.1F - 0.2F);
            this.thighR.xRot = Mth.lerp(runFactor, this.thighR.xRot, -swing * 1.1F - 0.2F);
            // Each shin bends extra only in its half of the cycle. At swing = -1 shinL reaches
            // 1.65 rad while shinR stays at 0.35.
            this.shinL.xRot  = Mth.lerp(runFactor, this.shinL.xRot, 0.35F + Math.max(0.0F, -swing) * 1.3F);
            this.shinR.xRot  = Mth.lerp(runFactor, this.shinR.xRot, 0.35F + Math.max(0.0F, swing) * 1.3F);
            // Arms swing 1.3 rad against their same-side thigh: at swing = 1 the left arm targets
            // -1.5 and the right 1.1.
            this.armL.xRot   = Mth.lerp(runFactor, this.armL.xRot, -swing * 1.3F - 0.2F);
            this.armR.xRot   = Mth.lerp(runFactor, this.armR.xRot, swing * 1.3F - 0.2F);
            // Both forearms lock toward -1.1 rad regardless of the swing phase.
            this.forearmL.xRot = Mth.lerp(runFactor, this.forearmL.xRot, -1.1F);
            this.forearmR.xRot = Mth.lerp(runFactor, this.forearmR.xRot, -1.1F);
            // Torso lean and twist are added on top of the walk sway, reaching 0.5 rad forward and
            // ±0.1 rad twist at full run.
            this.torso.xRot  += 0.5F * runFactor;
            this.torso.yRot  += 0.1F * swing * runFactor;
            // The head pitches back 0.45 rad against the 0.5 rad lean, so it stays close to level.
            this.head.xRot   -= 0.45F * runFactor;
        }
    }

}
