// Stand-in for a mod's jar or folder.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path inside the mod's jar or folder; it may not exist. */
    Path findResource(String... path);
}
