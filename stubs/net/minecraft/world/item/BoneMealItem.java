// Stand-in for Minecraft's BoneMealItem: only what this project calls; not the real class.
package net.minecraft.world.item;

public class BoneMealItem extends Item {
}
