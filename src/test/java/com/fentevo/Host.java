package com.fentevo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.Main;

/** One launcher for the whole test run (the mod registers into static registries once). */
final class Host {
    private static Main main;
    private static ByteArrayOutputStream printed;

    private Host() {
    }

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
        for (String line : lines) m.run(line);
        return printed.toString(StandardCharsets.UTF_8);
    }
}
