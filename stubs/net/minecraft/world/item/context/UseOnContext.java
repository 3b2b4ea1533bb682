// Stand-in for Minecraft's UseOnContext: only what this project calls; not the real class.
package net.minecraft.world.item.context;

public class UseOnContext {
}
