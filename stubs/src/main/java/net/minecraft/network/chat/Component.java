// Stand-in for the host: Minecraft's chat Component (literal or translatable text).
package net.minecraft.network.chat;

public interface Component {
    /** The plain text; a translatable part shows its key, followed by its arguments in brackets. */
    String getString();

    /** translatable(key) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** literal(text) */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null); }
}
