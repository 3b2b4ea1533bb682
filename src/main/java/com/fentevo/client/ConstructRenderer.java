package com.fentevo.client;

import com.fentevo.ConstructEntity;
import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Renders {@link ConstructEntity}: one cube model per {@link ConstructEntity.Kind}
 * and per {@link ConstructEntity.Prop}, drawn with emissive translucent render
 * types and tinted by corps colour.
 */
public class ConstructRenderer extends
  EntityRenderer<ConstructEntity, ConstructRenderer.State> {
 /** Entity data copied from {@link ConstructEntity} during the render-state
  * extraction pass. */
 public static class State extends EntityRenderState {
  /** Current construct mode and owner-derived display settings. */
  ConstructEntity.Kind kind = ConstructEntity.Kind.FIST;
  Corps corps = Corps.GREEN;
  Corps clash;
  int hold;
  /** Age, maximum lifetime, yaw/pitch, and model scale inputs. */
  float age;
  float lifetime;
  float yaw;
  float pitch;
  float size;
  float sizeY;
  /** Impact age, or negative while the fist is still travelling. */
  float impact;
  /** Offset from the entity's render position to the construct's drawn position. */
  double ox;
  double oy;
  double oz;
  /** Fist velocity, or the span from start to end for chain and helix. */
  double vx;
  double vy;
  double vz;
  /** The owner is looking through their own first-person view. */
  boolean ownView;
  /** Fist has not reached its hold age yet. */
  boolean forming;
  ConstructEntity.Prop prop = ConstructEntity.Prop.SPIKE;
 }

 private final Map<ConstructEntity.Kind, ModelPart> models =
   new EnumMap<>(ConstructEntity.Kind.class);
 /** Baked prop models, one per {@link ConstructEntity.Prop}. */
 private final Map<ConstructEntity.Prop, ModelPart> props = new EnumMap<>(ConstructEntity.Prop.class);
 /** Unit beam box, scaled for beams and helix strands. */
 private final ModelPart beamCore;
 /** The shield's corps emblem: two thin panes in front of and behind the
  * shield slab. */
 private final ModelPart emblem;
 private static final ModelLayerLocation EMBLEM_LAYER =
   new ModelLayerLocation(FenteVo.id("construct"),
     "shield_emblem");

 /** The clashing corps while a model is being drawn (null = no clash),
  * and that model's age: set in {@link #submit} for {@link #draw} to tint. */
 private static Corps clash;
 private static float clashAge;

 /**
  * LAYERS and PROP_LAYERS are filled by register(), so that method has to run before this
  * constructor. HELIX and PROP have no model layer; their submit branches return before using one.
  */
 ConstructRenderer(EntityRendererProvider.Context context) {
  super(context);
  for (Map.Entry<ConstructEntity.Kind, ModelLayerLocation>
    entry : LAYERS.entrySet())
   models.put(entry.getKey(), context.bakeLayer(entry.getValue()));
  for (Map.Entry<ConstructEntity.Prop, ModelLayerLocation>
    entry : PROP_LAYERS.entrySet())
   props.put(entry.getKey(), context.bakeLayer(entry.getValue()));
  // This must name the same layer that register() gives a definition for.
  beamCore = context.bakeLayer(new ModelLayerLocation(FenteVo.id("construct"), "beam_core"));
  emblem = context.bakeLayer(EMBLEM_LAYER);
 }

 /**
  * The model layers are registered here along with the renderer factory, so they are listed before
  * any renderer is built.
  */
 static void register() {
  layer(ConstructEntity.Kind.FIST, ConstructRenderer::fist);
  layer(ConstructEntity.Kind.HAMMER, ConstructRenderer::hammer);
  layer(ConstructEntity.Kind.SHIELD, ConstructRenderer::shield);
  layer(ConstructEntity.Kind.CAGE, ConstructRenderer::cage);
  layer(ConstructEntity.Kind.DOME, ConstructRenderer::dome);
  layer(ConstructEntity.Kind.BEAM, () -> box(-1.6F, -1.6F, 0, 3.2F, 3.2F, 16));
  layer(ConstructEntity.Kind.SWORD, ConstructRenderer::sword);
  layer(ConstructEntity.Kind.DRILL, ConstructRenderer::drill);
  layer(ConstructEntity.Kind.JET, ConstructRenderer::jet);
  layer(ConstructEntity.Kind.GATLING, ConstructRenderer::gatling);
  layer(ConstructEntity.Kind.CHAIN, ConstructRenderer::chainLink);
  for (ConstructEntity.Prop pr : ConstructEntity.Prop.values()) {
   var loc = new ModelLayerLocation(
     FenteVo.id("construct"), "prop_" + pr.name().toLowerCase(Locale.ROOT));
   PROP_LAYERS.put(pr, loc);
   // The switch has no default, so adding a Prop without a model here fails to compile.
   ModelLayerRegistry.TexturedLayerDefinitionProvider provider = switch (pr) {
    case SPIKE -> ConstructRenderer::spike;
    case HAND -> ConstructRenderer::deadHand;
    case RING -> ConstructRenderer::blackRing;
    case BEACON -> ConstructRenderer::beacon;
    case SUN -> ConstructRenderer::sun;
    case CRYSTAL -> ConstructRenderer::crystal;
    case STAFF -> ConstructRenderer::staff;
    case MAW -> ConstructRenderer::maw;
    case SAW -> ConstructRenderer::saw;
    case CLEAVER -> ConstructRenderer::cleaver;
    case SPEAR -> ConstructRenderer::spear;
    case SCYTHE -> ConstructRenderer::scythe;
   };
   ModelLayerRegistry.registerModelLayer(loc, provider);
  }
  ModelLayerRegistry.registerModelLayer(
    new ModelLayerLocation(FenteVo.id("construct"), "beam_core"),
    () -> box(-0.55F, -0.55F, 0, 1.1F, 1.1F, 16));
  ModelLayerRegistry.registerModelLayer(
    EMBLEM_LAYER, () -> {
    var mesh = new MeshDefinition();
    mesh.getRoot().addOrReplaceChild("emblem",
      CubeListBuilder.create().texOffs(0, 0)
        .addBox(-8, -10, 2.4F, 16, 20, 0.2F)
        .addBox(-8, -10, -1.1F, 16, 20, 0.2F), PartPose.ZERO);
    return LayerDefinition.create(mesh, 64, 64);
  });
  EntityRendererRegistry.register(FenteVo.CONSTRUCT_ENTITY, ConstructRenderer::new);
 }

 private static final Map<ConstructEntity.Kind,
   ModelLayerLocation> LAYERS =
   new EnumMap<>(ConstructEntity.Kind.class);
 private static final Map<ConstructEntity.Prop,
   ModelLayerLocation> PROP_LAYERS =
   new EnumMap<>(ConstructEntity.Prop.class);

 private static void layer(ConstructEntity.Kind kind,
   ModelLayerRegistry.TexturedLayerDefinitionProvider def) {
  var loc = new ModelLayerLocation(
    FenteVo.id("construct"), kind.name().toLowerCase(Locale.ROOT));
  LAYERS.put(kind, loc);
  ModelLayerRegistry.registerModelLayer(loc, def);
 }

 /** Single-cube meshes (beam and beam core). */
 private static LayerDefinition box(float x, float y, float z, float w, float h, float d) {
  var mesh = new MeshDefinition();
  mesh.getRoot().addOrReplaceChild("box",
    CubeListBuilder.create().texOffs(0, 0).addBox(x, y, z, w, h, d), PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A chunky fist pointing along +Z: forearm cuff trailing back, knuckle
  * block in front, with knuckle ridges jutting past the front plane. */
 private static LayerDefinition fist() {
  var mesh = new MeshDefinition();
  var b = CubeListBuilder.create().texOffs(0, 0);
  b.addBox(-5, -5, -20.0F, 10, 10, 13);             // forearm cuff
  b.addBox(-6.5F, -6, -9, 13, 13, 4);               // back of fist
  b.addBox(-7, -7, -5, 14, 13, 9);                  // knuckle block
  b.addBox(-9.5F, -4, -4, 3, 8, 7);                // thumb
  for (int i = 0; i < 4; i++) {                  // knuckle ridges
   float x = -7 + i * 3.5F;
   b.addBox(x, -6.5F, 4, 3.3F, 6, 4);
   b.addBox(x,  -0.5F, 2.5F, 3.3F, 5.5F, 4.5F);
  }
  mesh.getRoot().addOrReplaceChild("fist", b, PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A long-handled hammer: handle along +Z, grip collar, and a heavy head. */
 private static LayerDefinition hammer() {
  var mesh = new MeshDefinition();
  mesh.getRoot().addOrReplaceChild("hammer", CubeListBuilder.create()
    .texOffs(0, 0).addBox(-1.5F, -1.5F, 0, 3, 3, 34)
    .addBox(-2.5F, -2.5F, 0, 5, 5, 4)
    .addBox(-11, -8, 31, 22, 16, 15)
    .addBox(-12, -9, 36, 24, 18, 5), PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A broad shield pane with a raised rim. */
 private static LayerDefinition shield() {
  var mesh = new MeshDefinition();
  var b = CubeListBuilder.create().texOffs(0, 0);
  b.addBox(-13, -17, 0, 26, 34, 1.5F);             // the pane, held broad-face forward
  b.addBox(-14, -18, -0.5F, 28, 2, 3);        // top rim
  b.addBox(-14, 16, -0.5F, 28, 2, 3);       // bottom rim
  b.addBox(-14, -16, -0.5F, 2, 32, 3);       // left rim
  b.addBox(12, -16, -0.5F, 2, 32, 3);         // right rim
  mesh.getRoot().addOrReplaceChild("shield", b, PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** An open lattice cage: corner posts, edge rails top and bottom, and
  * thinner bars on each face. */
 private static LayerDefinition cage() {
  var mesh = new MeshDefinition();
  var b = CubeListBuilder.create().texOffs(0, 0);
  float t = 1.2F;
  for (float x : new float[] {-8, 8 - t })
    for (float z : new float[] {-8, 8 - t })
      b.addBox(x, 0, z, t, 16, t);                // corner posts (full height)
  for (float y : new float[] {0, 16 - t }) {
   b.addBox(-8, y, -8, 16, t, t);     // front/back rails
   b.addBox(-8, y, 8 - t, 16, t, t);
   b.addBox(-8, y, -8, t, t, 16);     // left/right rails
   b.addBox(8 - t, y, -8, t, t, 16);
  }
  for (float p : new float[] {-4, 0, 4}) {   // face bars
   b.addBox(p - t / 2, 0, -8, t, 16, t * 0.6F);
   b.addBox(p - t / 2, 0, 8 - t * 0.6F, t, 16, t * 0.6F);
   b.addBox(-8, 0, p - t / 2, t * 0.6F, 16, t);
   b.addBox(8 - t * 0.6F, 0, p - t / 2, t * 0.6F, 16, t);
  }
  mesh.getRoot().addOrReplaceChild("cage", b, PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** Interlocking great rings of radius 16, each a chain of tangent cube
  * segments, leaving the interior open. */
 private static LayerDefinition dome() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  // The circumference 2 * pi * 16 is about 100.5, giving about 3.6 units per segment. The 4-unit
  // segments overlap slightly and close the ring.
  float r = 16; int n = 28; float seg = 4;
  float[][] hoops =     // hoop plane orientation (xRot, yRot)
    {{0, 0}, {1.5707964F, 0}, {0.7853982F, 1.5707964F}, {-0.7853982F, 1.5707964F}, {1.5707964F, 1.5707964F} };
  for (int h = 0; h < hoops.length; h++) {
   var hoop = root.addOrReplaceChild("hoop" + h, CubeListBuilder.create(),
     PartPose.rotation(hoops[h][0], hoops[h][1], 0));
   for (int i = 0; i < n; i++) {
    double a = i * Math.PI * 2 / n;
    hoop.addOrReplaceChild("s" + i,           // segment tangent to the ring
      CubeListBuilder.create().texOffs(0, 0).addBox(-seg / 2, -0.4F, -0.4F, seg, 0.8F, 0.8F),
      PartPose.offsetAndRotation((float)(Math.cos(a) * r), 0, (float)(Math.sin(a) * r),
        0, (float)(-a - Math.PI / 2), 0));
   }
  }
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A sword along +Z: pommel, grip, crossguard, long blade with a raised
  * ridge, and a tapering tip. */
 private static LayerDefinition sword() {
  var mesh = new MeshDefinition();
  mesh.getRoot().addOrReplaceChild("sword", CubeListBuilder.create()
    .texOffs(0, 0)
    .addBox(-2, -2, -11, 4, 4, 3)                    // pommel
    .addBox(-1.2F, -1.2F, -8, 2.4F, 2.4F, 11)          // grip
    .addBox(-8, -1.6F, 3, 16, 3.2F, 3)                 // crossguard
    .addBox(-9, -1, 3.5F, 2, 2, 5)                     // guard ends
    .addBox(7, -1, 3.5F, 2, 2, 5)
    .addBox(-4, -0.7F, 6, 8, 1.4F, 62)                 // blade
    .addBox(-0.6F, -1.1F, 7, 1.2F, 2.2F, 56)           // blade ridge
    .addBox(-2.8F, -0.6F, 68, 5.6F, 1.2F, 6)           // tip taper
    .addBox(-1.1F, -0.5F, 74, 2.2F, 1, 4)
    .addBox(-0.4F, -0.4F, 78, 0.8F, 0.8F, 2), PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A drill: square chassis, a stepped cone, and two helical flutes
  * spiralling down the cone. */
 private static LayerDefinition drill() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  // body + cone: twelve 4.5-deep square steps shrinking from 36 to about 5
  var body = CubeListBuilder.create().texOffs(0, 0);
  body.addBox(-20, -20, -14, 40, 40, 6.0F);           // square chassis
  body.addBox(-6, -6, -24, 12, 12, 10);              // rear knuckle
  int steps = 12; float depth = 4.5F;
  for (int i = 0; i < steps; i++) {
   // The step width goes from 36 at i = 0 down to about 4.8 at i = 11.
   float s = 34.0F * (1 - (float)i / steps) + 2;
   body.addBox(-s / 2, -s / 2, -8 + i * depth, s, s, depth);
  }
  root.addOrReplaceChild("body", body, PartPose.ZERO);
  // two flutes, half a turn apart, each spiralling 2.5 turns down the cone
  int n = 30;
  for (int k = 0; k < n; k++) {
   for (int f = 0; f < 2; f++) {
    float t = (float)k / n;
    // Over t from 0 to 29/30 this covers about 2.5 turns, moving z from -8 to about 44 and the
    // radius from 19.5 to about 2.1.
    double a = t * Math.PI * 5.0 + f * Math.PI;
    float r = 18.0F * (1 - t) + 1.5F;
    float z = -8 + t * 54.0F;
    root.addOrReplaceChild("flute" + f + "_" + k,
      CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -3.5F, -1.2F, 3, 7, 2.4F),
      PartPose.offsetAndRotation((float)(Math.cos(a) * r), (float)(Math.sin(a) * r), z,
        0, 0, (float)a));
   }
  }
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A gatling gun: frame with sights and magazine, six barrels in a
  * spinning cage, and a cross-shaped muzzle flash. */
 private static LayerDefinition gatling() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-4.5F, -4.5F, -9, 9, 9, 3)               // rear receiver plate
    .addBox(-3.5F, -3.5F, -6, 7, 7, 13)             // mid frame
    .addBox(-2.5F, -5.5F, -4, 5, 2, 9)              // top slab
    .addBox(-1, -6.8F, -1, 2, 1.4F, 4)                      // rear sight
    .addBox(-1.3F, -9.5F, -3, 2.6F, 6, 2.6F)           // front sight post
    .addBox(3.5F, -3, -4, 4, 6, 8)                  // magazine
    .addBox(4, -2, 4, 2.4F, 2.4F, 3)                   // feed cylinder
    .addBox(-2, -2, 7, 4, 4, 2), PartPose.ZERO);         // muzzle block
  var barrels = root.addOrReplaceChild("barrels", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-0.8F, -0.8F, 8, 1.6F, 1.6F, 20)            // centre spindle
    .addBox(-3.6F, -3.6F, 10, 7.2F, 7.2F, 1.2F)          // rear ring
    .addBox(-3.4F, -3.4F, 19, 6.8F, 6.8F, 1.2F)          // middle brace ring
    .addBox(-3.6F, -3.6F, 26.5F, 7.2F, 7.2F, 1.4F), PartPose.ZERO); // muzzle ring
  for (int k = 0; k < 6; k++) {      // each tube + its own muzzle nub, radius 2.4
   // Six tubes 60 degrees apart on a radius of 2.4, all children of barrels, so spinning barrels
   // carries them.
   double a = k * Math.PI / 3;
   barrels.addOrReplaceChild("b" + k,
     CubeListBuilder.create().texOffs(0, 0)
       .addBox(-0.85F, -0.85F, 0, 1.7F, 1.7F, 21)
       .addBox(-1.1F, -1.1F, 19.5F, 2.2F, 2.2F, 1.5F),  // protruding muzzle tip
     PartPose.offset((float)Math.cos(a) * 2.4F, (float)Math.sin(a) * 2.4F, 8));
  }
  root.addOrReplaceChild("flash", CubeListBuilder.create().texOffs(0, 0) // cross-star flash
    .addBox(-5, -0.4F, 29, 10, 0.8F, 5)
    .addBox(-0.4F, -5, 29, 0.8F, 10, 5)
    .addBox(-2.5F, -2.5F, 29, 5, 5, 2), PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** One chain link, long axis +Z: two side bars closed by two caps. The
  * renderer repeats it along the chain. */
 private static LayerDefinition chainLink() {
  var mesh = new MeshDefinition();
  mesh.getRoot().addOrReplaceChild("link", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-1.6F, -0.45F, -2.4F, 0.9F, 0.9F, 4.8F)   // side bar A
    .addBox(0.7F, -0.45F, -2.4F, 0.9F, 0.9F, 4.8F) // side bar B
    .addBox(-1.2F, -0.45F, -2.9F, 2.4F, 0.9F, 0.9F)                // rear cap
    .addBox(-1.2F, -0.45F, 2, 2.4F, 0.9F, 0.9F), PartPose.ZERO);          // front cap
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A tapering spike pointing up +Y: nine shrinking cubes, plus four slanted
 /// shards budding from the base.
  private static LayerDefinition spike() {
  var mesh = new MeshDefinition();
   var root = mesh.getRoot();
   var b = CubeListBuilder.create().texOffs(0, 0);
   int taper = 9;
   for (int i = 0; i < taper; i++) {
    // The width goes from 8.1 at the base to about 1.4 at the tip. Each 3.4-tall cube overlaps the
    // next by 0.2.
    float w = 7.5F * (1 - i / (float) taper) + 0.6F;
    b.addBox(-w / 2, i * 3.2F, -w / 2, w, 3.4F, w);
   }
   root.addOrReplaceChild("spike", b, PartPose.rotation(0.12F, 0, -0.1F));   // slight lean
   for (int k = 0; k < 4; k++) {                 // budding shards off the base
    double a = k * Math.PI / 2 + 0.6;
    var sh = CubeListBuilder.create().texOffs(0, 0);
    for (int i = 0; i < 4; i++) {
     float w = 3.2F * (1 - i / 4.0F) + 0.4F;
     sh.addBox(-w / 2, i * 2.2F, -w / 2, w, 2.4F, w);
    }
    root.addOrReplaceChild("shard" + k, sh,
      PartPose.offsetAndRotation((float) Math.cos(a) * 4.5F, 0,
        (float) Math.sin(a) * 4.5F,
        (float) Math.sin(a) * 0.55F, 0, (float) -Math.cos(a) * 0.55F));
   }
   return LayerDefinition.create(mesh, 64, 64);
  }

 /// A hand rising out of the ground: forearm, palm, four three-jointed
 /// fingers and a thumb. The renderer curls the fingers over time.
 private static LayerDefinition deadHand() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  var arm = root.addOrReplaceChild("arm", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-2.6F, -14, -2.2F, 5.2F, 15, 4.4F)           // forearm
    .addBox(-3.2F, -2, -2.6F, 6.4F, 3, 5.2F), // wrist cuff
   PartPose.rotation(0.15F, 0, 0.1F));
  var palm = arm.addOrReplaceChild("palm", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-3.8F, 0, -1.4F, 7.6F, 7, 2.8F), PartPose.offset(0, 1, 0)); // palm block
  for (int i = 0; i < 4; i++) {                    // four fingers
   // The middle fingers are longest: 4.85 for the two inner fingers and 4.15 for the outer pair.
   float x = -2.9F + i * 1.95F, len = 5.2F - Math.abs(i - 1.5F) * 0.7F;
   var f1 = palm.addOrReplaceChild("f" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-0.75F, 0, -0.75F, 1.5F, len, 1.5F),
     PartPose.offsetAndRotation(x, 7, 0, -0.35F, 0, (i - 1.5F) * 0.12F));
   var f2 = f1.addOrReplaceChild("g" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-0.65F, 0, -0.65F, 1.3F, len * 0.8F, 1.3F),
     PartPose.offsetAndRotation(0, len, 0, -0.6F, 0, 0));
   f2.addOrReplaceChild("c" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, 0, -0.5F, 1, 1.8F, 1),
     PartPose.offsetAndRotation(0, len * 0.8F, 0, -0.7F, 0, 0));
  }
  palm.addOrReplaceChild("thumb",                     // thumb bent under the curl
    CubeListBuilder.create().texOffs(0, 0).addBox(-0.8F, 0, -0.8F, 1.6F, 4.5F, 1.6F),
    PartPose.offsetAndRotation(4, 2.5F, 0, -0.4F, 0, -0.9F));
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A ring of twenty tangent segments with a set stone on top.
 private static LayerDefinition blackRing() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  // The circumference is about 28.9, so each segment covers about 1.45 units and the 2-unit cubes
  // overlap.
  float radius = 4.6F; int n = 20;
  for (int i = 0; i < n; i++) {
   double a = i * Math.PI * 2 / n;
   root.addOrReplaceChild("s" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -0.9F, -0.9F, 2.0F, 1.8F, 1.8F),
     PartPose.offsetAndRotation((float) Math.cos(a) * radius, (float) Math.sin(a) * radius,
       0, 0, 0, (float) a + 1.5707964F));           // segments tangent to the ring
  }
  root.addOrReplaceChild("setting", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-2.6F, 4.6F, -2.0F, 5.2F, 3.2F, 4.0F)                  // stone setting
    .addBox(-1.6F, 7.6F, -1.6F, 3.2F, 0.8F, 3.2F), PartPose.ZERO);          // bezel
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A lighthouse-like beacon: thin tower, lantern cage with a pulsing light,
 /// a roof, and a halo of pads around the base. The renderer pulses the
 /// light's xScale/zScale and spins the halo.
 private static LayerDefinition beacon() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  var tower = CubeListBuilder.create().texOffs(0, 0);
  tower.addBox(-1.2F, 0, -1.2F, 2.4F, 40, 2.4F);        // tower shaft
  tower.addBox(-5, 0, -5, 10, 1.6F, 10);             // plinth
  tower.addBox(-6.5F, 40, -6.5F, 13, 3, 13);           // lantern floor
  tower.addBox(-6.5F, 55, -6.5F, 13, 3, 13);         // lantern ceiling
  tower.addBox(-3, 58, -3, 6, 2, 6);                      // roof
  tower.addBox(-1.5F, 60, -4.5F, 3, 6, 1.4F);          // top frame (N)
  tower.addBox(-1.5F, 60, 3.1F, 3, 6, 1.4F);            // top frame (S)
  tower.addBox(-1.5F, 65, -4.5F, 3, 1.4F, 9);         // top frame bridge
  for (float x : new float[] {-5.5F, 4 })
   for (float z : new float[] {-5.5F, 4 })        // lantern corner posts
    tower.addBox(x, 43, z, 1.5F, 12, 1.5F);
  root.addOrReplaceChild("body", tower, PartPose.ZERO);
  root.addOrReplaceChild("light", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-4, 43.5F, -4, 8, 11, 8), PartPose.ZERO);                    // lantern light
  var halo = CubeListBuilder.create().texOffs(0, 0);
  int spokes = 24; float radius = 18;
  for (int i = 0; i < spokes; i++) {
   double a = i * Math.PI * 2 / spokes;
   halo.addBox((float) Math.cos(a) * radius - 1.5F, 0.2F,
     (float) Math.sin(a) * radius - 1.5F, 3, 0.5F, 3);
  }
  root.addOrReplaceChild("halo", halo, PartPose.ZERO);               // ground ring (spins slowly)
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A sun: a rounded core of seven stacked slabs, with rays radiating from
 /// its girth in two planes.
 private static LayerDefinition sun() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  var core = CubeListBuilder.create().texOffs(0, 0);
  // Seven slabs of about 2.86 units each. The width follows a circle of radius 10, and the floor
  // of 0.05 keeps the end slabs at least about 4.5 wide.
  int rows = 7; float dome = 10, step = dome * 2 / rows;
  for (int i = 0; i < rows; i++) {
   float y = -dome + i * step, t = (y + step / 2) / dome;
   float w = 20 * (float) Math.sqrt(Math.max(0.05, 1 - t * t));
   core.addBox(-w / 2, y, -w / 2, w, step + 0.1F, w);
  }
  root.addOrReplaceChild("core", core, PartPose.ZERO);
  // rays: sixteen in the XY plane alternating long and short, plus eight
  // more rotated into the horizontal plane
  var rays = root.addOrReplaceChild("rays", CubeListBuilder.create(), PartPose.ZERO);
  int rayCount = 16;
  for (int i = 0; i < rayCount; i++) {
   double a = i * Math.PI * 2 / rayCount;
   float len = i % 2 == 0 ? 26 : 17;      // alternating long and short rays
   rays.addOrReplaceChild("r" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-1.2F, 11, -1.2F, 2.4F, len, 2.4F),
     PartPose.rotation(0, 0, (float) a));
  }
  for (int i = 0; i < 8; i++) {
   double a = i * Math.PI * 2 / 8 + 0.2;
   rays.addOrReplaceChild("q" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-1, 11, -1, 2, 15, 2),
     PartPose.rotation((float) Math.PI / 2, 0, (float) a));         // horizontal at the girth
  }
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A crystal cluster: five spires of different heights and leans.
 private static LayerDefinition crystal() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  // each spire: {x, z, xRot, zRot, height, width}
  float[][] c = { {0, 0, 0, 0, 30, 5}, {4, 2, 0.45F, 0.30F, 18, 3.4F},
    {-4, 1, -0.4F, -0.20F, 20, 3.6F}, {1, -4, -0.2F, 0.50F, 16, 3.0F},
    {-2, 4, 0.3F, -0.50F, 14, 2.8F} };
  for (int k = 0; k < c.length; k++) {
   var b = CubeListBuilder.create().texOffs(0, 0);
   float h = c[k][4], w = c[k][5];
   b.addBox(-w / 2, 0, -w / 2, w, h * 0.8F, w);                       // spire body
   for (int i = 0; i < 3; i++) {                                    // stepped tip
    float ww = w * (1 - (i + 1) / 4.0F);
    b.addBox(-ww / 2, h * 0.8F + i * h * 0.07F, -ww / 2, ww, h * 0.07F + 0.1F, ww);
   }
   root.addOrReplaceChild("c" + k, b, PartPose.offsetAndRotation(c[k][0], 0, c[k][1],
     c[k][2], k * 0.7F, c[k][3]));
  }
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A staff, tip up: a long shaft with two wrap rings, a head block, and two
 /// prongs to the sides.
 private static LayerDefinition staff() {
  var mesh = new MeshDefinition();
  mesh.getRoot().addOrReplaceChild("staff", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-1.2F, 0, -1.2F, 2.4F, 52, 2.4F)              // shaft
    .addBox(-1.7F, 14, -1.7F, 3.4F, 2, 3.4F)               // wrap ring 1
    .addBox(-1.7F, 20, -1.7F, 3.4F, 2, 3.4F)               // wrap ring 2
    .addBox(-4, 52, -4, 8, 2, 8)                              // head base band
    .addBox(-3, 54, -3, 6, 8, 6)                              // head body
    .addBox(-4, 62, -4, 8, 1.6F, 8)                           // head cap
    .addBox(-7, 52, -1.0F, 2, 14, 2)                          // prong L
    .addBox(5, 52, -1.0F, 2, 14, 2)                          // prong R
    .addBox(-8, 64, -1.0F, 2, 5, 2)                              // prong tip L
    .addBox(6, 64, -1.0F, 2, 5, 2), PartPose.ZERO);             // prong tip R
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A maw: upper jaw with teeth, lower jaw with teeth, and a pair of eyes.
 /// The renderer opens and closes the jaws.
 private static LayerDefinition maw() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  var up = CubeListBuilder.create().texOffs(0, 0)
    .addBox(-11, 0, -6, 22, 8, 26)          // upper jaw
    .addBox(-9, 8, -4, 18, 4, 14)           // skull ridge
    .addBox(-13, 6, -2, 4, 3, 4)           // brow ridges
    .addBox(9, 6, -2, 4, 3, 4)
    .addBox(-12, 9, -6, 3, 11, 3)         // horns
    .addBox(9, 9, -6, 3, 11, 3);
  for (int i = 0; i < 7; i++) up.addBox(-9 + i * 3, -4, 16, 1.6F, 4, 1.6F); // front teeth
  for (int i = 0; i < 6; i++) {                          // side teeth
   up.addBox(-10, -3, 2 + i * 2.6F, 1.6F, 3, 1.6F);
   up.addBox(8.4F, -3, 2 + i * 2.6F, 1.6F, 3, 1.6F);
  }
  root.addOrReplaceChild("upper", up, PartPose.ZERO);
  var lo = CubeListBuilder.create().texOffs(0, 0)
    .addBox(-10, -6, -4, 20, 6, 24);         // lower jaw
  for (int i = 0; i < 6; i++) lo.addBox(-8 + i * 3.2F, 0, 15, 1.6F, 3.5F, 1.6F);
  root.addOrReplaceChild("lower", lo, PartPose.ZERO);
  root.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-12, 6.5F, -1.5F, 3, 2, 3)
    .addBox(9, 6.5F, -1.5F, 3, 2, 3), PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A saw disc: a rim of tangent segments with angled teeth, a hub, and
 /// four spokes.
 private static LayerDefinition saw() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  // The circumference is about 50.3, so each rim segment covers about 2.8 units and the 3.6-unit
  // cubes overlap.
  int teeth = 18; float radius = 8;
  for (int i = 0; i < teeth; i++) {
   double a = i * Math.PI * 2 / teeth;
   root.addOrReplaceChild("rim" + i,                  // tangent rim segments
     CubeListBuilder.create().texOffs(0, 0).addBox(-1.8F, -0.6F, -0.9F, 3.6F, 1.2F, 1.8F),
     PartPose.offsetAndRotation((float) Math.cos(a) * radius, 0,
       (float) Math.sin(a) * radius, 0, (float) (-a - Math.PI / 2), 0));
   root.addOrReplaceChild("tooth" + i,                // the teeth
     CubeListBuilder.create().texOffs(0, 0).addBox(-0.7F, -0.5F, 0, 1.4F, 1, 3.2F),
     PartPose.offsetAndRotation((float) Math.cos(a) * (radius + 0.6F), 0,
       (float) Math.sin(a) * (radius + 0.6F), 0, (float) (-a + 0.5), 0));
  }
  var hub = CubeListBuilder.create().texOffs(0, 0).addBox(-2.4F, -0.9F, -2.4F, 4.8F, 1.8F, 4.8F);
  for (int i = 0; i < 4; i++) hub.addBox(-0.5F, -0.4F, 2, 1, 0.8F, 5.6F); // first spoke
  root.addOrReplaceChild("hub", hub, PartPose.ZERO);
  // Three more spokes at 90, 180 and 270 degrees.
  for (int i = 1; i < 4; i++)                          // remaining spokes, quarter turns apart
   root.addOrReplaceChild("spoke" + i,
     CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.4F, 2, 1, 0.8F, 5.6F),
     PartPose.rotation(0, i * (float) Math.PI / 2, 0));
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A cleaver: handle with collars, a wide flat blade with a bright edge,
 /// a few notches, and a hole near the spine.
 private static LayerDefinition cleaver() {
  var mesh = new MeshDefinition();
  var b = CubeListBuilder.create().texOffs(0, 0)
    .addBox(-1.6F, 0, -1.6F, 3.2F, 16, 3.2F)
    .addBox(-2.4F, 0, -2.4F, 4.8F, 2, 4.8F)
    .addBox(-2.6F, 15, -2.6F, 5.2F, 3, 5.2F)
    .addBox(-3, 18, -1.0F, 22, 26, 2)           // wide blade face
    .addBox(-3, 44, -0.6F, 22, 2, 1.2F)
    .addBox(19, 18, -0.4F, 1.6F, 26, 0.8F);
  for (int i = 0; i < 4; i++) b.addBox(4 + i * 4, 42, -1.2F, 2, 2, 2.4F);
  mesh.getRoot().addOrReplaceChild("cleaver", b, PartPose.ZERO);
  mesh.getRoot().addOrReplaceChild("hole", CubeListBuilder.create().texOffs(0, 0)
    .addBox(13, 36, -1.3F, 3, 3, 2.6F), PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A spear along +Z: shaft, collar, a stepped head with side prongs, and a
 /// cross-shaped butt at the rear.
 private static LayerDefinition spear() {
  var mesh = new MeshDefinition();
  var b = CubeListBuilder.create().texOffs(0, 0)
    .addBox(-0.6F, -0.6F, -18, 1.2F, 1.2F, 30) // shaft
    .addBox(-1.6F, -1.6F, 11, 3.2F, 3.2F, 2)                 // collar
    .addBox(-2.6F, -0.5F, 13, 5.2F, 1, 4)           // head base
    .addBox(-1.8F, -0.5F, 17, 3.6F, 1, 3)            // head taper
    .addBox(-1, -0.5F, 20, 2, 1, 3)
    .addBox(-0.4F, -0.4F, 23, 0.8F, 0.8F, 2)
    // side prongs
    .addBox(-3.4F, -0.4F, 12, 1, 0.8F, 3)
    .addBox(2.4F, -0.4F, 12, 1, 0.8F, 3)
    // cross-shaped butt
    .addBox(-2.2F, -0.3F, -18.0F, 4.4F, 0.6F, 4)
    .addBox(-0.3F, -2.2F, -18.0F, 0.6F, 4.4F, 4);
  mesh.getRoot().addOrReplaceChild("spear", b, PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /// A scythe: a 58-long haft along +Z with two collars, and a curved blade
 /// of twelve tapering segments bending away from its end.
 private static LayerDefinition scythe() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  root.addOrReplaceChild("haft", CubeListBuilder.create().texOffs(0, 0)
    .addBox(-1, -1, 0, 2, 2, 58)
    .addBox(-1.5F, -1.5F, 24, 3, 3, 2)
    .addBox(-1.5F, -1.5F, 56, 3, 3, 3), PartPose.ZERO);
  for (int i = 0; i < 12; i++) {
   // Twelve steps of 0.12 radians bend the blade about 76 degrees. Its width narrows from 7.8 to
   // about 1.9.
   double a = i * 0.12;
   float w = 7 * (1 - i / 13.0F) + 0.8F;
   // blade segments lie on an arc of radius 30 starting at the haft's end
   float r = 30;
   root.addOrReplaceChild("blade" + i, CubeListBuilder.create().texOffs(0, 0)
     .addBox(-2.6F, -0.5F, -w / 2, 5.2F, 1, w),
     PartPose.offsetAndRotation(-(float) (Math.sin(a) * r), 0,
       58 - (float) (r - Math.cos(a) * r), 0, (float) a, 0));
  }
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** A jet: long-nosed fuselage, belly tanks, delta wings with flap
  * fairings, engine pods, tail planes, twin canted fins, a canopy, and
  * twin exhaust flames. */
 private static LayerDefinition jet() {
  var mesh = new MeshDefinition();
  var root = mesh.getRoot();
  // The fuselage is built from stations interpolated along Z; +Z is the nose.
  var body = CubeListBuilder.create().texOffs(0, 0);
  float[][] fuselage = { // {z, halfWidth, halfHeight, centreY}
    {-84, 12, 6.5F, 11}, {-62, 13, 7.5F, 11}, {-34, 10.5F, 6.8F, 11}, {0, 9, 6.2F, 11}, {26, 7.4F, 5.2F, 11}, {44, 5.8F, 4.3F, 10.8F},
    {58, 4.4F, 3.5F, 10.6F}, {70, 3.0F, 2.6F, 10.5F}, {80, 1.8F, 1.6F, 10.5F}, {88, 0.7F, 0.7F, 10.5F}};
  // The 3-unit slices run from -84 to 87, each sampled at its centre, giving 58 stations.
  for (float z = -84; z < 88; z += 3.0F) ellipse(body, z, 3.0F,
    profile(fuselage, z + 1.5F, 1), profile(fuselage, z + 1.5F, 2),
    profile(fuselage, z + 1.5F, 3));
  body.addBox(-0.35F, 10.15F, 88, 0.7F, 0.7F, 12); // pitot boom
  // flat strake along the mid-body, widest at z = 14
  for (float z = -32; z < 60; z += 3.0F) {
   // The strake reaches 2.5 units beyond the fuselage at z = 14 and none at z = -32.
   float w = profile(fuselage, z + 1.5F, 1) + 2.5F * (1 - Math.abs(z - 14) / 46.0F);
   body.addBox(-w, 9.6F, z, w * 2, 0.8F, 3);
  }
  // belly tanks on each side, tapering toward their front
  for (int side : new int[] {-1, 1}) {
   for (float z = -26; z < 6; z += 2.0F) {
    // The tank height tapers near the front. For example, at z = 4 it is 3.6 * 0.25 = 0.9.
    float hw = 2.6F, hh = 3.6F * Math.min(1, (6 - z) / 8.0F);
    body.addBox(side * 11.5F - hw, 9.5F - hh, z, hw * 2, hh * 2, 2);
   }
  }
  // delta wings: leading edge sweeps back and the wing thins toward the tip
  for (float x = 10; x < 70; x += 2.0F) {
   // The chord shrinks outward: 60 units at x = 10 (16 to -44), about 13.6 at x = 68.
   float lead = 16 - (x - 10) * 0.64F;
   float trail = -44 + (x - 10) * 0.16F;
   float thick = 2.2F - ((x - 10) / 60) * 1.4F;
   for (int side : new int[] {-1, 1}) {
    // The left slab starts at -x - 2 so its 2-unit width mirrors the right slab at x.
    float sx = side < 0 ? (-x - 2) : x;
    body.addBox(sx, 10 - thick / 2, trail, 2, thick, lead - trail);
    // raised band along the leading edge
    body.addBox(sx, 10 - thick / 2 - 0.3F, lead - 3, 2, thick + 0.6F, 3);
   }
  }
  // wingtip and underwing pods, plus a strake under each inner pod
  for (int side : new int[] {-1, 1}) {
   ellipseX(body, side * 69.3F, 9.4F, -40, 32, 1.3F);
   ellipseX(body, side * 30, 6.8F, -26, 28, 1.4F);
   body.addBox(side * 30 - 0.5F, 8, -18, 1.0F, 1.4F, 12);
  }
  // horizontal tail planes
  for (float x = 12; x < 38; x += 2.0F) {
   float lead = -54 - (x - 12) * 0.60F;
   float trail = -84 + (x - 12) * 0.22F;
   float thick = 1.4F - ((x - 12) / 26) * 0.6F;
   body.addBox(x, 11 - thick / 2, trail, 2, thick, lead - trail);
   body.addBox(-x - 2, 11 - thick / 2, trail, 2, thick, lead - trail);
  }
  // twin round exhaust nozzles at the rear
  for (int i = 0; i < 12; i++) {
   double a = i * Math.PI / 6;
   for (int side : new int[] {-1, 1})
    body.addBox((float) (side * 6.5 + Math.cos(a) * 4.6) - 0.9F,
      (float) (11 + Math.sin(a) * 4.6) - 0.9F, -92, 1.8F, 1.8F, 9);
  }
  root.addOrReplaceChild("body", body, PartPose.ZERO);
  // twin swept vertical fins, canted outward
  for (int side : new int[] {-1, 1}) {
    var fin = CubeListBuilder.create().texOffs(0, 0);
    for (float y = 0; y < 28; y += 1.5F) {
     float lead = 8 - y * 0.95F, trail = -20 + y * 0.38F, thick = 1.8F - (y / 28);
     fin.addBox(-thick / 2, -y - 1.5F, trail, thick, 1.5F, lead - trail);
    }
    root.addOrReplaceChild(side < 0 ? "finL" : "finR", fin,
      PartPose.offsetAndRotation(side * 9, 16, -62, 0, 0, side * 0.42F));
  }
  // cockpit canopy bubble (translucent glass, tinted with the corps)
  var canopy = CubeListBuilder.create().texOffs(0, 0);
  for (float z = -10; z < 38; z += 2.0F) {
   float t = (z + 1 - 12) / 26;
   // The bubble peaks at z = 11 (t = 0) at 7.5 units tall and tapers behind. Slices under 0.5
   // units are skipped.
   float h = 7.5F * Math.max(0, 1 - t * t) * (t > 0 ? (1 - t * 0.3F) : 1);
   if (h < 0.5F) continue;
   ellipse(canopy, z, 2.0F, 5.2F * (float) Math.sqrt(Math.max(0, 1 - t * t)) + 0.6F,
     h / 2, 16.5F - h / 2 + 0.5F);
  }
  root.addOrReplaceChild("canopy", canopy, PartPose.ZERO);
  // tapering exhaust flames behind both nozzles
  var flame = CubeListBuilder.create().texOffs(0, 0);
  for (int k = 0; k < 8; k++) {
   float r = 4.2F * (1 - k / 8.0F) + 0.3F;
   for (int side : new int[] {-1, 1})
    flame.addBox(side * 6.5F - r, 11 - r, -96 - k * 3.5F, r * 2, r * 2, 3.5F);
  }
  root.addOrReplaceChild("flame", flame, PartPose.ZERO);
  return LayerDefinition.create(mesh, 64, 64);
 }

 /** Smoothstep interpolation of column {@code col} of a station table
  * sorted by its first column, clamped at both ends. */
 private static float profile(float[][] pts, float z, int col) {
  // Requires at least one row, sorted by column 0. Two rows with the same z would divide by zero.
  // Example: z = -73 lies halfway between -84 and -62, so t = 0.5 and the half-width is 12.5.
  if (z <= pts[0][0]) return pts[0][col];
  for (int i = 1; i < pts.length; i++) {
   if (z <= pts[i][0]) {
    float t = (z - pts[i - 1][0]) / (pts[i][0] - pts[i - 1][0]);
    t = t * t * (3 - 2 * t);                                // smoothstep
    return pts[i - 1][col] + (pts[i][col] - pts[i - 1][col]) * t;
   }
  }
  return pts[pts.length - 1][col];
 }

 /** One fuselage station: stacked slabs inscribing an ellipse of the given
  * half-width and half-height, centred at {@code cy}. */
 private static void ellipse(CubeListBuilder b, float z, float len, float hw, float hh, float cy) {
  // The slab height is at least 0.8. For example, half-height 6.5 gives 1.625, so about 8 slabs
  // per station.
  float step = Math.max(0.8F, hh / 4);
  for (float dy = -hh; dy < hh; dy += step) {
   float mid = dy + step / 2;
   float w = hw * (float) Math.sqrt(Math.max(0, 1 - (mid / hh) * (mid / hh)));
   // Very thin top and bottom slabs are dropped.
   if (w < 0.3F) continue;
   b.addBox(-w, cy + dy, z, w * 2, step, len);
  }
 }

 /** A pod along +Z: two crossed slabs per segment, tapering over the last
  * five units. */
 private static void ellipseX(CubeListBuilder b, float x, float y, float z0, float len, float r) {
  for (float z = z0; z < z0 + len; z += 2.0F) {
   // The radius shrinks linearly over the last five units. For example, a pod from -40, 32 long,
   // has 0.8r at z = -12.
   float rr = z > z0 + len - 5 ? r * (z0 + len - z) / 5 : r;
   b.addBox(x - rr, y - rr * 0.6F, z, rr * 2, rr * 1.2F, 2);
   b.addBox(x - rr * 0.6F, y - rr, z, rr * 1.2F, rr * 2, 2);
  }
 }

 @Override
 public State createRenderState() { return new State(); }

 @Override
 public void extractRenderState(ConstructEntity entity, State state,
   float partialTicks) {
  super.extractRenderState(entity, state, partialTicks);
  state.kind = entity.kind();
  state.corps = entity.corps();
  state.age = entity.tickCount + partialTicks;
  state.lifetime = entity.lifetime();
  state.yaw = entity.getYRot();
  state.pitch = entity.getXRot();
  state.size = entity.size();
  state.sizeY = entity.sizeY();
  state.impact = entity.impactTick();
  // This is cleared on every extraction, so only SHIELD and GATLING, with their owner present, can
  // leave it set.
  state.ownView = false;
  state.prop = entity.prop();
  state.clash = entity.clash();
  state.hold = entity.hold();
  Vec3 at = entity.startPos();
  switch (state.kind) {
   // A fist waits at its start until its hold age, then travels along its
   // velocity until impact.
   case FIST -> {
    // The fist moves only after its hold, and its travel freezes at impact. For example, with hold
    // 5 and impact at 10, age 12 gives t = min(12, 10) - 5 = 5 ticks of velocity.
    float t = Math.max(0, (state.impact >= 0 ? Math.min(state.age, state.impact)
      : state.age) - entity.hold());
    // Afterimages are suppressed while this is true.
    state.forming = state.age < entity.hold();
    Vec3 v = entity.velocity();
    at = at.add(v.scale(t));
    state.vx = v.x; state.vy = v.y; state.vz = v.z;
    // face along the velocity
    state.yaw = (float) Math.toDegrees(Math.atan2(-v.x, v.z));
    state.pitch = (float) Math.toDegrees(Math.asin(Mth.clamp(-v.normalize().y, -1, 1)));
   }
   case SHIELD -> {
    var owner = entity.level().getEntity(entity.ownerId());
    if (owner != null) {
     Vec3 look = owner.getViewVector(partialTicks);
     // held in front of the owner's eyes, thrusting forward briefly after impact
     float since = state.impact >= 0 ? state.age - state.impact : 99;
     // A half-sine push that peaks four ticks after impact, boosted 1.4x for the first 2.5 ticks.
     // For example, since = 2 gives sin(pi / 4) * 1.4, about 0.99, so the shield sits 2.79 blocks
     // out.
     double thrust = since < 8 ? Math.sin(Math.min(1, since / 8) * Math.PI)
       * (since < 2.5F ? 1.4 : 1.0) : 0;
     at = owner.getEyePosition(partialTicks).add(look.scale(1.8 + thrust)).add(0, -0.8, 0);
     state.yaw = owner.getViewYRot(partialTicks);
     state.pitch = owner.getViewXRot(partialTicks);
      // the owner's own first-person shield is drawn fainter
      var mc = Minecraft.getInstance();
      state.ownView = owner == mc.player && mc.options.getCameraType().isFirstPerson();
    }
   }
  // Dome and cage follow their target entity.
  case DOME -> {
   var target = entity.level().getEntity(entity.targetId());
   if (target != null) at = target.getPosition(partialTicks).add(0, target.getBbHeight() / 2.0F, 0);
  }
  case CAGE -> {
   var target = entity.level().getEntity(entity.targetId());
   if (target != null) at = target.getPosition(partialTicks);
  }
  case SWORD -> {
   var owner = entity.level().getEntity(entity.ownerId());
   if (owner != null) {
    at = owner.getPosition(partialTicks).add(0, 1.15, 0);
    state.yaw = owner.getViewYRot(partialTicks);
   }
  }
   // The jet rides with its owner, facing where the owner looks.
   case JET -> {
    var owner = entity.level().getEntity(entity.ownerId());
    if (owner != null) {
     at = owner.getPosition(partialTicks);
     state.yaw = owner.getViewYRot(partialTicks);
     state.pitch = Mth.clamp(owner.getViewXRot(partialTicks), -60f, 60f);
    }
   }
   // The gatling sits in front of and to the right of the owner's eyes.
   case GATLING -> {
    var owner = entity.level().getEntity(entity.ownerId());
    if (owner != null) {
     Vec3 look = owner.getViewVector(partialTicks);
     // A horizontal vector perpendicular to the look vector, on the owner's right. Facing +Z it is
     // -X.
     Vec3 right = new Vec3(-look.z, 0, look.x).normalize();
     at = owner.getEyePosition(partialTicks).add(look.scale(0.55)).add(right.scale(0.42))
       .add(0, -0.42, 0);
     state.yaw = owner.getViewYRot(partialTicks);
     state.pitch = owner.getViewXRot(partialTicks);
     var mc = Minecraft.getInstance();
     state.ownView = owner == mc.player && mc.options.getCameraType().isFirstPerson();
    }
   }
  // CHAIN: from just in front of the owner's eyes to the target's chest.
  case CHAIN -> {
   var owner = entity.level().getEntity(entity.ownerId());
   var target = entity.level().getEntity(entity.targetId());
   if (owner != null && target != null) {
    Vec3 look = owner.getViewVector(partialTicks);
    Vec3 right = new Vec3(-look.z, 0, look.x).normalize();
    at = owner.getEyePosition(partialTicks).add(look.scale(0.6)).add(right.scale(0.38)).add(0, -0.35, 0);
    Vec3 end = target.getPosition(partialTicks).add(0, target.getBbHeight() * 0.55, 0);
    // The span from start to end is stored in vx..vz. It is zeroed without both entities, which
    // makes submit skip the chain.
    state.vx = end.x - at.x; state.vy = end.y - at.y; state.vz = end.z - at.z;
   } else { state.vx = 0; state.vy = 0; state.vz = 0; }
  }
  // HELIX: the entity's velocity holds the helix end point.
  case HELIX -> {
   Vec3 a = at;
   Vec3 b = entity.velocity();
   // The span is end minus start, so submit can orient and size the helix from this alone.
   state.vx = b.x - a.x; state.vy = b.y - a.y; state.vz = b.z - a.z;
  }
  // Props follow their target if they have one; otherwise they travel
  // along their velocity after the hold.
  case PROP -> {
   // A negative targetId means the prop has no target and travels instead.
   Entity follow = entity.targetId() >= 0 ? entity.level().getEntity(entity.targetId()) : null;
   if (follow != null) at = follow.getPosition(partialTicks);
   else at = at.add(entity.velocity().scale(Math.max(0, state.age - state.hold)));
   Vec3 v = entity.velocity();
   // A near-zero velocity leaves the entity's own rotation unchanged.
   if (v.lengthSqr() > 1e-6) {
    state.yaw = (float) Math.toDegrees(Math.atan2(-v.x, v.z));
    state.pitch = (float) Math.toDegrees(Math.asin(Mth.clamp(-v.normalize().y, -1, 1)));
   }
  }
  case DRILL -> {
   Vec3 v = entity.velocity();
   // A drill travels from age 0; it has no hold.
   at = at.add(v.scale(state.age));
   state.yaw = (float) Math.toDegrees(Math.atan2(-v.x, v.z));
   state.pitch = (float) Math.toDegrees(Math.asin(Mth.clamp(-v.normalize().y, -1, 1)));
  }
  default -> {}
  }
  // offset from the entity's render position to where the construct is drawn
  state.ox = at.x - state.x;
  state.oy = at.y - state.y;
  state.oz = at.z - state.z;
 }

 @Override
 protected boolean affectedByCulling(ConstructEntity entity) { return false; }

  /// Build-in pop: back-out ease over six ticks, overshooting slightly
  /// before settling at 1.
  private static float popIn(float age) {
   // Easing with c = 1.7. Age 0 gives 0, age 3 (t = 0.5) gives about 1.09, and age 6 onward gives
   // exactly 1.
   float t = Mth.clamp(age / 6, 0, 1);
   float c = 1.7F;
   return 1 + (c + 1) * (float) Math.pow(t - 1, 3) + c * (float) Math.pow(t - 1, 2);
  }

 @Override
  public void submit(State s, PoseStack pose,
    SubmitNodeCollector out,
   CameraRenderState camera) {
  // Every draw() call below reads these statics, so they are set before any drawing. That way each
  // model tints with this entity's clash and age, not the previous entity's.
  clash = s.clash; clashAge = s.age;
  // fade in over three ticks and out over the last six
  float remaining = s.lifetime - s.age;
  // Example: lifetime 40. At age 1.5 the alpha is 0.5 * 0.78 = 0.39; at age 37 (three ticks left)
  // it is also 0.39.
  float alpha = Mth.clamp(Math.min(s.age / 3, remaining / 6), 0, 1) * 0.78F;
  // This returns before the push below, so no pop is owed. It also skips the base submit for a
  // construct that is fully faded.
  if (alpha <= 0.01F) return;
  // This gives 0.78 * 0.45, about 0.35, at most.
  if (s.ownView) alpha *= 0.45F;  // keep the owner's own view clear
  // pop in when born and shrink toward 0.7 in the last six ticks
  float scale = popIn(s.age) * (remaining < 6 ? Mth.lerp(remaining / 6, 0.7F, 1) : 1);
  float pulse = 1 + 0.025F * Mth.sin(s.age * 0.35F);
  ModelPart model = models.get(s.kind);
  // Every branch that returns early pops this pose first. The shared path pops it after the final
  // draw, so the stack stays balanced.
  pose.pushPose();
  pose.translate(s.ox, s.oy, s.oz);
  switch (s.kind) {
   case FIST -> {
    boolean flying = s.impact < 0;
    // fading afterimages trailing a flying fist
    if (flying && !s.forming)
     for (int k = 3; k >= 1; k--) {
      pose.pushPose();
      // Each ghost sits k * 0.8 ticks of velocity behind. The farthest is drawn first at alpha
      // 0.08 and the nearest at 0.24.
      pose.translate(-s.vx * k * 0.8, -s.vy * k * 0.8, -s.vz * k * 0.8);
      face(pose, s);
      pose.scale(s.size * scale, s.size * scale, s.size * scale);
      draw(out, pose, model, s.corps, alpha * (0.32F - 0.08F * k));
      pose.popPose();
     }
    face(pose, s);
    // impact squash, settling over three ticks
    float squash = flying ? 1
      : 1 + 0.25F * Mth.clamp(1 - (s.age - s.impact) / 3.0F, 0, 1);
    // The squash widens X and Y and shortens Z by the same factor. Right at impact this is 1.25,
    // 1.25 and 0.8.
    pose.scale(s.size * scale * squash, s.size * scale * squash, s.size * scale / squash);
   }
   case SHIELD -> {
    face(pose, s);
    pose.scale(scale * pulse, scale * pulse, scale);
   }
   case DOME -> {
    float r = s.size * scale * (1 + 0.012F * Mth.sin(s.age * 0.3F));  // gentle swell
    float a = alpha;
    float age = s.age;
    Corps corps = s.corps;
    // The values are copied into locals for the callback. The dome has no baked model: it is drawn
    // as custom geometry and returns before draw(), so it gets no clash tint.
    out.submitCustomGeometry(pose, translucent(corps), (p, buf) -> bubble(p, buf, r, corps, a, age));
    pose.popPose();
    super.submit(s, pose, out, camera);
    return;
   }
   case CAGE -> pose.scale(s.size * scale, s.sizeY * scale, s.size * scale);
   case SWORD -> {
    pose.rotateDegrees(Axis.YP, -s.yaw);
    // fading afterimages drawn before the live sword, trailing the swing
    for (int k = 2; k >= 1; k--) {
     // No ghosts before age 4, while the sword holds at its start angle.
     if (s.age < 4.0F) break;
     pose.pushPose();
     // Each ghost repeats the swing as it stood k * 0.8 ticks earlier.
     pose.rotateDegrees(Axis.YP, swordAngle(s.age - k * 0.8F));
     pose.rotateDegrees(Axis.XP, 8);
     pose.rotateDegrees(Axis.ZP, 65);
     draw(out, pose, model, s.corps, alpha * (0.30F - 0.10F * k));
     pose.popPose();
    }
    pose.rotateDegrees(Axis.YP, swordAngle(s.age));
    // blade tilts up from -22 to 8 degrees over the first four ticks
    pose.rotateDegrees(Axis.XP, s.age < 4.0F
      ? 8 - 30 * (1 - s.age / 4.0F) : 8.0F);
    pose.rotateDegrees(Axis.ZP, 65.0F);
    pose.scale(scale, scale, scale);
   }
   case JET -> {
    pose.translate(0.0, 0.3, 0.0);
    face(pose, s);
    // A gentle roll of up to 3 degrees.
    pose.rotateDegrees(Axis.ZP, Mth.sin(s.age * 0.08F) * 3);
    pose.translate(0.0, -0.95, 0.55);
    pose.scale(scale, scale, scale);
    // body first without canopy and flame, which get their own tints
    ModelPart canopy = model.getChild("canopy"), flame = model.getChild("flame");
    // Submissions are drawn later, so the body and fins are submitted as their own parts rather
    // than hiding canopy and flame on the shared baked model.
    draw(out, pose, model.getChild("body"), s.corps, alpha);
    draw(out, pose, model.getChild("finL"), s.corps, alpha);
    draw(out, pose, model.getChild("finR"), s.corps, alpha);
    out.submitModelPart(canopy, pose, translucent(s.corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
      ARGB.color(alpha * 0.55F, ARGB.srgbLerp(0.6F, s.corps.color, 0xFFFFFF)));
    flame.visible = true;
    pose.pushPose();
    float flick = 1 + 0.18F * Mth.sin(s.age * 2.3F) + 0.1F * Mth.sin(s.age * 5.1F);
    // Scales the flame about z = -6 blocks. That is the flame's front face, at -96 model units /
    // 16, so the flame stretches back from the nozzles rather than drifting.
    pose.translate(0, 0, -6);         // flicker the flame length about z = -6
    pose.scale(1, 1, flick);
    pose.translate(0, 0, 6);
    out.submitModelPart(flame, pose, translucent(s.corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
      ARGB.color(Math.min(1, alpha * 1.2F), ARGB.srgbLerp(0.7F, s.corps.color, 0xFFFFFF)));
    pose.popPose();
    pose.popPose();
    return;
   }
   case GATLING -> {
    face(pose, s);
    pose.scale(scale * 1.5F, scale * 1.5F, scale * 1.5F);
    ModelPart barrels = model.getChild("barrels"), flash = model.getChild("flash");
    // Barrels sit centred on the Z axis, so zRot spins them in place at 0.9 radians per tick.
    barrels.zRot = s.age * 0.9F;          // spinning barrels
    // These values are written on the shared baked part every frame. The flash shows on even whole
    // ticks and is hidden on odd ones.
    flash.visible = ((int) s.age & 1) == 0;
    flash.xScale = flash.yScale = 0.8F + 0.4F * Mth.sin(s.age * 2.7F);
    draw(out, pose, model, s.corps, alpha);
    pose.popPose();
    super.submit(s, pose, out, camera);
    return;
   }
   case CHAIN -> {
    double len = Math.sqrt(s.vx * s.vx + s.vy * s.vy + s.vz * s.vz);
    // Spans of 0.3 blocks or less draw nothing. This includes the zeroed span set when the owner
    // or target is missing.
    if (len > 0.3) {
     float yaw = (float) Math.toDegrees(Math.atan2(-s.vx, s.vz));
     float pitch = (float) Math.toDegrees(Math.asin(Mth.clamp(-s.vy / len, -1, 1)));
     pose.rotateDegrees(Axis.YP, -yaw);
     pose.rotateDegrees(Axis.XP, pitch);
     float step = 0.30F;
     // For n links, the loop draws n + 1, from 0 to n * 0.30. A 3.0-block span gives n = 10 and 11
     // links, the last one at 3.0.
     int n = (int) (len / step);
     float shake = 0.04F * Mth.sin(s.age * 1.7F); // slight tension shimmer
     for (int i = 0; i <= n; i++) {
      pose.pushPose();
      pose.translate(0, Mth.sin(i * 0.9F + s.age) * shake,
        i * step);
      pose.rotateDegrees(Axis.ZP, i % 2 == 0 ? 0 : 90);   // link orientation alternates
      pose.scale(1.15F, 1.15F, 1.15F);
      draw(out, pose, model, s.corps, alpha);
      pose.popPose();
     }
    }
    pose.popPose();
    super.submit(s, pose, out, camera);
    return;
   }
   case HELIX -> {
    double len = Math.sqrt(s.vx * s.vx + s.vy * s.vy + s.vz * s.vz);
    if (len > 0.3) {
     float yaw = (float) Math.toDegrees(Math.atan2(-s.vx, s.vz));
     float pitch = (float) Math.toDegrees(Math.asin(Mth.clamp(-s.vy / len, -1, 1)));
     pose.rotateDegrees(Axis.YP, -yaw);
     pose.rotateDegrees(Axis.XP, pitch);
     // Over the first three ticks the reach grows from 10% of the span to all of it. For example,
     // at age 1.5 a 6-block span shows 3 blocks.
     float reach = (float) len * Mth.clamp(s.age / 3, 0.1F, 1);   // extends over the first three ticks
     float step = 0.18F, thin = Mth.clamp(remaining / 5, 0.3F, 1);
     // The number of strand segments for each strand. For example, 3 blocks / 0.18 gives 16.
     int n = (int) (reach / step);
     Corps[] strands = { s.corps, s.clash != null ? s.clash : s.corps };
      for (int k = 0; k < 2; k++) {
       // without a clash, the second strand is white
       int colour = strands[k] == s.corps && k == 1 ? 0xFFFFFF : strands[k].color;
      for (int i = 0; i < n; i++) {
       // The second strand is offset by pi, so the two strands stay on opposite sides of the axis.
       float a = i * 0.45F - s.age * 0.6F + k * (float) Math.PI;
       float r = 0.32F * thin;
       pose.pushPose();
       pose.translate(Mth.cos(a) * r, Mth.sin(a) * r, i * step);
       pose.scale(2.4F * thin, 2.4F * thin, step * 1.25F);
       out.submitModelPart(beamCore, pose, translucent(strands[k]), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
         ARGB.color(Math.min(1, alpha * 1.2F), ARGB.srgbLerp(0.15F, colour, 0xFFFFFF)));
       pose.popPose();
      }
     }
     // bright core bar along the axis
     pose.scale(1.1F * thin, 1.1F * thin, reach);
     out.submitModelPart(beamCore, pose, translucent(s.corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
       ARGB.white(alpha * 0.8F));
    }
    pose.popPose();
    super.submit(s, pose, out, camera);
    return;
   }
   // After this branch, control falls through to the shared draw below. That draw also renders the
   // BEAM box model (3.2 units wide) under the same scale, around this thin core.
   case BEAM -> {
    face(pose, s);
    float reach = Mth.clamp(s.age / 2.0F, 0.05F, 1);   // extends over the first two ticks
    float thick = s.sizeY * Mth.clamp(remaining / 5, 0.3F, 1)
      * (1 + 0.08F * Mth.sin(s.age * 2.1F));   // flicker
    // Model units are 1/16 block, so the 16-unit core becomes s.size * reach blocks long. For
    // example, size 12 at age 1 gives reach 0.5, so the beam is 6 blocks.
    pose.scale(thick, thick, s.size * reach);
    out.submitModelPart(beamCore, pose, translucent(s.corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
      // a clashing beam takes the clashing corps' colour
      s.clash != null ? ARGB.color(Math.min(1, alpha * 1.25F), ARGB.srgbLerp(0.35F, s.clash.color, 0xFFFFFF))
        : ARGB.white(Math.min(1, alpha * 1.25F)));
   }
   case PROP -> {
    // While held, the prop draws nothing but still pops its pose and defers to the base submit
    // like the other paths.
    if (s.age < s.hold) { pose.popPose(); super.submit(s, pose, out, camera); return; }  // invisible during hold
    ModelPart m = props.get(s.prop);
    // Props use their own alpha: a fade-in over two ticks after the hold and a fade-out over the
    // last six, capped at 0.82. The outer three-tick fade is not applied.
    float t = s.age - s.hold, a = Mth.clamp(Math.min(t / 2, remaining / 6), 0, 1) * 0.82F;
    float sz = s.size;
    switch (s.prop) {
     case SPIKE, HAND -> {
      // The spike rises over three ticks and the hand over six, both easing out.
      float rise = Mth.clamp(t / (s.prop == ConstructEntity.Prop.SPIKE ? 3.0F : 6.0F), 0, 1);
      rise = 1 - (1 - rise) * (1 - rise); // fast start, settles
      pose.rotateDegrees(Axis.YP, -s.yaw);
      // At t = 0 the prop starts 1.8 * size blocks below its position.
      pose.translate(0, (rise - 1) * 1.8F * sz, 0);  // rise out of the ground
      pose.scale(sz, sz * (0.6F + 0.4F * rise), sz);
      // the hand's fingers curl closed over time
      if (s.prop == ConstructEntity.Prop.HAND) {
       float grip = Mth.clamp((t - 4.0F) / 6.0F, 0, 1);
       ModelPart palm = m.getChild("arm").getChild("palm");
       // This overwrites the fingers' baked xRot each frame. Grip runs from 0 at t = 4 to 1 at t =
       // 10, curling each finger from -0.35 to -1.25 radians.
       for (int i = 0; i < 4; i++) palm.getChild("f" + i).xRot = -0.35F - grip * 0.9F;
      }
     }
     case RING -> {
      face(pose, s);
      pose.rotateDegrees(Axis.ZP, s.age * 25.0F);
      pose.scale(sz * 0.8F, sz * 0.8F, sz * 0.8F);
     }
     case BEACON -> {
      pose.rotateDegrees(Axis.YP, -s.yaw + s.age * 0.6F);   // slow spin
      float pop = popIn(t);
      pose.scale(pop, pop, pop);
      // Like the light scale below, this mutates the shared baked model. It is reassigned every
      // frame before drawing.
      m.getChild("halo").yRot = -s.age * 0.05F;   // halo turns slowly the other way
      m.getChild("light").xScale = m.getChild("light").zScale = 1 + 0.08F * Mth.sin(s.age * 0.3F);
     }
     case SUN -> {
      // Measured in blocks before scaling, the sun rises from 2.5 to 7.5 over twenty ticks.
      pose.translate(0, 2.5 + 5 * Mth.clamp(t / 20.0F, 0, 1), 0); // floats up over twenty ticks
      float pop = popIn(t * 0.6F) * (1 + 0.04F * Mth.sin(s.age * 0.4F));
      pose.scale(pop * 1.4F, pop * 1.4F, pop * 1.4F);
      m.getChild("rays").zRot = s.age * 0.03F;
      m.getChild("rays").yRot = s.age * 0.02F;
     }
     case CRYSTAL -> {
      pose.rotateDegrees(Axis.YP, -s.yaw);
      float grow = Mth.clamp(t / 8.0F, 0, 1); // grows over eight ticks
      grow = 1 - (1 - grow) * (1 - grow);
      pose.scale(sz * grow, sz * grow, sz * grow);
     }
     // tips down from horizontal into place
     case STAFF -> {
      pose.rotateDegrees(Axis.YP, -s.yaw);
      float down = Mth.clamp(t / 5.0F, 0, 1);
      // Cubic ease-in, from tipped back 95 degrees to upright at t = 5.
      pose.rotateDegrees(Axis.XP, -95.0F * (1 - down * down * down));
     }
     case MAW -> {
      face(pose, s);
      pose.scale(sz, sz, sz);
      // jaws open over four ticks, hold, then snap shut after six
      float open = t < 6.0F ? Mth.clamp(t / 4.0F, 0, 1)
        : Mth.clamp(1 - (t - 6.0F) / 2.0F, 0, 1);
      m.getChild("upper").xRot = -0.6F * open;
      m.getChild("lower").xRot = 0.45F * open;
     }
     case SAW -> {
      pose.rotateDegrees(Axis.YP, -s.yaw);
      pose.rotateDegrees(Axis.ZP, 28.0F);      // tilted plane
      pose.rotateDegrees(Axis.YP, s.age * 47.0F);      // spin
      pose.scale(sz, sz, sz);
     }
     case CLEAVER -> {
      pose.rotateDegrees(Axis.YP, -s.yaw);
      float down = Mth.clamp(t / 5.0F, 0, 1);
      pose.rotateDegrees(Axis.XP, -100.0F * (1 - down * down * down));
      pose.scale(sz, sz, sz);
     }
     case SPEAR -> {
       face(pose, s);
      pose.rotateDegrees(Axis.ZP, s.age * 12.0F);
      float form = Mth.clamp(t / 4.0F, 0, 1);   // widens over four ticks
      pose.scale(sz * form, sz * form, sz);
     }
     case SCYTHE -> {
      // sweeps 300 degrees around the vertical axis over ten ticks
      float sweep = Mth.clamp(t / 10.0F, 0, 1);
      sweep = sweep * sweep * (3 - 2 * sweep);
      pose.translate(0.0, 1.1, 0.0);
      // Sweeps from yaw + 150 to yaw - 150.
      pose.rotateDegrees(Axis.YP, -s.yaw + 150.0F - 300.0F * sweep);
      pose.scale(sz * 0.3F, sz * 0.3F, sz * 0.3F);
     }
    }
    draw(out, pose, m, s.corps, a);
    pose.popPose();
    super.submit(s, pose, out, camera);
    return;
   }
   case DRILL -> {
    face(pose, s);
    pose.rotateDegrees(Axis.ZP, s.age * 38.0F);
    float shake = 0.02F * Mth.sin(s.age * 3.1F);
    pose.translate(shake, -shake, 0);
    pose.scale(scale, scale, scale);
   }
   // raised high, then slammed down over nine ticks
   case HAMMER -> {
    pose.rotateDegrees(Axis.YP, -s.yaw);
    pose.translate(0.0, 0.45, -2.45);
    // Ghosts appear only during the nine-tick slam. The alphas are 0.18 for k = 1 and 0.08 for k =
    // 2.
    if (s.age < 9)
     for (int k = 1; k <= 2; k++) {     // trailing afterimages, oldest faintest
      pose.pushPose();
      // hammerRaise clamps negative ages, so early ghosts sit at the full 105 degrees.
      pose.rotateDegrees(Axis.XP, -hammerRaise(s.age - k * 0.9F));
      draw(out, pose, model, s.corps, alpha * (0.28F - 0.10F * k));
      pose.popPose();
     }
    pose.rotateDegrees(Axis.XP, -hammerRaise(s.age));
    pose.scale(scale, scale, scale);
   }
  }
  draw(out, pose, model, s.corps, alpha);
  // Drawn under the same pose as the shield, so the two emblem panes sit just in front of and
  // behind its slab.
  if (s.kind == ConstructEntity.Kind.SHIELD)
   // corps emblem over the shield
   out.submitModelPart(emblem, pose,
     RenderTypes.entityTranslucentEmissive(
       FenteVo.id("textures/entity/construct_emblem/" + s.corps.id + ".png")),
     0xF000F0, OverlayTexture.NO_OVERLAY, null,
     ARGB.color(Math.min(1, alpha * 1.25F), ARGB.srgbLerp(0.55F, s.corps.color, 0xFFFFFF)));
  pose.popPose();
  super.submit(s, pose, out, camera);
 }
 /** Sword swing yaw: holds at -80 for four ticks, then eases to 85 over
  * the next six. */
 private static float swordAngle(float age) {
  // Example: age 7 gives t = 0.5, which smoothstep keeps at 0.5, so the angle is 2.5 degrees.
  float t = Mth.clamp((age - 4.0F) / 6.0F, 0, 1);
  t = t * t * (3 - 2 * t);
  return Mth.lerp(t, -80.0F, 85.0F);
 }

 /** Hammer raise angle: starts at 105 degrees and comes down to 0 over
  * nine ticks. */
 private static float hammerRaise(float age) {
  // Example: age 4.5 gives 105 * (1 - 0.125), about 91.9 degrees.
  float t = Mth.clamp(age / 9.0F, 0, 1);
  return 105.0F * (1 - t * t * t);
 }

 /** Latitude and longitude subdivisions of the dome sphere. */
 private static final int BALL_LAT = 24, BALL_LON = 48;

 /** Latitude/longitude sphere with a fresnel-like rim tinted toward white
  * and slowly moving contour bands; each quad is emitted in both windings. */
 private static void bubble( PoseStack.Pose pose,
   VertexConsumer v, float r, Corps corps,
  float alpha, float age) {
  int lat = BALL_LAT, lon = BALL_LON;
  for (int i = 0; i < lat; i++) {
   // Latitudes run from +pi/2 at row 0 down to -pi/2 at the last row.
   float t0 = (float) (Math.PI / 2 - Math.PI * i / lat);
   float t1 = (float) (Math.PI / 2 - Math.PI * (i + 1) / lat);
   for (int j = 0; j < lon; j++) {
    float p0 = (float) (2 * Math.PI * j / lon);
    float p1 = (float) (2 * Math.PI * (j + 1) / lon);
    float[][] q = { {t0, p0, j, i}, {t1, p0, j, i + 1}, {t1, p1, j + 1, i + 1}, {t0, p1, j + 1, i} };
    for (int k = 0; k < 4; k++) bubbleVertex(pose, v, r, q[k], lat, lon, corps, alpha, age);
    // The second pass emits the same quad in reverse order, so the sphere shows from both inside
    // and outside.
    for (int k = 3; k >= 0; k--) bubbleVertex(pose, v, r, q[k], lat, lon, corps, alpha, age);
   }
  }
 }

 /** One sphere vertex with its own rim/contour shading. */
 private static void bubbleVertex( PoseStack.Pose pose,
   VertexConsumer vc, float r, float[] q, int lat,
  int lon, Corps corps, float alpha, float age) {
  float nx = Mth.cos(q[0]) * Mth.cos(q[1]), ny = Mth.sin(q[0]),
    nz = Mth.cos(q[0]) * Mth.sin(q[1]);
  Vector3f at = pose.pose().transformPosition(nx * r, ny * r, nz * r, new Vector3f());
  Vector3f n = pose.normal().transform(new Vector3f(nx, ny, nz));
  // A vertex at the camera origin has no view direction and counts as face-on. This also avoids
  // normalising a zero vector.
  float facing = at.lengthSquared() < 1e-6F ? 1
    : Math.abs(at.normalize().dot(n.normalize()));           // 0 tangent .. 1 dead-on
  // Example: facing 1 gives rim 0, so only a faint base alpha of about 0.11 to 0.18. Facing 0
  // gives rim 1, and alpha reaches the full value.
  float rim = (float) Math.pow(1 - facing, 2.2);
  float band = 0.5F + 0.5F * Mth.sin(ny * 7 + q[1] * 2 + age * 0.08F);
  int c = ARGB.srgbLerp(0.15F + rim * 0.45F, corps.color, 0xFFFFFF);
  vc.addVertex(pose, nx * r, ny * r, nz * r)
    .setColor(ARGB.red(c), ARGB.green(c), ARGB.blue(c),
      (int) (255 * Math.min(1, alpha * (0.11F + 1.15F * rim + 0.07F * band))))
    .setUv(q[2] * 2.0F / lon, q[3] / lat)
    .setOverlay(OverlayTexture.NO_OVERLAY)
    .setLight(0xF000F0) // full-bright
    .setNormal(pose, 0, 1, 0);
 }

 /** Draws a model in the corps colour plus a slightly larger faint glow
  * pass; during a clash the colours swirl between both corps. */
  private static void draw(SubmitNodeCollector out, PoseStack pose,
    ModelPart model, Corps corps, float alpha) {
  if (alpha <= 0.01F) return;
  // A clash with the model's own corps draws as if there were no clash.
  if (clash != null && clash != corps) {
   // The blend toward the clash colour swings between 0.05 and 0.55.
   float drift = 0.3F + 0.25F * Mth.sin(clashAge * 0.25F);
   out.submitModelPart(model, pose, translucent(corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
     ARGB.color(alpha, ARGB.srgbLerp(drift, corps.color, clash.color)));
   pose.pushPose();
   pose.scale(1.1F, 1.1F, 1.1F);
   out.submitModelPart(model, pose, translucent(clash), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
     ARGB.color(alpha * 0.42F, ARGB.srgbLerp(0.2F, clash.color, 0xFFFFFF)));
   pose.popPose();
   return;
  }
  out.submitModelPart(model, pose, translucent(corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
    ARGB.color(alpha, corps.color));
  // faint glow pass biased toward white
  pose.pushPose();
  pose.scale(1.07F, 1.07F, 1.07F);
  out.submitModelPart(model, pose, translucent(corps), 0xF000F0, OverlayTexture.NO_OVERLAY, null,
    ARGB.color(alpha * 0.22F, ARGB.srgbLerp(0.45F, corps.color, 0xFFFFFF)));
  pose.popPose();
 }

 /**
  * Yaw is applied first, so the pitch tilts about the already-turned X axis.
  */
 private static void face(PoseStack pose, State s) {
  pose.rotateDegrees(Axis.YP, -s.yaw);
  pose.rotateDegrees(Axis.XP, s.pitch);
 }

  /// Per-corps construct texture, cached by corps.
   private static final Map<Corps, Identifier> TEXTURES =
     new EnumMap<>(Corps.class);

  /**
   * Each corps maps once to its texture path, which is then reused.
   */
  private static RenderType translucent(Corps corps) {
  return RenderTypes.entityTranslucentEmissive(
    TEXTURES.computeIfAbsent(corps, c -> FenteVo.id(
      "textures/entity/construct/" + c.id + ".png")));
 }
}
