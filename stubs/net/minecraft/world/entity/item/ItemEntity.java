// Stand-in for Minecraft's ItemEntity: only what this project calls; not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A dropped item stack. It counts down its pickup delay and its age, and is removed after five
 * minutes; being picked up by touch is not modelled.
 */
public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;

    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    /** A player touching the drop takes it, unless it is still waiting or the inventory is full. */
    public void playerTouch(Player player) {
        // Unlike vanilla, any player may take it: there is no check against the drop's set target
        // player.
        if (level().isClientSide() || pickupDelay > 0) return;
        ItemStack stack = getItem();
        int count = stack.getCount();
        if (player.getInventory().add(stack)) {
            player.take(this, count);
            if (stack.isEmpty()) discard();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
            pickupDelay--;
        }
        // Always counted here; vanilla skips it at -32768, its never-despawn mark.
        age++;
        if (!level().isClientSide() && (age >= LIFETIME || item.isEmpty())) {
            discard();
        }
    }
}
