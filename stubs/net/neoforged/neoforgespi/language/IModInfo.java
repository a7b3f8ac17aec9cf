// Stand-in for the loader's description of one mod.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();
}
