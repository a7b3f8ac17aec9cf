// Stand-in for the game's int provider.
package net.minecraft.util.valueproviders;

import java.util.random.RandomGenerator;

public abstract class IntProvider {
    public abstract int sample(RandomGenerator random);

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
