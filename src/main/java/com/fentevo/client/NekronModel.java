/*
 * Builds and animates a jointed humanoid model, with a long staff and a curved blade chain held in
 * the right hand, drawn from a NekronRenderer.State each frame. createBodyLayer defines the part
 * tree on a 256 by 256 texture. The two thighs hang from the root, and the pelvis carries the
 * torso, robe, arms, head and everything below them, so moving the pelvis never moves the legs.
 * The constructor finds each named part by walking the same path of child names. setupAnim then
 * poses a few of those parts from the state: leg and arm swing from the walk phase, head angles, a
 * right arm blended toward a raised pose by the attack value, and a slow vertical bob.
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
 * Each field is a handle into the part tree built by createBodyLayer and is resolved once in the
 * constructor. setupAnim writes to seven of them directly (thighL, thighR, armL, armR, head,
 * pelvis, robe); the rest move only through their parents' transforms.
 */
public class NekronModel extends EntityModel<NekronRenderer.State> {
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
    final ModelPart robe;
    final ModelPart scythe;
    final ModelPart blade0;
    final ModelPart blade1;
    final ModelPart blade2;
    final ModelPart blade3;
    final ModelPart jaw;
    final ModelPart cheekL;
    final ModelPart hoodpeak;
    final ModelPart mantle;
    final ModelPart fold0;
    final ModelPart rag0;
    final ModelPart fold1;
    final ModelPart rag1;
    final ModelPart fold2;
    final ModelPart rag2;
    final ModelPart fold3;
    final ModelPart rag3;
    final ModelPart fold4;
    final ModelPart rag4;
    final ModelPart handL;
    final ModelPart hand0aL;
    final ModelPart hand0bL;
    final ModelPart hand1aL;
    final ModelPart hand1bL;
    final ModelPart hand2aL;
    final ModelPart hand2bL;
    final ModelPart hand3aL;
    final ModelPart hand3bL;
    final ModelPart handtL;
    final ModelPart gripR;
    final ModelPart grip0aR;
    final ModelPart grip0bR;
    final ModelPart grip1aR;
    final ModelPart grip1bR;
    final ModelPart grip2aR;
    final ModelPart grip2bR;
    final ModelPart grip3aR;
    final ModelPart grip3bR;
    final ModelPart griptR;
    final ModelPart cheekR;

