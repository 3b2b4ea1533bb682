// Stand-in for Minecraft's DragonPhaseInstance: only what this project calls; not the real interface.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** What the dragon is doing in one phase. */
public interface DragonPhaseInstance {

    EnderDragonPhase<? extends DragonPhaseInstance> getPhase();

    /** Called when the dragon enters this phase. */
    default void begin() {
    }

    /** Called when the dragon leaves this phase. */
    default void end() {
    }
}
