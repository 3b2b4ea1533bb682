// Stand-in for Fabric's GameRuleBuilder: only what this project calls; not the real class.
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/** Builds a game rule with a default value and a category. */
public final class GameRuleBuilder<T> {
    private final T defaultValue;
    private GameRuleCategory category;

    private GameRuleBuilder(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static GameRuleBuilder<Boolean> forBoolean(boolean defaultValue) {
        return new GameRuleBuilder<>(defaultValue);
    }

    public GameRuleBuilder<T> category(GameRuleCategory category) {
        this.category = category;
        return this;
    }

    public GameRule<T> buildAndRegister(Identifier id) {
        // The rule is only built here and added to no registry, while Fabric also registers it
        // under the id.
        return new GameRule<>(id, category, defaultValue);
    }
}
