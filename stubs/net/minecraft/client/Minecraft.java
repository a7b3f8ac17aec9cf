// Stand-in for the game client: only its resource manager, which serves the assets of the loaded mods.
package net.minecraft.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * Searches only each mod's assets folder, in mod-list order; the game reads loaded resource
     * packs.
     */
    private final ResourceManager resourceManager = id -> {
        for (IModInfo mod : ModList.get().getMods()) {
            Path p = ModList.get().getModFileById(mod.getModId()).getFile().findResource("assets", id.getNamespace(), id.getPath());
            if (Files.exists(p)) return Optional.of(new Resource(() -> Files.newInputStream(p)));
        }
        return Optional.empty();
    };

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public ResourceManager getResourceManager() { return resourceManager; }
}
