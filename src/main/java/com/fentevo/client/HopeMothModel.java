/*
 * Builds and animates a winged model at half size for CreatureRenderer.State. createBodyLayer
 * defines a part tree rooted at body: the head, two wing pairs and six legs hang from body, each
 * wing pair carries a spot, and the head carries six antennae. The constructor fetches those same
 * parts by name. Each frame, setupAnim lets the base class restore the built poses, shrinks the
 * root, flaps both wing pairs in mirrored directions from a sine of the age, and bobs the whole
 * body up and down.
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

public class HopeMothModel extends EntityModel<CreatureRenderer.State> {

    final ModelPart body;
    final ModelPart head;
    /**
     * These are the left-side parts; the right-side fields below mirror them one for one, and
     * setupAnim drives each left and right wing pair with opposite signs.
     */
    final ModelPart wingL;
    final ModelPart hindL;
    final ModelPart spotL;
    final ModelPart spot2L;
    final ModelPart ant0L;
    final ModelPart ant1L;
    final ModelPart ant2L;
    final ModelPart foot0L;
    final ModelPart foot1L;
    final ModelPart foot2L;

    final ModelPart wingR;
    final ModelPart hindR;
    final ModelPart spotR;
    final ModelPart spot2R;
    final ModelPart ant0R;
    final ModelPart ant1R;
    final ModelPart ant2R;
    final ModelPart foot0R;
    final ModelPart foot1R;
    final ModelPart foot2R;

    /**
     * Walks the same name paths that createBodyLayer builds, so a part renamed or moved there must
     * be changed here too or the lookup fails; the root goes to the base class along with a
     * translucent entity render type factory.
     */
    public HopeMothModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.head = root.getChild("body").getChild("head");
        this.wingL = root.getChild("body").getChild("wingL");
        this.hindL = root.getChild("body").getChild("hindL");
        // The spots are children of their wings rather than of body, so they inherit every wing
        // rotation and flap together with it.
        this.spotL = root.getChild("body").getChild("wingL").getChild("spotL");
        this.spot2L = root.getChild("body").getChild("hindL").getChild("spot2L");
        // The antennae hang from head, so any pose change on head carries all six with it.
        this.ant0L = root.getChild("body").getChild("head").getChild("ant0L");
        this.ant1L = root.getChild("body").getChild("head").getChild("ant1L");
        this.ant2L = root.getChild("body").getChild("head").getChild("ant2L");
        this.foot0L = root.getChild("body").getChild("foot0L");
        this.foot1L = root.getChild("body").getChild("foot1L");
        this.foot2L = root.getChild("body").getChild("foot2L");
        this.wingR = root.getChild("body").getChild("wingR");
        this.hindR = root.getChild("body").getChild("hindR");
        this.spotR = root.getChild("body").getChild("wingR").getChild("spotR");
        this.spot2R = root.getChild("body").getChild("hindR").getChild("spot2R");
        this.ant0R = root.getChild("body").getChild("head").getChild("ant0R");
        this.ant1R = root.getChild("body").getChild("head").getChild("ant1R");
        this.ant2R = root.getChild("body").getChild("head").getChild("ant2R");
        this.foot0R = root.getChild("body").getChild("foot0R");
        this.foot1R = root.getChild("body").getChild("foot1R");
        this.foot2R = root.getChild("body").getChild("foot2R");
    }

    /**
     * Each addBox uses the texture offset set just before it, so reordering a texOffs/addBox pair
     * changes which region of the texture that box samples.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();
        // Every other part is attached under body, directly or through head and the wings, so
        // changing body.y in setupAnim moves the whole model.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(54, 56).addBox(-1.56F, -1.56F, -6.4F, 3.12F, 3.12F, 3.04F).texOffs(22, 46).addBox(-2.3829393F, -2.3829393F, -3.36F, 4.7658787F, 4.7658787F, 3.04F).texOffs(54, 32).addBox(-2.6F, -2.6F, -0.32F, 5.2F, 5.2F, 3.04F).texOffs(40, 46).addBox(-2.3829393F, -2.3829393F, 2.72F, 4.7658787F, 4.7658787F, 3.04F).texOffs(70, 56).addBox(-1.56F, -1.56F, 5.76F, 3.12F, 3.12F, 3.04F).texOffs(102, 32).addBox(-2.3851392F, -3.0F, -7.036068F, 4.7702785F, 2.0F, 4.472136F).texOffs(74, 32).addBox(-3.2F, -1.0F, -7.8F, 6.4F, 2.0F, 6.0F).texOffs(0, 46).addBox(-2.3851392F, 1.0F, -7.036068F, 4.7702785F, 2.0F, 4.472136F), PartPose.offsetAndRotation(0.0F, 32.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(44, 66).addBox(-1.6397831F, -2.0F, -3.2907119F, 3.2795663F, 1.3333334F, 2.9814239F).texOffs(24, 66).addBox(-2.2F, -0.6666667F, -3.8F, 4.4F, 1.3333334F, 4.0F).texOffs(60, 66).addBox(-1.6397831F, 0.6666667F, -3.2907119F, 3.2795663F, 1.3333334F, 2.9814239F).texOffs(36, 74).addBox(-2.3F, -0.8F, -3.2F, 1.0F, 1.6F, 1.6F).texOffs(44, 74).addBox(1.3F, -0.8F, -3.2F, 1.0F, 1.6F, 1.6F), PartPose.offsetAndRotation(0.0F, -0.4F, -7.6F, 0.0F, 0.0F, 0.0F));

        // The boxes start at x=0 and extend toward +x from the pivot at (2, -1.6, -3.2), so a zRot
        // change swings the wing about its inner edge next to the body instead of its middle.
        PartDefinition wingL = body.addOrReplaceChild("wingL", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -0.4F, -6.8F, 20.0F, 0.8F, 13.2F).texOffs(52, 74).addBox(0.8F, -0.6F, -0.8F, 18.0F, 1.0F, 1.0F), PartPose.offsetAndRotation(2.0F, -1.6F, -3.2F, 0.0F, 0.15F, 0.0F));

        PartDefinition hindL = body.addOrReplaceChild("hindL", CubeListBuilder.create().texOffs(70, 16).addBox(0.0F, -0.4F, -2.0F, 14.8F, 0.8F, 11.2F).texOffs(40, 80).addBox(0.8F, -0.6F, 0.8F, 12.8F, 1.0F, 0.8F), PartPose.offsetAndRotation(1.8F, -1.2F, 2.8F, 0.0F, -0.3F, 0.0F));

        wingL.addOrReplaceChild("spotL", CubeListBuilder.create().texOffs(86, 56).addBox(-2.6F, 0.0F, -2.6F, 5.2F, 0.4F, 5.2F), PartPose.offsetAndRotation(12.8F, -0.64F, 0.0F, 0.0F, 0.0F, 0.0F));

        hindL.addOrReplaceChild("spot2L", CubeListBuilder.create().texOffs(0, 74).addBox(-1.8F, 0.0F, -1.8F, 3.6F, 0.4F, 3.6F), PartPose.offsetAndRotation(9.2F, -0.64F, 4.4F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("ant0L", CubeListBuilder.create().texOffs(58, 46).addBox(-0.25F, -0.4F, 0.0F, 0.5F, 0.8F, 6.747151F), PartPose.offsetAndRotation(0.8F, -1.6F, -2.8F, -0.9F, -0.25F, 0.0F));

        head.addOrReplaceChild("ant1L", CubeListBuilder.create().texOffs(76, 46).addBox(-0.25F, -0.4F, 0.0F, 0.5F, 0.8F, 6.8F), PartPose.offsetAndRotation(0.8F, -1.6F, -2.8F, -0.9F, 0.0F, 0.0F));

        head.addOrReplaceChild("ant2L", CubeListBuilder.create().texOffs(94, 46).addBox(-0.25F, -0.4F, 0.0F, 0.5F, 0.8F, 6.747151F), PartPose.offsetAndRotation(0.8F, -1.6F, -2.8F, -0.9F, 0.25F, 0.0F));

        // The legs on the left are tilted by zRot -0.7 and those on the right by +0.7, giving
        // equal and opposite angles about matching pivots.
        body.addOrReplaceChild("foot0L", CubeListBuilder.create().texOffs(76, 66).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 4.8F, 0.8F), PartPose.offsetAndRotation(1.8F, 2.0F, -3.2F, 0.0F, 0.0F, -0.7F));

        body.addOrReplaceChild("foot1L", CubeListBuilder.create().texOffs(82, 66).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 4.8F, 0.8F), PartPose.offsetAndRotation(1.8F, 2.0F, -0.4F, 0.0F, 0.0F, -0.7F));

        body.addOrReplaceChild("foot2L", CubeListBuilder.create().texOffs(88, 66).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 4.8F, 0.8F), PartPose.offsetAndRotation(1.8F, 2.0F, 2.4F, 0.0F, 0.0F, -0.7F));

        // Mirrors wingL: the box runs from x=-20 to 0, and the x offset and yRot are negated, so
        // the pivot again sits at the inner edge.
        PartDefinition wingR = body.addOrReplaceChild("wingR", CubeListBuilder.create().texOffs(0, 16).addBox(-20.0F, -0.4F, -6.8F, 20.0F, 0.8F, 13.2F).texOffs(0, 80).addBox(-18.8F, -0.6F, -0.8F, 18.0F, 1.0F, 1.0F), PartPose.offsetAndRotation(-2.0F, -1.6F, -3.2F, 0.0F, -0.15F, 0.0F));

        PartDefinition hindR = body.addOrReplaceChild("hindR", CubeListBuilder.create().texOffs(0, 32).addBox(-14.8F, -0.4F, -2.0F, 14.8F, 0.8F, 11.2F).texOffs(70, 80).addBox(-13.6F, -0.6F, 0.8F, 12.8F, 1.0F, 0.8F), PartPose.offsetAndRotation(-1.8F, -1.2F, 2.8F, 0.0F, 0.3F, 0.0F));

        wingR.addOrReplaceChild("spotR", CubeListBuilder.create().texOffs(0, 66).addBox(-2.6F, 0.0F, -2.6F, 5.2F, 0.4F, 5.2F), PartPose.offsetAndRotation(-12.8F, -0.64F, 0.0F, 0.0F, 0.0F, 0.0F));

        hindR.addOrReplaceChild("spot2R", CubeListBuilder.create().texOffs(18, 74).addBox(-1.8F, 0.0F, -1.8F, 3.6F, 0.4F, 3.6F), PartPose.offsetAndRotation(-9.2F, -0.64F, 4.4F, 0.0F, 0.0F, 0.0F));

        head.addOrReplaceChild("ant0R", CubeListBuilder.create().texOffs(0, 56).addBox(-0.25F, -0.4F, 0.0F, 0.5F, 0.8F, 6.747151F), PartPose.offsetAndRotation(-0.8F, -1.6F, -2.8F, -0.9F, 0.25F, 0.0F));

        head.addOrReplaceChild("ant1R", CubeListBuilder.create().texOffs(18, 56).addBox(-0.25F, -0.4F, 0.0F, 0.5F, 0.8F, 6.8F), PartPose.offsetAndRotation(-0.8F, -1.6F, -2.8F, -0.9F, -0.0F, 0.0F));

        head.addOrReplaceChild("ant2R", CubeListBuilder.create().texOffs(36, 56).addBox(-0.25F, -0.4F, 0.0F, 0.5F, 0.8F, 6.747151F), PartPose.offsetAndRotation(-0.8F, -1.6F, -2.8F, -0.9F, -0.25F, 0.0F));

        body.addOrReplaceChild("foot0R", CubeListBuilder.create().texOffs(94, 66).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 4.8F, 0.8F), PartPose.offsetAndRotation(-1.8F, 2.0F, -3.2F, 0.0F, 0.0F, 0.7F));

        body.addOrReplaceChild("foot1R", CubeListBuilder.create().texOffs(100, 66).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 4.8F, 0.8F), PartPose.offsetAndRotation(-1.8F, 2.0F, -0.4F, 0.0F, 0.0F, 0.7F));

        body.addOrReplaceChild("foot2R", CubeListBuilder.create().texOffs(106, 66).addBox(-0.4F, 0.0F, -0.4F, 0.8F, 4.8F, 0.8F), PartPose.offsetAndRotation(-1.8F, 2.0F, 2.4F, 0.0F, 0.0F, 0.7F));

        // The UV offsets above are laid out against this 128 by 128 texture size, so it must
        // change together with them.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    @Override
    public void setupAnim(CreatureRenderer.State state) {
        // The base call restores the poses from createBodyLayer, so the += and -= below are
        // offsets from those poses and do not pile up from one frame to the next.
        super.setupAnim(state);
        // render the whole model at half size
        this.root().zScale = 0.5f;
        // Scaling the root scales every child part with it, because all parts hang beneath it.
        this.root().yScale = 0.5f;
        this.root().xScale = 0.5f;
        float age = state.ageInTicks;

        // A period of 2π/1.3 ≈ 4.8 ticks gives a fast beat; at flap = 1 the front wings rotate by
        // 0.9 rad.
        float flap = Mth.sin(age * 1.3f);
        // Opposite signs make the two sides mirror each other: at flap = 1, wingL.zRot moves by
        // -0.9 and wingR.zRot moves by +0.9, so both wings lift or drop together instead of
        // rolling the body.
        this.wingL.zRot -= flap * 0.9f;
        this.wingR.zRot += flap * 0.9f;
        // The hind wings use the same phase as the front wings with a slightly smaller swing of
        // 0.8 rad, so all four wings beat together.
        this.hindL.zRot -= flap * 0.8f;
        this.hindR.zRot += flap * 0.8f;
        // A slow sine with a period of about 31 ticks times 2 moves body.y between -2 and +2;
        // because every part is under body, the entire model rises and falls.
        this.body.y += Mth.sin(age * 0.2f) * 1.0f * 2f;
    }
}
