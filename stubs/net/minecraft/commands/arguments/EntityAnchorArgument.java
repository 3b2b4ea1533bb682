// Stand-in for Minecraft's EntityAnchorArgument: only what this project calls; not the real class.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    /** Which point of an entity to look from: its feet or its eyes. */
    public enum Anchor {
        /**
         * Only EYES here; Minecraft also has FEET.
         */
        EYES;
    }
}
