// Stand-in for the game's item.
package net.minecraft.world.item;

public class Item implements ItemLike {
    public Item(Properties properties) {}

    @Override public Item asItem() { return this; }

    public static class Properties {}
}
