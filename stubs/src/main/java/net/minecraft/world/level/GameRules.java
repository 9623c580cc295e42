// Stand-in for the host: Minecraft's GameRules (boolean rules only).
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final class BooleanValue {
    }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return id; }
    }

    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false);

    /**
     * The setter ignores its server argument, so no change callback runs as in Minecraft.
     */
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, key.defaultValue); }

    /** set(key, value, server) */
    public void m_46170_(Key<BooleanValue> key, boolean value, MinecraftServer server) { values.put(key, value); }
}
