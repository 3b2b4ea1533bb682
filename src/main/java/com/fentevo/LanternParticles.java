/*
 * Declares four particle types that share one options record, a packed int color plus one float
 * size, and registers them under the mod's ids. Each type is built by type() through
 * FabricParticleTypes.complex, which hands the new type to Tint.codec and Tint.stream. Those two
 * functions capture the type, so decoded options point back at the type they were read for. The
 * type is never written out. The factory methods build options for each type, and register() binds
 * the types to their ids.
 */
package com.fentevo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The lantern's own particle types. Each one shares the same options record:
 * a color and a scale, with the shape decided by the particle type.
 */
public final class LanternParticles {
  private LanternParticles() {}

  /** Color plus one size parameter (the radius for SHOCKWAVE). */
  public record Tint(ParticleType<Tint> type, int color, float scale) implements ParticleOptions {
    /**
     * Returns the stored type, so one record class serves all four particle types and the type
     * alone picks the shape.
     */
    @Override public ParticleType<Tint> getType() { return type; }

    /**
     * "color" is required and "scale" is optional, defaulting to 1, so {"color": 5} decodes to
     * scale 1.0 with the captured type.
     */
    static MapCodec<Tint> codec(ParticleType<Tint> type) {
      return RecordCodecBuilder.mapCodec(i -> i.group(
          Codec.INT.fieldOf("color").forGetter(Tint::color),
          Codec.FLOAT.optionalFieldOf("scale", 1f).forGetter(Tint::scale)
      ).apply(i, (BiFunction<Integer, Float, Tint>) (c, s) -> new Tint(type, c, s)));
    }

    /**
     * Writes the color int, then the scale float; the reader rebuilds the record with the type
     * this codec was made for.
     */
    static StreamCodec<RegistryFriendlyByteBuf, Tint> stream(ParticleType<Tint> type) {
      return StreamCodec.composite(
          ByteBufCodecs.INT, Tint::color,
          ByteBufCodecs.FLOAT, Tint::scale,
          (c, s) -> new Tint(type, c, s));
    }
  }

  /**
   * Each call creates a separate type instance, so the four fields below are distinct types.
   */
  private static ParticleType<Tint> type() {
    return FabricParticleTypes.complex(false, Tint::codec, Tint::stream);
  }

  public static final ParticleType<Tint> LIGHT = type();
  public static final ParticleType<Tint> SHOCKWAVE = type();
  public static final ParticleType<Tint> GLYPH = type();
  public static final ParticleType<Tint> SHARD = type();

  public static Tint light(int color, float scale)      { return new Tint(LIGHT, color, scale); }
  /**
   * SHOCKWAVE reads its scale field as a radius; glyph and shard always use scale 1.
   */
  public static Tint shockwave(int color, float radius) { return new Tint(SHOCKWAVE, color, radius); }
  public static Tint glyph(int color)                   { return new Tint(GLYPH, color, 1f); }
  public static Tint shard(int color)                   { return new Tint(SHARD, color, 1f); }

  static void register() {
    Registry.register(BuiltInRegistries.PARTICLE_TYPE, FenteVo.id("light"), LIGHT);
    Registry.register(BuiltInRegistries.PARTICLE_TYPE, FenteVo.id("shockwave"), SHOCKWAVE);
    Registry.register(BuiltInRegistries.PARTICLE_TYPE, FenteVo.id("glyph"), GLYPH);
    Registry.register(BuiltInRegistries.PARTICLE_TYPE, FenteVo.id("shard"), SHARD);
  }
}
