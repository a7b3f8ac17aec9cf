package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.block.Block;

/**
 * Generates {@code assets/sandy_ores_revamped/lang/en_us.json} with display names
 * for every registered variant — both the block and item IDs. Names are
 * auto-generated as "&lt;Host&gt; &lt;Ore Path&gt;" in title case.
 */
public final class Lang {

    private Lang() {}

    /**
     * Every ore gets one key per enabled host for both block and item, and all of them share the same
     * display text.
     */
    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();

        JsonObject json = new JsonObject();
        json.addProperty("itemGroup.sandy_ores_revamped.main", "Sandy Ores");
        for (DiscoveredOre ore : ores) {
            String oreLabel = oreDisplayName(ore.oreId());
            for (HostType host : Config.enabledHosts()) {
                String name = ore.variantId(host);
                String hostLabel = titleCase(host.id);
                String display = hostLabel + " " + oreLabel;
                json.addProperty("block.sandy_ores_revamped." + name, display);
                json.addProperty("item.sandy_ores_revamped." + name, display);
            }
        }

        // The supplier only turns the finished object into bytes when the entry is read.
        pack.put(PackType.CLIENT_RESOURCES,
                ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "lang/en_us.json"),
                () -> MemoryPackResources.json(json));
    }

    /** Human-readable name for the source ore, derived from its path. */
    private static String oreDisplayName(ResourceLocation oreId) {
        // The lookup result is not used; the name always comes from the path below.
        Optional<Block> blockEntry = BuiltInRegistries.BLOCK.getOptional(oreId);
        if (blockEntry.isPresent()) {
            blockEntry.get().getDescriptionId();
        }
        // Derive from path: "copper_ore" → "Copper Ore", "amethyst" → "Amethyst"
        return titleCase(oreId.getPath());
    }

    /**
     * Each underscore becomes a space and capitalises the next character; other characters keep
     * their case, so "iron_ORE" gives "Iron ORE".
     */
    private static String titleCase(String snake) {
        StringBuilder out = new StringBuilder(snake.length());
        boolean cap = true;
        for (int i = 0; i < snake.length(); i++) {
            char c = snake.charAt(i);
            if (c == '_') { out.append(' '); cap = true; }
            else { out.append(cap ? Character.toUpperCase(c) : c); cap = false; }
        }
        return out.toString();
    }
}
