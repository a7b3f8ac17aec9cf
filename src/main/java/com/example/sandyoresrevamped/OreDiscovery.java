package com.example.sandyoresrevamped;

import com.example.sandyoresrevamped.pack.JarScan;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Heuristically finds ore blocks by scanning the block registry.
 *
 * For each discovered ore we also determine:
 *  - the drop-item id: try {@code raw_<material>}, then {@code <material>}, fall back to the ore itself
 *  - the ore texture path (assumes {@code <namespace>:block/<id_path>})
 *  - the ore's harvest tier from the mods' tool tags, and its xp range from the source block
 */
public final class OreDiscovery {

    private static final TagKey<Block> C_ORES = BlockTags.create(ResourceLocation.fromNamespaceAndPath("c", "ores"));

    private OreDiscovery() {}

    public static List<DiscoveredOre> scan() {
        // String.valueOf guards against non-String list elements; the copy into a set gives
        // constant-time lookup per block.
        Set<String> disallowed = new HashSet<>(Config.DISALLOWED_ORES.get().stream().map(String::valueOf).toList());
        Set<String> disallowedNs = new HashSet<>(Config.DISALLOWED_NAMESPACES.get().stream().map(String::valueOf).toList());
        boolean requireTag = Config.REQUIRE_C_ORES_TAG.get();

        List<DiscoveredOre> out = new ArrayList<>();

        for (Map.Entry<ResourceKey<Block>, Block> entry : BuiltInRegistries.BLOCK.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            Block block = entry.getValue();

            // Matches the full "namespace:path" form, which the config validator requires to
            // contain a colon.
            if (disallowed.contains(id.toString())) continue;
            if (disallowedNs.contains(id.getNamespace())) continue;
            if (!looksLikeStoneHostOre(id)) continue;
            // Tags bind only after data load, so with this enabled an early scan may find no
            // tagged blocks at all.
            if (requireTag && !block.defaultBlockState().is(C_ORES)) continue;

            // Assumes the texture lives at the block's own path; a mod with another layout will
            // get a wrong texture reference.
            ResourceLocation tex = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
            ResourceLocation drop = guessDrop(id);
            int tier = readTierFromJars(id);
            int[] xp = readSourceXp(block);

            // Redstone ore yields no readable xp range, so give it a fixed one.
            if ("minecraft:redstone_ore".equals(id.toString()) && xp[0] == 0 && xp[1] == 0) {
                xp = new int[] { 1, 5 };
            }

            out.add(new DiscoveredOre(id, tex, drop, xp[0], xp[1], tier));
        }

        SandyOresRevamped.LOGGER.info("Sandy Ores discovery found {} ores", out.size());
        return out;
    }

    /**
     * Heuristic: ore blocks end with {@code _ore} (or contain {@code _ore_}) and have a
     * {@code deepslate_} companion. Deepslate / nether / end ores are skipped.
     */
    private static boolean looksLikeStoneHostOre(ResourceLocation id) {
        String path = id.getPath();
        // Accepts "x_ore" and "x_ore_y" paths only; the deepslate companion test below is what
        // filters out most non-ores.
        if (!path.endsWith("_ore") && !path.contains("_ore_")) return false;
        if (path.startsWith("deepslate_") || path.startsWith("nether_") || path.startsWith("end_")) return false;
        // Require a deepslate companion in the same namespace.
        ResourceLocation deepslate = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "deepslate_" + path);
        return BuiltInRegistries.BLOCK.containsKey(deepslate);
    }

    /** Tries {@code raw_<material>}, then {@code <material>}, else the ore itself. */
    private static ResourceLocation guessDrop(ResourceLocation oreId) {
        String p = oreId.getPath();
        // Removes every "_ore" in the path, not just the suffix: "iron_ore" becomes "iron", and a
        // path like "tin_ore_block" becomes "tin_block".
        String base = p.replace("_ore", "");
        ResourceLocation rawId = ResourceLocation.fromNamespaceAndPath(oreId.getNamespace(), "raw_" + base);
        if (BuiltInRegistries.ITEM.containsKey(rawId)) return rawId;
        ResourceLocation directId = ResourceLocation.fromNamespaceAndPath(oreId.getNamespace(), base);
        if (BuiltInRegistries.ITEM.containsKey(directId)) return directId;
        return oreId; // last resort
    }

    /**
     * Reads the {@code xpRange} from a {@code DropExperienceBlock} instance via reflection.
     * Returns {0, 0} for other blocks or when the field can't be read.
     */
    private static int[] readSourceXp(Block block) {
        // Any block that is not a DropExperienceBlock reports no xp, so its variants drop none
        // unless special-cased above.
        if (!(block instanceof DropExperienceBlock)) return new int[]{0, 0};
        try {
            // Reads a private field by name; if it is renamed the lookup throws and the catch
            // below falls back to {0, 0}.
            Field f = DropExperienceBlock.class.getDeclaredField("xpRange");
            f.setAccessible(true);
            Object v = f.get(block);
            if (v instanceof IntProvider ip) {
                return new int[]{ ip.getMinValue(), ip.getMaxValue() };
            }
        } catch (Exception ignored) {}
        return new int[]{0, 0};
    }

    /**
     * Reads the harvest tier by checking each loaded mod's {@code tags/block/needs_<tier>_tool.json}
     * for this ore's id; the highest tier found wins.
     */
    private static int readTierFromJars(ResourceLocation oreId) {
        String idStr = oreId.toString();
        int best = 0;
        // Each mod's own namespace is read for the tag files, so a tag placed under another
        // namespace is not seen.
        for (IModInfo mod : ModList.get().getMods()) {
            String ns = mod.getModId();
            // The continue stops lower tiers in the same mod from being checked; Math.max keeps
            // the highest across all mods.
            if (oreInTag(idStr, ns, "tags/block/needs_diamond_tool.json")) { best = Math.max(best, 3); continue; }
            if (oreInTag(idStr, ns, "tags/block/needs_iron_tool.json"))    { best = Math.max(best, 2); continue; }
            if (oreInTag(idStr, ns, "tags/block/needs_stone_tool.json"))   { best = Math.max(best, 1); }
        }
        return best;
    }

    private static boolean oreInTag(String idStr, String namespace, String tagPath) {
        JsonObject tag = JarScan.readJson(namespace, tagPath);
        if (tag == null) return false;
        JsonElement values = tag.get("values");
        if (values == null || !values.isJsonArray()) return false;
        for (JsonElement v : values.getAsJsonArray()) {
            // Only plain string entries match; object entries and "#tag" references are ignored,
            // so tier falls back to 0.
            if (v.isJsonPrimitive() && idStr.equals(v.getAsString())) return true;
        }
        return false;
    }

    private static Item itemOrNull(ResourceLocation id) {
        return BuiltInRegistries.ITEM.getOptional(id).orElse(null);
    }
}
