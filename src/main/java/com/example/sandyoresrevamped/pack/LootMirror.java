package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * For each ore, find its loot table in {@code data/&lt;modid&gt;/loot_table/blocks/}
 * and emit a copy for each of our variants.
 *
 * Two modes (controlled by {@code Config.NORMALIZE_DROPS}):
 *   - off: clone the loot table and swap the source ore id string for our
 *     variant block id.
 *   - on: copy the source loot table unchanged.
 */
public final class LootMirror {

    private LootMirror() {}

    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();
        // Read once per run, so every variant of every ore follows the same mode.
        boolean normalize = Config.NORMALIZE_DROPS.get();

        for (DiscoveredOre ore : ores) {
            JsonObject src = JarScan.readJson(ore.oreId().getNamespace(),
                    "loot_table/blocks/" + ore.oreId().getPath() + ".json");
            // An ore with no loot table gets no loot tables for its variants at all.
            if (src == null) {
                // No loot table for this ore block in its mod. Skip.
                continue;
            }
            for (HostType host : Config.enabledHosts()) {
                String name = ore.variantId(host);
                String variantId = "sandy_ores_revamped:" + name;

                JsonElement cloned;
                if (normalize) {
                    // Hand the original JSON back unchanged.
                    cloned = src;
                } else {
                    // Only exact string values equal to the full ore id, such as "mod:copper_ore",
                    // are swapped for the variant id.
                    cloned = JarScan.replaceString(src, ore.oreId().toString(), variantId);
                }
                if (!cloned.isJsonObject()) continue;
                JsonObject json = cloned.getAsJsonObject();
                pack.put(PackType.SERVER_DATA,
                        ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped",
                                "loot_table/blocks/" + name + ".json"),
                        () -> MemoryPackResources.json(json));
            }
        }
    }
}
