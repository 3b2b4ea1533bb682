package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/** The Homeworlds: one dimension per corps world, reached by ring warp or gate. */
public enum Homeworld {
    OA("oa", Corps.GREEN, "0"),
    QWARD("qward", Corps.YELLOW, "-1"),
    YSMAULT("ysmault", Corps.RED, "666"),
    ODYM("odym", Corps.BLUE, "?"),
    ZAMARON("zamaron", Corps.VIOLET, "1416"),
    OKAARA("okaara", Corps.ORANGE, "Vega"),
    NOK("nok", Corps.INDIGO, "?"),
    RYUT("ryut", Corps.BLACK, "666"),
    SANCTUARY("sanctuary", Corps.WHITE, "Earth"),
    UMBRAX("umbrax", Corps.ULTRAVIOLET, "?"),
    MOGO("mogo", Corps.GREEN, "?"),
    KORUGAR("korugar", Corps.YELLOW, "1417");

    /**
     * id is both the dimension path and the suffix of the translation keys.
     */
    public final String id;
    public final Corps corps;
    public final String sector;

    Homeworld(String id, Corps corps, String sector) {
        this.id = id;
        this.corps = corps;
        this.sector = sector;
    }

    public ResourceKey<Level> key() {
        return ResourceKey.create(Registries.DIMENSION, FenteVo.id(id));
    }

    public static Homeworld of(ResourceKey<Level> dim) {
        // Returns null for any dimension that is not a homeworld, such as space.
        for (Homeworld h : values()) if (h.key().equals(dim)) return h;
        return null;
    }

    public static Homeworld byName(String query) {
        // This is a substring match, and the first homeworld in declaration order wins. query must
        // not be null.
        for (Homeworld h : values()) if (query.contains(h.id)) return h;
        return null;
    }

    public boolean unlocked(Player player) {
        // Oa is always open; the others need the corps to have chosen the player.
        return this == OA || Attention.chosen(player, corps);
    }

    /** Arrival point: 30 blocks above the higher of ground and sea level at (0, 24);
     * Umbrax drops you at a fixed height. */
    private Vec3 arrival() {
        // With ground at 70 and sea at 63, arrival is at y 100.
        double y = this == UMBRAX ? 140
                : Math.max(PlanetChunkGenerator.height(id, 0.0, 24.0), PlanetChunkGenerator.sea(id)) + 30;
        return new Vec3(0.5, y, 24.5);
    }

    public static void tick(ServerPlayer player) {
        // let the homeworld's people react to the player nearby
        HomeworldPeople.nearby(player, of(player.level().dimension()));

        // A red lantern swimming in YSMAULT's ocean completes the blood_ocean trial once.
        if (player.level().dimension() == YSMAULT.key() && player.isInWater()
                && player.tickCount % 20 == 0
                && CorpsPowers.corpsOf(player) == Corps.RED
                && !Wardrobe.trialDone(player, "blood_ocean")) {
            Wardrobe.completeTrial(player, "blood_ocean");
            player.level().sendParticles(Corps.RED.bigDust,
                    player.getX(), player.getY() + 1, player.getZ(), 80, 0.6, 0.8, 0.6, 0);
            player.level().playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.PLAYERS, 1.5F, 0.6F);
            RingVoice.say(player, Corps.RED, Component.translatable("voice.fentevo.blood_ocean"));
        }

