/*
 * Reads JSON and raw bytes from data/<namespace>/ inside the loaded mod whose id equals the
 * namespace, and searches or rewrites string values in Gson trees. Every reader goes through
 * resolve. A missing mod, a missing file or a parse failure comes back as null or an empty list
 * instead of an exception. referencesString decides whether a tree mentions an id, and
 * replaceString then clones the tree with that id swapped.
 */
package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.SandyOresRevamped;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModFileInfo;

/**
 * Reads resources from another mod's jar. The mod file is opened via
 * {@link IModFileInfo#getFile()}, which gives java.nio {@link Path}s.
 */
public final class JarScan {

    private JarScan() {}

    /**
     * fileName is the path relative to the scanned directory, with forward slashes and without the
     * .json suffix.
     */
    public record Found(String fileName, JsonObject json) {}

    /** All JSON files under data/&lt;namespace&gt;/&lt;subdir&gt;. */
    public static List<Found> listJsons(String namespace, String subdir) {
        List<Found> out = new ArrayList<>();
        Path dir = resolve(namespace, subdir);
        // A missing mod, or a subpath that is not a directory, gives an empty list rather than
        // null.
        if (dir == null || !Files.isDirectory(dir)) return out;
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                try (BufferedReader r = Files.newBufferedReader(p)) {
                    JsonElement el = JsonParser.parseReader(r);
                    if (el == null || !el.isJsonObject()) return;
                    // Backslashes are normalised so names match across filesystems; for example
                    // dir/tools/iron.json becomes tools/iron.json here and tools/iron after the
                    // suffix is cut.
                    String rel = dir.relativize(p).toString().replace('\\', '/');
                    String name = rel.substring(0, rel.length() - ".json".length());
                    out.add(new Found(name, el.getAsJsonObject()));
                } catch (Exception ignored) {}
            });
        } catch (Exception e) {
            // A failure while walking is only logged at debug level, and the entries collected
            // before it are still returned.
            SandyOresRevamped.LOGGER.debug("Sandy Ores: cannot walk {}/{}: {}",
                    namespace, subdir, e.toString());
        }
        return out;
    }

    /** Single JSON lookup, or {@code null}. */
    public static JsonObject readJson(String namespace, String relativePath) {
        // Null covers a missing mod, a missing file, a parse failure and a top-level value that is
        // not an object.
        Path p = resolve(namespace, relativePath);
        if (p == null || !Files.exists(p)) return null;
        try (BufferedReader r = Files.newBufferedReader(p)) {
            JsonElement el = JsonParser.parseReader(r);
            return (el == null || !el.isJsonObject()) ? null : el.getAsJsonObject();
        } catch (Exception e) { return null; }
    }

    private static Path resolve(String namespace, String subpath) {
        String full = "data/" + namespace + "/" + subpath;
        // The namespace doubles as the mod id, so a namespace that is not a loaded mod's id
        // resolves to null.
        IModFileInfo modFile = ModList.get().getModFileById(namespace);
        if (modFile == null || modFile.getFile() == null) return null;
        try {
            Path p = modFile.getFile().findResource(full);
            if (p == null || !Files.exists(p)) return null;
            return p;
        } catch (Exception e) { return null; }
    }

    /**
     * Depth-first search for a string value exactly equal to needle. Object keys are not inspected
     * and partial matches do not count, so needle minecraft:iron_ore matches the value
     * minecraft:iron_ore but not minecraft:iron_ore_deepslate.
     */
    public static boolean referencesString(JsonElement el, String needle) {
        if (el == null) return false;
        if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet())
                if (referencesString(e.getValue(), needle)) return true;
            return false;
        }
        if (el.isJsonArray()) {
            for (JsonElement e : el.getAsJsonArray()) if (referencesString(e, needle)) return true;
            return false;
        }
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString())
            return needle.equals(el.getAsString());
        return false;
    }

    /**
     * Returns a rebuilt copy in which every string value exactly equal to from becomes to. Objects
     * and arrays are new instances, so the input tree's containers are not modified, and keys are
     * copied unchanged.
     */
    public static JsonElement replaceString(JsonElement el, String from, String to) {
        if (el == null) return null;
        if (el.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet())
                out.add(e.getKey(), replaceString(e.getValue(), from, to));
            return out;
        }
        if (el.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : el.getAsJsonArray()) out.add(replaceString(e, from, to));
            return out;
        }
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String s = el.getAsString();
            return new JsonPrimitive(from.equals(s) ? to : s);
        }
        // Numbers, booleans and JsonNull are returned as the same instance rather than copied.
        return el;
    }

    /** Raw bytes of a file in a mod jar, or {@code null}. */
    public static byte[] readRaw(String namespace, String relativePath) {
        Path p = resolve(namespace, relativePath);
        if (p == null || !Files.exists(p)) return null;
        try (InputStream is = Files.newInputStream(p)) {
            return is.readAllBytes();
        } catch (Exception e) { return null; }
    }

    /**
     * An id without a colon gets the minecraft namespace, so stone parses as minecraft:stone; an
     * id rejected by ResourceLocation.parse gives null.
     */
    public static ResourceLocation parseLoose(String s) {
        if (s == null) return null;
        if (!s.contains(":")) s = "minecraft:" + s;
        try { return ResourceLocation.parse(s); }
        catch (Exception e) { return null; }
    }
}
