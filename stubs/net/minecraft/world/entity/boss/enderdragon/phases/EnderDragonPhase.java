// Stand-in for Minecraft's EnderDragonPhase: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.function.Function;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** A phase kind: its id, name and how to make its instance for a dragon. */
public class EnderDragonPhase<T extends DragonPhaseInstance> {
    /**
     * Ids follow this stub's four kinds, so toString shows other numbers than vanilla's eleven
     * phases.
     */
    private static int count;

    public static final EnderDragonPhase<DragonHoldingPatternPhase> HOLDING_PATTERN =
            create(DragonHoldingPatternPhase::new, "HoldingPattern");
    public static final EnderDragonPhase<DragonStrafePlayerPhase> STRAFE_PLAYER =
            create(DragonStrafePlayerPhase::new, "StrafePlayer");
    public static final EnderDragonPhase<DragonChargePlayerPhase> CHARGING_PLAYER =
            create(DragonChargePlayerPhase::new, "ChargingPlayer");
    public static final EnderDragonPhase<DragonDeathPhase> DYING = create(DragonDeathPhase::new, "Dying");

    private final int id;
    private final String name;
    private final Function<EnderDragon, T> factory;

    private EnderDragonPhase(int id, String name, Function<EnderDragon, T> factory) {
        this.id = id;
        this.name = name;
        this.factory = factory;
    }

    private static <T extends DragonPhaseInstance> EnderDragonPhase<T> create(Function<EnderDragon, T> factory,
            String name) {
        return new EnderDragonPhase<>(count++, name, factory);
    }

    public T createInstance(EnderDragon dragon) {
        return factory.apply(dragon);
    }

    @Override
    public String toString() {
        return name + " (#" + id + ")";
    }
}
