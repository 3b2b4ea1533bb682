package com.fentevo.speed;

import com.fentevo.mixin.GameModeTicksAccessor;
import com.fentevo.mixin.LivingTimersAccessor;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Flash time: slows the server's tick rate to {@code 20/factor} TPS while a speedster perceives,
 * and only when that speedster is the only player on the server. The player's own timers (game
 * mode ticks, attack strength, item use) are advanced each tick so the player keeps pace with
 * the slowed world.
 */
public final class FlashTime {

    /**
     * Not instantiable; all state is static and shared by the whole server.
     */
    private FlashTime() {}

    /** The player holding flash time, or null. */
    private static UUID holder;

    private static float before = 20F; // the game's own rate, to put back

    /** set by the automated suite only; blocks flash time and dilation entirely */
    public static boolean testShared;

    /** The player holding time dilation, or null. */
    private static UUID dilated;
    private static float beforeDilation = 20F;

    /** Starts or ends time dilation; it only lasts while the trigger is held. */
    public static void dilate(ServerPlayer p, boolean on) {
        ServerTickRateManager rate = p.level().getServer().tickRateManager();
        if (on) {
            if (holder != null || dilated != null) return;     // flash time owns the clock
            if (!possible(p) || !Speedster.runs(p)) return;
            dilated = p.getUUID();
            // Captured before the change so ending dilation restores whatever rate was set, not a
            // fixed 20.
            beforeDilation = rate.tickrate();
            rate.setTickRate(12F);
        } else if (p.getUUID().equals(dilated)) {
            dilated = null;
            rate.setTickRate(beforeDilation);
        }
    }

    /** how much faster than the live world it runs: 5, 10 or 20 */
    public static int factor(SpeedData d) {
        int lvl = d.skill(SpeedSkill.PERCEPTION);
        // Perception 0 or 1 gives 5 (4 TPS), 2 gives 10 (2 TPS), 3 and up gives 20 (1 TPS).
        return lvl >= 3 ? 20 : lvl == 2 ? 10 : 5;
    }

    /** The perception factor, capped at 10. */
    public static int boost(SpeedData d) {
        // Level 3 and up still boosts by 10, not 20.
        return Math.min(10, factor(d));
    }

    /** only when the player is alone on the server, not riding anything, and alive */
    static boolean possible(ServerPlayer p) {
        return !testShared
                && p.level().getServer().getPlayerCount() == 1
                && !p.isPassenger()
                && p.isAlive();
    }

    public static boolean holds(ServerPlayer p) {
        return p.getUUID().equals(holder);
    }

    /** per tick, from the run loop */
    static void tick(ServerPlayer p, SpeedData d) {
        MinecraftServer server = p.level().getServer();
        ServerTickRateManager rate = server.tickRateManager();
        int n = factor(d);

        // flash time takes over from a running dilation
        if (dilated != null) {
            // Restores the pre-dilation rate first, so line 89 records that rate as the one to put
            // back.
            dilated = null;
            rate.setTickRate(beforeDilation);
        }

        if (holder == null) {                     // entering flash time
            holder = p.getUUID();
            before = rate.tickrate();             // put back exactly what was there
            p.level().playSound(null, p.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_3.value(), SoundSource.PLAYERS, 1F, 0.5F);
        }
        // follow the factor as the skill changes, without resetting the rate every tick
        if (rate.tickrate() != 20F / n) rate.setTickRate(20F / n);

        // The world advances one tick per server tick, so the player needs n - 1 more; at factor
        // 10 that is 9 extra.
        keepPace(p, n - 1);
    }

    /** Advances the player's own timers by {@code extra} ticks so they run at normal speed. */
    static void keepPace(ServerPlayer p, int extra) {
        var gm = (GameModeTicksAccessor) (Object) p.gameMode;
        gm.fentevo$setGameTicks(gm.fentevo$gameTicks() + extra);
        var lt = (LivingTimersAccessor) p;
        lt.fentevo$setAttackStrengthTicker(lt.fentevo$attackStrengthTicker() + extra);
        // The remaining use time stops at 1, so the item still finishes on a normal tick rather
        // than inside this call.
        if (p.isUsingItem())                      // nothing to speed up while you are not using it
            lt.fentevo$setUseItemRemaining(Math.max(1, lt.fentevo$useItemRemaining() - extra));
    }

    /** Ends flash time and puts the previous tick rate back. */
    public static void release(MinecraftServer server) {
        // Without a holder there is nothing to restore, so the rate another system set is left
        // alone.
        if (holder == null) return;
        holder = null;
        server.tickRateManager().setTickRate(before);
        for (ServerPlayer p : server.getPlayerList().getPlayers())
            p.level().playSound(null, p.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 0.8F, 1.6F);
    }

    /**
     * A leaving player may hold flash time, dilation or neither; each is released on its own.
     */
    public static void left(MinecraftServer server, UUID who) {
        if (who.equals(holder)) release(server);
        if (who.equals(dilated)) {                // the dilating player logged out
            dilated = null;
            server.tickRateManager().setTickRate(beforeDilation);
        }
    }
}