    /**
     * root must be the part baked from createBodyLayer's mesh. Each lookup repeats the parent
     * chain used there, because getChild only searches direct children and throws
     * NoSuchElementException when a name is absent. Renaming or reparenting a part in
     * createBodyLayer therefore needs the matching path changed here.
     */
    public NekronModel(ModelPart root) {
        // The method reference maps a texture to the translucent entity render type, so texture
        // alpha is blended rather than cut out.
        super(root, RenderTypes::entityTranslucent);
        this.pelvis = root.getChild("pelvis");
        this.torso = root.getChild("pelvis").getChild("torso");
        this.head = root.getChild("pelvis").getChild("torso").getChild("head");
        this.armL = root.getChild("pelvis").getChild("torso").getChild("armL");
        this.forearmL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL");
        this.armR = root.getChild("pelvis").getChild("torso").getChild("armR");
        this.forearmR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR");
        // The thighs are children of the root, not of the pelvis, so their paths start at root and
        // the pelvis bob in setupAnim leaves them in place.
        this.thighL = root.getChild("thighL");
        this.shinL = root.getChild("thighL").getChild("shinL");
        this.thighR = root.getChild("thighR");
        this.shinR = root.getChild("thighR").getChild("shinR");
        this.robe = root.getChild("pelvis").getChild("robe");
        // The scythe and blade chain live under forearmR, so swinging armR in setupAnim carries
        // the whole staff with it.
        this.scythe = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("scythe");
        this.blade0 = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("scythe").getChild("blade0");
        this.blade1 = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("scythe").getChild("blade0").getChild("blade1");
        this.blade2 = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("scythe").getChild("blade0").getChild("blade1").getChild("blade2");
        this.blade3 = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("scythe").getChild("blade0").getChild("blade1").getChild("blade2").getChild("blade3");
        this.jaw = root.getChild("pelvis").getChild("torso").getChild("head").getChild("jaw");
        this.cheekL = root.getChild("pelvis").getChild("torso").getChild("head").getChild("cheekL");
        this.hoodpeak = root.getChild("pelvis").getChild("torso").getChild("head").getChild("hoodpeak");
        this.mantle = root.getChild("pelvis").getChild("torso").getChild("mantle");
        this.fold0 = root.getChild("pelvis").getChild("robe").getChild("fold0");
        this.rag0 = root.getChild("pelvis").getChild("robe").getChild("rag0");
        this.fold1 = root.getChild("pelvis").getChild("robe").getChild("fold1");
        this.rag1 = root.getChild("pelvis").getChild("robe").getChild("rag1");
        this.fold2 = root.getChild("pelvis").getChild("robe").getChild("fold2");
        this.rag2 = root.getChild("pelvis").getChild("robe").getChild("rag2");
        this.fold3 = root.getChild("pelvis").getChild("robe").getChild("fold3");
        this.rag3 = root.getChild("pelvis").getChild("robe").getChild("rag3");
        this.fold4 = root.getChild("pelvis").getChild("robe").getChild("fold4");
        this.rag4 = root.getChild("pelvis").getChild("robe").getChild("rag4");
        this.handL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
        this.hand0aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
        this.hand0bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
        this.hand1aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
        this.hand1bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
        this.hand2aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
        this.hand2bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
        this.hand3aL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
        this.hand3bL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
        this.handtL = root.getChild("pelvis").getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");
        this.gripR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR");
        this.grip0aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip0aR");
        this.grip0bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip0aR").getChild("grip0bR");
        this.grip1aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip1aR");
        this.grip1bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip1aR").getChild("grip1bR");
        this.grip2aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip2aR");
        this.grip2bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip2aR").getChild("grip2bR");
        this.grip3aR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip3aR");
        this.grip3bR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("grip3aR").getChild("grip3bR");
        this.griptR = root.getChild("pelvis").getChild("torso").getChild("armR").getChild("forearmR").getChild("gripR").getChild("griptR");
        this.cheekR = root.getChild("pelvis").getChild("torso").getChild("head").getChild("cheekR");
    }

