package com.mivalio.BlockZ.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

/**
 * Prone: the player lies in the crawling pose until they toggle it off. Set on the server by the
 * player's request and on each client by the server's sync.
 */
public final class ProneManager {
    /**
     * Per player object, like LeanManager's state. TRUE while prone; FALSE for one tick after
     * prone ends, so the player is stood up once and vanilla decides the pose after that.
     */
    private static final Map<Player, Boolean> PRONE = Collections.synchronizedMap(new WeakHashMap<>());

    private ProneManager() {
    }

    public static boolean isProne(Player player) {
        // Absent and FALSE both read as not prone, so the one stand-up tick doesn't hold the lean
        // at 0.
        return Boolean.TRUE.equals(PRONE.get(player));
    }

    public static void setProne(Player player, boolean prone) {
        if (prone) {
            PRONE.put(player, Boolean.TRUE);
        } else if (isProne(player)) {
            PRONE.put(player, Boolean.FALSE);
        }
    }

    /** Runs at the end of every player tick, after vanilla has picked its pose. */
    public static void tickPlayer(Player player) {
        Boolean prone = PRONE.get(player);
        if (prone == null) return;
        if (prone) {
            // Set again on every tick after vanilla has picked its pose, so vanilla can't stand
            // the player up.
            player.m_20124_(Pose.SWIMMING);
        } else {
            player.m_20124_(Pose.STANDING);
            // Removed after the single stand-up, which hands the pose back to vanilla.
            PRONE.remove(player);
        }
    }
}
