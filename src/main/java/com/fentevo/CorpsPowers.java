package com.fentevo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

/** Ring-user life events: kill steal, kill heartbreak, damage multipliers, revives, supercharges. */
public final class CorpsPowers {
    private CorpsPowers() {}

    private static MobEffectInstance quiet(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> fx, int duration, int amp) {
        // Ambient, with particles hidden and the icon shown. Durations of 40 to 60 ticks outlast
        // the once-a-second refresh, so the effects never lapse while the condition holds.
        return new MobEffectInstance(fx, duration, amp, true, false, true);
    }

    /** The corps of a ring-bearer, or null without a ring. */
    public static Corps corpsOf(Player p) {
        return LanternPowers.ring(p).isEmpty() ? null : Corps.of(LanternPowers.ring(p));
    }

    /** Greens supercharged by a Blue nearby. */
    private static final java.util.Set<UUID> SUPERCHARGED = new java.util.HashSet<>();
    /** Hunger (orange) — depleted and with no Blue near, they begin to starve. */
    private static final java.util.Set<UUID> STARVING = new java.util.HashSet<>();
    /** White's revive — ten minutes between deaths. */
    private static final java.util.Map<UUID, Long> WHITE_REVIVE = new java.util.HashMap<>();
    private static final java.util.Map<UUID, Long> YSMAULT_REVIVE = new java.util.HashMap<>();
    /**
     * 20 ticks × 60 × 10 = 12000 ticks, ten minutes at 20 ticks a second.
     */
    private static final long WHITE_REVIVE_COOLDOWN = 20 * 60 * 10;

    public static boolean supercharged(Player p) {
        // Any of three sources supercharges: a Blue nearby, an outpost window not yet expired, or
        // a dual-ring supercharge.
        return SUPERCHARGED.contains(p.getUUID()) || p.level().getGameTime() < OUTPOST_UNTIL.getOrDefault(p.getUUID(), 0L) || DualRings.supercharged(p);
    }

    /** An overcharge from tending an outpost: ten minutes of supercharge and a
        burst of charge. */
    private static final java.util.Map<UUID, Long> OUTPOST_UNTIL = new java.util.HashMap<>();

