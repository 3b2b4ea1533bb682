// Stand-in for Minecraft's FormattedCharSequence: only what this project calls; not the real interface.
package net.minecraft.util;

public interface FormattedCharSequence {
}
