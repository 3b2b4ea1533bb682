/*
 * Builds and animates a jointed humanoid model for the client renderer. createBodyLayer defines
 * the part tree: a torso carrying a head, a skirt with six rags, and two arms that end in hands
 * with two-segment fingers. It builds this at double size on a 256 by 128 texture. The constructor
 * looks up each part by the names used there, so the two must stay in sync. Each frame, setupAnim
 * halves the root scale to bring the doubled geometry back to size, then layers sine-wave motion,
 * an attack raise and head turning onto the rest pose.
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
 * Animated from CreatureRenderer.State and drawn with the translucent entity render type given to
 * the parent constructor, so the texture's alpha is blended rather than cut out.
 */
public class ShadeModel extends EntityModel<CreatureRenderer.State> {
   /**
    * Part handles are resolved once in the constructor. Each lookup path mirrors the nesting in
    * createBodyLayer, so a child moves with every ancestor when that ancestor is rotated or
    * offset.
    */
   final ModelPart torso;
   final ModelPart head;
   final ModelPart hoodtip;
   final ModelPart skirt;
   final ModelPart armL;
   final ModelPart forearmL;
   final ModelPart rag0;
   final ModelPart rag1;
   final ModelPart rag2;
   final ModelPart rag3;
   final ModelPart rag4;
   final ModelPart rag5;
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
   final ModelPart armR;
   final ModelPart forearmR;
   final ModelPart handR;
   final ModelPart hand0aR;
   final ModelPart hand0bR;
   final ModelPart hand1aR;
   final ModelPart hand1bR;
   final ModelPart hand2aR;
   final ModelPart hand2bR;
   final ModelPart hand3aR;
   final ModelPart hand3bR;
   final ModelPart handtR;

   /**
    * Walks down from the root by child name. A name that createBodyLayer did not define makes
    * getChild fail here, when the model is created, rather than later during rendering.
    */
   public ShadeModel(ModelPart root) {
      super(root,RenderTypes::entityTranslucent);
      this.torso = root.getChild("torso");
      this.head = root.getChild("torso").getChild("head");
      this.hoodtip = root.getChild("torso").getChild("head").getChild("hoodtip");
      this.skirt = root.getChild("torso").getChild("skirt");
      this.armL = root.getChild("torso").getChild("armL");
      this.forearmL = root.getChild("torso").getChild("armL").getChild("forearmL");
      this.rag0 = root.getChild("torso").getChild("skirt").getChild("rag0");
      this.rag1 = root.getChild("torso").getChild("skirt").getChild("rag1");
      this.rag2 = root.getChild("torso").getChild("skirt").getChild("rag2");
      this.rag3 = root.getChild("torso").getChild("skirt").getChild("rag3");
      this.rag4 = root.getChild("torso").getChild("skirt").getChild("rag4");
      this.rag5 = root.getChild("torso").getChild("skirt").getChild("rag5");
      this.handL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL");
      this.hand0aL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL");
      // Second finger segments sit one level below their first segment, so they bend along with
      // it.
      this.hand0bL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand0aL").getChild("hand0bL");
      this.hand1aL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL");
      this.hand1bL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand1aL").getChild("hand1bL");
      this.hand2aL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL");
      this.hand2bL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand2aL").getChild("hand2bL");
      this.hand3aL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL");
      this.hand3bL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("hand3aL").getChild("hand3bL");
      this.handtL = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("handL").getChild("handtL");
      this.armR = root.getChild("torso").getChild("armR");
      this.forearmR = root.getChild("torso").getChild("armR").getChild("forearmR");
      this.handR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR");
      this.hand0aR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand0aR");
      this.hand0bR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand0aR").getChild("hand0bR");
      this.hand1aR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand1aR");
      this.hand1bR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand1aR").getChild("hand1bR");
      this.hand2aR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand2aR");
      this.hand2bR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand2aR").getChild("hand2bR");
      this.hand3aR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand3aR");
      this.hand3bR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("hand3aR").getChild("hand3bR");
      this.handtR = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("handR").getChild("handtR");
   }

