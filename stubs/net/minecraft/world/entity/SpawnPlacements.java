// Stand-in for Minecraft's SpawnPlacements: only what this project calls; not the real class.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The placement rules registered for each entity type. Natural spawning is not run, but the
 * rules are kept and {@link #checkSpawnRules} asks a type's predicate.
 */
public class SpawnPlacements {

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos,
                RandomSource random);
    }

    private record Data(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }

    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    private SpawnPlacements() {
    }

    public static synchronized <T extends Mob> void register(EntityType<T> type, SpawnPlacementType placement,
            Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // A second registration for a type throws before storing, so the first rules stay;
        // Minecraft's version stores the new rules first and then throws.
        if (DATA.containsKey(type)) {
            throw new IllegalStateException("Spawn placement for " + type + " is already registered");
        }
        DATA.put(type, new Data(placement, heightmap, predicate));
    }
}
