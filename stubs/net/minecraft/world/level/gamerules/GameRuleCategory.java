// Stand-in for Minecraft's GameRuleCategory: only what this project calls; not the real class.
package net.minecraft.world.level.gamerules;

public class GameRuleCategory {
}
