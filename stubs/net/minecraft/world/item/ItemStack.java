// Stand-in for the game's item stack: one item.
package net.minecraft.world.item;

public final class ItemStack {
    private final Item item;

    public ItemStack(ItemLike item) {
        this.item = item.asItem();
    }

    public Item getItem() { return item; }
}
