// Stand-in for Minecraft's ZombieVillager: only what this project calls; not the real class.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A zombified villager. Given a golden apple while weakened, it starts a cure that counts down
 * 3600 to 6000 ticks and then turns it into a villager.
 */
public class ZombieVillager extends Monster {
    private int villagerConversionTime;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(Items.GOLDEN_APPLE)) {
            if (!hasEffect(MobEffects.WEAKNESS)) {
                return InteractionResult.CONSUME;
            }
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            if (!level().isClientSide()) {
                startConverting(3600 + getRandom().nextInt(2401));
            }
            return InteractionResult.SUCCESS_SERVER;
        }
        return super.mobInteract(player, hand);
    }

    public boolean isConverting() {
        return villagerConversionTime > 0;
    }

    /** Starts a cure that completes after the given number of ticks. */
    public void startConverting(int ticks) {
        // No converting player is kept, unlike vanilla.
        villagerConversionTime = ticks;
        removeEffect(MobEffects.WEAKNESS);
        addEffect(new MobEffectInstance(MobEffects.STRENGTH, ticks, 0));
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel server && isAlive() && isConverting()) {
            // One tick per tick here; vanilla counts faster near iron bars and beds.
            villagerConversionTime--;
            if (villagerConversionTime == 0) {
                finishConversion(server);
            }
        }
    }

    /** Replaces this zombie villager with a villager in the same place. */
    private void finishConversion(ServerLevel level) {
        // Unlike vanilla, a fresh villager is made: profession, trades, equipment and name are not
        // carried over.
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
        if (villager == null) {
            return;
        }
        villager.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        level.addFreshEntity(villager);
        discard();
    }
}
