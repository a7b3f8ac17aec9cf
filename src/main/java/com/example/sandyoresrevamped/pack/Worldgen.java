/*
 * Turns each discovered ore into worldgen JSON (configured features, placed features and NeoForge
 * biome modifiers) and registers it in the shared in-memory pack from SandyOresPack. populate
 * picks one of two emitters per ore, and both emitters delegate to the small JSON builders at the
 * end. Each file is registered as a supplier, so its JSON is built only when the pack asks for
 * that entry. Every placed feature file has the same name as its configured feature, because
 * placedFeature builds the reference "sandy_ores_revamped:<name>" from that name.
 */
package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * <h3>Two regimes per ore</h3>
 *
 * <ol>
 *   <li><b>Vanilla ores</b> (in {@link VanillaOreData}): the vanilla placed
 *       features are removed and the vanilla count is redistributed evenly
 *       across stone + deepslate (one combined feature) and one feature per
 *       host.</li>
 *
 *   <li><b>Discovered non-vanilla ores</b> (everything else): each host gets
 *       a fixed vein size and count over the whole overworld height, added on
 *       top of the ore's own generation.</li>
 * </ol>
 */
public final class Worldgen {

    /** Placement count per host for non-vanilla ores. */
    private static final int FALLBACK_COUNT_PER_HOST = 4;

