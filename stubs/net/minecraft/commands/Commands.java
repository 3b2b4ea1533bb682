// Stand-in for Minecraft's Commands: only what this project calls; not the real class.
package net.minecraft.commands;

public class Commands {
}
