/*
 * Runs the server side of the ring powers. Each player's worn rings and a packed bit-flag state
 * live in player attachments, and the code drains and refills ring charge and turns the state into
 * flight abilities and attribute modifiers. Client requests enter through handle, which routes
 * them to toggles, constructs, warps and ring swaps. tick runs every server tick for each player:
 * it first advances any charging ritual, then recomputes flight and status bits and writes the
 * state once. Charge changes and swaps write rings through saveRing or saveRing2, which let
 * heartCheck react when a Red ring leaves a slot. Per-player timers for the ring pose, heart
 * warnings, rituals and the last soar live in static maps keyed by UUID and shared across the
 * server.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side power system: charge drain, bitmask toggles, aerial ability
 * attributes, and the ring action dispatcher.
 */
public final class LanternPowers {
    /**
     * Only static members exist, so the constructor is private and no instance is ever made.
     */
    private LanternPowers() {}

    /**
     * Flags packed into the single int stored under FenteVo.STATE. Each is a distinct power of
     * two, so they combine with | and test with &, e.g. SUIT | HOVER = 5.
     */
    public static final int SUIT = 1, AURA = 2, HOVER = 4, SOAR = 8, NO_MASK = 16, CENTRAL_ACTIVE = 32,
            CENTRAL_NEAR = 64, CENTRAL_FALLEN = 128, EMOTING = 256, RING_POSE = 512, HIDE_SUIT = 1024,
            SUPERCHARGED = 2048, PILOT = 4096;

    /**
     * Stores the tick 25 ticks ahead in POSE_UNTIL and raises RING_POSE. tick clears the bit once
     * tickCount passes that value, so calling again while posed just pushes the deadline out.
     */
    public static void ringPose(ServerPlayer player) {
        POSE_UNTIL.put(player.getUUID(), player.tickCount + 25);
        setState(player, state(player) | RING_POSE);
    }
    /**
     * More flags in the same state int, continuing the powers of two. INFECTED_BITS tests or
     * clears both infection flags at once. This class neither reads nor sets them itself.
     */
    public static final int INFECTED_1 = 8192, INFECTED_2 = 16384, INFECTED_BITS = INFECTED_1 | INFECTED_2,
            HOST = 32768;

    /** Until-tick for the ring pose; 25 ticks ≈ 1.2s. */
    private static final java.util.Map<java.util.UUID, Integer> POSE_UNTIL = new java.util.HashMap<>();

    /** Bits recomputed once a second from the central battery and emotion. */
    private static final int STATUS_BITS = CENTRAL_ACTIVE | CENTRAL_NEAR | CENTRAL_FALLEN | EMOTING;
    /**
     * Distance in blocks from the centre of the corps' central battery within which
     * centralAndEmotion grants CENTRAL_NEAR, the +10 charge and the effects. The battery must also
     * be in the player's dimension.
     */
    public static final double CENTRAL_RANGE = 48.0;

    /**
     * Both flight modes together. tick clears them as one whenever the player isn't flying under
     * power, and a non-zero test against this mask means "in lantern flight" throughout the class.
     */
    private static final int FLIGHT_BITS = HOVER | SOAR;
    /** Lantern flight is a touch brisker than creative's default. */
    private static final float LANTERN_FLY_SPEED = 0.08f;
    /**
     * Speed restored when tick takes lantern flight away.
     */
    private static final float DEFAULT_FLY_SPEED = 0.05f;

