// Stand-in for Minecraft's DimensionType: only what this project calls; not the real class.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** A level's kind; here only its height span and the world clock its days follow, if any. */
public record DimensionType(int minY, int height, Optional<Identifier> defaultClock) {
}
