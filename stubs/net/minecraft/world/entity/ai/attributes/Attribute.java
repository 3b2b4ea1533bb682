// Stand-in for Minecraft's Attribute: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

/** A numeric property of a living entity: its default value and the range its value is kept in. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** Clamps a computed value into the attribute's range (NaN becomes the minimum). */
    public double sanitizeValue(double value) {
        if (Double.isNaN(value)) {
            return minValue;
        }
        return Math.clamp(value, minValue, maxValue);
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
