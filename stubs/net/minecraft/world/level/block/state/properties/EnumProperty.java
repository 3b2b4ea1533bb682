// Stand-in for Minecraft's EnumProperty: only what this project calls; not the real class.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<A> {
}
