package com.mivalio.BlockZ.client.camera;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * First-person walk sway used in place of vanilla view bobbing: the eye rocks side to side once per
 * two steps and dips on each step, scaled by how fast the player moves.
 */
public final class CameraWalkSwayManager {
    /** Radians of sway phase per tick: one side-to-side cycle about every 10 ticks. */
    private static final float PHASE_PER_TICK = 0.6F;
    /**
     * Offsets in blocks at full motion.
     */
    private static final double SIDE_AMPLITUDE = 0.035D;
    private static final double DIP_AMPLITUDE = 0.045D;

    private CameraWalkSwayManager() {
    }

    public static Vec3 getCameraOffset(Player player, float partialTick) {
        // Horizontal speed scaled by 8 and clamped to 0..1, as for the crawl sway: walking (about
        // 0.1 blocks a tick) gives most of it, standing still none.
        float motion = Mth.m_14036_((float) (player.m_20184_().m_165924_() * 8.0D), 0.0F, 1.0F);
        // Below 1% motion the sway is zero.
        if (motion < 0.01F) return Vec3.f_82478_;
        // Adding partialTick keeps the phase smooth between ticks.
        float phase = (player.f_19797_ + partialTick) * PHASE_PER_TICK;
        double side = Mth.m_14031_(phase) * SIDE_AMPLITUDE * motion;
        // |cos| peaks twice per side-to-side cycle, once per footfall.
        double dip = -Math.abs(Mth.m_14089_(phase)) * DIP_AMPLITUDE * motion;
        // Interpolates the yaw over the wrapped difference, so crossing ±180 degrees does not spin
        // the sway the long way round.
        float yaw = player.f_19859_ + Mth.m_14177_(player.m_146908_() - player.f_19859_) * partialTick;
        double turn = Math.toRadians(yaw);
        // The side axis is the player's right: -X at yaw 0.
        return new Vec3(-Math.cos(turn) * side, dip, -Math.sin(turn) * side);
    }
}
