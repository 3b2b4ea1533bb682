// Stand-in for Fabric's FabricParticleTypes: only what this project calls; not the real class.
package net.fabricmc.fabric.api.particle.v1;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.StreamCodec;

public final class FabricParticleTypes {
    private FabricParticleTypes() {
    }

    /** A new particle type whose options are read with the codecs made for it. */
    public static <T extends ParticleOptions> ParticleType<T> complex(boolean alwaysSpawn,
            Function<ParticleType<T>, MapCodec<T>> codecGetter,
            Function<ParticleType<T>, StreamCodec<?, T>> streamCodecGetter) {
        return new ParticleType<T>(alwaysSpawn) {
            @Override
            public MapCodec<T> codec() {
                return codecGetter.apply(this);
            }

            @Override
            public StreamCodec<?, T> streamCodec() {
                return streamCodecGetter.apply(this);
            }
        };
    }
}
