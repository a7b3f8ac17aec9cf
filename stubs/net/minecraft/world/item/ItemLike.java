// Stand-in for the game's "has an item" type.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
