/*
 * Keeps one short-lived aim override per player, keyed by UUID. Each setOverride replaces any
 * earlier entry with a new timestamp and six uses. consumeIfPresent returns the entry until it is
 * older than 750 ms or out of uses, then removes it. All three methods are synchronized, so
 * consume's read-then-replace cannot interleave with a set or clear.
 */
package com.mivalio.BlockZ.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

public final class ThirdPersonProjectileAimOverrideManager {
    /**
     * 750,000,000 ns is 0.75 s, measured against System.nanoTime differences.
     */
    private static final long OVERRIDE_TTL_NANOS = 750_000_000L;
    private static final int DEFAULT_MAX_USES = 6;
    private static final Map<UUID, AimOverride> OVERRIDES = new ConcurrentHashMap<>();

    private ThirdPersonProjectileAimOverrideManager() {
    }

    public static synchronized void setOverride(ServerPlayer player, float pitch, float yaw) {
        if (player == null) {
            return;
        }
        OVERRIDES.put(player.m_20148_(), new AimOverride(
            Mth.m_14036_(pitch, -90.0F, 90.0F),
            Mth.m_14177_(yaw),
            System.nanoTime(),
            DEFAULT_MAX_USES
        ));
    }

    // Returns the stored override (as it was before this use) and decrements its remaining uses.
    public static synchronized AimOverride consumeIfPresent(ServerPlayer player) {
        if (player == null) {
            return null;
        }
        UUID playerId = player.m_20148_();
        AimOverride override = OVERRIDES.get(playerId);
        if (override == null) {
            return null;
        }
        long ageNanos = System.nanoTime() - override.createdAtNanos();
        if (ageNanos > OVERRIDE_TTL_NANOS) {
            OVERRIDES.remove(playerId);
            return null;
        }
        // Example: a new entry with 6 uses is returned six times; the sixth call sees 1 and
        // removes it, so a seventh returns null.
        if (override.remainingUses() <= 1) {
            OVERRIDES.remove(playerId);
        } else {
            // Keeps the original timestamp, so the TTL still counts from the set, not from the
            // latest use.
            OVERRIDES.put(playerId, new AimOverride(
                override.pitch(),
                override.yaw(),
                override.createdAtNanos(),
                override.remainingUses() - 1
            ));
        }
        return override;
    }

    public static synchronized void clear(ServerPlayer player) {
        if (player == null) {
            return;
        }
        OVERRIDES.remove(player.m_20148_());
    }

    public record AimOverride(float pitch, float yaw, long createdAtNanos, int remainingUses) {
    }
}