   /**
    * Every length and offset is written as a value times 2, and setupAnim scales the root by 0.5.
    * On screen the sizes therefore equal the unscaled numbers, and changing one side without the
    * other doubles or halves the figure.
    */
   public static LayerDefinition createBodyLayer() {
      MeshDefinition meshdefinition = new MeshDefinition();
      PartDefinition partdefinition = meshdefinition.getRoot();
      
      // The pivot sits 18 units down and the main box spans y -20 to 0, so the body rises above
      // its pivot and the 0.15 rad pitch leans it around its lower edge. The second box starts at
      // -20.8 and is 6.4 tall, forming a wider band around the top.
      PartDefinition torso = partdefinition.addOrReplaceChild("torso",
      		CubeListBuilder.create()
      		.texOffs(0,0).addBox(-3.8f*2, 0-20, -2.4f*2, 7.6f*2, 10f*2, 4.8f*2)
      		.texOffs(52,32).addBox(-4.4f*2, -20.8f, -2.8f*2, 8.8f*2, 3.2f*2, 5.6f*2)
      		,PartPose.offsetAndRotation(0, 9*2, 0,0.15f,0,0));
      
      // Placed at y -20, the top of the torso box, and pitched -0.15 rad to cancel the torso lean
      // so the head starts level. Around the inner box sit a top slab, two side walls at x -7.2
      // and 5.6 and a back wall at z 5.6. Two thin boxes sit just in front of the face at z -6.6.
      PartDefinition head = torso.addOrReplaceChild("head",
      		CubeListBuilder.create().texOffs(120,0).addBox(-3.2f*2, -7f*2, -3.2f*2, 6.4f*2, 7f*2, 6.4f*2)
      		.texOffs(112,32).addBox(-3.6f*2, -7.6f*2, -3.6f*2, 7.2f*2, 1.4f*2, 7.2f*2)
      		.texOffs(52,0).addBox(-3.6f*2, -7.6f*2, -3.6f*2, 0.8f*2, 7.6f*2, 7.2f*2)
      		.texOffs(86,0).addBox(2.8f*2, -7.6f*2, -3.6f*2, 0.8f*2, 7.6f*2, 7.2f*2)
      		.texOffs(172,32).addBox(-3.6f*2, -7.6f*2, 2.8f*2, 7.2f*2, 7.6f*2, 0.8f*2)
      		.texOffs(168,56).addBox(-2.2f*2, -4.6f*2, -3.3f*2, 1.5f*2, 0.9f*2, 0.2f*2)
      		.texOffs(178,56).addBox(0.7f*2, -4.6f*2, -3.3f*2, 1.5f*2, 0.9f*2, 0.2f*2)          
      		, PartPose.offsetAndRotation(0, -10*2, -0.4f*2, -0.15f, 0, 0));
      // Integer arithmetic applies wherever there is no f suffix: -4/2*2 is -4 and 8/2*2 is 8,
      // while 8.8f/2*2 stays 8.8. The part pivots at the top of the head, y -15.2, and tilts 0.6
      // rad.
      head.addOrReplaceChild("hoodtip",CubeListBuilder.create().texOffs(0,56).addBox(-4/2*2, -2.4f*2, -4/2*2, 8/2*2, 2.6f*2, 8.8f/2*2), 
      		PartPose.offsetAndRotation(0, -7.6f*2f, 1*2, 0.6f, 0,0));
      
      // Starts at y 0, the bottom edge of the torso box, and runs 12 units down. Its rest pose is
      // zero, so it follows the torso exactly.
      PartDefinition skirt = torso.addOrReplaceChild("skirt",CubeListBuilder.create().texOffs(174,0).addBox(-4.4f*2, 0, -2.8f*2, 8.8f*2, 6f*2, 5.6f*2),PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));

