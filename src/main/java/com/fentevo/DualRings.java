package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/*
 * Dual-corps play. Wearing two rings of different corps forms a named pair
 * with its own damage, cost and per-second effects.
 *
 * Read from the players, so it costs nothing while it is not in use, and it
 * ends as soon as one of the two rings leaves.
 */
public final class DualRings {
    private DualRings() {}

    /** Puts the held ring on as the second ring, if the player may wear one. */
    static void putOnSecond(ServerPlayer p, InteractionHand hand) {
        var stack = p.getItemInHand(hand);
        var ring = Corps.of(stack);
        var present = first(p);
        // A second ring of the first ring's own corps forms no pair, so it is turned away before
        // the skill is even checked.
        if (ring == present) { p.sendOverlayMessage(Component.translatable("message.fentevo.dual_same")); return; }
        // Carrying two rings requires the dual-ring skill.
        if (!Progression.has(p, Skill.DUAL_RING)) {
            RingVoice.say(p, ring, Component.translatable("voice.fentevo.dual_how_skill", Component.translatable("corps.fentevo." + present.id)));
            return;
        }
        // Only one second ring can be worn; this check comes before the split so the held stack is
        // left untouched when refused.
        if (!LanternPowers.ring2(p).isEmpty()) { p.sendOverlayMessage(Component.translatable("message.fentevo.dual_full")); return; }
        // split(1) moves exactly one ring onto the finger and leaves any rest of the stack in
        // hand.
        LanternPowers.saveRing2(p, stack.split(1));
        p.level().playSound(null, p.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.8f, 1.6f);
        explainPair(p);
    }
    /** The second ring names itself, then the pair and its effects. */
    public static void explainPair(ServerPlayer p) {
        var pair = pair(p);
        if (pair == null) return;
        var other = second(p);
        RingVoice.say(p, other, Component.translatable("voice.fentevo.dual_on", Component.translatable("corps.fentevo." + other.id)));
        // Each name pair() can return needs both a "pair.fentevo.<name>" and a ".effects"
        // translation.
        RingVoice.say(p, other, Component.translatable("pair.fentevo." + pair));
        RingVoice.say(p, other, Component.translatable("pair.fentevo." + pair + ".effects"));
    }
    /** Tells a bearer who already wears a ring of another corps how to wear this one as well. */
    public static void arrivedSecond(ServerPlayer p, Corps second) {
        var present = first(p);
        // Stays silent without a first ring, or when both rings are of one corps.
        if (present == null || present == second) return;
        RingVoice.say(p, second, Component.translatable(
            Progression.has(p, Skill.DUAL_RING) ? "voice.fentevo.dual_how_wear" : "voice.fentevo.dual_how_skill",
            Component.translatable("corps.fentevo." + present.id)));
    }

    /** The ring on the second finger — null when the bearer wears only one. */
    public static Corps second(Player p) { var r = LanternPowers.ring2(p); return r.isEmpty() ? null : Corps.of(r); }

    /** The ring on the first finger — null when none is worn. */
    public static Corps first(Player p) {
        var r = LanternPowers.ring(p);
        return r.isEmpty() ? null : Corps.of(r);
    }

    private static boolean has(Corps a, Corps b, Corps x) { return a == x || b == x; }

    /**
     * Returns null unless both fingers hold a ring. Checks run top to bottom and the first match
     * wins, so the order matters: White with Black is "reject" before the Black rule, and Black
     * with Orange is "death_life", not "avarice". Two rings of one corps fall through to a
     * single-corps rule or "dual".
     */
    public static String pair(Player p) {
        var a = first(p); var b = second(p);
        if (a == null || b == null) return null;
        if (has(a, b, Corps.WHITE) && has(a, b, Corps.BLACK))   return "reject";     // Life and Death refuse each other
        if (has(a, b, Corps.GREEN) && has(a, b, Corps.BLUE))  return "hope_will";
        if (has(a, b, Corps.GREEN) && has(a, b, Corps.RED))   return "rage_will";
        if (has(a, b, Corps.GREEN) && has(a, b, Corps.YELLOW))return "fear_will";
        if (has(a, b, Corps.BLUE)  && has(a, b, Corps.RED))   return "hope_rage";
        if (has(a, b, Corps.BLUE)  && has(a, b, Corps.YELLOW))return "fear_hope";
        if (has(a, b, Corps.VIOLET) && has(a, b, Corps.RED))  return "love_rage";
        if (has(a, b, Corps.BLACK))  return "death_life";
        if (has(a, b, Corps.ORANGE)) return "avarice";
        if (has(a, b, Corps.INDIGO)) return "compassion";
        if (has(a, b, Corps.WHITE))  return "life";
        if (has(a, b, Corps.ULTRAVIOLET)) return "unseen";
        return "dual";
    }

