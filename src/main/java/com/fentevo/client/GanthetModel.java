/*
 * Describes the geometry, texture layout and per-frame pose of a translucent robed figure on the
 * Minecraft client. createBodyLayer builds a named part tree on a 128×256 texture. The constructor
 * looks those same names up in the tree it is given and keeps references to them. Each frame,
 * setupAnim reads an NpcRenderState to halve the model's size, bob the robe, aim the head, sway
 * the arms and raise the right arm while talking. Every part hangs under the robe, so anything
 * applied to the robe carries the head, arms, hands and fingers with it.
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
 * Robed NPC model with two-segment fingers and a thumb on each hand,
 * drawn translucent at half scale.
 */
public class GanthetModel extends EntityModel<NpcRenderState> {

    /**
     * These fields are filled once in the constructor. Only robe, head, armL and armR are changed
     * in setupAnim; the rest are just looked up.
     */
    final ModelPart robe;
    final ModelPart head;
    /**
     * Each part ending in b is a child of the matching part ending in a, so it moves with it. The
     * a parts and the part ending in t hang from the hand part on the same side.
     */
    final ModelPart armL, handL, hand0aL, hand0bL, hand1aL, hand1bL, hand2aL, hand2bL, hand3aL, hand3bL, handtL;
    final ModelPart armR, handR, hand0aR, hand0bR, hand1aR, hand1bR, hand2aR, hand2bR, hand3aR, hand3bR, handtR;
    final ModelPart hairL, earL, hairR, earR;
    final ModelPart cranium, brow, nose, chin;
    final ModelPart sash, fold0, fold1, fold2, fold3;

