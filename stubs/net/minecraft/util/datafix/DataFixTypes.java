// Stand-in for Minecraft's DataFixTypes: only what this project calls; not the real enum.
package net.minecraft.util.datafix;

/** Which data fixes a kind of saved data goes through (none run here). */
public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
