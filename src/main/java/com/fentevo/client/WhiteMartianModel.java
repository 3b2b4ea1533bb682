/*
 * Builds and animates a jointed, bipedal Minecraft entity model whose part tree hangs from three
 * roots: a pelvis carrying the waist, chest, neck, head, arms and spines, plus two free thighs.
 * createBodyLayer defines every box and rest pose on a 256x128 texture. The constructor, given the
 * baked root, walks that tree by child name and caches each part in a field. setupAnim then runs
 * each frame: it shrinks the root to half size and layers walk swing, idle sway, head tracking, an
 * attack swing, blade extension and a scream pose onto those cached parts, all read from
 * WhiteMartianRenderer.State.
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
 * Model driven only by WhiteMartianRenderer.State, so any value the animation needs must be copied
 * into that state by the renderer.
 */
public class WhiteMartianModel extends EntityModel<WhiteMartianRenderer.State>{

   
    /**
     * Cached references into the baked part tree, so setupAnim never looks parts up by name; each
     * name path must match the names and parents used in createBodyLayer.
     */
    final net.minecraft.client.model.geom.ModelPart pelvis, waist, chest, neck, head;
    final net.minecraft.client.model.geom.ModelPart cranium, jaw;
    final net.minecraft.client.model.geom.ModelPart spine0,spine1,spine2,spine3;
    final net.minecraft.client.model.geom.ModelPart armL,forearmL,handL,bladeL;
    final net.minecraft.client.model.geom.ModelPart spikeL,spike2L;
    final net.minecraft.client.model.geom.ModelPart armR,forearmR,handR,bladeR;
    final net.minecraft.client.model.geom.ModelPart spikeR,spike2R;
    final net.minecraft.client.model.geom.ModelPart thighL,shinL,footL;
    final net.minecraft.client.model.geom.ModelPart thighR,shinR,footR;

    /**
     * Expects the root baked from createBodyLayer; each getChild chain repeats the full path from
     * the root, so moving a part to another parent there means changing its path here too, or
     * construction fails on the missing name.
     */
    public WhiteMartianModel(final ModelPart root){
        // The translucent entity render type lets alpha in the texture show through instead of
        // being drawn opaque.
        super(root,RenderTypes::entityTranslucent);
        this.pelvis=root.getChild("pelvis");
        this.waist=root.getChild("pelvis").getChild("waist");
        this.chest=root.getChild("pelvis").getChild("waist").getChild("chest");
        this.neck=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("neck");
        this.head=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("neck").getChild("head");
        this.cranium=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("neck").getChild("head").getChild("cranium");
        this.jaw=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("neck").getChild("head").getChild("jaw");
        this.spine0=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spine0");
        this.spine1=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spine1");
        this.spine2=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spine2");
        // Unlike the other three spines, spine3 hangs from the waist rather than the chest, so
        // chest tilts in setupAnim do not move it.
        this.spine3=root.getChild("pelvis").getChild("waist").getChild("spine3");
        this.armL=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armL");
        this.forearmL=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armL").getChild("forearmL");
        this.handL=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armL").getChild("forearmL").getChild("handL");
        this.bladeL=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armL").getChild("forearmL").getChild("bladeL");
        this.spikeL=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spikeL");
        this.spike2L=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spike2L");
        this.armR=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armR");
        this.forearmR=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armR").getChild("forearmR");
        this.handR=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armR").getChild("forearmR").getChild("handR");
        this.bladeR=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("armR").getChild("forearmR").getChild("bladeR");
        this.spikeR=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spikeR");
        this.spike2R=root.getChild("pelvis").getChild("waist").getChild("chest").getChild("spike2R");
        // Legs attach to the root, not the pelvis, so waist and chest rotations never carry the
        // legs with them.
        this.thighL=root.getChild("thighL");
        this.shinL=root.getChild("thighL").getChild("shinL");
        this.footL=root.getChild("thighL").getChild("shinL").getChild("footL");
        this.thighR=root.getChild("thighR");
        this.shinR=root.getChild("thighR").getChild("shinR");
        this.footR=root.getChild("thighR").getChild("shinR").getChild("footR");
    }

