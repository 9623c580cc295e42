// Stand-in for the host: Forge's RegistryObject (a named entry that exists once its registry event ran).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Forge's equals and hashCode by name, so each instance is a distinct map key.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<?> registry;
    private T value;

    RegistryObject(ResourceLocation name, IForgeRegistry<?> registry) {
        this.name = name;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    private T value() {
        if (value == null && registry.containsKey(name)) value = (T) registry.getValue(name);
        return value;
    }

    @Override
    public T get() {
        T v = value();
        if (v == null) throw new NullPointerException("Registry Object not present: " + name);
        return v;
    }

    public boolean isPresent() { return value() != null; }

    public ResourceLocation getId() { return name; }
}
