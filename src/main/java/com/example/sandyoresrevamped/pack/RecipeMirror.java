package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.example.sandyoresrevamped.SandyOresRevamped;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * For each ore id, scan {@code data/&lt;modid&gt;/recipe/} for every JSON whose
 * content references that id. Emit a mirrored copy for each of our variants of
 * that ore, with the source id replaced by the variant id.
 *
 * No semantic transform; we just clone with substitution.
 */
public final class RecipeMirror {

    private RecipeMirror() {}

    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();

        for (DiscoveredOre ore : ores) {
            mirrorForOre(pack, ore);
        }
    }

    private static void mirrorForOre(MemoryPackResources pack, DiscoveredOre ore) {
        ResourceLocation oreId = ore.oreId();
        String sourceItemId = oreId.toString();

        // Only the ore's own mod is searched, so recipes in other mods that mention this ore are
        // not mirrored.
        List<JarScan.Found> recipes = JarScan.listJsons(oreId.getNamespace(), "recipe");
        int mirrored = 0;
        for (JarScan.Found rec : recipes) {
            if (!JarScan.referencesString(rec.json(), sourceItemId)) continue;
            // For each of our variants, emit a copy with the substitution.
            for (HostType host : Config.enabledHosts()) {
                String name = ore.variantId(host);
                String variantItemId = "sandy_ores_revamped:" + name;
                JsonElement cloned = JarScan.replaceString(rec.json(), sourceItemId, variantItemId);
                if (!cloned.isJsonObject()) continue;
                JsonObject json = cloned.getAsJsonObject();
                // The recipe's own name is added so two source recipes for one variant get
                // distinct ids; "smelting/copper" becomes "<variant>_smelting_copper".
                String mirroredName = name + "_" + sanitize(rec.fileName());
                pack.put(PackType.SERVER_DATA,
                        ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped",
                                "recipe/" + mirroredName + ".json"),
                        () -> MemoryPackResources.json(json));
                // Counts files written, which is the number of matching recipes times the number
                // of enabled hosts.
                mirrored++;
            }
        }
        if (mirrored > 0) {
            SandyOresRevamped.LOGGER.debug("Sandy Ores: mirrored {} recipes for {}", mirrored, oreId);
        }
    }

    private static String sanitize(String name) {
        return name.replace('/', '_').replace(':', '_');
    }
}