    /** Multiplier on ring costs while two rings are worn. */
    public static float costMultiplier(Player p, boolean otherRingsSignature) {
        var pair = pair(p);
        if (pair == null) return 1.0f;
        return switch (pair) {
            case "hope_will" -> 2.0f;
            case "avarice"   -> 1.0f;
            case "life"      -> 1.5f;
            case "compassion"-> otherRingsSignature ? 0.5f : 1.15f;
            default -> 1.25f;
        };
    }

    /** True while the Hope-Will pair is worn. */
    public static boolean supercharged(Player p) { return "hope_will".equals(pair(p)); }

    /**
     * The attacker's and the victim's pairs stack on m. Example: Rage-Will against an undead gives
     * 2.0 × 1.25 = 2.5; Love-Rage below half health gives 2.0 × 1.4 = 2.8.
     */
    public static float damage(LivingEntity victim, DamageSource source, float m) {
        if (source.getEntity() instanceof Player p) {
            var pair = pair(p);
            // Any pair except Death-Life and the rejected one doubles damage against the undead.
            if (pair != null && !pair.equals("death_life") && !pair.equals("reject") && victim.is(EntityTypeTags.UNDEAD)) m *= 2.0f;
            if ("rage_will".equals(pair)) m *= 1.25f;
            if ("love_rage".equals(pair) && p.getHealth() < p.getMaxHealth() * 0.5f) m *= 1.4f;
            if ("compassion".equals(pair)) m *= 0.75f;
        }
        // An Unseen bearer takes 20% more from every source, not only from players.
        if (victim instanceof Player p && "unseen".equals(pair(p))) m *= 1.2f;
        return m;
    }

    /** Death-Life lifesteal: the bearer heals 35% of what they deal. */
    public static void onHit(ServerPlayer attacker, LivingEntity victim, float dealt) {
        // Example: 10 damage dealt heals 3.5.
        if ("death_life".equals(pair(attacker))) attacker.heal(dealt * 0.35f);
    }

    // --- per-second presence: dormant stretches, constraints, standing effects ---

    private static final Map<UUID, String> ANNOUNCED = new HashMap<>();
    /**
     * Game time until which a bearer's rings are dormant. A missing entry counts as 0, which means
     * never dormant.
     */
    private static final Map<UUID, Long> DORMANT_UNTIL = new HashMap<>();

    public static boolean dormant(Player p) {
        return p.level().getGameTime() < DORMANT_UNTIL.getOrDefault(p.getUUID(), 0L);
    }

