// Stand-in for Minecraft's Advancement: only what this project calls; not the real class.
package net.minecraft.advancements;

import java.util.List;

/** An advancement's criterion names. */
public record Advancement(List<String> criteria) {
}
