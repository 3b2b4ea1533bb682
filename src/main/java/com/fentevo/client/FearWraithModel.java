/*
 * Builds and animates a translucent, rigged model with a torso that carries a head, two
 * two-segment arms and five hanging rags; the head bears five spikes and each forearm bears three
 * claws. createBodyLayer defines the part tree and its rest poses under string names, and the
 * constructor fetches the same names along the same parent chain, so renaming or re-parenting a
 * part in one place requires the same change in the other. Each frame, setupAnim halves the
 * model's scale and adds sine-driven offsets on top of the rest pose.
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

/** Rigged model for the Fear Wraith. */
public class FearWraithModel extends EntityModel<CreatureRenderer.State> {
    /**
     * Part handles are cached once here, so the per-frame animation never has to look parts up by
     * name.
     */
    final ModelPart torso;
    final ModelPart head;
    final ModelPart armL;
    final ModelPart forearmL;
    final ModelPart spike0;
    final ModelPart spike1;
    final ModelPart spike2;
    final ModelPart spike3;
    final ModelPart spike4;
    final ModelPart claw0L;
    final ModelPart claw1L;
    final ModelPart claw2L;
    final ModelPart rag0;
    final ModelPart rag1;
    final ModelPart rag2;
    final ModelPart rag3;
    final ModelPart rag4;
    final ModelPart armR;
    final ModelPart forearmR;
    final ModelPart claw0R;
    final ModelPart claw1R;
    final ModelPart claw2R;

