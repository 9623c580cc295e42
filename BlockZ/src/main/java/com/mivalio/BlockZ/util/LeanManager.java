package com.mivalio.BlockZ.util;

import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.network.SyncLeanProneS2C;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Sideways lean: a roll of the whole body about the feet plus a short slide to the same side.
 * Progress runs from -1 (full left) to 1 (full right).
 */
public final class LeanManager {
    /**
     * Example at progress 1 with an eye height of 1.62: side = 0.2 + 1.62 * sin 15° ≈ 0.62 and up
     * = 1.62 * (cos 15° - 1) ≈ -0.055.
     */
    private static final float MAX_ROLL_DEGREES = 15.0F;
    private static final double MAX_SLIDE = 0.2D;
    /** Share of the remaining distance to the target covered each tick. */
    private static final float EASE_PER_TICK = 0.4F;
    /** While a player keeps leaning or lying, the server repeats the state this often for late trackers. */
    private static final int RESEND_TICKS = 20;

    /**
     * Keyed by the player object, not the UUID, so the server's player and each client's copy keep
     * their own target and progress even when they share one JVM.
     */
    private static final Map<Player, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Last client progress per player, written by tickClientLeanProgress. */
    private static final Map<UUID, Float> SMOOTH = new ConcurrentHashMap<>();

    private LeanManager() {
    }

    private static final class State {
        int target;
        float progress;
        float prevProgress;
        int lastTick;
    }

    private static State state(Player player) {
        return STATES.computeIfAbsent(player, p -> {
            State s = new State();
            // Starts at the current counter, so the first client call runs no backlog of steps.
            s.lastTick = p.f_19797_;
            return s;
        });
    }

    public static int getLeanTarget(Player player) {
        State s = STATES.get(player);
        return s == null ? 0 : s.target;
    }

    /** -1 left, 0 none, 1 right. */
    public static void setLeanTarget(Player player, int target) {
        State s = state(player);
        // Brings the client progress up to now first, so the ticks before the change ease toward
        // the old target.
        if (player.m_9236_().m_5776_()) advanceClient(s, player);
        // Any other value is clamped to -1 or 1.
        s.target = Math.max(-1, Math.min(1, target));
    }

    private static int effectiveTarget(Player player, State s) {
        // Prone or a disabled lean eases toward 0 but keeps s.target, so the lean comes back once
        // either ends.
        return BlockZConfigs.isLeanEnabled() && !ProneManager.isProne(player) ? s.target : 0;
    }

    private static void step(Player player, State s) {
        s.prevProgress = s.progress;
        float target = effectiveTarget(player, s);
        // From 0 toward 1: 0.4, 0.64, 0.784 and so on. The gap is 0.6^n, which drops below 0.001
        // at n = 14, where the snap below ends the ease.
        s.progress += (target - s.progress) * EASE_PER_TICK;
        // The snap makes progress reach exactly the target, so alignBodyToHead stops turning the
        // body once it is back at 0.
        if (Math.abs(target - s.progress) < 0.001F) s.progress = target;
    }

    public static void tickServerLeanProgress(Player player) {
        State s = state(player);
        step(player, s);
        // Resent only while leaning or prone, and only once every RESEND_TICKS of the counter.
        if (player instanceof ServerPlayer sp && sp.f_19797_ % RESEND_TICKS == 0
                && (s.target != 0 || ProneManager.isProne(sp))) {
            SyncLeanProneS2C.sendToTracking(sp);
        }
    }

    /**
     * Called every frame, possibly several times; it eases by the player's ticks elapsed since the
     * last call, so the speed matches the server's and does not depend on how often it is called.
     */
    public static void tickClientLeanProgress(Player player) {
        State s = state(player);
        advanceClient(s, player);
        // Keyed by UUID, and entries are never removed here.
        SMOOTH.put(player.m_20148_(), s.progress);
    }

    private static void advanceClient(State s, Player player) {
        int now = player.f_19797_;
        // Capped so a long pause only finishes the ease rather than looping.
        int steps = Math.min(now - s.lastTick, 20);
        for (int i = 0; i < steps; i++) step(player, s);
        s.lastTick = now;
    }

    public static float getSmoothLeanProgress(UUID playerId) {
        return SMOOTH.getOrDefault(playerId, 0.0F);
    }

    /** The server's ticked progress on the server, the client's eased progress on a client. */
    public static float getAppliedLeanProgress(Player player) {
        State s = STATES.get(player);
        return s == null ? 0.0F : s.progress;
    }

    /** Negative for a right lean: a positive Z roll in body space tips the head to the left. */
    public static float getLeanRollDegrees(float progress) {
        return -progress * MAX_ROLL_DEGREES;
    }

    /** The body yaw the lean turns about (alignBodyToHead keeps it on the head while leaning). */
    public static float getLeanYaw(Player player, float partialTicks) {
        return player.f_20884_ + Mth.m_14177_(player.f_20883_ - player.f_20884_) * partialTicks;
    }

    public static float getLeanYaw(Player player) {
        return player.f_20883_;
    }

    /** Where the eye moves: the slide plus the eye's own swing under the roll about the feet. */
    public static Vec3 getCameraLeanOffset(Player player, float partialTick) {
        State s = STATES.get(player);
        if (s == null) return Vec3.f_82478_;
        // Interpolates between the last two steps so the camera moves smoothly between ticks.
        float progress = s.prevProgress + (s.progress - s.prevProgress) * partialTick;
        return offset(player, progress, getLeanYaw(player, partialTick), true);
    }

    /**
     * The slide alone, before the roll. MixinEntityUtilLean rolls a point about the feet and adds
     * this after, which moves the eye by exactly the full camera offset.
     */
    public static Vec3 getRawLeanCameraOffset(Player player) {
        // Uses the stepped progress directly, with no partial-tick interpolation.
        return offset(player, getAppliedLeanProgress(player), getLeanYaw(player), false);
    }

    private static Vec3 offset(Player player, float progress, float yaw, boolean withRoll) {
        // Body space: +X is the player's right, as in the renderer after its 180 - yaw turn.
        double side = MAX_SLIDE * progress;
        double up = 0.0D;
        if (withRoll) {
            double eyeHeight = player.m_20188_() - player.m_20186_();
            double roll = Math.toRadians(getLeanRollDegrees(progress));
            side -= eyeHeight * Math.sin(roll);
            up = eyeHeight * (Math.cos(roll) - 1.0D);
        }
        // Example: at yaw 0 the turn is 180°, giving x = -side and z = 0, so a right lean moves
        // the eye toward -X.
        double turn = Math.toRadians(180.0F - yaw);
        return new Vec3(side * Math.cos(turn), up, -side * Math.sin(turn));
    }

    /**
     * While leaning the body follows the head, so the roll axis stays on the view direction. A
     * player's head faces its view yaw, which is read here as the one value every side keeps.
     */
    public static void alignBodyToHead(Player player) {
        State s = STATES.get(player);
        // Keeps aligning while the lean eases back, until progress falls under the same 0.001 the
        // step snaps at.
        if (s != null && (s.target != 0 || Math.abs(s.progress) >= 0.001F)) {
            player.f_20883_ = player.m_146908_();
        }
    }
}
