package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.SandyOresRevamped;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Single entry point that turns a list of {@link DiscoveredOre} into all the
 * data + asset files needed in the generated pack. Runs at most once.
 */
public final class PackPopulator {

    private static final AtomicBoolean POPULATED = new AtomicBoolean(false);

    private PackPopulator() {}

    public static void populate(List<DiscoveredOre> ores) {
        // Later calls do nothing, even if the first call had an empty list or failed.
        if (!POPULATED.compareAndSet(false, true)) return;
        if (ores.isEmpty()) return;
        SandyOresRevamped.LOGGER.info("Sandy Ores: populating dynamic pack for {} ores", ores.size());

        // Client-only assets (textures, models, blockstates, lang)
        if (FMLEnvironment.dist.isClient()) {
            // A client-side failure is logged so that server data is still generated.
            try {
                Textures.populate(ores);
                Models.populate(ores);
                Lang.populate(ores);
            } catch (Throwable t) {
                SandyOresRevamped.LOGGER.error("Sandy Ores: client pack population failed", t);
            }
        }

        // Server data (loot tables, recipes, tags, worldgen)
        LootMirror.populate(ores);
        // Server data is built on both sides, since a client also runs an integrated server.
        RecipeMirror.populate(ores);
        Tags.populate(ores);
        Worldgen.populate(ores);
    }
}
