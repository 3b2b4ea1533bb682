/*
 * Defines and animates a large horned, tailed biped model whose mesh is drawn at half size with a
 * translucent entity render type. createBodyLayer builds the part tree once: torso is the root's
 * only child, and hips, head, arms and chest pieces hang from it, while legs and the tail hang
 * from hips. The constructor walks that same tree by name, so the names in both methods must stay
 * identical. Each frame setupAnim reads the render state's age, head pitch and walk values and
 * writes rotations and a vertical torso offset onto the cached parts.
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
 * Model for the Butcher mob.
 */
public class ButcherModel extends EntityModel<EmotionRenderer.State> {

    // Parts
    final ModelPart torso, hips, head;
    /**
     * The L and R fields are mirror pairs: createBodyLayer gives every R part the negated x offset
     * and the negated y and z rotations of its L partner, so a change to one side usually needs
     * the matching change on the other.
     */
    final ModelPart hornL, hornTipL, armL, forearmL, legL;
    final ModelPart abs, pecL, spine, hoofL, hornc0L, hornc1L, hornc2L;
    final ModelPart tail0, tail1, tail2, tail3, tuft;
    final ModelPart claw0L, claw1L, claw2L;
    final ModelPart hornR, hornTipR, armR, forearmR, legR;
    final ModelPart pecR, hoofR, hornc0R, hornc1R, hornc2R;
    final ModelPart claw0R, claw1R, claw2R;

    private ModelPart[] chain;

