// Stand-in for Minecraft's AttributeModifier: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

/** A change to an attribute's value, named by id, applied with one of three operations. */
public record AttributeModifier(Identifier id, double amount, Operation operation) {

    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** The base value (after additions) times the amount, added. */
        ADD_MULTIPLIED_BASE,
        /** The running total multiplied by (1 + amount). */
        ADD_MULTIPLIED_TOTAL;
    }
}
