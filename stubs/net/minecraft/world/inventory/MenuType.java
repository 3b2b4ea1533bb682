// Stand-in for Minecraft's MenuType: only what this project calls; not the real class.
package net.minecraft.world.inventory;

public class MenuType<A> {
}
