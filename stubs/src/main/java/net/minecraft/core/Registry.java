// Stand-in for the host: Minecraft's data registry (keys to values), as reached through RegistryAccess.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new ConcurrentHashMap<>();

    /** Stand-in helper: registers a value under its key. */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> h = new Holder.Reference<>(key, value);
        // Holders handed out earlier still hold null.
        holders.put(key, h);
        return h;
    }

    /** getHolderOrThrow. Data-pack entries (such as a mod's damage types) are not loaded by the
     *  stand-in, so an unregistered key still yields a holder naming it, with no value. */
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return holders.computeIfAbsent(key, k -> new Holder.Reference<>(k, null));
    }
}