      // The shoulder pivot is at x 8.8, y -17.2, inside the top band. The box runs from -2 to 14
      // along its own y, pitched -0.5 rad and rolled -0.25 rad.
      PartDefinition armL = torso.addOrReplaceChild("armL",CubeListBuilder.create().texOffs(0, 32).addBox(-1.4f*2, -1f*2, -1.4f*2, 2.8f*2, 8f*2, 2.8f*2),
      		PartPose.offsetAndRotation(4.4f*2, -8.6f*2, 0, -0.5f, 0, -0.25f));
      // Offset 14 puts the elbow at the far end of the upper-arm box, and the extra -0.5 rad pitch
      // bends the arm further at that joint.
      PartDefinition forearmL = armL.addOrReplaceChild("forearmL",CubeListBuilder.create().texOffs(36, 56).addBox(-1f*2, 0, -1f*2, 2*2, 5*2, 2*2),
      		PartPose.offsetAndRotation(0, 7*2, 0, -0.5f, 0, 0));
      		
      // Rags pivot at the skirt's lower edge, y 12: three at the front with z -4.8 and three at
      // the back with z 4.8, each row at x -5.6, 0 and 5.6. Each box starts at its pivot and hangs
      // down, so xRot in setupAnim swings it like a pendulum. Front rags rest at +0.1 rad and back
      // rags at -0.1 rad.
      skirt.addOrReplaceChild("rag0", CubeListBuilder.create()
              .texOffs(100, 56).addBox(-1.2f*2, 0*2, -0.3f*2, 2.4f*2, 3.5f*2, 0.6f*2),
              PartPose.offsetAndRotation(-2.8f*2, 6*2, -2.4f*2, 0.1f, 0, 0));

      skirt.addOrReplaceChild("rag1", CubeListBuilder.create()
              .texOffs(206, 32).addBox(-1.2f*2, 0*2, -0.3f*2, 2.4f*2, 6.5f*2, 0.6f*2),
              PartPose.offsetAndRotation(0, 6*2, -2.4f*2, 0.1f, 0, 0));

      skirt.addOrReplaceChild("rag2", CubeListBuilder.create()
              .texOffs(72, 56).addBox(-1.2f*2, 0*2, -0.3f*2, 2.4f*2, 5.5f*2, 0.6f*2),
              PartPose.offsetAndRotation(2.8f*2, 6*2, -2.4f*2, 0.1f, 0, 0));

      skirt.addOrReplaceChild("rag3", CubeListBuilder.create()
              .texOffs(86, 56).addBox(-1.2f*2, 0*2, -0.3f*2, 2.4f*2, 4.5f*2, 0.6f*2),
              PartPose.offsetAndRotation(-2.8f*2, 6*2, 2.4f*2, -0.1f, 0, 0));

      skirt.addOrReplaceChild("rag4", CubeListBuilder.create()
              .texOffs(114, 56).addBox(-1.2f*2, 0*2, -0.3f*2, 2.4f*2, 3.5f*2, 0.6f*2),
              PartPose.offsetAndRotation(0, 6*2, 2.4f*2, -0.1f, 0, 0));

      skirt.addOrReplaceChild("rag5", CubeListBuilder.create()
              .texOffs(220, 32).addBox(-1.2f*2, 0*2, -0.3f*2, 2.4f*2, 6.5f*2, 0.6f*2),
              PartPose.offsetAndRotation(2.8f*2, 6*2, 2.4f*2, -0.1f, 0, 0));

