// Stand-in for Minecraft's LootItem: only what this project calls; not the real class.
package net.minecraft.world.level.storage.loot.entries;

public class LootItem {
}