        // Falling below y=20 on UMBRAX pulls you back up to the arrival height.
        if (player.level().dimension() == UMBRAX.key() && player.getY() < 20) {
            // Returns to UMBRAX's fixed arrival point. Resetting fall distance and adding 15
            // seconds of slow falling prevent fall damage.
            player.teleportTo(0.5, 140, 24.5);
            player.setDeltaMovement(Vec3.ZERO);
            player.resetFallDistance();
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 300, 0));
            RingVoice.say(player, Component.translatable("homeworld.fentevo.umbrax.pull"));
        }
    }

    public boolean warp(ServerPlayer player, boolean viaGate) {
        if (!viaGate) {
            // Gate warps skip every ring check and cost.
            if (LanternPowers.ring(player).isEmpty()) return false;
            // A ring warp only works from space or from another homeworld.
            boolean inTheVoid = Space.inSpace(player) || Homeworld.of(player.level().dimension()) != null;
            if (!inTheVoid) {
                RingVoice.say(player, Component.translatable("voice.fentevo.warp_from_space"));
                return false;
            }
            // Locked: the ring names the world and the corps that would open it.
            if (!unlocked(player)) {
                RingVoice.say(player, Component.translatable("voice.fentevo.warp_locked",
                        Component.translatable("homeworld.fentevo." + id),
                        Component.translatable("corps.fentevo." + corps.id)));
                return false;
            }
            // Power is spent last, so a refused warp costs nothing.
            if (!LanternPowers.spend(player, 40)) {
                RingVoice.say(player, Component.translatable("voice.fentevo.insufficient_power"));
                return false;
            }
        }
        // A ring warp to MOGO lands in space, next to its body there.
        if (this == MOGO && !viaGate) {
            ServerLevel level = player.level().getServer().getLevel(Space.SPACE);
            if (level == null) return false;
            SolarSystem.Body mogo = SolarSystem.MOGO;
            // 170 blocks past the body's edge along +z and 20 above its centre. Yaw 180 faces -z,
            // toward the body.
            Vec3 west = new Vec3(mogo.x() + 0.5, mogo.y() + 20, mogo.z() + mogo.r() + 170.5);
            player.teleport(new TeleportTransition(
                    level, west, Vec3.ZERO, 180f, 5f, TeleportTransition.DO_NOTHING));
            if (player.getAbilities().mayfly) {
                player.getAbilities().flying = true;
                player.onUpdateAbilities();
            }
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS, 1.2F, 0.7F);
            RingVoice.say(player, Component.translatable("homeworld.fentevo.mogo.space"));
            return true;
        }
        ServerLevel to = player.level().getServer().getLevel(key());
        if (to == null) return false;
        // Read before the teleport, and restored after it only while flight is still allowed.
        boolean flying = player.getAbilities().flying;
        player.teleport(new TeleportTransition(
                to, arrival(), Vec3.ZERO, player.getYRot(), 20f, TeleportTransition.DO_NOTHING));
        if (flying && player.getAbilities().mayfly) {
            // keep flying if you were
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
        } else {
            // otherwise fall gently from the arrival height
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 400, 0));
        }
        to.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.2F, 0.7F);
        if (this == NOK) Wardrobe.completeTrial(player, "nok_visited");
        RingVoice.say(player, Component.translatable("homeworld.fentevo." + id + ".arrive"));
        return true;
    }

    /** Back out into space, above the current homeworld's body if it has one. */
    public static void leave(ServerPlayer player) {
        ServerLevel space = player.level().getServer().getLevel(Space.SPACE);
        if (space == null) return;
        // default exit point when the current world has no body in space
        Vec3 out = new Vec3(260.5, 162, -195.5);
        Homeworld here = of(player.level().dimension());
        SolarSystem.Body sys = here == null ? null : SolarSystem.of(here);
        // 60 blocks above the body's top surface.
        if (sys != null) out = new Vec3(sys.x() + 0.5, sys.y() + sys.r() + 20 + 40, sys.z() + 0.5); // above the body's top
        // climb until the spot is free
        while (out.y < space.getMaxY() - 4
                && !space.getBlockState(BlockPos.containing(out)).isAir())
            out = out.add(0, 6, 0);
        boolean flying = player.getAbilities().flying;
        player.teleport(new TeleportTransition(
                space, out, Vec3.ZERO, player.getYRot(), player.getXRot(),
                TeleportTransition.DO_NOTHING));
        if (flying && player.getAbilities().mayfly) {
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
        }
        // Played at the player's new position in space.
        space.playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0F, 0.6F);
    }
}
