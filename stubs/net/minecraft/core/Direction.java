// Stand-in for Minecraft's Direction: only what this project calls; not the real enum.
package net.minecraft.core;

import java.util.Locale;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1),
    UP(0, 1, 0, -1),
    NORTH(0, 0, -1, 2),
    SOUTH(0, 0, 1, 0),
    WEST(-1, 0, 0, 1),
    EAST(1, 0, 0, 3);

    /**
     * An unknown name throws from valueOf; Minecraft's codec returns an error result instead.
     */
    public static final Codec<Direction> CODEC = Codec.STRING.xmap(
            s -> Direction.valueOf(s.toUpperCase(Locale.ROOT)), Direction::getName);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    /** Horizontal index running clockwise from south; -1 for up and down. */
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public int get2DDataValue() {
        return data2d;
    }

    public static Direction from2DDataValue(int v) {
        // Negatives wrap with floorMod, so -1 gives EAST; Minecraft takes the absolute remainder,
        // giving WEST.
        return switch (Math.floorMod(v, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    public Direction getClockWise() {
        if (data2d < 0) throw new IllegalStateException("No clockwise turn of " + this);
        return from2DDataValue(data2d + 1);
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getSerializedName() {
        return getName();
    }

    public enum Axis {
        Y
    }
}
