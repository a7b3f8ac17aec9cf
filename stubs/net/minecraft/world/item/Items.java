// Stand-in for the game's items: sand, and the drops of the vanilla ores.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item SAND = register("sand", new BlockItem(Blocks.SAND, new Item.Properties()));

    static {
        for (String name : new String[] {"raw_iron", "raw_copper", "raw_gold", "coal", "diamond", "emerald", "redstone"})
            register(name, new Item(new Item.Properties()));
    }

    private Items() {}

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
