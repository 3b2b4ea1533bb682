// Stand-in for Minecraft's Consumables: only what this project calls; not the real class.
package net.minecraft.world.item.component;

public class Consumables {
}
