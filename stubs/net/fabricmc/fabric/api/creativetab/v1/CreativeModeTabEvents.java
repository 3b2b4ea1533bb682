// Stand-in for Fabric's CreativeModeTabEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

/** One event per creative tab; whoever fills a tab fires its event with the tab's output. */
public final class CreativeModeTabEvents {
    private CreativeModeTabEvents() {
    }

    private static final Map<ResourceKey<?>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<?> tab) {
        synchronized (EVENTS) {
            return EVENTS.computeIfAbsent(tab, k -> EventFactory.createArrayBacked(ModifyOutput.class,
                    listeners -> output -> {
                        for (ModifyOutput l : listeners) l.modifyOutput(output);
                    }));
        }
    }

    /** What a tab listener adds entries to. */
    public interface Output {
        void accept(ItemLike item);
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(Output output);
    }
}