    public static void outpostSupercharge(net.minecraft.server.level.ServerPlayer p) {
        // This overwrites any window already running, so a second tending restarts the ten minutes
        // instead of adding to them.
        OUTPOST_UNTIL.put(p.getUUID(), p.level().getGameTime() + 20 * 60 * 10);
        var ring = com.fentevo.LanternPowers.ring(p);
        // The supercharge window is set even without a ring, but charge is only added to a ring.
        if (!ring.isEmpty()) com.fentevo.LanternPowers.addCharge(p, 1_000);
        p.level().sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
            p.getX(), p.getY() + 1, p.getZ(), 60, 0.6, 1.2, 0.6, 0.15);
        p.level().playSound(null, p.blockPosition(),
            net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT, net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.6f);
        com.fentevo.RingVoice.say(p, net.minecraft.network.chat.Component.translatable("voice.fentevo.outpost_supercharge"));
        com.fentevo.RingVoice.say(p, net.minecraft.network.chat.Component.translatable("voice.fentevo.outpost_oa"));
    }

    /** 1Hz effects per corps. */
    public static void secondTick(ServerPlayer p, Corps corps) {
        ServerLevel level = p.level();
        var box = p.getBoundingBox();
        switch (corps) {
            case GREEN -> { // HOPE — one Blue close enough supercharges
                boolean hope = !level.getEntitiesOfClass(ServerPlayer.class, box.inflate(16),
                    o -> o != p && corpsOf(o) == Corps.BLUE).isEmpty();
                // Set.add is true only on entry, so the voice line plays once per spell of hope.
                // Losing the Blue clears the entry and lets it announce again.
                if (hope && SUPERCHARGED.add(p.getUUID()))
                    com.fentevo.RingVoice.say(p, corps, net.minecraft.network.chat.Component.translatable("voice.fentevo.supercharged"));
                if (!hope) SUPERCHARGED.remove(p.getUUID());
                if (hope) LanternPowers.addCharge(p, 10);
            }
            case YELLOW -> { // FEAR — when enemies are terrified, conviction grows
                int terrified = level.getEntitiesOfClass(LivingEntity.class, box.inflate(16),
                    e -> e instanceof net.minecraft.world.entity.monster.Enemy
                        && e.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS)).size();
                // Two or more weakened enemies give Strength I, six or more give Strength II.
                if (terrified >= 2)
                    p.addEffect(quiet(MobEffects.STRENGTH, 40, terrified >= 6 ? 1 : 0));
            }
            case RED -> { // below 40% health: strength and speed
                // With 20 max health this means below 8.
                if (p.getHealth() < p.getMaxHealth() * 0.4f) {
                    p.addEffect(quiet(MobEffects.STRENGTH, 40, 1));
                    p.addEffect(quiet(MobEffects.SPEED, 40, 0));
                    level.sendParticles(corps.dust, p.getX(), p.getY() + 1, p.getZ(), 6, 0.3, 0.6, 0.3, 0);
                }
            }
            case BLUE -> { // NO FEAR + ALL WILL BE WELL
                // Every player in range gets the regeneration, the Blue included.
                for (ServerPlayer ally : level.getEntitiesOfClass(ServerPlayer.class, box.inflate(16)))
                    ally.addEffect(quiet(MobEffects.REGENERATION, 60, 0));
                for (Mob mob : level.getEntitiesOfClass(Mob.class, box.inflate(8),
                        m -> m.getTarget() == p))
                    if (level.getRandom().nextFloat() < 0.3f) mob.setTarget(null); // gently distracted
            }
            case VIOLET -> { // LOVE — tamed pets mend
                for (TamableAnimal pet : level.getEntitiesOfClass(TamableAnimal.class,
                        box.inflate(16), t -> t.isTame() && t.isOwnedBy(p)))
                    pet.heal(1f);
            }
            case BLACK -> { // shrugs off wither, weakness and darkness
                p.removeEffect(MobEffects.WITHER);
                p.removeEffect(MobEffects.WEAKNESS);
                p.removeEffect(MobEffects.DARKNESS);
            }
            case ORANGE -> { // HUNGER — empty hoard means empty belly; Blue feeds them
                // secondTick runs once a second, so with calls 20 ticks apart exactly one call in
                // each 100 ticks lands in the first 20 of them. A hoardless Orange with no Blue
                // near therefore loses 2 charge about every five seconds, not every second.
                if (Emotions.hoard(p) == 0 && p.tickCount % 100 < 20 && !CorpsTraits.blueNear(p)) {
                    LanternPowers.spend(p, 2);
                    if (STARVING.add(p.getUUID()))
                        com.fentevo.RingVoice.say(p, corps, net.minecraft.network.chat.Component.translatable("voice.fentevo.orange_starving"));
                } else if (Emotions.hoard(p) > 0) STARVING.remove(p.getUUID());
            }
            case WHITE -> { // RENEWAL — steady renewal to the whole fleet
                for (ServerPlayer ally : level.getEntitiesOfClass(ServerPlayer.class, box.inflate(12)))
                    ally.addEffect(quiet(MobEffects.REGENERATION, 60, 0));
            }
            case ULTRAVIOLET -> { // FEEL ALL EMOTION — unseen in the dark
                if (p.isShiftKeyDown() && level.getMaxLocalRawBrightness(p.blockPosition()) < 10)
                    p.addEffect(quiet(MobEffects.INVISIBILITY, 40, 0));
            }
            default -> {}
        }
        // Shared traits run after the corps switch for every corps, including ones without a case.
        CorpsTraits.secondTick(p, corps);
    }

    /** Black heals a quarter of what they wound. */
    public static void onDamage(LivingEntity victim, DamageSource src, float amount) {
        if (src.getEntity() instanceof ServerPlayer hit && hit != victim
                && corpsOf(hit) == Corps.BLACK)
            hit.heal(amount * 0.25f);
        if (src.getEntity() instanceof ServerPlayer pair && pair != victim)
            DualRings.onHit(pair, victim, amount);
        CorpsTraits.onHit(victim, src, amount);
        // A dying dragon: a minion one vanishes, a real one can be stolen
        if (victim instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon dragon
                && dragon.getPhaseManager().getCurrentPhase().getPhase()
                    == net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase.DYING) {
            if (victim.getAttached(com.fentevo.FenteVo.MINION) != null)
                com.fentevo.Minions.vanish(dragon);
            else steal(src, victim);
        }
    }

    /** Damage multipliers for ring-users. */
    public static float modifyDamage(LivingEntity victim, DamageSource src, float amount) {
        if (amount <= 0 || victim.level().isClientSide()) return amount;
        Corps attacker = src.getEntity() instanceof Player ap ? corpsOf(ap) : null;
        Corps target = victim instanceof Player tp ? corpsOf(tp) : null;
        // Self-damage is returned unscaled. The corps lookups above have no side effects, so this
        // check's place does not matter.
        if (src.getEntity() == victim) return amount; // own powers never harm self

        float mult = 1f;
        // Red and Indigo scale every hit they land, ring-bearer victim or not.
        if (attacker == Corps.RED) mult *= 1.15f;
        if (attacker == Corps.INDIGO) mult *= 0.85f;
        // A matchup multiplier needs two ring-bearers of different corps. Red hitting Black
        // stacks: 1.15 × 1.5 = 1.725.
        if (target != null && attacker != null && attacker != target) {
            if (target == Corps.BLACK) {              // Black takes 150%, 200% from White
                mult *= (attacker == Corps.WHITE) ? 2.0f : 1.5f;
                if (victim.level() instanceof net.minecraft.server.level.ServerLevel sl)
                    sl.sendParticles(attacker.bigDust,
                        victim.getX(), victim.getY() + 1, victim.getZ(), 10, 0.3, 0.5, 0.3, 0);
            }
            if (target == Corps.YELLOW && attacker == Corps.GREEN) mult *= 1.25f;
            if (target == Corps.GREEN && attacker == Corps.YELLOW) mult *= 1.25f;
            if (target == Corps.RED && attacker == Corps.BLUE) mult *= 1.5f;
            if (target == Corps.ORANGE && attacker == Corps.BLUE) mult *= 1.25f;
        }
        // This applies whoever the attacker is, mobs and the environment included.
        if (target == Corps.ULTRAVIOLET && victim.level().getMaxLocalRawBrightness(victim.blockPosition()) >= 12)
            mult *= 1.25f; // Ultraviolet drawn into bright light is exposed
        // Traits and dual rings both scale the running multiplier, so their factors multiply with
        // the corps factors here.
        mult = CorpsTraits.damage(victim, src, mult);
        mult = DualRings.damage(victim, src, mult);
        return amount * mult;
    }

    /** Blocks damage to prisoners, sheltered entities, and between an owner and their minions. */
    public static boolean allowDamage(LivingEntity victim, DamageSource src, float amount) {
        // Prisoners are unreachable.
        if (victim.entityTags().contains("fentevo_prisoner")) return false;
        // With a defender between you and the blow: nothing passes, any attacker.
        if (ConstructEntity.shelters(victim, src)) return false;
        Entity attacker = src.getEntity();
        // Damage with no attacking entity passes once prisoner and shelter checks are done.
        if (attacker == null) return true;
        // Your own minions never hurt you.
        if (victim instanceof net.minecraft.world.entity.player.Player owner
                && Minions.isMinionOf(attacker, owner.getUUID())) return false;
        // Minions of the same owner never hurt each other.
        var md = attacker.getAttached(com.fentevo.FenteVo.MINION);
        // A minion attacking anything owned by the same owner is blocked. A minion hitting its own
        // owner was blocked above.
        if (md != null && Minions.isMinionOf(victim, md.owner())) return false;
        return true;
    }

    /** Minions vanish, training dummies break, and several powers save a dying ring-user. */
    public static boolean allowDeath(LivingEntity entity, DamageSource src, float amount) {
        // Summoned minions vanish instead of dying.
        var minion = entity.getAttached(com.fentevo.FenteVo.MINION);
        // Returning false cancels the death. The checks run in order and the first that saves the
        // entity ends it, so a construct rebirth is used before any reserve charge is spent.
        if (minion != null && minion.summoned() && entity instanceof net.minecraft.world.entity.Mob m) {
            com.fentevo.Minions.vanish(m);
            return false;
        }
        // The training dummy shatters and is removed instead of dying.
        if (entity.entityTags().contains("fentevo_training")) {
            if (entity.level() instanceof ServerLevel sl)
                sl.sendParticles(com.fentevo.LanternParticles.shard(Corps.GREEN.color),
                    entity.getX(), entity.getY() + 1, entity.getZ(), 12, 0.3, 0.5, 0.3, 0);
            entity.discard();
            return false;
        }
        // Blue: ALL WILL BE WELL. Death is healed before it is allowed.
        if (entity instanceof ServerPlayer p && CorpsTraits.allWillBeWell(p))
            return false;
        // Red in Ysmault regrows, at most once every ten minutes.
        if (entity instanceof ServerPlayer p && corpsOf(p) == Corps.RED
                && p.level().dimension() == com.fentevo.Homeworld.YSMAULT.key()) {
            long gt = p.level().getGameTime();
            // The default of -12000 makes the first death always qualify: gt - (-12000) is at
            // least 12000 for any game time of 0 or more. The window of 12000 ticks is the same
            // ten minutes as WHITE_REVIVE_COOLDOWN.
            if (gt - YSMAULT_REVIVE.getOrDefault(p.getUUID(), -12000L) >= 12000L) {
                YSMAULT_REVIVE.put(p.getUUID(), gt);
                // 60% of max health, so 12 of 20.
                p.setHealth(p.getMaxHealth() * 0.6f);
                p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 400, 1));
                p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
                p.level().sendParticles(Corps.RED.bigDust, p.getX(), p.getY() + 1, p.getZ(),
                    80, 0.6, 1.0, 0.6, 0);
                p.level().playSound(null, p.blockPosition(),
                    net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.6f, 0.5f);
                com.fentevo.RingVoice.say(p, Corps.RED, net.minecraft.network.chat.Component
                    .translatable("voice.fentevo.ysmault_regrowth"));
                return false;
            }
        }
        // A construct rebirth saves the player, unless the kill is a generic kill.
        if (entity instanceof ServerPlayer p && !src.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)
                && CorpsConstructs.reborn(p))
            return false;
        // Any non-White ring with enough charge can spend its reserve to cheat death.
        if (entity instanceof ServerPlayer p && corpsOf(p) != null && corpsOf(p) != Corps.WHITE
                && !src.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL) && reserve(p))
            return false;
        // White: the living sustain — a free death every ten minutes
        if (entity instanceof ServerPlayer p && corpsOf(p) == Corps.WHITE) {
            long gt = p.level().getGameTime();
            if (gt - WHITE_REVIVE.getOrDefault(p.getUUID(), -WHITE_REVIVE_COOLDOWN) >= WHITE_REVIVE_COOLDOWN) {
                WHITE_REVIVE.put(p.getUUID(), gt);
                p.setHealth(p.getMaxHealth() / 2f);
                // Effects are cleared before the revive buffs are added, so the buffs survive and
                // any harmful effects are gone.
                p.removeAllEffects();
                p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 2));
                p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 600, 2));
                p.level().sendParticles(net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                    p.getX(), p.getY() + 1, p.getZ(), 80, 0.5, 1.0, 0.5, 0.4);
                p.level().playSound(null, p.blockPosition(),
                    net.minecraft.sounds.SoundEvents.TOTEM_USE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1f);
                com.fentevo.RingVoice.say(p, Corps.WHITE,
                    net.minecraft.network.chat.Component.translatable("voice.fentevo.revived"));
                return false;
            }
        }
        return true;
    }

    private static final java.util.Map<UUID, Long> RESERVE_USED = new java.util.HashMap<>();
    /** Charge the reserve costs. */
    public static final int RESERVE = 100;
    private static final long RESERVE_COOLDOWN = 20 * 60 * 3; // three minutes

    /** The reserve: if the ring holds enough charge and the cooldown has passed,
        the charge is spent and the dying wearer stands at one heart. */
    private static boolean reserve(ServerPlayer p) {
        long gt = p.level().getGameTime();
        // Defaulting to -RESERVE_COOLDOWN lets a first use pass at any game time. The cooldown is
        // recorded only after the charge check and the spend both succeed, so a failed attempt
        // costs nothing.
        if (gt - RESERVE_USED.getOrDefault(p.getUUID(), -RESERVE_COOLDOWN) < RESERVE_COOLDOWN) return false;
        if (PowerRingItem.charge(LanternPowers.ring(p)) < RESERVE) return false;
        if (!LanternPowers.spend(p, RESERVE)) return false;
        RESERVE_USED.put(p.getUUID(), gt);
        Corps corps = corpsOf(p);
        // 2 health is one heart.
        p.setHealth(2f);
        // Resistance IV for 3 seconds cuts incoming damage by 80%.
        p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 3));
        p.level().sendParticles(com.fentevo.LanternParticles.shockwave(corps.color, 3f),
            p.getX(), p.getY() + 1, p.getZ(), 1, 0, 0, 0, 0);
        p.level().sendParticles(corps.bigDust, p.getX(), p.getY() + 1, p.getZ(), 50, 0.5, 0.9, 0.5, 0);
        p.level().playSound(null, p.blockPosition(), net.minecraft.sounds.SoundEvents.SHIELD_BLOCK.value(),
            net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 0.6f);
        com.fentevo.RingVoice.say(p, corps,
            net.minecraft.network.chat.Component.translatable("voice.fentevo.reserve"));
        return true;
    }

    /** ORANGE steals the killed mob's type; VIOLET grieves lost pets; BLACK feeds on nearby deaths. */
    public static void onKill(LivingEntity victim, DamageSource src) {
        // Minions' deaths are not yours to eat.
        if (victim.getAttached(com.fentevo.FenteVo.MINION) == null) steal(src, victim);
        if (src.getEntity() instanceof net.minecraft.server.level.ServerPlayer killer && killer != victim)
            com.fentevo.CorpsTraits.onKill(killer, victim);
        // VIOLET — HEARTBREAK: when a tamed pet dies, its owner loses charge and is shaken.
        if (victim instanceof net.minecraft.world.entity.TamableAnimal pet && pet.isTame()
                && pet.getOwner() instanceof ServerPlayer vp
                && corpsOf(vp) == Corps.VIOLET) {
            // This is taken whether or not the ring holds 250, and the result is ignored.
            LanternPowers.spend(vp, 250);
            vp.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 0));
            vp.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 0));
            com.fentevo.RingVoice.say(vp, Corps.VIOLET,
                net.minecraft.network.chat.Component.translatable("voice.fentevo.heartbreak", pet.getName()));
        }
        // BLACK — every Black nearby gains charge from the death
        if (victim.level() instanceof ServerLevel level)
            for (ServerPlayer bp : level.getEntitiesOfClass(ServerPlayer.class,
                    victim.getBoundingBox().inflate(24), o -> corpsOf(o) == Corps.BLACK))
                LanternPowers.addCharge(bp, 12);
    }

    private static void steal(DamageSource src, LivingEntity victim) {
        if (!(src.getEntity() instanceof ServerPlayer orange) || corpsOf(orange) != Corps.ORANGE
                || !(victim instanceof Mob) || victim instanceof Player) return;
        List<String> stolen = new ArrayList<>(orange.getAttachedOrElse(
            com.fentevo.FenteVo.STOLEN, List.of()));
        // The stored id is the registry key as "namespace:path" text.
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).toString();
        // Removing before inserting keeps each type once and moves it to the front. A dragon
        // reaching here from both onDamage and onKill is still listed only once.
        stolen.remove(id);
        stolen.add(0, id);
        while (stolen.size() > 8) stolen.removeLast();
        // This is stored as an immutable copy of the working list.
        orange.setAttached(com.fentevo.FenteVo.STOLEN, List.copyOf(stolen));
        if (isBoss(victim.getType()))
            com.fentevo.RingVoice.say(orange, Corps.ORANGE,
                net.minecraft.network.chat.Component.translatable("voice.fentevo.stolen_boss",
                    victim.getType().getDescription()));
    }

    public static boolean isBoss(net.minecraft.world.entity.EntityType<?> type) {
        return type == net.minecraft.world.entity.EntityTypes.ENDER_DRAGON
            || type == net.minecraft.world.entity.EntityTypes.WITHER
            || type == net.minecraft.world.entity.EntityTypes.WARDEN
            || type == net.minecraft.world.entity.EntityTypes.ELDER_GUARDIAN;
    }

    /** The mob types an Orange ring-bearer has stolen, freshest first. */
    public static List<EntityType<?>> stolen(Player p) {
        List<EntityType<?>> out = new ArrayList<>();
        for (String id : p.getAttachedOrElse(com.fentevo.FenteVo.STOLEN, List.of()))
            BuiltInRegistries.ENTITY_TYPE.getOptional(
                net.minecraft.resources.Identifier.parse(id)).ifPresent(out::add);
        return out;
    }
}
