// Stand-in for Minecraft's EntityType: only what this project calls; not the real class.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

/**
 * A kind of entity: the factory that makes one, its category and size, and the registry key it
 * was built for.
 */
public class EntityType<T extends Entity> {

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final boolean canSerialize;
    private final boolean canSummon;
    private final boolean notInPeaceful;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final ResourceKey<EntityType<?>> key;

    EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
            boolean canSerialize, boolean canSummon, boolean notInPeaceful, int clientTrackingRange, int updateInterval,
            ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.canSerialize = canSerialize;
        this.canSummon = canSummon;
        this.notInPeaceful = notInPeaceful;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.key = key;
    }

    /** A new entity of this type in the level (not yet added to it), or null if it has no factory. */
    public T create(Level level, EntitySpawnReason reason) {
        // Does not check the level's enabled features, which in Minecraft make this return null
        // for a type they disable.
        return factory == null ? null : factory.create(this, level);
    }

    /**
     * Makes an entity of this type, puts it at the bottom centre of the block with a random yaw,
     * and adds it to the level. Returns it, or null if none could be made.
     */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level, reason);
        if (entity == null) {
            return null;
        }
        // Sets no head or body yaw and never calls finalizeSpawn, both of which Minecraft's spawn
        // does for mobs, and the entity is added without its passengers.
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Reads an entity back from saved data: one of the type named by its "id", loaded from the
     * data, or null when the type is unknown.
     */
    public static Entity loadEntityRecursive(ValueInput input, Level level, EntitySpawnReason reason,
            Function<Entity, Entity> onLoaded) {
        String id = input.getStringOr("id", "");
        EntityType<?> type = id.isEmpty() ? null : BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id));
        Entity entity = type == null ? null : type.create(level, reason);
        if (entity == null) return null;
        // Passengers in the data are not read, while Minecraft's loadEntityRecursive loads them
        // too and mounts them on the entity.
        entity.load(input);
        return onLoaded.apply(entity);
    }

    /** Whether the id this type was built for is in the tag. */
    public boolean is(TagKey<EntityType<?>> tag) {
        return key != null && tag.contains(key.identifier());
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public float getWidth() {
        return dimensions.width();
    }

    public float getHeight() {
        return dimensions.height();
    }

    /** The key this type was built for. */
    public ResourceKey<EntityType<?>> key() {
        return key;
    }

    /** "entity.NAMESPACE.PATH" of the key this type was built for. */
    public String getDescriptionId() {
        // Slashes in the path are kept, while Minecraft turns them into dots.
        return "entity." + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return key == null ? "EntityType" : key.identifier().toString();
    }

    /** Collects a type's properties; build(key) makes the type. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;
        private Float eyeHeight;
        private boolean fireImmune;
        private boolean canSerialize = true;
        private boolean canSummon = true;
        private boolean notInPeaceful;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** A builder for a type whose entities are not made by create (for example players). */
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> noSave() {
            this.canSerialize = false;
            return this;
        }

        public Builder<T> noSummon() {
            this.canSummon = false;
            return this;
        }

        /** Marks the type as one that does not spawn on peaceful difficulty. */
        public Builder<T> notInPeaceful() {
            this.notInPeaceful = true;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            EntityDimensions dims = EntityDimensions.scalable(width, height);
            if (eyeHeight != null) {
                dims = dims.withEyeHeight(eyeHeight);
            }
            return new EntityType<>(factory, category, dims, fireImmune, canSerialize, canSummon, notInPeaceful,
                    clientTrackingRange, updateInterval, key);
        }
    }
}
