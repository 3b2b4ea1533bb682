package com.fentevo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Per-Corps traits: construct limits, damage modifiers, hit and kill
 * effects, and the effects applied every second.
 */
public final class CorpsTraits {
	private CorpsTraits() {
	}

	/**
	 * Ambient effect without particles.
	 */
	private static MobEffectInstance quiet(Holder<MobEffect> effect, int ticks, int amp) {
		// The arguments are ambient, no particles, and the icon still shown.
		return new MobEffectInstance(effect, ticks, amp, true, false, true);
	}

	private static Corps corpsOf(Player p) {
		return CorpsPowers.corpsOf(p);
	}

	private static final Map<UUID, Long> WARNED = new HashMap<>();

	private static void warn(ServerPlayer p, Corps corps, String key) {
		long now = p.level().getGameTime();
		// The -10000 default lets a player's first warning through. The 1200-tick gap is one
		// minute at 20 ticks a second. All warning keys share one timestamp per player, so any
		// warning mutes every other for that minute.
		if (now - WARNED.getOrDefault(p.getUUID(), -10000L) < 1200) {
			return; // once a minute at most: the ring speaks, it does not nag
		}
		WARNED.put(p.getUUID(), now);
		RingVoice.say(p, corps, Component.translatable(key));
	}

	/**
	 * What counts as Yellow: a Yellow ring wearer, a Parallax, a Yellow
	 * minion, a blaze, bee or husk, or a yellow sheep.
	 */
	static boolean isYellow(net.minecraft.world.entity.LivingEntity e) {
		if (e instanceof Player p) {
			return corpsOf(p) == Corps.YELLOW;
		}
		if (e instanceof ParallaxEntity) {
			return true;
		}
		Minions.Data minion = e.getAttached(FenteVo.MINION);
		if (minion != null && minion.corpsValue() == Corps.YELLOW) {
			return true;
		}
		var t = e.getType();
		return t == EntityTypes.BLAZE
				|| t == EntityTypes.BEE
				|| t == EntityTypes.HUSK
				|| e instanceof Sheep s && s.getColor() == DyeColor.YELLOW;
	}

	// ══════════════════════════════════════ Will & Hope's condition ══

	/**
	 * True when the player wears a Green ring in either slot, or another
	 * Green wearer is within 24 blocks.
	 */
	public static boolean hopeHasWill(Player p) {
		if (DualRings.first(p) == Corps.GREEN || DualRings.second(p) == Corps.GREEN) {
			return true;
		}
		// inflate grows the bounding box on every side, so the range is a box, not a sphere.
		return !p.level().getEntitiesOfClass(Player.class, p.getBoundingBox().inflate(24),
				o -> o != p && corpsOf(o) == Corps.GREEN).isEmpty();
	}

	/** True when another Blue wearer is within 16 blocks. */
	public static boolean blueNear(Player p) {
		return !p.level().getEntitiesOfClass(Player.class, p.getBoundingBox().inflate(16),
				o -> o != p && corpsOf(o) == Corps.BLUE).isEmpty();
	}

	// ════════════════════════════════════════════════════ Red's condition ══

	/**
	 * The only constructs Red may use before the blood_ocean trial is done,
	 * unless the wearer is clear-headed.
	 */
	private static final Set<String> RED_MIND = Set.of(
			"beam", "fist", "napalm", "boil", "berserk", "acid");

	/**
	 * The only constructs Blue may use without a Will nearby.
	 */
	private static final Set<String> BLUE_ALONE = Set.of(
			"beam", "shield", "dome", "bridge",
			"hope", "mend", "purify", "surge");

	/** Applies the Red and Blue construct limits, telling the player when one
	 * is refused. */
	public static boolean allowConstruct(ServerPlayer p, Corps corps, String construct) {
		if (corps == Corps.RED
				&& !Wardrobe.trialDone(p, "blood_ocean")
				&& !clearHeaded(p)
				&& !RED_MIND.contains(construct)) {
			RingVoice.say(p, corps, Component.translatable("voice.fentevo.red_mindless"));
			return false;
		}
		// The set is checked first, so the nearby-player scan only runs for constructs outside it.
		if (corps == Corps.BLUE && !BLUE_ALONE.contains(construct) && !hopeHasWill(p)) {
			RingVoice.say(p, corps, Component.translatable("voice.fentevo.blue_alone"));
			return false;
		}
		return true;
	}

