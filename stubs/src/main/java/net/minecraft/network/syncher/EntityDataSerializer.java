// Stand-in for the host: Minecraft's EntityDataSerializer (no wire format here; only how a value is copied).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy: values that are mutable (item stacks) are copied when mirrored to a client. */
    default T m_7020_(T value) { return value; }
}
