// Stand-in for Minecraft's Entity: only what this project calls; not the real class.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements AttachmentTarget {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /** Why an entity left its level. */
    public enum RemovalReason {
        /**
         * Minecraft's enum also has UNLOADED_WITH_PLAYER and CHANGED_DIMENSION, which this stub
         * lacks.
         */
        KILLED, DISCARDED, UNLOADED_TO_CHUNK;
    }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;

    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean minorHorizontalCollision;
    public boolean noPhysics;
    public boolean needsSync;
    public double fallDistance;
    public float moveDist;

    public int tickCount;
    public int invulnerableTime;
    private int remainingFireTicks;
    private int ticksFrozen;
    private boolean noGravity;
    private boolean silent;
    private byte sharedFlags;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private boolean customNameVisible;
    private Entity vehicle;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = new LegacyRandomSource(RandomSupport.generateUniqueSeed());
        this.uuid = UUID.randomUUID();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return type.is(tag);
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- ticking -------------------------------------------------------------------------

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Fire only counts down here; Minecraft's base tick also deals burning damage every second
        // and lets water put the fire out.
        if (remainingFireTicks > 0) remainingFireTicks--;
        updateOnGround();
    }

    // ---- position and movement -----------------------------------------------------------

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getX(double scale) {
        return x + getBbWidth() * scale;
    }

    public double getY(double scale) {
        return y + getBbHeight() * scale;
    }

    public double getZ(double scale) {
        return z + getBbWidth() * scale;
    }

    public double getRandomX(double scale) {
        return getX((2.0 * random.nextDouble() - 1.0) * scale);
    }

    public double getRandomY() {
        return getY(random.nextDouble());
    }

    public double getRandomZ(double scale) {
        return getZ((2.0 * random.nextDouble() - 1.0) * scale);
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public BlockPos blockPosition() {
        return new BlockPos(getBlockX(), getBlockY(), getBlockZ());
    }

    public Vec3 getPosition(float partialTicks) {
        return new Vec3(xo + (x - xo) * partialTicks, yo + (y - yo) * partialTicks, zo + (z - zo) * partialTicks);
    }

    public float getEyeHeight() {
        // Ignores the pose here; Minecraft's uses the eye height of the current pose, so crouching
        // or swimming lowers the eyes.
        return type.getDimensions().eyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTicks) {
        return getPosition(partialTicks).add(0, getEyeHeight(), 0);
    }

    public float getBbWidth() {
        // Width and height come from the type alone here; in Minecraft they follow the dimensions
        // of the current pose.
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    /** Places the entity and sets its rotation, old position included. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void snapTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        resetFallDistance();
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
            float yRot, float xRot, boolean resetCamera) {
        Vec3 motion = deltaMovement;
        changeLevel(level);
        snapTo(x, y, z, yRot, xRot);
        if (!(relatives.contains(Relative.DELTA_X) || relatives.contains(Relative.DELTA_Y)
                || relatives.contains(Relative.DELTA_Z))) {
            motion = Vec3.ZERO;
        }
        setDeltaMovement(motion);
        resetFallDistance();
        return true;
    }

    public Entity teleport(TeleportTransition transition) {
        changeLevel(transition.newLevel());
        Vec3 to = transition.position();
        snapTo(to.x, to.y, to.z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.deltaMovement());
        resetFallDistance();
        return this;
    }

    /** Moves this entity into another level: it leaves the old one and is added to the new one. */
    protected void changeLevel(Level to) {
        // The same object changes level here; Minecraft instead makes a copy in the new level for
        // entities other than players and removes this one.
        if (to == null || to == level) return;
        Level from = level;
        this.level = to;
        from.removeEntity(this);
        to.addFreshEntity(this);
    }

    public void move(MoverType type, Vec3 delta) {
        // Moves the full delta with no collision here; Minecraft's move clips it against block
        // shapes, steps up ledges and sets the collision flags and fall distance.
        setPos(x + delta.x, y + delta.y, z + delta.z);
        moveDist += (float) Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        updateOnGround();
    }

    /** On the ground while the block under the feet is solid (read from the blocks, not from physics). */
    private void updateOnGround() {
        onGround = level.getBlockState(BlockPos.containing(x, y - 1.0E-5, z)).isSolid();
    }

    protected float nextStep() {
        return (int) moveDist + 1;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    /** In water while the fluid at the feet is water. */
    public boolean isInWater() {
        // Minecraft's checks for water anywhere in the bounding box once per tick and keeps the
        // result.
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    /** Under water while the fluid at the eyes is water. */
    public boolean isUnderWater() {
        return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(FluidTags.WATER);
    }

    /**
     * Empty here; Minecraft's plays the block's step sound.
     */
    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    /**
     * Plays nothing here; Minecraft's plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    /** The block hit looking from the eyes along the view, up to the distance (fluids are not hit). */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTicks);
        Vec3 to = from.add(getViewVector(partialTicks).scale(distance));
        // hitFluids is ignored here; Minecraft's also stops at fluids when it is true.
        return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    // ---- rotation ------------------------------------------------------------------------

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public float getViewYRot(float partialTicks) {
        return partialTicks == 1.0f ? yRot : yRotO + (yRot - yRotO) * partialTicks;
    }

    public float getViewXRot(float partialTicks) {
        return partialTicks == 1.0f ? xRot : xRotO + (xRot - xRotO) * partialTicks;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getViewVector(float partialTicks) {
        return Vec3.directionFromRotation(getViewXRot(partialTicks), getViewYRot(partialTicks));
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        switch ((int) Math.floor(yRot / 90.0 + 0.5) & 3) {
            case 0: return Direction.SOUTH;
            case 1: return Direction.WEST;
            case 2: return Direction.NORTH;
            default: return Direction.EAST;
        }
    }

    /** Turns to face a point, from the eyes or the feet. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        double h = Math.sqrt(dx * dx + dz * dz);
        setXRot((float) -Math.toDegrees(Math.atan2(dy, h)));
        // Not wrapped here, unlike Minecraft, which keeps yaw and pitch within -180..180: a target
        // at dx = -1, dz = -1 gives atan2 = -135, so yaw is -225 here where Minecraft stores 135.
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        setYHeadRot(getYRot());
        xRotO = getXRot();
        yRotO = getYRot();
    }

    // ---- distances -----------------------------------------------------------------------

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- state flags ---------------------------------------------------------------------

    protected boolean getSharedFlag(int flag) {
        return (sharedFlags & (1 << flag)) != 0;
    }

    protected void setSharedFlag(int flag, boolean set) {
        sharedFlags = (byte) (set ? sharedFlags | (1 << flag) : sharedFlags & ~(1 << flag));
    }

    public boolean isShiftKeyDown() {
        return getSharedFlag(1);
    }

    public void setShiftKeyDown(boolean down) {
        setSharedFlag(1, down);
    }

    public boolean isSprinting() {
        return getSharedFlag(3);
    }

    public void setSprinting(boolean sprinting) {
        setSharedFlag(3, sprinting);
    }

    public boolean isSwimming() {
        return getSharedFlag(4);
    }

    public void setSwimming(boolean swimming) {
        setSharedFlag(4, swimming);
    }

    public boolean isVisuallySwimming() {
        return pose == Pose.SWIMMING;
    }

    public boolean isInvisible() {
        return getSharedFlag(5);
    }

    public void setInvisible(boolean invisible) {
        setSharedFlag(5, invisible);
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        double size = (getBbWidth() * 2 + getBbHeight()) / 3.0 * 64.0;
        return distance < size * size;
    }

    public boolean shouldBeSaved() {
        return !isRemoved();
    }

    // ---- fire and freezing ---------------------------------------------------------------

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20)));
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    // ---- damage --------------------------------------------------------------------------

    /** Non-living entities take no damage unless they say otherwise. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Minecraft's Entity leaves this abstract; this stub gives every entity a default that
        // refuses all damage.
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    // ---- removal -------------------------------------------------------------------------

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** Marks the entity removed and takes it out of its level. */
    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    protected void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        // Unlike Minecraft, removal here neither dismounts the entity nor ejects its passengers.
        removalReason = reason;
        if (level != null) level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void onAddedToLevel() {
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    // ---- riding --------------------------------------------------------------------------

    public boolean isPassenger() {
        // Always false in this stub, since nothing here ever sets a vehicle; in Minecraft it is
        // true while riding.
        return vehicle != null;
    }

    public void stopRiding() {
        vehicle = null;
    }

    // ---- names and tags ------------------------------------------------------------------

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        // Plain name here; Minecraft's applies team formatting and adds a hover showing the entity
        // and the UUID as click insertion.
        return getName();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public Set<String> entityTags() {
        return Collections.unmodifiableSet(tags);
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    // ---- interaction ---------------------------------------------------------------------

    /** A player uses (right-clicks) this entity. */
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        // No pickup delay is set here; Minecraft's sets the default delay before the item can be
        // picked up.
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    // ---- saving --------------------------------------------------------------------------

    /** Writes the type id, place, UUID, tags and the entity's own data. */
    public boolean save(ValueOutput output) {
        if (isRemoved()) return false;
        if (type.key() != null) output.putString("id", type.key().identifier().toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        // Not Minecraft's layout, which saves Pos, Motion and Rotation as lists, the UUID as an
        // int array and Tags as a list; motion, fire and the other base fields are not saved here.
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putString("UUID", uuid.toString());
        output.putString("Tags", String.join(",", tags));
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z),
                input.getFloatOr("Yaw", yRot), input.getFloatOr("Pitch", xRot));
        String id = input.getStringOr("UUID", "");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        for (String tag : input.getStringOr("Tags", "").split(",")) if (!tag.isEmpty()) tags.add(tag);
        readAdditionalSaveData(input);
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    // ---- Fabric data attachments (AttachmentTarget works over this map) ------------------

    @Override
    public Map<AttachmentType<?>, Object> attachmentMap() {
        return attachments;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + x + ", " + y + ", " + z + "]";
    }
}
