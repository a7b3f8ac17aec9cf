/*
 * Launches a client once, with a config that disallows one test-mod ore, one malformed id and the
 * othermod namespace, then checks each result of that launch. It covers config parsing, ore
 * discovery and its guesses, the cache file, the registered blocks, items and tab, the packs, and
 * the assets, loot, recipes, tags and worldgen JSON generated under the game dir. Every test reads
 * the static dir and pack map set by the single @BeforeAll. oreCacheIsWrittenAndReadBack
 * overwrites and then deletes the cache file. Most counts follow from nine discovered ores on nine
 * hosts, which gives 81 variants.
 */
package com.example.sandyoresrevamped;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.sandyoresrevamped.pack.JarScan;
import com.example.sandyoresrevamped.pack.SandyOresPack;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One client launch with the test mod: every job, and the rules they rest on. */
class LaunchTest {
    /**
     * Base names of the eight vanilla ores that discovery is expected to find, turned into ids
     * such as minecraft:coal_ore.
     */
    static final List<String> VANILLA = List.of("coal", "iron", "copper", "gold", "diamond", "emerald", "redstone", "lapis");
    /**
     * Set once by launch and shared by every test: the temp game dir whose generated folder the
     * JSON and texture checks read, and the packs the launch returned for each pack type.
     */
    static Path dir;
    static Map<PackType, List<Pack>> packs;

    @BeforeAll
    static void launch() throws Exception {
        // not_an_id is no valid id and should be dropped when the config is read; othermod's ores
        // have companions but should still be left out by namespace.
        dir = TestMods.gameDir("[ores]\ndisallowed = [\"testmod:banned_ore\", \"not_an_id\"]\ndisallowed_namespaces = [\"othermod\"]\n");
        packs = Launcher.launch(dir, Dist.CLIENT, TestMods::register);
    }

    /**
     * orElseThrow makes a test fail at once when the asked ore was not discovered.
     */
    static DiscoveredOre ore(String id) {
        return VariantRegistry.REGISTERED.stream().filter(o -> o.oreId().toString().equals(id)).findFirst().orElseThrow();
    }

    /**
     * Reads the variant from the map keyed first by ore id and then by host.
     */
    static Block variant(HostType host, String ore) {
        return VariantRegistry.VARIANTS.get(ResourceLocation.parse(ore)).get(host);
    }

    /** Every variant id: each discovered ore on each host. */
    static Set<String> variantIds() {
        // With nine ores and nine hosts this gives the 81 ids that the tab and the c:ores tags are
        // checked against.
        Set<String> ids = new HashSet<>();
        for (DiscoveredOre o : VariantRegistry.REGISTERED) for (HostType h : HostType.values()) ids.add("sandy_ores_revamped:" + o.variantId(h));
        return ids;
    }

    /**
     * Collects a JSON array's string entries, such as tag values or modifier features, into a set
     * so order and duplicates don't matter.
     */
    static Set<String> values(JsonObject json, String key) {
        Set<String> out = new HashSet<>();
        json.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    @Test
    void startRegistersConfigVariantsTabAndPackFinder() {
        // The malformed entry is gone and the valid banned id is kept.
        assertEquals(List.of("testmod:banned_ore"), Config.DISALLOWED_ORES.get());
        // The other mod's ore is found: discovery ran after its listener.
        assertNotEquals(null, variant(HostType.SAND, "testmod:tin_ore"));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(ResourceLocation.parse("sandy_ores_revamped:main")));
        assertEquals(Set.of(PackType.CLIENT_RESOURCES, PackType.SERVER_DATA), packs.keySet());
    }

    @Test
    void configIsReadAndInvalidEntriesAreDropped() {
        assertEquals(List.of("testmod:banned_ore"), Config.DISALLOWED_ORES.get());
        assertEquals(List.of("othermod"), Config.DISALLOWED_NAMESPACES.get());
        // This config does not set require_c_ores_tag, so it reads false; it has no hosts section,
        // so every host is enabled.
        assertFalse(Config.REQUIRE_C_ORES_TAG.get());
        assertEquals(Set.of(HostType.values()), Config.enabledHosts());
    }

