/*
 * Builds and animates a hooded wraith model. createBodyLayer defines a part tree rooted at the
 * torso: a head with a hood tip, a skirt carrying six rags, and two jointed arms that each end in
 * a hand with four two-segment fingers and a thumb. The constructor looks each part up by name
 * into final fields. Each frame, setupAnim adds offsets to their rest pose from the render state's
 * age, attack, yaw and pitch. The part name strings are the only link between building and lookup,
 * so a rename must be made in both places.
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
 * Avarice wraith: slender hooded ghost with hanging rags, rendered translucent at half scale.
 *
 * Anatomy: torso y=18 pitch=0.15: 15.2w×20h×9.6d, shoulders 17.6w×6.4h×11.2d; head y=-20
 * pitch=-0.15: 12.8w×14h×12.8d; hoodtip y=-15.2 pitch=0.6: 8w×5.2h×8.8d; skirt y=0:
 * 17.6w×12h×11.2d; armL y=-17.2 rx=-0.5 rz=-0.25; armR y=-17.2 rx=-0.5 rz=0.25;
 * forearms 4w×10h×4d.
 */
public class AvariceWraithModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Handles into the baked part tree passed to the constructor; setupAnim changes these parts'
     * positions and rotations in place, and the renderer draws the same instances through root.
     */
    final ModelPart torso, head, hoodtip, skirt;
    final ModelPart armL, forearmL, rag0, rag1, rag2, rag3, rag4, rag5;
    final ModelPart handL, hand0aL, hand0bL, hand1aL, hand1bL, hand2aL, hand2bL, hand3aL, hand3bL, handtL;
    final ModelPart armR, forearmR, handR, hand0aR, hand0bR, hand1aR, hand1bR, hand2aR, hand2bR, hand3aR, hand3bR, handtR;

    /**
     * root must be baked from createBodyLayer's layer, because each getChild call fails with an
     * exception when the named child is absent. RenderTypes::entityTranslucent is the render-type
     * factory the base class applies to the texture.
     */
    public AvariceWraithModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        torso     = root.getChild("torso");
        // Every lookup walks down from root again, and its path repeats the nesting in
        // createBodyLayer: head hangs under torso, and hoodtip under head.
        head      = root.getChild("torso").getChild("head");
        hoodtip   = root.getChild("torso").getChild("head").getChild("hoodtip");
        skirt     = root.getChild("torso").getChild("skirt");
        armL      = root.getChild("torso").getChild("armL");
        forearmL  = root.getChild("torso").getChild("armL").getChild("forearmL");
        // The rags are children of skirt, not torso, so their paths pass through skirt; a path
        // that skips a level fails.
        rag0      = root.getChild("torso").getChild("skirt").getChild("rag0");
        rag1      = root.getChild("torso").getChild("skirt").getChild("rag1");
        rag2      = root.getChild("torso").getChild("skirt").getChild("rag2");
        rag3      = root.getChild("torso").getChild("skirt").getChild("rag3");
        rag4      = root.getChild("torso").getChild("skirt").getChild("rag4");
        rag5      = root.getChild("torso").getChild("skirt").getChild("rag5");
        // Finger segments nest twice: each "b" segment is a child of its "a" segment, which is a
        // child of the hand. Bending an "a" segment therefore carries its "b" segment with it.
        handL     = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
        hand0aL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
        hand0bL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
        hand1aL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
        hand1bL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
        hand2aL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
        hand2bL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
        hand3aL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
        hand3bL   = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
        handtL    = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");
        // The right-arm chain uses the same structure as the left, with R-suffixed names.
        armR      = root.getChild("torso").getChild("armR");
        forearmR  = root.getChild("torso").getChild("armR").getChild("forearmR");
        handR     = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR");
        hand0aR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand0aR");
        hand0bR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand0aR").getChild("hand0bR");
        hand1aR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand1aR");
        hand1bR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand1aR").getChild("hand1bR");
        hand2aR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand2aR");
        hand2bR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand2aR").getChild("hand2bR");
        hand3aR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand3aR");
        hand3bR   = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand3aR").getChild("hand3bR");
        handtR    = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("handtR");
    }

    /**
     * Offsets in each PartPose are in the parent's space, with y growing downward. Each box is
     * given by its min corner and its size, so a box from y=-20 with height 20 ends at the
     * parent-space origin.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The mesh root holds no cubes, and torso is its only child. Scaling the root in setupAnim
        // therefore scales every part.
        PartDefinition root = mesh.getRoot();

        // torso: 15.2w×20h×9.6d, with 17.6w×6.4h×11.2d shoulder piece, y=18
        PartDefinition torso = root.addOrReplaceChild("torso",
            CubeListBuilder.create()
                .texOffs( 0,  0).addBox(-7.6f,-20.0f,-4.8f, 15.2f,20.0f, 9.6f)   // main body
                .texOffs(52, 32).addBox(-8.8f,-20.8f,-5.6f, 17.6f, 6.4f, 11.2f)  // shoulders
                .texOffs(168, 56).addBox(-3.2f,-15.2f,-5.2f,  6.4f, 6.4f,  0.8f), // chest plate
            PartPose.offsetAndRotation(0.0f,18.0f,0.0f,0.15f,0.0f,0.0f));

        // head: 12.8w×14h×12.8d, at y=-20 in torso space
        PartDefinition head = torso.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(120,  0).addBox(-6.4f,-14.0f,-6.4f, 12.8f,14.0f,12.8f)   // main head
                .texOffs(112, 32).addBox(-7.2f,-15.2f,-7.2f, 14.4f, 2.8f,14.4f)   // hood top
                .texOffs( 52,  0).addBox(-7.2f,-15.2f,-7.2f,  1.6f,15.2f,14.4f)   // hood side
                .texOffs( 86,  0).addBox( 5.6f,-15.2f,-7.2f,  1.6f,15.2f,14.4f)   // hood side
                .texOffs(172, 32).addBox(-7.2f,-15.2f, 5.6f, 14.4f,15.2f, 1.6f)   // hood back
                .texOffs(186, 56).addBox(-4.4f,-9.2f,-6.6f,   3.0f, 1.8f,0.4f)   // eye
                .texOffs(196, 56).addBox( 1.4f,-9.2f,-6.6f,   3.0f, 1.8f,0.4f),  // eye
            PartPose.offsetAndRotation(0.0f,-20.0f,-0.8f,-0.15f,0.0f,0.0f));

        // hoodtip: 8w×5.2h×8.8d, on top of the hood at y=-15.2, pitch=0.6
        head.addOrReplaceChild("hoodtip",
            CubeListBuilder.create()
                .texOffs(0, 56).addBox(-4.0f,-4.8f,-4.0f, 8.0f,5.2f,8.8f),
            PartPose.offsetAndRotation(0.0f,-15.2f,2.0f,0.6f,0.0f,0.0f));

        // skirt: 17.6w×12h×11.2d, hangs from the torso bottom (y=0 in torso space)
        PartDefinition skirt = torso.addOrReplaceChild("skirt",
            CubeListBuilder.create()
                .texOffs(174, 0).addBox(-8.8f,0.0f,-5.6f, 17.6f,12.0f,11.2f),
            PartPose.offsetAndRotation(0.0f,0.0f,0.0f,0,0,0));

        // armL: 5.6w×16h×5.6d, at y=-17.2 in torso space
        PartDefinition armL = torso.addOrReplaceChild("armL",
            CubeListBuilder.create()
                .texOffs(0, 32).addBox(-2.8f,-2.0f,-2.8f, 5.6f,16.0f,5.6f), // upper arm
            PartPose.offsetAndRotation(8.8f,-17.2f,0.0f,-0.5f,0.0f,-0.25f));

        // forearmL: 4w×10h×4d, at y=14 within armL
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
            CubeListBuilder.create()
                .texOffs(36, 56).addBox(-2.0f,0.0f,-2.0f, 4.0f,10.0f,4.0f), // forearm
            PartPose.offsetAndRotation(0.0f,14.0f,0.0f,-0.5f,0.0f,0.0f));

        // Rags (hanging from skirt — 6 pieces on skirt, not torso)
        // rag0: front, x=-5.6, 4.8w×7h×1.2d
        skirt.addOrReplaceChild("rag0",
            CubeListBuilder.create()
                .texOffs(100, 56).addBox(-2.4f,0.0f,-0.6f, 4.8f, 7.0f,1.2f),
            PartPose.offsetAndRotation(-5.6f,12.0f,-4.8f,0.1f,0.0f,0.0f));

        // rag1: front-center, 4.8w×13h×1.2d
        skirt.addOrReplaceChild("rag1",
            CubeListBuilder.create()
                .texOffs(206, 32).addBox(-2.4f,0.0f,-0.6f, 4.8f, 13.0f,1.2f),
            PartPose.offsetAndRotation(0.0f,12.0f,-4.8f,0.1f,0.0f,0.0f));

        // rag2: front, x=5.6, 4.8w×11h×1.2d
        skirt.addOrReplaceChild("rag2",
            CubeListBuilder.create()
                .texOffs(72, 56).addBox(-2.4f,0.0f,-0.6f, 4.8f, 11.0f,1.2f),
            PartPose.offsetAndRotation(5.6f,12.0f,-4.8f,0.1f,0.0f,0.0f));

        // rag3: back, x=-5.6, 4.8w×9h×1.2d
        skirt.addOrReplaceChild("rag3",
            CubeListBuilder.create()
                .texOffs(86, 56).addBox(-2.4f,0.0f,-0.6f, 4.8f,  9.0f,1.2f),
            PartPose.offsetAndRotation(-5.6f,12.0f,4.8f,-0.1f,0.0f,0.0f));

        // rag4: back-center, 4.8w×7h×1.2d
        skirt.addOrReplaceChild("rag4",
            CubeListBuilder.create()
                .texOffs(114, 56).addBox(-2.4f,0.0f,-0.6f, 4.8f,  7.0f,1.2f),
            PartPose.offsetAndRotation(0.0f,12.0f,4.8f,-0.1f,0.0f,0.0f));

        // rag5: back, x=5.6, 4.8w×13h×1.2d
        skirt.addOrReplaceChild("rag5",
            CubeListBuilder.create()
                .texOffs(220, 32).addBox(-2.4f,0.0f,-0.6f, 4.8f,  13.0f,1.2f),
            PartPose.offsetAndRotation(5.6f,12.0f,4.8f,-0.1f,0.0f,0.0f));

        // handL: hand 4.48w×3.84h×3.84d
        PartDefinition handL = forearmL.addOrReplaceChild("handL",
            CubeListBuilder.create()
                .texOffs(128, 56).addBox(-2.24f,0.0f,-1.92f, 4.48f, 3.84f,3.84f),
            PartPose.offsetAndRotation(0.0f,10.0f,0.0f,0,0,0));

        // fingers L: each 1.024w×~2h×1.024d, cuboid offset below hand
        PartDefinition f0a = handL.addOrReplaceChild("hand0aL",
            CubeListBuilder.create().texOffs(206,56).addBox(-0.512f,0.0f,-0.512f,1.024f,2.04f,1.024f),
            PartPose.offsetAndRotation(-1.68f,3.68f,-0.8f,0.4f,0,0));
        // The second segment sits at y=2.04, the length of the first, so it starts at the first
        // segment's tip. Its extra 0.32 pitch adds to the parent's 0.4 and curls the finger
        // further.
        f0a.addOrReplaceChild("hand0bL",
            CubeListBuilder.create().texOffs(32,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.632f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.04f,0.0f,0.32f,0,0));
        // The four finger bases are spaced 1.12 apart at x=-1.68, -0.56, 0.56 and 1.68. They sit
        // at y=3.68, just inside the hand's 3.84 height, and at z=-0.8, toward the front.
        PartDefinition f1a = handL.addOrReplaceChild("hand1aL",
            CubeListBuilder.create().texOffs(214,56).addBox(-0.512f,0.0f,-0.512f,1.024f,2.28f,1.024f),
            PartPose.offsetAndRotation(-0.56f,3.68f,-0.8f,0.4f,0,0));
        f1a.addOrReplaceChild("hand1bL",
            CubeListBuilder.create().texOffs(38,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.824f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.28f,0.0f,0.32f,0,0));
        // The two middle fingers are longer (2.28 + 1.824) than the outer pair (2.04 + 1.632), so
        // the fingertips form an arc.
        PartDefinition f2a = handL.addOrReplaceChild("hand2aL",
            CubeListBuilder.create().texOffs(222,56).addBox(-0.512f,0.0f,-0.512f,1.024f,2.28f,1.024f),
            PartPose.offsetAndRotation(0.56f,3.68f,-0.8f,0.4f,0,0));
        f2a.addOrReplaceChild("hand2bL",
            CubeListBuilder.create().texOffs(44,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.824f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.28f,0.0f,0.32f,0,0));
        PartDefinition f3a = handL.addOrReplaceChild("hand3aL",
            CubeListBuilder.create().texOffs(230,56).addBox(-0.512f,0.0f,-0.512f,1.024f,2.04f,1.024f),
            PartPose.offsetAndRotation(1.68f,3.68f,-0.8f,0.4f,0,0));
        f3a.addOrReplaceChild("hand3bL",
            CubeListBuilder.create().texOffs(50,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.632f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.04f,0.0f,0.32f,0,0));
        // The thumb's x=2.24 equals the hand's half-width, so it starts at the hand's side face.
        // Its -0.5 roll angles it away from the fingers.
        handL.addOrReplaceChild("handtL",
            CubeListBuilder.create().texOffs(238,56).addBox(-0.512f,0.0f,-0.512f,1.024f,2.24f,1.024f),
            PartPose.offsetAndRotation(2.24f,1.44f,-0.96f,0.2f,0,-0.5f));

        // === ARM R (mirrored) ===
        // armR: at y=-17.2, x=-8.8, rz=+0.25
        PartDefinition armR = torso.addOrReplaceChild("armR",
            CubeListBuilder.create()
                .texOffs(26, 32).addBox(-2.8f,-2.0f,-2.8f, 5.6f,16.0f,5.6f),
            PartPose.offsetAndRotation(-8.8f,-17.2f,0.0f,-0.5f,0.0f,0.25f));

        // The forearm hangs at y=14, the bottom of the upper-arm box (-2 + 16). Its own -0.5 pitch
        // adds to the arm's -0.5, so at rest the elbow bends a total of 1.0 rad.
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
            CubeListBuilder.create()
                .texOffs(54, 56).addBox(-2.0f,0.0f,-2.0f, 4.0f,10.0f,4.0f),
            PartPose.offsetAndRotation(0.0f,14.0f,0.0f,-0.5f,0.0f,0.0f));

        // The hand attaches at y=10, the bottom of the 10-tall forearm box.
        PartDefinition handR = forearmR.addOrReplaceChild("handR",
            CubeListBuilder.create()
                .texOffs(148, 56).addBox(-2.24f,0.0f,-1.92f, 4.48f,3.84f,3.84f),
            PartPose.offsetAndRotation(0.0f,10.0f,0.0f,0,0,0));

        // The right fingers mirror the left ones by negating only the x offsets, for example +1.68
        // here against -1.68 for hand0aL. The boxes are centred on x, so the cubes themselves need
        // no change.
        PartDefinition f0aR = handR.addOrReplaceChild("hand0aR",
            CubeListBuilder.create().texOffs(246,56).addBox(-0.512f,0.0f,-0.512f,1.024f,2.04f,1.024f),
            PartPose.offsetAndRotation(1.68f,3.68f,-0.8f,0.4f,0,0));
        f0aR.addOrReplaceChild("hand0bR",
            CubeListBuilder.create().texOffs(56,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.632f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.04f,0.0f,0.32f,0,0));
        // The texture offsets differ from the left hand's, so each side reads its own pixels of
        // the texture.
        PartDefinition f1aR = handR.addOrReplaceChild("hand1aR",
            CubeListBuilder.create().texOffs(0,72).addBox(-0.512f,0.0f,-0.512f,1.024f,2.28f,1.024f),
            PartPose.offsetAndRotation(0.56f,3.68f,-0.8f,0.4f,0,0));
        f1aR.addOrReplaceChild("hand1bR",
            CubeListBuilder.create().texOffs(62,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.824f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.28f,0.0f,0.32f,0,0));
        PartDefinition f2aR = handR.addOrReplaceChild("hand2aR",
            CubeListBuilder.create().texOffs(8,72).addBox(-0.512f,0.0f,-0.512f,1.024f,2.28f,1.024f),
            PartPose.offsetAndRotation(-0.56f,3.68f,-0.8f,0.4f,0,0));
        f2aR.addOrReplaceChild("hand2bR",
            CubeListBuilder.create().texOffs(68,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.824f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.28f,0.0f,0.32f,0,0));
        PartDefinition f3aR = handR.addOrReplaceChild("hand3aR",
            CubeListBuilder.create().texOffs(16,72).addBox(-0.512f,0.0f,-0.512f,1.024f,2.04f,1.024f),
            PartPose.offsetAndRotation(-1.68f,3.68f,-0.8f,0.4f,0,0));
        f3aR.addOrReplaceChild("hand3bR",
            CubeListBuilder.create().texOffs(74,72).addBox(-0.448f,0.0f,-0.448f,0.896f,1.632f,0.896f),
            PartPose.offsetAndRotation(0.0f,2.04f,0.0f,0.32f,0,0));
        // The mirrored thumb negates both its x offset and its roll (-2.24 and +0.5 against 2.24
        // and -0.5).
        handR.addOrReplaceChild("handtR",
            CubeListBuilder.create().texOffs(24,72).addBox(-0.512f,0.0f,-0.512f,1.024f,2.24f,1.024f),
            PartPose.offsetAndRotation(-2.24f,1.44f,-0.96f,0.2f,0,0.5f));

        // The texOffs values above are texture-pixel coordinates read against this 256×128 size.
        // Changing the size without moving them changes where every part samples its texture.
        return LayerDefinition.create(mesh, 256, 128);
    }

    /**
     * Every change below uses += on the pose restored by super.setupAnim, so each value is an
     * offset from the rest pose set in createBodyLayer.
     */
    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The base call restores the default pose first, so the += offsets below do not build up
        // from frame to frame. Moving it after them would erase the animation.
        super.setupAnim(state);
        // Halving all three axes of the root shrinks the whole tree about the root origin. It is
        // set on every frame, after the reset above.
        this.root().zScale = 0.5f; this.root().yScale = 0.5f; this.root().xScale = 0.5f;

        // All periodic motion is driven by age. The torso bob swings 2 units either way with a
        // period of 2π/0.08, about 78.5 ticks. The arms sway ±0.1 rad with a period of about 89.8
        // ticks, and the right arm runs 1 rad ahead of the left. At attack=1, each arm's pitch
        // falls by 1.2, from -0.5 to -1.7 rad, swinging it forward.
        float age  = state.ageInTicks;

        // Torso bob — float motion
        this.torso.y += Mth.sin(age * 0.08f) * 1.0f * 2.0f;  // 2× amplitude, vertical float

        // L arm: hangs at side, slow sway, attack strike forward
        this.armL.xRot += Mth.sin(age * 0.07f) * 0.1f - state.attack * 1.2f;
        // R arm: mirror sway, same attack
        this.armR.xRot += Mth.sin(age * 0.07f + 1.0f) * 0.1f - state.attack * 1.2f;

        // Rag flicker — each rag sways independently
        this.rag0.xRot += Mth.sin(age * 0.12f + 0) * 0.15f;
        // The rags share one frequency (period 2π/0.12, about 52.4 ticks) and phases 1 rad apart,
        // so neighbouring rags never swing together. rag0 ranges from 0.1-0.15 to 0.1+0.15, that
        // is -0.05 to 0.25 rad.
        this.rag1.xRot += Mth.sin(age * 0.12f + 1) * 0.15f;
        // The back rags (rag3 to rag5) start from -0.1 rather than 0.1. The same ±0.15 swing
        // therefore leans them the opposite way at rest.
        this.rag2.xRot += Mth.sin(age * 0.12f + 2) * 0.15f;
        this.rag3.xRot += Mth.sin(age * 0.12f + 3) * 0.15f;
        this.rag4.xRot += Mth.sin(age * 0.12f + 4) * 0.15f;
        this.rag5.xRot += Mth.sin(age * 0.12f + 5) * 0.15f;

        // Head look
        this.head.yRot += state.yRot        * Mth.DEG_TO_RAD * 0.8f;
        // DEG_TO_RAD is π/180, which converts the state's degrees to radians. Only 60% of pitch
        // and 80% of yaw reach the head: a 45° yaw turns the head by about 0.63 rad. At rest, the
        // head's -0.15 pitch cancels the torso's 0.15, so the face is level.
        this.head.xRot += state.xRot * Mth.DEG_TO_RAD * 0.6f;
    }
}
