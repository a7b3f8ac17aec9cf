// Stand-in for the game's uniform int provider: min to max, both included.
package net.minecraft.util.valueproviders;

import java.util.random.RandomGenerator;

public final class UniformInt extends IntProvider {
    private final int min;
    private final int max;

    private UniformInt(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static UniformInt of(int min, int max) {
        if (min > max) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        return new UniformInt(min, max);
    }

    @Override public int sample(RandomGenerator random) { return random.nextInt(min, max + 1); }

    @Override public int getMinValue() { return min; }

    @Override public int getMaxValue() { return max; }
}
