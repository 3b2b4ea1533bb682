// Stand-in for Minecraft's EnderDragonPhaseManager: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Keeps one instance of each phase for a dragon, and which one is current. */
public class EnderDragonPhaseManager {
    private final EnderDragon dragon;
    private final Map<EnderDragonPhase<?>, DragonPhaseInstance> phases = new HashMap<>();
    private DragonPhaseInstance currentPhase;

    public EnderDragonPhaseManager(EnderDragon dragon) {
        this.dragon = dragon;
        // Vanilla starts a new dragon hovering; this stub has no such phase.
        setPhase(EnderDragonPhase.HOLDING_PATTERN);
    }

    /** Switches to the phase (ending the current one and beginning the new one) unless it is current. */
    public void setPhase(EnderDragonPhase<?> phase) {
        if (currentPhase != null && currentPhase.getPhase() == phase) {
            return;
        }
        if (currentPhase != null) {
            currentPhase.end();
        }
        // Vanilla also syncs the new phase id to clients.
        currentPhase = getPhase(phase);
        currentPhase.begin();
    }

    public DragonPhaseInstance getCurrentPhase() {
        return currentPhase;
    }

    @SuppressWarnings("unchecked")
    public <T extends DragonPhaseInstance> T getPhase(EnderDragonPhase<T> phase) {
        return (T) phases.computeIfAbsent(phase, p -> p.createInstance(dragon));
    }
}
