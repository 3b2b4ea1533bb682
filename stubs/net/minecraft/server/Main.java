// Stand-in for the host program (Fabric Loader starting Minecraft): the launcher that does the host's part; not the real class.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Starts the mod as Fabric Loader and Minecraft would: reads {@code fabric.mod.json}, loads the
 * mixin classes its configs list, runs the {@code main} and {@code client} entrypoints, builds
 * the server (an empty overworld and one level per {@code data/<ns>/dimension/<name>.json}, with
 * the damage types and advancements of {@code data/<ns>/damage_type|advancement/<name>.json}),
 * adds the operator player {@code Dev}, and then runs console lines (see {@link #run(String)}).
 */
public final class Main {
    private static final int OVERWORLD_MIN_Y = -64, OVERWORLD_HEIGHT = 384;

    private final PrintStream out;
    private final Map<ResourceKey<Level>, ClientLevel> clientLevels = new HashMap<>();
    private EntityRenderDispatcher renderers;
    private MinecraftServer server;
    private ServerPlayer dev;
    private LocalPlayer local;
    private AbstractContainerMenu shownMenu;

    public Main(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        Main host = new Main(System.out);
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.run(line);
        host.server.stop();
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return dev;
    }

    /** Loads the mod, builds the server and the client, and adds {@code Dev}. */
    public void start() {
        BuiltInRegistries.bootstrap();
        JsonObject mod = json(resource("fabric.mod.json"));
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            loadMixins(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement e : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(e.getAsString())).onInitialize();
        for (JsonElement e : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(e.getAsString())).onInitializeClient();
        }

        server = new MinecraftServer();
        // The overworld gets no chunk generator here, while Minecraft builds one from its noise
        // settings; its range of 384 blocks from -64 ends at 320.
        server.addLevel(Level.OVERWORLD, new ServerLevel(server, Level.OVERWORLD, null, OVERWORLD_MIN_Y, OVERWORLD_HEIGHT));
        // Only the data folder beside this mod's fabric.mod.json is read, while Minecraft also
        // loads vanilla data and every other pack.
        for (Path file : dataFiles("dimension")) addDimension(file);
        for (Path file : dataFiles("damage_type")) {
            // Only message_id is read; Minecraft also reads scaling, exhaustion and the other
            // fields of a damage type.
            DamageSources.load(dataId(file), new DamageType(json(file).get("message_id").getAsString()));
        }
        for (Path file : dataFiles("advancement")) {
            // Only the criterion names are kept; parent, display, rewards and requirements are not
            // read, unlike Minecraft.
            List<String> criteria = List.copyOf(json(file).getAsJsonObject("criteria").keySet());
            server.getAdvancements().add(new AdvancementHolder(dataId(file), new Advancement(criteria)));
        }
        server.start();

        ServerPlayer.messageSink = (player, message, overlay) -> out.println("[chat] " + message.getString());
        LocalPlayer.messageSink = message -> out.println("[chat] " + message.getString());
        // Minecraft's offline UUID hashes the name with an "OfflinePlayer:" prefix, so Dev's UUID
        // here is not the one the game would give.
        dev = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"));
        dev.setPos(0, 64, 0);
        server.getPlayerList().placeNewPlayer(dev);
        Minecraft mc = Minecraft.getInstance();
        local = new LocalPlayer(clientLevel(server.overworld()), dev.getGameProfile());
        mc.player = local;
        sync();
    }

    // ---- the console ------------------------------------------------------------------------

    /** Runs one console line; what comes back is printed. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "chat" -> server.getPlayerList().broadcastChatMessage(
                        new PlayerChatMessage(line.trim().substring(4).trim()), dev);
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "key" -> key(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                case "give" -> give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "use" -> out.println("use: " + dev.gameMode.useItem(dev, dev.level(), dev.getMainHandItem(),
                        InteractionHand.MAIN_HAND));
                case "useon" -> useOn(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                case "spawn" -> spawn(w);
                case "tp" -> {
                    dev.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                    sync();
                }
                case "interact" -> interact();
                case "attack" -> attack();
                case "screen" -> screen();
                case "click" -> click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                case "close" -> close();
                case "render" -> render();
                case "state" -> state();
                default -> {
                    if (!w[0].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                    server.getCommands().performPrefixedCommand(CommandSourceStack.forPlayer(dev, 4), line.trim());
                    sync();
                }
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
            if (System.getenv("STANDIN_TRACE") != null) e.printStackTrace(out);
        }
    }

    /** N server ticks, then N client ticks. */
    private void tick(int n) {
        // All n server ticks run before any client tick, while in the game the two sides advance
        // together tick by tick.
        for (int i = 0; i < n; i++) server.tickServer();
        Minecraft mc = Minecraft.getInstance();
        for (int i = 0; i < n; i++) {
            sync();
            mc.tick();
            // The server learns the player's sneaking from the client's input, as sync would.
            dev.setShiftKeyDown(local.input.keyPresses.shift());
            for (Entity e : mc.level.getAllEntities()) {
                if (e.level() == mc.level && !e.isRemoved()) mc.level.tickNonPassenger(e);
            }
        }
    }

    private void key(String name, int ticks) {
        KeyMapping key = KeyMapping.byName(name);
        if (key == null) throw new IllegalArgumentException("no key mapping " + name);
        if (ticks > 0) key.hold(ticks);
        else key.press();
    }

    private void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        sync();
    }

    /** Uses the held item on the block's top face: the block answers first, then the item. */
    private void useOn(BlockPos pos) {
        ServerLevel level = dev.level();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false);
        ItemStack stack = dev.getMainHandItem();
        BlockState state = level.getBlockState(pos);
        // Unlike Minecraft, block use is not skipped when Dev sneaks holding an item, no item
        // cooldown is checked, and Fabric's UseBlockCallback is never fired.
        InteractionResult result = state.useItemOn(stack, level, dev, InteractionHand.MAIN_HAND, hit);
        if (result == InteractionResult.PASS || result == InteractionResult.TRY_WITH_EMPTY_HAND) {
            result = state.useWithoutItem(level, dev, hit);
        }
        if (result == InteractionResult.PASS && !stack.isEmpty()) {
            result = stack.getItem().useOn(new UseOnContext(dev, InteractionHand.MAIN_HAND, hit));
        }
        out.println("useon: " + result);
        sync();
    }

    private void spawn(String[] w) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(w[1]));
        if (type == null) throw new IllegalArgumentException("no entity type " + w[1]);
        ServerLevel level = dev.level();
        Entity e = type.create(level, EntitySpawnReason.COMMAND);
        if (e == null) throw new IllegalArgumentException("cannot spawn " + w[1]);
        if (w.length > 4) e.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        else e.setPos(dev.getX() + 2, dev.getY(), dev.getZ());
        level.addFreshEntity(e);
        out.println("spawned " + w[1] + " #" + e.getId());
        sync();
    }

    /** The nearest other entity of Dev's level, or null. */
    private Entity nearest() {
        // The target is chosen by squared distance alone, with no reach or line of sight, while
        // the game takes the entity under the crosshair.
        return dev.level().getAllEntities().stream()
                .filter(e -> e != dev && !e.isRemoved())
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(dev))).orElse(null);
    }

    private void interact() {
        Entity target = nearest();
        if (target == null) throw new IllegalStateException("nothing to interact with");
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(dev, dev.level(), InteractionHand.MAIN_HAND, target, null);
        if (result == InteractionResult.PASS) result = dev.interactOn(target, InteractionHand.MAIN_HAND);
        out.println("interact: " + result);
        sync();
    }

    private void attack() {
        Entity target = nearest();
        if (target == null) throw new IllegalStateException("nothing to attack");
        // The client's pre-attack event runs first: a listener answering true cancels the hit.
        if (ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(Minecraft.getInstance(), local, 1)) {
            out.println("attack: cancelled");
            sync();
            return;
        }
        InteractionResult result = AttackEntityCallback.EVENT.invoker().interact(dev, dev.level(), InteractionHand.MAIN_HAND, target, null);
        // No reach check precedes the attack here, unlike the game's server.
        if (result == InteractionResult.PASS) dev.attack(target);
        out.println("attack: " + result);
        sync();
    }

    /** Renders the HUD and the open screen once, printing each string drawn. */
    private void screen() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(mc.gui.width, mc.gui.height);
        HudElementRegistry.renderAll(graphics, mc.getDeltaTracker());
        mc.gui.extractScreen(graphics);
        Screen open = mc.gui.screen();
        out.println("screen: " + (open == null ? "none" : open.getClass().getSimpleName()));
        for (String s : graphics.strings()) out.println("  " + s);
    }

    private void click(double x, double y) {
        Screen open = Minecraft.getInstance().gui.screen();
        if (open == null) throw new IllegalStateException("no screen open");
        out.println("click: " + open.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false));
    }

    /** Closes the open screen as Escape does (its onClose). */
    private void close() {
        Screen open = Minecraft.getInstance().gui.screen();
        if (open == null) throw new IllegalStateException("no screen open");
        open.onClose();
        out.println("close: " + open.getClass().getSimpleName());
    }

    /** Renders each entity of Dev's level through its registered renderer, counting vertices. */
    private void render() {
        Minecraft mc = Minecraft.getInstance();
        if (renderers == null) renderers = new EntityRenderDispatcher(new EntityRendererProvider.Context(new EntityModelSet()));
        for (Entity e : mc.level.getAllEntities()) {
            int[] count = {0};
            VertexConsumer counter = new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    count[0]++;
                    return this;
                }
            };
            boolean drawn = renderers.submit(e, 1f, new PoseStack(), new SubmitNodeStorage(counter), new CameraRenderState());
            out.println("render " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + ": "
                    + (drawn ? count[0] + " vertices" : "no renderer"));
        }
    }

    private void state() {
        out.println("dimension: " + dev.level().dimension().identifier());
        out.println("position: " + String.format("%.2f %.2f %.2f", dev.getX(), dev.getY(), dev.getZ()));
        out.println("health: " + dev.getHealth());
        ItemStack hand = dev.getMainHandItem();
        out.println("main hand: " + (hand.isEmpty() ? "empty"
                : BuiltInRegistries.ITEM.getKey(hand.getItem()) + " x" + hand.getCount()));
        dev.attachmentMap().entrySet().stream()
                .map(a -> "attachment " + a.getKey().identifier() + ": " + a.getValue())
                .sorted().forEach(out::println);
        server.getAdvancements().getAllAdvancements().stream().filter(dev.getAdvancements()::isDone)
                .map(a -> "advancement " + a.id()).sorted().forEach(out::println);
        Entity near = nearest();
        if (near == null) return;
        out.println("nearest: " + BuiltInRegistries.ENTITY_TYPE.getKey(near.getType()) + " #" + near.getId());
        if (!(near instanceof LivingEntity living)) return;
        out.println("nearest health: " + living.getHealth());
        for (MobEffectInstance e : living.getActiveEffects()) {
            out.println("nearest effect: " + e.getEffect().unwrapKey().map(k -> k.identifier().toString()).orElse("?")
                    + " " + (e.getAmplifier() + 1));
        }
    }

    // ---- the client's view --------------------------------------------------------------------

    private ClientLevel clientLevel(ServerLevel level) {
        return clientLevels.computeIfAbsent(level.dimension(),
                k -> new ClientLevel(k, level.getMinY(), level.getHeight()));
    }

    /** The client sees the server's state, as sync would: Dev's level, entities and attachments. */
    private void sync() {
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = dev.level();
        ClientLevel view = clientLevel(level);
        mc.level = view;
        view.setTickRateManager(server.tickRateManager());
        // The whole server state is copied on every call, while the game sends only changes in
        // packets.
        view.show(level, Map.of(dev, local));
        local.copyFrom(dev);
        // A menu the server opens shows its registered screen on the client.
        if (dev.containerMenu != shownMenu) {
            shownMenu = dev.containerMenu;
            // When Dev returns to the inventory menu, the open screen stays here, while in the
            // game the server's close packet closes it.
            if (shownMenu != dev.inventoryMenu) {
                Screen screen = MenuScreens.create(shownMenu, local.getInventory(), dev.menuTitle());
                if (screen != null) mc.gui.setScreen(screen);
            }
        }
    }

    // ---- loading ------------------------------------------------------------------------------

    private static Object create(String className) {
        try {
            // Only a class with a public no-argument constructor works here; Fabric's default
            // adapter also accepts Class::field and Class::method references.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }

    /** Loads every mixin class the config lists (the stand-in applies no injection). */
    private static void loadMixins(String config) {
        JsonObject json = json(resource(config));
        String pkg = json.get("package").getAsString();
        // Client and server entries are all loaded here, while Mixin applies each of them only on
        // its own side.
        for (String side : new String[] {"mixins", "client", "server"}) {
            if (!json.has(side)) continue;
            for (JsonElement name : json.getAsJsonArray(side)) {
                try {
                    Class.forName(pkg + "." + name.getAsString());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("mixin " + name + " of " + config + " is missing", e);
                }
            }
        }
    }

    /** Builds one level from a dimension file, its generator decoded through the registered codec. */
    private void addDimension(Path file) {
        JsonObject dim = json(file);
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, dataId(file));
        Identifier typeId = Identifier.parse(dim.get("type").getAsString());
        // The type is looked up by path alone in the same namespace's data, while Minecraft
        // resolves the full id in its registry, so a type such as minecraft:overworld is found
        // here only if that namespace ships a file named overworld.json.
        JsonObject type = json(file.getParent().getParent().resolve("dimension_type").resolve(typeId.getPath() + ".json"));
        JsonObject gen = dim.getAsJsonObject("generator");
        MapCodec<? extends ChunkGenerator> codec =
                BuiltInRegistries.CHUNK_GENERATOR.getValue(Identifier.parse(gen.get("type").getAsString()));
        if (codec == null) throw new IllegalStateException("no chunk generator " + gen.get("type") + " for " + file);
        ChunkGenerator generator = codec.codec().parse(JsonOps.INSTANCE, gen).getOrThrow();
        server.addLevel(key, new ServerLevel(server, key, generator,
                type.get("min_y").getAsInt(), type.get("height").getAsInt()));
    }

    /** NS:NAME of data/NS/KIND/NAME.json. */
    private static Identifier dataId(Path file) {
        return Identifier.fromNamespaceAndPath(file.getParent().getParent().getFileName().toString(),
                file.getFileName().toString().replaceFirst("\\.json$", ""));
    }

    /** Every data/NS/KIND/NAME.json beside fabric.mod.json on the class path. */
    private static List<Path> dataFiles(String kind) {
        List<Path> files = new ArrayList<>();
        Path data = resource("fabric.mod.json").getParent().resolve("data");
        if (!Files.isDirectory(data)) return files;
        try (Stream<Path> all = Files.walk(data)) {
            // A file in a subfolder, such as data/ns/advancement/sub/x.json, is skipped because
            // its parent is not named after the kind, while Minecraft loads it as ns:sub/x.
            all.filter(p -> p.getNameCount() > 2 && p.getParent().getFileName().toString().equals(kind)
                    && p.toString().endsWith(".json")).sorted().forEach(files::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    private static Path resource(String name) {
        URL url = Main.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException(name + " is not on the class path");
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.provider().getPath(uri);
            }
            return Path.of(uri);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static JsonObject json(Path file) {
        try (InputStream in = Files.newInputStream(file)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
