// Stand-in for the "pack" section of a pack's metadata.
package net.minecraft.server.packs.metadata.pack;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record PackMetadataSection(Component description, int packFormat, Optional<?> supportedFormats) {
    public static final MetadataSectionSerializer<PackMetadataSection> TYPE = () -> "pack";
}
