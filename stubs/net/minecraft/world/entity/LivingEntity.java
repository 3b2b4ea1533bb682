// Stand-in for Minecraft's LivingEntity: only what this project calls; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fentevo.mixin.LivingTimersAccessor;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity implements LivingTimersAccessor {
    private final AttributeMap attributes;
    private float health;
    private boolean dead;
    public int deathTime;
    public int hurtTime;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    /** Ticks left for each active effect; -1 never runs out. */
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;
    protected int attackStrengthTicker;
    protected int useItemRemaining;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.hasSupplier(type)
                ? DefaultAttributes.getSupplier(type) : defaultAttributes();
        this.attributes = new AttributeMap(supplier);
        this.health = getMaxHealth();
    }

    /** The attributes an entity of an unregistered type starts with. */
    protected AttributeSupplier defaultAttributes() {
        return createLivingAttributes().build();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.SCALE)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY)
                .add(Attributes.JUMP_STRENGTH)
                .add(Attributes.SAFE_FALL_DISTANCE);
    }

    // ---- ticking -------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel) tickEffects();
        if (isDeadOrDying() && dead) tickDeath();
        if (hurtTime > 0) hurtTime--;
        if (attackStrengthTicker < Integer.MAX_VALUE) attackStrengthTicker++;
        if (useItemRemaining > 0) useItemRemaining--;
        updateSwingTime();
        aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    /** Moves by the current motion (no collision, no gravity), which then fades; server AI runs first. */
    public void aiStep() {
        if (!isDeadOrDying() && level() instanceof ServerLevel) serverAiStep();
        travel(Vec3.ZERO);
    }

    /** One tick of movement for the given input (the host's movement model: drift by the motion). */
    public void travel(Vec3 input) {
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 1.0E-7) {
            move(MoverType.SELF, motion);
            setDeltaMovement(motion.scale(0.91));
        } else if (motion.lengthSqr() > 0) {
            setDeltaMovement(Vec3.ZERO);
        }
    }

    protected void serverAiStep() {
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    private void tickEffects() {
        activeEffects.values().removeIf(e -> !e.tick());
    }


    // ---- health and damage ---------------------------------------------------------------

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0;
    }

    public void setInvulnerableTime(int ticks) {
        this.invulnerableTime = ticks;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    /**
     * Takes damage on the server: ALLOW_DAMAGE may cancel it; a hit within the invulnerability
     * ticks only counts above the last one; a fatal hit asks ALLOW_DEATH and dies unless a
     * listener keeps the entity alive; AFTER_DAMAGE follows.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage is taken in full, with none of the armor, absorption, shield blocking, totem or
        // knockback that Minecraft's hurtServer applies, and AFTER_DAMAGE always reports blocked
        // as false.
        if (isDeadOrDying() || isRemoved()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float taken = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            taken = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        float before = getHealth();
        setHealth(before - taken);
        if (isDeadOrDying()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, taken)) {
                die(source);
            } else if (getHealth() <= 0) {
                setHealth(1);
            }
        }
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, before - getHealth(), false);
        return true;
    }

    /** Dies once: AFTER_DEATH fires, loot drops; the body is removed by the death ticks. */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        dead = true;
        if (level() instanceof ServerLevel level) {
            dropCustomDeathLoot(level, source, true);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    /**
     * Always true, while Minecraft's returns false for babies.
     */
    public boolean shouldDropExperience() {
        return true;
    }

    /**
     * Empty, so die drops nothing, while Minecraft's die also drops loot-table items, equipment
     * and experience.
     */
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    /** Pushes the entity away from (x, z) by the strength. */
    public void knockback(double strength, double x, double z) {
        // Ignores knockback resistance and does nothing when the direction is nearly zero, while
        // Minecraft scales the strength by one minus the resistance and picks a small random
        // direction instead.
        Vec3 away = new Vec3(x, 0, z);
        if (away.lengthSqr() < 1.0E-5) return;
        away = away.normalize().scale(strength);
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x / 2 - away.x, onGround() ? Math.min(0.4, m.y / 2 + strength) : m.y, m.z / 2 - away.z);
    }

    public void knockback(double strength, double x, double z, DamageSource source, float amount) {
        knockback(strength, x, z);
    }

    // ---- effects -------------------------------------------------------------------------

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /** Adds the effect, or merges it into the one of the same kind (stronger or longer wins). */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null) return old.update(effect);
        forceAddEffect(effect, source);
        return true;
    }

    public void forceAddEffect(MobEffectInstance effect, Entity source) {
        activeEffects.put(effect.getEffect(), effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return new ArrayList<>(activeEffects.values());
    }

    // ---- attributes ----------------------------------------------------------------------

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    // ---- equipment -----------------------------------------------------------------------

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND, stack);
    }

    public boolean isUsingItem() {
        return useItemRemaining > 0;
    }

    // ---- rotation, pose, animation -------------------------------------------------------

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public boolean isFallFlying() {
        return getSharedFlag(7);
    }

    /**
     * Always restarts the swing, while Minecraft restarts it only when no swing is under way or
     * the current one is at least half done, and sends it to tracking clients.
     */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) {
        swinging = true;
        swingTime = 0;
        swingingArm = hand;
    }

    public void swing(InteractionHand hand) {
        swing(hand, SwingAnimation.DEFAULT, false);
    }

    public boolean isSwinging() {
        return swinging;
    }

    private void updateSwingTime() {
        if (!swinging) return;
        // The swing lasts a fixed 6 ticks, while in Minecraft Haste shortens it and Mining Fatigue
        // lengthens it.
        if (++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    /** How far through its swing the entity is, 0 to 1. */
    public float getSwingAnimation(float partialTicks) {
        return swinging ? Math.min(1f, (swingTime + partialTicks) / 6f) : 0f;
    }

    /**
     * Empty, while Minecraft's updates the walk animation from the distance moved.
     */
    public void calculateEntityAnimation(boolean flying) {
    }

    /** A living entity can be aimed at while it is in its level. */
    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public boolean hasLineOfSight(Entity other) {
        // Only compares levels, while Minecraft also needs the other entity within 128 blocks and
        // no block between their eyes.
        return other.level() == level();
    }

    // ---- LivingTimersAccessor (the accessor mixin over these fields) ---------------------

    @Override
    public int fentevo$attackStrengthTicker() {
        return attackStrengthTicker;
    }

    @Override
    public void fentevo$setAttackStrengthTicker(int value) {
        attackStrengthTicker = value;
    }

    @Override
    public int fentevo$useItemRemaining() {
        return useItemRemaining;
    }

    @Override
    public void fentevo$setUseItemRemaining(int value) {
        useItemRemaining = value;
    }
}
