// Stand-in for the host: Minecraft's LightTexture, the 16x16 lightmap (block light x sky light) shaders read.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class LightTexture {
    // Not final (unlike vanilla's): the mod's mixin shadows these two without @Final.
    private DynamicTexture f_109870_;
    private NativeImage f_109871_;
    private boolean f_109873_;
    private final Minecraft minecraft;

    public LightTexture(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.f_109871_ = new NativeImage(16, 16, false);
        this.f_109870_ = new DynamicTexture(f_109871_);
    }

    /** tick: the lightmap is rebuilt on the next frame */
    public void m_109880_() {
        // No block-light flicker advances here, unlike Minecraft's tick.
        f_109873_ = true;
    }

    /**
     * updateLightTexture: when flagged, rebuilds every pixel from the sky darkness of the client level
     * (the vanilla curve without flicker, gamma or effects) and uploads it. One return only, at the end.
     */
    public void m_109881_(float partialTicks) {
        ClientLevel level = minecraft.f_91073_;
        if (f_109873_ && level != null) {
            f_109873_ = false;
            float sky = level.m_104805_(1.0F);
            for (int s = 0; s < 16; s++) {
                for (int b = 0; b < 16; b++) {
                    float skyLight = brightness(s) * sky;
                    float block = brightness(b) * 1.5F;
                    // Block light is warm (less green and blue), sky light white.
                    float r = Math.min(1, block + skyLight) * 0.96F + 0.03F;
                    float g = Math.min(1, block * ((block * 0.6F + 0.4F) * 0.6F + 0.4F) + skyLight) * 0.96F + 0.03F;
                    float bl = Math.min(1, block * (block * block * 0.6F + 0.4F) + skyLight) * 0.96F + 0.03F;
                    f_109871_.m_84988_(b, s, 0xFF000000 | (int) (bl * 255) << 16 | (int) (g * 255) << 8 | (int) (r * 255));
                }
            }
            f_109870_.m_117985_();
        }
    }

    /** getBrightness for a light level with no ambient light */
    private static float brightness(int level) {
        float f = level / 15.0F;
        return f / (4.0F - 3.0F * f);
    }
}
