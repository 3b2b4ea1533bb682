// Stand-in for Minecraft's EntitySpawnReason: only what this project calls; not the real enum.
package net.minecraft.world.entity;

/**
 * Minecraft has more reasons, such as NATURAL and SPAWNER.
 */
public enum EntitySpawnReason {
    COMMAND, EVENT, LOAD, MOB_SUMMONED, STRUCTURE, TRIGGERED;
}
