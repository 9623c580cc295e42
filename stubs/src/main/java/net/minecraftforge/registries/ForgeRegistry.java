// Stand-in for the host: Forge's ForgeRegistry (keys to entries in registration order, optionally defaulted).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    private final String vanillaHolder;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private boolean booted;

    /** vanillaHolder: the class whose static init registers the vanilla entries; it is loaded on first use. */
    ForgeRegistry(String name, String defaultKey, String vanillaHolder) {
        this.name = new ResourceLocation(name);
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
        this.vanillaHolder = vanillaHolder;
    }

    private void boot() {
        if (booted || vanillaHolder == null) return;
        booted = true;
        try {
            Class.forName(vanillaHolder, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ResourceLocation getRegistryName() { return name; }

    @Override
    public void register(ResourceLocation key, V value) {
        boot();
        // Never frozen here, so entries may be added or replaced at any time; Forge rejects
        // registration into a frozen registry.
        byKey.put(key, value);
        keys.put(value, key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        boot();
        return byKey.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        boot();
        V v = byKey.get(key);
        return v != null || defaultKey == null ? v : byKey.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        boot();
        ResourceLocation k = keys.get(value);
        return k != null ? k : defaultKey;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        boot();
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Collection<V> getValues() {
        boot();
        return Collections.unmodifiableCollection(byKey.values());
    }

    @Override
    public Iterator<V> iterator() { return getValues().iterator(); }

    @Override
    public String toString() { return "Registry[" + name + "]"; }
}
