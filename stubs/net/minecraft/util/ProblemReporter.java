// Stand-in for Minecraft's ProblemReporter: only what this project calls; not the real interface.
package net.minecraft.util;

public interface ProblemReporter {
}
