/*
 * Works out how much ring charge a player's surroundings return for each corps, and adds Red
 * charge from damage events. recharge branches on the corps: most branches count nearby entities
 * and cap the result, Orange prices the inventory through hoard, and Red returns nothing because
 * its charge arrives through onDamage. Green alone keeps state between calls, in two static maps
 * keyed by player UUID, so its result depends on earlier calls for the same player.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The Emotional Spectrum: each corps recharges its ring from its own emotion. */
public final class Emotions {
    private Emotions() {}

    /**
     * Number of consecutive Green calls in which the player stayed still; the entry is dropped on
     * the first call that is not still.
     */
    private static final Map<UUID, Integer> MEDITATION = new HashMap<>();
    /**
     * Position seen on the previous Green call, used to detect that the player has not moved since
     * then.
     */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();

    /** Charge the player's surroundings give back to a ring of the given corps. */
    public static int recharge(ServerPlayer player, Corps corps) {
        ServerLevel level = player.level();
        AABB around = player.getBoundingBox();
        return switch (corps) {
            case GREEN -> {
                // Meditation: stand still, sneaking, on the ground.
                Vec3 last = LAST_POS.put(player.getUUID(), player.position());
                // A squared distance below 0.01 means less than 0.1 blocks of movement since the
                // previous call.
                boolean still = player.isShiftKeyDown() && player.onGround()
                        && last != null && last.distanceToSqr(player.position()) < 0.01;
                int held = still ? MEDITATION.merge(player.getUUID(), 1, Integer::sum) : 0;
                if (!still) MEDITATION.remove(player.getUUID());
                // Consecutive still calls count 1, 2, 3 and so on: charge starts on the third, and
                // particles appear on the fourth, eighth, twelfth and so on.
                if (held >= 3 && held % 4 == 0) {
                    level.sendParticles(corps.dust, player.getX(), player.getY() + 1.2, player.getZ(),
                            12, 0.5, 0.6, 0.5, 0);
                }
                yield held >= 3 ? 6 : 0;
            }
            // Fear: darkness with monsters nearby.
            case YELLOW -> {
                // Light above 6 gives nothing; in the dark, for example, three live enemies within
                // 12 blocks give 6, and five or more hit the cap of 10.
                if (level.getMaxLocalRawBrightness(player.blockPosition()) > 6) yield 0;
                int feared = level.getEntitiesOfClass(LivingEntity.class, around.inflate(12),
                        e -> e instanceof Enemy && e.isAlive()).size();
                yield Math.min(10, 2 * feared);
            }
            case RED -> 0; // fed by blood — see onDamage
            // other players and villagers nearby
            case BLUE -> {
                // Other players and villagers within 10 blocks count 2 each, so four allies
                // already reach the cap of 8.
                int allies = level.getEntitiesOfClass(ServerPlayer.class, around.inflate(10),
                        p -> p != player).size()
                        + level.getEntitiesOfClass(Villager.class, around.inflate(10)).size();
                yield Math.min(8, 2 * allies);
            }
            // the player's own tamed pets nearby
            case VIOLET -> Math.min(8, 2 * level.getEntitiesOfClass(TamableAnimal.class, around.inflate(12),
                    t -> t.isTame() && t.isOwnedBy(player)).size());
            // other players and tamable animals nearby below 60% health
            case INDIGO -> Math.min(9, 3 * level.getEntitiesOfClass(LivingEntity.class, around.inflate(10),
                    e -> e != player && (e instanceof ServerPlayer || e instanceof TamableAnimal)
                            && e.getHealth() < e.getMaxHealth() * 0.6F).size());
            case BLACK -> 0;
            // animals nearby
            case WHITE -> Math.min(8, level.getEntitiesOfClass(Animal.class, around.inflate(12)).size());
            // sneaking
            case ULTRAVIOLET -> player.isShiftKeyDown() ? 4 : 0;
            // the valuables carried in the inventory
            case ORANGE -> Math.min(8, hoard(player) / 16);
        };
    }

    /** Red is fed by blood: taking wounds sharpens the ring, dealing them does too. */
    public static void onDamage(LivingEntity victim, DamageSource source, float amount) {
        // Zero or negative damage gives no charge to either side.
        if (amount <= 0) return;
        if (victim instanceof ServerPlayer hurt && isRed(hurt)) {
            // Taking 5 damage gives 20; the cast truncates, so 2.6 damage gives 10, and anything
            // from 7.5 up gives the cap of 30.
            LanternPowers.addCharge(hurt, (int) Math.min(30, amount * 4));
        }
        // Checking that the hitter is not the victim stops a Red player who hurts themselves from
        // also collecting the attacker share.
        if (source.getEntity() instanceof ServerPlayer hitter && hitter != victim && isRed(hitter)) {
            LanternPowers.addCharge(hitter, (int) Math.min(20, amount * 3));
        }
    }

    private static boolean isRed(ServerPlayer p) {
        // The empty-ring check comes first, so Corps.of only ever sees a real ring.
        return !LanternPowers.ring(p).isEmpty() && Corps.of(LanternPowers.ring(p)) == Corps.RED;
    }

    /** The hoard itself: everything precious a player carries. */
    public static int hoard(Player player) {
        // Loose items count 1 each and blocks count 9 each; for example, one diamond block plus
        // seven emeralds makes 16, which gives Orange 1 charge.
        int worth = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(Items.DIAMOND) || stack.is(Items.EMERALD) || stack.is(Items.GOLD_INGOT)
                    || stack.is(Items.NETHERITE_INGOT)) {
                worth += stack.getCount();
            } else if (stack.is(Items.DIAMOND_BLOCK) || stack.is(Items.EMERALD_BLOCK)
                    || stack.is(Items.GOLD_BLOCK)) {
                worth += stack.getCount() * 9;
            }
        }
        return worth;
    }
}
