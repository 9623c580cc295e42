// Stand-in for the host: Minecraft's MutableComponent (literal text, or a translation key with its arguments).
package net.minecraft.network.chat;

/**
 * Holds no style or sibling parts, unlike the game's MutableComponent, so nothing can be appended.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : key);
        if (key != null && args.length > 0) {
            sb.append('[');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
