/*
 * Holds the server-side behaviour of the charm items and the passive pull of the avarice charm.
 * Each nested item class returns SUCCESS without acting when it isn't running on the server. On
 * the server it applies its effect, sends particles and a sound, then calls spend, which starts
 * the cooldown and takes one item unless the player is in creative. UnseenLens is the exception:
 * it only sets a cooldown and is never consumed. tick works apart from the items and must be
 * called for each player per tick for the avarice pull to happen.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Charms: handheld items that each channel one corps power. Most are
 * consumed on use; all go on cooldown afterwards.
 */
public final class Charms {
    /**
     * Only static members and nested item classes are used, so no instance is ever built.
     */
    private Charms() {}

    /**
     * Added on every side of the player's bounding box, so the pull reaches 7 blocks beyond the
     * box, not 7 from its centre.
     */
    public static final double AVARICE_R = 7;
    /**
     * Passed to Constructs.aim as the reach of IndigoTear's look ray.
     */
    public static final double TEAR_RANGE = 40;
    /**
     * Inflates the player's box the same way AVARICE_R does, for UnseenLens.
     */
    public static final double LENS_R = 40;

    /** Greed's tractor: loose drops within {@link #AVARICE_R} drift to the carrier. */
    public static void tick(ServerPlayer sp) {
        // Works only on every third tick, for example tickCount 9 passes and 10 returns, so the
        // velocity nudge below is applied in bursts.
        if (sp.tickCount % 3 != 0) return;
        // Checks for the charm anywhere in the inventory, so it need not be held.
        if (!sp.getInventory().contains(new ItemStack(FenteVo.AVARICE_CHARM))) return;
        // Items still under their pickup delay are skipped, so a stack the player has just thrown
        // isn't yanked straight back.
        for (ItemEntity item : sp.level().getEntitiesOfClass(ItemEntity.class,
                sp.getBoundingBox().inflate(AVARICE_R),
                it -> it.isAlive() && !it.hasPickUpDelay())) {
            // Aims 0.6 above the feet rather than at the feet, so drops rise toward the body.
            Vec3 pull = sp.position().add(0, 0.6, 0).subtract(item.position());
            // Halving the old velocity damps overshoot, and the normalized pull adds a fixed 0.35
            // regardless of distance. Ignoring the item's own drag, repeated pulls in one
            // direction approach 0.7, since v = 0.5v + 0.35 settles at 0.7.
            item.setDeltaMovement(item.getDeltaMovement().scale(0.5).add(pull.normalize().scale(0.35)));
            // 12 is a multiple of 3, so this fires on every fourth pulling tick.
            if (sp.tickCount % 12 == 0) {
                sp.level().sendParticles(Corps.ORANGE.dust,
                        item.getX(), item.getY() + 0.3, item.getZ(), 1, 0.05, 0.05, 0.05, 0);
            }
        }
    }

    /**
     * The cooldown is set before the shrink because a stack shrunk to zero reports air as its
     * item, so the cooldown would no longer land on the charm. Creative players keep the stack but
     * still get the cooldown, and a cooldown of zero or less is skipped.
     */
    private static void spend(Player p, ItemStack stack, int cooldownTicks) {
        if (cooldownTicks > 0) p.getCooldowns().addCooldown(stack, cooldownTicks);
        if (!p.isCreative()) stack.shrink(1);
    }

    /** Will Cell: pour charge into the carrier's ring. */
    public static class WillCell extends Item {
        public WillCell(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            // On the client the method returns SUCCESS without acting, and all effects run in the
            // server branch.
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            // FAIL returns before spend, so a player without a ring keeps the cell and gets no
            // cooldown.
            if (LanternPowers.ring(sp).isEmpty()) {
                sp.sendOverlayMessage(Component.translatable("charm.fentevo.no_ring"));
                return InteractionResult.FAIL;
            }
            // Charge is added before the particles, whose colour comes from the ring's corps
            // through Corps.of.
            LanternPowers.addCharge(sp, 400);
            sp.level().sendParticles(Corps.of(LanternPowers.ring(sp)).bigDust,
                    sp.getX(), sp.getY() + 1, sp.getZ(), 30, 0.4, 0.7, 0.4, 0);
            sp.level().playSound(null, sp.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                    SoundSource.PLAYERS, 1.0f, 1.3f);
            spend(sp, sp.getItemInHand(hand), 20);
            return InteractionResult.SUCCESS;
        }
    }

    /** Hope Crystal: full heal, cured malady, and a short regeneration. */
    public static class HopeCrystal extends Item {
        public HopeCrystal(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            sp.heal(sp.getMaxHealth());
            // The matching effects are collected into a list first, because removing them while
            // streaming the live effect map would change it mid-iteration. Any effect whose
            // category isn't beneficial is removed, including neutral ones such as glowing.
            sp.getActiveEffects().stream().filter(e -> !e.getEffect().value().isBeneficial())
                    .map(MobEffectInstance::getEffect).toList().forEach(sp::removeEffect);
            // Amplifier 1 is Regeneration II, for 200 ticks.
            sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
            ParallaxInfection.cure(sp, "hope");
            sp.level().sendParticles(LanternParticles.glyph(Corps.BLUE.color),
                    sp.getX(), sp.getY() + 1.5, sp.getZ(), 8, 0.4, 0.5, 0.4, 0);
            sp.level().playSound(null, sp.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.PLAYERS, 1.4f, 1.2f);
            spend(sp, sp.getItemInHand(hand), 40);
            return InteractionResult.SUCCESS;
        }
    }

