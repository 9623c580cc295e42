package com.mivalio.BlockZ.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Infection effects the server started on this client, timed in client game ticks. The death
 * fade stays at full black once it has run, until the server clears it on respawn.
 */
@OnlyIn(Dist.CLIENT)
public final class InfectionSymptomClientState {
    /**
     * A start of -1 means no blur has been started.
     */
    private static long blurStart = -1L;
    private static int blurTicks;
    private static long fadeStart = -1L;
    private static int fadeTicks;

    private InfectionSymptomClientState() {
    }

    public static void triggerBlur(long now, int ticks) {
        blurStart = now;
        // At least 1 tick, so the divisions in the getters never divide by zero.
        blurTicks = Math.max(1, ticks);
    }

    public static void triggerDeathFade(long now, int ticks) {
        fadeStart = now;
        fadeTicks = Math.max(1, ticks);
    }

    public static void clearDeathFade() {
        // Only the start is cleared; the stale fadeTicks is harmless because a start of -1
        // short-circuits the alpha.
        fadeStart = -1L;
    }

    /** 0..1: rises and falls once over the blur's ticks, 0 when no blur runs. */
    public static float getBlurStrength(long now) {
        if (blurStart < 0L || now < blurStart || now - blurStart >= blurTicks) {
            return 0.0F;
        }
        // Half a sine wave: 0 at the start, 1 halfway through, back toward 0 at the end. A 20-tick
        // blur peaks at tick 10.
        return (float) Math.sin(Math.PI * (now - blurStart) / blurTicks);
    }

    /** 0..1 of black: grows over the fade's ticks, then holds at 1. */
    public static float getFadeAlpha(long now) {
        if (fadeStart < 0L) {
            return 0.0F;
        }
        // For a 40-tick fade: 0.5 after 20 ticks, 1 from tick 40 on. A now earlier than the start
        // clamps to 0.
        return Math.max(0.0F, Math.min(1.0F, (now - fadeStart) / (float) fadeTicks));
    }
}
