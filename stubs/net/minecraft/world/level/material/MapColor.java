// Stand-in for the game's map colours: distinct kinds only.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor STONE = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor DIRT = new MapColor();

    private MapColor() {}
}