	/**
	 * The Red construct limit without a message.
	 */
	public static boolean canShape(Player p, Corps corps, String construct) {
		// Keep this the same as the Red rule in allowConstruct, which adds the message.
		if (corps == Corps.RED && !Wardrobe.trialDone(p, "blood_ocean") && !clearHeaded(p)) {
			return RED_MIND.contains(construct);
		}
		return true;
	}

	/** Two rings worn, exactly one of them Red. */
	static boolean clearHeaded(Player p) {
		var a = DualRings.first(p);
		var b = DualRings.second(p);
		// This is an exclusive or. Two Red rings, or Red with an empty slot, do not count. Red
		// with any other ring does.
		return a != null && b != null && (a == Corps.RED) != (b == Corps.RED);
	}

	/**
	 * Green costs a quarter more while a Red wearer is within 16 blocks.
	 */
	public static float costMultiplier(ServerPlayer p, Corps corps) {
		if (corps == Corps.GREEN) {
			boolean redClose = !p.level().getEntitiesOfClass(Player.class, p.getBoundingBox().inflate(16),
					o -> o != p && corpsOf(o) == Corps.RED).isEmpty();
			if (redClose) {
				warn(p, corps, "voice.fentevo.red_disruption");
				return 1.25f;
			}
		}
		return 1f;
	}

	// ════════════════════════════════════════════════════ Damage & hits ══

