package com.mivalio.BlockZ.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side copies of what the server last sent: the pickup mode, the rads and the status
 * values of SyncPlayerStatusS2C. Ratios run 0..1.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientSettings {
    /**
     * Off until the server sends the player's pickup mode.
     */
    public static boolean manualPickupEnabled = false;
    /**
     * Zero until the first rads sync.
     */
    public static double currentRads = 0.0D;
    // Full until the first status sync, so nothing reads as empty before the server speaks.
    public static float healthPointsRatio = 1.0F;
    public static float healthRatio = 1.0F;
    public static float staminaRatio = 1.0F;
    public static float infectionRatio = 0.0F;
    public static float bloodRatio = 1.0F;
    public static float thirstRatio = 1.0F;
    /**
     * An offset, not a ratio: 0 is neutral.
     */
    public static float temperatureOffset = 0.0F;
    public static float wetness = 0.0F;

    private ClientSettings() {
    }
}