    /**
     * Every getChild chain has to mirror the nesting built in createBodyLayer; for example, claws
     * sit under forearm, which sits under arm, which sits under torso.
     */
    public FearWraithModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.torso = root.getChild("torso");
        this.head = root.getChild("torso").getChild("head");
        this.armL = root.getChild("torso").getChild("armL");
        this.forearmL = root.getChild("torso").getChild("armL").getChild("forearmL");
        this.spike0 = root.getChild("torso").getChild("head").getChild("spike0");
        this.spike1 = root.getChild("torso").getChild("head").getChild("spike1");
        this.spike2 = root.getChild("torso").getChild("head").getChild("spike2");
        this.spike3 = root.getChild("torso").getChild("head").getChild("spike3");
        this.spike4 = root.getChild("torso").getChild("head").getChild("spike4");
        this.claw0L = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("claw0L");
        this.claw1L = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("claw1L");
        this.claw2L = root.getChild("torso").getChild("armL").getChild("forearmL").getChild("claw2L");
        this.rag0 = root.getChild("torso").getChild("rag0");
        this.rag1 = root.getChild("torso").getChild("rag1");
        this.rag2 = root.getChild("torso").getChild("rag2");
        this.rag3 = root.getChild("torso").getChild("rag3");
        this.rag4 = root.getChild("torso").getChild("rag4");
        this.armR = root.getChild("torso").getChild("armR");
        this.forearmR = root.getChild("torso").getChild("armR").getChild("forearmR");
        this.claw0R = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("claw0R");
        this.claw1R = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("claw1R");
        this.claw2R = root.getChild("torso").getChild("armR").getChild("forearmR").getChild("claw2R");
    }

    /**
     * The torso is pivoted at y = 20 and pitched forward by 0.3 rad, and the head is pitched back
     * by -0.3 rad so that it ends up level. All texOffs regions have to fit inside the 256 x 64
     * texture declared on the last line.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Four 4.6-tall slabs stack from y = -17.2 down to 1.2 (-17.2, -12.6, -8.0, -3.4),
        // narrow-wide-wide-narrow. The four small boxes at z = 3.6 sit on the back face,
        // alternating in x by 0.4 to form a ridge.
        PartDefinition torso = root.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(88, 20).addBox(-4.4977775F, -17.2F, -3.4394767F, 8.995555F, 4.6F, 6.8789535F).texOffs(94, 0).addBox(-6.5840716F, -12.6F, -5.0348783F, 13.168143F, 4.6F, 10.0697565F).texOffs(144, 0).addBox(-6.5840716F, -8.0F, -5.0348783F, 13.168143F, 4.6F, 10.0697565F).texOffs(122, 20).addBox(-4.4977775F, -3.4F, -3.4394767F, 8.995555F, 4.6F, 6.8789535F).texOffs(92, 38).addBox(-1.2F, -14.8F, 3.6F, 2.4F, 1.2F, 1.2F).texOffs(102, 38).addBox(-0.8F, -11.6F, 3.6F, 2.4F, 1.2F, 1.2F).texOffs(112, 38).addBox(-1.2F, -8.4F, 3.6F, 2.4F, 1.2F, 1.2F).texOffs(122, 38).addBox(-0.8F, -5.2F, 3.6F, 2.4F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 20.0F, 0.0F, 0.3F, 0.0F, 0.0F));
        // The head pivot at -17.2 matches the top of the torso. Five 2.4-tall slabs run from -11.2
        // to 0.8, widest in the middle. The thin boxes at z around -7 sit on the front face.
        PartDefinition head = torso.addOrReplaceChild("head", CubeListBuilder.create().texOffs(156, 20).addBox(-3.6F, -11.2F, -4.64F, 7.2F, 2.4F, 7.68F).texOffs(194, 0).addBox(-5.4990907F, -8.8F, -6.665697F, 10.998181F, 2.4F, 11.731394F).texOffs(42, 0).addBox(-6.0F, -6.4F, -7.2F, 12.0F, 2.4F, 12.8F).texOffs(0, 20).addBox(-5.4990907F, -4.0F, -6.665697F, 10.998181F, 2.4F, 11.731394F).texOffs(188, 20).addBox(-3.6F, -1.6F, -4.64F, 7.2F, 2.4F, 7.68F).texOffs(132, 38).addBox(-4.0F, -6.4F, -7.0F, 2.8F, 2.8F, 0.6F).texOffs(142, 38).addBox(1.2F, -6.4F, -7.0F, 2.8F, 2.8F, 0.6F).texOffs(76, 38).addBox(-2.8F, -1.2F, -6.8F, 5.6F, 1.6F, 0.8F), PartPose.offsetAndRotation(0.0F, -17.2F, -1.2F, -0.3F, 0.0F, 0.0F));
        // The shoulder pivot is at x = 6.8, and the arm box hangs down 14 units from the pivot;
        // armR mirrors this with x = -6.8 and an opposite z roll.
        PartDefinition armL = torso.addOrReplaceChild("armL", CubeListBuilder.create().texOffs(0, 0).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 14.0F, 3.2F), PartPose.offsetAndRotation(6.8F, -14.0F, 0.0F, -0.6F, 0.0F, -0.5F));
        // An offset of 14 equals the upper-arm box height, so the elbow pivot lands at the end of
        // the upper arm.
        PartDefinition forearmL = armL.addOrReplaceChild("forearmL", CubeListBuilder.create().texOffs(58, 20).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, -0.7F, 0.0F, 0.0F));
        // The spikes are mirrored about x = 0 with z rolls of -0.8, -0.4, 0, 0.4 and 0.8 and
        // lengths of 4.8, 6.0, 7.2, 6.0 and 4.8, so the middle spike stands tallest. Each box
        // extends upward from its pivot.
        head.addOrReplaceChild("spike0", CubeListBuilder.create().texOffs(0, 38).addBox(-0.8F, -4.4F, -0.8F, 1.6F, 4.8F, 1.6F), PartPose.offsetAndRotation(-3.1563668F, -10.0F, -1.1147307F, 0.3F, 0.0F, -0.8F));
        head.addOrReplaceChild("spike1", CubeListBuilder.create().texOffs(10, 38).addBox(-0.8F, -5.6F, -0.8F, 1.6F, 6.0F, 1.6F), PartPose.offsetAndRotation(-1.7134407F, -10.0F, -1.4736975F, 0.3F, 0.0F, -0.4F));
        head.addOrReplaceChild("spike2", CubeListBuilder.create().texOffs(240, 20).addBox(-0.8F, -6.8F, -0.8F, 1.6F, 7.2F, 1.6F), PartPose.offsetAndRotation(0.0F, -10.0F, -1.6F, 0.3F, 0.0F, 0.0F));
        head.addOrReplaceChild("spike3", CubeListBuilder.create().texOffs(20, 38).addBox(-0.8F, -5.6F, -0.8F, 1.6F, 6.0F, 1.6F), PartPose.offsetAndRotation(1.7134407F, -10.0F, -1.4736975F, 0.3F, 0.0F, 0.4F));
        head.addOrReplaceChild("spike4", CubeListBuilder.create().texOffs(30, 38).addBox(-0.8F, -4.4F, -0.8F, 1.6F, 4.8F, 1.6F), PartPose.offsetAndRotation(3.1563668F, -10.0F, -1.1147307F, 0.3F, 0.0F, 0.8F));
        // The claws pivot at y = 12, which is the tip of the 12-long forearm, spread at x = -1, 0
        // and 1 and fanned by a z roll of ±0.3.
        forearmL.addOrReplaceChild("claw0L", CubeListBuilder.create().texOffs(40, 38).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(-1.0F, 12.0F, 0.0F, 0.5F, 0.0F, -0.3F));
        forearmL.addOrReplaceChild("claw1L", CubeListBuilder.create().texOffs(46, 38).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, 0.5F, 0.0F, 0.0F));
        forearmL.addOrReplaceChild("claw2L", CubeListBuilder.create().texOffs(52, 38).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(1.0F, 12.0F, 0.0F, 0.5F, 0.0F, 0.3F));
        // The rags hang from the torso origin with lengths of 10, 16, 14, 12 and 10, alternating
        // front and back at z = ±1.2.
        torso.addOrReplaceChild("rag0", CubeListBuilder.create().texOffs(220, 20).addBox(-1.4F, 0.0F, -0.6F, 2.8F, 10.0F, 1.2F), PartPose.offsetAndRotation(-5.6F, 0.0F, -1.2F, 0.15F, 0.0F, -0.2F));
        torso.addOrReplaceChild("rag1", CubeListBuilder.create().texOffs(32, 0).addBox(-1.4F, 0.0F, -0.6F, 2.8F, 16.0F, 1.2F), PartPose.offsetAndRotation(-2.8F, 0.0F, 1.2F, 0.15F, 0.0F, -0.1F));
        torso.addOrReplaceChild("rag2", CubeListBuilder.create().texOffs(48, 20).addBox(-1.4F, 0.0F, -0.6F, 2.8F, 14.0F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, -1.2F, 0.15F, 0.0F, 0.0F));
        torso.addOrReplaceChild("rag3", CubeListBuilder.create().texOffs(68, 20).addBox(-1.4F, 0.0F, -0.6F, 2.8F, 12.0F, 1.2F), PartPose.offsetAndRotation(2.8F, 0.0F, 1.2F, 0.15F, 0.0F, 0.1F));
        torso.addOrReplaceChild("rag4", CubeListBuilder.create().texOffs(230, 20).addBox(-1.4F, 0.0F, -0.6F, 2.8F, 10.0F, 1.2F), PartPose.offsetAndRotation(5.6F, 0.0F, -1.2F, 0.15F, 0.0F, 0.2F));
        PartDefinition armR = torso.addOrReplaceChild("armR", CubeListBuilder.create().texOffs(16, 0).addBox(-1.6F, 0.0F, -1.6F, 3.2F, 14.0F, 3.2F), PartPose.offsetAndRotation(-6.8F, -14.0F, 0.0F, -0.6F, 0.0F, 0.5F));
        PartDefinition forearmR = armR.addOrReplaceChild("forearmR", CubeListBuilder.create().texOffs(78, 20).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, -0.7F, 0.0F, 0.0F));
        // The right-hand claws run in mirrored order, so claw0R sits at +1 while claw0L sits at
        // -1.
        forearmR.addOrReplaceChild("claw0R", CubeListBuilder.create().texOffs(58, 38).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(1.0F, 12.0F, 0.0F, 0.5F, 0.0F, 0.3F));
        forearmR.addOrReplaceChild("claw1R", CubeListBuilder.create().texOffs(64, 38).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(-0.0F, 12.0F, 0.0F, 0.5F, 0.0F, -0.0F));
        forearmR.addOrReplaceChild("claw2R", CubeListBuilder.create().texOffs(70, 38).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 7.2F, 0.8F), PartPose.offsetAndRotation(-1.0F, 12.0F, 0.0F, 0.5F, 0.0F, -0.3F));
        return LayerDefinition.create(mesh, 256, 64);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The += offsets below assume that this call restores each part to its rest pose;
        // otherwise the offsets would pile up from frame to frame.
        super.setupAnim(state);
        // Scaling the root shrinks the whole hierarchy, positions included, so the bob below moves
        // 2 model units but only 1 unit on screen.
        root().zScale = 0.5F;
        root().yScale = 0.5F;
        root().xScale = 0.5F;

        // With a rate of 0.08 per tick, the bob has a period of about 78.5 ticks, or roughly 3.9
        // seconds.
        final float t = state.ageInTicks;      // absolute age → idle sway + cloak sway

        // Idle hover bob — always running
        torso.y += Mth.sin(t * 0.08F) * 1.0F * 2.0F;

        // Arms sway gently at idle, swing hard on attack
        armL.xRot += Mth.sin(t * 0.07F) * 0.1F - state.attack * 1.2F;
        // The +1 rad phase keeps the arms from swaying in step. At attack = 1, both arms pitch by
        // -1.2 rad, which outweighs the ±0.1 idle sway.
        armR.xRot += Mth.sin(t * 0.07F + 1.0F) * 0.1F - state.attack * 1.2F;

        // Cloak/rag flutter
        rag0.xRot += Mth.sin(t * 0.12F + 0) * 0.15F;
        // Each rag is shifted by 1 rad of phase, so the flutter ripples across the cloak; the
        // amplitude is 0.15 rad and the period is about 52 ticks.
        rag1.xRot += Mth.sin(t * 0.12F + 1F) * 0.15F;
        rag2.xRot += Mth.sin(t * 0.12F + 2F) * 0.15F;
        rag3.xRot += Mth.sin(t * 0.12F + 3F) * 0.15F;
        rag4.xRot += Mth.sin(t * 0.12F + 4F) * 0.15F;

        // Head follows the look rotation, scaled down.
        head.yRot += state.yRot * ((float) Math.PI / 180F) * 0.8F;
        // The look angles are converted from degrees and damped; for example, a 45° yaw gives
        // 0.785 × 0.8 ≈ 0.63 rad of head turn.
        head.xRot += state.xRot * ((float) Math.PI / 180F) * 0.6F;
    }
}