	/**
	 * Damage multipliers by attacker and victim Corps; Green hits harder
	 * the more health its wearer has lost.
	 */
	public static float damage(LivingEntity victim, DamageSource source, float m) {
		// Only player attackers get a Corps here. Damage from any other entity leaves a null.
		Corps a = source.getEntity() instanceof Player ap ? corpsOf(ap) : null;
		Corps v = victim instanceof Player vp ? corpsOf(vp) : null;
		if (a == Corps.GREEN && source.getEntity() instanceof ServerPlayer gp) {
			// This is the fraction of health lost, from 0 to 1. At 5 of 20 health, missing is
			// 0.75, so m is multiplied by 1.375. At full health the factor is 1.
			float missing = 1f - gp.getHealth() / gp.getMaxHealth();
			m *= 1f + 0.5f * missing;
			// against Yellow: +25% once the fear trial is done, halved before
			if (isYellow(victim)) {
				if (Wardrobe.trialDone(gp, "fear")) {
					m *= 1.25f;
				} else {
					m *= 0.5f;
					warn(gp, Corps.GREEN, "voice.fentevo.yellow_impurity");
				}
			}
		}
		// Blue without a Will nearby hits 40% softer
		if (a == Corps.BLUE && source.getEntity() instanceof Player bp && !hopeHasWill(bp)) {
			m *= 0.6f;
		}
		// White hits the undead three times as hard
		if (a == Corps.WHITE && victim.is(EntityTypeTags.UNDEAD)) {
			m *= 3.0f;
		}
		// Black takes half again as much fire damage
		if (v == Corps.BLACK && source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE)) {
			m *= 1.5f;
		}
		// Orange against Orange: +50%
		if (a == Corps.ORANGE && v == Corps.ORANGE) {
			m *= 1.5f;
		}
		// hard light damage is scaled by the victim and the attacker's Corps
		if (a != null && source.is(CorpsLight.HARD_LIGHT)) {
			// CorpsLight.damage replaces m rather than scaling it. Multipliers above are fed into
			// it, and the ones below apply on top of its result.
			m = CorpsLight.damage(victim, a, m);
		}
		// an oath-bound attacker's hard light: +20%
		if (source.is(CorpsLight.HARD_LIGHT) && source.getEntity() instanceof Player sworn
				&& Oaths.bound(sworn)) {
			m *= Oaths.MIGHT;
		}
		// hard light from an attacker holding the Gauntlet: +20%
		if (source.is(CorpsLight.HARD_LIGHT) && source.getEntity() instanceof Player g
				&& Relics.holdsGauntlet(g)) {
			m *= Relics.GAUNTLET_MIGHT;
		}
		// exposed victims take half again as much
		if (CorpsConstructs.exposed(victim)) {
			m *= 1.5f;
		}
		// These two run last and in this order, so both see the fully scaled damage.
		m = ParallaxInfection.damage(source, m);
		return EntityHost.damage(source, m);
	}

	public static void onHit(LivingEntity victim, DamageSource source, float amount) {
		if (!(victim.level() instanceof ServerLevel level)) {
			return;
		}
		// whoever hits a Red wearer glows for ten seconds
		if (victim instanceof ServerPlayer red && corpsOf(red) == Corps.RED
				&& source.getEntity() instanceof net.minecraft.world.entity.LivingEntity attacker
				&& attacker != red) {
			// 200 ticks is ten seconds, ambient, with no particles and no icon.
			attacker.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0, true, false, false));
		}
		if (source.is(CorpsLight.HARD_LIGHT) && source.getEntity() instanceof ServerPlayer caster) {
			CorpsLight.onHit(victim, caster, amount);
		}
		if (source.getEntity() instanceof ServerPlayer host) {
			EntityHost.onHit(victim, host, amount);
		}
		AlphaLanternEntity.onHit(victim, source);
		// Orange drains 20 charge from a ring-wearing player it hits
		if (source.getEntity() instanceof ServerPlayer p && p != victim) {
			var c = corpsOf(p);
			if (c == Corps.ORANGE && victim instanceof ServerPlayer other) {
					// a ringless mark gives nothing
					if (corpsOf(other) != null) {
						// The charge moves only if the victim could pay all 20. Otherwise neither
						// side changes.
						if (LanternPowers.spend(other, 20)) {
							LanternPowers.addCharge(p, 20);
							level.sendParticles(Corps.ORANGE.bigDust, other.getX(),
									other.getY() + 1, other.getZ(), 10, 0.3, 0.5, 0.3, 0);
						}
					}
				
			}
			// Indigo strikes pacify hostile mobs for ten seconds
			if (c == Corps.INDIGO && victim instanceof Mob mob && victim instanceof net.minecraft.world.entity.monster.Enemy) {
				pacify(mob, 200);
			}
		}
		// an unsummoned Ultraviolet thrall may take the mob it hits under
		// its owner's control for the thrall's remaining time
		if (source.getEntity() instanceof net.minecraft.world.entity.Mob thrall
				&& victim instanceof net.minecraft.world.entity.Mob next
				&& next.getAttached(FenteVo.MINION) == null
				) {
			Minions.Data d = thrall.getAttached(FenteVo.MINION);
			// There is a 30% chance per hit, and only while the owner is online. Because the
			// target must not already be a minion, minions are never taken over again.
			if (d != null && d.corpsValue() == Corps.ULTRAVIOLET && !d.summoned()
					&& level.getRandom().nextFloat() < 0.30f
					&& level.getServer().getPlayerList().getPlayer(d.owner())
							instanceof ServerPlayer owner) {
				// Converts the thrall's remaining ticks to whole seconds, never fewer than 5. For
				// example, 130 ticks left gives 6, and 60 ticks or an already expired thrall gives
				// 5.
				int left = (int) Math.max(5, (d.expires() - level.getGameTime()) / 20);
				Minions.control(owner, next, Corps.ULTRAVIOLET, left);
				level.sendParticles(Corps.ULTRAVIOLET.bigDust, next.getX(),
						next.getY() + 1, next.getZ(), 16, 0.3, 0.6, 0.3, 0);
			}
		}
	}

	// ═══════════════════════════════════════════════════════ Kills ══

	public static void onKill(ServerPlayer p, LivingEntity victim) {
		var c = corpsOf(p);
		ServerLevel level = p.level();
		if (c == Corps.BLACK) {
			// every kill feeds Black charge and health
			LanternPowers.addCharge(p, 20);
			p.heal(2f);
			level.sendParticles(LanternParticles.light(0xC8102E, 1.4f),
					victim.getX(), victim.getY() + victim.getBbHeight() * 0.6,
					victim.getZ(), 14, 0.15, 0.15, 0.15, 0);
			level.playSound(null, victim.blockPosition(),
					SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 1.0f, 0.7f);
		}
		// an Orange wearer killing another Orange wearer destroys the
		// rival's Orange ring
		if (c == Corps.ORANGE && victim instanceof ServerPlayer rival
				&& corpsOf(rival) == Corps.ORANGE) {
			// the Orange ring is in the first slot or else the second
			if (Corps.of(LanternPowers.ring(rival)) == Corps.ORANGE) {
				LanternPowers.saveRing(rival, net.minecraft.world.item.ItemStack.EMPTY);
			} else {
				LanternPowers.saveRing2(rival, net.minecraft.world.item.ItemStack.EMPTY);
			}
			LanternPowers.addCharge(p, 1000);
			RingVoice.say(p, Corps.ORANGE, Component.translatable(
					"voice.fentevo.orange_only_one_won", rival.getName()));
		}
	}

	// ══════════════════════════════════ Blue: All will be well ══

	private static final Map<UUID, Long> ALL_WILL_BE_WELL = new HashMap<>();
	private static final long BLUE_SAVE_COOLDOWN = 24000;

	/**
	 * Saves a Blue wearer from death: health set to 1 with Regeneration
	 * and Resistance. Usable once per day.
	 */
	public static boolean allWillBeWell(ServerPlayer p) {
		if (corpsOf(p) != Corps.BLUE) {
			return false;
		}
		long now = p.level().getGameTime();
		// The -BLUE_SAVE_COOLDOWN default lets the first save through even at game time 0: 0 -
		// (-24000) = 24000, which is not below 24000. 24000 ticks is one in-game day.
		if (now - ALL_WILL_BE_WELL.getOrDefault(p.getUUID(), -BLUE_SAVE_COOLDOWN) < BLUE_SAVE_COOLDOWN) {
			return false;
		}
		ALL_WILL_BE_WELL.put(p.getUUID(), now);
		p.setHealth(1f);
		// Regeneration II for 6 seconds and Resistance IV for 3 seconds, since amplifiers count
		// from 0.
		p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 1));
		p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 3));
		p.level().sendParticles(LanternParticles.shockwave(Corps.BLUE.color, 4f),
				p.getX(), p.getY() + 0.1, p.getZ(), 1, 0, 0, 0, 0);
		p.level().sendParticles(LanternParticles.glyph(Corps.BLUE.color),
				p.getX(), p.getY() + 1, p.getZ(), 10, 0.5, 0.6, 0.5, 0);
		p.level().playSound(null, p.blockPosition(),
				SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.2f, 1.6f);
		RingVoice.say(p, Corps.BLUE, Component.translatable("voice.fentevo.all_will_be_well"));
		return true;
	}

	// ════════════════════════════════════════════════════ First moments ══

	/**
	 * A Corps announces itself the moment it is worn.
	 */
	public static void onRingOn(ServerPlayer p, Corps corps) {
		if (corps == Corps.VIOLET) {
			// Violet's first act is a crystal cage around the wearer
			ConstructEntity.cage(p, corps, p, 50);
			p.level().playSound(null, p.blockPosition(),
					SoundEvents.AMETHYST_CLUSTER_PLACE, SoundSource.PLAYERS, 1.5f, 0.7f);
			RingVoice.say(p, corps, Component.translatable("voice.fentevo.violet_crystal_birth"));
		}
		// every other Orange wearer online is named to the new one, and the
		// new one to them
		if (corps == Corps.ORANGE) {
			// Each pair is told both ways. A new wearer meeting n other Orange wearers hears n
			// messages.
			for (ServerPlayer other : p.level().getServer().getPlayerList().getPlayers()) {
				if (other != p && corpsOf(other) == Corps.ORANGE) {
					RingVoice.say(p, corps, Component.translatable("voice.fentevo.orange_only_one", other.getName()));
					RingVoice.say(other, corps, Component.translatable("voice.fentevo.orange_only_one", p.getName()));
				}
			}
		}
	}

	// ═════════════════════════════════════ Yellow: echoes of darkness ══

	/**
	 * Summons up to four Yellow minions, each of a kind the scared mob
	 * fears, and sets them on it.
	 */
	public static void fearConstructs(ServerPlayer p, ServerLevel level, List<LivingEntity> scared) {
		int made = 0;
		for (LivingEntity e : scared) {
			// Only successful summons count toward the limit of four. Once four are made, the
			// remaining mobs are skipped.
			if (made >= 4 || !(e instanceof net.minecraft.world.entity.Mob mob)) {
				continue;
			}
			EntityType<?> fear = null;
			var t = e.getType();
			if (t == EntityTypes.CREEPER || t == EntityTypes.PHANTOM) {
				fear = EntityTypes.CAT;
			} else if (t == EntityTypes.SKELETON || t == EntityTypes.STRAY
					|| t == EntityTypes.BOGGED) {
				fear = EntityTypes.WOLF;
			} else if (t == EntityTypes.HOGLIN || t == EntityTypes.PIGLIN) {
				fear = EntityTypes.ZOGLIN;
			}
			if (fear == null) {
				continue;
			}
			net.minecraft.world.entity.Mob terror = Minions.summonAt(p, fear, Corps.YELLOW, 8,
					mob.blockPosition().offset(level.getRandom().nextInt(3) - 1, 0,
							level.getRandom().nextInt(3) - 1));
			if (terror == null) {
				continue;
			}
			terror.setTarget(mob);
			made++;
		}
	}

	// ══════════════════════════════════════ Violet: love & the cure ══

	/**
	 * A Violet crystal cures a zombie villager, or pacifies a hostile mob.
	 */
	public static void afterCrystal(ServerPlayer p, LivingEntity target) {
		if (target instanceof ZombieVillager zv && !zv.isConverting()) {
			// curing goes through the vanilla conversion: weakness plus a
			// golden apple handed over for a moment
			zv.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
			ItemStack hand = p.getItemInHand(InteractionHand.MAIN_HAND);
			// Order matters. The golden apple is swapped into the main hand only for the
			// interaction, so the vanilla cure takes the temporary apple rather than the player's
			// stack. The original stack is put back straight afterwards. Weakness is added first
			// because the vanilla cure only starts on a weakened zombie villager.
			p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GOLDEN_APPLE));
			zv.mobInteract(p, InteractionHand.MAIN_HAND);
			p.setItemInHand(InteractionHand.MAIN_HAND, hand);
			RingVoice.say(p, Corps.VIOLET, Component.translatable("voice.fentevo.violet_cure"));
		} else if (target instanceof net.minecraft.world.entity.Mob mob
				&& target instanceof net.minecraft.world.entity.monster.Enemy) {
			// two minutes of peace
			pacify(mob, 2400);
		}
	}

	// ══════════════════════════════ Indigo: pacifying ══

	/**
	 * Pacified mobs and the game time their peace ends: until then they
	 * drop any Player as target.
	 */
	private static final Map<net.minecraft.world.entity.Mob, Long> PACIFIED = new WeakHashMap<>();

	static void pacify(net.minecraft.world.entity.Mob mob, int ticks) {
		// A later call replaces the end time, so a 200-tick Indigo hit can cut short a 2400-tick
		// Violet peace.
		PACIFIED.put(mob, mob.level().getGameTime() + ticks);
		mob.setTarget(null);
	}

	public static void tickPacified() {
		var it = PACIFIED.entrySet().iterator();
		while (it.hasNext()) {
			var e = it.next();
			net.minecraft.world.entity.Mob mob = e.getKey();
			// Entries go once the mob is dead or its time has passed. Removal goes through the
			// iterator so the loop can drop them mid-walk. Mobs that are no longer referenced
			// anywhere also leave the weak map on their own.
			if (!mob.isAlive() || mob.level().getGameTime() > e.getValue()) {
				it.remove();
				continue;
			}
			// Mob AI picks targets again by itself, so the Player target is cleared on every call.
			// Targets that are not players are kept.
			if (mob.getTarget() instanceof Player) {
				mob.setTarget(null); // they forgot you
			}
		}
	}

	// ══════════════════════════════════════════════ The quiet taxes ══

	/**
	 * The per-second traits of each colour.
	 */
	public static void secondTick(ServerPlayer p, Corps corps) {
		ServerLevel level = p.level();
		AABB box = p.getBoundingBox();

		switch (corps) {
			case BLACK -> {
				// Black never hungers
				p.getFoodData().setFoodLevel(20);
				p.getFoodData().setSaturation(5f);
			}
			case ORANGE -> {
				// eating charges Orange: 8 per food point gained
				int food = p.getFoodData().getFoodLevel();
				// The first reading only records a baseline and gives no charge. Food that falls
				// gives nothing. For example, going from 14 to 17 gives 24 charge.
				Integer last = LAST_FOOD.put(p.getUUID(), food);
				if (last != null && food > last) {
					LanternPowers.addCharge(p, (food - last) * 8);
				}
				// With no Blue about, Orange is always hungry.
				if (!blueNear(p)) {
					// The 40-tick effect is renewed every second, so it never lapses between calls
					// while the condition holds.
					p.addEffect(quiet(MobEffects.HUNGER, 40, 0));
				} else {
					p.removeEffect(MobEffects.HUNGER);
				}
			}
			case YELLOW -> {
				// weakened hostiles nearby feed Yellow's charge, up to 15
				int terrified = level.getEntitiesOfClass(LivingEntity.class, box.inflate(16),
						e -> e instanceof net.minecraft.world.entity.monster.Enemy
								&& e.hasEffect(MobEffects.WEAKNESS)).size();
				if (terrified > 0) {
					// Each weakened hostile is worth 3 charge, capped at 15, so five or more give
					// the cap.
					LanternPowers.addCharge(p, Math.min(15, terrified * 3));
				}
			}
			case VIOLET -> {
				// near a tamed pet of its own or any other player, Violet
				// gains Strength
				boolean loved = !level.getEntitiesOfClass(
						net.minecraft.world.entity.TamableAnimal.class,
						box.inflate(12), a -> a.isTame() && a.isOwnedBy(p)).isEmpty()
						|| !level.getEntitiesOfClass(Player.class,
								box.inflate(12), o -> o != p).isEmpty();
				if (loved) {
					// This is renewed each second like Orange's Hunger, and lapses within two
					// seconds of being alone.
					p.addEffect(quiet(MobEffects.STRENGTH, 40, 0));
				}
			}
			case WHITE -> {
				// makes things grow (only what bonemeal can grow)
				LanternPowers.addCharge(p, 3);
				RandomSource r = level.getRandom();
				// This covers 11 × 5 × 11 = 605 blocks each second, and each valid block has a 5%
				// chance to grow.
				for (BlockPos pos : BlockPos.betweenClosed(
						p.blockPosition().offset(-5, -2, -5), p.blockPosition().offset(5, 2, 5))) {
					BlockState st = level.getBlockState(pos);
					if (!(st.getBlock() instanceof BonemealableBlock b)
							|| st.getBlock() instanceof net.minecraft.world.level.block.GrassBlock) {
						continue; // grass is left alone
					}
					if (r.nextFloat() < 0.05f
							&& b.isValidBonemealTarget(level, pos, st, BonemealSource.INTERACTION)) {
						b.performBonemeal(level, r, pos, st, BonemealSource.INTERACTION);
						level.sendParticles(LanternParticles.light(0xFFFFFF, 0.9f),
								pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 4,
								0.3, 0.3, 0.3, 0);
					}
				}
			}
			// other colours have no per-second trait
		}
	}

	/** Last seen food level per player, for Orange's feeding charge. */
	private static final Map<UUID, Integer> LAST_FOOD = new HashMap<>();
}
