package com.mivalio.BlockZ.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The rads last synced by RadsSyncS2C, read by the radiation tint.
 */
@OnlyIn(Dist.CLIENT)
public final class RadiationClientState {
    /**
     * Holds the last synced value until the next sync; 0 before the first one.
     */
    private static double currentRads = 0.0D;

    private RadiationClientState() {
    }

    public static void setCurrentRads(double rads) {
        currentRads = rads;
    }

    public static double getCurrentRads() {
        return currentRads;
    }
}