      // Offset 10 is the end of the 10-unit forearm box. The hand box itself is 3.84 tall.
      PartDefinition handL = forearmL.addOrReplaceChild("handL",CubeListBuilder.create().texOffs(128, 56).addBox(-1.12f*2, 0, -0.96f*2, 2.24f*2, 1.92f*2, 1.92f*2),
      		PartPose.offsetAndRotation(0, 5*2, 0, 0, 0, 0));
      // Fingers hang from y 3.68, just above the hand box's 3.84 bottom, at x -1.68, -0.56, 0.56
      // and 1.68. The outer two are shorter (2.04, then 1.632) than the middle two (2.28, then
      // 1.824). Each pitches 0.4 rad at the first joint and 0.32 rad more at the second.
      PartDefinition hand0aL = handL.addOrReplaceChild("hand0aL",CubeListBuilder.create().texOffs(188, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.02f*2, 0.512f*2),
      		PartPose.offsetAndRotation(-0.84f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      // The offset equals the first segment's length, 2.04, so the joint sits at its tip.
      hand0aL.addOrReplaceChild("hand0bL",CubeListBuilder.create().texOffs(16, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.816f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.02f*2, 0, 0.32f, 0, 0));
      PartDefinition hand1aL = handL.addOrReplaceChild("hand1aL",CubeListBuilder.create().texOffs(196, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.14f*2, 0.512f*2),
              PartPose.offsetAndRotation(-0.28f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand1aL.addOrReplaceChild("hand1bL",CubeListBuilder.create().texOffs(22, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.912f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.14f*2, 0, 0.32f, 0, 0));
      PartDefinition hand2aL = handL.addOrReplaceChild("hand2aL",CubeListBuilder.create().texOffs(204, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.14f*2, 0.512f*2),
              PartPose.offsetAndRotation(0.28f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand2aL.addOrReplaceChild("hand2bL",CubeListBuilder.create().texOffs(28, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.912f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.14f*2, 0, 0.32f, 0, 0));
      PartDefinition hand3aL = handL.addOrReplaceChild("hand3aL",CubeListBuilder.create().texOffs(212, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.02f*2, 0.512f*2),
              PartPose.offsetAndRotation(0.84f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand3aL.addOrReplaceChild("hand3bL",CubeListBuilder.create().texOffs(34, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.816f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.02f*2, 0, 0.32f, 0, 0));
      // Sits at x 2.24, the hand box's outer edge, higher up at y 1.44, and is rolled -0.5 rad
      // away from the fingers.
      handL.addOrReplaceChild("handtL",CubeListBuilder.create().texOffs(220, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.12f*2, 0.512f*2),
      		PartPose.offsetAndRotation(1.12f*2, 0.72f*2, -0.48f*2, 0.2f, 0, -0.5f));
      
      // Mirrors armL with x and roll negated; pitch and length are the same.
      PartDefinition armR = torso.addOrReplaceChild("armR",CubeListBuilder.create().texOffs(26, 32).addBox(-1.4f*2, -1f*2, -1.4f*2, 2.8f*2, 8f*2, 2.8f*2),
      		PartPose.offsetAndRotation(-4.4f*2, -8.6f*2, 0, -0.5f, 0, 0.25f));
      PartDefinition forearmR = armR.addOrReplaceChild("forearmR",CubeListBuilder.create().texOffs(54, 56).addBox(-1f*2, 0, -1f*2, 2*2, 5*2, 2*2),
      		PartPose.offsetAndRotation(0, 7*2, 0, -0.5f, 0, 0));
      PartDefinition handR = forearmR.addOrReplaceChild("handR",CubeListBuilder.create().texOffs(148, 56).addBox(-1.12f*2, 0, -0.96f*2, 2.24f*2, 1.92f*2, 1.92f*2),
      		PartPose.offsetAndRotation(0, 5*2, 0, 0, 0, 0));
      // Right fingers reuse the left offsets with x negated, so finger 0 is the outer one at +1.68
      // here and at -1.68 on the left hand.
      PartDefinition hand0aR = handR.addOrReplaceChild("hand0aR",CubeListBuilder.create().texOffs(228, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.02f*2, 0.512f*2),
      		PartPose.offsetAndRotation(0.84f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand0aR.addOrReplaceChild("hand0bR",CubeListBuilder.create().texOffs(40, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.816f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.02f*2, 0, 0.32f, 0, 0));
      PartDefinition hand1aR = handR.addOrReplaceChild("hand1aR",CubeListBuilder.create().texOffs(236, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.14f*2, 0.512f*2),
              PartPose.offsetAndRotation(0.28f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand1aR.addOrReplaceChild("hand1bR",CubeListBuilder.create().texOffs(46, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.912f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.14f*2, 0, 0.32f, 0, 0));
      PartDefinition hand2aR = handR.addOrReplaceChild("hand2aR",CubeListBuilder.create().texOffs(244, 56).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.14f*2, 0.512f*2),
              PartPose.offsetAndRotation(-0.28f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand2aR.addOrReplaceChild("hand2bR",CubeListBuilder.create().texOffs(52, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.912f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.14f*2, 0, 0.32f, 0, 0));
      PartDefinition hand3aR = handR.addOrReplaceChild("hand3aR",CubeListBuilder.create().texOffs(0, 72).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.02f*2, 0.512f*2),
              PartPose.offsetAndRotation(-0.84f*2, 1.84f*2, -0.4f*2, 0.4f, 0, 0));
      hand3aR.addOrReplaceChild("hand3bR",CubeListBuilder.create().texOffs(58, 72).addBox(-0.224f*2, 0, -0.224f*2, 0.448f*2, 0.816f*2, 0.448f*2),
      		PartPose.offsetAndRotation(0, 1.02f*2, 0, 0.32f, 0, 0));
      // Mirrors handtL with x and roll negated.
      handR.addOrReplaceChild("handtR",CubeListBuilder.create().texOffs(8, 72).addBox(-0.256f*2, 0, -0.256f*2, 0.512f*2, 1.12f*2, 0.512f*2),
      		PartPose.offsetAndRotation(-1.12f*2, 0.72f*2, -0.48f*2, 0.2f, 0, 0.5f));
      
      // The texOffs values above are pixel positions on a 256 by 128 sheet; the largest u used is
      // 244, the largest v 72.
      return LayerDefinition.create(meshdefinition, 256, 128);
   }

   @Override
   public void setupAnim(CreatureRenderer.State renderState) {
       // The parent call restores every part to its defined pose. That is why the += offsets below
       // apply to the rest pose each frame instead of piling up.
       super.setupAnim(renderState);
       // Set on every call. This halves the doubled geometry, so the torso bob amplitude of 2
       // below shows as 1.
       this.root().zScale = 0.5f;this.root().yScale = 0.5f;this.root().xScale = 0.5f;
       float age = renderState.ageInTicks;

       // Bobs up and down once every 2π/0.08 ≈ 78.5 ticks, about 3.9 seconds at 20 ticks per
       // second.
       this.torso.y += Mth.sin(age*0.08f)*1*2f;
       // Both arms sway 0.1 rad with a period of about 90 ticks, the right arm one radian ahead.
       // An attack value of 1 adds -1.2 rad, taking the shoulder from its -0.5 rest to about -1.7
       // plus sway.
       this.armL.xRot += Mth.sin(age*0.07f)*0.1f - renderState.attack*1.2f;
       this.armR.xRot += Mth.sin(age*0.07f+1)*0.1f - renderState.attack*1.2f;
       
       // Each rag's phase is one radian past the previous one, so the six wave out of step. Their
       // shared amplitude is 0.15 rad and their period about 52 ticks.
       this.rag0.xRot += Mth.sin(age*0.12f+0)*0.15f;
       this.rag1.xRot += Mth.sin(age*0.12f+1)*0.15f;
       this.rag2.xRot += Mth.sin(age*0.12f+2)*0.15f;
       this.rag3.xRot += Mth.sin(age*0.12f+3)*0.15f;
       this.rag4.xRot += Mth.sin(age*0.12f+4)*0.15f;
       this.rag5.xRot += Mth.sin(age*0.12f+5)*0.15f;
       
    // DEG_TO_RAD is π/180 and turns the degree angles into radians. Yaw follows at 80% and pitch
    // at 60%, so the body shares the turn.
    this.head.yRot += renderState.yRot*Mth.DEG_TO_RAD*0.8f;
    // This adds to the -0.15 rest pitch. For example, an xRot of 30 degrees gives 30 × 0.01745 ×
    // 0.6 ≈ 0.31 rad, about 0.16 rad net.
    this.head.xRot += renderState.xRot*Mth.DEG_TO_RAD*0.6f;
   }
}
