// Stand-in for the game's registry: ids and values in registration order, and the tags bound to them.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        return value;
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : byId.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    /**
     * Unknown ids give null here; the game's block and item registries are defaulted and give air.
     */
    public T get(ResourceLocation id) { return byId.get(id); }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Collection<T> values() { return byId.values(); }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        byId.forEach((id, value) -> out.add(Map.entry(ResourceKey.create(key, id), value)));
        return out;
    }

    /** Binds the tags as a world's data load does; until then no value is in any tag. */
    public void bindTags(Map<TagKey<T>, ? extends Collection<T>> bound) {
        tags.clear();
        bound.forEach((tag, values) -> tags.put(tag, Set.copyOf(values)));
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
