// Stand-in for Minecraft's AdvancementHolder: only what this project calls; not the real class.
package net.minecraft.advancements;

public class AdvancementHolder {
}
