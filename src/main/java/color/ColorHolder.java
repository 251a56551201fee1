/*
 * Static only. instance is the same object as lock, so synchronizing on either excludes the other;
 * resolve forwards to ColorResolver.getColor.
 */
package color;

import android.content.Context;

/** The lock that colour reads share, and colour reads (see {@link ColorResolver}). */
public final class ColorHolder {
    public static final Object lock = new Object();
    public static final Object instance = lock;

    private ColorHolder() {
    }

    public static int resolve(Context context, int colorResId) {
        return ColorResolver.getColor(context, colorResId);
    }
}