    /**
     * t counts whole seconds of game time, so the "t % n" rules assume one call per second. A
     * second call in the same second would fire them again.
     */
    public static void secondTick(ServerPlayer p) {
        var pair = pair(p);
        var was = ANNOUNCED.get(p.getUUID());
        // Dropping the pair clears the record, so wearing the same pair again announces it again.
        if (pair == null) { ANNOUNCED.remove(p.getUUID()); return; }
        if (!pair.equals(was)) {
            ANNOUNCED.put(p.getUUID(), pair);
            announce(p, pair);
            // Reject takes the second ring off, so no pair effect runs for that call.
            if (pair.equals("reject")) { reject(p); return; }
        }
        var level = p.level();
        long t = level.getGameTime() / 20;
        var a = first(p); var b = second(p);

        switch (pair) {
            // Drains 2 from each ring every third second.
            case "hope_will" -> { if (t % 3 == 0) { LanternPowers.spend(p, 2); LanternPowers.spend2(p, 2); } }
            case "rage_will" -> {
                // Example: at 20 max health, Strength II applies below 12. The 40-tick effect is
                // renewed each second, so it never lapses while the bearer stays low.
                if (p.getHealth() < p.getMaxHealth() * 0.6f)
                    p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 40, 1, true, false));
                // Rage-Will holds one Red and one Green ring, so when the first is not Red the
                // second is.
                boolean ringOne = a == Corps.RED;
                var r = ringOne ? LanternPowers.ring(p) : LanternPowers.ring2(p);
                var c2 = r.copy();
                // Charge is taken 3 per second and floored at 0 on a copy, which is then saved
                // back to the same finger.
                c2.set(FenteVo.CHARGE, Math.max(0, PowerRingItem.charge(c2) - 3));
                if (ringOne) LanternPowers.saveRing(p, c2); else LanternPowers.saveRing2(p, c2);
                if (PowerRingItem.charge(c2) <= 0) purgeRed(p, ringOne);
            }
            case "fear_will" -> {
                // Only the first finger's charge is read, whichever corps that ring belongs to.
                if (PowerRingItem.charge(LanternPowers.ring(p)) < 500)
                    p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 0, true, false));
            }
            case "hope_rage" -> {
                p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 0, true, false));
                // This strips any Strength every second, including Rage-Will's.
                p.removeEffect(MobEffects.STRENGTH);
            }
            case "fear_hope" -> {
                p.removeEffect(FenteVo.MIND_CONTROL);
                p.removeEffect(MobEffects.NAUSEA);
                // Every 12th second the rings go dormant for 60 ticks, about 3 s. Dormancy is
                // never restarted while it is running.
                if (t % 12 == 0 && !dormant(p)) {
                    DORMANT_UNTIL.put(p.getUUID(), level.getGameTime() + 60);
                    p.sendOverlayMessage(Component.translatable("message.fentevo.rings_flicker"));
                    level.playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.7f, 1.6f);
                }
            }
            // One magic damage every third second, offset by the lifesteal in onHit.
            case "death_life" -> { if (t % 3 == 0) p.hurtServer(level, p.damageSources().magic(), 1.0f); }
            case "avarice" -> {
                // the orange ring draws charge from the other ring into itself
                boolean ringOne = a == Corps.ORANGE;
                // Charge moves to the Orange ring only if the other ring could pay the 2.
                if (ringOne ? LanternPowers.spend2(p, 2) : LanternPowers.spend(p, 2)) {
                    if (ringOne) LanternPowers.addCharge(p, 2); else LanternPowers.addCharge2(p, 2);
                }
            }
            // The 40-tick invisibility outlasts sneaking by up to two seconds.
            case "unseen" -> { if (p.isShiftKeyDown())
                    p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 40, 0, true, false)); }
            // Covers Life, Compassion, Love-Rage and "dual": each ring pays 1 every sixth second.
            default -> { if (t % 6 == 0) { LanternPowers.spend(p, 1); LanternPowers.spend2(p, 1); } }
        }

        // The second ring's corps runs its own per-second effects.
        if (b != null && b != a) CorpsPowers.secondTick(p, b);
    }

    private static void announce(ServerPlayer p, String pair) {
        var b = second(p);
        RingVoice.say(p, b, Component.translatable("pair.fentevo." + pair));
        RingVoice.say(p, b, Component.translatable("pair.fentevo." + pair + ".effects"));
    }

    /**
     * The red ring is copied before its slot is overwritten. If it was on the first finger, the
     * second ring moves onto the first. The flag is reset in finally, even if a save throws.
     */
    private static void purgeRed(ServerPlayer who, boolean redFirst) {
        var red = (redFirst ? LanternPowers.ring(who) : LanternPowers.ring2(who)).copy();
        LanternPowers.safeRemoval = true;     // taking off a drained ring is a deliberate removal
        try {
            if (redFirst) { LanternPowers.saveRing(who, LanternPowers.ring2(who)); LanternPowers.saveRing2(who, ItemStack.EMPTY); }
            else LanternPowers.saveRing2(who, ItemStack.EMPTY);
        } finally { LanternPowers.safeRemoval = false; }
        // If the inventory is full, the ring drops at the bearer's feet.
        if (!who.getInventory().add(red)) who.spawnAtLocation(who.level(), red);
        who.level().sendParticles(Corps.GREEN.bigDust, who.getX(), who.getY() + 1, who.getZ(),
            80, 0.5, 1.0, 0.5, 0.0);
        RingVoice.say(who, Corps.GREEN, Component.translatable("voice.fentevo.red_purged"));
        // Cleared so whatever pair forms next is announced.
        ANNOUNCED.remove(who.getUUID());
    }

    /**
     * Whichever ring is on the second finger is taken off, then the bearer takes 4 magic damage.
     */
    private static void reject(ServerPlayer who) {
        var second = LanternPowers.ring2(who);
        LanternPowers.saveRing2(who, ItemStack.EMPTY);
        if (!who.getInventory().add(second)) who.spawnAtLocation(who.level(), second);
        who.hurtServer(who.level(), who.damageSources().magic(), 4.0f);
        who.level().playSound(null, who.blockPosition(), SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.PLAYERS, 1.0f, 1.6f);
        ANNOUNCED.remove(who.getUUID());
    }
}
