package com.fentevo.client;

import com.fentevo.LanternPowers;
import com.fentevo.speed.Speedster;

import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Optional Entity Model Features compatibility: asks EMF, through reflection, to use the
 *  vanilla player model while our suits, runs and flight show. If the API is missing it
 *  logs one warning instead of failing. */
final class EmfCompat {
    private static final Logger LOG = LoggerFactory.getLogger("fentevo/compat");

    private EmfCompat() {}

    static void init() {
        // If EMF is absent, return quietly without a warning.
        if (!FabricLoader.getInstance().isModLoaded("entity_model_features")) return;
        try {
            // Reflection keeps EMF out of the compile-time dependencies.
            Class.forName("traben.entity_model_features.EMFAnimationApi")
                    .getMethod("registerVanillaModelCondition", Function.class)
                    .invoke(null, (Function<Object, Boolean>) EmfCompat::ours);
            LOG.info("Entity Model Features found: suits, runs and flight use the vanilla player model while they show");
        } catch (ReflectiveOperationException | LinkageError e) {
            LOG.warn("Entity Model Features found but its API didn't answer; suits may not fit custom player models", e);
        }
    }

    /** Whether the player should be drawn with the vanilla model. Reads replicated state,
     *  so it works for remote players too. */
    static boolean ours(Object entity) {
        if (entity instanceof Player p) {
            int bits = LanternPowers.state(p);
            // The match needs 0x0001 set and 0x0400 clear.
            if ((bits & 0x0401) == 0x0001) return true;
            if ((bits & 0x620C) != 0) return true;
            // If no lantern bits matched, a player who isn't running keeps EMF's model.
            if (!Speedster.runs(p)) return false;
            if (Speedster.has(p, Speedster.SUIT)) return true;
            // The local player reads SpeedRun's momentum, and other players read the replicated
            // value. The threshold is strictly above 0.2.
            float m = p == Minecraft.getInstance().player
                    ? SpeedRun.momentum()
                    : Speedster.momentumOf(p);
            return m > 0.2F;
        }
        // Entities that aren't players always keep EMF's model.
        return false;
    }
}
