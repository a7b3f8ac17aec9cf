// Stand-in for the game's pack: its identity, its metadata and how to open it.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public final class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Null when the pack gives no "pack" metadata. */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selection) {
        // If opening or reading the pack fails, the game catches the error and gives null; here
        // the error propagates to the caller.
        try (PackResources primary = resources.openPrimary(location)) {
            PackMetadataSection meta = primary.getMetadataSection(PackMetadataSection.TYPE);
            if (meta == null) return null;
            // The game also works out compatibility and overlays for the metadata; this stub keeps
            // only the description and the format.
            return new Pack(location, resources, new Metadata(meta.description(), meta.packFormat()), selection);
        }
    }

    public PackLocationInfo location() { return location; }

    public PackSelectionConfig selectionConfig() { return selectionConfig; }

    public PackResources open() { return resources.openFull(location, metadata); }

    public enum Position { TOP, BOTTOM }

    public record Metadata(Component description, int packFormat) {}

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
