// Stand-in for Minecraft's GameRules: only what this project calls; not the real class.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

/** The current value of each game rule; a rule never set reads as its default. */
public class GameRules {
    private final Map<GameRule<?>, Object> values = new HashMap<>();

    public GameRules() {
    }

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return values.containsKey(rule) ? (T) values.get(rule) : rule.defaultValue();
    }
}
