// Stand-in for Minecraft's LootItemRandomChanceCondition: only what this project calls; not the real class.
package net.minecraft.world.level.storage.loot.predicates;

/** A loot condition that holds with the given chance. */
public class LootItemRandomChanceCondition {
    /**
     * Stored but never tested, since nothing is rolled here.
     */
    private final float chance;

    private LootItemRandomChanceCondition(float chance) {
        this.chance = chance;
    }

    public static Builder randomChance(float chance) {
        return new Builder(chance);
    }

    public static class Builder {
        private final float chance;

        Builder(float chance) {
            this.chance = chance;
        }

        public LootItemRandomChanceCondition build() {
            return new LootItemRandomChanceCondition(chance);
        }
    }
}
