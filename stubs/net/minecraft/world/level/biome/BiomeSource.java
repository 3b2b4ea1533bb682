// Stand-in for Minecraft's BiomeSource: only what this project calls; not the real class.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.Identifier;

/**
 * Which biome is where. The host knows one kind, {@code minecraft:fixed}: one biome everywhere,
 * kept by id (biome data is vanilla data, which this host does not load).
 */
public class BiomeSource {
    public static final String FIXED = "minecraft:fixed";
    public static final Codec<BiomeSource> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(BiomeSource::type),
            Codec.STRING.fieldOf("biome").forGetter(s -> s.biome().toString())
    ).apply(i, BiomeSource::decode));

    private final String type;
    private final Identifier biome;

    public BiomeSource(String type, Identifier biome) {
        this.type = type;
        this.biome = biome;
    }

    private static BiomeSource decode(String type, String biome) {
        // Only fixed decodes here ("fixed" parses to minecraft:fixed); Minecraft's codec also
        // reads multi_noise, checkerboard and the_end sources.
        if (!Identifier.parse(type).toString().equals(FIXED)) {
            throw new IllegalArgumentException("Unknown biome source type: " + type);
        }
        return new BiomeSource(FIXED, Identifier.parse(biome));
    }

    public String type() {
        return type;
    }

    /** The id of the one biome of a fixed source. */
    public Identifier biome() {
        return biome;
    }
}
