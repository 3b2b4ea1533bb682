// Stand-in for Minecraft's Item: only what this project calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** A kind of item, built from its properties; the hooks are what using it does. */
public class Item implements ItemLike {
    /** Each block's item, filled by the BlockItem constructor. */
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;
    private final float useCooldown;
    private final String descriptionId;
    private final Item usingConvertsTo;
    private final ToolMaterial toolMaterial;
    private final float attackDamage;
    private final float attackSpeed;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        if (properties.id == null) throw new NullPointerException("Item id not set");
        this.id = properties.id;
        // Minecraft's Properties store stack size, rarity, fire resistance, use cooldown and sword
        // stats as components; here they stay fields, so components() and stack component lookups
        // never contain them.
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.useCooldown = properties.useCooldown;
        this.descriptionId = (properties.blockDescriptionPrefix ? "block" : "item") + "."
                + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
        this.usingConvertsTo = properties.usingConvertsTo;
        this.toolMaterial = properties.toolMaterial;
        this.attackDamage = properties.attackDamage;
        this.attackSpeed = properties.attackSpeed;
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
    }

    /** The item of a block, or AIR when it has none. */
    public static Item byBlock(Block block) {
        Item item = BY_BLOCK.get(block);
        return item != null ? item : Items.AIR;
    }

    static void registerBlockItem(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /**
     * Right-click with the item. A consumable is consumed at once (its effects applied, one used
     * up, and the item it converts to handed back); an equippable goes into its slot; anything
     * else does nothing.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        // Minecraft starts a timed use for a consumable and applies it in finishUsingItem when
        // eating ends; here it is consumed on the click.
        if (consumable != null) {
            ItemStack rest = finishUsingItem(stack, level, player);
            player.setItemInHand(hand, rest);
            return InteractionResult.CONSUME;
        }
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable != null) {
            // Minecraft swaps only if the component is swappable and plays the equip sound; this
            // swap checks neither.
            EquipmentSlot slot = equippable.slot();
            ItemStack worn = player.getItemBySlot(slot);
            player.setItemSlot(slot, stack.copy());
            player.setItemInHand(hand, worn.copy());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Right-click on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Ends eating or drinking: applies the consumable and returns the stack left in the hand. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable == null) return stack;
        ItemStack rest = consumable.onConsume(level, user, stack);
        // Minecraft keeps usingConvertsTo as a use-remainder component applied by the entity after
        // finishUsingItem; here the conversion is done in this method.
        if (usingConvertsTo != null) {
            ItemStack converted = new ItemStack(usingConvertsTo);
            if (rest.isEmpty()) return converted;
            if (user instanceof Player p && !p.getInventory().add(converted)
                    && level instanceof ServerLevel server) {
                p.spawnAtLocation(server, converted);
            }
        }
        return rest;
    }

    /**
     * Minecraft shows a durability bar for damaged stacks and sizes and colors it from the damage;
     * these always give none.
     */
    public boolean isBarVisible(ItemStack stack) {
        return false;
    }

    public int getBarWidth(ItemStack stack) {
        return 0;
    }

    public int getBarColor(ItemStack stack) {
        return 0;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
    }

    /** After this item (held by {@code attacker}) has hit {@code target}. */
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    @Override
    public String toString() {
        return id.identifier().toString();
    }

    /** What tooltips can look up. */
    public interface TooltipContext {
    }

    /** How an item is built. */
    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        float useCooldown;
        boolean blockDescriptionPrefix;
        Item usingConvertsTo;
        ToolMaterial toolMaterial;
        float attackDamage;
        float attackSpeed;
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public Properties useCooldown(float seconds) {
            this.useCooldown = seconds;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public Properties usingConvertsTo(Item item) {
            this.usingConvertsTo = item;
            return this;
        }

        /** A sword of this material: stack size 1, with the damage and speed given. */
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            this.toolMaterial = material;
            this.attackDamage = attackDamage;
            this.attackSpeed = attackSpeed;
            this.maxStackSize = 1;
            return this;
        }

        public Properties equippable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, Equippable.builder(slot).build());
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type);
            else components.put(type, value);
            return this;
        }
    }
}
