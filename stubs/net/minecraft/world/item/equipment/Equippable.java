// Stand-in for Minecraft's Equippable: only what this project calls; not the real class.
package net.minecraft.world.item.equipment;

public class Equippable {
}
