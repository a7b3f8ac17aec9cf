package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.HostType;

import java.util.List;
import java.util.Map;

/**
 * Vanilla default ore-distribution data for the eight ores Minecraft ships natively.
 *
 * <p>Each entry holds the total count, vein size, height range and the vanilla
 * placed features of the ore. The total count is split evenly across
 * {@link #TOTAL_SUBTYPES} sub-types: stone, deepslate and one per host.</p>
 */
public final class VanillaOreData {

    /**
     * One row per vanilla ore: the count to redistribute, the vein size, a uniform absolute Y
     * range, and the vanilla placed-feature ids to remove.
     */
    public record OreSpec(int totalCount, int veinSize, int minY, int maxY,
                          List<String> vanillaPlacedFeatures) { }

    /** Number of sub-types the vanilla count is split into: stone + deepslate + 1 per host. */
    public static final int TOTAL_SUBTYPES;

    static {
        // Taken from the HostType enum, so adding a host automatically shrinks every per-subtype
        // share.
        TOTAL_SUBTYPES = 2 + HostType.values().length;
    }

    /**
     * Keys are full "namespace:path" strings, matching how Worldgen looks ores up through the
     * oreId string. Map.of gives an immutable map.
     */
    public static final Map<String, OreSpec> TABLE = Map.of(
            "minecraft:coal_ore",     new OreSpec(50,  17, 0,    320,
                    List.of("minecraft:ore_coal_upper", "minecraft:ore_coal_lower")),
            "minecraft:iron_ore",     new OreSpec(110, 9, -64,   384,
                    List.of("minecraft:ore_iron_upper", "minecraft:ore_iron_middle", "minecraft:ore_iron_small")),
            "minecraft:copper_ore",   new OreSpec(32,  10, -16,  112,
                    List.of("minecraft:ore_copper", "minecraft:ore_copper_large")),
            "minecraft:gold_ore",     new OreSpec(4,   9, -64,   32,
                    List.of("minecraft:ore_gold")),
            "minecraft:diamond_ore",  new OreSpec(13,  8, -64,   16,
                    List.of("minecraft:ore_diamond", "minecraft:ore_diamond_buried", "minecraft:ore_diamond_medium")),
            "minecraft:emerald_ore",  new OreSpec(100, 3, -16,   480,
                    List.of("minecraft:ore_emerald")),
            "minecraft:redstone_ore", new OreSpec(12,  8, -64,   15,
                    List.of("minecraft:ore_redstone", "minecraft:ore_redstone_lower")),
            "minecraft:lapis_ore",    new OreSpec(6,   7, -64,   64,
                    List.of("minecraft:ore_lapis", "minecraft:ore_lapis_buried"))
    );

    private VanillaOreData() {}

    /** Returns the baseline (vanilla default) spec for {@code oreId}, or {@code null} for non-vanilla ores. */
    public static OreSpec forOre(String oreId) { return TABLE.get(oreId); }
}
