// Stand-in for Minecraft's GameRule: only what this project calls; not the real class.
package net.minecraft.world.level.gamerules;

public class GameRule {
}
