// Stand-in for Minecraft's EntityDataSerializers: only what this project calls; not the real class.
package net.minecraft.network.syncher;

import org.joml.Vector3fc;

public class EntityDataSerializers {
    /**
     * Minecraft registers each serializer under a numeric id; these are never registered.
     */
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.named("byte");
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.named("int");
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.named("float");
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.named("string");
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.named("boolean");
    public static final EntityDataSerializer<Vector3fc> VECTOR3 = EntityDataSerializer.named("vector3");

    private EntityDataSerializers() {
    }
}
