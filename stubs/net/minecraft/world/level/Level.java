// Stand-in for Minecraft's Level: only what this project calls; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A level: its blocks (kept per 16x16 column; a block never set is air), block entities, entities,
 * game time and random. Subclasses may fill a column the first time it is touched
 * ({@link #ensureColumn}).
 */
public abstract class Level implements LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final int minY;
    private final int height;
    private Map<Long, BlockState[]> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    protected final RandomSource random = new LegacyRandomSource(RandomSupport.generateUniqueSeed());
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    protected final WeatherData weather = new WeatherData();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    /** A block tick due at a game time. */
    protected record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minY, int height) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.minY = minY;
        this.height = height;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public MinecraftServer getServer() {
        // This is always null here, even on a server-side level, whereas Minecraft's server level
        // returns its server.
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    public WeatherData getWeatherData() {
        return weather;
    }

    public boolean isRaining() {
        return weather.isRaining();
    }

    public boolean isThundering() {
        return weather.isThundering();
    }

    /** Runs the block's tick after the delay (on the server), if the same block is still there then. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Minecraft ignores a second tick for a block and position that already has one waiting.
        // This list keeps both, so both run.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** Takes out the scheduled ticks that are due by now, earliest first. */
    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (java.util.Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        // The sort is stable, so ticks due at the same time run in the order they were scheduled.
        // Minecraft also orders them by a priority, which is not kept here.
        due.sort(java.util.Comparator.comparingLong(ScheduledTick::due));
        return due;
    }

    // ---- blocks ----------------------------------------------------------------------------

    public boolean isInWorldBounds(BlockPos pos) {
        // Minecraft allows -30,000,000 itself on x and z. The absolute value here rules it out, so
        // x = -30000000 is outside.
        return !isOutsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    /** Called before a block of the column is read or written; a generated level fills it here. */
    protected void ensureColumn(int chunkX, int chunkZ) {
    }

    private int index(BlockPos pos) {
        return ((pos.getY() - minY) << 8) | ((pos.getZ() & 15) << 4) | (pos.getX() & 15);
    }

    /** The state kept at the position, without filling the column first (host side, for chunks). */
    public BlockState rawBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState[] column = columns.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        BlockState s = column == null ? null : column[index(pos)];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** Keeps the state at the position, with no updates (host side, for chunks). */
    public void rawSetBlockState(BlockPos pos, BlockState state) {
        if (isOutsideBuildHeight(pos.getY())) return;
        BlockState[] column = columns.computeIfAbsent(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4),
                k -> new BlockState[height << 8]);
        column[index(pos)] = state.isAir() ? null : state;
    }

    public BlockState getBlockState(BlockPos pos) {
        ensureColumn(pos.getX() >> 4, pos.getZ() >> 4);
        return rawBlockState(pos);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Sets the state: returns false outside the world or when nothing changes. A new block that
     * carries a block entity gets a fresh one; the new state's onPlace runs.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // flags is ignored here, so none of Minecraft's neighbour or shape updates happen.
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        ensureColumn(pos.getX() >> 4, pos.getZ() >> 4);
        BlockState old = rawBlockState(pos);
        if (old == state) return false;
        rawSetBlockState(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.setRemoved();
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
        } else {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) be.setBlockState(state);
        }
        // Unlike Minecraft, onPlace also runs on client levels, and the old state gets no removal
        // callback.
        state.onPlace(this, pos, old, false);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Minecraft leaves the block's fluid behind (water for a waterlogged block) and heeds
        // isMoving. Here the result is always air and isMoving is ignored.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Breaks the block into air; false when there was nothing to break. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker,
                net.minecraft.world.item.ItemStack.EMPTY);
        // Unlike Minecraft, a waterlogged block becomes air here, not water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        ensureColumn(pos.getX() >> 4, pos.getZ() >> 4);
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        // Minecraft refuses a block entity whose position holds a block that has none; any block
        // entity is accepted here.
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
    }

    /** The block entities, in the order they were set (host side, for ticking). */
    protected List<BlockEntity> blockEntityList() {
        return new ArrayList<>(blockEntities.values());
    }

    /** The column as a chunk, filled first if this level generates. */
    public ChunkAccess getChunk(int chunkX, int chunkZ) {
        ensureColumn(chunkX, chunkZ);
        // A new ChunkAccess is built on every call, where Minecraft hands back the chunk it keeps.
        return new ChunkAccess(this, new ChunkPos(chunkX, chunkZ));
    }

    /** Every column can be read (it is made on first use). */
    public boolean hasChunkAt(BlockPos pos) {
        // Minecraft checks only the chunk column. So this is false above the build top or below
        // the floor, where Minecraft's answer would be true for a loaded column.
        return isInWorldBounds(pos);
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunkAt(pos);
    }

    /** One above the top block of the column that counts for the type; the floor when none does. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        ensureColumn(x >> 4, z >> 4);
        for (int y = getMaxY(); y >= minY; y--) {
            if (type.isOpaque().test(rawBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return minY;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Whether only air lies above the position. */
    public boolean canSeeSky(BlockPos pos) {
        ensureColumn(pos.getX() >> 4, pos.getZ() >> 4);
        // Only air lets the sky through here. Minecraft goes by sky light, so glass and other
        // blocks that pass full light hide the sky here but not in Minecraft.
        for (int y = Math.max(pos.getY(), minY); y <= getMaxY(); y++) {
            if (!rawBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    /** Lighting is not computed in this host. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return 0;
    }

    public boolean noCollision(Entity entity) {
        return noCollision(entity, entity.getBoundingBox());
    }

    /** Whether no block with a collision shape overlaps the box (entities are not checked). */
    public boolean noCollision(Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX - 1.0E-7);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY - 1.0E-7);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    // Any cell with a non-empty collision shape counts, even if the shape does not
                    // reach the box, such as the empty top half of a bottom slab. Minecraft tests
                    // the shapes themselves.
                    if (!getBlockState(p).getCollisionShape(this, p).isEmpty()) return false;
                }
            }
        }
        return true;
    }

    /** Steps along the ray cell by cell and stops in the first cell whose state stops it. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        BlockPos start = new BlockPos(x, y, z);
        if (ctx.stopsAt(getBlockState(start))) {
            return new BlockHitResult(from, nearest(-dx, -dy, -dz), start, true);
        }
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.x : from.x - x) * tDeltaX;
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.y : from.y - y) * tDeltaY;
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.z : from.z - z) * tDeltaZ;
        while (true) {
            double t;
            Direction face;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += stepX;
                tMaxX += tDeltaX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += stepY;
                tMaxY += tDeltaY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ;
                z += stepZ;
                tMaxZ += tDeltaZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1) break;
            BlockPos cell = new BlockPos(x, y, z);
            if (isOutsideBuildHeight(y) && (stepY == 0 || (y < minY) == (stepY < 0))) break;
            if (ctx.stopsAt(getBlockState(cell))) {
                return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), face, cell, false);
            }
        }
        // Minecraft takes a miss's face from the vector from minus to, so its direction is the
        // opposite of the one given here.
        return BlockHitResult.miss(to, nearest(dx, dy, dz), BlockPos.containing(to));
    }

    private static Direction nearest(double dx, double dy, double dz) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ax >= ay && ax >= az) return dx >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return dy >= 0 ? Direction.UP : Direction.DOWN;
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- entities --------------------------------------------------------------------------

    /** Adds the entity and makes this its level; false when it (or its UUID) is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        Entity same = entitiesByUuid.get(entity.getUUID());
        if (same != null && !same.isRemoved()) return false;
        entities.add(entity);
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        entity.setLevel(this);
        entity.onAddedToLevel();
        onEntityAdded(entity);
        return true;
    }

    /** Takes the entity out of this level (it keeps its own removal state). */
    public void removeEntity(Entity entity) {
        if (!entities.remove(entity)) return;
        entitiesById.remove(entity.getId(), entity);
        entitiesByUuid.remove(entity.getUUID(), entity);
        onEntityRemoved(entity);
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemoved(Entity entity) {
    }

    /**
     * Host side, for a client's view: shows the blocks of {@code from} and its entities (which stay
     * in their own level) beside the entities that live in this one, as sync would.
     */
    public void show(Level from, Map<Entity, Entity> replace) {
        this.columns = from.columns;
        List<Entity> shown = new ArrayList<>();
        for (Entity e : entities) if (e.level() == this && !e.isRemoved()) shown.add(e);
        for (Entity e : from.entities) {
            Entity s = replace.getOrDefault(e, e);
            if (!shown.contains(s)) shown.add(s);
        }
        entities.clear();
        entitiesById.clear();
        entitiesByUuid.clear();
        for (Entity e : shown) {
            entities.add(e);
            entitiesById.put(e.getId(), e);
            entitiesByUuid.put(e.getUUID(), e);
        }
    }

    /** Every entity in this level, in the order added. */
    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities);
    }

    public Entity getEntity(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    public Entity getEntity(UUID uuid) {
        Entity e = uuid == null ? null : entitiesByUuid.get(uuid);
        return e == null || e.isRemoved() ? null : e;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.getType() == type && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test((T) e)) {
                out.add((T) e);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** The nearest non-spectator player within the distance (any distance when negative). */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : players()) {
            if (p.isSpectator()) continue;
            double d = p.position().distanceToSqr(x, y, z);
            // creativePlayers is ignored here; in Minecraft, true makes the search skip creative
            // players as well.
            if ((distance < 0 || d < distance * distance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    // ---- effects (not simulated) -------------------------------------------------------------

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Explosions are not simulated. */
    public void explode(Entity source, double x, double y, double z, float radius, boolean fire,
                        ExplosionInteraction interaction) {
    }

    /** No spawn protection or world border here: anyone may build anywhere in bounds. */
    public boolean mayInteract(Entity entity, BlockPos pos) {
        return isInWorldBounds(pos);
    }

    public enum ExplosionInteraction {
        NONE
    }
}
