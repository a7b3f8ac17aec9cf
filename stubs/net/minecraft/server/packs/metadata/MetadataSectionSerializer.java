// Stand-in for the game's pack metadata section type.
package net.minecraft.server.packs.metadata;

public interface MetadataSectionSerializer<T> {
    String getMetadataSectionName();
}
