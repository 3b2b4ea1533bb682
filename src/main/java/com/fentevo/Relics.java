package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

/**
 * Relics:
 * - the Krona Gauntlet: while it is in your hands your lantern is fed charge on a slow drip.
 * - Qwa bolts: a yellow streak to where you look, ending in a small blast.
 * - the Nekron's Scythe: a blade that withers what it cuts.
 * - the Manhunter's Baton: a baton that slows what it strikes and drains a struck player's charge.
 * - Fear Lanterns: a lantern block that makes hostile mobs flee an area.
 */
public final class Relics {
    private Relics() {}

    public static final float GAUNTLET_MIGHT = 1.2f;
    public static final int GAUNTLET_FEED = 4;
    public static final double FEAR_RADIUS = 12.0;

    public static boolean holdsGauntlet(Player p) {
        return p.getMainHandItem().is(FenteVo.KRONA_GAUNTLET)
                || p.getOffhandItem().is(FenteVo.KRONA_GAUNTLET);
    }

    /** The gauntlet feeds the lantern a thimble of power every couple of seconds. */
    public static void tick(ServerPlayer p) {
        // Runs every 40 ticks, which is 2 s at 20 ticks per second. 4 charge each time comes to
        // 120 a minute.
        if (p.tickCount % 40 == 0 && holdsGauntlet(p)) {
            LanternPowers.addCharge(p, GAUNTLET_FEED);
            p.level().sendParticles(Corps.GREEN.dust, p.getX(), p.getY() + 1.0, p.getZ(), 2, 0.3, 0.4, 0.3, 0.0);
        }
    }

    /** A bolt of Qwa: a yellow streak to the targeted point, then a blast there. */
    public static class QwaBolt extends Item {
        public QwaBolt(Properties p) {
            super(p);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            // The client does nothing and just reports SUCCESS. The streak, blast and item use
            // happen on the server.
            if (!(player instanceof ServerPlayer p) || !(level instanceof ServerLevel server)) {
                return InteractionResult.SUCCESS;
            }
            ItemStack stack = p.getItemInHand(hand);
            HitResult hit = Constructs.target(p);
            var from = p.getEyePosition();
            var to = hit.getLocation();
            // A quick yellow streak, then the hit.
            for (int s = 0; s <= 20; s++) {
                var at = from.lerp(to, s / 20.0).add(
                        (p.getRandom().nextDouble() - 0.5) * 0.4,
                        (p.getRandom().nextDouble() - 0.5) * 0.4, 0);
                server.sendParticles(Corps.YELLOW.dust, at.x, at.y, at.z, 2, 0.05, 0.05, 0.05, 0.0);
            }
            // The NONE interaction leaves terrain unbroken.
            server.explode(p, to.x, to.y, to.z, 1.6f, true, Level.ExplosionInteraction.NONE);
            server.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                    SoundSource.PLAYERS, 0.5f, 1.8f);
            p.getCooldowns().addCooldown(stack, 12);
            // Creative players keep the bolt.
            if (!p.isCreative()) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
    }

    /** The Nekron's Scythe: every cut withers the victim. */
    public static class NekronScythe extends Item {
        public NekronScythe(Properties p) {
            super(p);
        }

        @Override
        public void postHurtEnemy(ItemStack stack, net.minecraft.world.entity.LivingEntity target,
                net.minecraft.world.entity.LivingEntity attacker) {
            super.postHurtEnemy(stack, target, attacker);
            // Wither amplifier 1 (Wither II) for 80 ticks, which is 4 s, credited to the attacker.
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1), attacker);
            if (target.level() instanceof ServerLevel level) {
                level.sendParticles(Corps.BLACK.dust, target.getX(), target.getY() + 1.0, target.getZ(),
                        8, 0.3, 0.5, 0.3, 0.0);
            }
        }
    }

    /** The Manhunter's Baton: slows the victim and drains a struck player's charge. */
    public static class ManhunterBaton extends Item {
        public ManhunterBaton(Properties p) {
            super(p);
        }

        @Override
        public void postHurtEnemy(ItemStack stack, net.minecraft.world.entity.LivingEntity target,
                net.minecraft.world.entity.LivingEntity attacker) {
            super.postHurtEnemy(stack, target, attacker);
            // Slowness II for 60 ticks, which is 3 s.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), attacker);
            // Only players lose charge, 15 per hit.
            if (target instanceof ServerPlayer p) LanternPowers.spend(p, 15);
            if (target.level() instanceof ServerLevel level) {
                level.sendParticles(Corps.RED.dust, target.getX(), target.getY() + 1.0, target.getZ(),
                        6, 0.3, 0.5, 0.3, 0.0);
            }
        }
    }

    /**
     * Fear Lantern block: while standing (not broken), it makes hostile mobs near it
     * stop hunting and flee outward.
     */
    public static class FearLantern extends Block {
        public FearLantern(BlockBehaviour.Properties p) {
            super(p);
        }

        @Override
        protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
            super.onPlace(state, level, pos, old, moved);
            // Ticks are scheduled on the server only. The first comes 20 ticks after placement,
            // and tick() then reschedules itself every 40.
            if (!level.isClientSide()) level.scheduleTick(pos, this, 20);
        }

        @Override
        protected void tick(BlockState state, ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource r) {
            net.minecraft.world.phys.Vec3 c = net.minecraft.world.phys.Vec3.atCenterOf(pos);
            // The box is a cube of 12 around the block. The distance check below trims it to a
            // sphere of radius 12 from the centre. Parallax, Nekron and Krona entities are never
            // affected.
            for (net.minecraft.world.entity.Mob mob : level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class,
                    new net.minecraft.world.phys.AABB(pos).inflate(FEAR_RADIUS), m -> m instanceof net.minecraft.world.entity.monster.Enemy
                            && m.isAlive() && !(m instanceof ParallaxEntity) && !(m instanceof NekronEntity)
                            && !(m instanceof KronaEntity))) {
                if (mob.position().distanceTo(c) > FEAR_RADIUS) continue;
                mob.setTarget(null);
                CorpsTraits.pacify(mob, 60);
                // The flee direction is horizontal only. A mob straight above or below the centre
                // gets a zero vector and is sent to its own spot.
                net.minecraft.world.phys.Vec3 away = mob.position().subtract(c).multiply(1, 0, 1).normalize();
                mob.getNavigation().moveTo(mob.getX() + away.x * 8, mob.getY(), mob.getZ() + away.z * 8, 1.3);
            }
            level.sendParticles(Corps.YELLOW.dust, c.x, c.y + 0.3, c.z, 4, 0.25, 0.3, 0.25, 0.0);
            // The rescheduling only keeps going while the block stands, because a scheduled tick
            // fires only if the same block is still there.
            level.scheduleTick(pos, this, 40);
        }
    }
}
