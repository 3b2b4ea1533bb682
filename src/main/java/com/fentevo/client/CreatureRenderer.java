/*
 * Renders every creature kind with one renderer class, one instance per kind. register() calls
 * add() once per kind. add() registers a model layer named after the kind's id, plus a factory
 * that bakes that layer, wraps it in the kind's model class and passes the kind to the
 * constructor. Each instance derives its body and glow texture paths from kind.id once. Each frame
 * it fills State with the swing value and an airborne flag, which the kind's model reads in
 * setupAnim to pose itself.
 */
package com.fentevo.client;

import com.fentevo.CreatureEntity;
import com.fentevo.FenteVo;

import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** Renderer shared by all creatures; each kind gets its own model, texture and glow layer. */
public class CreatureRenderer extends MobRenderer<CreatureEntity, CreatureRenderer.State, EntityModel<CreatureRenderer.State>> {

    /**
     * Shared by all creature models. attack carries the swing value for the current partial tick,
     * and flying is true whenever the entity is off the ground, so jumping and falling count as
     * well as flight.
     */
    public static class State extends LivingEntityRenderState {
        float attack;
        boolean flying;
    }

    /**
     * Computed once in the constructor, because each instance serves exactly one kind and its
     * texture never changes.
     */
    private final Identifier tex;

