// Stand-in for Minecraft's LootPool: only what this project calls; not the real class.
package net.minecraft.world.level.storage.loot;

public class LootPool {
}
