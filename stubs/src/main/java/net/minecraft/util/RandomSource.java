// Stand-in for the host: Minecraft's RandomSource, backed by a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    /** create(): a random seed. */
    public static RandomSource m_216327_() { return new RandomSource(new Random()); }

    /** nextDouble: [0, 1) */
    public double m_188500_() { return random.nextDouble(); }
    /** nextFloat: [0, 1) */
    public float m_188501_() { return random.nextFloat(); }
    /** nextInt(bound) */
    public int m_188503_(int bound) { return random.nextInt(bound); }
}