    CreatureRenderer(EntityRendererProvider.Context ctx, EntityModel<State> model, CreatureEntity.Kind kind) {
        // The shadow radius is 0.45 of the kind's width, so a kind of width 2.0 casts a 0.9
        // shadow.
        super(ctx, model, kind.width * 0.45f);
        this.tex = FenteVo.id("textures/entity/" + kind.id + ".png");
        Identifier glow = FenteVo.id("textures/entity/" + kind.id + "_glow.png");
        // This anonymous EyesLayer only overrides the render type, pointing it at the kind's _glow
        // texture. The layer then draws that texture over the body with the eyes render type. glow
        // is captured from the constructor's local variable.
        this.addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() { return RenderTypes.eyes(glow); }
        });
    }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(CreatureEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The swing value is read with the same partialTick, so it lines up with the interpolated
        // positions super just extracted.
        state.attack = entity.getSwingAnimation(partialTick);
        // Any tick not on the ground sets flying, which the models use to damp or replace their
        // walk cycle.
        state.flying = !entity.onGround();
    }

    @Override
    public Identifier getTextureLocation(State state) { return tex; }

    /**
     * Ties one kind to its mesh definition and model constructor. The same loc is used both to
     * register the layer and to bake it, so the two always match. Baking happens later, each time
     * the registered factory builds a renderer, not when add runs.
     */
    private static void add(CreatureEntity.Kind kind, Supplier<LayerDefinition> layer,
                            Function<ModelPart, EntityModel<State>> model) {
        ModelLayerLocation loc = new ModelLayerLocation(FenteVo.id(kind.id), "main");
        // layer::get adapts the Supplier to the registry's provider type, so the mesh is only
        // built when the registry asks for it.
        ModelLayerRegistry.registerModelLayer(loc, layer::get);
        // The lambda captures loc, model and kind. Each time a renderer is built it bakes a fresh
        // ModelPart tree and wraps it in a new model from the given constructor.
        EntityRendererRegistry.register(kind.type(), ctx -> new CreatureRenderer(ctx, model.apply(ctx.bakeLayer(loc)), kind));
    }

    /**
     * One add call per creature kind, each independent of the others. A kind not listed here gets
     * no renderer from this class, and each model's createBodyLayer and constructor must agree on
     * part names for baking to succeed.
     */
    static void register() {
        add(CreatureEntity.Kind.MOGO_STAG, MogoStagModel::createBodyLayer, MogoStagModel::new);
        add(CreatureEntity.Kind.MOSS_TORTOISE, MossTortoiseModel::createBodyLayer, MossTortoiseModel::new);
        add(CreatureEntity.Kind.HLVEN_SQUIRREL, HlvenSquirrelModel::createBodyLayer, HlvenSquirrelModel::new);
        add(CreatureEntity.Kind.HOPE_MOTH, HopeMothModel::createBodyLayer, HopeMothModel::new);
        add(CreatureEntity.Kind.ODYM_STRIDER, OdymStriderModel::createBodyLayer, OdymStriderModel::new);
        add(CreatureEntity.Kind.HEARTWING, HeartwingModel::createBodyLayer, HeartwingModel::new);
        add(CreatureEntity.Kind.CRYSTAL_LYNX, CrystalLynxModel::createBodyLayer, CrystalLynxModel::new);
        add(CreatureEntity.Kind.HOARD_BEETLE, HoardBeetleModel::createBodyLayer, HoardBeetleModel::new);
        add(CreatureEntity.Kind.INDIGO_RAY, IndigoRayModel::createBodyLayer, IndigoRayModel::new);
        add(CreatureEntity.Kind.GLOOM_LIZARD, GloomLizardModel::createBodyLayer, GloomLizardModel::new);
        add(CreatureEntity.Kind.CARRION_RAVEN, CarrionRavenModel::createBodyLayer, CarrionRavenModel::new);
        add(CreatureEntity.Kind.LIFE_SPRITE, LifeSpriteModel::createBodyLayer, LifeSpriteModel::new);
        add(CreatureEntity.Kind.SPIDER_DRONE, SpiderDroneModel::createBodyLayer, SpiderDroneModel::new);
        add(CreatureEntity.Kind.THUNDERER, ThundererModel::createBodyLayer, ThundererModel::new);
        add(CreatureEntity.Kind.YSMAULT_DEMON, YsmaultDemonModel::createBodyLayer, YsmaultDemonModel::new);
        add(CreatureEntity.Kind.SHADE, ShadeModel::createBodyLayer, ShadeModel::new);
        add(CreatureEntity.Kind.BOLOVAX_BOAR, BolovaxBoarModel::createBodyLayer, BolovaxBoarModel::new);
        add(CreatureEntity.Kind.MOGO_TREANT, MogoTreantModel::createBodyLayer, MogoTreantModel::new);
        add(CreatureEntity.Kind.LANTERN_WISP, LanternWispModel::createBodyLayer, LanternWispModel::new);
        add(CreatureEntity.Kind.DUSK_BAT, DuskBatModel::createBodyLayer, DuskBatModel::new);
        add(CreatureEntity.Kind.CRYSTAL_GOLEM, CrystalGolemModel::createBodyLayer, CrystalGolemModel::new);
        add(CreatureEntity.Kind.HOPE_HARE, HopeHareModel::createBodyLayer, HopeHareModel::new);
        add(CreatureEntity.Kind.NOK_MONKEY, NokMonkeyModel::createBodyLayer, NokMonkeyModel::new);
        add(CreatureEntity.Kind.SEED_SPROUT, SeedSproutModel::createBodyLayer, SeedSproutModel::new);
        add(CreatureEntity.Kind.VOID_JELLY, VoidJellyModel::createBodyLayer, VoidJellyModel::new);
        add(CreatureEntity.Kind.RAGE_CAT, RageCatModel::createBodyLayer, RageCatModel::new);
        add(CreatureEntity.Kind.DUNE_CRAB, DuneCrabModel::createBodyLayer, DuneCrabModel::new);
        add(CreatureEntity.Kind.BONE_CRAWLER, BoneCrawlerModel::createBodyLayer, BoneCrawlerModel::new);
        add(CreatureEntity.Kind.AVARICE_WRAITH, AvariceWraithModel::createBodyLayer, AvariceWraithModel::new);
        add(CreatureEntity.Kind.SAND_SERPENT, SandSerpentModel::createBodyLayer, SandSerpentModel::new);
        add(CreatureEntity.Kind.BLOOD_LEECH, BloodLeechModel::createBodyLayer, BloodLeechModel::new);
        add(CreatureEntity.Kind.RAGE_HOUND, RageHoundModel::createBodyLayer, RageHoundModel::new);
        add(CreatureEntity.Kind.HUNTER_DRONE, HunterDroneModel::createBodyLayer, HunterDroneModel::new);
        add(CreatureEntity.Kind.SPIDER_HATCHLING, SpiderHatchlingModel::createBodyLayer, SpiderHatchlingModel::new);
        add(CreatureEntity.Kind.FEAR_WRAITH, FearWraithModel::createBodyLayer, FearWraithModel::new);
        add(CreatureEntity.Kind.SHADOW_BEAST, ShadowBeastModel::createBodyLayer, ShadowBeastModel::new);
        add(CreatureEntity.Kind.OA_DRONE, OaDroneModel::createBodyLayer, OaDroneModel::new);
        add(CreatureEntity.Kind.OAN_SKINK, OanSkinkModel::createBodyLayer, OanSkinkModel::new);
        add(CreatureEntity.Kind.HOPE_BIRD, HopeBirdModel::createBodyLayer, HopeBirdModel::new);
        add(CreatureEntity.Kind.HEART_DOE, HeartDoeModel::createBodyLayer, HeartDoeModel::new);
        add(CreatureEntity.Kind.NOK_GLOWTOAD, NokGlowtoadModel::createBodyLayer, NokGlowtoadModel::new);
        add(CreatureEntity.Kind.FEAR_SCORPION, FearScorpionModel::createBodyLayer, FearScorpionModel::new);
        add(CreatureEntity.Kind.WHITE_HART, WhiteHartModel::createBodyLayer, WhiteHartModel::new);
        add(CreatureEntity.Kind.SLAG_WORM, SlagWormModel::createBodyLayer, SlagWormModel::new);
    }
}
