// Stand-in for Minecraft's ItemStack: only what this project calls; not the real class.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/** A number of one item, with its data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Like {@link #CODEC}, but an empty stack is written and read as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            // Any map without an id reads as EMPTY; Minecraft reads only an empty map as EMPTY and
            // rejects other maps lacking an id.
            return read(ops, input, true);
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack value) {
            if (value.isEmpty()) return DataResult.success(ops.createMap(new LinkedHashMap<>()));
            return write(ops, value);
        }
    };

    /** Hands a copy of the stack over as it is. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of((buf, s) -> buf.writeValue(s.copy()), buf -> buf.readValue());

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    /** The item, or AIR for an empty stack. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Takes up to {@code amount} off this stack into a new stack. */
    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack taken = copyWithCount(n);
        shrink(n);
        return taken;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        return new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty() || n <= 0) return EMPTY;
        return new ItemStack(item, n, components);
    }

    public int getMaxStackSize() {
        // Minecraft reads the stack's max-stack-size component, so per-stack changes count there;
        // here only the item's value is used.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        // Minecraft also treats damaged stacks as unstackable.
        return getMaxStackSize() > 1;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    // --- data components ---

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return isEmpty() ? null : (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T v = get(type);
        return v != null ? v : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return !isEmpty() && components.containsKey(type);
    }

    /** Sets a component (null removes it); returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** Extra tooltip content: none for the host's items. */
    public Optional<TooltipComponent> getTooltipImage() {
        // Minecraft asks the item, which gives bundles their contents view; here it is always
        // empty.
        return Optional.empty();
    }

    // --- comparisons ---

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    // --- saving ---

    private static <T> DataResult<T> write(DynamicOps<T> ops, ItemStack stack) {
        Map<String, T> map = new LinkedHashMap<>();
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) return DataResult.error(() -> "Unregistered item " + stack.getItem());
        map.put("id", ops.createString(id.toString()));
        map.put("count", ops.createNumeric(stack.getCount()));
        Map<String, T> comps = new LinkedHashMap<>();
        for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
            // Only added or changed defaults are saved; Minecraft also writes removed defaults as
            // '!'-prefixed keys, which are lost here.
            if (Objects.equals(stack.item.components().get(e.getKey()), e.getValue())) continue;
            DataResult<T> r = encodeComponent(ops, e.getKey(), e.getValue());
            if (r == null) continue;
            if (r.isError()) return r;
            comps.put(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey())), r.getOrThrow());
        }
        if (!comps.isEmpty()) map.put("components", ops.createMap(comps));
        return DataResult.success(ops.createMap(map));
    }

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        Codec<V> codec = type.codec();
        if (codec == null || BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type) == null) return null;
        return codec.encodeStart(ops, (V) value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> DataResult<ItemStack> read(DynamicOps<T> ops, T input, boolean optional) {
        return ops.getMap(input).flatMap(map -> {
            T idValue = map.get("id");
            if (idValue == null) {
                return optional ? DataResult.success(EMPTY) : DataResult.error(() -> "No item id");
            }
            return ops.getStringValue(idValue).flatMap(idString -> {
                Identifier id = Identifier.tryParse(idString);
                Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
                if (item == null) return DataResult.error(() -> "Unknown item: " + idString);
                int count = 1;
                T c = map.get("count");
                if (c != null) {
                    DataResult<Number> n = ops.getNumberValue(c);
                    if (n.isError()) return DataResult.error(() -> "Bad count: " + n.errorMessage().get());
                    // Any count is accepted; Minecraft's codec limits it to 1 through 99.
                    count = n.getOrThrow().intValue();
                }
                ItemStack stack = new ItemStack(item, count);
                T comps = map.get("components");
                if (comps != null) {
                    DataResult<Map<String, T>> cm = ops.getMap(comps);
                    if (cm.isError()) return DataResult.error(() -> cm.errorMessage().get());
                    for (Map.Entry<String, T> e : cm.getOrThrow().entrySet()) {
                        // A '!'-prefixed key, which Minecraft reads as a removed default, fails
                        // here as unknown.
                        Identifier typeId = Identifier.tryParse(e.getKey());
                        DataComponentType type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(typeId);
                        if (type == null || type.codec() == null) {
                            return DataResult.error(() -> "Unknown component: " + e.getKey());
                        }
                        DataResult<?> v = type.codec().parse(ops, e.getValue());
                        if (v.isError()) return DataResult.error(() -> e.getKey() + ": " + v.errorMessage().get());
                        stack.components.put(type, v.getOrThrow());
                    }
                }
                return DataResult.success(stack);
            });
        });
    }
}
