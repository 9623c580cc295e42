// Stand-in for the host: Forge's list of loaded mods.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    /** Stand-in: the loader marks a mod present (only mods the run puts there count). */
    public void markLoaded(String... modIds) { loaded.addAll(Set.of(modIds)); }
}
