// Stand-in for Minecraft's GameRuleCategory: only what this project calls; not the real class.
package net.minecraft.world.level.gamerules;

/** The group a game rule is listed under. */
public class GameRuleCategory {
    public static final GameRuleCategory PLAYER = new GameRuleCategory("player");
    public static final GameRuleCategory MOBS = new GameRuleCategory("mobs");

    private final String name;

    public GameRuleCategory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
