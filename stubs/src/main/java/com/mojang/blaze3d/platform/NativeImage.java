// Stand-in for the host: Mojang's NativeImage, pixels kept in a Java array (ABGR ints, as in vanilla).
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        // clear is ignored; Java arrays always start zeroed anyway.
        this.pixels = new int[width * height];
    }

    /** getPixelRGBA */
    public int m_84985_(int x, int y) {
        check(x, y);
        return pixels[x + y * width];
    }

    /** setPixelRGBA */
    public void m_84988_(int x, int y, int abgr) {
        check(x, y);
        pixels[x + y * width] = abgr;
    }

    /** getWidth */
    public int m_84982_() { return width; }

    /** getHeight */
    public int m_85084_() { return height; }

    private void check(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
    }
}