    private Worldgen() {}

    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();
        for (DiscoveredOre ore : ores) {
            // The lookup key is the full id string, such as "minecraft:coal_ore". Any ore missing
            // from VanillaOreData.TABLE gets null here and takes the additive path.
            VanillaOreData.OreSpec spec = VanillaOreData.forOre(ore.oreId().toString());
            if (spec != null) {
                emitRedistribution(pack, ore, spec);
            } else {
                emitAdditive(pack, ore);
            }
        }
    }

    // ----------------------------------------------------------------------- vanilla redistribution

    private static void emitRedistribution(MemoryPackResources pack, DiscoveredOre ore, VanillaOreData.OreSpec spec) {
        // Total vanilla budget partitioned across all sub-types.
        int perSubtype = Math.max(1, spec.totalCount() / VanillaOreData.TOTAL_SUBTYPES);
        // Stone and deepslate share one feature, so it gets two shares.
        int stoneAndDeepslate = perSubtype * 2;

        // ---- stone/deepslate configured feature ----
        var oreId = ore.oreId();
        // The per-subtype share divides by TOTAL_SUBTYPES, which counts every HostType value, not
        // only enabled hosts. For example, with three host types the divisor is 5, so coal's 50
        // gives 10 per host and 20 for stone/deepslate. Gold's 4 / 5 is 0, which the max(1, …)
        // raises to 1.
        String stonePath = oreId.getPath();
        // Derives the deepslate block by prefixing the path, so minecraft:coal_ore becomes
        // minecraft:deepslate_coal_ore.
        var deepslateId = ResourceLocation.fromNamespaceAndPath(
                oreId.getNamespace(), "deepslate_" + stonePath);
        // The same name is used for both the configured and the placed feature files. The placed
        // feature's "feature" reference resolves only because the two names match.
        String stoneCfName = stonePath + "_stone_redistributed";
        // The lambda captures only effectively final locals. The JSON is produced on each pack
        // request rather than at registration.
        pack.put(PackType.SERVER_DATA,
                ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "worldgen/configured_feature/" + stoneCfName + ".json"),
                () -> MemoryPackResources.json(stoneDeepslateConfiguredFeature(spec.veinSize(), oreId.toString(), deepslateId.toString())));
        // The placed feature gets the doubled share (stoneAndDeepslate), because one feature
        // covers both stone and deepslate targets.
        pack.put(PackType.SERVER_DATA,
                ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "worldgen/placed_feature/" + stoneCfName + ".json"),
                () -> MemoryPackResources.json(placedFeature(stoneCfName, stoneAndDeepslate, spec.minY(), spec.maxY())));

        // ---- per-host (one targets one host only) ----
        JsonArray addFeatures = new JsonArray();
        // The biome modifier lists placed feature ids. These equal the configured feature names in
        // the sandy_ores_revamped namespace.
        addFeatures.add("sandy_ores_revamped:" + stoneCfName);
        for (HostType host : Config.enabledHosts()) {
            String name = ore.variantId(host);
            // Host blocks are matched by their registry id, so the target predicate matches that
            // exact block only.
            String hostBlockId = BuiltInRegistries.BLOCK.getKey(host.host).toString();
            String variantBlockId = "sandy_ores_revamped:" + name;
            pack.put(PackType.SERVER_DATA,
                    ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "worldgen/configured_feature/" + name + ".json"),
                    () -> MemoryPackResources.json(singleTargetConfiguredFeature(spec.veinSize(), hostBlockId, variantBlockId)));
            pack.put(PackType.SERVER_DATA,
                    ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "worldgen/placed_feature/" + name + ".json"),
                    () -> MemoryPackResources.json(placedFeature(name, perSubtype, spec.minY(), spec.maxY())));
            // Each enabled host adds one entry, so the add modifier lists 1 + (number of enabled
            // hosts) features.
            addFeatures.add("sandy_ores_revamped:" + name);
        }

        // ---- biome modifiers: add our new placed features ----
        pack.put(PackType.SERVER_DATA,
                ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "neoforge/biome_modifier/" + stonePath + "_add.json"),
                () -> MemoryPackResources.json(addFeaturesModifier(addFeatures)));

        // ---- biome modifier: remove vanilla's placed features for this ore ----
        pack.put(PackType.SERVER_DATA,
                ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "neoforge/biome_modifier/" + stonePath + "_remove.json"),
                () -> MemoryPackResources.json(removeFeaturesModifier(spec.vanillaPlacedFeatures())));
    }

    // ----------------------------------------------------------------------- discovered-only ores

    private static void emitAdditive(MemoryPackResources pack, DiscoveredOre ore) {
        JsonArray addFeatures = new JsonArray();
        // Non-vanilla ores have no baseline spec: fixed vein size and count per host
        // across the full overworld height.
        int minY = -64;
        // Together with minY, this spans -64 to 320 for every host of a non-vanilla ore. The ore's
        // own generation is left untouched, since no remove modifier is emitted here.
        int maxY = 320;
        for (HostType host : Config.enabledHosts()) {
            String name = ore.variantId(host);
            String hostBlockId = BuiltInRegistries.BLOCK.getKey(host.host).toString();
            String variantBlockId = "sandy_ores_revamped:" + name;
            pack.put(PackType.SERVER_DATA,
                    ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "worldgen/configured_feature/" + name + ".json"),
                    () -> MemoryPackResources.json(singleTargetConfiguredFeature(6, hostBlockId, variantBlockId)));
            pack.put(PackType.SERVER_DATA,
                    ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped", "worldgen/placed_feature/" + name + ".json"),
                    () -> MemoryPackResources.json(placedFeature(name, FALLBACK_COUNT_PER_HOST, minY, maxY)));
            addFeatures.add("sandy_ores_revamped:" + name);
        }
        // The file name includes the namespace as well as the path, e.g. othermod:tin_ore gives
        // othermod_tin_ore_add.json. The vanilla path uses the path alone, e.g. coal_ore_add.json.
        pack.put(PackType.SERVER_DATA,
                ResourceLocation.fromNamespaceAndPath("sandy_ores_revamped",
                        "neoforge/biome_modifier/" + ore.oreId().getNamespace() + "_" + ore.oreId().getPath() + "_add.json"),
                () -> MemoryPackResources.json(addFeaturesModifier(addFeatures)));
    }

    // ----------------------------------------------------------------------- json builders

    private static JsonObject singleTargetConfiguredFeature(int size, String hostBlockId, String variantBlockId) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:ore");
        JsonObject cfg = new JsonObject();
        cfg.addProperty("size", size);
        // A chance of 0.0 means blocks next to air are never skipped, so veins touching caves are
        // placed in full.
        cfg.addProperty("discard_chance_on_air_exposure", 0.0f);
        JsonArray targets = new JsonArray();
        // The single target replaces only the host block with the variant block.
        targets.add(target(blockMatch(hostBlockId), variantBlockId));
        cfg.add("targets", targets);
        root.add("config", cfg);
        return root;
    }

    /**
     * Like vanilla's ore features: places the stone ore in blocks of the
     * {@code minecraft:stone_ore_replaceables} tag and the deepslate ore in
     * blocks of the {@code minecraft:deepslate_ore_replaceables} tag.
     */
    private static JsonObject stoneDeepslateConfiguredFeature(int size, String stoneOreId, String deepslateOreId) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:ore");
        JsonObject cfg = new JsonObject();
        cfg.addProperty("size", size);
        cfg.addProperty("discard_chance_on_air_exposure", 0.0f);
        JsonArray targets = new JsonArray();
        // The targets are tried in order: stone-tag blocks become the stone ore, and deepslate-tag
        // blocks become the deepslate ore.
        targets.add(target(tagMatch("minecraft:stone_ore_replaceables"), stoneOreId));
        targets.add(target(tagMatch("minecraft:deepslate_ore_replaceables"), deepslateOreId));
        cfg.add("targets", targets);
        root.add("config", cfg);
        return root;
    }

    /**
     * Only the block "Name" is written into the state, so the placed block takes its default
     * properties.
     */
    private static JsonObject target(JsonObject predicate, String stateName) {
        JsonObject t = new JsonObject();
        t.add("target", predicate);
        JsonObject state = new JsonObject();
        state.addProperty("Name", stateName);
        t.add("state", state);
        return t;
    }

    private static JsonObject blockMatch(String blockId) {
        JsonObject p = new JsonObject();
        p.addProperty("predicate_type", "minecraft:block_match");
        p.addProperty("block", blockId);
        return p;
    }

    private static JsonObject tagMatch(String tagId) {
        JsonObject p = new JsonObject();
        p.addProperty("predicate_type", "minecraft:tag_match");
        p.addProperty("tag", tagId);
        return p;
    }

    /**
     * The placement modifiers run in list order. count repeats the attempt, in_square spreads each
     * attempt horizontally within the chunk, height_range picks a uniform Y between the absolute
     * bounds, and biome keeps only positions whose biome carries this feature.
     */
    private static JsonObject placedFeature(String configuredFeatureName, int count, int minY, int maxY) {
        JsonObject root = new JsonObject();
        root.addProperty("feature", "sandy_ores_revamped:" + configuredFeatureName);
        JsonArray placement = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("type", "minecraft:count");
        c.addProperty("count", count);
        placement.add(c);
        JsonObject sq = new JsonObject();
        sq.addProperty("type", "minecraft:in_square");
        placement.add(sq);
        JsonObject hr = new JsonObject();
        hr.addProperty("type", "minecraft:height_range");
        JsonObject prov = new JsonObject();
        prov.addProperty("type", "minecraft:uniform");
        prov.add("min_inclusive", abs(minY));
        prov.add("max_inclusive", abs(maxY));
        hr.add("height", prov);
        placement.add(hr);
        JsonObject biome = new JsonObject();
        biome.addProperty("type", "minecraft:biome");
        placement.add(biome);
        root.add("placement", placement);
        return root;
    }

    /**
     * An "absolute" anchor is a fixed world Y, not one relative to the top or bottom of the
     * dimension.
     */
    private static JsonObject abs(int y) {
        JsonObject o = new JsonObject();
        o.addProperty("absolute", y);
        return o;
    }

    /**
     * The features are added to every biome in the #minecraft:is_overworld tag at the
     * underground_ores generation step.
     */
    private static JsonObject addFeaturesModifier(JsonArray placedFeatureIds) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "neoforge:add_features");
        root.addProperty("biomes", "#minecraft:is_overworld");
        root.add("features", placedFeatureIds);
        root.addProperty("step", "underground_ores");
        return root;
    }

    /**
     * The remove modifier uses the key "steps", while the add modifier uses "step". Each follows
     * its own NeoForge modifier format, and both target the underground_ores step.
     */
    private static JsonObject removeFeaturesModifier(List<String> placedFeatureIds) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "neoforge:remove_features");
        root.addProperty("biomes", "#minecraft:is_overworld");
        JsonArray arr = new JsonArray();
        // The vanilla placed feature ids come straight from VanillaOreData, so an id missing there
        // stays in generation alongside the redistributed features.
        for (String id : placedFeatureIds) arr.add(id);
        root.add("features", arr);
        root.addProperty("steps", "underground_ores");
        return root;
    }
}