    /**
     * Names and nesting must match createBodyLayer exactly, because each getChild searches only
     * one level below the part it is called on. For example, hand0bL is found under hand0aL, not
     * under handL. RenderTypes::entityTranslucent supplies the render type, so partial alpha in
     * the texture blends instead of being cut out.
     */
    public GanthetModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        robe = root.getChild("robe");
        head = robe.getChild("head");
        armL = robe.getChild("armL");
        handL   = armL.getChild("handL");
        hand0aL = handL.getChild("hand0aL"); hand0bL = hand0aL.getChild("hand0bL");
        hand1aL = handL.getChild("hand1aL"); hand1bL = hand1aL.getChild("hand1bL");
        hand2aL = handL.getChild("hand2aL"); hand2bL = hand2aL.getChild("hand2bL");
        hand3aL = handL.getChild("hand3aL"); hand3bL = hand3aL.getChild("hand3bL");
        handtL  = handL.getChild("handtL");
        armR = robe.getChild("armR");
        handR   = armR.getChild("handR");
        hand0aR = handR.getChild("hand0aR"); hand0bR = hand0aR.getChild("hand0bR");
        hand1aR = handR.getChild("hand1aR"); hand1bR = hand1aR.getChild("hand1bR");
        hand2aR = handR.getChild("hand2aR"); hand2bR = hand2aR.getChild("hand2bR");
        hand3aR = handR.getChild("hand3aR"); hand3bR = hand3aR.getChild("hand3bR");
        handtR  = handR.getChild("handtR");
        hairL  = head.getChild("hairL");
        earL   = head.getChild("earL");
        hairR  = head.getChild("hairR");
        earR   = head.getChild("earR");
        cranium = head.getChild("cranium");
        brow    = head.getChild("brow");
        nose    = head.getChild("nose");
        chin    = head.getChild("chin");
        sash    = robe.getChild("sash");
        fold0   = robe.getChild("fold0");
        fold1   = robe.getChild("fold1");
        fold2   = robe.getChild("fold2");
        fold3   = robe.getChild("fold3");
    }

    /**
     * Positions are in model units, and each child's offset is measured from its parent's pivot.
     * Rotations are in radians and are inherited by all descendants.
     */
    public static LayerDefinition createBodyLayer() {
        // textureWidth=128, textureHeight=256; hand and face detail parts live past y=128.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pivot is at y=28 with four boxes. One runs from -14 to 0 and one from 0 to 13.
        // Another runs from 12 to 16, overlapping the second by one unit. The last runs from -15.6
        // to -11.6.
        PartDefinition robeDef = root.addOrReplaceChild("robe",
                CubeListBuilder.create()
                        .texOffs(0, 34).addBox(-7.0f, -14.0f, -4.4f, 14.0f, 14.0f, 8.8f)
                        .texOffs(64, 0).addBox(-8.4f, 0.0f, -5.6f, 16.8f, 13.0f, 11.2f)
                        .texOffs(0, 60).addBox(-9.6f, 12.0f, -6.4f, 19.2f, 4.0f, 12.8f)
                        .texOffs(0, 100).addBox(-8.4f, -15.6f, -5.6f, 16.8f, 4.0f, 11.2f),
                PartPose.offsetAndRotation(0.0f, 28.0f, 0.0f, 0.0f, 0.0f, 0.0f));

        // The head pivot sits 15.2 above the robe pivot. Its main box runs from -17 to 0, so its
        // bottom overlaps the robe's topmost box (-15.6 to -11.6) by 0.4. The three extra boxes
        // sit on the front at z -7.8 and -8.6, and on the back at z 6.8.
        PartDefinition headDef = robeDef.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-8.0f, -17.0f, -7.2f, 16.0f, 17.0f, 14.4f)
                        .texOffs(36, 148).addBox(-8.2f, -11.4f, -7.8f, 16.4f, 1.8f, 1.2f)
                        .texOffs(16, 148).addBox(-1.2f, -8.4f, -8.6f, 2.4f, 3.2f, 1.6f)
                        .texOffs(0, 134).addBox(-7.8f, -13.2f, 6.8f, 15.6f, 10.4f, 1.6f),
                PartPose.offsetAndRotation(0.0f, -15.2f, 0.0f, 0.0f, 0.0f, 0.0f));

        // Arms, spread outward by ±0.22 rad.
        PartDefinition armLDef = robeDef.addOrReplaceChild("armL",
                CubeListBuilder.create()
                        .texOffs(66, 80).addBox(-2.2f, 0.0f, -2.2f, 4.4f, 12.0f, 4.4f)
                        .texOffs(38, 134).addBox(-2.6f, 10.0f, -2.6f, 5.2f, 2.4f, 5.2f),
                PartPose.offsetAndRotation(7.8f, -12.4f, 0.0f, -0.85f, 0.0f, -0.22f));
        // The offset of 12 equals the arm box length, so the hand pivots at the arm's end. It
        // inherits the arm's -0.85 forward tilt and any sway added in setupAnim.
        PartDefinition handLDef = armLDef.addOrReplaceChild("handL",
                CubeListBuilder.create().texOffs(110, 134).addBox(-1.736f, 0.0f, -1.488f, 3.472f, 2.976f, 2.976f),
                PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Four two-segment fingers per hand; the two middle fingers are longer.
        final float DIG_Y      = 2.852f;                 // finger root height on the palm
        // The palm spans z -1.488 to 1.488, so the roots sit in its front half.
        final float DIG_Z      = -0.62f;                 // finger root depth on the palm
        // The second segments add 0.36 on top of this, because they inherit their parent's
        // rotation. That gives a tip angle of 0.81 rad relative to the palm.
        final float ANG        = 0.45f;                  // forward bend of the first segment
        // Finger roots are 0.868 apart at x -1.302, -0.434, 0.434 and 1.302. The outer finger's
        // edge reaches 1.302 + 0.3968 = 1.6988, which stays inside the palm's half-width of 1.736.
        PartDefinition hand0aLDef = handLDef.addOrReplaceChild("hand0aL",
                CubeListBuilder.create().texOffs(50, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.581f, 0.7936f),
                PartPose.offsetAndRotation(-1.302f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        // The offset of 1.581 equals the first segment's length, so this segment hinges at its
        // tip. Its length of 1.2648 is 0.8 × 1.581, and its width of 0.6944 is 0.875 × 0.7936.
        hand0aLDef.addOrReplaceChild("hand0bL",
                CubeListBuilder.create().texOffs(6, 162).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.2648f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.581f, 0.0f, 0.36f, 0.0f, 0.0f));
        PartDefinition hand1aLDef = handLDef.addOrReplaceChild("hand1aL",
                CubeListBuilder.create().texOffs(56, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.767f, 0.7936f),
                PartPose.offsetAndRotation(-0.434f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        // The same ratios apply to the longer fingers: 1.4136 is 0.8 × 1.767, hinged at the 1.767
        // tip.
        hand1aLDef.addOrReplaceChild("hand1bL",
                CubeListBuilder.create().texOffs(62, 156).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.4136f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.767f, 0.0f, 0.36f, 0.0f, 0.0f));
        PartDefinition hand2aLDef = handLDef.addOrReplaceChild("hand2aL",
                CubeListBuilder.create().texOffs(68, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.767f, 0.7936f),
                PartPose.offsetAndRotation(0.434f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        hand2aLDef.addOrReplaceChild("hand2bL",
                CubeListBuilder.create().texOffs(74, 156).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.4136f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.767f, 0.0f, 0.36f, 0.0f, 0.0f));
        PartDefinition hand3aLDef = handLDef.addOrReplaceChild("hand3aL",
                CubeListBuilder.create().texOffs(80, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.581f, 0.7936f),
                PartPose.offsetAndRotation(1.302f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        hand3aLDef.addOrReplaceChild("hand3bL",
                CubeListBuilder.create().texOffs(12, 162).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.2648f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.581f, 0.0f, 0.36f, 0.0f, 0.0f));
        // Thumb on the outer side of the palm.
        handLDef.addOrReplaceChild("handtL",
                CubeListBuilder.create().texOffs(86, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.736f, 0.7936f),
                PartPose.offsetAndRotation(1.736f, 1.116f, -0.744f, 0.225f, 0.0f, -0.5f));

        // This mirrors armL: the x offset and zRot signs are flipped so both arms spread away from
        // the body. Different texOffs let each arm take its own texture area.
        PartDefinition armRDef = robeDef.addOrReplaceChild("armR",
                CubeListBuilder.create()
                        .texOffs(86, 80).addBox(-2.2f, 0.0f, -2.2f, 4.4f, 12.0f, 4.4f)
                        .texOffs(62, 134).addBox(-2.6f, 10.0f, -2.6f, 5.2f, 2.4f, 5.2f),
                PartPose.offsetAndRotation(-7.8f, -12.4f, 0.0f, -0.85f, 0.0f, 0.22f));
        PartDefinition handRDef = armRDef.addOrReplaceChild("handR",
                CubeListBuilder.create().texOffs(0, 148).addBox(-1.736f, 0.0f, -1.488f, 3.472f, 2.976f, 2.976f),
                PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Right-hand digits use the left hand's x offsets negated. So the part with the same index
        // lies on the opposite side in model space, and the hand is a mirror image. The thumb
        // below also flips x and zRot.
        PartDefinition hand0aRDef = handRDef.addOrReplaceChild("hand0aR",
                CubeListBuilder.create().texOffs(92, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.581f, 0.7936f),
                PartPose.offsetAndRotation(1.302f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        hand0aRDef.addOrReplaceChild("hand0bR",
                CubeListBuilder.create().texOffs(18, 162).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.2648f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.581f, 0.0f, 0.36f, 0.0f, 0.0f));
        PartDefinition hand1aRDef = handRDef.addOrReplaceChild("hand1aR",
                CubeListBuilder.create().texOffs(98, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.767f, 0.7936f),
                PartPose.offsetAndRotation(0.434f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        hand1aRDef.addOrReplaceChild("hand1bR",
                CubeListBuilder.create().texOffs(104, 156).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.4136f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.767f, 0.0f, 0.36f, 0.0f, 0.0f));
        PartDefinition hand2aRDef = handRDef.addOrReplaceChild("hand2aR",
                CubeListBuilder.create().texOffs(110, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.767f, 0.7936f),
                PartPose.offsetAndRotation(-0.434f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        hand2aRDef.addOrReplaceChild("hand2bR",
                CubeListBuilder.create().texOffs(116, 156).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.4136f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.767f, 0.0f, 0.36f, 0.0f, 0.0f));
        PartDefinition hand3aRDef = handRDef.addOrReplaceChild("hand3aR",
                CubeListBuilder.create().texOffs(122, 156).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.581f, 0.7936f),
                PartPose.offsetAndRotation(-1.302f, DIG_Y, DIG_Z, ANG, 0.0f, 0.0f));
        hand3aRDef.addOrReplaceChild("hand3bR",
                CubeListBuilder.create().texOffs(24, 162).addBox(-0.3472f, 0.0f, -0.3472f, 0.6944f, 1.2648f, 0.6944f),
                PartPose.offsetAndRotation(0.0f, 1.581f, 0.0f, 0.36f, 0.0f, 0.0f));
        handRDef.addOrReplaceChild("handtR",
                CubeListBuilder.create().texOffs(0, 162).addBox(-0.3968f, 0.0f, -0.3968f, 0.7936f, 1.736f, 0.7936f),
                PartPose.offsetAndRotation(-1.736f, 1.116f, -0.744f, 0.225f, 0.0f, 0.5f));

        // Hair flaps tilted outward by ±0.08 rad.
        headDef.addOrReplaceChild("hairL",
                CubeListBuilder.create().texOffs(48, 34).addBox(0.0f, 0.0f, -5.6f, 2.2f, 10.8f, 12.4f),
                PartPose.offsetAndRotation(7.4f, -13.6f, 0.0f, 0.0f, 0.0f, 0.08f));
        // The head box spans x -8 to 8, so the ear pivot is on its side face and the box grows
        // outward from 0 to 1.6.
        headDef.addOrReplaceChild("earL",
                CubeListBuilder.create().texOffs(86, 134).addBox(0.0f, 0.0f, -1.2f, 1.6f, 3.6f, 2.6f),
                PartPose.offsetAndRotation(8.0f, -9.2f, -0.4f, 0.0f, 0.0f, 0.0f));
        // This box runs from -2.2 to 0 rather than 0 to 2.2, so it grows outward from its pivot
        // just as hairL does on the other side. earR follows the same rule.
        headDef.addOrReplaceChild("hairR",
                CubeListBuilder.create().texOffs(80, 34).addBox(-2.2f, 0.0f, -5.6f, 2.2f, 10.8f, 12.4f),
                PartPose.offsetAndRotation(-7.4f, -13.6f, 0.0f, 0.0f, 0.0f, -0.08f));
        headDef.addOrReplaceChild("earR",
                CubeListBuilder.create().texOffs(98, 134).addBox(-1.6f, 0.0f, -1.2f, 1.6f, 3.6f, 2.6f),
                PartPose.offsetAndRotation(-8.0f, -9.2f, -0.4f, 0.0f, 0.0f, 0.0f));

        // Cranium: a wide middle plate between two narrower plates, stacked on top of the head.
        headDef.addOrReplaceChild("cranium",
                CubeListBuilder.create()
                        .texOffs(0, 118).addBox(-6.26099f, -5.2f, -5.6647058f, 12.52198f, 2.1333334f, 11.3294115f)
                        .texOffs(0, 80).addBox(-8.4f, -3.0666666f, -7.6f, 16.8f, 2.1333334f, 15.2f)
                        .texOffs(50, 118).addBox(-6.26099f, -0.93333334f, -5.6647058f, 12.52198f, 2.1333334f, 11.3294115f),
                PartPose.offsetAndRotation(0.0f, -17.0f, 0.8f, 0.0f, 0.0f, 0.0f));
        // Brow on the front of the head, tilted by 0.1 rad.
        headDef.addOrReplaceChild("brow",
                CubeListBuilder.create().texOffs(0, 156).addBox(-6.6f, -1.0f, -1.0f, 13.2f, 1.8f, 1.6f),
                PartPose.offsetAndRotation(0.0f, -11.8f, -7.4f, 0.1f, 0.0f, 0.0f));
        // The box reaches z -9.4, standing 2.2 in front of the head's front face at -7.2.
        headDef.addOrReplaceChild("nose",
                CubeListBuilder.create().texOffs(26, 148).addBox(-1.1f, -0.8f, -1.8f, 2.2f, 3.6f, 1.8f),
                PartPose.offsetAndRotation(0.0f, -8.6f, -7.6f, 0.0f, 0.0f, 0.0f));
        headDef.addOrReplaceChild("chin",
                CubeListBuilder.create().texOffs(32, 156).addBox(-3.2f, -0.8f, -0.8f, 6.4f, 1.8f, 1.4f),
                PartPose.offsetAndRotation(0.0f, -1.2f, -6.8f, 0.0f, 0.0f, 0.0f));

        // In robe space, the box spans y -2.4 to 0 and z -5.9 to -5.1. That places it in front of
        // the upper robe box, whose front face is at -4.4.
        robeDef.addOrReplaceChild("sash",
                CubeListBuilder.create().texOffs(74, 148).addBox(-7.2f, 0.0f, -0.2f, 14.4f, 2.4f, 0.8f),
                PartPose.offsetAndRotation(0.0f, -2.4f, -5.7f, 0.0f, 0.0f, 0.0f));

        // The four strips sit 4.4 apart at x -6.6, -2.2, 2.2 and 6.6. Each is 14.8 long, from y
        // 0.8 to 15.6. Their front faces are at z -6.0, just ahead of the robe box front at -5.6.
        robeDef.addOrReplaceChild("fold0",
                CubeListBuilder.create().texOffs(58, 100).addBox(-0.7f, 0.0f, -0.2f, 1.4f, 14.8f, 0.7f),
                PartPose.offsetAndRotation(-6.6f, 0.8f, -5.8f, 0.0f, 0.0f, 0.0f));
        robeDef.addOrReplaceChild("fold1",
                CubeListBuilder.create().texOffs(66, 100).addBox(-0.7f, 0.0f, -0.2f, 1.4f, 14.8f, 0.7f),
                PartPose.offsetAndRotation(-2.2f, 0.8f, -5.8f, 0.0f, 0.0f, 0.0f));
        robeDef.addOrReplaceChild("fold2",
                CubeListBuilder.create().texOffs(74, 100).addBox(-0.7f, 0.0f, -0.2f, 1.4f, 14.8f, 0.7f),
                PartPose.offsetAndRotation(2.2f, 0.8f, -5.8f, 0.0f, 0.0f, 0.0f));
        robeDef.addOrReplaceChild("fold3",
                CubeListBuilder.create().texOffs(82, 100).addBox(-0.7f, 0.0f, -0.2f, 1.4f, 14.8f, 0.7f),
                PartPose.offsetAndRotation(6.6f, 0.8f, -5.8f, 0.0f, 0.0f, 0.0f));

        // The 128×256 size sets how texOffs pixel coordinates map to UVs, so it has to match the
        // texture image. Parts use v coordinates down to 162, which is past a 128 height.
        return LayerDefinition.create(mesh, 128, 256);
    }

    @Override
    public void setupAnim(NpcRenderState state) {
        // The additive lines below assume every part starts from its defined pose each frame; the
        // super call restores that pose first. Without it, robe.y and the arm rotations would keep
        // building up from frame to frame.
        super.setupAnim(state);

        // Render the whole model at half size on all three axes.
        ModelPart rootPart = root();
        // Root scale also scales its children's offsets. So the robe bob below is halved on
        // screen, and so is the 28-unit robe offset.
        rootPart.xScale = 0.5f;
        rootPart.yScale = 0.5f;
        rootPart.zScale = 0.5f;

        // ageInTicks drives every idle motion, so all of them stay in step with the entity's age.
        float tick = state.ageInTicks;
        // The amplitude is 0.8 × 2 = 1.6 units before scaling. The period is 2π / 0.08 ≈ 78.5
        // ticks.
        robe.y += Mth.sin(tick * 0.08f) * 0.8f * 2.0f;
        // The value is assigned rather than added, so the state's yaw in degrees fully replaces
        // the head's zero default. For example, 90° becomes about 1.571 rad.
        head.yRot = state.yRot * ((float)Math.PI / 180f);
        // Only 70% of the pitch is applied. A 30° pitch gives 0.524 × 0.7 ≈ 0.367 rad.
        head.xRot = state.xRot * ((float)Math.PI / 180f) * 0.7f;
        // Idle arm sway, slightly out of phase between the two arms.
        armL.xRot += Mth.sin(tick * 0.05f) * 0.04f;
        // The sway is ±0.04 rad with a period of 2π / 0.05 ≈ 126 ticks. The 1.0 rad phase puts the
        // right arm about 20 ticks ahead of the left.
        armR.xRot += Mth.sin(tick * 0.05f + 1.0f) * 0.04f;
        // A talking value of zero or less skips this block, leaving only the sway.
        if (state.talking > 0) {
            // While talking, blend the right arm towards a raised forward pose.
            armR.xRot = Mth.lerp(state.talking, armR.xRot, -1.6f);
            // lerp returns a + talking × (b − a). At talking 0.5, xRot moves from about -0.85 to
            // about -1.225. At talking 1, the -1.6 pose replaces the sway entirely. zRot shifts
            // from 0.22 toward 0.2.
            armR.zRot = Mth.lerp(state.talking, armR.zRot, 0.2f);
        }
    }
}
