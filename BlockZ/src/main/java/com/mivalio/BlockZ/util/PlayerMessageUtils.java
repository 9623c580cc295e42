package com.mivalio.BlockZ.util;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Action-bar messages, optionally throttled per player and key so a held use does not spam.
 */
public final class PlayerMessageUtils {
    /** The cooldown markActionbarCooldown starts: 60 ticks, what the one marked hint (rags) uses too. */
    private static final int DEFAULT_COOLDOWN_TICKS = 60;
    /**
     * Game tick each key's cooldown runs out at. Kept in memory only: a respawned or reloaded
     * player starts with no cooldowns.
     */
    private static final Map<Player, Map<String, Long>> COOLDOWNS = new WeakHashMap<>();

    private PlayerMessageUtils() {
    }

    public static void sendActionbar(Player player, Component message) {
        player.m_5661_(message, true);
    }

    public static void sendActionbarWithCooldown(Player player, Component message, String key, int ticks) {
        long now = player.m_9236_().m_46467_();
        Long until = cooldowns(player).get(key);
        // The cooldown end is exclusive. A message sent at tick 100 with 60 ticks blocks through
        // 159 and is allowed again at 160.
        if (until != null && now < until) {
            return;
        }
        // The cooldown starts only when a message is sent, so blocked attempts don't extend it.
        cooldowns(player).put(key, now + ticks);
        sendActionbar(player, message);
    }

    /** Starts the key's cooldown without a message, so the hint it guards stays quiet for a while. */
    public static void markActionbarCooldown(Player player, String key) {
        // Overwrites any running cooldown for the key, even a longer one.
        cooldowns(player).put(key, player.m_9236_().m_46467_() + DEFAULT_COOLDOWN_TICKS);
    }

    private static synchronized Map<String, Long> cooldowns(Player player) {
        return COOLDOWNS.computeIfAbsent(player, p -> new HashMap<>());
    }
}
