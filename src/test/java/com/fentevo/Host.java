/*
 * Holds the single launcher that every test class shares and gives them two ways in: run sends
 * console lines and returns only what those lines printed, and fresh puts Dev back in a known
 * state. main starts the launcher lazily on first use, with its output going into a byte buffer.
 * run resets that buffer before each batch, so no output carries over from earlier calls.
 */
package com.fentevo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/** One launcher for the whole test run (the mod registers into static registries once). */
final class Host {
    private static Main main;
    private static ByteArrayOutputStream printed;

    private Host() {
    }

    /**
     * synchronized, so two callers can't both see null and start two launchers.
     */
    static synchronized Main main() {
        if (main == null) {
            printed = new ByteArrayOutputStream();
            main = new Main(new PrintStream(printed, true, StandardCharsets.UTF_8));
            main.start();
        }
        return main;
    }

    /** Runs the console lines and returns what they printed. */
    static synchronized String run(String... lines) {
        Main m = main();
        printed.reset();
        // Lines run in the order given on the one launcher, and their output piles up in the
        // buffer.
        for (String line : lines) m.run(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * Dev in the overworld at X 64 Z, ringless, new to the lantern and the Speed Force, with an
     * empty inventory, no effects, at full health and open to the next hit, no loose ring or
     * construct about; what each test class leaves behind (at 0 0) for the others.
     */
    static ServerPlayer fresh(int x, int z) {
        ServerPlayer dev = main().player();
        // Drops all four mod attachments, so no ring, state or corps attention survives into the
        // next test.
        for (var key : List.of(FenteVo.RING, FenteVo.RING2, FenteVo.STATE, FenteVo.ATTENTION)) dev.removeAttached(key);
        for (int i = 0; i < dev.getInventory().getContainerSize(); i++) dev.getInventory().setItem(i, ItemStack.EMPTY);
        dev.containerMenu.setCarried(ItemStack.EMPTY);
        dev.getAbilities().flying = false;
        dev.removeAllEffects();
        dev.setHealth(dev.getMaxHealth());
        // Zero invulnerable time, so the first hit in the next test is not swallowed.
        dev.invulnerableTime = 0;
        looseRings().forEach(Entity::discard);
        // toList copies the matches before discarding, so the level's entity list is not changed
        // while it is streamed.
        dev.level().getAllEntities().stream().filter(e -> e instanceof ConstructEntity).toList().forEach(Entity::discard);
        // Moves Dev into the overworld first, so the console tp that follows lands there even when
        // Dev was on Oa or in space.
        dev.teleport(new TeleportTransition(main().server().overworld(), new Vec3(x, 64, z), Vec3.ZERO, 0, 0,
                TeleportTransition.DO_NOTHING));
        // close shuts any open screen, and the two resets clear the Speed Force and lantern
        // records before Dev is placed at X 64 Z.
        run("close", "/speedforce reset", "/lantern reset Dev", "tp " + x + " 64 " + z);
        return dev;
    }

    static List<RingEntity> looseRings() {
        return main().server().overworld().getAllEntities().stream()
                .filter(e -> e instanceof RingEntity && !e.isRemoved()).map(e -> (RingEntity) e).toList();
    }
}
