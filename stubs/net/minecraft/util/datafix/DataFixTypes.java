// Stand-in for Minecraft's DataFixTypes: only what this project calls; not the real enum.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    ;
}