    /**
     * Builds the part tree once. Every part here is named so the constructor can find it. Each
     * pose offset places a child's pivot in its parent's space, and each addBox takes a corner and
     * a size relative to that pivot. All texOffs values must address regions inside the 256 by 256
     * size passed to LayerDefinition.create at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pelvis pivot sits 12 units below the root origin, at the same height as the thigh
        // pivots. Its box spans from 4 above to 2 below that point.
        PartDefinition pelvis = root.addOrReplaceChild("pelvis",
                CubeListBuilder.create().texOffs(70, 166).addBox(-7.2f, -4f, -4.4f, 14.4f, 6f, 8.8f),
                PartPose.offsetAndRotation(0f, 12f, 0f, 0.0f,  0.0f, 0.0f));

        // The torso pivot is 4 up, on the pelvis box's top face. Its main box rises 28 from there,
        // and a wider slab covers its upper 6 units. The 0.12 forward lean is matched by the
        // head's -0.12, so the head starts out level with the pelvis.
        PartDefinition torso = pelvis.addOrReplaceChild("torso",
                CubeListBuilder.create().texOffs(76, 0).addBox(-8.4f, -28f, -4.4f, 16.8f, 28f, 8.8f)
                        .texOffs(76, 144).addBox(-10f, -30f, -5.6f, 20f, 6f, 11.2f),
                PartPose.offsetAndRotation(0f, -4f, 0f, 0.12f,  0.0f, 0.0f));

        // The pivot is at the torso top (y -28). Around the 14.4-wide inner box, four thinner
        // boxes form a top slab, two 2-wide side walls (x -8.4 to -6.4 and 6.4 to 8.4) and a back
        // wall (z 6.4 to 8.4). The -z front is left open. setupAnim overwrites this part's xRot
        // and yRot each frame.
        PartDefinition head = torso.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 82).addBox(-7.2f, -18f, -7.2f, 14.4f, 18f, 14.4f)
                        .texOffs(0, 118).addBox(-8.4f, -19.6f, -8.4f, 16.8f, 6f, 16.8f)
                        .texOffs(130, 0).addBox(-8.4f, -19.6f, -8.4f, 2f, 19.6f, 16.8f)
                        .texOffs(170, 0).addBox(6.4f, -19.6f, -8.4f, 2f, 19.6f, 16.8f)
                        .texOffs(122, 118).addBox(-8.4f, -19.6f, 6.4f, 16.8f, 19.6f, 2f),
                PartPose.offsetAndRotation(0f, -28f, 0f, -0.12f,  0.0f, 0.0f));

        // The pivot at x 11.4 with a box from -3 to 3 puts the arm between x 8.4 and 14.4, against
        // the torso box's side face at 8.4. The box runs from y -2 to 16, and the small zRot is
        // mirrored by armR's +0.08.
        PartDefinition armL = torso.addOrReplaceChild("armL",
                CubeListBuilder.create().texOffs(70, 118).addBox(-3f, -2f, -3f, 6f, 18f, 6f),
                PartPose.offsetAndRotation(11.4f, -25.6f, 0f, 0.0f,  0.0f, -0.08f));

        // The forearm pivot is 16 down the arm, at the point where the upper arm box ends, so
        // bending at this joint keeps the two boxes meeting there.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL",
                CubeListBuilder.create().texOffs(162, 118).addBox(-2.82f, 0f, -2.82f, 5.64f, 16f, 5.64f),
                PartPose.offsetAndRotation(0f, 16f, 0f, 0.0f,  0.0f, 0.0f));

        // This mirrors armL: the x offset and zRot have opposite signs, and the size is the same.
        // This arm also carries the staff, so its xRot is fully replaced in setupAnim instead of
        // offset.
        PartDefinition armR = torso.addOrReplaceChild("armR",
                CubeListBuilder.create().texOffs(96, 118).addBox(-3f, -2f, -3f, 6f, 18f, 6f),
                PartPose.offsetAndRotation(-11.4f, -25.6f, 0f, 0.0f,  0.0f, 0.08f));

        PartDefinition forearmR = armR.addOrReplaceChild("forearmR",
                CubeListBuilder.create().texOffs(188, 118).addBox(-2.82f, 0f, -2.82f, 5.64f, 16f, 5.64f),
                PartPose.offsetAndRotation(0f, 16f, 0f, 0.0f,  0.0f, 0.0f));

        // The thighs pivot at x ±3.6 and y 12 from the root. Each box hangs 18 down from its
        // pivot.
        PartDefinition thighL = root.addOrReplaceChild("thighL",
                CubeListBuilder.create().texOffs(90, 82).addBox(-3.2f, 0f, -3.2f, 6.4f, 18f, 6.4f),
                PartPose.offsetAndRotation(3.6f, 12f, 0f, 0.0f,  0.0f, 0.0f));

        // The shin pivot is 18 down, at the bottom of the thigh box. The shin is slightly narrower
        // than the thigh (6.144 against 6.4).
        PartDefinition shinL = thighL.addOrReplaceChild("shinL",
                CubeListBuilder.create().texOffs(118, 82).addBox(-3.072f, 0f, -3.072f, 6.144f, 18f, 6.144f),
                PartPose.offsetAndRotation(0f, 18f, 0f, 0.0f,  0.0f, 0.0f));

        PartDefinition thighR = root.addOrReplaceChild("thighR",
                CubeListBuilder.create().texOffs(146, 82).addBox(-3.2f, 0f, -3.2f, 6.4f, 18f, 6.4f),
                PartPose.offsetAndRotation(-3.6f, 12f, 0f, 0.0f,  0.0f, 0.0f));

        PartDefinition shinR = thighR.addOrReplaceChild("shinR",
                CubeListBuilder.create().texOffs(174, 82).addBox(-3.072f, 0f, -3.072f, 6.144f, 18f, 6.144f),
                PartPose.offsetAndRotation(0f, 18f, 0f, 0.0f,  0.0f, 0.0f));

        // The robe shares the pelvis pivot with zero rotation. Its box runs 34 down and is wider
        // (18.4 by 11.2) than the thighs' spread, so it encloses the legs. setupAnim tilts it
        // against thighL.
        PartDefinition robe = pelvis.addOrReplaceChild("robe",
                CubeListBuilder.create().texOffs(14, 0).addBox(-9.2f, 0f, -5.6f, 18.4f, 34f, 11.2f),
                PartPose.offsetAndRotation(0f, 0f, 0f, 0.0f,  0.0f, 0.0f));

        // The pivot is 14 down the forearm and tilted 0.25 forward. The shaft box spans y -52 to
        // 24, 76 in all, so most of it rises above the hand. A 4.4 cube caps the top, from -54.4
        // to -50.
        PartDefinition scythe = forearmR.addOrReplaceChild("scythe",
                CubeListBuilder.create().texOffs(0, 0).addBox(-1.4f, -52f, -1.4f, 2.8f, 76f, 2.8f)
                        .texOffs(92, 184).addBox(-2.2f, -54.4f, -2.2f, 4.4f, 4.4f, 4.4f),
                PartPose.offsetAndRotation(0f, 14f, 0f, 0.25f,  0.0f, 0.0f));

        // This starts at the shaft's top (y -52). The yRot of 3.1416, about π, turns it half round
        // about Y, so its local +z length points the opposite way to the parent's +z. The 0.15
        // xRot sets the initial pitch.
        PartDefinition blade0 = scythe.addOrReplaceChild("blade0",
                CubeListBuilder.create().texOffs(120, 166).addBox(-2.6f, -2.6f, 0f, 5.2f, 5.2f, 8.3f),
                PartPose.offsetAndRotation(0f, -52f, -1f, 0.15f,  3.1416f, 0.0f));

        // Each segment is placed 8 along its parent's z, while the boxes are 8.3 long, so
        // neighbours overlap by 0.3. Each adds -0.3 xRot, giving -0.3, -0.6 and -0.9 of curl for
        // blade1 to blade3 relative to blade0. The cross-sections shrink by an equal step of about
        // 1.2667: 5.2, 3.9333, 2.6667, 1.4.
        PartDefinition blade1 = blade0.addOrReplaceChild("blade1",
                CubeListBuilder.create().texOffs(150, 166).addBox(-1.9666667f, -1.9666667f, 0f, 3.9333334f, 3.9333334f, 8.3f),
                PartPose.offsetAndRotation(0f, 0f, 8f, -0.3f,  0.0f, 0.0f));

        PartDefinition blade2 = blade1.addOrReplaceChild("blade2",
                CubeListBuilder.create().texOffs(178, 166).addBox(-1.3333334f, -1.3333334f, 0f, 2.6666667f, 2.6666667f, 8.3f),
                PartPose.offsetAndRotation(0f, 0f, 8f, -0.3f,  0.0f, 0.0f));

        PartDefinition blade3 = blade2.addOrReplaceChild("blade3",
                CubeListBuilder.create().texOffs(26, 184).addBox(-0.7f, -0.7f, 0f, 1.4f, 1.4f, 8.3f),
                PartPose.offsetAndRotation(0f, 0f, 8f, -0.3f,  0.0f, 0.0f));

        // The jaw pivots just above the head's base (y -2.4) and toward the front, tilted 0.1. Its
        // second box is a thin 0.4-deep plate just ahead of the main box's front face.
        PartDefinition jaw = head.addOrReplaceChild("jaw",
                CubeListBuilder.create().texOffs(202, 166).addBox(-5.2f, 0f, -4.4f, 10.4f, 3.2f, 5.2f)
                        .texOffs(88, 196).addBox(-4f, -0.8f, -4.6f, 8f, 1f, 0.4f),
                PartPose.offsetAndRotation(0f, -2.4f, -2.8f, 0.1f,  0.0f, 0.0f));

        // The box grows toward +x from a pivot at x 5.2, spanning 5.2 to 7.0. cheekR below mirrors
        // it by growing toward -x from -5.2.
        PartDefinition cheekL = head.addOrReplaceChild("cheekL",
                CubeListBuilder.create().texOffs(148, 184).addBox(0f, 0f, 0f, 1.8f, 2.8f, 3.2f),
                PartPose.offsetAndRotation(5.2f, -8.4f, -6.8f, 0f,  0.0f, 0.0f));

        // The pivot is at the head's top (y -19.6), tilted back by -0.3. Two stacked boxes narrow
        // upward from 10.4 to 5.6 wide.
        PartDefinition hoodpeak = head.addOrReplaceChild("hoodpeak",
                CubeListBuilder.create().texOffs(142, 144).addBox(-5.2f, -4.8f, -5.6f, 10.4f, 5.2f, 11.2f)
                        .texOffs(0, 184).addBox(-2.8f, -7.6f, -2.8f, 5.6f, 3.2f, 6.4f),
                PartPose.offsetAndRotation(0f, -19.6f, 0f, -0.3f,  0.0f, 0.0f));

        // This shares the head's pivot height on the torso, and at 24 wide it is the broadest box
        // at that height. A second box sits directly under it, starting at y 6.4, where the first
        // one ends.
        PartDefinition mantle = torso.addOrReplaceChild("mantle",
                CubeListBuilder.create().texOffs(0, 144).addBox(-12f, 0f, -6.4f, 24f, 6.4f, 12.8f)
                        .texOffs(0, 166).addBox(-10.8f, 6.4f, -6f, 21.6f, 2.8f, 12f),
                PartPose.offsetAndRotation(0f, -28f, 0f, 0.0f,  0.0f, 0.0f));

        // Five identical strips sit at x -8, -4, 0, 4, 8, 2 below the robe top. Each spans z -6.0
        // to -5.2 in robe space, so it stands just proud of the robe's front face at -5.6.
        PartDefinition fold0 = robe.addOrReplaceChild("fold0",
                CubeListBuilder.create().texOffs(60, 82).addBox(-0.6f, 0f, -0.2f, 1.2f, 30f, 0.8f),
                PartPose.offsetAndRotation(-8f, 2f, -5.8f, 0f,  0.0f, 0.0f));
        // Each rag hangs from y 34, the robe box's bottom edge, at the same x as its fold. They
        // alternate front (z -5.2, xRot -0.15) and back (z 5.2, xRot 0.15), so the tilt sign is
        // paired with the side. Their lengths vary between 3.2, 5.2 and 7.2.
        PartDefinition rag0 = robe.addOrReplaceChild("rag0",
                CubeListBuilder.create().texOffs(160, 184).addBox(-1.8f, 0f, -0.6f, 3.6f, 3.2f, 1.2f),
                PartPose.offsetAndRotation(-8f, 34f, -5.2f, -0.15f,  0.0f, 0.0f));

        PartDefinition fold1 = robe.addOrReplaceChild("fold1",
                CubeListBuilder.create().texOffs(66, 82).addBox(-0.6f, 0f, -0.2f, 1.2f, 30f, 0.8f),
                PartPose.offsetAndRotation(-4f, 2f, -5.8f, 0f,  0.0f, 0.0f));
        PartDefinition rag1 = robe.addOrReplaceChild("rag1",
                CubeListBuilder.create().texOffs(124, 184).addBox(-1.8f, 0f, -0.6f, 3.6f, 5.2f, 1.2f),
                PartPose.offsetAndRotation(-4f, 34f, 5.2f, 0.15f,  0.0f, 0.0f));

        PartDefinition fold2 = robe.addOrReplaceChild("fold2",
                CubeListBuilder.create().texOffs(72, 82).addBox(-0.6f, 0f, -0.2f, 1.2f, 30f, 0.8f),
                PartPose.offsetAndRotation(0f, 2f, -5.8f, 0f,  0.0f, 0.0f));
        PartDefinition rag2 = robe.addOrReplaceChild("rag2",
                CubeListBuilder.create().texOffs(112, 184).addBox(-1.8f, 0f, -0.6f, 3.6f, 7.2f, 1.2f),
                PartPose.offsetAndRotation(0f, 34f, -5.2f, -0.15f,  0.0f, 0.0f));

        PartDefinition fold3 = robe.addOrReplaceChild("fold3",
                CubeListBuilder.create().texOffs(78, 82).addBox(-0.6f, 0f, -0.2f, 1.2f, 30f, 0.8f),
                PartPose.offsetAndRotation(4f, 2f, -5.8f, 0f,  0.0f, 0.0f));
        PartDefinition rag3 = robe.addOrReplaceChild("rag3",
                CubeListBuilder.create().texOffs(172, 184).addBox(-1.8f, 0f, -0.6f, 3.6f, 3.2f, 1.2f),
                PartPose.offsetAndRotation(4f, 34f, 5.2f, 0.15f,  0.0f, 0.0f));

        PartDefinition fold4 = robe.addOrReplaceChild("fold4",
                CubeListBuilder.create().texOffs(84, 82).addBox(-0.6f, 0f, -0.2f, 1.2f, 30f, 0.8f),
                PartPose.offsetAndRotation(8f, 2f, -5.8f, 0f,  0.0f, 0.0f));
        PartDefinition rag4 = robe.addOrReplaceChild("rag4",
                CubeListBuilder.create().texOffs(136, 184).addBox(-1.8f, 0f, -0.6f, 3.6f, 5.2f, 1.2f),
                PartPose.offsetAndRotation(8f, 34f, -5.2f, -0.15f,  0.0f, 0.0f));

        // The hand pivot is 14 down a 16-long forearm, so the hand box overlaps the forearm's last
        // 2 units.
        PartDefinition handL = forearmL.addOrReplaceChild("handL",
                CubeListBuilder.create().texOffs(48, 184).addBox(-2.52f, 0f, -2.16f, 5.04f, 4.32f, 4.32f),
                PartPose.offsetAndRotation(0f, 14f, 0f, 0.0f,  0.0f, 0.0f));

        // The four fingers sit at x -1.89, -0.63, 0.63, 1.89, spaced 1.26 apart along the hand's
        // bottom (y 4.14). The outer two are shorter (2.295) than the inner two (2.565). Every
        // first segment has 0.3 of curl.
        PartDefinition hand0aL = handL.addOrReplaceChild("hand0aL",
                CubeListBuilder.create().texOffs(196, 184).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.295f, 1.152f),
                PartPose.offsetAndRotation(-1.89f, 4.14f, -0.9f, 0.3f,  0.0f, 0.0f));
        // Each second segment pivots at its first segment's tip, because its y offset equals the
        // parent's box height. It curls a further 0.24 on top of the parent's 0.3.
        PartDefinition hand0bL = hand0aL.addOrReplaceChild("hand0bL",
                CubeListBuilder.create().texOffs(204, 184).addBox(-0.504f, 0f, -0.504f, 1.008f, 1.836f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.295f, 0f, 0.24f,  0.0f, 0.0f));

        PartDefinition hand1aL = handL.addOrReplaceChild("hand1aL",
                CubeListBuilder.create().texOffs(212, 184).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.565f, 1.152f),
                PartPose.offsetAndRotation(-0.63f, 4.14f, -0.9f, 0.3f,  0.0f, 0.0f));
        PartDefinition hand1bL = hand1aL.addOrReplaceChild("hand1bL",
                CubeListBuilder.create().texOffs(220, 184).addBox(-0.504f, 0f, -0.504f, 1.008f, 2.052f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.565f, 0f, 0.24f,  0.0f, 0.0f));

        PartDefinition hand2aL = handL.addOrReplaceChild("hand2aL",
                CubeListBuilder.create().texOffs(228, 184).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.565f, 1.152f),
                PartPose.offsetAndRotation(0.63f, 4.14f, -0.9f, 0.3f,  0.0f, 0.0f));
        PartDefinition hand2bL = hand2aL.addOrReplaceChild("hand2bL",
                CubeListBuilder.create().texOffs(236, 184).addBox(-0.504f, 0f, -0.504f, 1.008f, 2.052f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.565f, 0f, 0.24f,  0.0f, 0.0f));

        PartDefinition hand3aL = handL.addOrReplaceChild("hand3aL",
                CubeListBuilder.create().texOffs(244, 184).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.295f, 1.152f),
                PartPose.offsetAndRotation(1.89f, 4.14f, -0.9f, 0.3f,  0.0f, 0.0f));
        PartDefinition hand3bL = hand3aL.addOrReplaceChild("hand3bL",
                CubeListBuilder.create().texOffs(0, 196).addBox(-0.504f, 0f, -0.504f, 1.008f, 1.836f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.295f, 0f, 0.24f,  0.0f, 0.0f));

        // This digit sits on the +x side, higher up the hand, and is splayed by -0.5 zRot.
        PartDefinition handtL = handL.addOrReplaceChild("handtL",
                CubeListBuilder.create().texOffs(8, 196).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.52f, 1.152f),
                PartPose.offsetAndRotation(2.52f, 1.62f, -1.08f, 0.15f,  0.0f, -0.5f));

        // This has the same geometry as handL, but its texture regions and curl angles differ.
        PartDefinition gripR = forearmR.addOrReplaceChild("gripR",
                CubeListBuilder.create().texOffs(70, 184).addBox(-2.52f, 0f, -2.16f, 5.04f, 4.32f, 4.32f),
                PartPose.offsetAndRotation(0f, 14f, 0f, 0.0f,  0.0f, 0.0f));

        // These curl angles are exactly 4.5 times the left hand's: 0.3 × 4.5 = 1.35 for first
        // segments and 0.24 × 4.5 = 1.08 for second ones. Each finger therefore bends about 2.43
        // in total instead of 0.54, closing the hand.
        PartDefinition grip0aR = gripR.addOrReplaceChild("grip0aR",
                CubeListBuilder.create().texOffs(16, 196).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.295f, 1.152f),
                PartPose.offsetAndRotation(-1.89f, 4.14f, -0.9f, 1.35f,  0.0f, 0.0f));
        PartDefinition grip0bR = grip0aR.addOrReplaceChild("grip0bR",
                CubeListBuilder.create().texOffs(24, 196).addBox(-0.504f, 0f, -0.504f, 1.008f, 1.836f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.295f, 0f, 1.08f,  0.0f, 0.0f));

        PartDefinition grip1aR = gripR.addOrReplaceChild("grip1aR",
                CubeListBuilder.create().texOffs(32, 196).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.565f, 1.152f),
                PartPose.offsetAndRotation(-0.63f, 4.14f, -0.9f, 1.35f,  0.0f, 0.0f));
        PartDefinition grip1bR = grip1aR.addOrReplaceChild("grip1bR",
                CubeListBuilder.create().texOffs(40, 196).addBox(-0.504f, 0f, -0.504f, 1.008f, 2.052f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.565f, 0f, 1.08f,  0.0f, 0.0f));

        PartDefinition grip2aR = gripR.addOrReplaceChild("grip2aR",
                CubeListBuilder.create().texOffs(48, 196).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.565f, 1.152f),
                PartPose.offsetAndRotation(0.63f, 4.14f, -0.9f, 1.35f,  0.0f, 0.0f));
        PartDefinition grip2bR = grip2aR.addOrReplaceChild("grip2bR",
                CubeListBuilder.create().texOffs(56, 196).addBox(-0.504f, 0f, -0.504f, 1.008f, 2.052f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.565f, 0f, 1.08f,  0.0f, 0.0f));

        PartDefinition grip3aR = gripR.addOrReplaceChild("grip3aR",
                CubeListBuilder.create().texOffs(64, 196).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.295f, 1.152f),
                PartPose.offsetAndRotation(1.89f, 4.14f, -0.9f, 1.35f,  0.0f, 0.0f));
        PartDefinition grip3bR = grip3aR.addOrReplaceChild("grip3bR",
                CubeListBuilder.create().texOffs(72, 196).addBox(-0.504f, 0f, -0.504f, 1.008f, 1.836f, 1.008f),
                PartPose.offsetAndRotation(0f, 2.295f, 0f, 1.08f,  0.0f, 0.0f));

        // The same factor holds here: 0.15 × 4.5 = 0.675. The -0.5 splay is unchanged from handtL.
        PartDefinition griptR = gripR.addOrReplaceChild("griptR",
                CubeListBuilder.create().texOffs(80, 196).addBox(-0.576f, 0f, -0.576f, 1.152f, 2.52f, 1.152f),
                PartPose.offsetAndRotation(2.52f, 1.62f, -1.08f, 0.675f,  0.0f, -0.5f));

        // This mirrors cheekL on the -x side and uses its own texture region.
        PartDefinition cheekR = head.addOrReplaceChild("cheekR",
                CubeListBuilder.create().texOffs(184, 184).addBox(-1.8f, 0f, 0f, 1.8f, 2.8f, 3.2f),
                PartPose.offsetAndRotation(-5.2f, -8.4f, -6.8f, 0f,  0.0f, 0.0f));
        // The 256 by 256 size must match the texture this model is drawn with, or the texOffs
        // regions above would map to the wrong pixels.
        return LayerDefinition.create(mesh, 256, 256);
    }

    @Override
    public void setupAnim(NekronRenderer.State s) {
        // The += lines below add to whatever each part holds on entry. They depend on this call
        // putting the parts back to their defined poses; otherwise the swing and bob offsets would
        // build up frame after frame.
        super.setupAnim(s);
        // The scale is applied at the root each call, so the whole hierarchy, including all the
        // offsets set below, is drawn at half size about the root pivot.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;
        float age = s.ageInTicks;
        float wc  = s.walkAnimationPos;
        // Clamping to 1 caps the swing amplitude: at a speed of 2.5, ws stays 1 and the thighs
        // swing at most ±0.8. At 0 (standing) every walk term below drops out.
        float ws  = Math.min(1f, s.walkAnimationSpeed);

        // Both thighs share one phase, and the π shift puts them in opposition. At wc = 0, cos
        // gives 1 for thighL and -1 for thighR, so with ws = 1 they sit at +0.8 and -0.8.
        thighL.xRot += Mth.cos(wc * 0.6f)             * 0.8f * ws;
        thighR.xRot += Mth.cos(wc * 0.6f + (float)Math.PI) * 0.8f * ws;
        // The left arm uses thighR's phase at a smaller amplitude (0.5). A slow idle sway of ±0.04
        // is added even when still; its period is 2π/0.06, about 105 ticks.
        armL.xRot   += Mth.cos(wc * 0.6f + (float)Math.PI) * 0.5f * ws
                + Mth.sin(age * 0.06f) * 0.04f;

        // The state angles are converted from degrees to radians (π/180 per degree). Plain
        // assignment replaces the pose from the layer definition, so the head follows only these
        // values.
        head.yRot = s.yRot * ((float)Math.PI / 180f);
        head.xRot = s.xRot * ((float)Math.PI / 180f);

        // Here attack is the blend factor. At 0 the arm follows thighL's phase at amplitude 0.5,
        // offset by -0.2. At 1 the target is -2.2 + 0.4 = -1.8. At 0.5 while standing (ws = 0) the
        // target is -2.0, and the result is halfway between -0.2 and -2.0, which is -1.1. The
        // target itself also shifts with attack, so the blend is not linear in attack.
        armR.xRot = Mth.lerp(s.attack, Mth.cos(wc * 0.6f) * 0.5f * ws - 0.2f, -2.2f + s.attack * 0.4f);

        // This is an offset from the defined pelvis y of 12, with amplitude 0.6 × 2 = 1.2, so y
        // moves between 10.8 and 13.2 over about 90 ticks (2π/0.07). The legs hang from the root
        // and do not follow it.
        pelvis.y += Mth.sin(age * 0.07f) * 0.6f * 2.0f;
        // This must run after thighL's xRot is set above, because it reads that value. With thighL
        // at +0.8 the robe tilts -0.24, leaning against the stride.
        robe.xRot = -thighL.xRot * 0.3f;
    }
}