    @Test
    void discoveryKeepsOresWithCompanionMinusExcluded() {
        Set<String> found = VariantRegistry.REGISTERED.stream().map(o -> o.oreId().toString()).collect(Collectors.toSet());
        Set<String> expected = VANILLA.stream().map(m -> "minecraft:" + m + "_ore").collect(Collectors.toSet());
        // The test mod's lonely ore (no deepslate companion), its nether and end tin ores, the
        // banned ore, othermod's tin ore and every deepslate companion must all be absent.
        expected.add("testmod:tin_ore");
        assertEquals(expected, found);
    }

    @Test
    void discoveryGuessesDropTierXpAndTexture() {
        assertEquals("minecraft:raw_iron", ore("minecraft:iron_ore").dropItemId().toString());
        assertEquals("minecraft:coal", ore("minecraft:coal_ore").dropItemId().toString());
        // Lapis expects the ore itself as its drop.
        assertEquals("minecraft:lapis_ore", ore("minecraft:lapis_ore").dropItemId().toString());
        // Stone tool in its own mod, iron tool in the game's tag: the highest wins.
        assertEquals(2, ore("testmod:tin_ore").harvestTier());
        // Iron ore is in the game's needs_stone_tool tag that TestMods writes, so its tier is 1;
        // coal is in no tier tag, so its tier is 0.
        assertEquals(1, ore("minecraft:iron_ore").harvestTier());
        assertEquals(0, ore("minecraft:coal_ore").harvestTier());
        assertEquals(List.of(0, 2), List.of(ore("minecraft:coal_ore").xpDropMin(), ore("minecraft:coal_ore").xpDropMax()));
        assertEquals(List.of(1, 5), List.of(ore("minecraft:redstone_ore").xpDropMin(), ore("minecraft:redstone_ore").xpDropMax()));
        assertEquals(List.of(0, 0), List.of(ore("testmod:tin_ore").xpDropMin(), ore("testmod:tin_ore").xpDropMax()));
        assertEquals("testmod:block/tin_ore", ore("testmod:tin_ore").oreTexture().toString());
    }

    @Test
    void oreCacheIsWrittenAndReadBack() throws Exception {
        // The cache written at launch holds the same ores as discovery, and each broken case after
        // it (empty file, truncated JSON, invalid id, no file) must load as an empty list.
        assertEquals(VariantRegistry.REGISTERED, OreCache.load());
        Files.writeString(OreCache.path(), "");
        assertEquals(List.of(), OreCache.load());
        Files.writeString(OreCache.path(), "[{\"ore\": \"minecraft:iron");
        assertEquals(List.of(), OreCache.load());
        Files.writeString(OreCache.path(), "[{\"ore\": \"Bad Id\", \"texture\": \"a:b\", \"drop\": \"a:b\"}]");
        assertEquals(List.of(), OreCache.load());
        // Deletes the launch's cache for the rest of the run, so no later test may depend on that
        // file.
        Files.delete(OreCache.path());
        assertEquals(List.of(), OreCache.load());
    }

