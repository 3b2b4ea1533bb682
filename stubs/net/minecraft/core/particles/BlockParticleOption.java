// Stand-in for Minecraft's BlockParticleOption: only what this project calls; not the real class.
package net.minecraft.core.particles;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Map;

/** Block particles (dust, debris) of one block state. */
public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType<BlockParticleOption> getType() {
        return type;
    }

    /** The type; its options are never read or written by the host. */
    static ParticleType<BlockParticleOption> newType() {
        return new ParticleType<>(false) {
            public MapCodec<BlockParticleOption> codec() {
                return new MapCodec<>() {
                    // Decoding always fails here; Minecraft's codec reads the block state.
                    public <T> DataResult<BlockParticleOption> decode(DynamicOps<T> ops, Map<String, T> input) {
                        return DataResult.error(() -> "Block particle options are not read");
                    }

                    public <T> DataResult<Map<String, T>> encode(BlockParticleOption value, DynamicOps<T> ops,
                                                                 Map<String, T> out) {
                        return DataResult.error(() -> "Block particle options are not written");
                    }
                };
            }

            public StreamCodec<?, BlockParticleOption> streamCodec() {
                // Writes nothing and reads null; Minecraft's stream codec carries the block state.
                return StreamCodec.of((buf, v) -> { }, buf -> null);
            }
        };
    }
}
