// Stand-in for Minecraft's ChatFormatting: only what this project calls; not the real enum.
package net.minecraft;

public enum ChatFormatting {
    ;
}
