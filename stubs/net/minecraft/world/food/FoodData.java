// Stand-in for Minecraft's FoodData: only what this project calls; not the real class.
package net.minecraft.world.food;

/** A player's hunger: food level, saturation and exhaustion (no natural regeneration or starving). */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturation) {
        this.saturationLevel = saturation;
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    /** Adds food, and saturation up to the new food level. */
    public void eat(int food, float saturationModifier) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + food));
        saturationLevel = Math.max(0f, Math.min(foodLevel, saturationLevel + food * saturationModifier * 2.0f));
    }

    /** Every 4 exhaustion takes one saturation point, or one food point when saturation is gone. */
    public void addExhaustion(float exhaustion) {
        // Drains every 4-point step at once, even on Peaceful; Minecraft only stores exhaustion
        // here and drains one step per tick in its tick method, sparing food on Peaceful.
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0f);
        while (exhaustionLevel >= 4.0f) {
            exhaustionLevel -= 4.0f;
            if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1.0f, 0f);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
