package com.fentevo;

import com.fentevo.speed.Speedster;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Attention: a passive progression that watches what a player <em>does</em> and lets a Corps
 * choose them once enough of the matching action has accumulated.
 *
 * <p>When a counter reaches its threshold the Corps sends its ring to the player. Only one ring is
 * in flight at a time.</p>
 *
 * <p>The mapping (counters are per player, in the attachment):</p>
 * <ul>
 *   <li>BLACK   — being killed by a living entity, counted at most once per spacing window.</li>
 *   <li>BLUE    — trades with villagers.</li>
 *   <li>RED     — damage dealt.</li>
 *   <li>WHITE   — the number of other Corps that have chosen the player.</li>
 *   <li>ORANGE  — treasure picked up (diamonds, gold, emeralds, debris...).</li>
 *   <li>YELLOW  — killing monsters in darkness.</li>
 *   <li>GREEN   — killing monsters at low health.</li>
 *   <li>VIOLET  — breeding animals.</li>
 *   <li>INDIGO  — talking to villagers.</li>
 *   <li>ULTRAVIOLET — distance crouched.</li>
 * </ul>
 */
public final class Attention {

	private Attention() {}

	/** Base threshold for each Corps. */
	public static int threshold(Corps c) {
		return switch (c) {
			case BLACK -> 8;         // counted deaths
			case RED -> 800;         // damage dealt, in tenths
			case BLUE -> 30;         // villager trades
			case ORANGE -> 96;       // treasure pickups
			case YELLOW -> 40;       // monster kills in low light
			case GREEN -> 20;        // monster kills at low health
			case VIOLET -> 25;       // animals bred
			case INDIGO -> 50;       // villager conversations
			case WHITE -> 9;         // other Corps that have chosen the player
			case ULTRAVIOLET -> 1000;  // metres crouched
		};
	}

	/** The threshold a specific player must reach. White uses its base threshold; every other
	 *  Corps grows by 60% of its base for each non-White Corps that has already chosen them. */
	public static int threshold(Player wearer, Corps c) {
		if (c == Corps.WHITE) return threshold(c);
		int awakened = 0;
		for (Corps other : Corps.values()) if (other != Corps.WHITE && chosen(wearer, other)) awakened++;
		// Threshold example: GREEN has base 20. With two non-White Corps already chosen it needs
		// round(20 × 2.2) = 44, and RED needs 1760.
		return (int) Math.round(threshold(c) * (1.0 + 0.6 * awakened));
	}

	public static int progress(Player wearer, Corps c) {
		return data(wearer).getOrDefault(c.id, 0);
	}

	public static boolean chosen(Player wearer, Corps c) {
		return data(wearer).getOrDefault(c.id + "_chosen", 0) > 0;
	}

	public static Map<String, Integer> data(Player wearer) {
		return wearer.getAttachedOrElse(FenteVo.ATTENTION, Map.of());
	}

	private static void put(ServerPlayer wearer, String key, int value) {
		Map<String, Integer> next = new HashMap<>(data(wearer));
		// A missing key reads as MIN_VALUE, so any other value gets written. An unchanged value
		// skips the copy and the attachment write.
		if (next.getOrDefault(key, Integer.MIN_VALUE) == value) return;
		next.put(key, value);
		// The stored map is an immutable copy, so every change goes through put.
		wearer.setAttached(FenteVo.ATTENTION, Map.copyOf(next));
	}

	/** Mark a corps as having chosen its wielder. Idempotent. */
	public static void markChosen(ServerPlayer wearer, Corps c) {
		put(wearer, c.id + "_chosen", 1);
		IN_FLIGHT.remove(wearer.getUUID());
	}

	private static final Item[] TREASURE = {
			Items.DIAMOND, Items.EMERALD, Items.GOLD_INGOT, Items.RAW_GOLD,
			Items.ANCIENT_DEBRIS, Items.NETHERITE_SCRAP};
	// Tick at which a ring was last sent to each player. Cleared when a corps has chosen them.
	private static final Map<UUID, Integer> IN_FLIGHT = new HashMap<>();
	/** Minimum gap between two deaths that count toward BLACK. */
	private static final int BLACK_SPACING = 600; // seconds

