// Stand-in for the game's pack contents.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> getRootResource(String... path);

    IoSupplier<InputStream> getResource(PackType type, ResourceLocation id);

    /** Every resource of the namespace under the folder path. */
    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    Set<String> getNamespaces(PackType type);

    <T> T getMetadataSection(MetadataSectionSerializer<T> serializer);

    @Override void close();

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}
}
