/*
 * Helpers over packed ARGB ints: the low 24 bits (red, green, blue) are kept, and only the top
 * byte changes.
 */
package color;

/** Alpha of colours. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha replaced (0..255, clamped). */
    public static int setAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** The colour with its alpha scaled to percent (0..100) of its own. */
    public static int applyAlpha(int color, int percent) {
        // The unsigned shift reads the alpha as 0..255. Example: alpha 200 at 50 percent gives
        // round(100.0) = 100.
        int a = Math.round((color >>> 24) * Math.max(0, Math.min(100, percent)) / 100f);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