	/** Tally the acts, then send at most one ring: the first Corps whose threshold is reached. */
	public static void tick(ServerPlayer sp) {
		if (Speedster.is(sp)) return;
		// The merge advances every tick, ahead of the five-second gate, so the animation stays
		// smooth. A speedster skips both.
		tickMerge(sp); // advance any merge in progress
		if (sp.tickCount % 100 != 0) return; // five second slices

		ServerStatsCounter stats = sp.getStats();
		// These Corps read from the vanilla statistics, counted from the first observed value.
		statProgress(sp, Corps.RED, stats.getValue(Stats.CUSTOM.get(Stats.DAMAGE_DEALT)) / 10);
		statProgress(sp, Corps.BLUE, stats.getValue(Stats.CUSTOM.get(Stats.TRADED_WITH_VILLAGER)));
		statProgress(sp, Corps.VIOLET, stats.getValue(Stats.CUSTOM.get(Stats.ANIMALS_BRED)));
		int treasures = 0;
		for (Item it : TREASURE) treasures += stats.getValue(Stats.ITEM_PICKED_UP.get(it));
		statProgress(sp, Corps.ORANGE, treasures);
		statProgress(sp, Corps.INDIGO, stats.getValue(Stats.CUSTOM.get(Stats.TALKED_TO_VILLAGER)));
		// The crouch statistic is in centimetres, so dividing by 100 gives metres.
		statProgress(sp, Corps.ULTRAVIOLET, stats.getValue(Stats.CUSTOM.get(Stats.CROUCH_ONE_CM)) / 100);

		if (!chosen(sp, Corps.WHITE)) {
			int c = 0;
			for (Corps k : Corps.values()) if (k != Corps.WHITE && chosen(sp, k)) c++;
			// WHITE progress is the number of non-White Corps that have chosen the player, capped
			// at 9. The switch above covers ten Corps, so reaching it takes all nine others.
			put(sp, Corps.WHITE.id, Math.min(threshold(Corps.WHITE), c));
		}
		// One in flight at a time: a recently sent ring blocks the next.
		Integer flying = IN_FLIGHT.get(sp.getUUID());
		// This blocks a new ring for 2000 ticks after the last one. If tickCount is now below the
		// stored tick, as on a fresh player entity, the block is ignored.
		if (flying != null && sp.tickCount - flying < 2000 && sp.tickCount >= flying) return;
		for (Corps c : Corps.values()) {
			if (chosen(sp, c)) continue;
			if (progress(sp, c) >= threshold(sp, c)) {
				// White sends no ring and sets no in-flight entry. It starts the merge, and
				// mergeIntoWhite ignores the repeat calls that follow every slice until White is
				// marked chosen.
				if (c == Corps.WHITE) { mergeIntoWhite(sp); return; }
				IN_FLIGHT.put(sp.getUUID(), sp.tickCount);
				RingEntity.send(sp, c);   // the ring's arrival
				return;
			}
		}
	}

	/** Per-corps deltas on top of a stats baseline. First observation anchors. */
	private static void statProgress(ServerPlayer sp, Corps c, int now) {
		if (chosen(sp, c)) return;
		Integer base = data(sp).get(c.id + "_base");
		// The first reading only records a baseline, so statistics earned before this point never
		// count and progress stays 0 for this slice.
		if (base == null) { put(sp, c.id + "_base", now); return; } // anchor from the current totals
		// Progress is clamped to the player's current threshold.
		put(sp, c.id, Math.min(threshold(sp, c), now - base));
	}

	// --- event-driven accumulation ---

	public static void onKill(LivingEntity victim, DamageSource source) {
		// BLACK: the player was killed by another living entity.
		if (victim instanceof ServerPlayer killed && !chosen(killed, Corps.BLACK)
				&& source.getEntity() instanceof LivingEntity attacker && attacker != killed) {
			// Spacing is measured in seconds of game time, 20 ticks each. The default of -600 lets
			// the first death at any time count.
			int secs = (int) (killed.level().getGameTime() / 20);
			int last = (int) data(killed).getOrDefault("black_last", -BLACK_SPACING);
			// Spacing example: a counted death at second 100 means the next one counts only from
			// second 700.
			if (secs - last >= BLACK_SPACING) {
				put(killed, "black_last", secs);
				put(killed, Corps.BLACK.id, Math.min(threshold(killed, Corps.BLACK), progress(killed, Corps.BLACK) + 1));
			}
		}
		// GREEN / YELLOW: a player killing a monster while badly hurt or standing in darkness.
		if (source.getEntity() instanceof ServerPlayer killer && victim instanceof Enemy) {
			float hp = killer.getHealth() / killer.getMaxHealth();
			if (!chosen(killer, Corps.GREEN) && hp < 0.5f)
				put(killer, Corps.GREEN.id, Math.min(threshold(killer, Corps.GREEN), progress(killer, Corps.GREEN) + (hp < 0.25f ? 2 : 1)));
			// This counts only kills made at a raw light level of 4 or less.
			if (!chosen(killer, Corps.YELLOW) && killer.level().getMaxLocalRawBrightness(killer.blockPosition()) <= 4)
				put(killer, Corps.YELLOW.id, Math.min(threshold(killer, Corps.YELLOW), progress(killer, Corps.YELLOW) + 1));
		}
	}

