// Stand-in for the loader's mod list: the mods on the class path and in <game dir>/mods/, each known by
// the modId in its META-INF/neoforge.mods.toml.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public final class ModList {
    private static final String METADATA = "META-INF/neoforge.mods.toml";
    private static ModList instance = new ModList(Map.of());

    private final Map<String, ModFile> mods;

    private ModList(Map<String, ModFile> mods) {
        this.mods = mods;
    }

    public static ModList get() { return instance; }

    /** Finds the mods, as the loader does before it constructs them. */
    public static void load(Path modsDir) throws IOException, URISyntaxException {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(METADATA))) {
            roots.add(url.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(URI.create(url.getPath().split("!")[0]))).getPath("/")
                : Path.of(url.toURI()).getParent().getParent());
        }
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                for (Path p : files.sorted().toList())
                    roots.add(p.toString().endsWith(".jar") ? FileSystems.newFileSystem(p).getPath("/") : p);
            }
        }
        Map<String, ModFile> found = new LinkedHashMap<>();
        for (Path root : roots) {
            Path metadata = root.resolve(METADATA);
            if (!Files.exists(metadata)) continue;
            try (Reader r = Files.newBufferedReader(metadata)) {
                List<Config> declared = TomlFormat.instance().createParser().parse(r).get("mods");
                // A modId declared twice keeps the later root here, while the loader rejects
                // duplicate mods.
                for (Config mod : declared) found.put(mod.get("modId"), new ModFile(mod.get("modId"), root));
            }
        }
        instance = new ModList(found);
    }

    public List<IModInfo> getMods() { return List.copyOf(mods.values()); }

    public IModFileInfo getModFileById(String modId) { return mods.get(modId); }

    private record ModFile(String modId, Path root) implements IModInfo, IModFileInfo, IModFile {
        @Override public String getModId() { return modId; }

        @Override public IModFile getFile() { return this; }

        @Override public Path findResource(String... path) { return root.resolve(String.join("/", path)); }
    }
}
