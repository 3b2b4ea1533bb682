// Stand-in for Minecraft's ProblemReporter: only what this project calls; not the real interface.
package net.minecraft.util;

/** Where problems found while reading or writing saved data go. */
public interface ProblemReporter {
    /** Drops every report. */
    ProblemReporter DISCARDING = problem -> { };

    void report(String problem);
}