    /**
     * Coordinates are in model pixels with y growing downward; each texOffs picks the top-left of
     * that box's region on the 256x128 sheet, and each child's offset and rotation are relative to
     * its parent's pivot, so tilts compound down a chain.
     */
    public static LayerDefinition createBodyLayer(){
        final MeshDefinition m=new MeshDefinition();
        final PartDefinition r=m.getRoot();


        // pelvis
        final PartDefinition pelvis=r.addOrReplaceChild("pelvis",CubeListBuilder.create()
            .texOffs(8,68).addBox(-7,-2,-4,14,7,8)
            .texOffs(54,104).addBox(-7.6f,-1.2f,-3.2f,2,4,6)
            .texOffs(72,104).addBox(5.6f,-1.2f,-3.2f,2,4,6),
            PartPose.offsetAndRotation(0.0f,4.0f,0.0f,0.0f,0.0f,0.0f));
        // Sits 2 units above the pelvis pivot and leans 0.14 rad; the chest then adds 0.42 and the
        // neck -0.82, so the neck's x tilt relative to the pelvis is 0.14 + 0.42 - 0.82 = -0.26
        // rad.
        final PartDefinition waist=pelvis.addOrReplaceChild("waist",CubeListBuilder.create()
            .texOffs(196,0).addBox(-4.8f,-16,-3.4f,9.6f,16,6.8f)
            .texOffs(104,88).addBox(-6,-16,-3.8f,12,4,7.6f),
            PartPose.offsetAndRotation(0.0f,-2.0f,0.0f,0.14f,0.0f,0.0f));

        // chest
        final PartDefinition chest=waist.addOrReplaceChild("chest",CubeListBuilder.create()
            .texOffs(60,46).addBox(-7.2f,-10,-4.4f,14.4f,10,8.8f)
            .texOffs(0,46).addBox(-9.2f,-18.8f,-5.2f,18.4f,9.2f,10.4f)
            .texOffs(0,104).addBox(-7,-17.6f,5,14,8,2)
            .texOffs(234,46).addBox(-1.2f,-18.8f,-6.0f,2.4f,16.8f,1.2f),
            PartPose.offsetAndRotation(0.0f,-16.0f,0.0f,0.42f,0.0f,0.0f));

        // neck
        final PartDefinition neck=chest.addOrReplaceChild("neck",CubeListBuilder.create()
            .texOffs(54,68).addBox(-2.8f,-10,-2.8f,5.6f,10,5.6f),
            PartPose.offsetAndRotation(0.0f,-17.2f,-1.6f,-0.82f,0.0f,0.0f));

        // head with facial features, cranium and jaw
        final PartDefinition head=neck.addOrReplaceChild("head",CubeListBuilder.create()
            .texOffs(64,0).addBox(-6,-12,-7.2f,12,12,12.8f)
            .texOffs(146,88).addBox(-4.4f,-2.4f,-6.4f,8.8f,3.2f,8.8f)
            .texOffs(210,104).addBox(-7.2f,-13.4f,-8.8f,14.4f,3.2f,3.6f)
            .texOffs(90,104).addBox(-7.4f,-7.6f,-7.8f,2,4,6)
            .texOffs(108,104).addBox(5.4f,-7.6f,-7.8f,2,4,6),
            PartPose.offsetAndRotation(0.0f,-9.2f,-0.8f,0.4f,0.0f,0.0f));

        // Turned -1.38 rad about x relative to the head, so its upward-stacked boxes swing back
        // over the rear of the head instead of standing straight up.
        head.addOrReplaceChild("cranium",CubeListBuilder.create()
            .texOffs(152,0).addBox(-5.2f,-13.0f,-5.2f,10.4f,13.0f,10.4f)
            .texOffs(200,68).addBox(-3.8f,-19.0f,-3.8f,7.6f,6.4f,7.6f)
            .texOffs(34,104).addBox(-2.2f,-23.2f,-2.2f,4.4f,4.4f,4.4f)
            .texOffs(232,0).addBox(-0.9f,-22.8f,-5.8f,1.8f,21.0f,1.8f),
            PartPose.offsetAndRotation(0.0f,-7.6f,4.4f,-1.38f,0.0f,0.0f));
        // The jaw box starts at y=0, so its pivot lies on its top edge and the jaw rotation set
        // during a scream swings it about that edge.
        head.addOrReplaceChild("jaw",CubeListBuilder.create().texOffs(184,88).addBox(-4.8f,0,-6.4f,9.6f,4,7.6f),PartPose.offsetAndRotation(0.0f,-2.8f,-2.0f,0.0f,0.0f,0.0f));

        // back spines, each with a thin tip
        chest.addOrReplaceChild("spine0",CubeListBuilder.create()
            .texOffs(68,88).addBox(-1.1f,-10,-1.1f,2.2f,10,2.2f)
            .texOffs(172,116).addBox(-0.6f,-13.2f,-0.6f,1.2f,3.2f,1.2f),
            PartPose.offsetAndRotation(0.0f,-15.0f,4.8f,1.0f,0.0f,0.0f));
        // Back spines shrink down the body (shaft lengths 10, 8.8, 7.2, 5.6) and lean a little
        // less each time (1.0, 0.92, 0.84, 0.76 rad); each thin tip box starts exactly where its
        // shaft ends, 3.2 units further out.
        chest.addOrReplaceChild("spine1",CubeListBuilder.create()
            .texOffs(222,88).addBox(-1.1f,-8.8f,-1.1f,2.2f,8.8f,2.2f)
            .texOffs(180,116).addBox(-0.6f,-12,-0.6f,1.2f,3.2f,1.2f),
            PartPose.offsetAndRotation(0.0f,-9.0f,4.8f,0.92f,0.0f,0.0f));
        chest.addOrReplaceChild("spine2",CubeListBuilder.create()
            .texOffs(158,104).addBox(-1.1f,-7.2f,-1.1f,2.2f,7.2f,2.2f)
            .texOffs(188,116).addBox(-0.6f,-10.4f,-0.6f,1.2f,3.2f,1.2f),
            PartPose.offsetAndRotation(0.0f,-3.0f,4.8f,0.84f,0.0f,0.0f));
        waist.addOrReplaceChild("spine3",CubeListBuilder.create()
            .texOffs(40,116).addBox(-1.1f,-5.6f,-1.1f,2.2f,5.6f,2.2f)
            .texOffs(196,116).addBox(-0.6f,-8.8f,-0.6f,1.2f,3.2f,1.2f),
            PartPose.offsetAndRotation(0.0f,-11.0f,4.8f,0.76f,0.0f,0.0f));

        // left arm chain and shoulder spikes
        final PartDefinition armL=chest.addOrReplaceChild("armL",CubeListBuilder.create()
            .texOffs(146,46).addBox(-2,-2,-2.4f,4.8f,12,4.8f)
            .texOffs(110,46).addBox(-1.6f,10,-2,4,16,4),
            PartPose.offsetAndRotation(10.8f,-15.2f,0.0f,-0.5f,0.0f,-0.14f));
        // The upper arm boxes reach from y=-2 to y=26, so placing the forearm 25.2 down puts the
        // elbow pivot just inside the end of the upper arm.
        final PartDefinition forearmL=armL.addOrReplaceChild("forearmL",CubeListBuilder.create()
            .texOffs(32,0).addBox(-1.7f,0,-1.7f,3.4f,26,3.4f)
            .texOffs(126,104).addBox(-0.9f,-1,1.6f,1.8f,5.2f,4.4f),
            PartPose.offsetAndRotation(0.5f,25.2f,0.0f,-0.32f,0.0f,0.0f));
        // The forearm shaft is 26 long, so the hand pivot at 25.2 sits just inside its end, and
        // the three long finger boxes start below the 4.4-high palm.
        forearmL.addOrReplaceChild("handL",CubeListBuilder.create()
            .texOffs(0,116).addBox(-2.6f,0,-1.6f,5.2f,4.4f,3.2f)
            .texOffs(168,68).addBox(-2.6f,4.4f,-1.2f,1.4f,14,1.4f)
            .texOffs(244,46).addBox(-0.7f,4.4f,-1.2f,1.4f,16,1.4f)
            .texOffs(176,68).addBox(1.2f,4.4f,-1.2f,1.4f,14,1.4f)
            .texOffs(194,104).addBox(-3.8f,1.2f,-0.8f,1.4f,8,1.4f),
            PartPose.offsetAndRotation(0.0f,25.2f,0.0f,0.0f,0.0f,0.0f));
        // The blade begins at its pivot (y=0) and runs 38 down, so the yScale set in setupAnim
        // grows or shrinks it from the forearm outward rather than about its middle.
        forearmL.addOrReplaceChild("bladeL",CubeListBuilder.create().texOffs(0,0).addBox(-0.7f,0,-5.6f,1.4f,38,5.6f),PartPose.offsetAndRotation(0.2f,2.0f,0.0f,0.0f,0.0f,0.0f));
        // Shoulder spikes: three boxes stacked upward, each narrower and starting where the one
        // below ends, with the pose leaning the stack back and outward.
        chest.addOrReplaceChild("spikeL",CubeListBuilder.create()
            .texOffs(132,68).addBox(-1.8f,-11,-1.8f,3.6f,12,3.6f)
            .texOffs(170,104).addBox(-1.1f,-18,-1.1f,2.2f,7.2f,2.2f)
            .texOffs(204,116).addBox(-0.6f,-22,-0.6f,1.2f,4,1.2f),
            PartPose.offsetAndRotation(8,-17.2f,1.6f,-0.45f,0.0f,-0.55f));
        chest.addOrReplaceChild("spike2L",CubeListBuilder.create()
            .texOffs(80,88).addBox(-1.2f,-9,-1.2f,2.4f,10,2.4f)
            .texOffs(212,116).addBox(-0.6f,-13,-0.6f,1.2f,4,1.2f),
            PartPose.offsetAndRotation(5.2f,-16.4f,4,-0.9f,0.0f,-0.3f));

        // right side mirrors the left
        final PartDefinition armR=chest.addOrReplaceChild("armR",CubeListBuilder.create()
            .texOffs(168,46).addBox(-2.8f,-2,-2.4f,4.8f,12,4.8f)
            .texOffs(128,46).addBox(-2.4f,10,-2,4,16,4),
            PartPose.offsetAndRotation(-10.8f,-15.2f,0.0f,-0.5f,0.0f,0.14f));
        // Right side uses the left side's offsets with x and z rotations negated, and boxes
        // shifted so they mirror, e.g. upper arm x range -2.8..2 against the left's -2..2.8.
        final PartDefinition forearmR=armR.addOrReplaceChild("forearmR",CubeListBuilder.create()
            .texOffs(48,0).addBox(-1.7f,0,-1.7f,3.4f,26,3.4f)
            .texOffs(142,104).addBox(-0.9f,-1,1.6f,1.8f,5.2f,4.4f),
            PartPose.offsetAndRotation(-0.5f,25.2f,0.0f,-0.32f,0.0f,0.0f));
        forearmR.addOrReplaceChild("handR",CubeListBuilder.create()
            .texOffs(20,116).addBox(-2.6f,0,-1.6f,5.2f,4.4f,3.2f)
            .texOffs(184,68).addBox(1.2f,4.4f,-1.2f,1.4f,14,1.4f)
            .texOffs(0,68).addBox(-0.7f,4.4f,-1.2f,1.4f,16,1.4f)
            .texOffs(192,68).addBox(-2.6f,4.4f,-1.2f,1.4f,14,1.4f)
            .texOffs(202,104).addBox(2.4f,1.2f,-0.8f,1.4f,8,1.4f),
            PartPose.offsetAndRotation(0.0f,25.2f,0.0f,0.0f,0.0f,0.0f));
        forearmR.addOrReplaceChild("bladeR",CubeListBuilder.create().texOffs(16,0).addBox(-0.7f,0,-5.6f,1.4f,38,5.6f),PartPose.offsetAndRotation(-0.2f,2.0f,0.0f,0.0f,0.0f,0.0f));
        chest.addOrReplaceChild("spikeR",CubeListBuilder.create()
            .texOffs(150,68).addBox(-1.8f,-11,-1.8f,3.6f,12,3.6f)
            .texOffs(182,104).addBox(-1.1f,-18,-1.1f,2.2f,7.2f,2.2f)
            .texOffs(220,116).addBox(-0.6f,-22,-0.6f,1.2f,4,1.2f),
            PartPose.offsetAndRotation(-8.0f,-17.2f,1.6f,-0.45f,0.0f,0.55f));
        chest.addOrReplaceChild("spike2R",CubeListBuilder.create()
            .texOffs(92,88).addBox(-1.2f,-9,-1.2f,2.4f,10,2.4f)
            .texOffs(228,116).addBox(-0.6f,-13,-0.6f,1.2f,4,1.2f),
            PartPose.offsetAndRotation(-5.2f,-16.4f,4,-0.9f,0.0f,0.3f));

        // legs (side ±4.6)
        final PartDefinition thighL=r.addOrReplaceChild("thighL",CubeListBuilder.create()
            .texOffs(80,68).addBox(-3,0,-3,6,10,6)
            .texOffs(190,46).addBox(-2.4f,10,-2.4f,4.8f,12,4.8f),
            PartPose.offsetAndRotation(4.6f,4.0f,0.0f,-0.32f,0.0f,-0.06f));
        // Thigh, shin and foot x tilts are -0.32, 0.72 and -0.4, which sum to 0, so at rest the
        // foot lies level while the knee bends forward.
        final PartDefinition shinL=thighL.addOrReplaceChild("shinL",CubeListBuilder.create()
            .texOffs(116,0).addBox(-2,0,-2,4,22,4)
            .texOffs(52,116).addBox(-0.9f,-2.4f,-5.2f,1.8f,4.8f,3.2f),
            PartPose.offsetAndRotation(0.0f,21.2f,0.0f,0.72f,0.0f,0.0f));
        shinL.addOrReplaceChild("footL",CubeListBuilder.create()
            .texOffs(0,88).addBox(-2.6f,0,-8.8f,5.2f,3.0f,10.4f)
            .texOffs(76,116).addBox(-2.6f,1.0f,-11.2f,1.4f,2.0f,2.8f)
            .texOffs(88,116).addBox(1.2f,1.0f,-11.2f,1.4f,2.0f,2.8f)
            .texOffs(100,116).addBox(-0.7f,1.0f,-11.8f,1.4f,2.0f,3.2f)
            .texOffs(112,116).addBox(-0.8f,0,1.2f,1.6f,2.0f,3.2f),
            PartPose.offsetAndRotation(0.0f,21.2f,0.0f,-0.4f,0.0f,0.0f));

        final PartDefinition thighR=r.addOrReplaceChild("thighR",CubeListBuilder.create()
            .texOffs(106,68).addBox(-3,0,-3,6,10,6)
            .texOffs(212,46).addBox(-2.4f,10,-2.4f,4.8f,12,4.8f),
            PartPose.offsetAndRotation(-4.6f,4.0f,0.0f,-0.32f,0.0f,0.06f));
        final PartDefinition shinR=thighR.addOrReplaceChild("shinR",CubeListBuilder.create()
            .texOffs(134,0).addBox(-2,0,-2,4,22,4)
            .texOffs(64,116).addBox(-0.9f,-2.4f,-5.2f,1.8f,4.8f,3.2f),
            PartPose.offsetAndRotation(0.0f,21.2f,0.0f,0.72f,0.0f,0.0f));
        shinR.addOrReplaceChild("footR",CubeListBuilder.create()
            .texOffs(34,88).addBox(-2.6f,0,-8.8f,5.2f,3.0f,10.4f)
            .texOffs(124,116).addBox(1.2f,1.0f,-11.2f,1.4f,2.0f,2.8f)
            .texOffs(136,116).addBox(-2.6f,1.0f,-11.2f,1.4f,2.0f,2.8f)
            .texOffs(148,116).addBox(-0.7f,1.0f,-11.8f,1.4f,2.0f,3.2f)
            .texOffs(160,116).addBox(-0.8f,0,1.2f,1.6f,2.0f,3.2f),
            PartPose.offsetAndRotation(0.0f,21.2f,0.0f,-0.4f,0.0f,0.0f));
        // Texture size must cover every texOffs region; the widest reach is 244+1.4 across and the
        // offsets run up to row 116 on the 128-row sheet.
        return LayerDefinition.create(m,256,128);
    }

