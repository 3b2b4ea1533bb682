// Stand-in for Minecraft's RandomSource: only what this project calls; not the real interface.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; {@link #create()} gives one over java.util.Random. */
public interface RandomSource {
    static RandomSource create() {
        // Backed by java.util.Random, while Minecraft's create() gives its own legacy source
        // seeded by RandomSupport, so sequences differ.
        return new JavaRandom(new Random());
    }

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /** A source over java.util.Random. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

        @Override
        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
