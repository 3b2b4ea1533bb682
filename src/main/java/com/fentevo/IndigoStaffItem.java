/*
 * An Indigo-only staff with two uses, chosen by sneaking. Sneak-use adds 1000 ring charge and
 * locks the staff for two minutes. Plain use spends 15 charge and teleports the user beside the
 * most wounded ally in the level, or else up to 24 blocks along their gaze, then locks the staff
 * for about four seconds.
 */
package com.fentevo;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class IndigoStaffItem extends Item {

    private static final int RECHARGE_COOLDOWN = 2400; // two minutes
    private static final int JUMP_COOLDOWN = 80;       // ~4s between jumps

    public IndigoStaffItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client returns success with no effect, so charge, teleport and cooldowns change only
        // on the server.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        ItemStack staff = player.getItemInHand(hand);
        // This check comes before any charge is spent, so a non-Indigo user loses nothing and
        // starts no cooldown.
        if (CorpsPowers.corpsOf(sp) != Corps.INDIGO) {
            sp.sendOverlayMessage(Component.translatable("message.fentevo.staff_needs_indigo"));
            return InteractionResult.FAIL;
        }

        if (sp.isShiftKeyDown()) {
            // sneak-use recharges the ring by 1000
            LanternPowers.addCharge(sp, 1000);
            sp.getCooldowns().addCooldown(staff, RECHARGE_COOLDOWN);
            sp.level().sendParticles(Corps.INDIGO.bigDust,
                    sp.getX(), sp.getY() + 1.2, sp.getZ(), 50, 0.4, 0.8, 0.4, 0.0);
            level.playSound(null, sp.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0F, 1.4F);
            return InteractionResult.SUCCESS;
        }

        // the weakest ally below half health pulls the user to their side; otherwise the staff reaches 24 blocks
        if (!LanternPowers.spend(sp, 15)) return InteractionResult.FAIL;

        // Only players under half their max health count, and the lowest absolute health wins: at
        // 4 of 20 and 6 of 20, the first is chosen. On a tie the first one found stays.
        ServerPlayer needy = null;
        for (ServerPlayer other : sp.level().players()) {
            if (other == sp || other.isSpectator() || !other.isAlive()) continue;
            if (other.getHealth() >= other.getMaxHealth() * 0.5F) continue;
            if (needy == null || other.getHealth() < needy.getHealth()) needy = other;
        }
        Vec3 to;
        // Flattening the look to horizontal keeps the landing 1.2 blocks behind the ally at their
        // own foot height.
        if (needy != null) {
            // just behind the ally
            to = needy.position()
                    .add(needy.getLookAngle().multiply(1, 0, 1).normalize().scale(-1.2));
            RingVoice.say(sp, Corps.INDIGO, Component.translatable("voice.fentevo.staff_to_ally", needy.getName()));
        } else {
            HitResult hit = sp.pick(24.0, 0.0F, false);
            // On a miss the point is the end of the 24-block ray. Backing off 0.6 toward the user
            // keeps them out of the struck block.
            to = hit.getLocation().subtract(sp.getLookAngle().scale(0.6));
        }

        sp.level().sendParticles(Corps.INDIGO.bigDust,
                sp.getX(), sp.getY() + 1.0, sp.getZ(), 30, 0.3, 0.8, 0.3, 0.0);
        sp.teleportTo(to.x, to.y, to.z);
        sp.resetFallDistance();
        sp.level().sendParticles(LanternParticles.shockwave(Corps.INDIGO.color, 2.5f),
                to.x, to.y + 0.1, to.z, 1, 0, 0, 0, 0);
        // The sound is played after the teleport, so it plays at the arrival point.
        level.playSound(null, sp.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8F, 1.3F);
        sp.getCooldowns().addCooldown(staff, JUMP_COOLDOWN);
        return InteractionResult.SUCCESS;
    }
}
