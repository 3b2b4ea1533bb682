package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Alpha Lantern: the law on Oa.
 *
 * <p>Each Alpha takes one of four names. It hunts the nearest wanted player in range, flying to a
 * point above them and firing a beam. A beam that would leave the target at or below
 * {@link #ARREST_AT} of their max health sentences them to the cell instead.</p>
 *
 * <p>A player who hurts a protected entity on Oa, or who hurts an Alpha anywhere, is marked as
 * wanted. Sentenced players are held in the cell until the sentence is served.</p>
 */
public class AlphaLanternEntity extends PathfinderMob {

	/**
	 * The name comes from the entity's UUID hash, so an Alpha keeps the same name on every load.
	 * floorMod keeps a negative hash inside 0..3.
	 */
	public static final String[] NAMES = { "boodikka", "varix", "chaselon", "kraken" };
	/** The prison sentence in ticks: half a minute. */
	public static final int SENTENCE = 600;
	/** A beam that would leave the target at or below this health fraction becomes an arrest. */
	public static final float ARREST_AT = 0.4F;
	/** The brig. A corner of the Territory, sealed but visible. */
	public static final int CELL_X = 57;
	public static final int CELL_Z = 9;

	/** Wanted players, by player and expiry tick. Kept in memory only: a server restart forgets bounties. */
	private static final Map<UUID, Long> WANTED = new HashMap<>();
	/** Sentences in service, by player and release tick. */
	private static final Map<UUID, Long> SENTENCED = new HashMap<>();

	private int cooldown;

	public AlphaLanternEntity(EntityType<? extends AlphaLanternEntity> type, Level level) {
		super(type, level);
		// Together with removeWhenFarAway returning false, this keeps an Alpha from ever
		// despawning.
		this.setPersistenceRequired();
	}

	public static AttributeSupplier.Builder createAttributes() {
		return PathfinderMob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 120.0)
				.add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.ARMOR, 12.0)
				.add(Attributes.FOLLOW_RANGE, 64.0);
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 12.0F));
		this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.5));
		this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
	}

	private String who() {
		return NAMES[Math.floorMod(this.getUUID().hashCode(), NAMES.length)];
	}

	@Override
	public void tick() {
		super.tick();
		// All of the chase and the law runs on the server only.
		if (!(this.level() instanceof ServerLevel sl)) return;
		// The name is set once. An Alpha that already has a custom name keeps it.
		if (!this.hasCustomName()) {
			this.setCustomName(Component.translatable("alpha.fentevo." + who()));
		}
		// Find the nearest wanted player in reach and go after them.
		ServerPlayer target = null;
		// Squared distance, so the reach is 48 blocks and no square root is taken per player.
		double best = 48 * 48;
		for (ServerPlayer p : sl.players()) {
			if (!wanted(p) || !p.isAlive() || p.isCreative()) continue;
			if (distanceToSqr(p) < best) { best = distanceToSqr(p); target = p; }
		}
		// Gravity is off only while chasing. Without a target the Alpha falls back down, and fall
		// damage is disabled below.
		this.setNoGravity(target != null); // up and after them, not at them on foot
		if (target == null) return;
		this.getLookControl().setLookAt(target, 40.0F, 40.0F);
		// Hold station overhead: drift toward a point above the target, six blocks out.
		Vec3 want = target.position().add(0, 2.0, 0).add(this.position().subtract(target.position())
				.multiply(1, 0, 1).normalize().scale(6));
		Vec3 go = want.subtract(this.position());
		// The Alpha moves 0.45 blocks per tick and stops within half a block of the point, so it
		// does not jitter around it.
		this.setDeltaMovement(go.length() > 0.5 ? go.normalize().scale(0.45) : Vec3.ZERO);
		// The beam: magic damage, or the arrest if it would leave the target weak enough.
		if (cooldown-- <= 0 && hasLineOfSight(target)) {
			cooldown = 20;
			Vec3 from = this.getEyePosition();
			Vec3 to = target.position().add(0, 1.0, 0);
			for (int i = 0; i <= 14; i++) {
				Vec3 p = from.lerp(to, i / 14.0);
				sl.sendParticles(Corps.GREEN.dust, p.x, p.y, p.z, 2, 0.04, 0.04, 0.04, 0.0);
			}
			sl.playSound(null, this.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 0.8F, 1.6F);
			// Arrest threshold example: at max health 20 the line is 8, so a target on 14 or less
			// is sentenced and one on 15 is hit down to 9.
			if (target.getHealth() - 6.0F <= target.getMaxHealth() * ARREST_AT) {
				sentence(target, this); // the last shot is the arrest
			} else {
				target.hurtServer(sl, this.damageSources().indirectMagic(this, this), 6.0F);
			}
		}
	}

	// --- dialogue ----------------------------------------------------------

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Only the main hand responds, so one click does not trigger the dialogue twice.
		if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
		if (player instanceof ServerPlayer sp) {
			speak(sp, wanted(sp) ? "wanted" : "line" + random.nextInt(4));
		}
		return InteractionResult.SUCCESS;
	}

	void speak(ServerPlayer to, String key) {
		to.sendSystemMessage(Component.literal("[").append(this.getDisplayName()).append("] ")
				.withColor(0xE04848)
				.append(Component.translatable("alpha.fentevo." + key).withColor(0xE8F4FF)));
	}

	// --- the law -----------------------------------------------------------

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
		// Any hit from a non-creative player marks them wanted, on any dimension, before the
		// damage is applied, even if the hit then does nothing.
		if (source.getEntity() instanceof ServerPlayer attacker && !attacker.isCreative()) crime(attacker);
		return super.hurtServer(level, source, damage);
	}

	@Override
	public boolean removeWhenFarAway(double dist) { return false; }
	@Override
	public boolean causeFallDamage(double f, float m, DamageSource s) { return false; }

	public static boolean wanted(Player p) {
		Long until = WANTED.get(p.getUUID());
		return until != null && p.level().getGameTime() < until;
	}

	public static boolean sentenced(Player p) {
		Long until = SENTENCED.get(p.getUUID());
		return until != null && p.level().getGameTime() < until;
	}

	/** The things on Oa you do not hurt: Lanterns, Corps members, other Alphas, and players. */
	private static boolean protectedOnOa(Entity e) {
		return e instanceof LanternNpcEntity || e instanceof CorpsMemberEntity
				|| e instanceof AlphaLanternEntity || e instanceof Player;
	}

	/** Hands a player's hit on a living entity to the law. */
	static void onHit(LivingEntity victim, DamageSource source) {
		if (source.getEntity() instanceof ServerPlayer p) assault(p, victim);
	}

	/** Marks the player as wanted for hurting a protected entity on Oa. Self-harm, creative mode
	 *  and training targets are ignored. */
	public static void assault(ServerPlayer p, Entity victim) {
		// Hitting yourself, creative mode, and entities tagged for training never count.
		if (p == victim || p.isCreative() || victim.entityTags().contains("fentevo_training")) return;
		boolean onOa = p.level().dimension() == Homeworld.OA.key();
		if (onOa && protectedOnOa(victim)) crime(p);
	}

	static void crime(ServerPlayer p) {
		// A prisoner cannot be re-marked, so nothing they do inside extends or restarts their
		// time.
		if (sentenced(p)) return; // no sequels while you're inside
		boolean first = !wanted(p);
		// Each new crime pushes the expiry one minute (1200 ticks) past now. Only the first one,
		// while not yet wanted, gives the warning below.
		WANTED.put(p.getUUID(), p.level().getGameTime() + 1200L);
		if (!first) return;
		ServerLevel sl = p.level();
		// This takes whichever Alpha the search returns first, within 96 blocks on each axis, not
		// the nearest.
		AlphaLanternEntity alpha = sl.getEntitiesOfClass(AlphaLanternEntity.class,
				p.getBoundingBox().inflate(96)).stream().findFirst().orElse(null);
		if (alpha != null) alpha.speak(p, "arrest");
		else RingVoice.say(p, Component.translatable("voice.fentevo.alpha_coming"));
		sl.playSound(null, p.blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1.0F, 1.6F);
	}

	static void sentence(ServerPlayer p, AlphaLanternEntity by) {
		ServerLevel sl = p.level();
		// Clearing the bounty stops every Alpha from chasing the prisoner.
		WANTED.remove(p.getUUID());
		SENTENCED.put(p.getUUID(), sl.getGameTime() + SENTENCE);
		p.addTag("fentevo_prisoner");
		// The player leaves any mount before the teleport and arrives with no velocity or stored
		// fall distance, so the drop into the cell does no damage.
		p.stopRiding();
		Vec3 cell = cell();
		p.teleportTo(cell.x, cell.y, cell.z);
		p.setDeltaMovement(Vec3.ZERO);
		p.resetFallDistance();
		by.speak(p, "sentence");
		sl.playSound(null, p.blockPosition(), SoundEvents.IRON_DOOR_CLOSE, SoundSource.HOSTILE, 1.5F, 0.6F);
		sl.sendParticles(Corps.GREEN.bigDust, cell.x, cell.y + 1, cell.z, 60, 1.2, 1.2, 1.2, 0);
	}

	public static Vec3 cell() {
		return new Vec3(CELL_X + 0.5, Oa.floorY(Oa.CELLS_X, 0) + 6, CELL_Z + 0.5);
	}

	/** Enforces the sentence. Out of the cell area = straight back in. Time served, or no longer
	 *  on Oa or alive = released, onto the plaza if still on Oa. */
	public static void tick(ServerPlayer p) {
		Long until = SENTENCED.get(p.getUUID());
		if (until == null) return;
		ServerLevel sl = p.level();
		// Release comes on time served, leaving Oa, or death, whichever comes first.
		if (sl.getGameTime() >= until || sl.dimension() != Homeworld.OA.key() || !p.isAlive()) {
			SENTENCED.remove(p.getUUID());
			p.removeTag("fentevo_prisoner");
			// Only a living player still on Oa is moved to the plaza. Otherwise they stay where
			// they are.
			if (sl.dimension() == Homeworld.OA.key() && p.isAlive()) {
				BlockPos plaza = new BlockPos(0, Oa.floorY(0, 24) + 1, 24);
				p.teleportTo(plaza.getX() + 0.5, plaza.getY(), plaza.getZ() + 0.5);
			}
			RingVoice.say(p, Component.translatable("voice.fentevo.alpha_released"));
			return;
		}
		Vec3 cell = cell();
		// The prisoner may move up to 2.2 blocks from the cell centre before being put back.
		if (p.position().distanceTo(cell) > 2.2) {
			p.teleportTo(cell.x, cell.y, cell.z);
			p.setDeltaMovement(Vec3.ZERO);
		}
	}
}
