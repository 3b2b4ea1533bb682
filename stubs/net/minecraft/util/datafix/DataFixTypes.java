// Stand-in for Minecraft's DataFixTypes: only what this project calls; not the real enum.
package net.minecraft.util.datafix;

/** Which data fixes a kind of saved data goes through (none run here). */
public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, ENTITY_CHUNK, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_MAP_DATA, SAVED_DATA_RAIDS
}
