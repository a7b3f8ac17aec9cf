// Stand-in for one resource of a pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public final class Resource {
    private final IoSupplier<InputStream> stream;

    public Resource(IoSupplier<InputStream> stream) {
        this.stream = stream;
    }

    public InputStream open() throws IOException { return stream.get(); }
}
