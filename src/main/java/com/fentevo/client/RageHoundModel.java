/*
 * Defines and animates a small four-legged creature model for the client renderer. createBodyLayer
 * builds a named part tree: a segmented body carrying the neck, head and horns, five back spines,
 * a four-segment tail and four two-part legs. The constructor looks up those same names in the
 * baked tree to keep direct handles. Each frame, setupAnim lets the parent restore the pose and
 * halves the model's size. It then adds a diagonal trot swing to the legs and shins, turns the
 * head toward the look angles and sways the tail. The part names are the only link between builder
 * and constructor, so they must stay identical in both.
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
 * Animates from CreatureRenderer.State, which supplies the age, walk and look values read in
 * setupAnim.
 */
public class RageHoundModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Handles into the baked tree, filled once in the constructor; setupAnim changes rotations
     * only on the legs, shins, head and tail0, and the other handles are not touched in this file.
     */
    final ModelPart body, neck, head, hornL, spine0, spine1, spine2, spine3, spine4, tail0, tail1, tail2, tail3,
            legFL, shinFL, legBL, shinBL, hornR, legFR, shinFR, legBR, shinBR;

    /**
     * Each lookup walks the same parent path the builder used, so a part is reached only through
     * its real parent; for example, tail3 goes through body, tail0, tail1 and tail2. Renaming or
     * re-parenting a part in createBodyLayer means changing the matching chain here.
     */
    public RageHoundModel(ModelPart root) {
        // The second argument supplies the render type for a given texture; the translucent type
        // lets the texture's alpha show through.
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.neck = root.getChild("body").getChild("neck");
        this.head = root.getChild("body").getChild("neck").getChild("head");
        this.hornL = root.getChild("body").getChild("neck").getChild("head").getChild("hornL");
        this.spine0 = root.getChild("body").getChild("spine0");
        this.spine1 = root.getChild("body").getChild("spine1");
        this.spine2 = root.getChild("body").getChild("spine2");
        this.spine3 = root.getChild("body").getChild("spine3");
        this.spine4 = root.getChild("body").getChild("spine4");
        this.tail0 = root.getChild("body").getChild("tail0");
        this.tail1 = root.getChild("body").getChild("tail0").getChild("tail1");
        this.tail2 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2");
        this.tail3 = root.getChild("body").getChild("tail0").getChild("tail1").getChild("tail2").getChild("tail3");
        this.legFL = root.getChild("body").getChild("legFL");
        this.shinFL = root.getChild("body").getChild("legFL").getChild("shinFL");
        this.legBL = root.getChild("body").getChild("legBL");
        this.shinBL = root.getChild("body").getChild("legBL").getChild("shinBL");
        this.hornR = root.getChild("body").getChild("neck").getChild("head").getChild("hornR");
        this.legFR = root.getChild("body").getChild("legFR");
        this.shinFR = root.getChild("body").getChild("legFR").getChild("shinFR");
        this.legBR = root.getChild("body").getChild("legBR");
        this.shinBR = root.getChild("body").getChild("legBR").getChild("shinBR");
    }

    /**
     * Coordinates are model pixels relative to each part's pivot, and children inherit their
     * parent's pose, so moving a pivot moves everything beneath it. The body's main boxes are
     * slices 4.67 long along z whose width and height taper toward both ends, giving a rounded
     * torso from z -14 to about 14. The neck tilts by 0.5 rad and the head by -0.5 rad, so the
     * head sits level with the body. The horns mirror each other with x at plus and minus 2.8 and
     * zRot at plus and minus 0.4.
     */
    public static LayerDefinition createBodyLayer() {
        // Each tail segment hangs 3.5 along its parent's own y axis but is 3.8 long, so neighbours
        // overlap by 0.3. Each adds -0.2 rad of curl to tail0's 2.2 rad and thins from 2.4 to 1.0
        // wide.
        MeshDefinition mesh = new MeshDefinition();
        // Only body hangs off this root, and every other part descends from it, so the body's
        // pivot at y 27 and its -0.06 rad tilt carry the whole creature. Each upper leg box runs
        // from -1.2 to 8.4 below its pivot, and its shin pivots at 8.4, so the knee sits at the
        // leg's lower end; each foot box starts at 6.4, the shin's length.
        PartDefinition root = mesh.getRoot();
        // body
        PartDefinition d_body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(208, 0)
                .addBox(-3.3166249F, -3.7588415F, -14.0F, 6.6332498F, 7.517683F, 4.6666665F)
                .texOffs(72, 0)
                .addBox(-5.196152F, -5.8889728F, -9.333333F, 10.392304F, 11.7779455F, 4.6666665F)
                .texOffs(0, 0)
                .addBox(-5.91608F, -6.7048903F, -4.6666665F, 11.83216F, 13.4097805F, 4.6666665F)
                .texOffs(36, 0)
                .addBox(-5.91608F, -6.7048903F, 0.0F, 11.83216F, 13.4097805F, 4.6666665F)
                .texOffs(106, 0)
                .addBox(-5.196152F, -5.8889728F, 4.6666665F, 10.392304F, 11.7779455F, 4.6666665F)
                .texOffs(0, 22)
                .addBox(-3.3166249F, -3.7588415F, 9.333333F, 6.6332498F, 7.517683F, 4.6666665F)
                .texOffs(166, 22)
                .addBox(-4.233202F, -2.768627F, -12.0F, 8.466404F, 7.937254F, 3.6F)
                .texOffs(140, 0)
                .addBox(-6.1967735F, -4.609475F, -8.4F, 12.393547F, 11.61895F, 3.6F)
                .texOffs(174, 0)
                .addBox(-6.1967735F, -4.609475F, -4.8F, 12.393547F, 11.61895F, 3.6F)
                .texOffs(194, 22)
                .addBox(-4.233202F, -2.768627F, -1.2F, 8.466404F, 7.937254F, 3.6F),
                PartPose.offsetAndRotation(0.0F, 27.0F, 0.0F, -0.06F, 0.0F, 0.0F));
        // neck
        PartDefinition d_neck = d_body.addOrReplaceChild("neck", CubeListBuilder.create()
                .texOffs(52, 38)
                .addBox(-2.5134637F, -9.6F, -2.9103265F, 5.0269275F, 2.8F, 5.820653F)
                .texOffs(98, 22)
                .addBox(-3.6793342F, -6.8F, -4.2602816F, 7.3586683F, 2.8F, 8.520563F)
                .texOffs(132, 22)
                .addBox(-3.6793342F, -4.0F, -4.2602816F, 7.3586683F, 2.8F, 8.520563F)
                .texOffs(76, 38)
                .addBox(-2.5134637F, -1.2F, -2.9103265F, 5.0269275F, 2.8F, 5.820653F),
                PartPose.offsetAndRotation(0.0F, -3.2F, -12.0F, 0.5F, 0.0F, 0.0F));
        // head
        PartDefinition d_head = d_neck.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(178, 38)
                .addBox(-2.9103265F, -2.6457512F, -8.4F, 5.820653F, 5.2915025F, 2.6F)
                .texOffs(222, 22)
                .addBox(-4.2602816F, -3.8729835F, -5.8F, 8.520563F, 7.745967F, 2.6F)
                .texOffs(0, 38)
                .addBox(-4.2602816F, -3.8729835F, -3.2F, 8.520563F, 7.745967F, 2.6F)
                .texOffs(198, 38)
                .addBox(-2.9103265F, -2.6457512F, -0.6F, 5.820653F, 5.2915025F, 2.6F)
                .texOffs(26, 38)
                .addBox(-2.6F, 0.4F, -11.2F, 5.2F, 3.2F, 6.0F)
                .texOffs(156, 38)
                .addBox(-2.4F, 3.2F, -10.8F, 4.8F, 1.2F, 5.2F)
                .texOffs(152, 52)
                .addBox(-3.8F, -2.0F, -7.2F, 2.0F, 1.2F, 0.6F)
                .texOffs(160, 52)
                .addBox(1.8F, -2.0F, -7.2F, 2.0F, 1.2F, 0.6F)
                .texOffs(140, 52)
                .addBox(-2.0F, 2.6F, -11.4F, 0.8F, 1.6F, 0.6F)
                .texOffs(146, 52)
                .addBox(1.2F, 2.6F, -11.4F, 0.8F, 1.6F, 0.6F),
                PartPose.offsetAndRotation(0.0F, -8.8F, 0.0F, -0.5F, 0.0F, 0.0F));
        // hornL
        d_head.addOrReplaceChild("hornL", CubeListBuilder.create()
                .texOffs(230, 38)
                .addBox(-0.8F, -5.2F, -0.8F, 1.6F, 5.6F, 1.6F),
                PartPose.offsetAndRotation(2.8F, -3.6F, -1.2F, -0.9F, 0.0F, -0.4F));
        // spine0
        d_body.addOrReplaceChild("spine0", CubeListBuilder.create()
                .texOffs(240, 38)
                .addBox(-0.8F, -3.2F, -0.8F, 1.6F, 5.2F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -6.1F, -8.8F, 0.5F, 0.0F, 0.0F));
        // spine1
        d_body.addOrReplaceChild("spine1", CubeListBuilder.create()
                .texOffs(0, 52)
                .addBox(-0.8F, -4.0F, -0.8F, 1.6F, 5.2F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -6.4F, -4.4F, 0.5F, 0.0F, 0.0F));
        // spine2
        d_body.addOrReplaceChild("spine2", CubeListBuilder.create()
                .texOffs(10, 52)
                .addBox(-0.8F, -4.8F, -0.8F, 1.6F, 5.2F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -6.1F, 0.0F, 0.5F, 0.0F, 0.0F));
        // spine3
        d_body.addOrReplaceChild("spine3", CubeListBuilder.create()
                .texOffs(20, 52)
                .addBox(-0.8F, -4.0F, -0.8F, 1.6F, 5.2F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -5.8F, 4.4F, 0.5F, 0.0F, 0.0F));
        // spine4
        d_body.addOrReplaceChild("spine4", CubeListBuilder.create()
                .texOffs(30, 52)
                .addBox(-0.8F, -3.2F, -0.8F, 1.6F, 5.2F, 1.6F),
                PartPose.offsetAndRotation(0.0F, -5.5F, 8.8F, 0.5F, 0.0F, 0.0F));
        // tail0
        PartDefinition d_tail0 = d_body.addOrReplaceChild("tail0", CubeListBuilder.create()
                .texOffs(218, 38)
                .addBox(-1.2F, 0.0F, -1.2F, 2.4F, 3.8F, 2.4F),
                PartPose.offsetAndRotation(0.0F, -4.8F, 13.2F, 2.2F, 0.0F, 0.0F));
        // tail1
        PartDefinition d_tail1 = d_tail0.addOrReplaceChild("tail1", CubeListBuilder.create()
                .texOffs(114, 52)
                .addBox(-0.96666664F, 0.0F, -0.96666664F, 1.9333333F, 3.8F, 1.9333333F),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, -0.2F, 0.0F, 0.0F));
        // tail2
        PartDefinition d_tail2 = d_tail1.addOrReplaceChild("tail2", CubeListBuilder.create()
                .texOffs(124, 52)
                .addBox(-0.73333335F, 0.0F, -0.73333335F, 1.4666667F, 3.8F, 1.4666667F),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, -0.2F, 0.0F, 0.0F));
        // tail3
        d_tail2.addOrReplaceChild("tail3", CubeListBuilder.create()
                .texOffs(132, 52)
                .addBox(-0.5F, 0.0F, -0.5F, 1.0F, 3.8F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, -0.2F, 0.0F, 0.0F));
        // legFL
        PartDefinition d_legFL = d_body.addOrReplaceChild("legFL", CubeListBuilder.create()
                .texOffs(26, 22)
                .addBox(-1.76F, -1.2F, -1.76F, 3.52F, 9.6F, 3.52F),
                PartPose.offsetAndRotation(4.0F, 4.8F, -9.6F, 0.0F, 0.0F, 0.0F));
        // shinFL
        d_legFL.addOrReplaceChild("shinFL", CubeListBuilder.create()
                .texOffs(100, 38)
                .addBox(-1.28F, 0.0F, -1.28F, 2.56F, 6.4F, 2.56F)
                .texOffs(50, 52)
                .addBox(-1.6F, 6.4F, -1.76F, 3.2F, 2.0F, 3.52F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // legBL
        PartDefinition d_legBL = d_body.addOrReplaceChild("legBL", CubeListBuilder.create()
                .texOffs(44, 22)
                .addBox(-2.0F, -1.2F, -2.0F, 4.0F, 9.6F, 4.0F),
                PartPose.offsetAndRotation(4.2F, 4.0F, 9.6F, 0.0F, 0.0F, 0.0F));
        // shinBL
        d_legBL.addOrReplaceChild("shinBL", CubeListBuilder.create()
                .texOffs(114, 38)
                .addBox(-1.28F, 0.0F, -1.28F, 2.56F, 6.4F, 2.56F)
                .texOffs(66, 52)
                .addBox(-1.6F, 6.4F, -1.76F, 3.2F, 2.0F, 3.52F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // hornR
        d_head.addOrReplaceChild("hornR", CubeListBuilder.create()
                .texOffs(40, 52)
                .addBox(-0.8F, -5.2F, -0.8F, 1.6F, 5.6F, 1.6F),
                PartPose.offsetAndRotation(-2.8F, -3.6F, -1.2F, -0.9F, 0.0F, 0.4F));
        // legFR
        PartDefinition d_legFR = d_body.addOrReplaceChild("legFR", CubeListBuilder.create()
                .texOffs(62, 22)
                .addBox(-1.76F, -1.2F, -1.76F, 3.52F, 9.6F, 3.52F),
                PartPose.offsetAndRotation(-4.0F, 4.8F, -9.6F, 0.0F, 0.0F, 0.0F));
        // shinFR
        d_legFR.addOrReplaceChild("shinFR", CubeListBuilder.create()
                .texOffs(128, 38)
                .addBox(-1.28F, 0.0F, -1.28F, 2.56F, 6.4F, 2.56F)
                .texOffs(82, 52)
                .addBox(-1.6F, 6.4F, -1.76F, 3.2F, 2.0F, 3.52F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // legBR
        PartDefinition d_legBR = d_body.addOrReplaceChild("legBR", CubeListBuilder.create()
                .texOffs(80, 22)
                .addBox(-2.0F, -1.2F, -2.0F, 4.0F, 9.6F, 4.0F),
                PartPose.offsetAndRotation(-4.2F, 4.0F, 9.6F, 0.0F, 0.0F, 0.0F));
        // shinBR
        d_legBR.addOrReplaceChild("shinBR", CubeListBuilder.create()
                .texOffs(142, 38)
                .addBox(-1.28F, 0.0F, -1.28F, 2.56F, 6.4F, 2.56F)
                .texOffs(98, 52)
                .addBox(-1.6F, 6.4F, -1.76F, 3.2F, 2.0F, 3.52F),
                PartPose.offsetAndRotation(0.0F, 8.4F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The 256 by 64 size is the texture the UVs are measured against; every texOffs above plus
        // its box's unwrapped size has to fit inside it, so adding parts past these bounds needs
        // both changed together.
        return LayerDefinition.create(mesh, 256, 64);
    }

    /**
     * Runs each frame with fresh state; every change below uses += or -= on the pose the parent
     * call leaves.
     */
    @Override
    public void setupAnim(CreatureRenderer.State s) {
        // Resets the parts to their default pose from createBodyLayer before the additions below;
        // without that reset the increments would build up from frame to frame.
        super.setupAnim(s);

        // Halves the rendered size on all three axes about the root's origin, set on every call
        // alongside the rest of the per-frame pose.
        this.root().zScale = 0.5f; this.root().yScale = 0.5f; this.root().xScale = 0.5f;
        // t is in ticks; sp is capped at 1, so a fast-moving entity swings its legs no wider than
        // 0.9 rad.
        float t = s.ageInTicks, a = s.walkAnimationPos, sp = Math.min(1f, s.walkAnimationSpeed);
        // 0.6662 sets the stride frequency per unit of walk position and 0.9 the peak swing in
        // radians; when sp is 0, g is 0 and the legs hang straight.
        float g = Mth.cos(a * 0.6662f) * 0.9f * sp;
        // Diagonal legs move together, front-left with back-right and front-right with back-left,
        // giving a trot. With a = 0 and sp = 1, g = 0.9, so FL and BR tilt +0.9 rad while FR and
        // BL tilt -0.9.
        legFL.xRot += g; legBR.xRot += g; legFR.xRot -= g; legBL.xRot -= g;
        // Each front shin bends in only half the cycle through max(0, ...): at g = 0.9 shinFR
        // gains 0.54 while shinFL gains 0, and at g = -0.9 the roles swap.
        shinFL.xRot += Math.max(0f, -g) * 0.6f; shinFR.xRot += Math.max(0f, g) * 0.6f;
        // Back shins bend the opposite way, by up to 0.36 rad: at g = 0.9 shinBL drops by 0.36 and
        // shinBR is unchanged.
        shinBL.xRot -= Math.max(0f, g) * 0.4f; shinBR.xRot -= Math.max(0f, -g) * 0.4f;
        // Look angles arrive in degrees and are converted to radians, then scaled down so the head
        // only partly follows; a 45 degree yaw turns the head about 0.63 rad.
        head.yRot += s.yRot * (float) (Math.PI / 180f) * 0.8f;
        // Pitch follows at 0.6: 30 degrees gives about 0.31 rad, added to the head's built-in -0.5
        // rad.
        head.xRot += s.xRot * (float) (Math.PI / 180f) * 0.6f;
        // Sways only tail0 side to side, by up to 0.2 rad, and tail1 to tail3 follow as its
        // children. The period is 2π / 0.3, about 21 ticks, and depends on age rather than
        // walking, so the tail moves even when the creature stands still.
        tail0.yRot += Mth.sin(t * 0.3f) * 0.2f;
    }
}
