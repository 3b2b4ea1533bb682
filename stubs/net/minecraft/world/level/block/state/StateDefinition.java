// Stand-in for Minecraft's StateDefinition: only what this project calls; not the real class.
package net.minecraft.world.level.block.state;

public class StateDefinition {
}
