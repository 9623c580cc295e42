// Stand-in for the host: Minecraft's Mth math helpers.
package net.minecraft.util;

/**
 * Exact sin and cos; the game's table-based ones differ slightly.
 */
public class Mth {
    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** wrapDegrees: into [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** sin */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    /** floor(double) */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** rotLerp: the short way round between two angles in degrees. */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }

    /** frac */
    public static double m_14185_(double v) { return v - Math.floor(v); }
}
