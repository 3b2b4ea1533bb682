// Stand-in for Minecraft's DustParticleOptions: only what this project calls; not the real class.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Coloured dust of an RGB colour and a scale. */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    /**
     * Scale is kept as given; Minecraft clamps it between 0.01 and 4.
     */
    public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("color").forGetter(DustParticleOptions::color),
            Codec.FLOAT.fieldOf("scale").forGetter(DustParticleOptions::scale)
    ).apply(i, DustParticleOptions::new));

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }

    static ParticleType<DustParticleOptions> newType() {
        return new ParticleType<>(false) {
            public MapCodec<DustParticleOptions> codec() {
                return CODEC;
            }

            public StreamCodec<?, DustParticleOptions> streamCodec() {
                return StreamCodec.composite(ByteBufCodecs.INT, DustParticleOptions::color,
                        ByteBufCodecs.FLOAT, DustParticleOptions::scale, DustParticleOptions::new);
            }
        };
    }
}
