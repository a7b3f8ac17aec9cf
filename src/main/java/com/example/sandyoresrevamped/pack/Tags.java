package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Generates the tag JSON files referencing all our variant blocks/items. Tags:
 *
 *   block / item:
 *     #c:ores                                              all our variants
 *     #c:ores_in_ground/<host>                             per host type
 *     #c:ores/<material>                                   if we can derive a material key (heuristic)
 *   block only:
 *     #minecraft:mineable/pickaxe                          pickaxe-mined variants
 *     #minecraft:mineable/shovel                           all other variants
 *     #minecraft:needs_stone_tool / needs_iron_tool /
 *     #minecraft:needs_diamond_tool                        by the ore's harvest tier (1 / 2 / 3)
 */
public final class Tags {

    private Tags() {}

    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();

        // Bucket: tag namespaced-id → list of ids to include.
        // One map for blocks (data/<ns>/tags/block) and one for items
        // (data/<ns>/tags/item).
        Map<String, List<String>> blockTags = new HashMap<>();
        Map<String, List<String>> itemTags  = new HashMap<>();

        for (DiscoveredOre ore : ores) {
            String material = materialFromOreId(ore.oreId());
            for (HostType host : Config.enabledHosts()) {
                String entry = "sandy_ores_revamped:" + ore.variantId(host);
                add(blockTags, "c:ores", entry);
                add(itemTags,  "c:ores", entry);
                // Each host gets its own tag, for example "c:ores_in_ground/<host id>".
                add(blockTags, "c:ores_in_ground/" + host.id, entry);
                add(itemTags,  "c:ores_in_ground/" + host.id, entry);
                if (material != null) {
                    add(blockTags, "c:ores/" + material, entry);
                    add(itemTags,  "c:ores/" + material, entry);
                }
                String mineable = host.tool == HostType.ToolKind.PICKAXE
                        ? "minecraft:mineable/pickaxe"
                        : "minecraft:mineable/shovel";
                add(blockTags, mineable, entry);
                // Tiers 1 to 3 map to stone, iron and diamond; 0 or any other value adds no tool
                // tag.
                switch (ore.harvestTier()) {
                    case 1 -> add(blockTags, "minecraft:needs_stone_tool", entry);
                    case 2 -> add(blockTags, "minecraft:needs_iron_tool", entry);
                    case 3 -> add(blockTags, "minecraft:needs_diamond_tool", entry);
                    default -> { /* no harvest tier tag */ }
                }
            }
        }

        emit(pack, "tags/block", blockTags);
        emit(pack, "tags/item", itemTags);
    }

    private static void add(Map<String, List<String>> map, String tag, String entry) {
        // Entries are not de-duplicated; each (ore, host) adds its id once per tag.
        map.computeIfAbsent(tag, k -> new ArrayList<>()).add(entry);
    }

    private static void emit(MemoryPackResources pack, String dir, Map<String, List<String>> tags) {
        for (var e : tags.entrySet()) {
            // Keys must be valid "namespace:path" strings, or parsing throws and stops the
            // generation of tags.
            ResourceLocation tagId = ResourceLocation.parse(e.getKey());
            // Tag "c:ores/copper" lands at data/c/tags/block/ores/copper.json.
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(
                    tagId.getNamespace(), dir + "/" + tagId.getPath() + ".json");
            JsonObject json = tagJson(e.getValue());
            pack.put(PackType.SERVER_DATA, file, () -> MemoryPackResources.json(json));
        }
    }

    private static JsonObject tagJson(List<String> values) {
        JsonObject root = new JsonObject();
        // replace=false adds these values to other packs' tags instead of overwriting them.
        root.addProperty("replace", false);
        JsonArray arr = new JsonArray();
        for (String v : values) arr.add(v);
        root.add("values", arr);
        return root;
    }

    /**
     * Heuristic: derive a material key from the source ore's path.
     * "copper_ore" → "copper", "iron_ore_deepslate" → "iron", "amethyst" → null.
     * Returns null if no key can be inferred.
     */
    private static String materialFromOreId(ResourceLocation id) {
        String p = id.getPath();
        if (p.endsWith("_ore")) return p.substring(0, p.length() - "_ore".length());
        int idx = p.indexOf("_ore_");
        // idx > 0 means a path starting with "_ore_" gives no material, rather than an empty
        // string.
        if (idx > 0) return p.substring(0, idx);
        return null;
    }
}
