// Stand-in for Minecraft's Consumables: only what this project calls; not the real class.
package net.minecraft.world.item.component;

/** Ready-made consumable builders. */
public final class Consumables {
    private Consumables() {
    }

    /** A drink: 1.6 seconds, no effects until some are added. */
    public static Consumable.Builder defaultDrink() {
        // Minecraft also sets the drink animation and sound here.
        return Consumable.builder().consumeSeconds(1.6f);
    }
}
