/*
 * Client-side entry point that binds the mod's keys, renderers, screens and network receivers,
 * then runs per-tick input and flight handling. Input is handled at the end of each client tick:
 * speedsters go through speedKeys and the SpeedActionPayload actions, everyone else through ring
 * actions sent as RingActionPayload. The flight method runs at the start of each tick, driving
 * trails, sounds, the sonic boom and a landing signal, and telling the server whether the player
 * soars, hovers or neither. The static wheelWasDown flag is shared by both input paths, while the
 * flight fields live on the single instance registered as a tick listener.
 */
package com.fentevo.client;

import com.fentevo.ConstructEntity;
import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternData;
import com.fentevo.LanternPowers;
import com.fentevo.PowerRingItem;
import com.fentevo.Progression;
import com.fentevo.RingActionPayload;
import com.fentevo.Skill;
import com.fentevo.StarMapPayload;
import com.fentevo.speed.Rogue;
import com.fentevo.speed.SpeedActionPayload;
import com.fentevo.speed.SpeedRival;
import com.fentevo.speed.Speedster;
import com.fentevo.speed.TimeFramePayload;
import com.fentevo.speed.TimelinePayload;

import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

/** Registers every client concern: key bindings, particle renderers, the wheel screen,
 * construct and ring-entity rendering, and client networking receivers. */
public class FenteVoClient implements ClientModInitializer {

    /**
     * Static so that the static speedKeys helper and the ring-mode tick lambda read the same
     * bindings.
     */
    public static KeyMapping wheelKey, castKey;
    static KeyMapping suitKey, auraKey, menuKey, powersKey, askKey, flashKey;
    /**
     * Wheel key state seen on the previous tick; both input paths use it so the wheel toggles once
     * per press instead of on every tick the key is held.
     */
    private static boolean wheelWasDown;

    /**
     * Flight state carried between ticks by flight(); instance fields, since flight is registered
     * through this::flight on the one initializer instance.
     */
    private int soarTicks;
    private boolean wasSoaring, boomed;
    private double lastSpeed;
    /**
     * Last flight state reported to the server; starting empty means nothing is sent until the
     * player first hovers or soars.
     */
    private String sentFlight = "";

