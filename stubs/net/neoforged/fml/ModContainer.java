// Stand-in for the loader's handle on one mod.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    /** Loads <game dir>/config/<fileName> into the spec at once, as a STARTUP config is. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        try {
            spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load config " + fileName, e);
        }
    }
}
