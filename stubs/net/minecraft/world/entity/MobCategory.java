// Stand-in for Minecraft's MobCategory: only what this project calls; not the real enum.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Lacks Minecraft's other categories and their spawn caps.
     */
    MONSTER, CREATURE, MISC;
}
