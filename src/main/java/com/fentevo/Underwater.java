/*
 * Every 10 ticks, a player under water with a charged ring has Conduit Power and Dolphin's Grace
 * refreshed. Charge drains by 1 every 100 ticks outside creative mode. The DIVING set records who
 * is mid-dive, so the ring's voice line plays once per dive and resets when the player surfaces or
 * loses charge.
 */
package com.fentevo;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

/**
 * While submerged with a charged ring, grants Conduit Power and Dolphin's Grace, slowly draining
 * the ring's charge.
 */
public final class Underwater {
    private Underwater() {}

    private static final Set<UUID> DIVING = new HashSet<>();

    public static void tick(ServerPlayer player) {
        // Effects last 60 ticks and are refreshed every 10, so they never lapse mid-dive.
        if (player.tickCount % 10 != 0) return;
        ItemStack ring = LanternPowers.ring(player);
        boolean under = player.isUnderWater() && !ring.isEmpty() && PowerRingItem.charge(ring) > 0;
        if (!under) {
            DIVING.remove(player.getUUID());
            return;
        }
        player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 60, 0, true, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, true, false, true));
        if (player.tickCount % 100 == 0 && !player.isCreative()) LanternPowers.spend(player, 1);
        // add returns true only for a player not already diving, so the voice line plays once on
        // entering the water.
        if (DIVING.add(player.getUUID())) {
            RingVoice.say(player, Component.translatable("voice.fentevo.underwater"));
        }
    }
}
