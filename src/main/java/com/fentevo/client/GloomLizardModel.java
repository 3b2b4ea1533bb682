/*
 * Builds and animates a lizard-like creature model: createBodyLayer defines a part tree on a
 * 128×64 texture, and the constructor fetches those parts by name into fields. The tree has a
 * segmented body with a head and frill fan, spine ridges, a five-link tail chain and two-piece
 * legs. setupAnim then poses the cached parts each frame from the renderer's state. The
 * constructor only works with a root baked from this layer definition.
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

// Drawn at half scale via the root part's scale fields. Parts are fetched by
// path below; the names must match the children created in createBodyLayer,
// otherwise the lookups fail.
public class GloomLizardModel extends EntityModel<CreatureRenderer.State> {

    /**
     * Cached part references, so setupAnim can adjust poses each frame without looking parts up by
     * name.
     */
    final ModelPart body, head;
    final ModelPart frill0L, frill1L, frill2L, frill3L;
    final ModelPart ridge0, ridge1, ridge2, ridge3;
    final ModelPart tail0, tail1, tail2, tail3, tail4;
    final ModelPart legFL, shinFL, legBL, shinBL;
    final ModelPart frill0R, frill1R, frill2R, frill3R;
    final ModelPart legFR, shinFR, legBR, shinBR;

    /**
     * Each lookup walks the hierarchy built in createBodyLayer: the head hangs under body, frills
     * under head, shins under their leg, and each tail link under the previous one. That is why
     * tail1 is fetched from tail0 rather than from body.
     */
    public GloomLizardModel(ModelPart root) {
        // Uses the translucent entity render type, so alpha in the texture is blended rather than
        // cut out.
        super(root, RenderTypes::entityTranslucent);
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.frill0L = this.head.getChild("frill0L");
        this.frill1L = this.head.getChild("frill1L");
        this.frill2L = this.head.getChild("frill2L");
        this.frill3L = this.head.getChild("frill3L");
        this.ridge0 = this.body.getChild("ridge0");
        this.ridge1 = this.body.getChild("ridge1");
        this.ridge2 = this.body.getChild("ridge2");
        this.ridge3 = this.body.getChild("ridge3");
        this.tail0 = this.body.getChild("tail0");
        // The tail links must be fetched in this order, because each lookup uses the field
        // assigned on the line before it.
        this.tail1 = this.tail0.getChild("tail1");
        this.tail2 = this.tail1.getChild("tail2");
        this.tail3 = this.tail2.getChild("tail3");
        this.tail4 = this.tail3.getChild("tail4");
        this.legFL = this.body.getChild("legFL");
        this.shinFL = this.legFL.getChild("shinFL");
        this.legBL = this.body.getChild("legBL");
        this.shinBL = this.legBL.getChild("shinBL");
        this.frill0R = this.head.getChild("frill0R");
        this.frill1R = this.head.getChild("frill1R");
        this.frill2R = this.head.getChild("frill2R");
        this.frill3R = this.head.getChild("frill3R");
        this.legFR = this.body.getChild("legFR");
        this.shinFR = this.legFR.getChild("shinFR");
        this.legBR = this.body.getChild("legBR");
        this.shinBR = this.legBR.getChild("shinBR");
    }

    /**
     * All coordinates here are in model pixels, before the half scale that setupAnim applies to
     * the root.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();
        // Five stacked boxes, each 4.32 deep, span z from -10.8 to 10.8. Their widths run 6, 9.17,
        // 10, 9.17 and 6, so the trunk tapers toward both ends. Three flatter boxes below form the
        // belly. The 42 y offset sits in the root's space, so the root's 0.5 scale halves it to
        // 21.
        PartDefinition body = partDefinition.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(52, 14).addBox(-3f, -2.04f, -10.8f, 6f, 4.08f, 4.32f)
                .texOffs(32, 0).addBox(-4.582576f, -3.1161516f, -6.48f, 9.165152f, 6.232303f, 4.32f)
                .texOffs(0, 0).addBox(-5f, -3.4f, -2.16f, 10f, 6.8f, 4.32f)
                .texOffs(62, 0).addBox(-4.582576f, -3.1161516f, 2.16f, 9.165152f, 6.232303f, 4.32f)
                .texOffs(76, 14).addBox(-3f, -2.04f, 6.48f, 6f, 4.08f, 4.32f)
                .texOffs(0, 14).addBox(-2.9814239f, 0.25835922f, -8.8f, 5.9628477f, 2.6832817f, 5.866667f)
                .texOffs(92, 0).addBox(-4f, -0.2f, -2.9333334f, 8f, 3.6f, 5.866667f)
                .texOffs(26, 14).addBox(-2.9814239f, 0.25835922f, 2.9333334f, 5.9628477f, 2.6832817f, 5.866667f),
                PartPose.offsetAndRotation(0f, 42.0f, 0f, 0f, 0f, 0f));

        // head = child of body
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(24, 46).addBox(-2.3811762f, -1.7197384f, -8.8f, 4.7623525f, 3.4394767f, 2.4f)
                .texOffs(100, 14).addBox(-3.485685f, -2.5174391f, -6.4f, 6.97137f, 5.0348783f, 2.4f)
                .texOffs(0, 26).addBox(-3.485685f, -2.5174391f, -4f, 6.97137f, 5.0348783f, 2.4f)
                .texOffs(42, 46).addBox(-2.3811762f, -1.7197384f, -1.6f, 4.7623525f, 3.4394767f, 2.4f)
                .texOffs(60, 46).addBox(-2.4f, 0.4f, -9.2f, 4.8f, 1.8f, 2.8f)
                .texOffs(72, 56).addBox(-3.8f, -1.8f, -4.4f, 0.8f, 1.4f, 1.8f)
                .texOffs(80, 56).addBox(3f, -1.8f, -4.4f, 0.8f, 1.4f, 1.8f),
                PartPose.offsetAndRotation(0f, -0.8f, -10f, 0f, 0f, 0f));

        // head children
        head.addOrReplaceChild("frill0L", CubeListBuilder.create()
                .texOffs(22, 26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
                PartPose.offsetAndRotation(2f, -0.4f, -1.2f, 0f, -1.1f, 0f));

        // All four left frills share the pivot (2, -0.4, -1.2) and differ only in yaw (-1.1,
        // -0.367, 0.367 and 1.1 rad), which spreads them into a fan. The two outer frills are
        // shorter, at 5.87 against 6.69.
        head.addOrReplaceChild("frill1L", CubeListBuilder.create()
                .texOffs(42, 26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
                PartPose.offsetAndRotation(2f, -0.4f, -1.2f, 0f, -0.36666667f, 0f));

        head.addOrReplaceChild("frill2L", CubeListBuilder.create()
                .texOffs(62, 26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
                PartPose.offsetAndRotation(2f, -0.4f, -1.2f, 0f, 0.36666667f, 0f));

        head.addOrReplaceChild("frill3L", CubeListBuilder.create()
                .texOffs(82, 26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
                PartPose.offsetAndRotation(2f, -0.4f, -1.2f, 0f, 1.1f, 0f));

        // The four ridges run along the spine at z -6.8, -2.4, 2 and 6.4, 4.4 apart. Each is
        // pitched 0.3 rad.
        body.addOrReplaceChild("ridge0", CubeListBuilder.create()
                .texOffs(88, 56).addBox(-0.6f, -2f, -0.8f, 1.2f, 2.4f, 1.6f),
                PartPose.offsetAndRotation(0f, -3.2f, -6.8f, 0.3f, 0f, 0f));

        body.addOrReplaceChild("ridge1", CubeListBuilder.create()
                .texOffs(96, 56).addBox(-0.6f, -2f, -0.8f, 1.2f, 2.4f, 1.6f),
                PartPose.offsetAndRotation(0f, -3.2f, -2.4f, 0.3f, 0f, 0f));

        body.addOrReplaceChild("ridge2", CubeListBuilder.create()
                .texOffs(104, 56).addBox(-0.6f, -2f, -0.8f, 1.2f, 2.4f, 1.6f),
                PartPose.offsetAndRotation(0f, -3.2f, 2f, 0.3f, 0f, 0f));

        body.addOrReplaceChild("ridge3", CubeListBuilder.create()
                .texOffs(112, 56).addBox(-0.6f, -2f, -0.8f, 1.2f, 2.4f, 1.6f),
                PartPose.offsetAndRotation(0f, -3.2f, 6.4f, 0.3f, 0f, 0f));

        // tail0 = child of body
        PartDefinition tail0 = body.addOrReplaceChild("tail0", CubeListBuilder.create()
                .texOffs(60, 36).addBox(-1.8f, 0f, -1.8f, 3.6f, 4.3f, 3.6f),
                PartPose.offsetAndRotation(0f, -0.4f, 10f, 1.5708f, 0f, 0f));

        // each further tail segment is a child of the previous one
        PartDefinition tail1 = tail0.addOrReplaceChild("tail1", CubeListBuilder.create()
                .texOffs(78, 36).addBox(-1.45f, 0f, -1.45f, 2.9f, 4.3f, 2.9f),
                PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));

        // Each link is 4.3 long but sits 4 below its parent, so neighbouring links overlap by 0.3
        // and leave no gap when bent. tail0's pitch of about π/2 swings the chain to trail
        // backward from the body's rear at z 10. Each later link adds 0.04 pitch and 0.12 yaw to
        // its parent, so rotations accumulate down the chain. By tail4 the tail has curled 0.48
        // rad sideways.
        PartDefinition tail2 = tail1.addOrReplaceChild("tail2", CubeListBuilder.create()
                .texOffs(92, 36).addBox(-1.1f, 0f, -1.1f, 2.2f, 4.3f, 2.2f),
                PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));

        PartDefinition tail3 = tail2.addOrReplaceChild("tail3", CubeListBuilder.create()
                .texOffs(16, 56).addBox(-0.75f, 0f, -0.75f, 1.5f, 4.3f, 1.5f),
                PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));

        tail3.addOrReplaceChild("tail4", CubeListBuilder.create()
                .texOffs(66, 56).addBox(-0.4f, 0f, -0.4f, 0.8f, 4.3f, 0.8f),
                PartPose.offsetAndRotation(0f, 4f, 0f, 0.04f, 0.12f, 0f));

        // legs = children of body
        PartDefinition legFL = body.addOrReplaceChild("legFL", CubeListBuilder.create()
                .texOffs(104, 36).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
                PartPose.offsetAndRotation(4f, 0.8f, -6f, 0f, 0f, -1f));
        // The shin's roll of +1 cancels the thigh's roll of -1, so the splayed thigh angles
        // outward while the shin hangs straight down. The second, flat box at the shin's base
        // forms the foot pad.
        legFL.addOrReplaceChild("shinFL", CubeListBuilder.create()
                .texOffs(26, 56).addBox(-1f, 0f, -1f, 2f, 2.8f, 2f)
                .texOffs(78, 46).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
                PartPose.offsetAndRotation(0f, 5f, 0f, 0f, 0f, 1f));

        PartDefinition legBL = body.addOrReplaceChild("legBL", CubeListBuilder.create()
                .texOffs(116, 36).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
                PartPose.offsetAndRotation(4.2f, 0.8f, 6.4f, 0f, 0f, -1f));
        legBL.addOrReplaceChild("shinBL", CubeListBuilder.create()
                .texOffs(36, 56).addBox(-1f, 0f, -1f, 2f, 2.8f, 2f)
                .texOffs(94, 46).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
                PartPose.offsetAndRotation(0f, 5f, 0f, 0f, 0f, 1f));

        // frills on R side also children of head
        head.addOrReplaceChild("frill0R", CubeListBuilder.create()
                .texOffs(102, 26).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
                PartPose.offsetAndRotation(-2f, -0.4f, -1.2f, 0f, 1.1f, 0f));

        // The right frills mirror the left ones: the pivot x is negated and every yaw sign is
        // flipped.
        head.addOrReplaceChild("frill1R", CubeListBuilder.create()
                .texOffs(0, 36).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
                PartPose.offsetAndRotation(-2f, -0.4f, -1.2f, 0f, 0.36666667f, 0f));

        head.addOrReplaceChild("frill2R", CubeListBuilder.create()
                .texOffs(20, 36).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 6.686997f),
                PartPose.offsetAndRotation(-2f, -0.4f, -1.2f, 0f, -0.36666667f, 0f));

        head.addOrReplaceChild("frill3R", CubeListBuilder.create()
                .texOffs(40, 36).addBox(-1.1f, -0.3f, 0f, 2.2f, 0.6f, 5.8711133f),
                PartPose.offsetAndRotation(-2f, -0.4f, -1.2f, 0f, -1.1f, 0f));

        // The right legs mirror the left legs, with negated x offsets and opposite roll signs on
        // both thigh and shin.
        PartDefinition legFR = body.addOrReplaceChild("legFR", CubeListBuilder.create()
                .texOffs(0, 46).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
                PartPose.offsetAndRotation(-4f, 0.8f, -6f, 0f, 0f, 1f));
        legFR.addOrReplaceChild("shinFR", CubeListBuilder.create()
                .texOffs(46, 56).addBox(-1f, 0f, -1f, 2f, 2.8f, 2f)
                .texOffs(110, 46).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
                PartPose.offsetAndRotation(0f, 5f, 0f, 0f, 0f, -1f));

        PartDefinition legBR = body.addOrReplaceChild("legBR", CubeListBuilder.create()
                .texOffs(12, 46).addBox(-1.2f, 0f, -1.2f, 2.4f, 5.2f, 2.4f),
                PartPose.offsetAndRotation(-4.2f, 0.8f, 6.4f, 0f, 0f, 1f));
        legBR.addOrReplaceChild("shinBR", CubeListBuilder.create()
                .texOffs(56, 56).addBox(-1f, 0f, -1f, 2f, 2.8f, 2f)
                .texOffs(0, 56).addBox(-1.6f, 2.4f, -2.8f, 3.2f, 0.8f, 3.6f),
                PartPose.offsetAndRotation(0f, 5f, 0f, 0f, 0f, -1f));

        // Every texOffs above, plus its box's unwrapped size, has to fit inside this 128×64
        // texture size.
        return LayerDefinition.create(meshDefinition, 128, 64);
    }


    /**
     * Every rotation below is added with +=, so it builds on whatever pose the super call leaves.
     * The pose stays bounded only if that call restores the defined poses each frame.
     */
    @Override
    public void setupAnim(CreatureRenderer.State state) {
        super.setupAnim(state);
        // The half scale is set on every call, and applies to every part through the root.
        this.root().zScale = 0.5F;
        this.root().yScale = 0.5F;
        this.root().xScale = 0.5F;

        float age = state.ageInTicks;
        float swing = state.walkAnimationPos;
        // Capping speed at 1 limits the leg swing amplitude to 0.8 rad, however fast the walk
        // animation runs.
        float speed = Math.min(1.0F, state.walkAnimationSpeed);
        // For example, with swing = π and speed = 0.5, cos gives -1, so leg = -1 × 0.8 × 0.5 =
        // -0.4 rad.
        float leg = Mth.cos(swing * 1.0F) * 0.8F * speed;

        // All four legs receive the same offset with the same sign.
        legFL.yRot += leg;
        legBR.yRot += leg;
        legFR.yRot += leg;
        legBL.yRot += leg;
        // Besides 0.4 of the leg swing, the tail gets an idle sway of amplitude 0.1 rad. At 0.08
        // rad per tick, that sway repeats about every 2π / 0.08 ≈ 78.5 ticks.
        tail0.yRot += leg * 0.4f + Mth.sin(age * 0.08f) * 0.1f;  // tail follows the step
        // Only frill0L gets this flutter. Its period is about 2π / 0.05 ≈ 126 ticks, and its
        // amplitude is 0.1 rad.
        frill0L.yRot += Mth.sin(age * 0.05f) * 0.1f;

        // state.yRot and state.xRot are treated as degrees and converted to radians. The head then
        // follows 80% of the yaw and 60% of the pitch. For example, a 45° yaw gives 0.785 × 0.8 ≈
        // 0.63 rad added to the head.
        head.yRot += state.yRot * ((float)Math.PI / 180F) * 0.8F;
        head.xRot += state.xRot * ((float)Math.PI / 180F) * 0.6F;
    }
}
