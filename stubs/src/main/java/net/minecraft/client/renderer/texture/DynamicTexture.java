// Stand-in for the host: Minecraft's DynamicTexture; an upload keeps a copy of the pixels the GPU would get.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    /** Stand-in state: how many times the texture was uploaded, and the pixels of the last upload. */
    public int uploads;
    public int[] uploaded;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    /** upload */
    public void m_117985_() {
        int w = pixels.m_84982_(), h = pixels.m_85084_();
        int[] copy = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) copy[x + y * w] = pixels.m_84985_(x, y);
        uploaded = copy;
        uploads++;
    }
}
