// Stand-in for Minecraft's SoundEvents: only what this project calls; not the real class.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * The vanilla sounds the project plays, each registered in the sound event registry under the
 * lower-case constant name. Sounds are not played by the host.
 */
public final class SoundEvents {
    /**
     * Numeric ids follow this field order, and this class registers only these vanilla sounds, so
     * getId and byId give other numbers than in Minecraft, which registers every vanilla sound.
     */
    public static final SoundEvent ALLAY_AMBIENT_WITHOUT_ITEM = register("allay_ambient_without_item");
    public static final SoundEvent ALLAY_ITEM_TAKEN = register("allay_item_taken");
    public static final SoundEvent AMETHYST_BLOCK_BREAK = register("amethyst_block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = register("amethyst_block_hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("amethyst_block_resonate");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = register("amethyst_cluster_break");
    public static final SoundEvent AMETHYST_CLUSTER_PLACE = register("amethyst_cluster_place");
    public static final SoundEvent ANVIL_LAND = register("anvil_land");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = holder("armor_equip_generic");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("armor_equip_netherite");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = register("beacon_ambient");
    public static final SoundEvent BEACON_DEACTIVATE = register("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("beacon_power_select");
    public static final SoundEvent BEEHIVE_WORK = register("beehive_work");
    public static final SoundEvent BELL_RESONATE = register("bell_resonate");
    public static final SoundEvent BLAZE_SHOOT = register("blaze_shoot");
    public static final SoundEvent BONE_MEAL_USE = register("bone_meal_use");
    public static final Holder.Reference<SoundEvent> BREEZE_WIND_CHARGE_BURST = holder("breeze_wind_charge_burst");
    public static final SoundEvent CHAIN_PLACE = register("chain_place");
    public static final SoundEvent CHAIN_STEP = register("chain_step");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("elder_guardian_curse");
    public static final SoundEvent ELYTRA_FLYING = register("elytra_flying");
    public static final SoundEvent ENDERMAN_AMBIENT = register("enderman_ambient");
    public static final SoundEvent ENDERMAN_DEATH = register("enderman_death");
    public static final SoundEvent ENDERMAN_HURT = register("enderman_hurt");
    public static final SoundEvent ENDERMAN_STARE = register("enderman_stare");
    public static final SoundEvent ENDERMAN_TELEPORT = register("enderman_teleport");
    public static final SoundEvent ENDER_DRAGON_DEATH = register("ender_dragon_death");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("ender_dragon_flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("ender_dragon_growl");
    public static final SoundEvent END_PORTAL_SPAWN = register("end_portal_spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = register("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("evoker_prepare_summon");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("experience_orb_pickup");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = register("firework_rocket_large_blast");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("generic_explode");
    public static final SoundEvent GLASS_BREAK = register("glass_break");
    public static final SoundEvent GRAVEL_STEP = register("gravel_step");
    public static final SoundEvent GRINDSTONE_USE = register("grindstone_use");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = register("illusioner_cast_spell");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = register("illusioner_mirror_move");
    public static final SoundEvent ILLUSIONER_PREPARE_MIRROR = register("illusioner_prepare_mirror");
    public static final SoundEvent IRON_DOOR_CLOSE = register("iron_door_close");
    public static final SoundEvent IRON_GOLEM_DEATH = register("iron_golem_death");
    public static final SoundEvent IRON_GOLEM_HURT = register("iron_golem_hurt");
    public static final SoundEvent IRON_GOLEM_STEP = register("iron_golem_step");
    public static final SoundEvent ITEM_PICKUP = register("item_pickup");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("lightning_bolt_impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning_bolt_thunder");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = register("mace_smash_ground_heavy");
    public static final SoundEvent MINECART_RIDING = register("minecart_riding");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HAT = holder("note_block_hat");
    public static final SoundEvent PHANTOM_AMBIENT = register("phantom_ambient");
    public static final SoundEvent PHANTOM_DEATH = register("phantom_death");
    public static final SoundEvent PHANTOM_HURT = register("phantom_hurt");
    public static final SoundEvent PHANTOM_SWOOP = register("phantom_swoop");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("player_attack_knockback");
    public static final SoundEvent PLAYER_ATTACK_STRONG = register("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("player_attack_sweep");
    public static final SoundEvent PLAYER_LEVELUP = register("player_levelup");
    public static final SoundEvent POWDER_SNOW_STEP = register("powder_snow_step");
    public static final SoundEvent RAVAGER_AMBIENT = register("ravager_ambient");
    public static final SoundEvent RAVAGER_ROAR = register("ravager_roar");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("respawn_anchor_charge");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = register("sculk_shrieker_shriek");
    public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = holder("shield_block");
    public static final SoundEvent SHULKER_SHOOT = register("shulker_shoot");
    public static final SoundEvent SILVERFISH_AMBIENT = register("silverfish_ambient");
    public static final SoundEvent SILVERFISH_HURT = register("silverfish_hurt");
    public static final SoundEvent SNIFFER_EGG_CRACK = register("sniffer_egg_crack");
    public static final SoundEvent TOTEM_USE = register("totem_use");
    public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_1 = holder("trident_riptide_1");
    public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_2 = holder("trident_riptide_2");
    public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_3 = holder("trident_riptide_3");
    public static final Holder.Reference<SoundEvent> TRIDENT_THROW = holder("trident_throw");
    public static final Holder.Reference<SoundEvent> TRIDENT_THUNDER = holder("trident_thunder");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = holder("ui_button_click");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui_toast_challenge_complete");
    public static final SoundEvent VEX_CHARGE = register("vex_charge");
    public static final SoundEvent VILLAGER_AMBIENT = register("villager_ambient");
    public static final SoundEvent VILLAGER_CELEBRATE = register("villager_celebrate");
    public static final SoundEvent WARDEN_AMBIENT = register("warden_ambient");
    public static final SoundEvent WARDEN_DEATH = register("warden_death");
    public static final SoundEvent WARDEN_EMERGE = register("warden_emerge");
    public static final SoundEvent WARDEN_HEARTBEAT = register("warden_heartbeat");
    public static final SoundEvent WARDEN_HURT = register("warden_hurt");
    public static final SoundEvent WARDEN_ROAR = register("warden_roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("warden_sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("warden_sonic_charge");
    public static final SoundEvent WITHER_AMBIENT = register("wither_ambient");
    public static final SoundEvent WITHER_DEATH = register("wither_death");
    public static final SoundEvent WITHER_SHOOT = register("wither_shoot");
    public static final SoundEvent WITHER_SPAWN = register("wither_spawn");
    public static final SoundEvent WOOL_HIT = register("wool_hit");
    public static final SoundEvent ZOMBIE_VILLAGER_CURE = register("zombie_villager_cure");

    private SoundEvents() {
    }

    /**
     * Each id is the constant's name in lower case in the default namespace, so ALLAY_ITEM_TAKEN
     * gets allay_item_taken, while Minecraft's own id for that sound is the dotted
     * entity.allay.item_taken; ids read from this registry therefore differ from the game's.
     */
    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private static Holder.Reference<SoundEvent> holder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
