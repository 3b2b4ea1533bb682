// Stand-in for Minecraft's ServerLevel: only what this project calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.storage.RespawnData;

/**
 * A server level. Host entry points: the constructor, {@link #tick}. With a generator, each 16x16
 * column is filled through {@link ChunkGenerator#buildTerrain} (then
 * {@link ChunkGenerator#spawnOriginalMobs}) the first time one of its blocks is read or written.
 * {@link #tick} advances time (and its default clock in the server's clock manager), runs due scheduled block ticks, ticks every entity not removed, and
 * ticks block entities.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final long seed;
    private final Holder<DimensionType> dimensionType;
    private final Set<Long> generated = new HashSet<>();
    private final Set<Long> forcedChunks = new HashSet<>();
    private final GameRules gameRules = new GameRules();
    private final RandomState randomState = new RandomState();
    private final StructureManager structureManager = new StructureManager();
    private RespawnData respawnData = new RespawnData(new BlockPos(0, 64, 0), 0.0F, 0.0F);
    /**
     * Always NORMAL, since nothing here changes it; the real level takes the difficulty from the
     * world's settings.
     */
    private Difficulty difficulty = Difficulty.NORMAL;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, int minY,
                       int height) {
        this(server, dimension, generator, minY, height, 0L);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, int minY,
                       int height, long seed) {
        super(dimension, false, minY, height);
        this.server = server;
        this.generator = generator;
        this.seed = seed;
        // Only the overworld keeps the day clock.
        this.dimensionType = Holder.direct(new DimensionType(minY, height, dimension.equals(Level.OVERWORLD)
                ? Optional.of(Identifier.withDefaultNamespace("overworld")) : Optional.empty()));
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public long getSeed() {
        return seed;
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return dimensionType;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    public RespawnData getRespawnData() {
        return respawnData;
    }

    /** The generator's sea level; 63 (the overworld's) for a level without one. */
    public int getSeaLevel() {
        return generator != null ? generator.getSeaLevel() : 63;
    }

    // ---- generation ------------------------------------------------------------------------

    @Override
    protected void ensureColumn(int chunkX, int chunkZ) {
        if (generator == null || !generated.add(ChunkPos.asLong(chunkX, chunkZ))) return;
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        ChunkAccess chunk = new ChunkAccess(this, pos);
        // Unlike the real level, which builds chunks through staged generation (structures, noise,
        // surface, carvers, features), a column here gets only these two calls, run synchronously
        // the first time it is touched.
        generator.buildTerrain(chunk, Blender.empty(), randomState, structureManager,
                new BiomeManager(generator.getBiomeSource()), null, Set.of()).join();
        generator.spawnOriginalMobs(new WorldGenRegion(this, pos));
    }

    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        boolean changed = forced ? forcedChunks.add(key) : forcedChunks.remove(key);
        if (forced) ensureColumn(chunkX, chunkZ);
        return changed;
    }

    /** Every column ticks its entities here. */
    public boolean isPositionEntityTicking(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    /** Biomes are vanilla data, which this host does not load: no biome is ever found. */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> biome, BlockPos from,
                                                             int radius, int horizontalStep, int verticalStep) {
        return null;
    }

    // ---- ticks -----------------------------------------------------------------------------

    public void tick(BooleanSupplier hasTimeLeft) {
        // The hasTimeLeft argument is ignored, and there is no weather, random block ticking or
        // mob spawning, all of which the real tick runs.
        gameTime++;
        dayTime++;
        dimensionType.value().defaultClock().ifPresent(clock -> server.clockManager().addTicks(clock, 1));
        for (ScheduledTick t : takeDueTicks()) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved() && e.level() == this) e.tick();
        }
        for (Entity e : getAllEntities()) {
            if (e.isRemoved() || e.level() != this) removeEntity(e);
        }
        for (BlockEntity be : blockEntityList()) {
            if (be.isRemoved()) continue;
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock eb) tickBlockEntity(eb, state, be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state,
                (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- entities --------------------------------------------------------------------------

    @Override
    protected void onEntityAdded(Entity entity) {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    // ---- effects (not simulated) -------------------------------------------------------------

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Always 0 here; the real method sends the particles to players in range and returns how
        // many it reached.
        return 0;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow,
                                                         double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        return 0;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter,
                                                             boolean alwaysShow, double x, double y, double z,
                                                             int count, double dx, double dy, double dz, double speed) {
        // Always false here; the real method reports whether the particles were sent to that
        // player.
        return false;
    }
}
