package com.example.sandyoresrevamped;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** hosts.enabled limits the variants, the tab and the generated pack to the hosts it names. */
class EnabledHostsTest {
    @Test
    void onlyEnabledHostsGetVariantsAndFiles() throws Exception {
        // Only sand and andesite are enabled; every other host must leave no trace in blocks, tab
        // or files.
        Path dir = TestMods.gameDir("[hosts]\nenabled = [\"sand\", \"andesite\"]\n");
        Launcher.launch(dir, Dist.CLIENT, TestMods::register);
        // Eight vanilla ores and three of the other mods' ores (none is disallowed here), on two hosts.
        assertEquals(22, BuiltInRegistries.BLOCK.entrySet().stream()
            .filter(e -> e.getKey().location().getNamespace().equals("sandy_ores_revamped")).count());
        // The tab holds one item per variant, so it also has 22.
        assertEquals(22, CreativeTab.MAIN.get().getDisplayItems().size());
        // The trailing underscore matches how variant ids and file names start: "<host>_".
        List<String> others = Stream.of(HostType.values()).filter(h -> h != HostType.SAND && h != HostType.ANDESITE)
            .map(h -> h.id + "_").toList();
        try (Stream<Path> files = Files.walk(dir.resolve("generated"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                // The path is checked for every file, the text only for JSON, as the textures are
                // binary.
                String text = file + (file.toString().endsWith(".json") ? Files.readString(file) : "");
                for (String other : others) assertFalse(text.contains(other), file + " names " + other);
            }
        }
    }
}
