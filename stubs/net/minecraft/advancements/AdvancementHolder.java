// Stand-in for Minecraft's AdvancementHolder: only what this project calls; not the real class.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

/** An advancement and its id. */
public record AdvancementHolder(Identifier id, Advancement value) {
}