    public ButcherModel(ModelPart root) {
        // Passes the root on to EntityModel along with a translucent entity render type. Each
        // lookup below repeats the full path from the root, and getChild throws if a name is
        // absent, so renaming or re-parenting a part in createBodyLayer without updating this
        // chain breaks construction of the model.
        super(root, RenderTypes::entityTranslucent);
        torso = root.getChild("torso");
        hips = root.getChild("torso").getChild("hips");
        head = root.getChild("torso").getChild("head");
        hornL = root.getChild("torso").getChild("head").getChild("hornL");
        hornTipL = root.getChild("torso").getChild("head").getChild("hornL").getChild("hornTipL");
        armL = root.getChild("torso").getChild("armL");
        forearmL = root.getChild("torso").getChild("armL").getChild("forearmL");
        legL = root.getChild("torso").getChild("hips").getChild("legL");
        abs = root.getChild("torso").getChild("abs");
        pecL = root.getChild("torso").getChild("pecL");
        spine = root.getChild("torso").getChild("spine");
        hoofL = root.getChild("torso").getChild("hips").getChild("legL").getChild("hoofL");
        hornc0L = root.getChild("torso").getChild("head").getChild("hornL").getChild("hornTipL").getChild("hornc0L");
        hornc1L = root.getChild("torso").getChild("head").getChild("hornL").getChild("hornTipL").getChild("hornc0L").getChild("hornc1L");
        hornc2L = root.getChild("torso").getChild("head").getChild("hornL").getChild("hornTipL").getChild("hornc0L").getChild("hornc1L").getChild("hornc2L");
        tail0 = root.getChild("torso").getChild("hips").getChild("tail0");
        tail1 = root.getChild("torso").getChild("hips").getChild("tail0").getChild("tail1");
        tail2 = root.getChild("torso").getChild("hips").getChild("tail0").getChild("tail1").getChild("tail2");
        tail3 = root.getChild("torso").getChild("hips").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        tuft = root.getChild("torso").getChild("hips").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("tuft");
        claw0L = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("claw0L");
        claw1L = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("claw1L");
        claw2L = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("claw2L");
        hornR = root.getChild("torso").getChild("head").getChild("hornR");
        hornTipR = root.getChild("torso").getChild("head").getChild("hornR").getChild("hornTipR");
        armR = root.getChild("torso").getChild("armR");
        forearmR = root.getChild("torso").getChild("armR").getChild("forearmR");
        legR = root.getChild("torso").getChild("hips").getChild("legR");
        pecR = root.getChild("torso").getChild("pecR");
        hoofR = root.getChild("torso").getChild("hips").getChild("legR").getChild("hoofR");
        hornc0R = root.getChild("torso").getChild("head").getChild("hornR").getChild("hornTipR").getChild("hornc0R");
        hornc1R = root.getChild("torso").getChild("head").getChild("hornR").getChild("hornTipR").getChild("hornc0R").getChild("hornc1R");
        hornc2R = root.getChild("torso").getChild("head").getChild("hornR").getChild("hornTipR").getChild("hornc0R").getChild("hornc1R").getChild("hornc2R");
        claw0R = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("claw0R");
        claw1R = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("claw1R");
        claw2R = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("claw2R");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The torso sits at the root origin with no rotation and carries eleven boxes. Every other
        // part is a direct or indirect child of it, so the vertical offset that setupAnim adds to
        // torso.y moves the whole body. All texOffs values here and below must fall inside the 256
        // by 512 texture declared at the end.
        PartDefinition torso = root.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(132, 0).addBox(-18.4F, -10.0F, -8.4F, 36.8F, 34.0F, 16.8F, new CubeDeformation(0.0F)).texOffs(0, 54).addBox(-24.0F, -4.4F, -8.4F, 48.0F, 22.8F, 16.8F, new CubeDeformation(0.0F)).texOffs(0, 0).addBox(-18.4F, -4.4F, -14.0F, 36.8F, 22.8F, 28.0F, new CubeDeformation(0.0F)).texOffs(0, 352).addBox(-18.0F, -8.0F, -15.0F, 36.0F, 20.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(0, 238).addBox(-17.6F, -18.0F, -1.6F, 35.2F, 12.0F, 15.2F, new CubeDeformation(0.0F)).texOffs(58, 324).addBox(-20.0F, -15.6F, -1.6F, 40.0F, 7.2F, 15.2F, new CubeDeformation(0.0F)).texOffs(58, 206).addBox(-17.6F, -15.6F, -4.0F, 35.2F, 7.2F, 20.0F, new CubeDeformation(0.0F)).texOffs(100, 398).addBox(-2.0F, -30.0F, 4.0F, 4.0F, 14.0F, 4.0F, new CubeDeformation(0.0F)).texOffs(80, 420).addBox(-12.0F, -26.0F, 4.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)).texOffs(98, 420).addBox(8.0F, -26.0F, 4.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)).texOffs(116, 420).addBox(-2.0F, -20.0F, 16.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The hips pivot 24 units down the y axis from the torso pivot. Legs and the tail attach
        // here, so they follow the torso's breathing and walking offset without being moved
        // separately.
        PartDefinition hips = torso.addOrReplaceChild("hips", CubeListBuilder.create().texOffs(104, 238).addBox(-14.0F, 0.0F, -8.0F, 28.0F, 12.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 24.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The head pivots at (0, -12, -6) with a baked 0.2 radian pitch. setupAnim assigns
        // head.xRot outright, so this baked pitch only shows if the model is drawn without running
        // setupAnim.
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 172).addBox(-8.0F, -20.0F, -12.0F, 16.0F, 20.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(172, 324).addBox(-12.0F, -16.0F, -12.0F, 24.0F, 12.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(158, 136).addBox(-8.0F, -16.0F, -16.0F, 16.0F, 12.0F, 20.0F, new CubeDeformation(0.0F)).texOffs(54, 398).addBox(-7.0F, -10.0F, -24.0F, 14.0F, 12.0F, 8.0F, new CubeDeformation(0.0F)).texOffs(118, 398).addBox(-9.0F, -8.0F, -24.0F, 18.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)).texOffs(0, 398).addBox(-7.0F, -8.0F, -26.0F, 14.0F, 8.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(184, 462).addBox(-10.0F, -15.0F, -16.6F, 7.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(202, 462).addBox(3.0F, -15.0F, -16.6F, 7.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(220, 462).addBox(-6.0F, -6.0F, -26.6F, 3.0F, 2.4F, 1.0F, new CubeDeformation(0.0F)).texOffs(230, 462).addBox(3.0F, -6.0F, -26.6F, 3.0F, 2.4F, 1.0F, new CubeDeformation(0.0F)).texOffs(24, 462).addBox(-7.0F, 1.0F, -25.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(34, 462).addBox(5.0F, 1.0F, -25.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(152, 462).addBox(-3.0F, -3.0F, -27.2F, 6.0F, 4.0F, 0.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -12.0F, -6.0F, 0.2F, 0.0F, 0.0F));
        // The horn box runs from x 0 to 18, and hornTipL is placed at x 18, the far end of that
        // box, so the tip starts where the base ends.
        PartDefinition hornL = head.addOrReplaceChild("hornL", CubeListBuilder.create().texOffs(172, 398).addBox(0.0F, -4.0F, -4.0F, 18.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(12.0F, -16.0F, -8.0F, 0.0F, 0.3F, -0.4F));
        PartDefinition hornTipL = hornL.addOrReplaceChild("hornTipL", CubeListBuilder.create().texOffs(134, 420).addBox(0.0F, -3.0F, -3.0F, 12.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)).texOffs(22, 450).addBox(12.0F, -2.0F, -2.0F, 8.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(18.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.1F));
        // The arm pivot at x 24 matches the outer edge of the torso's widest box (-24 to 24). Its
        // baked zRot of -0.2 equals the constant part that setupAnim writes to armL.zRot, so the
        // rest pose and the animated pose line up.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(0, 96).addBox(3.2F, -4.0F, -4.8F, 9.6F, 28.0F, 9.6F, new CubeDeformation(0.0F)).texOffs(58, 172).addBox(0.0F, -0.8F, -4.8F, 16.0F, 21.6F, 9.6F, new CubeDeformation(0.0F)).texOffs(132, 54).addBox(3.2F, -0.8F, -8.0F, 9.6F, 21.6F, 16.0F, new CubeDeformation(0.0F)).texOffs(70, 296).addBox(1.0F, -12.0F, -7.0F, 14.0F, 12.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(78, 352).addBox(-2.0F, -9.0F, -7.0F, 20.0F, 6.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(0, 268).addBox(1.0F, -9.0F, -10.0F, 14.0F, 6.0F, 20.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(24.0F, -4.0F, 0.0F, 0.0F, 0.0F, -0.2F));
        // The forearm pivots 24 units down the arm with a fixed -0.3 pitch. setupAnim never
        // touches it, so it only moves as the arm it hangs from rotates.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(58, 136).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 22.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(166, 172).addBox(-8.0F, 2.0F, -6.0F, 16.0F, 18.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(184, 96).addBox(-6.0F, 2.0F, -8.0F, 12.0F, 18.0F, 16.0F, new CubeDeformation(0.0F)).texOffs(128, 296).addBox(-7.0F, 22.0F, -7.0F, 14.0F, 12.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(148, 352).addBox(-10.0F, 25.0F, -7.0F, 20.0F, 6.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(70, 268).addBox(-7.0F, 25.0F, -10.0F, 14.0F, 6.0F, 20.0F, new CubeDeformation(0.0F)).texOffs(92, 438).addBox(-8.0F, 34.0F, -10.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).texOffs(106, 438).addBox(-2.0F, 34.0F, -10.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).texOffs(120, 438).addBox(4.0F, 34.0F, -10.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.0F, 24.0F, 0.0F, -0.3F, 0.0F, 0.1F));
        // The leg pivots 12 units below the hips pivot and 8 units to the side. Its offset and
        // rotations start at zero; setupAnim assigns its xRot every frame.
        PartDefinition legL = hips.addOrReplaceChild("legL", CubeListBuilder.create().texOffs(84, 96).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 24.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(140, 376).addBox(-7.0F, 24.0F, -8.0F, 14.0F, 6.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Six plates in two columns and three rows, the rows 5.2 units apart (y 0, 5.2, 10.4),
        // placed at z -12.4 on the front of the torso.
        torso.addOrReplaceChild("abs", CubeListBuilder.create().texOffs(44, 462).addBox(-6.4F, 0.0F, -1.2F, 6.0F, 4.4F, 1.6F, new CubeDeformation(0.0F)).texOffs(62, 462).addBox(0.4F, 0.0F, -1.2F, 6.0F, 4.4F, 1.6F, new CubeDeformation(0.0F)).texOffs(80, 462).addBox(-6.4F, 5.2F, -1.2F, 6.0F, 4.4F, 1.6F, new CubeDeformation(0.0F)).texOffs(98, 462).addBox(0.4F, 5.2F, -1.2F, 6.0F, 4.4F, 1.6F, new CubeDeformation(0.0F)).texOffs(116, 462).addBox(-6.4F, 10.4F, -1.2F, 6.0F, 4.4F, 1.6F, new CubeDeformation(0.0F)).texOffs(134, 462).addBox(0.4F, 10.4F, -1.2F, 6.0F, 4.4F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 4.0F, -12.4F, 0.0F, 0.0F, 0.0F));
        torso.addOrReplaceChild("pecL", CubeListBuilder.create().texOffs(0, 438).addBox(-4.8F, 0.0F, -1.2F, 10.0F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.2F, -7.2F, -12.8F, 0.0F, 0.0F, 0.0F));
        // Five segments spaced 6 units apart along y (-3, 3, 9, 15, 21), set at z 12 on the back
        // of the torso; the alternating 3.2 and 5.2 depths vary how far each segment sticks out.
        torso.addOrReplaceChild("spine", CubeListBuilder.create().texOffs(206, 450).addBox(-1.2F, -3.0F, -0.4F, 2.4F, 3.2F, 3.2F, new CubeDeformation(0.0F)).texOffs(56, 438).addBox(-1.2F, 3.0F, -0.4F, 2.4F, 3.2F, 5.2F, new CubeDeformation(0.0F)).texOffs(220, 450).addBox(-1.2F, 9.0F, -0.4F, 2.4F, 3.2F, 3.2F, new CubeDeformation(0.0F)).texOffs(74, 438).addBox(-1.2F, 15.0F, -0.4F, 2.4F, 3.2F, 5.2F, new CubeDeformation(0.0F)).texOffs(234, 450).addBox(-1.2F, 21.0F, -0.4F, 2.4F, 3.2F, 3.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -12.0F, 12.0F, 0.0F, 0.0F, 0.0F));
        // Both hoof halves sit 28 units down the leg and 7.6 units forward, beside the
        // 30-unit-tall leg and foot boxes.
        legL.addOrReplaceChild("hoofL", CubeListBuilder.create().texOffs(74, 450).addBox(-6.8F, 0.0F, -1.6F, 6.0F, 3.2F, 4.8F, new CubeDeformation(0.0F)).texOffs(98, 450).addBox(0.8F, 0.0F, -1.6F, 6.0F, 3.2F, 4.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 28.0F, -7.6F, 0.0F, 0.0F, 0.0F));
        // The curl starts at x 12 on the tip, where the tip's wider box ends, and each link after
        // it is offset 4 units while its box is 4.3 tall. The 0.3-unit overlap hides gaps at the
        // joints. Every link adds another -0.35 radian z turn and 0.2 radian y turn, so the curl
        // bends further each step.
        PartDefinition hornc0L = hornTipL.addOrReplaceChild("hornc0L", CubeListBuilder.create().texOffs(170, 450).addBox(-1.8F, 0.0F, -1.8F, 3.6F, 4.3F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(12.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.6F));
        PartDefinition hornc1L = hornc0L.addOrReplaceChild("hornc1L", CubeListBuilder.create().texOffs(0, 462).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 4.3F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.2F, -0.35F));
        hornc1L.addOrReplaceChild("hornc2L", CubeListBuilder.create().texOffs(168, 462).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.3F, 1.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.2F, -0.35F));
        // The tail leaves the hips at (0, 6, 8) pitched 0.7 radians. Each later segment is placed
        // 7 units along its parent's box, which is 7.3 long, so they overlap by 0.3. Each one adds
        // 0.15 radians of pitch, so the tail bends more toward the tip. Widths shrink by two
        // thirds of a unit per step: 4, 3.33, 2.67, 2.
        PartDefinition tail0 = hips.addOrReplaceChild("tail0", CubeListBuilder.create().texOffs(210, 420).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 7.3F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 6.0F, 8.0F, 0.7F, 0.0F, 0.0F));
        PartDefinition tail1 = tail0.addOrReplaceChild("tail1", CubeListBuilder.create().texOffs(228, 420).addBox(-1.6666666F, 0.0F, -1.6666666F, 3.3333333F, 7.3F, 3.3333333F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, 0.15F, 0.0F, 0.0F));
        PartDefinition tail2 = tail1.addOrReplaceChild("tail2", CubeListBuilder.create().texOffs(134, 438).addBox(-1.3333334F, 0.0F, -1.3333334F, 2.6666667F, 7.3F, 2.6666667F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, 0.15F, 0.0F, 0.0F));
        PartDefinition tail3 = tail2.addOrReplaceChild("tail3", CubeListBuilder.create().texOffs(12, 450).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 7.3F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, 0.15F, 0.0F, 0.0F));
        // The tuft sits at 6.8 along tail3, just inside that segment's 7.3-unit box, so the two
        // overlap.
        tail3.addOrReplaceChild("tuft", CubeListBuilder.create().texOffs(54, 420).addBox(-2.8F, 0.0F, -2.8F, 5.6F, 6.8F, 5.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 6.8F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The three claws sit 32 units down the forearm, 6.4 units forward, at x -5.2, 0 and 5.2,
        // each pitched 0.5 radians. The R side numbers them in the opposite x order, so claw0L and
        // claw0R sit at mirrored positions.
        forearmL.addOrReplaceChild("claw0L", CubeListBuilder.create().texOffs(190, 438).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.2F, 32.0F, -6.4F, 0.5F, 0.0F, 0.0F));
        forearmL.addOrReplaceChild("claw1L", CubeListBuilder.create().texOffs(202, 438).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 32.0F, -6.4F, 0.5F, 0.0F, 0.0F));
        forearmL.addOrReplaceChild("claw2L", CubeListBuilder.create().texOffs(214, 438).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.2F, 32.0F, -6.4F, 0.5F, 0.0F, 0.0F));
        // Mirror of hornL: the box extends toward negative x and the y and z rotations are
        // negated. The R curl chain below applies the same mirroring.
        PartDefinition hornR = head.addOrReplaceChild("hornR", CubeListBuilder.create().texOffs(0, 420).addBox(-18.0F, -4.0F, -4.0F, 18.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.0F, -16.0F, -8.0F, 0.0F, -0.3F, 0.4F));
        PartDefinition hornTipR = hornR.addOrReplaceChild("hornTipR", CubeListBuilder.create().texOffs(172, 420).addBox(-12.0F, -3.0F, -3.0F, 12.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)).texOffs(48, 450).addBox(-20.0F, -2.0F, -2.0F, 8.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-18.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.1F));
        // Mirror of armL, with its pivot at x -24 and a baked zRot of 0.2, matching the constant
        // that setupAnim writes to armR.zRot.
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(42, 96).addBox(-12.8F, -4.0F, -4.8F, 9.6F, 28.0F, 9.6F, new CubeDeformation(0.0F)).texOffs(112, 172).addBox(-16.0F, -0.8F, -4.8F, 16.0F, 21.6F, 9.6F, new CubeDeformation(0.0F)).texOffs(186, 54).addBox(-12.8F, -0.8F, -8.0F, 9.6F, 21.6F, 16.0F, new CubeDeformation(0.0F)).texOffs(186, 296).addBox(-15.0F, -12.0F, -7.0F, 14.0F, 12.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(0, 376).addBox(-18.0F, -9.0F, -7.0F, 20.0F, 6.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(140, 268).addBox(-15.0F, -9.0F, -10.0F, 14.0F, 6.0F, 20.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-24.0F, -4.0F, 0.0F, 0.0F, 0.0F, 0.2F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(108, 136).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 22.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(0, 206).addBox(-8.0F, 2.0F, -6.0F, 16.0F, 18.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(0, 136).addBox(-6.0F, 2.0F, -8.0F, 12.0F, 18.0F, 16.0F, new CubeDeformation(0.0F)).texOffs(0, 324).addBox(-7.0F, 22.0F, -7.0F, 14.0F, 12.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(70, 376).addBox(-10.0F, 25.0F, -7.0F, 20.0F, 6.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(0, 296).addBox(-7.0F, 25.0F, -10.0F, 14.0F, 6.0F, 20.0F, new CubeDeformation(0.0F)).texOffs(148, 438).addBox(5.0F, 34.0F, -10.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).texOffs(162, 438).addBox(-1.0F, 34.0F, -10.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).texOffs(176, 438).addBox(-7.0F, 34.0F, -10.0F, 3.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.0F, 24.0F, 0.0F, -0.3F, 0.0F, -0.1F));
        PartDefinition legR = hips.addOrReplaceChild("legR", CubeListBuilder.create().texOffs(134, 96).addBox(-6.0F, 0.0F, -6.0F, 12.0F, 24.0F, 12.0F, new CubeDeformation(0.0F)).texOffs(198, 376).addBox(-7.0F, 24.0F, -8.0F, 14.0F, 6.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        torso.addOrReplaceChild("pecR", CubeListBuilder.create().texOffs(28, 438).addBox(-5.2F, 0.0F, -1.2F, 10.0F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.2F, -7.2F, -12.8F, 0.0F, 0.0F, 0.0F));
        legR.addOrReplaceChild("hoofR", CubeListBuilder.create().texOffs(122, 450).addBox(0.8F, 0.0F, -1.6F, 6.0F, 3.2F, 4.8F, new CubeDeformation(0.0F)).texOffs(146, 450).addBox(-6.8F, 0.0F, -1.6F, 6.0F, 3.2F, 4.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 28.0F, -7.6F, 0.0F, 0.0F, 0.0F));
        PartDefinition hornc0R = hornTipR.addOrReplaceChild("hornc0R", CubeListBuilder.create().texOffs(188, 450).addBox(-1.8F, 0.0F, -1.8F, 3.6F, 4.3F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.6F));
        PartDefinition hornc1R = hornc0R.addOrReplaceChild("hornc1R", CubeListBuilder.create().texOffs(12, 462).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 4.3F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, -0.2F, 0.35F));
        hornc1R.addOrReplaceChild("hornc2R", CubeListBuilder.create().texOffs(176, 462).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 4.3F, 1.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, -0.2F, 0.35F));
        forearmR.addOrReplaceChild("claw0R", CubeListBuilder.create().texOffs(226, 438).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.2F, 32.0F, -6.4F, 0.5F, 0.0F, 0.0F));
        forearmR.addOrReplaceChild("claw1R", CubeListBuilder.create().texOffs(238, 438).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0F, 32.0F, -6.4F, 0.5F, 0.0F, 0.0F));
        forearmR.addOrReplaceChild("claw2R", CubeListBuilder.create().texOffs(0, 450).addBox(-1.2F, 0.0F, -1.2F, 2.4F, 7.2F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.2F, 32.0F, -6.4F, 0.5F, 0.0F, 0.0F));
        // The 256 by 512 size sets how texOffs coordinates map to UVs and must match the texture
        // image the renderer binds.
        return LayerDefinition.create(mesh, 256, 512);
    }

    @Override
    public void setupAnim(EmotionRenderer.State state) {
        // super.setupAnim resets the parts to their baked poses, so the += changes below start
        // from the layer offsets each frame instead of piling up across frames. It must therefore
        // run before anything else here.
        super.setupAnim(state);
        // Halves the whole tree on all three axes. It is assigned on every call, after the reset.
        // For example, the torso's 36.8-unit box is drawn 18.4 units wide.
        this.root().zScale = this.root().yScale = this.root().xScale = 0.5f;
        if (chain == null) chain = new ModelPart[]{armL, armR};
        float t = state.ageInTicks;
        // The breathing wave has a period of 2π / 0.12, about 52 ticks. At its peak (about t =
        // 13.1, where the sine is 1) the torso moves 1.2 units along y. The same wave drives the
        // arm spread below, so chest and arms move together.
        float breath = Mth.sin(t * 0.12f);
        torso.y += breath * 0.6f * 2.0f;
        // Idle arm swing: the two arms move in opposite directions by up to 0.25 radians, with a
        // period of about 70 ticks. These lines assign xRot, and the walking stride is added
        // further down, so these assignments must stay ahead of it.
        armL.xRot = Mth.sin(t * 0.09f) * 0.25f;
        armR.xRot = -Mth.sin(t * 0.09f) * 0.25f;
        // The -0.2 and 0.2 bases repeat the baked arm rolls. Breathing widens or narrows them by
        // up to 0.05 radians, mirrored so both arms spread at the same moment.
        armL.zRot = -0.2f - breath * 0.05f;
        armR.zRot =  0.2f + breath * 0.05f;
        // An idle head turn of up to 0.3 radians, with a period of about 126 ticks. It ignores the
        // entity's own yaw.
        head.yRot = Mth.sin(t * 0.05f) * 0.3f;
        // Pitch follows the entity's look angle, clamped to ±30 degrees before conversion to
        // radians, plus a small nod of ±0.06. For example, a state xRot of 45 clamps to 30, giving
        // about 0.524 radians before the nod is added.
        head.xRot = Mth.clamp(state.xRot, -30f, 30f) * Mth.DEG_TO_RAD + Mth.sin(t * 0.21f) * 0.06f;

        // Stride amplitude rises with walk speed and caps at 1 once walkAnimationSpeed reaches
        // 0.25. A speed of 0.1 gives 0.4 of full swing, and a speed of 0 turns the stride off,
        // leaving only the idle motion. The cosine repeats every 2π / 0.35, about 18 units of walk
        // position.
        float stride = Mth.cos(state.walkAnimationPos * 0.35f) * Math.min(1.0f, state.walkAnimationSpeed * 4.0f);
        // Each leg combines a slow idle sway of ±0.15 with a stride swing of up to ±0.6 radians.
        // The two legs always take opposite signs, so one swings forward while the other swings
        // back.
        legL.xRot = Mth.sin(t * 0.07f) * 0.15f + stride * 0.6f;
        legR.xRot = -Mth.sin(t * 0.07f) * 0.15f - stride * 0.6f;
        // The arms counter-swing against the legs on their own side by up to 0.35 radians. This is
        // added on top of the idle swing assigned above, so moving these lines above it would lose
        // the stride part.
        armL.xRot -= stride * 0.35f;
        armR.xRot += stride * 0.35f;
        // The absolute value makes the torso bob twice per stride cycle, once for each step, by up
        // to 1.6 units at full stride. This adds to the breathing offset already applied to
        // torso.y.
        torso.y += Math.abs(stride) * 0.8f * 2.0f;
    }
}
