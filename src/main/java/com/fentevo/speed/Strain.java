/*
 * Keeps Temporal Strain per player UUID in a static map, where a missing entry counts as zero. add
 * shifts it, clamped at zero, and sends a voice line on each upward threshold crossing. tick
 * summons hunters while strain is high and decays it once a second. set overwrites it and drops
 * the entry at zero or below.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Temporal Strain per player. It bleeds off on its own; too much invites
 * time wraiths, far too much summons the Black Flash.
 */
public final class Strain {

    public static final float WARN = 40F;
    public static final float WRAITHS = 120F;
    public static final float BLACK_FLASH = 300F;

    private Strain() {
    }

    private static final Map<UUID, Float> STRAIN = new HashMap<>();

    public static float of(Player p) {
        return STRAIN.getOrDefault(p.getUUID(), 0F);
    }

    static void add(Player p, float amount) {
        if (p == null) {
            return;
        }
        float was = of(p);
        float now = Math.max(0F, was + amount);
        STRAIN.put(p.getUUID(), now);
        if (p instanceof ServerPlayer sp) {
            // Each check fires only on an upward crossing, so negative amounts stay silent and one
            // jump from 30 to 130 sends both the warning and the wraith line.
            if (was < WARN && now >= WARN) {
                SpeedVoice.say(sp, Component.translatable("speed.fentevo.strain_warn"));
            }
            if (was < WRAITHS && now >= WRAITHS) {
                SpeedVoice.say(sp, Component.translatable("speed.fentevo.strain_wraiths"));
            }
            if (was < BLACK_FLASH && now >= BLACK_FLASH) {
                SpeedVoice.say(sp, Component.translatable("speed.fentevo.strain_black_flash"));
            }
        }
    }

    static void tick(ServerPlayer p, boolean present) {
        float s = of(p);
        // Summoning pressure (every 10s while very strained).
        if (p.tickCount % 200 == 0 && s >= WRAITHS && !p.isCreative() && !p.isSpectator()) {
            ServerLevel level = p.level();
            List<TimeHunter> hunters = level.getEntitiesOfClass(TimeHunter.class,
                p.getBoundingBox().inflate(96), h -> h.hunting(p));
            boolean flashCame = hunters.stream().anyMatch(h -> h.getType() == FenteVo.BLACK_FLASH);
            // With no Black Flash already hunting within the 96-block box, it is summoned.
            // Otherwise, even when the Flash is present, a wraith comes with a one-in-three chance
            // while fewer than three hunters are near.
            if (s >= BLACK_FLASH && !flashCame) {
                TimeHunter.hunt(p, true);
                SpeedVoice.say(p, Component.translatable("speed.fentevo.black_flash_comes"));
            } else if (hunters.size() < 3 && p.getRandom().nextInt(3) == 0) {
                TimeHunter.hunt(p, false);
            }
        }
        // Decay once a second while present; small leftovers are dropped.
        if (present && p.tickCount % 20 == 0) {
            // Example: 100 becomes 100 × 0.995 − 0.05 = 99.45, and an entry at or under 0.5 is
            // removed.
            STRAIN.computeIfPresent(p.getUUID(), (k, v) -> v <= 0.5F ? null : v * 0.995F - 0.05F);
        }
    }

    public static void set(Player p, float value) {
        if (value <= 0F) {
            STRAIN.remove(p.getUUID());
        } else {
            STRAIN.put(p.getUUID(), value);
        }
    }
}
