/*
 * Two identical static entry points over ContextCompat.getColor, which resolves the colour against
 * the context's theme; an unknown id throws Resources.NotFoundException.
 */
package color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads colour resources in the context's theme. */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int resolveColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