	// --- the Synthesis ---

	private static final Map<UUID, Long> MERGING = new HashMap<>(); // uuid -> start time

	/** Begin the fusion. The other Corps' lights converge on the player over 60 ticks; on
	 *  completion the equipped rings are replaced by a White ring and a White lantern is given. */
	public static void mergeIntoWhite(ServerPlayer sp) {
		if (MERGING.containsKey(sp.getUUID())) return;
		// The start is stored as level game time, so elapsed below counts ticks of the level, not
		// of the player.
		MERGING.put(sp.getUUID(), sp.level().getGameTime());
		RingVoice.say(sp, Corps.WHITE, Component.translatable("voice.fentevo.merge_begin"));
		sp.level().playSound(null, sp.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 2.0F, 0.5F);
	}

	public static void tickMerge(ServerPlayer sp) {
		Long started = MERGING.get(sp.getUUID());
		if (started == null) return;
		ServerLevel sl = sp.level();
		long elapsed = sl.getGameTime() - started;
		// The other Corps' streams collapse inward.
		Corps[] cores = Corps.values();
		for (int i = 0; i < cores.length; i++) {
			if (cores[i] == Corps.WHITE) continue;
			double ang = elapsed * 0.25 + i * Math.PI * 2 / (cores.length - 1);
			// The radius shrinks from 3.4 at the start to 0.4 at 60 ticks. At 30 ticks it is 1.9.
			double r = 3.0 * (1.0 - Math.min(1.0, elapsed / 60.0)) + 0.4;
			sl.sendParticles(cores[i].bigDust, sp.getX() + Math.cos(ang) * r, sp.getY() + 1 + Math.sin(elapsed * 0.1 + i) * 0.5,
					sp.getZ() + Math.sin(ang) * r, 2, 0.05, 0.05, 0.05, 0);
		}
		// A chime plays every ten ticks, its pitch rising from 0.5 to 1.5 over the merge.
		if (elapsed % 10 == 0) sl.playSound(null, sp.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 0.5F + elapsed / 60.0F);
		if (elapsed < 60) return;
		MERGING.remove(sp.getUUID());
		// Replace the equipped rings with a single White ring and hand over a White lantern.
		ItemStack ring = new ItemStack(FenteVo.RINGS.get(Corps.WHITE));
		// The flag stays up only for the two saves, and finally lowers it even if a save throws.
		LanternPowers.safeRemoval = true; // the swap is not a removal
		try {
			LanternPowers.saveRing(sp, ring);
			LanternPowers.saveRing2(sp, ItemStack.EMPTY);
		} finally {
			LanternPowers.safeRemoval = false;
		}
		ItemStack lantern = new ItemStack(FenteVo.BATTERIES.get(Corps.WHITE));
		// A full inventory drops the lantern at the player's feet.
		if (!sp.getInventory().add(lantern)) sp.spawnAtLocation(sl, lantern);
		// Marking White chosen also clears the in-flight entry and ends the WHITE tally.
		markChosen(sp, Corps.WHITE);
		// The final flash: a sigil burst for every Corps, a shockwave, white dust and two sounds.
		for (Corps c : Corps.values())
			sl.sendParticles(LanternParticles.glyph(c.color),
					sp.getX(), sp.getY() + 1.0, sp.getZ(), 4, 1.0, 1.2, 1.0, 0);
		sl.sendParticles(LanternParticles.shockwave(0xFFFFFF, 9), sp.getX(), sp.getY() + 0.1, sp.getZ(), 1, 0, 0, 0, 0);
		sl.sendParticles(Corps.WHITE.bigDust, sp.getX(), sp.getY() + 1.0, sp.getZ(), 150, 1.2, 1.5, 1.2, 0);
		sl.playSound(null, sp.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.5F, 1.2F);
		sl.playSound(null, sp.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0F, 1.6F);
		RingVoice.say(sp, Corps.WHITE,
				Component.translatable("chosen.fentevo.white", sp.getName()));
		Progression.award(sp, "white_lantern");
	}

	public static void forceChoose(ServerPlayer sp, Corps c) {
		// Clear the chosen flag and send the ring now.
		put(sp, c.id + "_chosen", 0);
		// The send is recorded as in flight, so the regular tick does not send another ring for
		// 2000 ticks.
		IN_FLIGHT.put(sp.getUUID(), sp.tickCount);
		RingEntity.send(sp, c);
	}
}
