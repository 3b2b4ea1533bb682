// Stand-in for Minecraft's GameRule: only what this project calls; not the real class.
package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

/** A named game rule with its category and default value; values live in {@link GameRules}. */
public class GameRule<T> {
    private final Identifier id;
    private final GameRuleCategory category;
    private final T defaultValue;

    public GameRule(Identifier id, GameRuleCategory category, T defaultValue) {
        this.id = id;
        this.category = category;
        this.defaultValue = defaultValue;
    }

    public T defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