    @Override
    public void onInitializeClient() {
        EmfCompat.init();
        // The category is registered first because every KeyMapping below is built with it.
        KeyMapping.Category category = KeyMapping.Category.register(
                FenteVo.id("ring"));
        wheelKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.wheel", GLFW.GLFW_KEY_Y, category));
        castKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.cast", GLFW.GLFW_KEY_P, category));
        suitKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.suit", GLFW.GLFW_KEY_9, category));
        flashKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.flash_time", GLFW.GLFW_KEY_LEFT_CONTROL, category));
        auraKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.aura", GLFW.GLFW_KEY_0, category));
        menuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.menu", GLFW.GLFW_KEY_4, category));
        powersKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.powers", GLFW.GLFW_KEY_BACKSPACE, category));
        askKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fentevo.ask", GLFW.GLFW_KEY_EQUAL, category));
        LanternInventoryButton.register();
        RingSlotWidget.register();
        MenuScreens.register(FenteVo.LANTERN_MENU, LanternScreen::new);
        LanternRendering.init();
        CentralBatteryRenderer.register();
        ConstructRenderer.register();
        SpaceSkyRenderer.register();
        SpaceTransition.register();
        ConstructWheel.register();
        SpeedClient.register();
        LanternParticleRenderers.register();

        // Timeline entries are stored straight into a static field on SpeedForceScreen, replacing
        // whatever list was there before.
        ClientPlayNetworking.registerGlobalReceiver(
                TimelinePayload.TYPE,
                (payload, context) -> SpeedForceScreen.timeline = payload.entries());
        ClientPlayNetworking.registerGlobalReceiver(
                TimeFramePayload.TYPE,
                (payload, context) -> TimeStream.frame(payload.moment(), payload.ago()));
        ClientPlayNetworking.registerGlobalReceiver(
                StarMapPayload.TYPE, (payload, context) -> context.client().gui.setScreen(
                        new StarMapScreen(payload.gate())));
        ModelLayerRegistry.registerModelLayer(
                WhiteMartianRenderer.LAYER, WhiteMartianModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(
                MisterMindRenderer.LAYER, MisterMindModel::createBodyLayer);
        EntityRendererRegistry.register(FenteVo.WHITE_MARTIAN, WhiteMartianRenderer::new);
        EntityRendererRegistry.register(FenteVo.MISTER_MIND, MisterMindRenderer::new);
        ModelLayerRegistry.registerModelLayer(
                ParallaxRenderer.LAYER, ParallaxModel::createBodyLayer);
        CorpsMemberRenderer.register();
        EmotionRenderer.register();
        CreatureRenderer.register();
        KronaRenderer.register();
        ManhunterRenderer.register();
        NekronRenderer.register();
        AlphaLanternRenderer.register();
        EntityRendererRegistry.register(FenteVo.PARALLAX, ParallaxRenderer::new);
        NpcRenderer.register(FenteVo.GUARDIAN, "guardian",
                GuardianModel::createBodyLayer, GuardianModel::new, 0.8F, 0.35F);
        NpcRenderer.register(FenteVo.GANTHET, "ganthet",
                GanthetModel::createBodyLayer, GanthetModel::new, 0.8F, 0.35F);
        TimeHunterRenderer.register(FenteVo.TIME_WRAITH, "time_wraith",
                TimeWraithModel::createBodyLayer, TimeWraithModel::new, 1.0F, 0.0F);
        TimeHunterRenderer.register(FenteVo.BLACK_FLASH, "black_flash",
                BlackFlashModel::createBodyLayer, BlackFlashModel::new, 0.95F, 0.5F);
        TimeHunterRenderer.register(FenteVo.GORILLA, "gorilla",
                GorillaModel::createBodyLayer, GorillaModel::new, 1.0F, 0.7F);
        TimeHunterRenderer.register(FenteVo.GORILLA_SOLDIER, "gorilla_soldier",
                GorillaSoldierModel::createBodyLayer, GorillaSoldierModel::new, 1.05F, 0.7F);
        TimeHunterRenderer.register(FenteVo.GRODD, "grodd",
                GroddModel::createBodyLayer, GroddModel::new, 1.6F, 1.1F);
        // The rogue and rival entity types come from maps keyed by kind, so each registration
        // looks its type up by that kind.
        Map<Rogue.Kind, EntityType<Rogue>> rogues = FenteVo.ROGUES;
        TimeHunterRenderer.register(rogues.get(Rogue.Kind.COLD), "captain_cold",
                CaptainColdModel::createBodyLayer, CaptainColdModel::new, 0.94F, 0.5F);
        TimeHunterRenderer.register(rogues.get(Rogue.Kind.HEAT), "heat_wave",
                HeatWaveModel::createBodyLayer, HeatWaveModel::new, 0.98F, 0.5F);
        TimeHunterRenderer.register(rogues.get(Rogue.Kind.WEATHER), "weather_wizard",
                WeatherWizardModel::createBodyLayer, WeatherWizardModel::new, 0.94F, 0.5F);
        TimeHunterRenderer.register(rogues.get(Rogue.Kind.MIRROR), "mirror_master",
                MirrorMasterModel::createBodyLayer, MirrorMasterModel::new, 0.94F, 0.5F);
        TimeHunterRenderer.register(rogues.get(Rogue.Kind.BOOMERANG), "captain_boomerang",
                CaptainBoomerangModel::createBodyLayer, CaptainBoomerangModel::new, 0.94F, 0.5F);
        Map<SpeedRival.Kind, EntityType<SpeedRival>> rivals = FenteVo.RIVALS;
        TimeHunterRenderer.register(rivals.get(SpeedRival.Kind.INERTIA), "inertia",
                InertiaModel::createBodyLayer, InertiaModel::new, 0.92F, 0.5F);
        TimeHunterRenderer.register(rivals.get(SpeedRival.Kind.ZOOM), "zoom",
                ZoomModel::createBodyLayer, ZoomModel::new, 0.95F, 0.5F);
        TimeHunterRenderer.register(rivals.get(SpeedRival.Kind.REVERSE), "reverse_flash",
                ReverseFlashModel::createBodyLayer, ReverseFlashModel::new, 0.95F, 0.5F);
        TimeHunterRenderer.register(rivals.get(SpeedRival.Kind.SAVITAR), "savitar",
                SavitarModel::createBodyLayer, SavitarModel::new, 1.15F, 0.8F);
        TimeHunterRenderer.register(rivals.get(SpeedRival.Kind.GODSPEED), "godspeed",
                GodspeedModel::createBodyLayer, GodspeedModel::new, 0.96F, 0.5F);
        NpcRenderer.register(FenteVo.JAY_GARRICK, "jay_garrick",
                JayGarrickModel::createBodyLayer, JayGarrickModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.MAX_MERCURY, "max_mercury",
                MaxMercuryModel::createBodyLayer, MaxMercuryModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.SAYD, "sayd",
                SaydModel::createBodyLayer, SaydModel::new, 0.8F, 0.35F);
        NpcRenderer.register(FenteVo.SALAAK, "salaak",
                SalaakModel::createBodyLayer, SalaakModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.CHP, "chp",
                ChpModel::createBodyLayer, ChpModel::new, 0.95F, 0.25F);
        NpcRenderer.register(FenteVo.DEXSTARR, "dexstarr",
                DexstarrModel::createBodyLayer, DexstarrModel::new, 1.0F, 0.3F);
        NpcRenderer.register(FenteVo.GLOMULUS, "glomulus",
                GlomulusModel::createBodyLayer, GlomulusModel::new, 1.0F, 0.6F);
        NpcRenderer.register(FenteVo.KILOWOG, "kilowog",
                KilowogModel::createBodyLayer, KilowogModel::new, 0.86F, 0.8F);
        NpcRenderer.register(FenteVo.ATROCITUS, "atrocitus",
                AtrocitusModel::createBodyLayer, AtrocitusModel::new, 0.9F, 0.8F);
        NpcRenderer.register(FenteVo.SAINT_WALKER, "saint_walker",
                SaintWalkerModel::createBodyLayer, SaintWalkerModel::new, 0.95F, 0.45F);
        NpcRenderer.register(FenteVo.ZAMARON, "zamaron",
                ZamaronModel::createBodyLayer, ZamaronModel::new, 0.95F, 0.45F);
        NpcRenderer.register(FenteVo.LARFLEEZE, "larfleeze",
                LarfleezeModel::createBodyLayer, LarfleezeModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.INDIGO_ONE, "indigo1",
                Indigo1Model::createBodyLayer, Indigo1Model::new, 0.95F, 0.45F);
        NpcRenderer.register(FenteVo.WEAPONER, "weaponer",
                WeaponerModel::createBodyLayer, WeaponerModel::new, 0.92F, 0.45F);
        NpcRenderer.register(FenteVo.SINESTRO, "sinestro",
                SinestroModel::createBodyLayer, SinestroModel::new, 0.95F, 0.45F);
        NpcRenderer.register(FenteVo.BLEEZ, "bleez",
                BleezModel::createBodyLayer, BleezModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.LYSSA, "lyssa",
                LyssaModel::createBodyLayer, LyssaModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.TOMAR_RE, "tomar_re",
                TomarReModel::createBodyLayer, TomarReModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.ARISIA, "arisia",
                ArisiaModel::createBodyLayer, ArisiaModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.KATMA_TUI, "katma_tui",
                KatmaTuiModel::createBodyLayer, KatmaTuiModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.MEDPHYLL, "medphyll",
                MedphyllModel::createBodyLayer, MedphyllModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.ROT_LOP_FAN, "rot_lop_fan",
                RotLopFanModel::createBodyLayer, RotLopFanModel::new, 0.95F, 0.5F);
        NpcRenderer.register(FenteVo.BLACK_HAND, "black_hand",
                BlackHandModel::createBodyLayer, BlackHandModel::new, 0.95F, 0.45F);
        EntityRendererRegistry.register(
                FenteVo.RING_ENTITY, RingEntityRenderer::new);

        // Flight runs at the start of the tick, ahead of the end-of-tick key handlers registered
        // below.
        ClientTickEvents.START_CLIENT_TICK.register(this::flight);

        // Left click with a ring: while state bit 8 is set the attack is swallowed and
        // action 13 is sent; with an own shield construct nearby action 12 is sent.
        ClientPreAttackCallback.EVENT.register((client, player, clickCount) -> {
            // A clickCount of zero means no fresh press this tick, so the vanilla attack runs
            // untouched; players without a ring are also left alone.
            if (clickCount <= 0
                    || LanternPowers.ring(player).isEmpty()) return false;
            // Returning true cancels the vanilla attack, so while soaring a click only sends GRAB
            // to the server.
            if ((LanternPowers.state(player) & LanternPowers.SOAR) != 0) {
                send(RingActionPayload.GRAB);
                return true;
            }
            // Looks for a shield construct owned by this player within 6 blocks of their bounding
            // box; other players' shields and other construct kinds do not count.
            boolean shieldNear = !client.level.getEntitiesOfClass(
                    ConstructEntity.class, player.getBoundingBox().inflate(6.0),
                    c -> c.kind() == ConstructEntity.Kind.SHIELD
                            && c.ownerId() == player.getId()).isEmpty();
            if (shieldNear) send(RingActionPayload.BASH);
            // False keeps the normal attack, so a shield bash happens alongside the swing rather
            // than replacing it.
            return false;
        });

        ClientTickEvents.END_CLIENT_TICK.register(ConstructWheel::tick);
        ClientTickEvents.END_CLIENT_TICK.register(SpeedWheel::tick);
        ClientTickEvents.END_CLIENT_TICK.register(AuraParticles::tick);
        // Speedsters use speedKeys and return early, so no ring action is sent for them; the null
        // check skips menus and loading screens where there is no player.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null) return;
            if (Speedster.is(client.player)) {
                speedKeys(client);
                return;
            }
            while (menuKey.consumeClick()) RingSlotWidget.open(client);
            while (powersKey.consumeClick()) {
                client.gui.setScreen(new LanternPowersScreen());
            }
            while (askKey.consumeClick()) send(RingActionPayload.ASK);
            while (castKey.consumeClick()) send(RingActionPayload.CAST);
            while (suitKey.consumeClick()) send(RingActionPayload.SUIT);
            while (auraKey.consumeClick()) send(RingActionPayload.AURA);
            // The wheel opens on a fresh press: either a queued click or the key held now while it
            // was up last tick. Example: held for five ticks, it toggles on the first tick only,
            // because wheelWasDown is true for the next four.
            boolean clicked = false;
            while (wheelKey.consumeClick()) clicked = true;
            boolean down = wheelKey.isDown();
            if ((clicked || down) && !wheelWasDown) {
                // Without a ring the wheel never opens; the player sees an overlay message
                // instead.
                if (LanternPowers.ring(client.player).isEmpty()) {
                    client.player.sendOverlayMessage(Component.translatable(
                            "message.fentevo.need_ring"));
                } else {
                    ConstructWheel.toggle();
                }
            }
            // Stored even when nothing toggled, so releasing the key re-arms the next press.
            wheelWasDown = down;
        });
    }

    /**
     * Speedster key handling. Presses of keys with no speed action are drained and dropped, so
     * they do not fire later if the player switches back to a ring.
     */
    private static void speedKeys(Minecraft client) {
        while (menuKey.consumeClick()) {}
        while (askKey.consumeClick()) {}
        while (auraKey.consumeClick()) {}
        // The powers key opens the speed menu here instead of the lantern powers screen.
        while (powersKey.consumeClick()) {
            client.gui.setScreen(new SpeedForceScreen());
        }
        String power = Speedster.data(client.player).selected();
        // Rewind and timewave act while the key is held: presses are discarded and the current
        // down state goes to timeHold on every tick, including the release tick.
        if (power.equals("rewind") || power.equals("timewave")) {
            while (castKey.consumeClick()) {}
            SpeedClient.timeHold(client.player, castKey.isDown());
        } else {
            // Any other selected power casts once per queued press.
            while (castKey.consumeClick()) {
                ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.CAST, ""));
            }
        }
        while (suitKey.consumeClick()) {
            ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.SUIT, ""));
        }
        while (flashKey.consumeClick()) {
            ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.FLASH_TIME, ""));
        }
        boolean clicked = false;
        while (wheelKey.consumeClick()) clicked = true;
        boolean down = wheelKey.isDown();
        // Same rising-edge rule as the ring wheel, sharing wheelWasDown, so changing mode while
        // the key is held does not fire a second toggle.
        if ((clicked || down) && !wheelWasDown) {
            SpeedWheel.toggle();
        }
        wheelWasDown = down;
    }

    /**
     * Wraps an action id in a RingActionPayload with no extra argument.
     */
    private static void send(int action) {
        ClientPlayNetworking.send(new RingActionPayload(action));
    }

    /** Per-tick flight effects: swim boost, soar trail and sound, sonic boom, flight state sync. */
    private void flight(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return;
        // The Corps, read from the ring, picks the dust and trail particles used below.
        Corps corps = Corps.of(LanternPowers.ring(player));
        boolean flying = FlightController.active(player);
        // Leaving flight resets the controller so the next flight starts from its initial state.
        if (!flying) FlightController.reset();
        boolean soaring = flying && FlightController.soaring();

        LanternData data = Progression.data(player);
        // Uses values from the previous tick, before they are updated below: a hard landing needs
        // the player to have been soaring and to have had a speed above 0.9.
        if (wasSoaring && player.onGround() && lastSpeed > 0.9) {
            ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.LAND));
        }
        if (!flying && player.isSwimming()
                && PowerRingItem.charge(LanternPowers.ring(player)) > 0) {
            // A charged ring speeds up swimming and leaves bubbles behind.
            Vec3 v = player.getDeltaMovement();
            double speed = v.length();
            // Only moving players between 0.05 and 1.1 are boosted by 12%, so a still player stays
            // still and repeated boosts stop once speed passes 1.1; for example 1.0 becomes 1.12
            // and is then left alone.
            if (speed > 0.05 && speed < 1.1) {
                player.setDeltaMovement(v.scale(1.12));
            }
            // Particles every other tick, one block behind the look direction and 0.4 up.
            if (player.tickCount % 2 == 0) {
                Vec3 back = player.position()
                        .subtract(player.getLookAngle().scale(1.0))
                        .add(0, 0.4, 0);
                player.level().addParticle(ParticleTypes.BUBBLE,
                        back.x, back.y, back.z, 0, 0.02, 0);
                player.level().addParticle(corps.dust,
                        back.x, back.y, back.z, 0, 0, 0);
            }
        }
        if (soaring) {
            soarTicks++;
            Vec3 look = player.getLookAngle();
            // Trail point 1.2 blocks behind the look direction at about chest height.
            Vec3 back = player.position().subtract(look.scale(1.2)).add(0, 0.9, 0);
            if (soarTicks % 2 == 0) {
                player.level().addParticle(corps.dust,
                        back.x, back.y, back.z, 0, 0, 0);
            }
            ParticleOptions trail = corpsTrail(corps);
            // Violet's trail particle is thinned to every 8th soar tick; other Corps with a trail
            // emit every 3rd tick, and Corps without one emit only the dust.
            if (trail != null && soarTicks % (corps == Corps.VIOLET ? 8 : 3) == 0) {
                player.level().addParticle(trail, back.x, back.y, back.z, 0, 0.01, 0);
            }
            if (soarTicks == 1) {
                // The sound starts on the first soar tick and keeps playing while soarTicks stays
                // positive; it drops to 0 in the else branch as soon as soaring ends.
                client.getSoundManager().play(new SoarSound(player, () -> soarTicks > 0));
            }
            // A boom needs speed within 0.05 of the top speed for this player's data, SPEED skill
            // level 2 or more, and no boom since the last reset.
            if (FlightController.speed() >= FlightController.topSpeed(data) - 0.05
                    && !boomed && data.skill(Skill.SPEED) >= 2) {
                sonicBoom(player, look, corps);
            }
        } else {
            soarTicks = 0;
            // The boom re-arms only after soaring has ended and speed is below 1.5, so one long
            // soar at top speed booms once.
            if (FlightController.speed() < 1.5) boomed = false;
        }
        // While not flying the remembered speed halves each tick, so landing has to follow flight
        // closely to count. Example: 1.2 becomes 0.6 on the next tick, below the 0.9 needed for
        // LAND.
        lastSpeed = flying ? FlightController.speed() : lastSpeed * 0.5;
        // After soaring ends, the flag stays set while the player is still airborne and flying, so
        // landing from a hover that followed a soar still counts.
        wasSoaring = soaring || (wasSoaring && !player.onGround() && flying);
        String state = soaring ? "soar" : (flying ? "hover" : "");
        // The state is sent only when it changes; if the server cannot receive this payload yet,
        // sentFlight is not updated and the send is tried again next tick.
        if (!state.equals(sentFlight)
                && ClientPlayNetworking.canSend(RingActionPayload.TYPE)) {
            ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.FLIGHT, state));
            sentFlight = state;
        }
    }

    /** Extra soar trail particle for each Corps, or null when the Corps has none. */
    private static ParticleOptions corpsTrail(Corps corps) {
        // Corps without a case here get null, and flight then skips the trail particle.
        return switch (corps) {
            case YELLOW -> ParticleTypes.SMOKE;
            case RED -> ParticleTypes.FLAME;
            case BLUE -> ParticleTypes.GLOW;
            case VIOLET -> ParticleTypes.HEART;
            case ORANGE -> ParticleTypes.WAX_ON;
            case INDIGO -> ParticleTypes.ENCHANT;
            case BLACK -> ParticleTypes.SOUL;
            case WHITE -> ParticleTypes.END_ROD;
            case ULTRAVIOLET -> ParticleTypes.REVERSE_PORTAL;
            default -> null;
        };
    }

    /**
     * Plays the ring effect around the flight direction and tells the server. boomed is set first
     * so the boom is not repeated on the following ticks.
     */
    private void sonicBoom(LocalPlayer player, Vec3 look, Corps corps) {
        boomed = true;
        // A cross product with a vector parallel to look is zero and cannot be normalized, so when
        // look is nearly vertical the X axis is used as the up reference instead.
        Vec3 up = Math.abs(look.y) > 0.9 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 a = look.cross(up).normalize();
        // a and b are unit vectors perpendicular to look and to each other, so combining cos and
        // sin of t traces a circle facing the flight direction.
        Vec3 b = look.cross(a).normalize();
        // The ring center is 1.5 blocks ahead of the player at height 0.9.
        Vec3 c = player.position().add(0.0, 0.9, 0.0).add(look.scale(1.5));
        for (int i = 0; i < 36; i++) {
            // 36 steps of 10 degrees each; for example i = 9 gives t = pi/2, the point along b.
            double t = i * Math.PI * 2.0 / 36;
            Vec3 dir = a.scale(Math.cos(t)).add(b.scale(Math.sin(t)));
            // Points lie 1.6 blocks from the center; each particle moves outward along its own
            // direction, dust at 0.3 and cloud at 0.2 of that direction.
            Vec3 p = c.add(dir.scale(1.6));
            player.level().addParticle(corps.bigDust,
                    p.x, p.y, p.z, dir.x * 0.3, dir.y * 0.3, dir.z * 0.3);
            player.level().addParticle(ParticleTypes.CLOUD,
                    p.x, p.y, p.z, dir.x * 0.2, dir.y * 0.2, dir.z * 0.2);
        }
        // A low pitch of 0.6 deepens the firework blast; the sound plays locally only, and the
        // SONIC action then informs the server.
        player.level().playLocalSound(player, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST,
                SoundSource.PLAYERS, 1.0F, 0.6F);
        ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.SONIC));
    }
}