    @Test
    void variantsCopyTheHostAndFollowTheTier() {
        // Diamond ore on each host: a falling host gets FallingOre and any other host gets
        // DropExperienceBlock, and the hardness and blast resistance stay 3 on every host.
        for (HostType host : HostType.values()) {
            Block block = variant(host, "minecraft:diamond_ore");
            assertEquals(host.falling, block instanceof HostOreBlock.FallingOre, host.id);
            assertEquals(!host.falling, block instanceof DropExperienceBlock, host.id);
            assertEquals(3f, block.properties().destroyTime);
            assertEquals(3f, block.properties().explosionResistance);
            // The item under the block's id must be a BlockItem that places that same block.
            BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(block));
            assertSame(block, item.getBlock());
        }
        assertSame(SoundType.GRAVEL, variant(HostType.SAND, "minecraft:coal_ore").properties().soundType);
        assertSame(MapColor.SAND, variant(HostType.DIRT, "minecraft:coal_ore").properties().mapColor);
        assertSame(MapColor.STONE, variant(HostType.ANDESITE, "minecraft:coal_ore").properties().mapColor);
        // Iron's tier 1 makes its variant need the correct tool; coal's tier 0 does not.
        assertTrue(variant(HostType.SAND, "minecraft:iron_ore").properties().requiresCorrectToolForDrops);
        assertFalse(variant(HostType.SAND, "minecraft:coal_ore").properties().requiresCorrectToolForDrops);
    }

    @Test
    void brokenVariantsDropTheOresXpUnlessToldNot() {
        // One falling and one non-falling host, because the two use different block classes.
        for (HostType host : List.of(HostType.SAND, HostType.ANDESITE)) {
            Block block = variant(host, "minecraft:diamond_ore");
            // A fresh level for each host, so its dropped XP counts only this host's breaks.
            ServerLevel level = new ServerLevel();
            // With the XP flag false nothing drops; with it true the diamond range of 3 to 7
            // applies.
            block.defaultBlockState().spawnAfterBreak(level, new BlockPos(0, 0, 0), null, false);
            assertEquals(0, level.droppedExperience());
            block.defaultBlockState().spawnAfterBreak(level, new BlockPos(0, 0, 0), null, true);
            assertTrue(level.droppedExperience() >= 3 && level.droppedExperience() <= 7, host.id);
        }
    }

    @Test
    void creativeTabListsEveryVariantItem() {
        var tab = CreativeTab.MAIN.get();
        assertEquals("Sandy Ores", tab.getDisplayName().getString());
        assertSame(Items.SAND, tab.getIconItem().getItem());
        List<String> listed = new ArrayList<>();
        for (ItemStack stack : tab.getDisplayItems()) listed.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        // A size of 81 together with set equality against variantIds means each variant is listed
        // exactly once.
        assertEquals(81, listed.size());
        assertEquals(variantIds(), new HashSet<>(listed));
    }

    @Test
    void packIsRequiredAndOnTopForBothTypes() {
        // One pack per type, with the id the mod's pack class declares, marked required and placed
        // by default at the top of the pack list.
        for (List<Pack> found : packs.values()) {
            assertEquals(1, found.size());
            assertEquals(SandyOresPack.PACK_ID, found.get(0).location().id());
            assertTrue(found.get(0).selectionConfig().required());
            assertEquals(Pack.Position.TOP, found.get(0).selectionConfig().defaultPosition());
        }
    }

    @Test
    void clientAssetsNameModelAndTextureEachVariant() throws Exception {
        // The tin ore's sand variant: the blockstate's single variant under the empty key points
        // at the block model, that model is cube_all with the variant's own texture, and the item
        // model has the block model as its parent.
        String name = "sand_testmod_tin_ore", assets = "assets/sandy_ores_revamped/";
        JsonObject state = TestMods.json(dir, assets + "blockstates/" + name);
        assertEquals("sandy_ores_revamped:block/" + name, state.getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
        JsonObject model = TestMods.json(dir, assets + "models/block/" + name);
        assertEquals("minecraft:block/cube_all", model.get("parent").getAsString());
        assertEquals("sandy_ores_revamped:block/" + name, model.getAsJsonObject("textures").get("all").getAsString());
        assertEquals("sandy_ores_revamped:block/" + name, TestMods.json(dir, assets + "models/item/" + name).get("parent").getAsString());
        JsonObject lang = TestMods.json(dir, assets + "lang/en_us");
        assertEquals("Sand Tin Ore", lang.get("block.sandy_ores_revamped." + name).getAsString());
        assertEquals("Sand Tin Ore", lang.get("item.sandy_ores_revamped." + name).getAsString());
        // Two names per variant, block and item, plus one more entry: 81 * 2 + 1 = 163 keys.
        assertEquals(81 * 2 + 1, lang.size());
        assertTrue(Files.exists(dir.resolve("generated/" + assets + "textures/block/" + name + ".png")));
    }

    @Test
    void texturesPutTheOresSpecksOnTheHost() throws Exception {
        // Tin's (0,0) is NEAR, almost stone grey, so the sand shows, and (5,5) is plain stone, so
        // it is sand too; row 1 is DISTINCT and kept as it is.
        assertEquals(TestMods.SAND, TestMods.pixel(dir, "sand_testmod_tin_ore", 0, 0));
        assertEquals(TestMods.SAND, TestMods.pixel(dir, "sand_testmod_tin_ore", 5, 5));
        assertEquals(TestMods.DISTINCT, TestMods.pixel(dir, "sand_testmod_tin_ore", 0, 1));
        // Half way between stone-like and distinct: an even mix of ore and host.
        assertEquals(0xFFD69A72, TestMods.pixel(dir, "sand_testmod_tin_ore", 2, 0));
        // Almost nothing of the ore is kept: the whole image is blended 50/50.
        assertEquals(0xFFA49A72, TestMods.pixel(dir, "sand_minecraft_iron_ore", 5, 5));
        // DISTINCT 0x14C814 with SAND: (20+200)/2 = 110 = 0x6E, (200+180)/2 = 190 = 0xBE,
        // (20+100)/2 = 60 = 0x3C.
        assertEquals(0xFF6EBE3C, TestMods.pixel(dir, "sand_minecraft_iron_ore", 0, 1));
        // No coal texture: the magenta and black placeholder.
        assertEquals(0xFFFF00FF, TestMods.pixel(dir, "sand_minecraft_coal_ore", 0, 0));
        assertEquals(0xFF000000, TestMods.pixel(dir, "sand_minecraft_coal_ore", 4, 0));
    }

    @Test
    void lootTablesSwapTheSourceIdForTheVariants() throws Exception {
        // Only tin has a loot table in the game dir: its ore entry becomes the variant id and
        // raw_tin stays, while coal has no source table and so gets no loot file.
        String loot = TestMods.json(dir, "data/sandy_ores_revamped/loot_table/blocks/sand_testmod_tin_ore").toString();
        assertTrue(loot.contains("\"sandy_ores_revamped:sand_testmod_tin_ore\""));
        assertTrue(loot.contains("\"testmod:raw_tin\""));
        assertFalse(loot.contains("\"testmod:tin_ore\""));
        assertFalse(Files.exists(dir.resolve("generated/data/sandy_ores_revamped/loot_table/blocks/sand_minecraft_coal_ore.json")));
    }

    @Test
    void recipesThatNameTheOreAreMirroredOncePerVariant() throws Exception {
        Set<String> files;
        // Of the test mod's two recipes only tin_smelting names the ore, so the raw_tin recipe is
        // not mirrored; each file name joins the variant name with the recipe's path.
        try (Stream<Path> s = Files.list(dir.resolve("generated/data/sandy_ores_revamped/recipe"))) {
            files = s.map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        }
        assertEquals(Arrays.stream(HostType.values()).map(h -> h.id + "_testmod_tin_ore_tin_smelting.json").collect(Collectors.toSet()), files);
        JsonObject recipe = TestMods.json(dir, "data/sandy_ores_revamped/recipe/gravel_testmod_tin_ore_tin_smelting");
        assertEquals("sandy_ores_revamped:gravel_testmod_tin_ore", recipe.getAsJsonObject("ingredient").get("item").getAsString());
    }

    @Test
    void tagsListTheVariantsByHostMaterialToolAndTier() throws Exception {
        assertEquals(variantIds(), values(TestMods.json(dir, "data/c/tags/block/ores"), "values"));
        assertEquals(variantIds(), values(TestMods.json(dir, "data/c/tags/item/ores"), "values"));
        Set<String> inSand = values(TestMods.json(dir, "data/c/tags/block/ores_in_ground/sand"), "values");
        // One sand variant for each of the nine ores.
        assertEquals(9, inSand.size());
        assertTrue(inSand.contains("sandy_ores_revamped:sand_testmod_tin_ore"));
        Set<String> tin = values(TestMods.json(dir, "data/c/tags/item/ores/tin"), "values");
        assertEquals(Arrays.stream(HostType.values()).map(h -> "sandy_ores_revamped:" + h.id + "_testmod_tin_ore").collect(Collectors.toSet()), tin);
        Set<String> pickaxe = values(TestMods.json(dir, "data/minecraft/tags/block/mineable/pickaxe"), "values");
        Set<String> shovel = values(TestMods.json(dir, "data/minecraft/tags/block/mineable/shovel"), "values");
        assertTrue(pickaxe.contains("sandy_ores_revamped:andesite_minecraft_coal_ore") && shovel.contains("sandy_ores_revamped:dirt_minecraft_coal_ore"));
        // Six hosts' variants are mined with a pickaxe and three hosts' with a shovel, nine ores
        // each.
        assertEquals(6 * 9, pickaxe.size());
        assertEquals(3 * 9, shovel.size());
        // Tin's tier 2 puts its nine variants in needs_iron_tool and iron's tier 1 puts its nine
        // in needs_stone_tool; no ore reaches tier 3 here, so no needs_diamond_tool file is
        // written.
        assertEquals(tin, values(TestMods.json(dir, "data/minecraft/tags/block/needs_iron_tool"), "values"));
        Set<String> stoneTool = values(TestMods.json(dir, "data/minecraft/tags/block/needs_stone_tool"), "values");
        assertEquals(9, stoneTool.size());
        assertTrue(stoneTool.contains("sandy_ores_revamped:sand_minecraft_iron_ore"));
        assertFalse(Files.exists(dir.resolve("generated/data/minecraft/tags/block/needs_diamond_tool.json")));
    }

    @Test
    void worldgenRedistributesVanillaOresAndAddsToOthers() throws Exception {
        String data = "data/sandy_ores_revamped/";
        JsonObject remove = TestMods.json(dir, data + "neoforge/biome_modifier/iron_ore_remove");
        // The three vanilla iron features are removed; the add list holds one stone-and-deepslate
        // redistribution plus one feature per host, 1 + 9 = 10.
        assertEquals(Set.of("minecraft:ore_iron_upper", "minecraft:ore_iron_middle", "minecraft:ore_iron_small"), values(remove, "features"));
        Set<String> added = values(TestMods.json(dir, data + "neoforge/biome_modifier/iron_ore_add"), "features");
        assertEquals(10, added.size());
        assertTrue(added.contains("sandy_ores_revamped:iron_ore_stone_redistributed") && added.contains("sandy_ores_revamped:sand_minecraft_iron_ore"));
        // 110 iron veins split over stone, deepslate and nine hosts: 10 each, stone and deepslate together.
        assertPlaced(data + "worldgen/placed_feature/iron_ore_stone_redistributed", 20, -64, 384);
        assertPlaced(data + "worldgen/placed_feature/sand_minecraft_iron_ore", 10, -64, 384);
        // The sand variant's feature replaces only minecraft:sand, with the variant block as the
        // placed state.
        JsonObject target = TestMods.json(dir, data + "worldgen/configured_feature/sand_minecraft_iron_ore")
            .getAsJsonObject("config").getAsJsonArray("targets").get(0).getAsJsonObject();
        assertEquals("minecraft:sand", target.getAsJsonObject("target").get("block").getAsString());
        assertEquals("sandy_ores_revamped:sand_minecraft_iron_ore", target.getAsJsonObject("state").get("Name").getAsString());
        // Modded tin only gets its nine host features added, with nothing removed or
        // redistributed, its own count of 4 and a top height of 320.
        assertEquals(9, values(TestMods.json(dir, data + "neoforge/biome_modifier/testmod_tin_ore_add"), "features").size());
        assertPlaced(data + "worldgen/placed_feature/sand_testmod_tin_ore", 4, -64, 320);
        assertFalse(Files.exists(dir.resolve("generated/" + data + "neoforge/biome_modifier/tin_ore_remove.json")));
    }

    /**
     * Reads the placement list by position: entry 0 must hold the count and entry 2 the height
     * range with absolute bounds, so a change in that order fails here.
     */
    static void assertPlaced(String file, int count, int minY, int maxY) throws Exception {
        JsonArray placement = TestMods.json(dir, file).getAsJsonArray("placement");
        assertEquals(count, placement.get(0).getAsJsonObject().get("count").getAsInt());
        JsonObject height = placement.get(2).getAsJsonObject().getAsJsonObject("height");
        assertEquals(minY, height.getAsJsonObject("min_inclusive").get("absolute").getAsInt());
        assertEquals(maxY, height.getAsJsonObject("max_inclusive").get("absolute").getAsInt());
    }

    @Test
    void jarScanSwapsExactStringValuesOnly() {
        // The id appears as a value, as an object key, and inside an array next to a longer id and
        // a number.
        JsonElement in = JsonParser.parseString("{\"a\":\"m:ore\",\"m:ore\":[\"m:ore_block\",\"m:ore\",1]}");
        String before = in.toString();
        // Only exact string values change: the key and m:ore_block stay, and the number is left
        // alone.
        assertEquals("{\"a\":\"v:x\",\"m:ore\":[\"m:ore_block\",\"v:x\",1]}", JarScan.replaceString(in, "m:ore", "v:x").toString());
        // The input tree is unchanged, so replaceString builds a new tree.
        assertEquals(before, in.toString());
        assertTrue(JarScan.referencesString(in, "m:ore"));
        // A key match, or a longer string that contains the id, does not count as a reference.
        assertFalse(JarScan.referencesString(JsonParser.parseString("{\"m:ore\":\"m:ore_block\"}"), "m:ore"));
    }
}
