// Stand-in for the host: Minecraft's Holder (a value, optionally bound to a registry key).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(key) */
    default boolean m_203565_(ResourceKey<T> key) { return false; }

    /** unwrapKey */
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

    /** direct: a holder of a plain value with no key. */
    static <T> Holder<T> m_205709_(T value) { return () -> value; }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        @Override
        public boolean m_203565_(ResourceKey<T> k) { return key == k; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
    }
}
