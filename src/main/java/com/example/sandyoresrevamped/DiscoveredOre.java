package com.example.sandyoresrevamped;

import net.minecraft.resources.ResourceLocation;

/** One discovered mod ore, with everything we need to generate a variant. */
public record DiscoveredOre(
    ResourceLocation oreId,          // source ore block id
    ResourceLocation oreTexture,     // <namespace>:block/<ore path> (block-texture path)
    ResourceLocation dropItemId,     // guessed drop item id
    int xpDropMin, int xpDropMax,    // source ore's xp range
    int harvestTier                  // 0 = none, 1 = stone, 2 = iron, 3 = diamond
) {

    /** Registry path of the generated block for this ore on the given host. */
    public String variantId(HostType host) {
        // Example: host "sand" and ore "minecraft:iron_ore" give "sand_minecraft_iron_ore", so
        // distinct ores never collide on one host.
        return host.id + "_" + oreId.getNamespace() + "_" + oreId.getPath();
    }
}
