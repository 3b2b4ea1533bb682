package com.fentevo;

import com.fentevo.speed.TimelinePayload;
import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

/**
 * All registration for the mod: data components, attachments, entities,
 * blocks, items, effects and server-side event hooks.
 */
public class FenteVo implements ModInitializer {

    /**
     * Namespace of every identifier that id() builds, so it prefixes each block, item, entity,
     * effect, attachment and game rule id below. Because it is a compile-time constant string,
     * id() can already use it in the earliest static initializers, even though other static fields
     * are not yet set at that point.
     */
    public static final String MOD_ID = "fentevo";

    /** Charge of a fully charged power ring. */
    public static final int MAX_CHARGE = 1000;
    public static final int GREEN = 0xFF33FF55;

    /** Data component: ring charge. */
    public static final DataComponentType<Integer> CHARGE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, id("charge"),
            DataComponentType.<Integer>builder()
                    .persistent(ExtraCodecs.NON_NEGATIVE_INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /** Data component: marks a lent ring. */
    public static final DataComponentType<String> LENT = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, id("lent"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .build());

    /** Data component: the construct currently selected on this ring ("beam" by default). */
    public static final DataComponentType<String> CONSTRUCT = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, id("construct"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .build());

    /** The ring a player wears; kept on death. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<net.minecraft.world.item.ItemStack> RING =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<net.minecraft.world.item.ItemStack>builder()
                    .persistent(net.minecraft.world.item.ItemStack.OPTIONAL_CODEC)
                    .copyOnDeath()
                    .initializer(() -> net.minecraft.world.item.ItemStack.EMPTY)
                    .syncWith(net.minecraft.world.item.ItemStack.OPTIONAL_STREAM_CODEC,
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("ring"));

    /** The second ring slot. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<net.minecraft.world.item.ItemStack> RING2 =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<net.minecraft.world.item.ItemStack>builder()
                    .persistent(net.minecraft.world.item.ItemStack.OPTIONAL_CODEC)
                    .copyOnDeath()
                    .initializer(() -> net.minecraft.world.item.ItemStack.EMPTY)
                    .syncWith(net.minecraft.world.item.ItemStack.OPTIONAL_STREAM_CODEC,
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("ring2"));

    /** A per-player state number, 0 by default. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<Integer> STATE =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<Integer>builder()
                    .persistent(Codec.INT)
                    .copyOnDeath()
                    .initializer(() -> 0)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs.VAR_INT,
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("state"));

    /** Construct blueprints this player knows, by name. */
    @SuppressWarnings("unchecked")
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<java.util.Map<String, com.fentevo.Constructs.Blueprint>> BLUEPRINTS =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry
                    .<java.util.Map<String, com.fentevo.Constructs.Blueprint>>builder()
                    .persistent(Codec.unboundedMap(Codec.STRING, com.fentevo.Constructs.Blueprint.CODEC))
                    .copyOnDeath()
                    .initializer(java.util.Map::of)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs
                                    .fromCodecWithRegistries(Codec.unboundedMap(Codec.STRING,
                                            com.fentevo.Constructs.Blueprint.CODEC)),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.targetOnly())
                    .buildAndRegister(id("blueprints"));