    /** Sapphire Shard: freeze a mob where it stands — slow, weak, and calm. */
    public static class SapphireShard extends Item {
        public SapphireShard(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel sl))
                return InteractionResult.SUCCESS;
            // A miss or a non-living entity gives FAIL before spend, so the shard is kept.
            if (!(Constructs.target(sp) instanceof EntityHitResult eh)
                    || !(eh.getEntity() instanceof LivingEntity target)) return InteractionResult.FAIL;
            // Amplifiers are zero-based, so this is Slowness VII, then Weakness IV and Glowing I,
            // each for 200 ticks, with the user recorded as the source.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 6), sp);
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 3), sp);
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0), sp);
            // Clears the mob's current attack target.
            if (target instanceof Mob mob) mob.setTarget(null);
            sl.sendParticles(LanternParticles.shard(Corps.VIOLET.color),
                    target.getX(), target.getY() + 1.0, target.getZ(), 30, 0.4, 0.8, 0.4, 0);
            sl.playSound(null, target.blockPosition(), SoundEvents.AMETHYST_CLUSTER_PLACE,
                    SoundSource.PLAYERS, 1.5f, 0.8f);
            spend(sp, sp.getItemInHand(hand), 20);
            return InteractionResult.SUCCESS;
        }
    }

    /** Seed of Life: blossom out a patch of flowers and growth around the clicked block. */
    public static class SeedOfLife extends Item {
        public SeedOfLife(Properties p) { super(p); }

        @Override
        public InteractionResult useOn(UseOnContext ctx) {
            if (!(ctx.getLevel() instanceof ServerLevel sl) || !(ctx.getPlayer() instanceof ServerPlayer sp))
                return InteractionResult.SUCCESS;
            BlockPos center = ctx.getClickedPos();
            Block[] flowers = { Blocks.LILY_OF_THE_VALLEY, Blocks.OXEYE_DAISY, Blocks.WHITE_TULIP,
                    Blocks.AZURE_BLUET, Blocks.SHORT_GRASS };
            // Scans a 9 by 9 by 5 box around the clicked block.
            for (int dx = -4; dx <= 4; dx++)
                for (int dz = -4; dz <= 4; dz++)
                    for (int dy = -2; dy <= 2; dy++) {
                        BlockPos pos = center.offset(dx, dy, dz);
                        // Cuts the square down to a rough disc. For example (3,3) gives 18 and is
                        // kept, (4,1) gives 17 and is kept, while (4,2) gives 20 and (4,4) gives
                        // 32, so both are skipped.
                        if (dx * dx + dz * dz > 18) continue;
                        BlockState state = sl.getBlockState(pos);
                        // A throwaway stack of bone meal is passed, so whatever growCrop consumes
                        // comes from it and not from the player.
                        if (state.getBlock() instanceof BonemealableBlock)
                            BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL, 3), sl, pos);
                        // state was read before the bone meal step, but the air test re-reads the
                        // live world. Dirt is turned into grass before the plant goes on top,
                        // which gives the plant valid soil. Each qualifying block has a 60 percent
                        // chance, and the five plants are equally likely.
                        if ((state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT))
                                && sl.getBlockState(pos.above()).isAir() && sl.getRandom().nextFloat() < 0.6f) {
                            sl.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
                            sl.setBlockAndUpdate(pos.above(),
                                    flowers[sl.getRandom().nextInt(flowers.length)].defaultBlockState());
                        }
                    }
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, center.getX() + 0.5, center.getY() + 1,
                    center.getZ() + 0.5, 60, 3, 0.5, 3, 0);
            sl.sendParticles(Corps.WHITE.bigDust, center.getX() + 0.5, center.getY() + 1,
                    center.getZ() + 0.5, 30, 2, 0.6, 2, 0);
            sl.playSound(null, center, SoundEvents.BONE_MEAL_USE, SoundSource.PLAYERS, 1.5f, 0.8f);
            // Spent only after the whole patch is processed, with a 10-tick cooldown.
            spend(sp, ctx.getItemInHand(), 10);
            return InteractionResult.SUCCESS;
        }
    }

    /** Unseen Lens: expose every living thing within {@link #LENS_R} of the carrier. */
    public static class UnseenLens extends Item {
        public UnseenLens(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            // Passing sp as the excluded entity leaves the user unmarked, and every other living
            // entity in range glows for 300 ticks, other players included.
            for (var e : sp.level().getEntities(sp, sp.getBoundingBox().inflate(LENS_R), en -> en instanceof LivingEntity))
                ((LivingEntity) e).addEffect(new MobEffectInstance(MobEffects.GLOWING, 300, 0), sp);
            sp.level().sendParticles(Corps.ULTRAVIOLET.dust,
                    sp.getX(), sp.getY() + 1.6, sp.getZ(), 20, 0.3, 0.3, 0.3, 0.1);
            sp.level().playSound(null, sp.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                    SoundSource.PLAYERS, 1.2f, 0.6f);
            // The cooldown is set directly instead of calling spend, so the lens is never
            // consumed.
            sp.getCooldowns().addCooldown(sp.getItemInHand(hand), 600);
            return InteractionResult.SUCCESS;
        }
    }

    /** Indigo Tear: step through space to where you were looking. */
    public static class IndigoTear extends Item {
        public IndigoTear(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            BlockHitResult hit = Constructs.aim(sp, TEAR_RANGE);
            // A ray that reaches no block within range gives FAIL, and the tear is kept.
            if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.FAIL;
            // Steps out through the face that was hit. Looking at a floor lands on top of it, and
            // looking at a wall lands in the block beside the wall.
            BlockPos to = hit.getBlockPos().relative(hit.getDirection());
            // Departure burst, sent while sp is still at its starting position.
            sp.level().sendParticles(Corps.INDIGO.bigDust,
                    sp.getX(), sp.getY() + 1, sp.getZ(), 30, 0.4, 0.8, 0.4, 0);
            // Centres the player on the block horizontally, with the feet at the block's bottom.
            sp.teleportTo(to.getX() + 0.5, to.getY(), to.getZ() + 0.5);
            // Clears accumulated fall distance, so a teleport taken mid-fall deals no fall damage
            // on landing.
            sp.resetFallDistance();
            // The same call as before, but sp has moved, so this burst marks the arrival point.
            sp.level().sendParticles(Corps.INDIGO.bigDust,
                    sp.getX(), sp.getY() + 1, sp.getZ(), 30, 0.4, 0.8, 0.4, 0);
            sp.level().playSound(null, sp.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                    SoundSource.PLAYERS, 1.0f, 1.4f);
            spend(sp, sp.getItemInHand(hand), 20);
            return InteractionResult.SUCCESS;
        }
    }

    /** Rage Plasma: hurl ravaging flame toward where you look. */
    public static class RagePlasma extends Item {
        public RagePlasma(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel sl))
                return InteractionResult.SUCCESS;
            Vec3 aim = Constructs.target(sp).getLocation();
            Vec3 from = sp.getEyePosition();
            // i runs from 0 to 14 inclusive, giving 15 points at fractions i/14, so the first sits
            // at the eye and the last at the aim point.
            for (int i = 0; i <= 14; i++) {
                Vec3 at = from.lerp(aim, i / 14.0);
                sl.sendParticles(Corps.RED.dust, at.x, at.y, at.z, 2, 0.08, 0.08, 0.08, 0);
            }
            // A zero-size box at the aim point inflated by 3 makes a 6-block cube around it,
            // excluding the caster and dead entities.
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class,
                    new AABB(aim, aim).inflate(3),
                    en -> en != sp && en.isAlive())) {
                // Each entity takes 6 damage from CorpsLight.light(sp) and burns for 8 seconds.
                le.hurtServer(sl, CorpsLight.light(sp), 6);
                le.igniteForSeconds(8);
            }
            // Covers the 3 by 3 columns at the aim point's block height. Fire goes only into air
            // above a block with a sturdy top face, so none is placed floating.
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos bp = BlockPos.containing(aim).offset(dx, 0, dz);
                    if (sl.getBlockState(bp).isAir()
                            && sl.getBlockState(bp.below()).isFaceSturdy(sl, bp.below(), Direction.UP))
                        sl.setBlockAndUpdate(bp, Blocks.FIRE.defaultBlockState());
                }
            sl.sendParticles(ParticleTypes.LAVA, aim.x, aim.y, aim.z, 12, 0.6, 0.3, 0.6, 0);
            sl.playSound(null, BlockPos.containing(aim), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.0f, 0.7f);
            spend(sp, sp.getItemInHand(hand), 15);
            return InteractionResult.SUCCESS;
        }
    }

    /** Black Shard: a Rise pulse — withers everything living around the carrier. */
    public static class BlackShard extends Item {
        public BlackShard(Properties p) { super(p); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel sl))
                return InteractionResult.SUCCESS;
            // Reaches 6 blocks beyond the carrier's box and spares the carrier. Wither II lasts
            // 100 ticks.
            for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, sp.getBoundingBox().inflate(6),
                    en -> en != sp && en.isAlive())) {
                le.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 1), sp);
            }
            // The shockwave gets the same 6 as the effect radius, and it is sent as a single
            // particle at the carrier's feet.
            sl.sendParticles(LanternParticles.shockwave(Corps.BLACK.color, 6),
                    sp.getX(), sp.getY() + 0.1, sp.getZ(), 1, 0, 0, 0, 0);
            sl.sendParticles(Corps.BLACK.bigDust, sp.getX(), sp.getY() + 1, sp.getZ(),
                    40, 3, 0.8, 3, 0);
            sl.playSound(null, sp.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.8f, 0.6f);
            spend(sp, sp.getItemInHand(hand), 30);
            return InteractionResult.SUCCESS;
        }
    }
}
