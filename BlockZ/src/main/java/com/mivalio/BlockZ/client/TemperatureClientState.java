package com.mivalio.BlockZ.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The body temperature offset last synced to this client (-100 cold .. 100 hot).
 */
@OnlyIn(Dist.CLIENT)
public final class TemperatureClientState {
    /**
     * 0 is neutral. The value holds until the next sync replaces it.
     */
    private static float offset = 0.0F;

    private TemperatureClientState() {
    }

    public static void setOffset(float value) {
        offset = value;
    }
}
