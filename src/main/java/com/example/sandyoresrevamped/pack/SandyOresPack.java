package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.SandyOresRevamped;
import com.example.sandyoresrevamped.VariantRegistry;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.repository.KnownPack;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * The dynamic in-memory resource pack, populated and registered during
 * {@code AddPackFindersEvent}.
 *
 * See {@link MemoryPackResources} for the actual byte storage.
 */
public final class SandyOresPack {

    public static final String PACK_ID = "sandy_ores_revamped:generated";

    /** Pack format declared in the generated pack's metadata. */
    private static final int PACK_FORMAT = 34;

    private static MemoryPackResources INSTANCE;

    private SandyOresPack() {}

    /**
     * Synchronised so every caller shares one pack; entries are added to it later.
     */
    public static synchronized MemoryPackResources get() {
        if (INSTANCE == null) {
            PackLocationInfo info = new PackLocationInfo(
                    PACK_ID,
                    Component.literal("Sandy Ores Generated"),
                    PackSource.BUILT_IN,
                    Optional.of(new KnownPack("sandy_ores_revamped", PACK_ID, "1")));
            INSTANCE = new MemoryPackResources(info, PACK_FORMAT);
        }
        return INSTANCE;
    }

    /**
     * Subscribed to {@link AddPackFindersEvent}, once per PackType. Content is
     * populated only on the first call; every call registers the pack.
     */
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // The pack object is created before population because the populators fill this same
        // instance.
        MemoryPackResources pack = SandyOresPack.get();

        // Populate ONCE — the first event in a session triggers generation.
        PackPopulator.populate(VariantRegistry.REGISTERED);

        // Build the Pack with a fixed-resources supplier (always our in-memory pack).
        PackLocationInfo info = new PackLocationInfo(
                PACK_ID,
                Component.literal("Sandy Ores Generated"),
                PackSource.BUILT_IN,
                Optional.empty());

        // Required and on top, so the generated files override other packs and the pack cannot be
        // turned off.
        PackSelectionConfig selection = new PackSelectionConfig(
                /*required*/ true,
                Pack.Position.TOP,
                /*fixedPosition*/ false);

        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override public PackResources openPrimary(PackLocationInfo loc) { return pack; }
            @Override public PackResources openFull(PackLocationInfo loc, Pack.Metadata meta) { return pack; }
        };

        // A null result, such as when metadata cannot be read, means nothing is registered for
        // this pack type.
        Pack made = Pack.readMetaAndCreate(info, supplier, event.getPackType(), selection);
        if (made != null) {
            event.addRepositorySource(consumer -> consumer.accept(made));
            SandyOresRevamped.LOGGER.info("Sandy Ores: registered dynamic pack for {}", event.getPackType());
        }
    }
}