    /**
     * Every offset written with += builds on the pose left by super.setupAnim, which restores the
     * rest pose from createBodyLayer, so offsets start fresh each frame rather than piling up.
     */
    @Override public void setupAnim(final WhiteMartianRenderer.State st){
        super.setupAnim(st);
        // Scaling the root halves the whole model, pivots included, so geometry is authored at
        // twice its on-screen size.
        this.root().zScale=0.5f;this.root().yScale=0.5f;this.root().xScale=0.5f;
        // Capping walk speed at 1 keeps leg swing within ±0.75 rad and arm swing within ±0.45 rad
        // however fast the entity moves.
        final float t=st.ageInTicks,p=st.walkAnimationPos,sp=Math.min(1.0f,st.walkAnimationSpeed);
        // Adding π flips the cosine, so the legs swing in opposite phase; with p=0 and sp=1,
        // thighL gains 0.75 rad and thighR -0.75 rad.
        this.thighL.xRot+=Mth.cos(p*0.55f)*0.75f*sp;
        this.thighR.xRot+=Mth.cos(p*0.55f+(float)Math.PI)*0.75f*sp;
        // Clamping sin at 0 bends each knee only during half its cycle; where p*0.55 = π/2, shinL
        // gains 0.6 rad and shinR gains nothing.
        this.shinL.xRot+=Math.max(0.0f,Mth.sin(p*0.55f))*0.6f*sp;
        this.shinR.xRot+=Math.max(0.0f,Mth.sin(p*0.55f+(float)Math.PI))*0.6f*sp;
        // Each arm swings in phase with the opposite leg, plus a small ageInTicks sway of ±0.05
        // rad that keeps going when standing still.
        this.armL.xRot+=Mth.cos(p*0.55f+(float)Math.PI)*0.45f*sp+Mth.sin(t*0.05f)*0.05f;
        this.armR.xRot+=Mth.cos(p*0.55f)*0.45f*sp+Mth.sin(t*0.05f+1.0f)*0.05f;
        // Opposite signs make both arms drift outward and inward together, mirroring each other.
        this.armL.zRot-=Mth.sin(t*0.07f)*0.04f;this.armR.zRot+=Mth.sin(t*0.07f)*0.04f;
        this.chest.xRot+=Mth.sin(t*0.08f)*0.025f;
        // Yaw and roll are assigned, not added, replacing the rest values, while pitch adds 0.8 of
        // the look pitch to the 0.4 rad rest tilt; angles arrive in degrees and are turned into
        // radians.
        this.head.yRot=st.yRot*(float)(Math.PI/180.0);this.head.xRot+=st.xRot*(float)(Math.PI/180.0)*0.8f;this.head.zRot=Mth.sin(t*0.03f)*0.08f;
        final float aa=st.attackAnim;
        // sin(aa·π) rises from 0 to 1 at aa=0.5 and falls back, so at mid-swing armR is fully at
        // -2.4 rad, armL has moved 0.8 of the way to -1.8, and the chest yaws -0.3 rad. The chest
        // yaw is assigned, so it replaces the chest's rest yaw.
        if (aa>0){final float a=Mth.sin(aa*(float)Math.PI);this.armR.xRot=Mth.lerp(a,this.armR.xRot,-2.4f);this.armL.xRot=Mth.lerp(a*0.8f,this.armL.xRot,-1.8f);this.chest.yRot=-0.3f*a;}
        // Blade length scales directly with b, e.g. b=0.5 gives 19 of 38 units before the root
        // halving; blades vanish at or below 0.02 and hands hide from 0.6 up, so both show between
        // those values.
        final float b=st.blades;this.bladeL.visible=this.bladeR.visible=b>0.02f;this.bladeL.yScale=this.bladeR.yScale=b;this.handL.visible=this.handR.visible=b<0.6f;
        final float sc=st.scream;
        // Applied last, so the scream adds to walk, sway and attack: the head tips back 0.7·sc,
        // the chest leans 0.25·sc, and the arms spread 1.2·sc and lift 0.5·sc. The jaw angle is
        // assigned, opening it sc rad.
        if(sc>0.0f){this.head.xRot-=0.7f*sc;this.jaw.xRot=1.0f*sc;this.chest.xRot-=0.25f*sc;this.armL.zRot-=1.2f*sc;this.armR.zRot+=1.2f*sc;this.armL.xRot-=0.5f*sc;this.armR.xRot-=0.5f*sc;}
    }
}
