// Stand-in for Minecraft's LootItemRandomChanceCondition: only what this project calls; not the real class.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemRandomChanceCondition {
}
