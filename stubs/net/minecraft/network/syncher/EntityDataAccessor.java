// Stand-in for Minecraft's EntityDataAccessor: only what this project calls; not the real class.
package net.minecraft.network.syncher;

/** The id of one synced data entry of an entity class, and the kind of value it holds. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
