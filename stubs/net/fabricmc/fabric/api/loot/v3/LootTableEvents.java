// Stand-in for Fabric's LootTableEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.loot.v3;

public class LootTableEvents {
}
