/*
 * For every discovered ore and every enabled host, registers three client resources under
 * sandy_ores_revamped. The first is a blockstate pointing at the block model, and the second is a
 * block model inheriting minecraft:block/cube_all with all faces set to the block texture of the
 * same name. The third is an item model inheriting that block model. The chain resolves only
 * because all three use the same variant name, and the texture itself is not written here.
 */
package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Generates blockstates + block models + item models for every (ore, variant) pair.
 * Each variant references the texture {@code sandy_ores_revamped:block/<name>}; the
 * parent model is a vanilla cube_all, so the block renders as a full cube using
 * that texture.
 */
public final class Models {

    private Models() {}

    /**
     * Writes ores × enabled hosts × 3 entries; each supplier captures name or tex and rebuilds its
     * JSON on every read.
     */
    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();
        for (DiscoveredOre ore : ores) {
            for (HostType host : Config.enabledHosts()) {
                String name = ore.variantId(host);
                String tex = "sandy_ores_revamped:block/" + name;

                // blockstates/<name>.json — single-variant, model = block/<name>
                pack.put(PackType.CLIENT_RESOURCES,
                        ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "blockstates/" + name + ".json"),
                        () -> MemoryPackResources.json(blockstate(name)));

                // models/block/<name>.json — cube_all(textures.all = our texture)
                pack.put(PackType.CLIENT_RESOURCES,
                        ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "models/block/" + name + ".json"),
                        () -> MemoryPackResources.json(blockModel(tex)));

                // models/item/<name>.json — parent = our block model
                pack.put(PackType.CLIENT_RESOURCES,
                        ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "models/item/" + name + ".json"),
                        () -> MemoryPackResources.json(itemModel(name)));
            }
        }
    }

    private static JsonObject blockstate(String name) {
        JsonObject root = new JsonObject();
        JsonObject variants = new JsonObject();
        JsonObject empty = new JsonObject();
        empty.addProperty("model", "sandy_ores_revamped:block/" + name);
        // The empty key is the variant with no property conditions, so this single model serves
        // the block's state.
        variants.add("", empty);
        root.add("variants", variants);
        return root;
    }

    private static JsonObject blockModel(String tex) {
        JsonObject root = new JsonObject();
        root.addProperty("parent", "minecraft:block/cube_all");
        JsonObject textures = new JsonObject();
        textures.addProperty("all", tex);
        root.add("textures", textures);
        return root;
    }

    private static JsonObject itemModel(String name) {
        JsonObject root = new JsonObject();
        // The item model uses the block model as its parent, so the item shows the same textured
        // cube.
        root.addProperty("parent", "sandy_ores_revamped:block/" + name);
        return root;
    }
}
