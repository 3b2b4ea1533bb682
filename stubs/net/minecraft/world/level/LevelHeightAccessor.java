// Stand-in for Minecraft's LevelHeightAccessor: only what this project calls; not the real interface.
package net.minecraft.world.level;

/** The vertical span of a level: getMinY() up to getMaxY(), both included. */
public interface LevelHeightAccessor {
    int getHeight();

    int getMinY();

    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }
}
