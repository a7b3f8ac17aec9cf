/*
 * Writes the discovered ore list as a pretty-printed JSON array in the config directory and reads
 * it back. Each DiscoveredOre maps to an Entry of id strings and ints. VariantRegistry calls save
 * after every scan. load returns an empty list for a missing file, an empty document or any read
 * or parse error, so an error looks like "no ores" except in the log.
 */
package com.example.sandyoresrevamped;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Persists the list of discovered ores to {@code config/sandy_ores_discovered.json}.
 */
public final class OreCache {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "sandy_ores_discovered.json";

    private OreCache() {}

    public static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    public static List<DiscoveredOre> load() {
        Path p = path();
        // A missing file means no ores, not an error.
        if (!Files.exists(p)) return Collections.emptyList();
        try (BufferedReader reader = Files.newBufferedReader(p)) {
            List<Entry> raw = GSON.fromJson(reader, new TypeToken<List<Entry>>() {}.getType());
            // Gson yields null for an empty document.
            if (raw == null) return Collections.emptyList();
            List<DiscoveredOre> out = new ArrayList<>(raw.size());
            // A malformed id string makes parse throw; it is caught below like a truncated file.
            for (Entry e : raw) out.add(e.toRecord());
            return out;
        } catch (IOException | JsonParseException | ResourceLocationException e) {
            SandyOresRevamped.LOGGER.warn("Failed to read ore cache", e);
            return Collections.emptyList();
        }
    }

    public static void save(List<DiscoveredOre> ores) {
        Path p = path();
        try {
            // Creates the config directory in case it does not exist yet.
            Files.createDirectories(p.getParent());
            List<Entry> raw = new ArrayList<>(ores.size());
            for (DiscoveredOre o : ores) raw.add(Entry.from(o));
            // Opening the writer truncates any existing file. Write failures are logged, not
            // thrown, so the caller carries on.
            try (BufferedWriter writer = Files.newBufferedWriter(p)) {
                GSON.toJson(raw, writer);
            }
        } catch (IOException e) {
            SandyOresRevamped.LOGGER.warn("Failed to write ore cache", e);
        }
    }

    /** Plain-JSON shape of a {@link DiscoveredOre}. */
    private static final class Entry {
        /**
         * Field names are the JSON keys, so renaming one changes the key expected in the file.
         */
        String ore;
        String texture;
        String drop;
        int xpMin;
        int xpMax;
        int tier;

        static Entry from(DiscoveredOre o) {
            Entry e = new Entry();
            e.ore     = o.oreId().toString();
            e.texture = o.oreTexture().toString();
            e.drop    = o.dropItemId().toString();
            e.xpMin   = o.xpDropMin();
            e.xpMax   = o.xpDropMax();
            e.tier    = o.harvestTier();
            return e;
        }

        /**
         * parse throws ResourceLocationException on a malformed id, which load catches.
         */
        DiscoveredOre toRecord() {
            return new DiscoveredOre(
                ResourceLocation.parse(ore),
                ResourceLocation.parse(texture),
                ResourceLocation.parse(drop),
                xpMin, xpMax, tier
            );
        }
    }
}
