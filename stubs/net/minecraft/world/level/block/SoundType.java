// Stand-in for the game's block sounds: distinct kinds, no sounds.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType SAND = new SoundType();
    public static final SoundType GRAVEL = new SoundType();

    private SoundType() {}
}
