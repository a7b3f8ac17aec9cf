/*
 * Serves generated files to the resource system from memory. Callers register a byte supplier per
 * pack type and id with put, and getResource, listResources and getNamespaces answer from those
 * maps. Suppliers run again on every open, so content is produced when read rather than when
 * registered. Only the pack metadata section is answered, with the description and format given to
 * the constructor.
 */
package com.example.sandyoresrevamped.pack;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * In-memory implementation of {@link PackResources} for the Sandy Ores generated pack.
 * Holds resources as suppliers — bytes are materialized lazily on read. The pack is
 * registered via {@link SandyOresPack}.
 */
public final class MemoryPackResources extends AbstractPackResources {

    private final Map<PackType, Map<ResourceLocation, Supplier<byte[]>>> entries =
            new HashMap<>();
    private final PackMetadataSection meta;

    public MemoryPackResources(PackLocationInfo info, int packFormat) {
        super(info);
        this.meta = new PackMetadataSection(
                Component.literal("Sandy Ores generated assets"),
                packFormat,
                Optional.empty());
        // Creating one map per pack type up front lets put and the lookups call entries.get(type)
        // without a null check.
        for (PackType t : PackType.values()) entries.put(t, new HashMap<>());
    }

    public void put(PackType type, ResourceLocation id, Supplier<byte[]> data) {
        // A second put for the same type and id replaces the earlier supplier.
        entries.get(type).put(id, data);
    }

    @Override public IoSupplier<InputStream> getRootResource(String... path) { return null; }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation id) {
        Supplier<byte[]> s = entries.get(type).get(id);
        if (s == null) return null;
        return () -> new ByteArrayInputStream(s.get());
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        // The added trailing slash keeps a request for recipe from matching ids under recipes/;
        // ids in other namespaces are skipped.
        String prefix = path.endsWith("/") ? path : path + "/";
        for (var e : entries.get(type).entrySet()) {
            ResourceLocation id = e.getKey();
            if (!id.getNamespace().equals(namespace)) continue;
            if (!id.getPath().startsWith(prefix)) continue;
            Supplier<byte[]> sup = e.getValue();
            output.accept(id, () -> new ByteArrayInputStream(sup.get()));
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> ns = new HashSet<>();
        for (ResourceLocation id : entries.get(type).keySet()) ns.add(id.getNamespace());
        return ns;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        // Only the pack section is served; every other metadata section is reported as absent.
        if (serializer.getMetadataSectionName().equals("pack")) {
            return (T) meta;
        }
        return null;
    }

    @Override public void close() {}

    /**
     * Serializes compactly as UTF-8; getResource and listResources wrap the bytes in a fresh
     * stream on each open.
     */
    public static byte[] json(JsonObject obj) {
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }
}
