// Stand-in for Minecraft's LightningBolt: only what this project calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/**
 * A lightning strike. On its first tick a bolt that is not visual-only deals lightning damage to
 * the entities within 3 blocks; it is gone after a few ticks. Fire and sound are not modelled.
 */
public class LightningBolt extends Entity {
    private static final double HIT_RADIUS = 3.0;
    private static final float HIT_DAMAGE = 5.0f;

    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void tick() {
        super.tick();
        // Hits only on the first tick, through hurtServer, while Minecraft hits on every tick
        // while life is not negative, through thunderHit.
        if (life == 2 && !visualOnly && level() instanceof ServerLevel server) {
            DamageSource source = server.damageSources().lightningBolt();
            for (Entity e : server.getEntities(this, getBoundingBox().inflate(HIT_RADIUS), e -> e.isAlive())) {
                e.hurtServer(server, source, HIT_DAMAGE);
            }
        }
        life--;
        if (life < 0) {
            discard();
        }
    }
}
