/*
 * Builds and animates a swimming creature model. createBodyLayer declares a body made of stacked
 * boxes, a head, three nested tail segments ending in a fluke, a dorsal fin and two side fins, and
 * the constructor looks each of those parts up by name from the baked root. Each frame, setupAnim
 * halves the whole model through the root scale. It then sends a travelling wave down the tail
 * chain, flaps the fins and nods the head, all driven only by the state's age in ticks.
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

public class IonModel extends EntityModel<EmotionRenderer.State> {
    final ModelPart body0, head, tail1, tail2, tail3, fluke, dorsal, finL, finR;
    /**
     * Tail parts in order from root to tip. In setupAnim the array index sets both the phase lag
     * and the amplitude step, so reordering it changes the wave. The array is filled on the first
     * setupAnim call.
     */
    private ModelPart[] chain;

    public IonModel(ModelPart root) {
        super(root, RenderTypes::entityTranslucent);
        // Each lookup path must follow the nesting declared in createBodyLayer: tail2 lives under
        // tail1, not under body0, so asking the wrong parent for it finds no such child.
        this.body0 = root.getChild("body0");
        this.head = root.getChild("body0").getChild("head");
        this.tail1 = root.getChild("body0").getChild("tail1");
        this.tail2 = root.getChild("body0").getChild("tail1").getChild("tail2");
        this.tail3 = root.getChild("body0").getChild("tail1").getChild("tail2").getChild("tail3");
        this.fluke = root.getChild("body0").getChild("tail1").getChild("tail2").getChild("tail3").getChild("fluke");
        this.dorsal = root.getChild("body0").getChild("dorsal");
        this.finL = root.getChild("body0").getChild("finL");
        this.finR = root.getChild("body0").getChild("finR");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition md = new MeshDefinition();
        PartDefinition pd = md.getRoot();

        // The six slabs are each 7.33 deep and tile z from -22 to +22, with the widest pair in the
        // middle, giving a tapered hull. The six thin rods at y 13.2 are spaced 4.8 apart in x and
        // run the full 36-unit length underneath it.
        PartDefinition body0 = pd.addOrReplaceChild("body0", CubeListBuilder.create()
                .texOffs(0, 238).addBox(-10.5026455f, -9.397103f, -22.0f, 21.005291f, 18.794207f, 7.3333335f)
                .texOffs(0, 128).addBox(-16.454483f, -14.722432f, -14.666667f, 32.908966f, 29.444864f, 7.3333335f)
                .texOffs(0, 0).addBox(-18.734253f, -16.762226f, -7.3333335f, 37.468506f, 33.524452f, 7.3333335f)
                .texOffs(92, 0).addBox(-18.734253f, -16.762226f, 0f, 37.468506f, 33.524452f, 7.3333335f)
                .texOffs(84, 128).addBox(-16.454483f, -14.722432f, 7.3333335f, 32.908966f, 29.444864f, 7.3333335f)
                .texOffs(60, 238).addBox(-10.5026455f, -9.397103f, 14.666667f, 21.005291f, 18.794207f, 7.3333335f)
                .texOffs(0, 44).addBox(-14f, 13.2f, -18f, 2.4f, 3.2f, 36f)
                .texOffs(80, 44).addBox(-9.2f, 13.2f, -18f, 2.4f, 3.2f, 36f)
                .texOffs(160, 44).addBox(-4.4f, 13.2f, -18f, 2.4f, 3.2f, 36f)
                .texOffs(0, 86).addBox(0.4f, 13.2f, -18f, 2.4f, 3.2f, 36f)
                .texOffs(80, 86).addBox(5.2f, 13.2f, -18f, 2.4f, 3.2f, 36f)
                .texOffs(160, 86).addBox(10f, 13.2f, -18f, 2.4f, 3.2f, 36f),
                PartPose.offsetAndRotation(0f, 8f, 0f, 0f, 0f, 0f));

        // An offset of -20 in z puts the head pivot at the front of the body. Its boxes reach
        // forward to local z -30 but end at about +2, so a head rotation swings it around its rear
        // edge.
        body0.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 322).addBox(-9.397103f, -8.291562f, -30f, 18.794207f, 16.583124f, 5.3333335f)
                .texOffs(80, 168).addBox(-14.722432f, -12.990381f, -24.666666f, 29.444864f, 25.980762f, 5.3333335f)
                .texOffs(168, 128).addBox(-16.762226f, -14.790199f, -19.333334f, 33.524452f, 29.580399f, 5.3333335f)
                .texOffs(0, 168).addBox(-16.762226f, -14.790199f, -14f, 33.524452f, 29.580399f, 5.3333335f)
                .texOffs(152, 168).addBox(-14.722432f, -12.990381f, -8.666667f, 29.444864f, 25.980762f, 5.3333335f)
                .texOffs(52, 322).addBox(-9.397103f, -8.291562f, -3.3333333f, 18.794207f, 16.583124f, 5.3333335f)
                .texOffs(120, 238).addBox(-12f, 11.2f, -26f, 2.4f, 2.8f, 24f)
                .texOffs(176, 238).addBox(-7.2f, 11.2f, -26f, 2.4f, 2.8f, 24f)
                .texOffs(0, 268).addBox(-2.4f, 11.2f, -26f, 2.4f, 2.8f, 24f)
                .texOffs(56, 268).addBox(2.4f, 11.2f, -26f, 2.4f, 2.8f, 24f)
                .texOffs(112, 268).addBox(7.2f, 11.2f, -26f, 2.4f, 2.8f, 24f)
                .texOffs(168, 268).addBox(12f, 11.2f, -26f, 2.4f, 2.8f, 24f)
                .texOffs(60, 388).addBox(-18.2f, -3.6f, -20f, 2f, 6f, 8f)
                .texOffs(82, 388).addBox(16.2f, -3.6f, -20f, 2f, 6f, 8f)
                .texOffs(172, 406).addBox(-15.2f, 6.4f, -29.2f, 30.4f, 1.6f, 1.2f)
                .texOffs(0, 346).addBox(-17.2f, 6.4f, -28f, 1.2f, 1.6f, 18f)
                .texOffs(42, 346).addBox(16f, 6.4f, -28f, 1.2f, 1.6f, 18f)
                .texOffs(150, 406).addBox(-2.4f, -15.6f, -12f, 4.8f, 2.4f, 4.8f),
                PartPose.offsetAndRotation(0f, 0f, -20f, 0f, 0f, 0f));

        // The tail segments nest inside one another rather than all hanging off body0, so each
        // pivot rides on the rotation of the one before it. The pivots sit at z 20 on body0, then
        // 24, 20 and 16 further back.
        PartDefinition tail1 = body0.addOrReplaceChild("tail1", CubeListBuilder.create()
                .texOffs(138, 322).addBox(-8.4f, -7.2f, -2f, 16.8f, 14.4f, 5.6f)
                .texOffs(70, 206).addBox(-12.831212f, -10.998181f, 3.6f, 25.662424f, 21.996363f, 5.6f)
                .texOffs(0, 206).addBox(-14f, -12f, 9.2f, 28f, 24f, 5.6f)
                .texOffs(136, 206).addBox(-12.831212f, -10.998181f, 14.8f, 25.662424f, 21.996363f, 5.6f)
                .texOffs(186, 322).addBox(-8.4f, -7.2f, 20.4f, 16.8f, 14.4f, 5.6f),
                PartPose.offsetAndRotation(0f, 0f, 20f, 0f, 0f, 0f));

        PartDefinition tail2 = tail1.addOrReplaceChild("tail2", CubeListBuilder.create()
                .texOffs(108, 368).addBox(-6.6143785f, -5.2915025f, -2f, 13.228757f, 10.583005f, 6f)
                .texOffs(132, 298).addBox(-9.682458f, -7.745967f, 4f, 19.364916f, 15.491934f, 6f)
                .texOffs(186, 298).addBox(-9.682458f, -7.745967f, 10f, 19.364916f, 15.491934f, 6f)
                .texOffs(150, 368).addBox(-6.6143785f, -5.2915025f, 16f, 13.228757f, 10.583005f, 6f),
                PartPose.offsetAndRotation(0f, 0f, 24f, 0f, 0f, 0f));

        PartDefinition tail3 = tail2.addOrReplaceChild("tail3", CubeListBuilder.create()
                .texOffs(214, 388).addBox(-3.968627f, -3.4394767f, -2f, 7.937254f, 6.8789535f, 5f)
                .texOffs(192, 368).addBox(-5.809475f, -5.0348783f, 3f, 11.61895f, 10.0697565f, 5f)
                .texOffs(0, 388).addBox(-5.809475f, -5.0348783f, 8f, 11.61895f, 10.0697565f, 5f)
                .texOffs(0, 406).addBox(-3.968627f, -3.4394767f, 13f, 7.937254f, 6.8789535f, 5f),
                PartPose.offsetAndRotation(0f, 0f, 20f, 0f, 0f, 0f));

        tail3.addOrReplaceChild("fluke", CubeListBuilder.create()
                .texOffs(84, 346).addBox(-30f, -1.6f, 4f, 28f, 3.2f, 14f)
                .texOffs(170, 346).addBox(2f, -1.6f, 4f, 28f, 3.2f, 14f)
                .texOffs(50, 406).addBox(-22f, -1.6f, 0f, 18f, 3.2f, 6f)
                .texOffs(100, 406).addBox(4f, -1.6f, 0f, 18f, 3.2f, 6f)
                .texOffs(104, 388).addBox(-4.8f, -2f, -2f, 9.6f, 4f, 8f)
                .texOffs(28, 406).addBox(-2f, -2.8f, 0f, 4f, 5.6f, 6f),
                PartPose.offsetAndRotation(0f, 0f, 16f, 0f, 0f, 0f));

        // The dorsal fin rests pitched by -0.3 rad, and setupAnim assigns nothing to it.
        body0.addOrReplaceChild("dorsal", CubeListBuilder.create()
                .texOffs(104, 322).addBox(-2f, -10f, 0f, 4f, 10f, 12f)
                .texOffs(36, 388).addBox(-1.4f, -14f, 2f, 2.8f, 4.8f, 8f),
                PartPose.offsetAndRotation(0f, -16f, 6f, -0.3f, 0f, 0f));

        // The fins rest rolled by ±0.4 rad, and the flap in setupAnim is centred on the same
        // constants. If either side changes alone, the midpoint of the flap shifts.
        body0.addOrReplaceChild("finL", CubeListBuilder.create()
                .texOffs(0, 298).addBox(0f, -2f, -7f, 14f, 4f, 18f)
                .texOffs(0, 368).addBox(13f, -1.6f, -5f, 12f, 3.2f, 14f)
                .texOffs(142, 388).addBox(24f, -1.2f, -3f, 8f, 2.4f, 9f),
                PartPose.offsetAndRotation(18f, 8f, -8f, 0f, 0f, -0.4f));

        body0.addOrReplaceChild("finR", CubeListBuilder.create()
                .texOffs(66, 298).addBox(-14f, -2f, -7f, 14f, 4f, 18f)
                .texOffs(54, 368).addBox(-25f, -1.6f, -5f, 12f, 3.2f, 14f)
                .texOffs(178, 388).addBox(-32f, -1.2f, -3f, 8f, 2.4f, 9f),
                PartPose.offsetAndRotation(-18f, 8f, -8f, 0f, 0f, 0.4f));

        // The texture sheet is 256 wide by 512 tall, so texture offsets with v up to 406, used by
        // the head, tail and fluke boxes, fall inside it.
        return LayerDefinition.create(md, 256, 512);
    }

    @Override
    public void setupAnim(EmotionRenderer.State state) {
        // The superclass runs first, and everything below is applied on top of the pose it leaves.
        // Scaling the root by 0.5 on every axis halves all children as well, so the 37.5-wide hull
        // renders about 18.7 wide.
        super.setupAnim(state);
        root().zScale = 0.5f;
        root().yScale = 0.5f;
        root().xScale = 0.5f;
        // The array is created once and reused. The parts it holds are already set by the
        // constructor, so only the allocation is deferred.
        if (chain == null) chain = new ModelPart[]{tail1, tail2, tail3, fluke};

        float t = state.ageInTicks;
        // Each tail segment lags the previous one and swings a little wider.
        for (int i = 0; i < chain.length; i++) {
            // The phase lags 0.8 rad per segment and the amplitude grows by 0.05 rad. tail1 swings
            // ±0.12, while the fluke (i=3) swings ±0.27 and trails tail1 by 2.4 rad. Because the
            // parts nest, each pitch adds onto its parents', so the tip bends further than its own
            // amplitude. A rate of 0.08 rad per tick gives a period of about 78.5 ticks.
            chain[i].xRot = Mth.sin(t * 0.08f - i * 0.8f) * (0.12f + i * 0.05f);
        }
        // The swing is centred on the rest roll of -0.4 with a range of ±0.3, so finL moves
        // between -0.7 and -0.1. finR uses the mirrored sign on the same sine, so both fins flap
        // symmetrically at the tail's rate.
        finL.zRot = -0.4f + Mth.sin(t * 0.08f) * 0.3f;
        finR.zRot = 0.4f - Mth.sin(t * 0.08f) * 0.3f;
        // The head uses the same rate advanced by 1.6 rad with a small ±0.05 nod. It is assigned
        // rather than added to, so any pitch left by the superclass is replaced.
        head.xRot = Mth.sin(t * 0.08f + 1.6f) * 0.05f;
    }
}