    /** A player's lantern data. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<com.fentevo.LanternData> DATA =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<com.fentevo.LanternData>builder()
                    .persistent(com.fentevo.LanternData.CODEC)
                    .copyOnDeath()
                    .initializer(() -> com.fentevo.LanternData.NEW)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs
                                    .fromCodecWithRegistries(com.fentevo.LanternData.CODEC),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.targetOnly())
                    .buildAndRegister(id("data"));

    /** Attention counters, by key. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<java.util.Map<String, Integer>> ATTENTION =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<java.util.Map<String, Integer>>builder()
                    .persistent(Codec.unboundedMap(Codec.STRING, Codec.INT))
                    .copyOnDeath()
                    .initializer(java.util.Map::of)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs
                                    .fromCodecWithRegistries(Codec.unboundedMap(Codec.STRING, Codec.INT)),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.targetOnly())
                    .buildAndRegister(id("attention"));

    /** Wardrobe choices, by key; visible to all clients. */
    @SuppressWarnings("unchecked")
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<java.util.Map<String, String>> WARDROBE =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<java.util.Map<String, String>>builder()
                    .persistent(Codec.unboundedMap(Codec.STRING, Codec.STRING))
                    .copyOnDeath()
                    .initializer(java.util.Map::of)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs
                                    .fromCodecWithRegistries(Codec.unboundedMap(Codec.STRING, Codec.STRING)),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("wardrobe"));

    /** Named trials this player has passed. */
    @SuppressWarnings("unchecked")
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<java.util.List<String>> TRIALS =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<java.util.List<String>>builder()
                    .persistent(Codec.STRING.listOf())
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8.apply(
                                    net.minecraft.network.codec.ByteBufCodecs.list()),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.targetOnly())
                    .copyOnDeath()
                    .initializer(java.util.List::of)
                    .buildAndRegister(id("trials"));

    /** A speedster's data; kept on death. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<com.fentevo.speed.SpeedData> SPEED =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry
                    .<com.fentevo.speed.SpeedData>builder()
                    .persistent(com.fentevo.speed.SpeedData.CODEC)
                    .copyOnDeath()
                    .initializer(() -> com.fentevo.speed.SpeedData.NONE)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs
                                    .fromCodecWithRegistries(com.fentevo.speed.SpeedData.CODEC),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("speed"));
    /** Current speed state; not saved, synced to all clients. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<Integer> SPEED_STATE =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry
                    .<Integer>builder()
                    .initializer(() -> 0)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs.VAR_INT,
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("speed_state"));

    /** Minion data on an entity. */
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<com.fentevo.Minions.Data> MINION =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry
                    .<com.fentevo.Minions.Data>builder()
                    .persistent(com.fentevo.Minions.Data.CODEC)
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs
                                    .fromCodecWithRegistries(com.fentevo.Minions.Data.CODEC),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.all())
                    .buildAndRegister(id("minion"));

    /** Names of what this player has stolen. */
    @SuppressWarnings("unchecked")
    public static final net.fabricmc.fabric.api.attachment.v1.AttachmentType<java.util.List<String>> STOLEN =
            net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.<java.util.List<String>>builder()
                    .persistent(Codec.STRING.listOf())
                    .syncWith(net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8.apply(
                                    net.minecraft.network.codec.ByteBufCodecs.list()),
                            net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate.targetOnly())
                    .copyOnDeath()
                    .initializer(java.util.List::of)
                    .buildAndRegister(id("stolen"));

    /**
     * The key gets its own field because the same key both names the registry entry and is passed
     * to build(), which takes it as an argument. Every other *_KEY field below follows this
     * pattern.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> LIGHTNING_ARC_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("lightning_arc"));
    /**
     * noSave keeps these entities out of chunk saves, and noSummon rejects them in the summon
     * command. updateInterval(20) sends position updates to tracking clients only once every 20
     * ticks, unlike the updateInterval(1) types below, which sync every tick. The tracking range
     * of 10 is in chunks.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.LightningArc> LIGHTNING_ARC =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, LIGHTNING_ARC_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.speed.LightningArc::new,
                                    net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.2f, 0.2f).noSave().noSummon()
                            .fireImmune().clientTrackingRange(10).updateInterval(20)
                            .build(LIGHTNING_ARC_KEY));

    /** Whether time travel is allowed. */
    public static final net.minecraft.world.level.gamerules.GameRule<Boolean> TIME_TRAVEL =
            net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder
                    .forBoolean(true)
                    .category(net.minecraft.world.level.gamerules.GameRuleCategory.PLAYER)
                    .buildAndRegister(id("time_travel"));
    /** Whether time travel rewrites others too. */
    public static final net.minecraft.world.level.gamerules.GameRule<Boolean> TIME_REWRITES_OTHERS =
            net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder
                    .forBoolean(true)
                    .category(net.minecraft.world.level.gamerules.GameRuleCategory.PLAYER)
                    .buildAndRegister(id("time_travel_rewrites_others"));
    /** Rings and speed charge never run out. Off by default. */
    public static final net.minecraft.world.level.gamerules.GameRule<Boolean> INFINITE_CHARGE =
            net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder
                    .forBoolean(false)
                    .category(net.minecraft.world.level.gamerules.GameRuleCategory.PLAYER)
                    .buildAndRegister(id("infinite_charge"));

    /** Whether rogues visit; on by default. */
    public static final net.minecraft.world.level.gamerules.GameRule<Boolean> ROGUE_VISITS =
            net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder
                    .forBoolean(true)
                    .category(net.minecraft.world.level.gamerules.GameRuleCategory.MOBS)
                    .buildAndRegister(id("rogues"));

    /** Creative players, and everyone when the infinite_charge rule is on, never run out of charge. */
    public static boolean infiniteCharge(net.minecraft.world.entity.player.Player p) {
        // Checks creative mode first. The game rule is consulted only when the player's level is a
        // ServerLevel, so on the client a non-creative player gets false here even while the rule
        // is on. The top-up hook in onInitialize reads this result every ten ticks.
        return p.isCreative()
                || (p.level() instanceof net.minecraft.server.level.ServerLevel sl
                        && sl.getGameRules().get(INFINITE_CHARGE));
    }

    /**
     * Key for the speed effect type, built the same way as LIGHTNING_ARC_KEY.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> SPEED_EFFECT_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("speed_effect"));
    /**
     * Same hitbox, flags and tracking range as LIGHTNING_ARC, but updateInterval(1) syncs it every
     * tick, so clients see its movement without the one-second gap of a 20-tick interval.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.SpeedEffect> SPEED_EFFECT =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_EFFECT_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.speed.SpeedEffect::new,
                                    net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.2f, 0.2f).noSave().noSummon()
                            .fireImmune().clientTrackingRange(10).updateInterval(1)
                            .build(SPEED_EFFECT_KEY));

    /**
     * The two time hunter keys are declared together because both types below are built from the
     * same TimeHunter constructor.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> TIME_WRAITH_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("time_wraith"));
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> BLACK_FLASH_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("black_flash"));
    /**
     * TIME_WRAITH and BLACK_FLASH share the TimeHunter class. They differ only in hitbox, in
     * tracking range and in the attribute sets assigned in onInitialize (wraith() versus
     * blackFlash()). As MONSTER category they fall under the hostile mob cap.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.TimeHunter> TIME_WRAITH =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, TIME_WRAITH_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.speed.TimeHunter::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(0.7f, 2.2f).fireImmune().clientTrackingRange(10)
                            .build(TIME_WRAITH_KEY));
    /**
     * Narrower and shorter than the wraith, at 0.6 by 1.9, and tracked from 12 chunks instead of
     * 10.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.TimeHunter> BLACK_FLASH =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, BLACK_FLASH_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.speed.TimeHunter::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(0.6f, 1.9f).fireImmune().clientTrackingRange(12)
                            .build(BLACK_FLASH_KEY));

    /** One entity type per speed rival kind. */
    public static final Map<com.fentevo.speed.SpeedRival.Kind,
            net.minecraft.world.entity.EntityType<com.fentevo.speed.SpeedRival>>
            RIVALS = new java.util.EnumMap<>(com.fentevo.speed.SpeedRival.Kind.class);
    static {
        // Registers one entity type per Kind constant, using the Kind's id as the registry path.
        // The lambda captures k, so every entity a type creates is built knowing its own Kind. A
        // new Kind constant gets a type here automatically, and its attributes come from
        // SpeedRival.attributes(k) in onInitialize.
        for (var k : com.fentevo.speed.SpeedRival.Kind.values()) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> key =
                    net.minecraft.resources.ResourceKey.create(
                            net.minecraft.core.registries.Registries.ENTITY_TYPE, id(k.id));
            // Savitar is larger; the rest are player-sized.
            RIVALS.put(k, Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                    net.minecraft.world.entity.EntityType.Builder
                            .<com.fentevo.speed.SpeedRival>of(
                                    (t, l) -> new com.fentevo.speed.SpeedRival(t, l, k),
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(k == com.fentevo.speed.SpeedRival.Kind.SAVITAR ? 0.9f : 0.6f,
                                    k == com.fentevo.speed.SpeedRival.Kind.SAVITAR ? 2.5f : 1.9f)
                            .fireImmune().clientTrackingRange(12)
                            .build(key)));
        }
    }

    /** The rogues and their gadgets, one of each per kind. */
    public static final Map<com.fentevo.speed.Rogue.Kind,
            net.minecraft.world.entity.EntityType<com.fentevo.speed.Rogue>>
            ROGUES = new java.util.EnumMap<>(com.fentevo.speed.Rogue.Kind.class);
    /**
     * Filled in the same loop iteration as ROGUES, so the two maps hold exactly the same set of
     * keys.
     */
    public static final Map<com.fentevo.speed.Rogue.Kind, Item>
            GADGETS = new java.util.EnumMap<>(com.fentevo.speed.Rogue.Kind.class);
    static {
        // Gadget item names indexed by Kind ordinal: the first Kind constant gets cold_gun, the
        // second heat_gun, and so on. The array has five entries, so a sixth Kind constant would
        // throw ArrayIndexOutOfBoundsException while the class loads. Reordering the enum
        // reassigns the gadgets without any error.
        String[] gadget = {"cold_gun", "heat_gun", "weather_wand", "mirror_gun", "boomerang"};
        for (var k : com.fentevo.speed.Rogue.Kind.values()) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> key =
                    net.minecraft.resources.ResourceKey.create(
                            net.minecraft.core.registries.Registries.ENTITY_TYPE, id(k.id));
            // Every rogue type shares one 0.6 by 1.9 hitbox. Unlike the rivals, rogues are not
            // fire-immune.
            ROGUES.put(k, Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                    net.minecraft.world.entity.EntityType.Builder
                            .<com.fentevo.speed.Rogue>of(
                                    (t, l) -> new com.fentevo.speed.Rogue(t, l, k),
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(0.6f, 1.9f).clientTrackingRange(10).build(key)));
            // The item factory captures k as well, so each Gadget item is bound to one Kind.
            // Gadgets are single-stack and rare, and onInitialize adds them to the ingredients
            // tab.
            GADGETS.put(k, item(gadget[k.ordinal()],
                    p -> new com.fentevo.speed.Rogue.Gadget(p, k),
                    new Item.Properties().stacksTo(1)
                            .rarity(net.minecraft.world.item.Rarity.RARE)));
        }
    }

    /**
     * Both gorilla types come from gorillaType and are told apart only by name and by the
     * attribute set chosen in onInitialize.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.GorillaEntity>
            GORILLA = gorillaType("gorilla");
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.GorillaEntity>
            GORILLA_SOLDIER = gorillaType("gorilla_soldier");

    /**
     * Shared builder for the gorilla types: GorillaEntity constructor, CREATURE category and a 1.2
     * by 1.9 hitbox. Being CREATURE rather than MONSTER, they count against the passive mob cap.
     * citizen() and soldier() in onInitialize give the two types their different attributes.
     */
    private static net.minecraft.world.entity.EntityType<com.fentevo.speed.GorillaEntity> gorillaType(String name) {
        var key = net.minecraft.resources.ResourceKey.create(
                net.minecraft.core.registries.Registries.ENTITY_TYPE, id(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                net.minecraft.world.entity.EntityType.Builder
                        .of(com.fentevo.speed.GorillaEntity::new,
                                net.minecraft.world.entity.MobCategory.CREATURE)
                        .sized(1.2f, 1.9f).clientTrackingRange(10).build(key));
    }

    /**
     * Key for the Grodd boss type, kept in a field like the other keys.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> GRODD_KEY =
            net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.ENTITY_TYPE, id("grodd"));
    /**
     * A 1.4 by 2.9 MONSTER type tracked from 12 chunks. Unlike most bosses here it is not
     * fire-immune.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.GroddBoss> GRODD =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, GRODD_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.speed.GroddBoss::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(1.4f, 2.9f).clientTrackingRange(12).build(GRODD_KEY));
    /**
     * Key for the echo type below.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> ECHO_KEY =
            net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.ENTITY_TYPE, id("echo"));
    /**
     * ECHO is neither saved nor summonable and syncs every tick. It still receives an attribute
     * set in onInitialize, which the other noSave types here do not.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.speed.EchoEntity> ECHO =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, ECHO_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.speed.EchoEntity::new,
                                    net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.6f, 1.8f).noSave().noSummon()
                            .fireImmune().clientTrackingRange(10).updateInterval(1)
                            .build(ECHO_KEY));

    /**
     * Key for the power ring entity, registered under the path power_ring.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> RING_ENTITY_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("power_ring"));
    /**
     * The ring entity and the construct entity below are transient: noSave means they are not
     * written to disk with their chunk, so none survive a chunk unload or a server restart. Both
     * sync every tick.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.RingEntity> RING_ENTITY =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, RING_ENTITY_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.RingEntity::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.4f, 0.4f).noSave().noSummon()
                            .fireImmune().clientTrackingRange(10).updateInterval(1)
                            .build(RING_ENTITY_KEY));

    /**
     * Key for the construct entity, registered under the path construct. The CONSTRUCT data
     * component uses the same name, but it lives in a different registry.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> CONSTRUCT_ENTITY_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("construct"));
    /**
     * A 1.2-block cube hitbox, three times the ring entity's 0.4, with the same transient and
     * per-tick sync flags.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.ConstructEntity> CONSTRUCT_ENTITY =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, CONSTRUCT_ENTITY_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.ConstructEntity::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(1.2f, 1.2f).noSave().noSummon()
                            .fireImmune().clientTrackingRange(10).updateInterval(1)
                            .build(CONSTRUCT_ENTITY_KEY));

    /**
     * Hard light has hardness 1.5, blast resistance 6.0 and light level 10 in every state, and it
     * has no loot table, so breaking it drops nothing. The four predicates make it non-spawnable,
     * not a redstone conductor, non-suffocating and not view-blocking, so an entity or camera
     * inside it is neither hurt nor blinded. No block item is registered for it.
     */
    public static final Block HARD_LIGHT = Registry.register(BuiltInRegistries.BLOCK, id("hard_light"),
            new HardLightBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("hard_light")))
                    .mapColor(MapColor.EMERALD)
                    .strength(1.5f, 6.0f)
                    .sound(SoundType.AMETHYST)
                    .lightLevel(s -> 10)
                    .noOcclusion()
                    .noLootTable()
                    .isValidSpawn((s, l, p, e) -> false)
                    .isRedstoneConductor((s, l, p) -> false)
                    .isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, b) -> false)));

    /** Each corps' power battery and power ring. */
    public static final Map<Corps, Block> BATTERIES = new EnumMap<>(Corps.class);
    /**
     * Both maps are filled per Corps by the static block below. POWER_RING, POWER_BATTERY and the
     * tools tab in onInitialize read them, so they must stay declared above those uses.
     */
    public static final Map<Corps, Item> RINGS = new EnumMap<>(Corps.class);
    static {
        // For each Corps this loop registers a battery block, its block item and a ring item, all
        // named from c.prefix(). The ids therefore depend on each corps having its own prefix: two
        // corps with the same prefix would try to register the same id twice.
        for (Corps c : Corps.values()) {
            String battery = c.prefix() + "power_battery";
            // Batteries have hardness 3.5, blast resistance 1200 and full light level 15, and
            // unlike the hard light block they keep a loot table.
            Block block = Registry.register(BuiltInRegistries.BLOCK, id(battery), new PowerBatteryBlock(c,
                    BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id(battery)))
                            .mapColor(MapColor.EMERALD)
                            .strength(3.5f, 1200.0f)
                            .sound(SoundType.LANTERN)
                            .lightLevel(s -> 15)
                            .noOcclusion()));
            BATTERIES.put(c, block);
            // The battery's block item is not kept in a field; it is reached through the block.
            // useBlockDescriptionPrefix makes its name use the block's translation key.
            item(battery, p -> new BlockItem(block, p),
                    new Item.Properties().useBlockDescriptionPrefix().rarity(net.minecraft.world.item.Rarity.EPIC));

            String ring = c.prefix() + "power_ring";
            // Default components make every new ring stack start fully charged at MAX_CHARGE with
            // the beam construct selected. useCooldown(0.5f) adds half a second of cooldown after
            // each use, and fireResistant keeps a dropped ring from burning.
            RINGS.put(c, item(ring, p -> new PowerRingItem(c, p), new Item.Properties()
                    .stacksTo(1)
                    .rarity(net.minecraft.world.item.Rarity.EPIC)
                    .fireResistant()
                    .useCooldown(0.5f)
                    .component(CHARGE, MAX_CHARGE)
                    .component(CONSTRUCT, "beam")));
        }
    }

    /** Each corps' central power battery, plus the shared part block. */
    public static final Map<Corps, Block> CENTRAL_BATTERIES = new EnumMap<>(Corps.class);
    /**
     * Holds the block items of the central batteries, which the tools tab lists next to each
     * corps' ring and battery.
     */
    public static final Map<Corps, Item> CENTRAL_BATTERY_ITEMS = new EnumMap<>(Corps.class);
    /**
     * One part block serves every corps. It shares the central battery's hardness 40 and blast
     * resistance of 3600000, cannot be moved by pistons, has no loot table, gives light level 12
     * and gets no item here.
     */
    public static final Block CENTRAL_BATTERY_PART = Registry.register(
            BuiltInRegistries.BLOCK, id("central_battery_part"),
            new com.fentevo.CentralBatteryPartBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("central_battery_part")))
                    .mapColor(MapColor.EMERALD).strength(40.0f, 3600000.0f)
                    .sound(SoundType.AMETHYST).noLootTable().noOcclusion()
                    .pushReaction(net.minecraft.world.level.material.PushReaction.IMMOVEABLE)
                    .lightLevel(s -> 12)));
    static {
        // Registers each corps' central battery block and a single-stack, fire-resistant block
        // item, and stores both in their maps so the block entity type and the tools tab can find
        // them.
        for (Corps c : Corps.values()) {
            String central = c.prefix() + "central_power_battery";
            // Hardness 40 makes these slow to mine, the huge resistance makes them proof against
            // explosions in practice, IMMOVEABLE stops pistons, and noLootTable means breaking one
            // drops nothing.
            Block block = Registry.register(BuiltInRegistries.BLOCK, id(central),
                    new CentralBatteryBlock(c, BlockBehaviour.Properties.of()
                            .setId(ResourceKey.create(Registries.BLOCK, id(central)))
                            .mapColor(MapColor.EMERALD).strength(40.0f, 3600000.0f)
                            .sound(SoundType.AMETHYST).noLootTable().noOcclusion()
                            .pushReaction(net.minecraft.world.level.material.PushReaction.IMMOVEABLE)
                            .lightLevel(s -> 15)));
            CENTRAL_BATTERIES.put(c, block);
            CENTRAL_BATTERY_ITEMS.put(c, item(central, p -> new BlockItem(block, p),
                    new Item.Properties().useBlockDescriptionPrefix()
                            .rarity(net.minecraft.world.item.Rarity.EPIC).stacksTo(1).fireResistant()));
        }
    }

    /**
     * The block entity type is valid only on the central battery blocks, copied out of
     * CENTRAL_BATTERIES at this point. It relies on the static block above having already run: a
     * copy taken earlier would be an empty set, and the type would belong to no block.
     */
    public static final BlockEntityType<com.fentevo.CentralBatteryBlockEntity> CENTRAL_BATTERY_BE =
            Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("central_power_battery"),
                    new BlockEntityType<>(com.fentevo.CentralBatteryBlockEntity::new,
                            java.util.Set.copyOf(CENTRAL_BATTERIES.values())));

    /** Never saved, never summoned. */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> EARTH_ENTITY_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("earth"));
    /**
     * A 0.1 hitbox and clientTrackingRange(0), the smallest size and tracking range of any type
     * registered here, on top of the noSave and noSummon flags.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.EarthEntity> EARTH_ENTITY =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, EARTH_ENTITY_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.EarthEntity::new,
                                    net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.1f, 0.1f).noSave().noSummon()
                            .fireImmune().clientTrackingRange(0)
                            .build(EARTH_ENTITY_KEY));

    /**
     * Key for the white martian type below.
     */
    public static final net.minecraft.resources.ResourceKey<net.minecraft.world.entity.EntityType<?>> WHITE_MARTIAN_KEY =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    id("white_martian"));
    /**
     * eyeHeight(2.6f) places the eyes near the top of the 2.9-block height, instead of the default
     * 0.85 ratio, which would give 2.465.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.WhiteMartianEntity> WHITE_MARTIAN =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, WHITE_MARTIAN_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .<com.fentevo.WhiteMartianEntity>of(com.fentevo.WhiteMartianEntity::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(0.8f, 2.9f).eyeHeight(2.6f).clientTrackingRange(10)
                            .build(WHITE_MARTIAN_KEY));

    /**
     * Each NPC type comes from npcType with its own hitbox, and the eye height is derived from
     * that height. For example, KILOWOG at 2.7 gets 2.295, and CHP at 0.8 gets 0.68.
     */
    public static final EntityType<LanternNpcEntity> GUARDIAN = npcType("guardian", 0.7f, 1.3f);
    public static final EntityType<LanternNpcEntity> KILOWOG = npcType("kilowog", 1.3f, 2.7f);
    public static final EntityType<LanternNpcEntity> ATROCITUS = npcType("atrocitus", 1.3f, 2.8f);
    public static final EntityType<LanternNpcEntity> SAINT_WALKER = npcType("saint_walker", 0.7f, 2.1f);
    public static final EntityType<LanternNpcEntity> ZAMARON = npcType("zamaron", 0.7f, 2.1f);
    public static final EntityType<LanternNpcEntity> LARFLEEZE = npcType("larfleeze", 0.9f, 1.5f);
    public static final EntityType<LanternNpcEntity> INDIGO_ONE = npcType("indigo1", 0.7f, 2.1f);
    public static final EntityType<LanternNpcEntity> WEAPONER = npcType("weaponer", 0.7f, 2.4f);
    public static final EntityType<LanternNpcEntity> SINESTRO = npcType("sinestro", 0.7f, 2.3f);
    public static final EntityType<LanternNpcEntity> BLEEZ = npcType("bleez", 1.0f, 2.1f);
    public static final EntityType<LanternNpcEntity> BLACK_HAND = npcType("black_hand", 0.7f, 2.1f);
    public static final EntityType<LanternNpcEntity> SALAAK = npcType("salaak", 0.8f, 2.2f);
    public static final EntityType<LanternNpcEntity> CHP = npcType("chp", 0.4f, 0.8f);
    public static final EntityType<LanternNpcEntity> DEXSTARR = npcType("dexstarr", 0.6f, 0.7f);
    public static final EntityType<LanternNpcEntity> GLOMULUS = npcType("glomulus", 1.0f, 1.0f);
    public static final EntityType<LanternNpcEntity> GANTHET = npcType("ganthet", 0.7f, 1.3f);
    public static final EntityType<LanternNpcEntity> JAY_GARRICK = npcType("jay_garrick", 0.6f, 1.8f);
    public static final EntityType<LanternNpcEntity> MAX_MERCURY = npcType("max_mercury", 0.6f, 1.8f);
    public static final EntityType<LanternNpcEntity> SAYD = npcType("sayd", 0.7f, 1.3f);
    public static final EntityType<LanternNpcEntity> LYSSA = npcType("lyssa", 0.7f, 2.1f);
    public static final EntityType<LanternNpcEntity> TOMAR_RE = npcType("tomar_re", 0.7f, 2.0f);
    public static final EntityType<LanternNpcEntity> ARISIA = npcType("arisia", 0.7f, 2.0f);
    public static final EntityType<LanternNpcEntity> KATMA_TUI = npcType("katma_tui", 0.7f, 2.0f);
    public static final EntityType<LanternNpcEntity> MEDPHYLL = npcType("medphyll", 0.7f, 2.1f);
    public static final EntityType<LanternNpcEntity> ROT_LOP_FAN = npcType("rot_lop_fan", 0.8f, 1.8f);
    /**
     * Lists all 25 NPC types declared above, with JAY_GARRICK and MAX_MERCURY moved to the end.
     * onInitialize walks this list to give each type its attributes, so an npcType field left out
     * of the list would have no default attributes.
     */
    public static final java.util.List<EntityType<LanternNpcEntity>> NPCS = java.util.List.of(
            GUARDIAN, KILOWOG, ATROCITUS, SAINT_WALKER, ZAMARON, LARFLEEZE, INDIGO_ONE,
            WEAPONER, SINESTRO, BLEEZ, BLACK_HAND, SALAAK, CHP, DEXSTARR, GLOMULUS, GANTHET,
            SAYD, LYSSA, TOMAR_RE, ARISIA, KATMA_TUI, MEDPHYLL, ROT_LOP_FAN,
            JAY_GARRICK, MAX_MERCURY);

    /**
     * Registers a CREATURE-category LanternNpcEntity type. eyeHeight h * 0.85 matches the usual
     * default ratio; for example, h = 2.1 gives 1.785.
     */
    private static EntityType<LanternNpcEntity> npcType(String name, float w, float h) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, EntityType.Builder
                .<LanternNpcEntity>of(LanternNpcEntity::new, MobCategory.CREATURE)
                .sized(w, h).eyeHeight(h * 0.85f).clientTrackingRange(10).build(key));
    }

    /**
     * Declared here but used only when MISTER_MIND is registered further down.
     */
    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> MISTER_MIND_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("mister_mind"));
    /**
     * Key for the corps member type, which is registered immediately below.
     */
    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> CORPS_MEMBER_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("corps_member"));
    /**
     * A player-sized 0.6 by 1.8 hitbox with the usual standing player eye height of 1.62.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.CorpsMemberEntity> CORPS_MEMBER =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, CORPS_MEMBER_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .<com.fentevo.CorpsMemberEntity>of(com.fentevo.CorpsMemberEntity::new,
                                    net.minecraft.world.entity.MobCategory.CREATURE)
                            .sized(0.6f, 1.8f).eyeHeight(1.62f).clientTrackingRange(10)
                            .build(CORPS_MEMBER_KEY));
    /** One entity type per emotion kind. */
    public static final Map<com.fentevo.EmotionEntity.Kind,
            net.minecraft.world.entity.EntityType<com.fentevo.EmotionEntity>>
            EMOTIONS = new java.util.EnumMap<>(com.fentevo.EmotionEntity.Kind.class);
    static {
        // Each emotion type is 7 by 6 blocks, second only to PARALLAX's 8 by 6.5, and every one of
        // them is fire-immune. A 16-chunk tracking range and per-tick updates let clients follow
        // them from far away.
        for (var k : com.fentevo.EmotionEntity.Kind.values()) {
            ResourceKey<net.minecraft.world.entity.EntityType<?>> key =
                    ResourceKey.create(Registries.ENTITY_TYPE, id(k.id()));
            EMOTIONS.put(k, Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                    net.minecraft.world.entity.EntityType.Builder
                            .<com.fentevo.EmotionEntity>of((t, l) ->
                                            new com.fentevo.EmotionEntity(t, l, k),
                                    net.minecraft.world.entity.MobCategory.MISC)
                            .sized(7.0f, 6.0f).eyeHeight(3.0f).fireImmune()
                            .clientTrackingRange(16).updateInterval(1).build(key)));
        }
    }

    /** One entity type per creature kind; hostile kinds stay out of peaceful. */
    public static final Map<com.fentevo.CreatureEntity.Kind,
            net.minecraft.world.entity.EntityType<com.fentevo.CreatureEntity>>
            CREATURES = new java.util.EnumMap<>(com.fentevo.CreatureEntity.Kind.class);
    static {
        // Each creature type takes its category, hitbox, fire immunity and peaceful rule from its
        // Kind, so tuning a creature means editing the Kind rather than this loop. Eye height is
        // 80% of height; for example, a height of 2.0 gives 1.6.
        for (var k : com.fentevo.CreatureEntity.Kind.values()) {
            ResourceKey<net.minecraft.world.entity.EntityType<?>> key =
                    ResourceKey.create(Registries.ENTITY_TYPE, id(k.id));
            var b = net.minecraft.world.entity.EntityType.Builder
                    .<com.fentevo.CreatureEntity>of(com.fentevo.CreatureEntity::new,
                            k.category())
                    .sized(k.width, k.height).eyeHeight(k.height * 0.8f)
                    .clientTrackingRange(10);
            // Only the HOSTILE temper is barred from peaceful difficulty; the types of every other
            // temper stay allowed there.
            if (k.temper == com.fentevo.CreatureEntity.Temper.HOSTILE) b = b.notInPeaceful();
            if (k.fireproof()) b = b.fireImmune();
            CREATURES.put(k, Registry.register(BuiltInRegistries.ENTITY_TYPE, key, b.build(key)));
        }
    }

    /**
     * Key for the alpha lantern type below.
     */
    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> ALPHA_LANTERN_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("alpha_lantern"));
    /**
     * A CREATURE-category type, so it counts against the passive mob cap rather than the hostile
     * one. Its 1.7 eye height sits near the top of its 1.95 height.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.AlphaLanternEntity> ALPHA_LANTERN =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, ALPHA_LANTERN_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.AlphaLanternEntity::new,
                                    net.minecraft.world.entity.MobCategory.CREATURE)
                            .sized(0.6f, 1.95f).eyeHeight(1.7f).fireImmune()
                            .clientTrackingRange(10).build(ALPHA_LANTERN_KEY));

    /**
     * Key for the manhunter type below.
     */
    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> MANHUNTER_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("manhunter"));
    /**
     * A MONSTER type sized 0.6 by 2.0 with a 1.75 eye height. It is fire-immune and tracked from
     * 10 chunks, without the per-tick sync the boss types below use.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.ManhunterEntity> MANHUNTER =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, MANHUNTER_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.ManhunterEntity::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(0.6f, 2.0f).eyeHeight(1.75f).fireImmune()
                            .clientTrackingRange(10).build(MANHUNTER_KEY));

    /**
     * Key for the nekron type below.
     */
    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> NEKRON_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("nekron"));
    /**
     * NEKRON and KRONA share the same 1.0 by 3.4 hitbox, 3.0 eye height, 16-chunk tracking and
     * per-tick updates, and each gets its own attribute set in onInitialize.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.NekronEntity> NEKRON =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, NEKRON_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.NekronEntity::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(1.0f, 3.4f).eyeHeight(3.0f).fireImmune()
                            .clientTrackingRange(16).updateInterval(1).build(NEKRON_KEY));

    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> KRONA_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("krona"));
    public static final net.minecraft.world.entity.EntityType<com.fentevo.KronaEntity> KRONA =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, KRONA_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.KronaEntity::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(1.0f, 3.4f).eyeHeight(3.0f).fireImmune()
                            .clientTrackingRange(16).updateInterval(1).build(KRONA_KEY));

    /**
     * Key for the parallax type below.
     */
    public static final ResourceKey<net.minecraft.world.entity.EntityType<?>> PARALLAX_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, id("parallax"));
    /**
     * The widest hitbox registered here, 8 by 6.5 with eyes at 4.5, tracked from 16 chunks and
     * synced every tick.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.ParallaxEntity> PARALLAX =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, PARALLAX_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .of(com.fentevo.ParallaxEntity::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(8.0f, 6.5f).eyeHeight(4.5f).fireImmune()
                            .clientTrackingRange(16).updateInterval(1).build(PARALLAX_KEY));

    /**
     * Uses MISTER_MIND_KEY from earlier in the class. A wide, low 1.4 by 1.1 body with eyes at
     * 0.9, synced every tick.
     */
    public static final net.minecraft.world.entity.EntityType<com.fentevo.MisterMindEntity> MISTER_MIND =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, MISTER_MIND_KEY,
                    net.minecraft.world.entity.EntityType.Builder
                            .<com.fentevo.MisterMindEntity>of(com.fentevo.MisterMindEntity::new,
                                    net.minecraft.world.entity.MobCategory.MONSTER)
                            .sized(1.4f, 1.1f).eyeHeight(0.9f).fireImmune().clientTrackingRange(12)
                            .updateInterval(1).build(MISTER_MIND_KEY));

    /**
     * Registered as a Holder because mob effect instances refer to effects through holders. The
     * behaviour lives in ParallaxInfection.Effect.
     */
    public static final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> PARALLAX_INFECTION =
            Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, id("parallax_infection"),
                    new com.fentevo.ParallaxInfection.Effect());

    /**
     * Registered as a Holder in the same way, so it can be applied or checked through
     * MobEffectInstance.
     */
    public static final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> MIND_CONTROL =
            Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, id("mind_control"),
                    new com.fentevo.MindControlEffect());
    /**
     * A plain Item worn in the head slot through the equippable shortcut. onInitialize lists it in
     * the spawn eggs tab.
     */
    public static final Item MIND_SPECTACLES = item("mind_spectacles", Item::new, new Item.Properties()
            .stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC)
            .equippable(net.minecraft.world.entity.EquipmentSlot.HEAD));

    /**
     * This block has light level 12 and no occlusion, which simpleBlock does not offer, so its
     * block and its block item are registered by hand. The item is registered in the static block
     * below.
     */
    public static final Block MARTIAN_CRYSTAL = Registry.register(BuiltInRegistries.BLOCK, id("martian_crystal"),
            new Block(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("martian_crystal")))
                    .mapColor(MapColor.EMERALD).strength(1.5f, 6.0f)
                    .sound(SoundType.AMETHYST).lightLevel(s -> 12)
                    .noOcclusion().requiresCorrectToolForDrops()));
    static {
        // The block item is created right after the block, because the factory needs the block
        // field to be set.
        item("martian_crystal", p -> new BlockItem(MARTIAN_CRYSTAL, p),
                new Item.Properties().useBlockDescriptionPrefix());
    }

    /**
     * Each call registers a block and its block item. Hardness runs from 0.6 for the sand-like
     * blocks to 4.0 for OA_ALLOY, while blast resistance is fixed at 6.0 inside simpleBlock.
     */
    public static final Block ASTEROID_ROCK  = simpleBlock("asteroid_rock",  MapColor.COLOR_GRAY,        2.0f, SoundType.TUFF);
    public static final Block MOON_REGOLITH  = simpleBlock("moon_regolith",   MapColor.SAND,              0.6f, SoundType.SAND);
    public static final Block MOON_ROCK      = simpleBlock("moon_rock",       MapColor.STONE,             1.8f, SoundType.STONE);
    public static final Block MERCURY_ROCK   = simpleBlock("mercury_rock",    MapColor.COLOR_BROWN,       1.8f, SoundType.STONE);
    public static final Block VENUS_ROCK     = simpleBlock("venus_rock",      MapColor.COLOR_YELLOW,      1.8f, SoundType.BASALT);
    public static final Block MARS_SAND      = simpleBlock("mars_sand",       MapColor.COLOR_ORANGE,      0.6f, SoundType.SAND);
    public static final Block MARS_ROCK      = simpleBlock("mars_rock",       MapColor.COLOR_RED,         1.8f, SoundType.STONE);
    public static final Block TITAN_CRUST    = simpleBlock("titan_crust",     MapColor.COLOR_ORANGE,      1.2f, SoundType.GRAVEL);
    public static final Block MARTIAN_BRICKS    = simpleBlock("martian_bricks",    MapColor.COLOR_RED,  2.5f, SoundType.DEEPSLATE_BRICKS);
    public static final Block SATURNIAN_BRICKS  = simpleBlock("saturnian_bricks",  MapColor.SAND,       2.5f, SoundType.STONE);
    public static final Block MOON_MARE         = simpleBlock("moon_mare",         MapColor.COLOR_GRAY, 0.6f, SoundType.SAND);
    public static final Block OA_ROCK        = simpleBlock("oa_rock",         MapColor.COLOR_LIGHT_GREEN, 1.8f, SoundType.STONE);
    public static final Block OA_SAND        = simpleBlock("oa_sand",         MapColor.SAND,              0.6f, SoundType.SAND);
    public static final Block OA_ALLOY       = simpleBlock("oa_alloy",        MapColor.COLOR_GREEN,       4.0f, SoundType.NETHERITE_BLOCK);
    public static final Block QWARD_ROCK     = simpleBlock("qward_rock",      MapColor.COLOR_BLACK,       1.8f, SoundType.DEEPSLATE);
    public static final Block YSMAULT_ROCK   = simpleBlock("ysmault_rock",    MapColor.COLOR_RED,         1.8f, SoundType.NETHERRACK);
    public static final Block ZAMARON_STONE  = simpleBlock("zamaron_stone",   MapColor.COLOR_PURPLE,      1.8f, SoundType.AMETHYST);
    public static final Block RYUT_ASH       = simpleBlock("ryut_ash",        MapColor.COLOR_GRAY,        0.6f, SoundType.SAND);
    public static final Block RYUT_ROCK      = simpleBlock("ryut_rock",       MapColor.COLOR_BLACK,       1.8f, SoundType.BASALT);
    public static final Block UMBRAX_ROCK   = simpleBlock("umbrax_rock",    MapColor.COLOR_PURPLE,       1.8f, SoundType.DEEPSLATE);

    /**
     * Hardness -1 makes the warp gate unbreakable in survival, the huge resistance makes it proof
     * against explosions in practice, and with no loot table it drops nothing if removed.
     */
    public static final Block WARP_GATE = Registry.register(BuiltInRegistries.BLOCK,
            ResourceKey.create(Registries.BLOCK, id("warp_gate")),
            new WarpGateBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("warp_gate")))
                    .mapColor(MapColor.COLOR_GREEN).strength(-1.0f, 3600000.0f)
                    .sound(SoundType.NETHERITE_BLOCK).lightLevel(s -> 15)
                    .noLootTable()));
    static {
        // The warp gate item is epic rarity, unlike the plain terrain blocks.
        item("warp_gate", p -> new BlockItem(WARP_GATE, p),
                new Item.Properties().useBlockDescriptionPrefix().rarity(net.minecraft.world.item.Rarity.EPIC));
    }

    /**
     * The treadmill drops itself only when mined with the correct tool, lets light through with
     * noOcclusion and gives a dim light level of 4.
     */
    public static final Block COSMIC_TREADMILL = Registry.register(BuiltInRegistries.BLOCK,
            ResourceKey.create(Registries.BLOCK, id("cosmic_treadmill")),
            new CosmicTreadmillBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("cosmic_treadmill")))
                    .mapColor(MapColor.METAL).strength(4.0f, 8.0f).sound(SoundType.METAL)
                    .requiresCorrectToolForDrops().noOcclusion().lightLevel(s -> 4)));
    static {
        // Block item for the treadmill, rare rarity.
        item("cosmic_treadmill", p -> new BlockItem(COSMIC_TREADMILL, p),
                new Item.Properties().useBlockDescriptionPrefix().rarity(net.minecraft.world.item.Rarity.RARE));
    }

    /** Registers a plain block that needs the right tool, plus its block item. */
    private static Block simpleBlock(String name, MapColor color, float strength, SoundType sound) {
        // The same key names the registry entry and goes into setId, because block properties must
        // carry their id before the Block is constructed.
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id(name));
        Block block = Registry.register(BuiltInRegistries.BLOCK, key, new Block(BlockBehaviour.Properties.of()
                .setId(key).mapColor(color).strength(strength, 6.0f).sound(sound).requiresCorrectToolForDrops()));
        // The block item takes the block's name and, through useBlockDescriptionPrefix, its
        // translation key. It is registered but not returned, so only the block is kept in a
        // field.
        item(name, p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
        return block;
    }

    // --- Charms ---
    public static final Item WILL_CELL      = item("will_cell",      Charms.WillCell::new,      new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));
    /**
     * The charm items stack to 16, except AVARICE_CHARM and UNSEEN_LENS, which stack to 1.
     * AVARICE_CHARM is a plain Item with no behaviour class of its own, and the others get theirs
     * from Charms.
     */
    public static final Item RAGE_PLASMA    = item("rage_plasma",    Charms.RagePlasma::new,    new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));
    public static final Item HOPE_CRYSTAL   = item("hope_crystal",   Charms.HopeCrystal::new,   new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.RARE));
    public static final Item SAPPHIRE_SHARD = item("sapphire_shard", Charms.SapphireShard::new, new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));
    public static final Item AVARICE_CHARM  = item("avarice_charm",  Item::new,                 new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC));
    public static final Item INDIGO_TEAR    = item("indigo_tear",    Charms.IndigoTear::new,    new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));
    public static final Item SEED_OF_LIFE   = item("seed_of_life",   Charms.SeedOfLife::new,    new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.RARE));
    public static final Item UNSEEN_LENS    = item("unseen_lens",    Charms.UnseenLens::new,    new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE));
    public static final Item BLACK_RING_SHARD = item("black_ring_shard", Charms.BlackShard::new, new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));

    /**
     * SPEED_FORMULA and CHEMICALS are plain items with no behaviour class. CHEMICALS is also added
     * to village temple chest loot in onInitialize.
     */
    public static final Item SPEED_FORMULA = item("speed_formula", Item::new,
            new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC));
    /**
     * MobEffect's constructor is protected, so an empty anonymous subclass creates a plain
     * beneficial effect with no overridden behaviour; the int is its colour argument. It is
     * registered before VELOCITY_9, which needs its holder.
     */
    public static final net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> VELOCITY_9_EFFECT =
            Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, id("velocity_9"),
                    new net.minecraft.world.effect.MobEffect(
                            net.minecraft.world.effect.MobEffectCategory.BENEFICIAL, 0x7FD8FF) {});
    /**
     * Drinking one applies VELOCITY_9_EFFECT for 1200 ticks, which is 60 seconds at 20 ticks a
     * second, and leaves a glass bottle. The item stacks to 16.
     */
    public static final Item VELOCITY_9 = item("velocity_9", Item::new,
            new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.RARE)
                    .component(net.minecraft.core.component.DataComponents.CONSUMABLE,
                            net.minecraft.world.item.component.Consumables.defaultDrink()
                                    .onConsume(new net.minecraft.world.item.consume_effects
                                            .ApplyStatusEffectsConsumeEffect(
                                            new net.minecraft.world.effect.MobEffectInstance(
                                                    VELOCITY_9_EFFECT, 1200)))
                                    .build())
                    .usingConvertsTo(Items.GLASS_BOTTLE));

    /**
     * A head-slot item set through the EQUIPPABLE component directly, the long form of the
     * equippable shortcut that MIND_SPECTACLES uses.
     */
    public static final Item PSIONIC_CROWN = item("psionic_crown", Item::new,
            new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC)
                    .component(net.minecraft.core.component.DataComponents.EQUIPPABLE,
                            net.minecraft.world.item.equipment.Equippable
                                    .builder(net.minecraft.world.entity.EquipmentSlot.HEAD).build()));

    /**
     * CHEMICALS stacks to 16 and has no behaviour class. Its only source registered here is the
     * temple chest loot pool.
     */
    public static final Item CHEMICALS   = item("chemicals",   Item::new,     new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));

    // --- Relics ---
    public static final Item QWA_BOLT       = item("qwa_bolt",       Relics.QwaBolt::new,       new Item.Properties().stacksTo(16).rarity(net.minecraft.world.item.Rarity.UNCOMMON));
    public static final Item KRONA_GAUNTLET = item("krona_gauntlet", Item::new,                  new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());
    /**
     * sword() gives a tool material plus attack damage and attack speed modifiers; for the scythe
     * these are netherite with 6.0 and -3.0, and for the baton iron with 3.5 and -2.4.
     */
    public static final Item NEKRON_SCYTHE  = item("nekron_scythe",  Relics.NekronScythe::new,    new Item.Properties().sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 6.0f, -3.0f).stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());
    public static final Item MANHUNTER_CORE = item("manhunter_core", Item::new,                  new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON));
    public static final Item MANHUNTER_BATON = item("manhunter_baton", Relics.ManhunterBaton::new, new Item.Properties().sword(net.minecraft.world.item.ToolMaterial.IRON, 3.5f, -2.4f).stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE));
    public static final Item PARALLAX_SHARD  = item("parallax_shard",  Item::new,                 new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant());

    /**
     * strength(3.5f) with one argument sets hardness and blast resistance both to 3.5. The block
     * gives full light 15, does not occlude, and its item is registered in the static block below.
     */
    public static final Block FEAR_LANTERN = Registry.register(BuiltInRegistries.BLOCK,
            ResourceKey.create(Registries.BLOCK, id("fear_lantern")),
            new Relics.FearLantern(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("fear_lantern")))
                    .mapColor(MapColor.GOLD).strength(3.5f).sound(SoundType.LANTERN)
                    .lightLevel(s -> 15).noOcclusion()));
    static {
        item("fear_lantern", p -> new BlockItem(FEAR_LANTERN, p),
                new Item.Properties().useBlockDescriptionPrefix().rarity(net.minecraft.world.item.Rarity.RARE));
    }

    /**
     * Diamond-tier sword stats with modifiers of 3.0 attack damage and -2.6 attack speed,
     * single-stack and fire-resistant. onInitialize puts it in the combat tab.
     */
    public static final Item INDIGO_STAFF = item("indigo_staff", IndigoStaffItem::new,
            new Item.Properties().sword(net.minecraft.world.item.ToolMaterial.DIAMOND, 3.0f, -2.6f)
                    .stacksTo(1).rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());

    /** The green corps' ring and battery. */
    public static final Item POWER_RING = RINGS.get(Corps.GREEN);
    /**
     * Both aliases read the maps filled by the battery and ring loop earlier in the class.
     * Declared before that loop, they would be null.
     */
    public static final Block POWER_BATTERY = BATTERIES.get(Corps.GREEN);

    /**
     * The menu type uses the LanternMenu constructor as its factory and is enabled under the
     * vanilla feature flag set.
     */
    public static final MenuType<com.fentevo.LanternMenu> LANTERN_MENU =
            Registry.register(BuiltInRegistries.MENU, id("lantern"),
                    new MenuType<>(com.fentevo.LanternMenu::new, FeatureFlags.VANILLA_SET));

    /**
     * Sets the item id on the properties before calling the factory, because items read their id
     * from the properties when they are built. Returns the registered item so callers can keep it
     * in a field, or discard it as the block item registrations do.
     */
    private static Item item(String name, Function<Item.Properties, Item> factory, Item.Properties props) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(props.setId(key)));
    }

    /**
     * Builds an identifier in the mod's namespace; for example, id("ring") gives fentevo:ring.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // The chunk generator codecs are registered under fentevo:space and fentevo:planet, so
        // dimension data that names those generator types can be decoded.
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id("space"), SpaceChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id("planet"), PlanetChunkGenerator.CODEC);

        // Particle types are registered through LanternParticles as part of this one-time setup.
        com.fentevo.LanternParticles.register();

        // A mob type needs a default attribute set before an instance can be created. Each type
        // registered here gets the set built by its own class.
        FabricDefaultAttributeRegistry.register(WHITE_MARTIAN, WhiteMartianEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MISTER_MIND, MisterMindEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(PARALLAX, ParallaxEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CORPS_MEMBER, CorpsMemberEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(KRONA, KronaEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MANHUNTER, ManhunterEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(NEKRON, NekronEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ALPHA_LANTERN, AlphaLanternEntity.createAttributes());
        // All emotion types share one attribute set, built again for each type.
        EMOTIONS.values().forEach(t ->
                FabricDefaultAttributeRegistry.register(t, com.fentevo.EmotionEntity.createAttributes()));
        // Walks NPCS, so an NPC type that is missing from that list gets no attributes.
        for (var npc : NPCS) {
            FabricDefaultAttributeRegistry.register(npc, LanternNpcEntity.createAttributes());
        }
        // ECHO gets attributes even though it is noSave, as noted at its declaration.
        FabricDefaultAttributeRegistry.register(ECHO, com.fentevo.speed.EchoEntity.createAttributes());
        // The two time hunter types share a class but receive different attribute sets.
        FabricDefaultAttributeRegistry.register(TIME_WRAITH,
                com.fentevo.speed.TimeHunter.wraith());
        FabricDefaultAttributeRegistry.register(BLACK_FLASH,
                com.fentevo.speed.TimeHunter.blackFlash());
        // Each rival's attribute set depends on its Kind, which is looked up from the map entry.
        RIVALS.forEach((k, t) -> FabricDefaultAttributeRegistry.register(t,
                com.fentevo.speed.SpeedRival.attributes(k)));
        // The gorilla types share a class; citizen() and soldier() are the only difference between
        // them.
        FabricDefaultAttributeRegistry.register(GORILLA,
                com.fentevo.speed.GorillaEntity.citizen());
        FabricDefaultAttributeRegistry.register(GORILLA_SOLDIER,
                com.fentevo.speed.GorillaEntity.soldier());
        // Grodd's attributes come from its own class.
        FabricDefaultAttributeRegistry.register(GRODD, com.fentevo.speed.GroddBoss.attributes());
        // All rogue types share one attribute set, whatever their Kind.
        ROGUES.values().forEach(t ->
                FabricDefaultAttributeRegistry.register(t, com.fentevo.speed.Rogue.attributes()));
        // Creatures get per-Kind attributes and a spawn rule. FLY kinds may be placed without any
        // ground requirement, and every other kind needs ground below it; both use
        // MOTION_BLOCKING_NO_LEAVES for height and leave the final decision to
        // CreatureEntity.canSpawn.
        CREATURES.forEach((k, t) -> {
            FabricDefaultAttributeRegistry.register(t, com.fentevo.CreatureEntity.attributes(k));
            net.minecraft.world.entity.SpawnPlacements.register(t,
                    k.move == com.fentevo.CreatureEntity.Move.FLY
                            ? net.minecraft.world.entity.SpawnPlacementTypes.NO_RESTRICTIONS
                            : net.minecraft.world.entity.SpawnPlacementTypes.ON_GROUND,
                    net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    com.fentevo.CreatureEntity::canSpawn);
        });

        // Tab entries are added when a tab's contents are built, and items appear in the order
        // each lambda accepts them.
        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(net.minecraft.world.item.CreativeModeTabs.SPAWN_EGGS)
                .register(out -> out.accept(MIND_SPECTACLES));
        // The combat tab gets the five relic weapons, in a fixed order.
        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(net.minecraft.world.item.CreativeModeTabs.COMBAT)
                .register(out -> {
                    out.accept(INDIGO_STAFF);
                    out.accept(QWA_BOLT);
                    out.accept(NEKRON_SCYTHE);
                    out.accept(MANHUNTER_BATON);
                    out.accept(KRONA_GAUNTLET);
                });
        // The ingredients tab gets the charms, relic parts, speed items and every gadget.
        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(net.minecraft.world.item.CreativeModeTabs.INGREDIENTS)
                .register(out -> {
                    out.accept(MANHUNTER_CORE);
                    // The nine charms are listed in a fixed order, between the manhunter core and
                    // the parallax shard.
                    for (var c : java.util.List.of(WILL_CELL, RAGE_PLASMA, HOPE_CRYSTAL, SAPPHIRE_SHARD,
                            AVARICE_CHARM, INDIGO_TEAR, SEED_OF_LIFE, UNSEEN_LENS, BLACK_RING_SHARD)) {
                        out.accept(c);
                    }
                    out.accept(PARALLAX_SHARD);
                    out.accept(CHEMICALS);
                    out.accept(SPEED_FORMULA);
                    out.accept(VELOCITY_9);
                    out.accept(PSIONIC_CROWN);
                    // Gadgets appear in Kind declaration order, because GADGETS is an EnumMap.
                    GADGETS.values().forEach(out::accept);
                });
        // The fear lantern is the only functional block added here.
        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(net.minecraft.world.item.CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .register(out -> out.accept(FEAR_LANTERN));
        // The natural blocks tab lists the terrain blocks in the order accepted here, not their
        // declaration order.
        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(net.minecraft.world.item.CreativeModeTabs.NATURAL_BLOCKS)
                .register(out -> {
                    out.accept(ASTEROID_ROCK);
                    out.accept(MOON_REGOLITH);
                    out.accept(MOON_ROCK);
                    out.accept(MOON_MARE);
                    out.accept(MARTIAN_CRYSTAL);
                    out.accept(MERCURY_ROCK);
                    out.accept(VENUS_ROCK);
                    out.accept(MARS_SAND);
                    out.accept(MARS_ROCK);
                    out.accept(TITAN_CRUST);
                    out.accept(MARTIAN_BRICKS);
                    out.accept(SATURNIAN_BRICKS);
                });

        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(net.minecraft.world.item.CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(out -> {
                    // One ring, battery and central battery per corps, grouped by corps in Corps
                    // declaration order.
                    for (Corps c : Corps.values()) {
                        out.accept(RINGS.get(c));
                        out.accept(BATTERIES.get(c));
                        out.accept(CENTRAL_BATTERY_ITEMS.get(c));
                    }
                });

        // The client-to-server payload types are registered ahead of the receivers below that
        // handle them.
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.serverboundPlay()
                .register(RingActionPayload.TYPE, RingActionPayload.CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.serverboundPlay()
                .register(com.fentevo.speed.SpeedActionPayload.TYPE,
                        com.fentevo.speed.SpeedActionPayload.CODEC);
        // Each receiver takes the sending player from the context and passes it, with the decoded
        // payload, to its handler.
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(
                com.fentevo.speed.SpeedActionPayload.TYPE,
                (p, ctx) -> com.fentevo.speed.SpeedActionPayload.handle(ctx.player(), p));
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(
                RingActionPayload.TYPE, (payload, ctx) -> LanternPowers.handle(ctx.player(), payload));
        // The server-to-client payload types only need registering here; nothing in this class
        // receives them.
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.clientboundPlay()
                .register(StarMapPayload.TYPE, StarMapPayload.CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.clientboundPlay()
                .register(TimelinePayload.TYPE, TimelinePayload.CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.clientboundPlay()
                .register(com.fentevo.speed.TimeFramePayload.TYPE,
                        com.fentevo.speed.TimeFramePayload.CODEC);
        // When a player joins, Chronicle.onArrive receives the newly connected player.
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN
                .register((h, s, server) -> com.fentevo.speed.Chronicle
                        .onArrive(h.getPlayer()));

        // End-of-tick listeners run in registration order: these two server-wide updates first,
        // then the per-player chain, then the charge top-up and the periodic Chronicle save
        // registered further down.
        ServerTickEvents.END_SERVER_TICK.register(CorpsLight::tick);
        ServerTickEvents.END_SERVER_TICK.register(CorpsConstructs::tickBeacons);
        // For each online player, these sixteen updates run once per server tick in this fixed
        // order, so a later update sees what an earlier one changed in the same tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> server.getPlayerList().getPlayers().forEach(p -> {
            Carry.tick(p);
            Space.tick(p);
            Underwater.tick(p);
            Trials.tick(p);
            CorpsConstructs.tick(p);
            EntityHost.tick(p);
            Oaths.tick(p);
            AlphaLanternEntity.tick(p);
            ParallaxInfection.tick(p);
            Patrols.tick(p);
            Relics.tick(p);
            Charms.tick(p);
            RingTranslator.tick(p);
            LanternPowers.tick(p);
            Attention.tick(p);
            com.fentevo.speed.Speedster.tick(p);
        }));

        // Commands are registered every time a dispatcher is built, in every environment, since
        // the environment is not checked.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            Constructs.registerCommands(dispatcher);
            Progression.registerCommands(dispatcher);
            com.fentevo.speed.Speedster.registerCommands(dispatcher);
        });

        // Progression sees every living death. It is the first of several AFTER_DEATH listeners
        // registered below, which are called in registration order.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register(Progression::onKill);
        // The instanceof ServerPlayer check limits this to the server side. Returning PASS lets
        // the attack and any later attack listeners go on normally.
        net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (player instanceof ServerPlayer sp) AlphaLanternEntity.assault(sp, entity);
            return net.minecraft.world.InteractionResult.PASS;
        });
        // Oaths, Speedster and Chronicle each see every chat message first. The message is then
        // blocked only when RingVoice.onChat returns true, because ALLOW_CHAT_MESSAGE cancels on
        // false.
        net.fabricmc.fabric.api.message.v1.ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            Oaths.onChat(sender, message.signedContent());
            com.fentevo.speed.Speedster.onChat(sender, message.signedContent());
            com.fentevo.speed.Chronicle.onChat(sender, message.signedContent());
            return !RingVoice.onChat(sender, message.signedContent());
        });
        // Attention and CorpsPowers each receive every death too, after Progression.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register(Attention::onKill);
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register(CorpsPowers::onKill);
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register((victim, source) -> CorpsConstructs.onDeath(victim));
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register((victim, source) -> {
                    // Only mobs carrying the "fentevo_nekron_risen" tag are passed to
                    // NekronEntity.freed. Other deaths are ignored here.
                    if (victim instanceof net.minecraft.world.entity.Mob m
                            && victim.entityTags().contains("fentevo_nekron_risen")) {
                        NekronEntity.freed(m);
                    }
                });
        // CorpsPowers gets the damage actually taken rather than the base amount.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE
                .register((entity, source, base, taken, blocked) -> CorpsPowers.onDamage(entity, source, taken));
        // Returning false from either hook cancels the death or the damage. With several
        // ALLOW_DAMAGE listeners, any one returning false cancels the damage.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DEATH
                .register(CorpsPowers::allowDeath);
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE
                .register(CorpsPowers::allowDamage);
        // Minions.onLoad sees every entity as it joins a server level, including entities read
        // back from disk.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD
                .register(Minions::onLoad);
        // Lightning bolts are passed to Speedster.onLightning, and every loaded entity, bolt or
        // not, also goes to Chronicle.onSpawn.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD
                .register((e, level) -> {
                    if (e instanceof net.minecraft.world.entity.LightningBolt bolt)
                        com.fentevo.speed.Speedster.onLightning(bolt);
                    com.fentevo.speed.Chronicle.onSpawn(e, level);
                });
        // Chronicle is told of every living death, whatever the cause.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register((e, source) -> com.fentevo.speed.Chronicle.onDeath(e));

        // A speedster who kills something earns 14 xp for an Enemy and 4 for anything else. A
        // speedster's own death earns nothing.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register((e, source) -> {
                    if (source.getEntity() instanceof net.minecraft.server.level.ServerPlayer p
                            && com.fentevo.speed.Speedster.is(p) && e != p) {
                        com.fentevo.speed.Speedster.addXp(p,
                                e instanceof net.minecraft.world.entity.monster.Enemy ? 14 : 4);
                    }
                });
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE
                .register((entity, source, base, taken, blocked) ->
                        com.fentevo.speed.Chronicle.touched(entity));
        // Damage a speedster deals gives xp only on even values of the speedster's own tickCount,
        // so hits landing on odd ticks give none. The amount is taken / 3 rounded, but at least 1:
        // 7 damage gives 2, and 1 damage gives 1 instead of 0.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE
                .register((entity, source, base, taken, blocked) -> {
                    if (taken > 0) {
                        if (source.getEntity() instanceof net.minecraft.server.level.ServerPlayer p
                                && com.fentevo.speed.Speedster.is(p) && entity != p) {
                            if (p.tickCount % 2 == 0)
                                com.fentevo.speed.Speedster.addXp(p,
                                        java.lang.Math.max(1, Math.round(taken / 3f)));
                        }
                    }
                });
        // On shutdown FlashTime is released, each player still connected is marked as having left,
        // and Chronicle saves before it unloads, so its data is written while it is still loaded.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(server -> {
                    com.fentevo.speed.FlashTime.release(server);
                    for (var p : server.getPlayerList().getPlayers())
                        com.fentevo.speed.FlashTime.left(server, p.getUUID());
                    com.fentevo.speed.Chronicle.saveAll(server);
                    com.fentevo.speed.Chronicle.unloadAll();
                });
        // A normal disconnect marks the same departure for that one player.
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.DISCONNECT
                .register((h, server) -> com.fentevo.speed.FlashTime
                        .left(server, h.getPlayer().getUUID()));

        // Only the built-in village temple chest table is changed, not a datapack replacement of
        // it. It gains a pool that adds one CHEMICALS item with a 60% chance each time a chest is
        // filled.
        net.fabricmc.fabric.api.loot.v3.LootTableEvents.MODIFY.register((key, table, source, registries) -> {
            if (source.isBuiltin() && key.identifier().equals(Identifier.withDefaultNamespace("chests/village/village_temple")))
                table.withPool(LootPool.lootPool()
                        .when(LootItemRandomChanceCondition.randomChance(0.6f))
                        .add(LootItem.lootTableItem(CHEMICALS)));
        });

        // With infinite charge, top up rings and speed charge every ten ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs only on every tenth server tick, for example ticks 0, 10 and 20.
            if (server.getTickCount() % 10 != 0) return;
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (!infiniteCharge(p)) continue;
                // Checks both ring slots in turn: false selects the first slot and true the
                // second.
                for (boolean second : new boolean[] {false, true}) {
                    ItemStack ring = second ? LanternPowers.ring2(p) : LanternPowers.ring(p);
                    // Empty slots, lent rings and rings already at or above MAX_CHARGE are left
                    // untouched.
                    if (ring.isEmpty() || LentLight.lent(ring)) continue;
                    if (PowerRingItem.charge(ring) >= MAX_CHARGE) continue;
                    // The stored stack is copied, filled and saved back through LanternPowers
                    // rather than changed in place, so the new charge goes through the same save
                    // path as other ring changes.
                    ItemStack full = ring.copy();
                    full.set(CHARGE, MAX_CHARGE);
                    if (second) LanternPowers.saveRing2(p, full);
                    else LanternPowers.saveRing(p, full);
                }
                // Speed charge is topped up to 1000 the same way, but only for speedsters who are
                // below it.
                if (com.fentevo.speed.Speedster.is(p)
                        && com.fentevo.speed.Speedster.data(p).charge() < 1000) {
                    com.fentevo.speed.Speedster.save(p,
                            com.fentevo.speed.Speedster.data(p).withCharge(1000));
                }
            }
        });

        // A live Chronicle save runs on each tick count divisible by 6000.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 6000 == 0) // five minutes
                com.fentevo.speed.Chronicle.saveLive(server);
        });
        // Right-clicking an entity marks it with Chronicle.touched on the server. These callbacks
        // also fire on the client, hence the isClientSide check, and PASS lets the interaction go
        // on normally.
        net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT
                .register((player, level, hand, entity, hit) -> {
                    if (!level.isClientSide())
                        com.fentevo.speed.Chronicle.touched(entity);
                    return net.minecraft.world.InteractionResult.PASS;
                });
        // Attacks mark their target the same way. This listener is separate from the two attack
        // listeners that use the ServerPlayer check.
        net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT
                .register((player, level, hand, entity, hit) -> {
                    if (!level.isClientSide())
                        com.fentevo.speed.Chronicle.touched(entity);
                    return net.minecraft.world.InteractionResult.PASS;
                });
        // Damage is cancelled whenever Speedster.shields returns true for that entity and source.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE
                .register((entity, source, amount) ->
                        !com.fentevo.speed.Speedster.shields(entity, source));
        // Runs after each level's tick, so once per loaded dimension per server tick.
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // Minions.tick runs every 20 game ticks in each level.
            if (level.getGameTime() % 20 == 0) Minions.tick(level);
            // Gating on the overworld makes tickPacified run once per server tick, rather than
            // once per loaded level.
            if (level.dimension() == net.minecraft.world.level.Level.OVERWORLD)
                CorpsTraits.tickPacified();
            // Every 100 game ticks, a level that has players and maps to a Homeworld is populated.
            // Levels with no players or no Homeworld are skipped.
            if (level.getGameTime() % 100 == 0 && !level.players().isEmpty()
                    && Homeworld.of(level.dimension()) != null) {
                HomeworldPeople.populate(level, Homeworld.of(level.dimension()));
            }
            // Thrown carries and Chronicle are updated every tick in every level.
            Carry.tickThrown(level);
            com.fentevo.speed.Chronicle.tick(level);
        });
        // A second attack listener. Like the first, it acts only on the server and always returns
        // PASS.
        net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            if (player instanceof ServerPlayer sp) LanternPowers.airPunch(sp, entity);
            return net.minecraft.world.InteractionResult.PASS;
        });

        // Emotions.onDamage also receives the damage actually taken, not the base amount.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE
                .register((entity, source, base, taken, blocked) -> Emotions.onDamage(entity, source, taken));
    }
}
