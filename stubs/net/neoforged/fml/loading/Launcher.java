// Stand-in for the loader's start: it does the loader's part for this mod, and no more.
package net.neoforged.fml.loading;

import com.example.sandyoresrevamped.SandyOresRevamped;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    /** The folders the game reads from a pack, by pack type. */
    private static final Map<PackType, List<String>> FOLDERS = Map.of(
        PackType.CLIENT_RESOURCES, List.of("textures", "models", "blockstates", "lang"),
        PackType.SERVER_DATA, List.of("loot_table", "recipe", "tags", "worldgen", "neoforge"));

    private Launcher() {}

    /** Arguments: the game dir (default "run"), and --server for a dedicated server. */
    public static void main(String[] args) throws Exception {
        List<String> list = List.of(args);
        Path gameDir = Path.of(list.stream().filter(a -> !a.startsWith("--")).findFirst().orElse("run"));
        launch(gameDir, list.contains("--server") ? Dist.DEDICATED_SERVER : Dist.CLIENT);
    }

    /** Every step of a start: registries, creative tabs, and the packs found, written under generated/. */
    @SafeVarargs
    public static Map<PackType, List<Pack>> launch(Path gameDir, Dist dist, Consumer<RegisterEvent>... otherMods) throws Exception {
        IEventBus bus = start(gameDir, dist, otherMods);
        buildTabs();
        Map<PackType, List<Pack>> packs = findPacks(bus);
        writePacks(packs);
        return packs;
    }

    /**
     * Sets the game dir and the side, finds the mods, constructs this mod on a new mod bus and posts the
     * registry events. Other mods take part through their listeners of those events.
     */
    private static IEventBus start(Path gameDir, Dist dist, Consumer<RegisterEvent>[] otherMods) throws Exception {
        FMLPaths.setGameDir(gameDir);
        FMLEnvironment.dist = dist;
        ModList.load(FMLPaths.MODSDIR.get());
        // The game registers its own blocks and items before any mod is loaded.
        Objects.requireNonNull(Items.SAND);
        IEventBus bus = BusBuilder.builder().build();
        new SandyOresRevamped(bus, new ModContainer());
        // Other mods may be constructed after this one; their blocks still come first by priority.
        for (Consumer<RegisterEvent> mod : otherMods) bus.addListener(RegisterEvent.class, mod);
        // The loader posts this event for every registry, not only these three, with blocks before
        // items.
        bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        bus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        return bus;
    }

    /** Builds every creative tab's contents and prints them. */
    private static void buildTabs() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            System.out.println("Creative tab \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems().size() + " items");
            for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }

    /** Collects the packs registered for each pack type this side loads: server data, and client resources on a client. */
    private static Map<PackType, List<Pack>> findPacks(IEventBus bus) {
        Map<PackType, List<Pack>> packs = new EnumMap<>(PackType.class);
        for (PackType type : PackType.values()) {
            if (type == PackType.CLIENT_RESOURCES && !FMLEnvironment.dist.isClient()) continue;
            List<Pack> found = new ArrayList<>();
            bus.post(new AddPackFindersEvent(type, source -> source.loadPacks(found::add)));
            packs.put(type, found);
        }
        return packs;
    }

    /** Writes every resource of the packs under <game dir>/generated/, and prints how many each folder holds. */
    private static void writePacks(Map<PackType, List<Pack>> packs) throws IOException {
        Path out = FMLPaths.GAMEDIR.get().resolve("generated");
        if (Files.exists(out)) {
            try (Stream<Path> old = Files.walk(out)) {
                for (Path p : old.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        Map<String, Integer> counts = new TreeMap<>();
        packs.forEach((type, list) -> {
            for (Pack pack : list) try (PackResources resources = pack.open()) {
                for (String namespace : resources.getNamespaces(type)) for (String folder : FOLDERS.get(type)) {
                    resources.listResources(type, namespace, folder, (id, data) -> {
                        Path file = out.resolve(type.getDirectory()).resolve(namespace).resolve(id.getPath());
                        try (InputStream in = data.get()) {
                            Files.createDirectories(file.getParent());
                            Files.copy(in, file);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                        counts.merge(type.getDirectory() + "/" + namespace + "/" + folder, 1, Integer::sum);
                    });
                }
            }
        });
        counts.forEach((folder, n) -> System.out.println("generated/" + folder + ": " + n + " files"));
    }
}
