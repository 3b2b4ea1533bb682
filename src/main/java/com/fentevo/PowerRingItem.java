/*
 * Models one corps' ring as an item whose use has three outcomes: a speedster is refused, a player
 * already wearing a ring hands this one to DualRings as a second ring, and otherwise the server
 * saves the stack through LanternPowers.saveRing and empties the hand. Charge lives on the stack
 * in the FenteVo.CHARGE component. charge reads it, spend lowers it, and the bar and the tooltip
 * percentage are both computed from it against FenteVo.MAX_CHARGE. The corps field fixes the bar
 * colour and the tooltip's corps and signature lines.
 */
package com.fentevo;

import com.fentevo.speed.Speedster;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A corps' power ring as an item. Right-click to equip: the ring's corps then sets the
 * colour, signature construct and voice of the ring you wear, keeping the ring's own charge.
 */
public class PowerRingItem extends Item {
    /**
     * Set once per item instance, so every stack of this item shares the same corps.
     */
    public final Corps corps;

    public PowerRingItem(Corps corps, Properties props) {
        super(props);
        this.corps = corps;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // A speedster cannot wear a ring.
        if (Speedster.is(player)) {
            if (player instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.translatable("message.fentevo.speedster_no_ring"));
            }
            return InteractionResult.FAIL;
        }

        // Already wearing a ring: this one goes on as the second.
        if (!LanternPowers.ring(player).isEmpty()) {
            if (player instanceof ServerPlayer sp) {
                DualRings.putOnSecond(sp, hand);
            }
            return InteractionResult.SUCCESS;
        }

        // On the client this branch does no work but still returns SUCCESS, so both sides agree on
        // the outcome while only the server changes state.
        if (player instanceof ServerPlayer sp) {
            // Read before the hand is cleared, so saveRing receives the ring itself rather than
            // the empty stack that replaces it.
            ItemStack stack = player.getItemInHand(hand);
            // Keep this ring's charge on the ring we wear.
            LanternPowers.saveRing(sp, stack);
            player.setItemInHand(hand, ItemStack.EMPTY);
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS,
                    1.0f, 1.5f);
            RingVoice.say(sp, corps, Component.translatable("voice.fentevo.equipped", sp.getName()));
            Progression.award(sp, "equip_ring");
        }
        return InteractionResult.SUCCESS;
    }

    public static int charge(ItemStack stack) {
        // A stack without the component counts as holding 0 charge.
        return stack.getOrDefault(FenteVo.CHARGE, 0);
    }

    /** Tries to spend {@code amount} energy; true on success, with the charge deducted. */
    public static boolean spend(ItemStack stack, int amount) {
        int c = charge(stack);
        // Fails without touching the stack when short: with 30 charge, spending 40 returns false
        // and leaves 30, while spending 30 succeeds and leaves 0.
        if (c < amount) return false;
        stack.set(FenteVo.CHARGE, c - amount);
        return true;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels wide. Float division followed by rounding means a stack at half of
        // MAX_CHARGE gets round(6.5) = 7.
        return Math.round(13.0f * charge(stack) / FenteVo.MAX_CHARGE);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return corps.color;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("corps.fentevo." + corps.id).withColor(corps.color));
        tooltip.accept(Component.translatable("tooltip.fentevo.signature",
                Constructs.displayName(corps.signature)).withColor(corps.color));
        // Integer division truncates, so with a maximum of 200 a charge of 199 shows 99 rather
        // than 100.
        tooltip.accept(Component.translatable("tooltip.fentevo.charge", charge(stack) * 100 / FenteVo.MAX_CHARGE)
                .withStyle(ChatFormatting.GREEN));
        // Stacks that never chose a construct show "beam".
        tooltip.accept(Component.translatable("tooltip.fentevo.construct",
                        Constructs.displayName(stack.getOrDefault(FenteVo.CONSTRUCT, "beam")))
                .withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.fentevo.equip").withStyle(ChatFormatting.DARK_GRAY));
    }
}
