// Stand-in for Minecraft's FormattedCharSequence: only what this project calls; not the real interface.
package net.minecraft.util;

/** One line of display text, as {@code Font.split} makes it. */
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = of("");

    /** The plain characters of this line. */
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
