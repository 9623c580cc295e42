package com.mivalio.BlockZ.client.darkness;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Darkens the finished vanilla lightmap. Column x holds block light level x and row y sky light
 * level y, so the darkening is weighted toward sky light: unlit pixels lose the full strength, a
 * torch-lit block keeps most of its light.
 */
public final class NightLightmapDarkener {
    private NightLightmapDarkener() {
    }

    public static void apply(NativeImage image, ClientNightDarknessState.RenderState state) {
        float strength = state.strength();
        for (int x = 0; x < image.m_84982_(); x++) {
            // Columns 15 and up keep all their light. With strength 0.6, column 0 keeps 0.4 and
            // column 5 keeps 1 - 0.6 × 2/3 = 0.6. The row does not enter keep, so it is worked out
            // once per column.
            float keep = 1.0F - strength * (1.0F - Math.min(1.0F, x / 15.0F));
            for (int y = 0; y < image.m_85084_(); y++) {
                // ABGR: the three colour bytes are scaled alike, alpha is kept.
                int pixel = image.m_84985_(x, y);
                int b = (int) (((pixel >> 16) & 0xFF) * keep);
                int g = (int) (((pixel >> 8) & 0xFF) * keep);
                // Casting truncates, so a channel of 1 scaled by any keep below 1 becomes 0.
                int r = (int) ((pixel & 0xFF) * keep);
                image.m_84988_(x, y, (pixel & 0xFF000000) | b << 16 | g << 8 | r);
            }
        }
    }
}
