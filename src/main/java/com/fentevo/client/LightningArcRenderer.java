/*
 * Copies each LightningArc into render state every frame and draws it as seeded, jittered, crossed
 * ribbons. extractRenderState keeps the end offset, color, width, age, lifetime and a shape seed.
 * submit turns age into a fade and calls bolt, which builds a jittered polyline, queues geometry
 * for it and adds two forks; ribbon emits the vertices. Every random choice comes from one Random
 * seeded with State.seed, so one seed always yields one shape.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.LightningArc;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * Renders a {@link LightningArc} as a jagged, glowing lightning bolt with forks, drawn with the
 * renderer's own {@link SubmitNodeCollector} using emissive, translucent geometry.
 */
public final class LightningArcRenderer extends EntityRenderer<LightningArc, LightningArcRenderer.State> {
  static final Identifier WHITE = FenteVo.id("textures/entity/lightning.png");

  LightningArcRenderer(EntityRendererProvider.Context context) {
    super(context);
  }

  static void register() {
    EntityRendererRegistry.register(FenteVo.LIGHTNING_ARC, LightningArcRenderer::new);
  }

  @Override
  public State createRenderState() {
    return new State();
  }

  @Override
  public void extractRenderState(LightningArc entity, State state, float partialTicks) {
    super.extractRenderState(entity, state, partialTicks);
    Vec3 end = entity.end();
    // The bolt starts at the pose origin, so only the end's offset from the entity is kept.
    state.dx = end.x - entity.getX();
    state.dy = end.y - entity.getY();
    state.dz = end.z - entity.getZ();
    state.color = entity.color();
    state.width = entity.width();
    state.age = entity.tickCount + partialTicks;
    state.life = entity.life();
    // The jagged shape changes every other tick rather than every frame.
    state.seed = entity.getId() * 977L + entity.tickCount / 2L;
  }

  // A long bolt can reach far outside the entity's own box, so it is never culled.
  @Override
  protected boolean affectedByCulling(LightningArc entity) {
    return false;
  }

  @Override
  public void submit(State state, PoseStack poseStack, SubmitNodeCollector nodes, CameraRenderState camera) {
    // Fade falls linearly to 0 at age life + 1, e.g. age 5 with life 9 gives 1 − 5/10 = 0.5; the
    // max keeps the divisor at least 1.
    float fade = Math.max(0f, 1f - state.age / Math.max(1f, state.life + 1f));
    bolt(nodes, poseStack, Vec3.ZERO, new Vec3(state.dx, state.dy, state.dz),
        state.color, state.width * 0.09f, state.seed, fade, true);
    super.submit(state, poseStack, nodes, camera);
  }

  static RenderType type() {
    return RenderTypes.entityTranslucentEmissive(WHITE);
  }

  static void bolt(SubmitNodeCollector nodes, PoseStack poseStack, Vec3 from, Vec3 to,
      int color, float width, long seed, float fade, boolean withForks) {
    double length = to.subtract(from).length();
    if (length < 0.05 || fade <= 0.01f) {
      return;
    }
    // About three segments per unit, at least 3: a length of 2 gives 6.
    int segments = Math.max(3, (int) (length * 3.0));
    Vec3 direction = to.subtract(from).normalize();
    // Near-vertical directions would make the cross product with world up almost zero, so the x
    // axis is used instead.
    Vec3 side = Math.abs(direction.y) > 0.9
        ? new Vec3(1, 0, 0)
        : direction.cross(new Vec3(0, 1, 0)).normalize();
    Vec3 up = direction.cross(side).normalize();
    Vec3[] points = new Vec3[segments + 1];
    Random random = new Random(seed);
    // Wander grows with length up to 0.6, reached at length 7.5; the end points are never moved,
    // so the bolt meets both targets.
    double jitter = Math.min(0.6, length * 0.08);
    for (int i = 0; i <= segments; i++) {
      double t = (double) i / segments;
      Vec3 point = from.add(to.subtract(from).scale(t));
      if (i > 0 && i < segments) {
        point = point.add(side.scale((random.nextDouble() - 0.5) * 2.0 * jitter))
            .add(up.scale((random.nextDouble() - 0.5) * 2.0 * jitter));
      }
      points[i] = point;
    }
    // A wide, fainter glow in the bolt's color around a narrow white core.
    int glowColor = color;
    int coreColor = 0xFFFFFF;
    // Two perpendicular ribbons per segment keep the bolt visible from any side; the glow is 3.2
    // times wider with alpha up to 110, the core up to 255.
    nodes.submitCustomGeometry(poseStack, type(), (pose, consumer) -> {
      for (int i = 0; i < segments; i++) {
        ribbon(pose, consumer, points[i], points[i + 1], side, width * 3.2f, glowColor, (int) (fade * 110));
        ribbon(pose, consumer, points[i], points[i + 1], up, width * 3.2f, glowColor, (int) (fade * 110));
        ribbon(pose, consumer, points[i], points[i + 1], side, width, coreColor, (int) (fade * 255));
        ribbon(pose, consumer, points[i], points[i + 1], up, width, coreColor, (int) (fade * 255));
      }
    });
    if (withForks) {
      for (int f = 0; f < 2; f++) {
        // The pick lies between 1 and segments − 1, e.g. 1 or 2 when segments is 3, so forks never
        // start at an end.
        int at = 1 + random.nextInt(Math.max(1, segments - 1));
        Vec3 forkStart = points[at];
        Vec3 forkEnd = forkStart
            .add(direction.scale(length * 0.18))
            .add(side.scale((random.nextDouble() - 0.5) * length * 0.3))
            .add(up.scale((random.nextDouble() - 0.5) * length * 0.3));
        // Forks are thinner and fainter and pass false, so they never fork again.
        bolt(nodes, poseStack, forkStart, forkEnd, color, width * 0.6f, seed * 31 + f, fade * 0.8f, false);
      }
    }
  }

  private static void ribbon(PoseStack.Pose pose, VertexConsumer consumer, Vec3 a, Vec3 b,
      Vec3 across, float width, int color, int alpha) {
    Vec3 offset = across.scale(width / 2.0f);
    // The second pass emits the corners in reverse order, giving each quad a back face.
    Vec3[] quad = {a.subtract(offset), b.subtract(offset), b.add(offset), a.add(offset)};
    int red = (color >> 16) & 0xFF;
    int green = (color >> 8) & 0xFF;
    int blue = color & 0xFF;
    for (int side = 0; side < 2; side++) {
      for (int corner = 0; corner < 4; corner++) {
        Vec3 point = quad[side == 0 ? corner : 3 - corner];
        // u is 0 at the a end and 1 at the b end in both passes.
        int u = (corner == 0 || corner == 3) ? 0 : 1;
        int v = corner < 2 ? 0 : 1;
        consumer.addVertex(pose, (float) point.x, (float) point.y, (float) point.z)
            .setColor(red, green, blue, alpha)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(15728880)
            .setNormal(pose, 0f, 1f, 0f);
      }
    }
  }

  public static class State extends EntityRenderState {
    double dx, dy, dz;
    int color;
    float width;
    float age;
    float life;
    long seed;
  }
}
