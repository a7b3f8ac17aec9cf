/*
 * Launches a dedicated server with require_c_ores_tag and normalize_drops on, and binds c:ores to
 * testmod:tin_ore alone inside the registration listener. It checks that only server data is
 * generated, that discovery keeps just the tagged ore and finds none once tags are cleared, and
 * that normalized drops keep the source loot table.
 */
package com.example.sandyoresrevamped;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.BlockTags;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A dedicated server that requires the c:ores tag and normalizes drops; the tags are bound before discovery. */
class ServerLaunchTest {
    static Path dir;
    static Map<PackType, List<Pack>> packs;

    @BeforeAll
    static void launch() throws Exception {
        dir = TestMods.gameDir("[ores]\nrequire_c_ores_tag = true\nnormalize_drops = true\n");
        packs = Launcher.launch(dir, Dist.DEDICATED_SERVER, event -> {
            TestMods.register(event);
            // tin_ore must be registered by the line above before this runs, or BLOCK.get gives
            // null and List.of throws.
            if (event.getRegistryKey() == Registries.BLOCK) BuiltInRegistries.BLOCK.bindTags(Map.of(
                BlockTags.create(ResourceLocation.parse("c:ores")), List.of(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("testmod:tin_ore")))));
        });
    }

    @Test
    void dedicatedServerGetsServerDataOnly() {
        assertEquals(Set.of(PackType.SERVER_DATA), packs.keySet());
        assertFalse(Files.exists(dir.resolve("generated/assets")));
        // The server-data pack exposes no namespaces for client resources.
        assertEquals(Set.of(), packs.get(PackType.SERVER_DATA).get(0).open().getNamespaces(PackType.CLIENT_RESOURCES));
        assertTrue(Files.exists(dir.resolve("generated/data/c/tags/block/ores.json")));
    }

    @Test
    void requiredTagKeepsOnlyTaggedOresAndNoneWhileUnbound() {
        assertEquals(List.of("testmod:tin_ore"), VariantRegistry.REGISTERED.stream().map(o -> o.oreId().toString()).toList());
        // Rebinding with an empty map clears every tag, so a fresh scan finds no ore.
        BuiltInRegistries.BLOCK.bindTags(Map.of());
        assertEquals(List.of(), OreDiscovery.scan());
    }

    @Test
    void normalizedDropsKeepTheSourceTable() throws Exception {
        String source = Files.readString(dir.resolve("mods/testmod/data/testmod/loot_table/blocks/tin_ore.json"));
        // With normalize_drops on, the dirt variant's table equals the test mod's tin table,
        // source ore id included, with nothing swapped.
        assertEquals(JsonParser.parseString(source), TestMods.json(dir, "data/sandy_ores_revamped/loot_table/blocks/dirt_testmod_tin_ore"));
    }
}