    /**
     * tick uses only the ids of SUIT_ARMOR and SUIT_TOUGHNESS. It builds fresh modifiers under
     * those ids with amounts scaled by the Armor skill, so the amounts written here are not what
     * tick applies.
     */
    private static final AttributeModifier SUIT_ARMOR = new AttributeModifier(FenteVo.id("suit_armor"), 12, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SUIT_TOUGHNESS = new AttributeModifier(FenteVo.id("suit_toughness"), 6, AttributeModifier.Operation.ADD_VALUE);
    /**
     * Flat bonuses to attack damage and knockback while any flight bit is set. tick adds or
     * removes them by id every tick.
     */
    private static final AttributeModifier AIR_PUNCH = new AttributeModifier(FenteVo.id("air_punch"), 4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier AIR_KNOCKBACK = new AttributeModifier(FenteVo.id("air_knockback"), 1.5, AttributeModifier.Operation.ADD_VALUE);

    /**
     * Extra hit effect for a flying player. It needs a flight bit, a living target and a
     * successful spend of 2 charge (1 under an oath, see spend). If any of these fails, nothing
     * happens and no charge is taken.
     */
    public static void airPunch(net.minecraft.server.level.ServerPlayer player,
                                net.minecraft.world.entity.Entity target) {
        if ((state(player) & FLIGHT_BITS) != 0 && target instanceof net.minecraft.world.entity.LivingEntity
                && spend(player, 2)) {
            Corps corps = Corps.of(ring(player));
            ConstructEntity.punch(player, corps);
            // The burst is placed at the centre of the target's bounding box and coloured by the
            // ring's corps.
            net.minecraft.world.phys.Vec3 c = target.getBoundingBox().getCenter();
            player.level().sendParticles(corps.bigDust, c.x, c.y, c.z, 18, 0.3, 0.3, 0.3, 0);
            player.level().playSound(null, target.blockPosition(),
                    net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_KNOCKBACK,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1f, 0.7f);
        }
    }

    /**
     * The main ring slot is a player attachment. getAttachedOrElse returns EMPTY when nothing was
     * ever attached, so callers test isEmpty rather than null.
     */
    public static ItemStack ring(net.minecraft.world.entity.player.Player player) {
        return player.getAttachedOrElse(FenteVo.RING, ItemStack.EMPTY);
    }

    /**
     * Same lookup as ring, but for the dual-wield slot FenteVo.RING2.
     */
    public static ItemStack ring2(net.minecraft.world.entity.player.Player player) {
        return player.getAttachedOrElse(FenteVo.RING2, ItemStack.EMPTY);
    }

    /** Equip onto the main slot. */
    public static void swapRing(ServerPlayer player) { swapRing(player, 1); }

    /**
     * Game time of each player's last Red-removal warning. swapRing uses it to tell a first
     * attempt from a quick repeat.
     */
    private static final java.util.Map<java.util.UUID, Long> HEART_WARNED = new java.util.HashMap<>();
    /**
     * While true, heartCheck treats any Red ring removal as safe. promoteSecond sets it only
     * around its own slot move and clears it in a finally block, so an exception can't leave it
     * on.
     */
    static boolean safeRemoval;

    /** Swap whatever ring is on the cursor with the given power slot (1 main, 2 dual). */
    public static void swapRing(ServerPlayer player, int slot) {
        // Works on whatever the open container menu holds on the cursor. A non-ring item on the
        // cursor aborts without a message.
        var menu = player.containerMenu;
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty() && !(carried.getItem() instanceof PowerRingItem)) return;
        // The dual slot is gated by the DUAL_RING skill, and this check runs before anything
        // changes.
        if (slot == 2 && !Progression.has(player, Skill.DUAL_RING)) {
            player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "message.fentevo.dual_locked"));
            return;
        }
        // old is the ring in the target slot. If both the cursor and the target slot are empty,
        // there is nothing to swap.
        ItemStack old = slot == 2 ? ring2(player) : ring(player);
        if (carried.isEmpty() && old.isEmpty()) return;
        ItemStack other = slot == 2 ? ring(player) : ring2(player);
        // Two rings of the same corps can't be worn together. Putting a ring on is refused when
        // the opposite slot already holds that corps.
        if (!carried.isEmpty() && !other.isEmpty()
                && Corps.of(carried) == Corps.of(other)) {
            player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "message.fentevo.dual_same"));
            return;
        }
        // Taking off a Red ring is only safe with a Blue ring on this player or a Blue lantern nearby;
        // otherwise the first try warns and a repeat stops the heart.
        boolean removingRed = !old.isEmpty() && Corps.of(old) == Corps.RED
                && (carried.isEmpty() || Corps.of(carried) != Corps.RED);
        if (removingRed && !redRemovalSafe(player) && !player.isCreative() && !player.isSpectator()) {
            long now = player.level().getGameTime();
            // The default of -1000 makes the first attempt always warn. A retry within 100 ticks
            // of the warning kills; a later retry counts as a new first attempt. E.g. warned at
            // 5000: a retry at 5080 gives 80, which is not above 100, so the heart stops; a retry
            // at 5200 warns again.
            if (now - HEART_WARNED.getOrDefault(player.getUUID(), -1000L) > 100) {
                HEART_WARNED.put(player.getUUID(), now);
                RingVoice.say(player, Corps.RED, net.minecraft.network.chat.Component.translatable(
                        "voice.fentevo.red_heart_warning"));
                return;
            }
            // The entry is cleared before the kill, so after respawning the player gets a fresh
            // warning first.
            HEART_WARNED.remove(player.getUUID());
            redHeartStops(player);
            return;
        }
        // split(1) takes one ring off the cursor stack and shrinks it. With a single ring on the
        // cursor, carried is empty afterwards and the next check hands old back onto the cursor.
        // Only when more remain does old go to the inventory, or drop at the player if the
        // inventory is full. With an empty cursor, wear is EMPTY, the slot is cleared and old
        // moves to the cursor.
        ItemStack wear = carried.isEmpty() ? ItemStack.EMPTY : carried.split(1);
        if (slot == 2) saveRing2(player, wear); else saveRing(player, wear);
        if (carried.isEmpty()) menu.setCarried(old);
        else if (!old.isEmpty() && !player.getInventory().add(old))
            player.spawnAtLocation(player.level(), old);
        // If the main slot is now empty and the dual slot still holds a ring, that ring moves
        // across. After a swap the main slot is therefore never empty while the dual slot is
        // filled.
        promoteSecond(player);
        if (slot == 2 && !wear.isEmpty()) DualRings.explainPair(player);
        menu.broadcastChanges();
        // Taking a ring off plays the armour-equip sound at pitch 1.2; putting one on plays the
        // amethyst resonance at 1.6.
        player.level().playSound(null, player.blockPosition(),
                wear.isEmpty() ? net.minecraft.sounds.SoundEvents.ARMOR_EQUIP_GENERIC.value()
                        : net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_RESONATE,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, wear.isEmpty() ? 1.2f : 1.6f);
    }

    /** If only the dual ring remains, it takes the main slot's place. */
    public static void promoteSecond(ServerPlayer player) {
        // Acts only when the main slot is empty and the dual slot isn't.
        if (!ring(player).isEmpty() || ring2(player).isEmpty()) return;
        ItemStack second = ring2(player);
        safeRemoval = true;
        try {
            // The dual slot is cleared with setAttached directly rather than saveRing2, so no
            // heart check runs for slot 2. saveRing then sees an empty old main ring, so its heart
            // check returns early as well.
            player.setAttached(FenteVo.RING2, ItemStack.EMPTY);
            saveRing(player, second);
        } finally { safeRemoval = false; }
        // Announced in the voice of the moved ring's corps.
        RingVoice.say(player, Corps.of(second), net.minecraft.network.chat.Component.translatable(
                "voice.fentevo.ring_promoted"));
    }

    /**
     * Stores a copy, so later edits to the caller's stack don't reach the attachment. heartCheck
     * runs after the write and may undo it. CorpsTraits.onRingOn fires only for a server player
     * putting on a ring whose corps differs from the previous main ring, so refills and same-corps
     * swaps don't re-trigger it.
     */
    public static void saveRing(net.minecraft.world.entity.player.Player player, ItemStack ring) {
        ItemStack old = ring(player);
        player.setAttached(FenteVo.RING, ring.copy());
        heartCheck(player, old, ring, false);
        if (player instanceof ServerPlayer sp && !ring.isEmpty()
                && (old.isEmpty() || Corps.of(old) != Corps.of(ring)))
            CorpsTraits.onRingOn(sp, Corps.of(ring));
    }

    /**
     * Same write and heart check as saveRing, but for the dual slot and without the CorpsTraits
     * call.
     */
    public static void saveRing2(net.minecraft.world.entity.player.Player player, ItemStack ring) {
        ItemStack old = ring2(player);
        player.setAttached(FenteVo.RING2, ring.copy());
        heartCheck(player, old, ring, true);
    }

    /**
     * Acts only on a server player whose old ring was Red and whose new one is empty or another
     * corps. The removal counts as safe if safeRemoval is set, redRemovalSafe holds, or the player
     * is in creative or spectator; a Blue voice then confirms it. Otherwise the Red ring is put
     * back and the heart stops.
     */
    private static void heartCheck(net.minecraft.world.entity.player.Player player, ItemStack old, ItemStack now, boolean slot2) {
        if (!(player instanceof ServerPlayer sp) || old.isEmpty() || Corps.of(old) != Corps.RED
                || (!now.isEmpty() && Corps.of(now) == Corps.RED)) return;
        if (safeRemoval || redRemovalSafe(sp) || sp.isCreative() || sp.isSpectator()) {
            RingVoice.say(sp, Corps.BLUE, net.minecraft.network.chat.Component.translatable(
                    "voice.fentevo.red_removed_safely"));
            return;
        }
        // Removed by any path that couldn't host it: restore it and stop the heart.
        sp.setAttached(slot2 ? FenteVo.RING2 : FenteVo.RING, old.copy());
        redHeartStops(sp);
    }

    /** The Red Heart consumes whoever removed it, out loud. */
    private static void redHeartStops(ServerPlayer sp) {
        // The death message is coloured with the Red corps colour before the particles, sound and
        // kill follow.
        sp.sendSystemMessage(net.minecraft.network.chat.Component.translatable(
                "message.fentevo.red_heart_death").withColor(Corps.RED.color));
        sp.level().sendParticles(Corps.RED.bigDust, sp.getX(), sp.getY() + 1.2, sp.getZ(),
                80, 0.4, 0.6, 0.4, 0.0);
        sp.level().playSound(null, sp.blockPosition(),
                net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.5f);
        // Damage of Float.MAX_VALUE from the generic kill source, so the hit is larger than any
        // health value.
        sp.hurtServer(sp.level(), sp.damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Whether removing a Red ring is safe: a Blue ring on this player, or a Blue lantern in the 8-block bubble. */
    public static boolean redRemovalSafe(net.minecraft.world.entity.player.Player player) {
        // The player's own two slots are checked first. Then come other players whose bounding box
        // touches this player's box grown 8 blocks on every side, so the bubble is a box rather
        // than a sphere. A Blue ring in either slot of anyone found makes removal safe.
        if (Corps.of(ring(player)) == Corps.BLUE && !ring(player).isEmpty()) return true;
        if (!ring2(player).isEmpty() && Corps.of(ring2(player)) == Corps.BLUE) return true;
        return !player.level().getEntitiesOfClass(net.minecraft.world.entity.player.Player.class,
                player.getBoundingBox().inflate(8), other -> other != player
                        && ((!ring(other).isEmpty() && Corps.of(ring(other)) == Corps.BLUE)
                        || (!ring2(other).isEmpty() && Corps.of(ring2(other)) == Corps.BLUE))).isEmpty();
    }

    /** Drain from the dual-wield ring. */
    public static boolean spend2(net.minecraft.world.entity.player.Player player, int amount) {
        // Infinite charge skips spending only when a dual ring is worn. Otherwise the spend
        // happens on a copy, which is written back through saveRing2 only if PowerRingItem.spend
        // succeeds. A refused spend leaves the worn ring as it was. There is no oath halving and
        // no low-charge voice here, unlike spend.
        if (FenteVo.infiniteCharge(player) && !ring2(player).isEmpty()) return true;
        ItemStack ring = ring2(player).copy();
        if (ring.isEmpty() || !PowerRingItem.spend(ring, amount)) return false;
        saveRing2(player, ring);
        return true;
    }

    /** Adds charge to the dual ring, capped at full. */
    public static void addCharge2(net.minecraft.world.entity.player.Player player, int amount) {
        // Non-positive amounts, an empty slot and a ring already at or above MAX_CHARGE are
        // skipped. Otherwise the sum is clamped to MAX_CHARGE. Unlike addCharge, there is no
        // LentLight check.
        ItemStack ring = ring2(player);
        if (amount <= 0 || ring.isEmpty() || PowerRingItem.charge(ring) >= FenteVo.MAX_CHARGE) return;
        ItemStack charged = ring.copy();
        charged.set(FenteVo.CHARGE, Math.min(FenteVo.MAX_CHARGE, PowerRingItem.charge(ring) + amount));
        saveRing2(player, charged);
    }


    /** Spend charge; returns false (and does nothing) if the ring can't pay. */
    public static boolean spend(net.minecraft.world.entity.player.Player player, int amount) {
        // Infinite charge skips spending, except on a lent light.
        if (FenteVo.infiniteCharge(player) && !ring(player).isEmpty()
                && !LentLight.lent(ring(player))) return true;
        // An oath halves the cost, rounding up: 5 becomes 3, 2 becomes 1, and 1 stays 1.
        if (Oaths.bound(player) && amount > 1) amount = (amount + 1) / 2;
        ItemStack ring = ring(player).copy();
        // Charge is read before and after the spend, so the voice reacts only when a threshold is
        // crossed, not on every spend below it.
        int before = PowerRingItem.charge(ring);
        if (!PowerRingItem.spend(ring, amount)) return false;
        saveRing(player, ring);
        int after = PowerRingItem.charge(ring);
        int max = FenteVo.MAX_CHARGE;
        if (player instanceof ServerPlayer sp) {
            // At most one message per spend: empty wins over the tenth mark, which wins over the
            // quarter mark. For a maximum of 1000, going from 100 to 98 crosses max/10 = 100 and
            // says power_10. Going from 252 to 249 crosses max/4 = 250 and says power_25.
            if (after == 0) RingVoice.say(sp, net.minecraft.network.chat.Component.translatable(
                    "voice.fentevo.power_empty"));
            else if (before >= max / 10 && after < max / 10) RingVoice.say(sp,
                    net.minecraft.network.chat.Component.translatable("voice.fentevo.power_10"));
            else if (before >= max / 4 && after < max / 4) RingVoice.say(sp,
                    net.minecraft.network.chat.Component.translatable("voice.fentevo.power_25"));
        }
        return true;
    }

    /**
     * The whole power state is one int attachment, which reads as 0 (no flags) when never set.
     */
    public static int state(net.minecraft.world.entity.player.Player player) {
        return player.getAttachedOrElse(FenteVo.STATE, 0);
    }

    public static boolean has(net.minecraft.world.entity.player.Player player, int bit) {
        return (state(player) & bit) != 0;
    }

    /**
     * Writes only when the value differs, so repeated calls with an unchanged state leave the
     * attachment untouched.
     */
    private static void setState(net.minecraft.world.entity.player.Player player, int state) {
        if (state != state(player)) player.setAttached(FenteVo.STATE, state);
    }

    /** Called every tick per player: flight, state bits, charge drain, ability attributes. */
    public static void tick(ServerPlayer player) {
        // Charging runs first, so a ritual that finishes this tick has its refilled ring seen by
        // the rest of the tick.
        LentLight.tick(player);
        tickCharging(player);
        ItemStack ring = ring(player);
        // Flight power depends only on the main ring's charge and the FLIGHT skill; the dual
        // ring's charge plays no part.
        boolean powered = PowerRingItem.charge(ring) > 0
                && Progression.has(player, Skill.FLIGHT);

        var abilities = player.getAbilities();
        int state = state(player);
        // Never touch creative/spectator flight.
        if (!player.isCreative() && !player.isSpectator()) {
            // mayfly is granted once when power returns and removed once when it runs out. The
            // mayfly test keeps onUpdateAbilities from being sent every tick.
            if (powered && !abilities.mayfly) {
                abilities.mayfly = true;
                abilities.setFlyingSpeed(LANTERN_FLY_SPEED);
                player.onUpdateAbilities();
            } else if (!powered && abilities.mayfly) {
                // Power died: take flight away.
                abilities.mayfly = false;
                abilities.flying = false;
                abilities.setFlyingSpeed(DEFAULT_FLY_SPEED);
                player.onUpdateAbilities();
            }
        }
        // Derive flight bits from the server-confirmed ability, never trust state alone.
        if (!abilities.flying || !powered) state &= ~FLIGHT_BITS;
        // Suit and aura need a worn main ring, so taking the ring off drops both.
        if (ring.isEmpty()) state &= ~(SUIT | AURA);

        // Central battery and emotion bits, refreshed once a second.
        if (player.tickCount % 20 == 0) {
            // The status bits are cleared and rebuilt together, so a bit from an earlier second
            // can't linger; between refreshes they keep the last value. centralAndEmotion also
            // adds charge, so passive gain happens once per second.
            state &= ~STATUS_BITS;
            state |= centralAndEmotion(player, ring);
        }
        // Expiry compares tickCount with POSE_UNTIL. A missing entry defaults to 0, so a stray
        // RING_POSE bit clears at once.
        if ((state & RING_POSE) != 0 && player.tickCount > POSE_UNTIL.getOrDefault(player.getUUID(), 0))
            state &= ~RING_POSE;
        // SUPERCHARGED follows CorpsPowers once per second and also requires a main ring.
        if (player.tickCount % 20 == 0)
            state = (CorpsPowers.supercharged(player) && !ring.isEmpty())
                    ? state | SUPERCHARGED : state & ~SUPERCHARGED;
        if (player.tickCount % 20 == 0) DualRings.secondTick(player);
        // Every change above lands in this one write. The code below reads the local state, which
        // now matches the attachment.
        setState(player, state);

        // Remember the last soaring tick for the superhero landing.
        if ((state & SOAR) != 0) {
            // Stored as level game time, the same clock land reads when checking the landing
            // window.
            LAST_SOAR.put(player.getUUID(), (int) player.level().getGameTime());
            if (player.tickCount % 20 == 0) Progression.award(player, "soar");
        }

        // Flight upkeep: no fall damage, a charge drain that the Efficiency
        // skill slows, and a little XP.
        if ((state & FLIGHT_BITS) != 0) {
            player.resetFallDistance();
            int efficiency = Progression.level(player, Skill.EFFICIENCY);
            // Drain interval in ticks: soaring starts at 10, hovering at 40, and each Efficiency
            // level adds 6; an oath doubles the result. E.g. soaring with Efficiency 2 spends 1
            // charge every 22 ticks, or every 44 when bound.
            int every = ((state & SOAR) != 0 ? 10 : 40) + efficiency * 6;
            if (player.tickCount % (Oaths.bound(player) ? every * 2 : every) == 0) spend(player, 1);
            // A soaring player earns 1 XP every 100 ticks and a hovering one every 400. On a tick
            // divisible by 100 the soaring branch wins, so soaring never also collects the
            // 400-tick point.
            if ((state & SOAR) != 0 && player.tickCount % 100 == 0) {
                Progression.addXp(player, 1);
            } else if (player.tickCount % 400 == 0) {
                Progression.addXp(player, 1);
            }
        }

        // Extra punch and knockback while flying.
        var attack = player.getAttribute(Attributes.ATTACK_DAMAGE);
        var knock = player.getAttribute(Attributes.ATTACK_KNOCKBACK);
        // addOrUpdateTransientModifier replaces any modifier with the same id, so re-adding every
        // tick doesn't stack. Removing an id that isn't present does nothing.
        if ((state & FLIGHT_BITS) != 0) {
            attack.addOrUpdateTransientModifier(AIR_PUNCH);
            knock.addOrUpdateTransientModifier(AIR_KNOCKBACK);
        } else {
            attack.removeModifier(AIR_PUNCH.id());
            knock.removeModifier(AIR_KNOCKBACK.id());
        }

        var armor = player.getAttribute(Attributes.ARMOR);
        var toughness = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if ((state & SUIT) != 0) {
            // Armour is 4 plus 3 per Armor level and toughness is 2 plus 2 per level, e.g. level 2
            // gives 10 and 6. Both are rebuilt each tick under fixed ids, so a level-up applies on
            // the next tick. With REGEN, the suit heals 1 health every 60 ticks while charge
            // exceeds 200 and health is below max.
            int armorLevel = Progression.level(player, Skill.ARMOR);
            armor.addOrUpdateTransientModifier(new AttributeModifier(SUIT_ARMOR.id(),
                    4 + 3 * armorLevel, AttributeModifier.Operation.ADD_VALUE));
            toughness.addOrUpdateTransientModifier(new AttributeModifier(SUIT_TOUGHNESS.id(),
                    2 + 2 * armorLevel, AttributeModifier.Operation.ADD_VALUE));
            // Fortitude: the ring slowly holds you together while it has juice to spare.
            if (Progression.has(player, Skill.REGEN) && player.tickCount % 60 == 0
                    && PowerRingItem.charge(ring) > 200 && player.getHealth() < player.getMaxHealth())
                player.heal(1f);
        } else {
            // Leaving the suit removes both modifiers by id.
            armor.removeModifier(SUIT_ARMOR.id());
            toughness.removeModifier(SUIT_TOUGHNESS.id());
        }
    }

    /** Central Batteries (shared world data) + Emotion (per player). */
    private static int centralAndEmotion(ServerPlayer player, ItemStack ring) {
        // With no main ring there are no status bits and no passive charge, and
        // CorpsPowers.secondTick and Emotions are skipped too.
        if (ring.isEmpty()) return 0;
        Corps corps = Corps.of(ring);
        CentralBatteries data = CentralBatteries.get(player.level().getServer());
        int bits = 0;
        int gain = 0;
        // Called once a second from tick, so the 60-tick check inside passes on every third call.
        // An active battery gives 1 charge per 3 seconds anywhere, plus 10 per second within
        // CENTRAL_RANGE. FALLEN only sets its flag and gives nothing.
        switch (data.state(corps)) {
            case ACTIVE -> {
                bits |= CENTRAL_ACTIVE;
                // A slow trickle while the corps' central battery stands.
                if (player.tickCount % 60 == 0) gain++;
                GlobalPos pos = data.entry(corps).pos();
                if (pos.dimension() == player.level().dimension()
                        && net.minecraft.world.phys.Vec3.atCenterOf(pos.pos())
                        .distanceTo(player.position()) < CENTRAL_RANGE) {
                    bits |= CENTRAL_NEAR;
                    gain += 10;
                    player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.STRENGTH, 60, 0, true, false, true));
                    player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.RESISTANCE, 60, 0, true, false, true));
                }
            }
            case FALLEN -> bits |= CENTRAL_FALLEN;
            default -> {}
        }
        CorpsPowers.secondTick(player, corps);
        // Emotion recharge for the ring's corps.
        int emotion = Emotions.recharge(player, corps);
        if (emotion > 0) {
            bits |= EMOTING;
            // has(player, EMOTING) still reads the stored state from before this refresh. The
            // voice therefore speaks only in the first second of emoting, and not at all if the
            // ring is already full.
            if (!has(player, EMOTING) && PowerRingItem.charge(ring) < FenteVo.MAX_CHARGE)
                RingVoice.say(player, corps, net.minecraft.network.chat.Component.translatable(
                        "voice.fentevo.emoting",
                        net.minecraft.network.chat.Component.translatable(
                                "emotion.fentevo." + corps.id)));
        }
        // Battery and emotion gain go in as one addCharge call, which clamps at MAX_CHARGE.
        addCharge(player, gain + emotion);
        return bits;
    }

    /** Passive charge gain (central batteries, emotion). */
    public static void addCharge(net.minecraft.world.entity.player.Player player, int amount) {
        // Same clamp as addCharge2, but a lent light never gains passive charge. E.g. with a ring
        // 10 below full, adding 11 fills it exactly to MAX_CHARGE.
        ItemStack ring = ring(player);
        if (amount <= 0 || ring.isEmpty() || LentLight.lent(ring)
                || PowerRingItem.charge(ring) >= FenteVo.MAX_CHARGE) return;
        ItemStack charged = ring.copy();
        charged.set(FenteVo.CHARGE, Math.min(FenteVo.MAX_CHARGE,
                PowerRingItem.charge(ring) + amount));
        saveRing(player, charged);
    }

    /** True if the skill is owned; otherwise sends the locked message and returns false. */
    private static boolean requires(ServerPlayer player, Skill skill) {
        // The locked message names the skill through the key "skill.fentevo." plus its id.
        if (Progression.has(player, skill)) return true;
        player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                "message.fentevo.locked",
                net.minecraft.network.chat.Component.translatable("skill.fentevo."
                        + skill.id())));
        return false;
    }

    /** Sonic boom: shove and hurt nearby living things; soaring only, no charge. */
    private static void sonicBoom(ServerPlayer player, ItemStack ring) {
        // Returns silently without the SONIC skill or when not soaring. No charge is spent either
        // way.
        if (!Progression.has(player, Skill.SONIC) || !has(player, SOAR)) return;
        net.minecraft.server.level.ServerLevel level = player.level();
        // Targets living entities other than the player inside the player's box grown 5 blocks.
        // Each is pushed 1.4 horizontally away from the player with a fixed 0.4 upward, then takes
        // 6 damage from the corps light source.
        for (var e : level.getEntities(player, player.getBoundingBox().inflate(5),
                c -> c instanceof net.minecraft.world.entity.LivingEntity)) {
            net.minecraft.world.phys.Vec3 away = e.position().subtract(player.position())
                    .normalize().scale(1.4);
            e.push(away.x, 0.4, away.z);
            e.hurtServer(level, CorpsLight.light(player), 6f);
            // needsSync marks the entity so its changed motion is sent to clients.
            e.needsSync = true;
        }
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM,
                player.getX(), player.getY() + 1, player.getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, player.blockPosition(),
                net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.4f);
    }

    /** Dispatches ring actions sent by the client. */
    public static void handle(ServerPlayer player, RingActionPayload payload) {
        // Four actions are handled before the ring check: unlocking a skill, opening the menu,
        // swapping rings and warping. Every other action needs a main ring.
        if (payload.action() == RingActionPayload.UNLOCK) {
            Progression.unlock(player, payload.arg());
            return;
        }
        // Opening the Lantern menu needs no ring.
        if (payload.action() == RingActionPayload.OPEN_MENU) {
            player.openMenu(new net.minecraft.world.SimpleMenuProvider(
                    (id, inv, p) -> new LanternMenu(id, inv, LanternMenu.ringContainer(p)),
                    net.minecraft.network.chat.Component.translatable("container.fentevo.lantern")));
            return;
        }
        // Swapping through the ring slots puts a ring on, so it needs none worn.
        if (payload.action() == RingActionPayload.SWAP_RING) {
            // Any arg other than "2" selects the main slot.
            swapRing(player, "2".equals(payload.arg()) ? 2 : 1);
            return;
        }
        // Warping works at a gate, or with a ring on.
        if (payload.action() == RingActionPayload.WARP) {
            // Without a gate, going to the outpost needs the player to be in a homeworld
            // dimension, and a homeworld warp needs a worn main ring. An unknown homeworld name
            // does nothing.
            boolean gate = WarpGateBlock.atGate(player);
            if ("outpost".equals(payload.arg())) {
                // Leaving for the outpost works at a gate or from a homeworld.
                if (gate || Homeworld.of(player.level().dimension()) != null) Homeworld.leave(player);
            } else {
                Homeworld h = Homeworld.byName(payload.arg());
                if (h != null && (gate || !ring(player).isEmpty())) h.warp(player, gate);
            }
            return;
        }
        ItemStack ring = ring(player);
        if (ring.isEmpty()) {
            player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "message.fentevo.need_ring"));
            return;
        }
        switch (payload.action()) {
            case RingActionPayload.CAST -> Constructs.cast(player);
            case RingActionPayload.SUIT -> {
                // Suit and aura each check their skill first. If it is missing, requires shows the
                // locked message and the toggle is skipped.
                if (requires(player, Skill.SUIT))
                    toggle(player, SUIT, SoundEvents.BEACON_ACTIVATE, SoundEvents.BEACON_DEACTIVATE);
            }
            case RingActionPayload.AURA -> {
                if (requires(player, Skill.AURA)) {
                    toggle(player, AURA, SoundEvents.AMETHYST_BLOCK_RESONATE,
                            SoundEvents.AMETHYST_BLOCK_RESONATE);
                }
            }
            case RingActionPayload.SELECT -> Constructs.select(player, payload.arg());
            case RingActionPayload.FLIGHT -> {
                // Pick hover or soar; soar falls back to hover without the skill.
                int bit = switch (payload.arg()) {
                    case "hover" -> HOVER;
                    case "soar" -> Progression.has(player, Skill.SOAR) ? SOAR : HOVER;
                    default -> 0;
                };
                // A flight mode is accepted only while the player is flying with charge; otherwise
                // both flight bits are cleared. An unknown arg also clears them, ending any flight
                // mode without touching abilities.
                if (!player.getAbilities().flying || PowerRingItem.charge(ring) <= 0) bit = 0;
                setState(player, (state(player) & ~FLIGHT_BITS) | bit);
            }
            case RingActionPayload.LAND -> LanternPowers.land(player, ring);
            case RingActionPayload.SONIC -> LanternPowers.sonicBoom(player, ring);
            // MASK and HIDE_SUIT flip their bit with XOR, so every request toggles. They need a
            // ring but no skill.
            case RingActionPayload.MASK -> setState(player, state(player) ^ NO_MASK);
            case RingActionPayload.HIDE_SUIT -> setState(player, state(player) ^ HIDE_SUIT);
            case RingActionPayload.GRAB -> Carry.grabOrThrow(player);
            case RingActionPayload.BASH -> ConstructEntity.bash(player);
            case RingActionPayload.SWAP_RING -> swapRing(player,
                    "2".equals(payload.arg()) ? 2 : 1);
            case RingActionPayload.WARDROBE -> Wardrobe.choose(player, payload.arg());
            case RingActionPayload.WARP -> {
                boolean gate = WarpGateBlock.atGate(player);
                if ("outpost".equals(payload.arg())) {
                    if (gate || Homeworld.of(player.level().dimension()) != null)
                        Homeworld.leave(player);
                } else {
                    Homeworld h = Homeworld.byName(payload.arg());
                    if (h != null) h.warp(player, gate);
                }
            }
            case RingActionPayload.ASK ->
                    RingVoice.answer(player, "charge");
            default -> { }
        }
    }

    /**
     * Reads the bit before flipping it, so the sound matches the new state: turning on plays on at
     * pitch 1.6, turning off plays off at pitch 1.2.
     */
    private static void toggle(ServerPlayer player, int bit,
                               net.minecraft.sounds.SoundEvent on, net.minecraft.sounds.SoundEvent off) {
        boolean enable = !has(player, bit);
        setState(player, state(player) ^ bit);
        player.level().playSound(null, player.blockPosition(), enable ? on : off,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, enable ? 1.6f : 1.2f);
    }

    // --- The Charging Ritual ---------------------------------------------
    // Standing at a power battery while wearing that corps' ring fills the
    // ring completely after RITUAL_TICKS.

    private record Charging(BlockPos battery, Corps corps, int start) {}
    /**
     * One ritual per player, keyed by UUID. The entry is removed when the ritual completes or
     * breaks.
     */
    private static final java.util.Map<java.util.UUID, Charging> CHARGING = new java.util.HashMap<>();
    /**
     * Ritual length in ticks, and also the divisor for the progress fraction that drives the
     * particles and the pitch.
     */
    private static final int RITUAL_TICKS = 60;

    /**
     * Ignored while a ritual is already running. The lent check covers only the main ring. Wearing
     * the corps' ring isn't checked here; tickCharging breaks the ritual as soon as neither slot
     * holds it.
     */
    public static void startCharging(ServerPlayer player, BlockPos battery, Corps corps) {
        if (CHARGING.containsKey(player.getUUID())) return;
        if (LentLight.lent(ring(player))) {
            player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "message.fentevo.lent_no_charge"));
            return;
        }
        var data = CentralBatteries.get(player.level().getServer());
        // A FALLEN central battery for the corps refuses charging, with a hint from that corps'
        // emotion ".how" key.
        if (data.state(corps) == CentralBatteries.State.FALLEN) {
            player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "message.fentevo.battery_dead",
                    net.minecraft.network.chat.Component.translatable(
                            "emotion.fentevo." + corps.id + ".how")).withColor(0xFF6666));
            return;
        }
        // start is the player's tickCount; tickCharging subtracts it to get the elapsed ticks,
        // which start at 0.
        CHARGING.put(player.getUUID(), new Charging(battery, corps, player.tickCount));
        // A 30-tick levitation lifts the player. Completion removes whatever levitation remains
        // and gives slow falling instead.
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.LEVITATION, 30, 0, false, false));
        player.level().playSound(null, battery, net.minecraft.sounds.SoundEvents.RESPAWN_ANCHOR_CHARGE,
                net.minecraft.sounds.SoundSource.BLOCKS, 1f, 0.8f);
        player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                "message.fentevo.charging").withColor(corps.color));
    }

    /** Each tick: hold the line, or the ritual breaks. On completion: recharge. */
    private static void tickCharging(ServerPlayer player) {
        Charging c = CHARGING.get(player.getUUID());
        if (c == null) return;
        var level = player.level();
        int t = player.tickCount - c.start();
        var base = net.minecraft.world.phys.Vec3.atCenterOf(c.battery());
        // Every tick checks that the block at the battery position is still a PowerBatteryBlock,
        // that the player is within 6 blocks of its centre, and that either slot holds the corps'
        // ring.
        boolean batteryGone = !(level.getBlockState(c.battery()).getBlock() instanceof PowerBatteryBlock);
        boolean wearsCorps = (!ring(player).isEmpty() && Corps.of(ring(player)) == c.corps())
                || (!ring2(player).isEmpty() && Corps.of(ring2(player)) == c.corps());
        // Losing the battery, stepping away or no longer wearing the corps' ring breaks the ritual.
        if (batteryGone || player.position().distanceTo(base) > 6 || !wearsCorps) {
            CHARGING.remove(player.getUUID());
            player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "message.fentevo.charge_interrupted"));
            return;
        }
        // The ritual pours: energy rising from the cell, orbiting the wearer.
        double progress = t / (double) RITUAL_TICKS;
        var target = player.position().add(0, 1, 0);
        // Three streams 120° apart, each with four particles offset by 0.08 along the path. f
        // wraps within 0 to 1 and carries a particle from the battery centre to the player's chest
        // while its orbit radius shrinks from 1.35 to 0.25. E.g. at t=30, progress is 0.5 and the
        // s=3 particle has f=0.74 and radius 1.1*0.26+0.25, about 0.54.
        for (int k = 0; k < 3; k++)
            for (int s = 0; s < 4; s++) {
                double f = (progress + s * 0.08) % 1.0;
                double angle = t * 0.35 + k * Math.PI * 2 / 3 + f * 6;
                double radius = 1.1 * (1 - f) + 0.25;
                var p = base.lerp(target, f).add(Math.cos(angle) * radius, 0, Math.sin(angle) * radius);
                level.sendParticles(c.corps().bigDust, p.x, p.y, p.z, 1, 0, 0, 0, 0);
            }
        // The hum plays every 15 ticks, its pitch rising from 0.8 by progress. The last one, at
        // t=60, plays at 1.8 just before completion.
        if (t % 15 == 0) level.playSound(null, c.battery(), net.minecraft.sounds.SoundEvents.BEACON_AMBIENT,
                net.minecraft.sounds.SoundSource.BLOCKS, 1f, 0.8f + (float) progress);
        // Completes at exactly RITUAL_TICKS elapsed. The entry is removed first, so the ritual
        // finishes only once.
        if (t < RITUAL_TICKS) return;
        CHARGING.remove(player.getUUID());
        // Each slot holding the corps is filled to MAX_CHARGE through its own save method, so
        // heart checks and corps traits still run.
        if (!ring(player).isEmpty() && Corps.of(ring(player)) == c.corps()) {
            ItemStack charged = ring(player).copy();
            charged.set(FenteVo.CHARGE, FenteVo.MAX_CHARGE);
            saveRing(player, charged);
        }
        if (!ring2(player).isEmpty() && Corps.of(ring2(player)) == c.corps()) {
            ItemStack charged = ring2(player).copy();
            charged.set(FenteVo.CHARGE, FenteVo.MAX_CHARGE);
            saveRing2(player, charged);
        }
        player.removeEffect(net.minecraft.world.effect.MobEffects.LEVITATION);
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.SLOW_FALLING, 60, 0, false, false));
        chargeBurst(player, c.battery(), c.corps());
        // 4 XP per completed ritual. The supercharge check that follows needs the player in space
        // and the battery within 16 blocks of the outpost position, since the squared distance
        // must be under 256.
        Progression.addXp(player, 4);
        // Charging at the outpost battery in space also supercharges.
        if (Space.inSpace(player) && c.battery().distSqr(new BlockPos(SolarSystem.OUTPOST_X, SolarSystem.OUTPOST_Y, SolarSystem.OUTPOST_Z)) < 256)
            CorpsPowers.outpostSupercharge(player);
        Progression.award(player, "recharged");
        // The ritual ends with the corps' oath spoken in its voice, under the key "oath.fentevo."
        // plus the corps id.
        RingVoice.say(player, c.corps(), net.minecraft.network.chat.Component.translatable(
                "oath.fentevo." + c.corps().id));
    }

    /** Shared reveal: the burst, the sounds and the recharged message. */
    public static void chargeBurst(net.minecraft.server.level.ServerPlayer player, BlockPos battery,
                                   Corps corps) {
        // Public and free of any charge change, so other code can play the same reveal: dust
        // bursts at the battery centre and at the player's chest, glyphs, two sounds and the
        // recharged message.
        net.minecraft.server.level.ServerLevel level = player.level();
        var b = net.minecraft.world.phys.Vec3.atCenterOf(battery);
        var p = player.position().add(0, 1, 0);
        level.sendParticles(corps.bigDust, b.x, b.y, b.z, 80, 0.4, 0.5, 0.4, 0);
        level.sendParticles(corps.bigDust, p.x, p.y, p.z, 60, 0.5, 0.9, 0.5, 0);
        level.sendParticles(LanternParticles.glyph(corps.color), p.x, p.y, p.z, 6, 0.4, 0.5, 0.4, 0);
        level.playSound(null, battery, net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT,
                net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1.2f);
        level.playSound(null, battery, net.minecraft.sounds.SoundEvents.TOTEM_USE,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.6f);
        player.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                "message.fentevo.recharged").withColor(corps.color));
    }

    // --- Superhero Landing ----------------------------------------------
    // Landing right after soaring knocks back and hurts living things nearby.

    /** Server-side memory of who last soared, and when. */
    private static final java.util.Map<java.util.UUID, Integer> LAST_SOAR = new java.util.HashMap<>();

    private static void land(ServerPlayer player, ItemStack ring) {
        // Game time is cast to int to match the stored LAST_SOAR values. The default of -100 means
        // a player who never soared always falls outside the 10-tick window.
        int now = (int) player.level().getGameTime();
        // Must have been soaring within the last 10 ticks.
        if (now - LAST_SOAR.getOrDefault(player.getUUID(), -100) > 10) return;
        // The skill check follows the time check, and fall distance resets only when both pass.
        if (!Progression.has(player, Skill.LANDING)) return;
        player.resetFallDistance();

        var level = player.level();
        Corps corps = Corps.of(ring);
        var at = player.position();
        // Hits living entities other than the player in a box reaching 5 blocks sideways and 2
        // vertically from the player's feet. The push direction has its vertical part zeroed
        // before normalizing, so it is purely sideways with a fixed 0.5 lift. Damage is 4, against
        // sonic boom's 6.
        for (var living : level.getEntities(player,
                new net.minecraft.world.phys.AABB(at, at).inflate(5, 2, 5),
                e -> e instanceof net.minecraft.world.entity.LivingEntity)) {
            var away = living.position().subtract(at).multiply(1, 0, 1).normalize().scale(1.1);
            living.push(away.x, 0.5, away.z);
            living.hurtServer(level, CorpsLight.light(player), 4f);
            living.needsSync = true;
        }
        // 40 dust points at 9° steps on a 2.5-block circle just above the player's feet.
        for (int i = 0; i < 40; i++) {
            double a = i * Math.PI * 2 / 40;
            level.sendParticles(corps.bigDust, at.x + Math.cos(a) * 2.5, at.y + 0.1,
                    at.z + Math.sin(a) * 2.5, 2, 0.3, 0.05, 0.3, 0);
        }
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION, at.x, at.y + 0.2, at.z, 1, 0, 0, 0, 0);
        level.sendParticles(LanternParticles.shockwave(corps.color, 5f), at.x, at.y + 0.1, at.z, 1, 0, 0, 0, 0);
        level.playSound(null, player.blockPosition(),
                net.minecraft.sounds.SoundEvents.MACE_SMASH_GROUND_HEAVY,
                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 0.8f);
        // Awarded only after a landing that passed both the time window and the skill check.
        Progression.award(player, "superhero_landing");
    }
}
