// Stand-in for Minecraft's GoalSelector: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

/**
 * A mob's goals by priority (lower runs first). Each {@link #tick}: running goals that can no
 * longer continue are stopped; then, in priority order, each idle goal whose {@link Goal#canUse}
 * holds is started if no running goal of the same or better priority holds one of its flags
 * (running goals of worse priority that hold its flags are stopped for it, if interruptable);
 * then every running goal is ticked.
 */
public class GoalSelector {

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    /**
     * Never filled in this stub, so no flag is ever disabled, unlike Minecraft, which fills it
     * through disableControlFlag.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    /** Adds a goal; goals of equal priority keep the order they were added in. */
    public void addGoal(int priority, Goal goal) {
        // Inserts in priority order, unlike Minecraft, which keeps goals in the order they were
        // added and compares priorities only when one goal would replace another.
        int i = 0;
        while (i < entries.size() && entries.get(i).priority <= priority) {
            i++;
        }
        entries.add(i, new Entry(priority, goal));
    }

    /** Removes the goals that match, stopping those that run. */
    public void removeAllGoals(Predicate<Goal> filter) {
        List<Entry> removed = new ArrayList<>();
        for (Entry e : entries) {
            if (filter.test(e.goal)) {
                removed.add(e);
            }
        }
        for (Entry e : removed) {
            if (e.running) {
                e.running = false;
                e.goal.stop();
            }
        }
        entries.removeAll(removed);
    }

    /** Runs one AI step: stop, start and tick goals as described on the class. */
    public void tick() {
        for (Entry e : List.copyOf(entries)) {
            if (e.running && (usesDisabledFlag(e.goal) || !e.goal.canContinueToUse())) {
                e.running = false;
                e.goal.stop();
            }
        }
        for (Entry e : List.copyOf(entries)) {
            if (e.running || usesDisabledFlag(e.goal) || !canReplaceAll(e) || !e.goal.canUse()) {
                continue;
            }
            for (Entry other : entries) {
                if (other.running && other != e && shareFlag(other.goal, e.goal)) {
                    other.running = false;
                    other.goal.stop();
                }
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : List.copyOf(entries)) {
            if (e.running) {
                e.goal.tick();
            }
        }
    }

    private boolean canReplaceAll(Entry candidate) {
        for (Entry other : entries) {
            if (other.running && other != candidate && shareFlag(other.goal, candidate.goal)
                    && (other.priority <= candidate.priority || !other.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    private static boolean shareFlag(Goal a, Goal b) {
        for (Goal.Flag f : a.getFlags()) {
            if (b.getFlags().contains(f)) {
                return true;
            }
        }
        return false;
    }

    private boolean usesDisabledFlag(Goal goal) {
        for (Goal.Flag f : goal.getFlags()) {
            if (disabledFlags.contains(f)) {
                return true;
            }
        }
        return false;
    }
}
