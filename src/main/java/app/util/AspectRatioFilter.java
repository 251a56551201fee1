/*
 * Accepts a Size whose short side divided by its long side equals the configured ratio exactly, so
 * portrait and landscape sizes match alike.
 */
package app.util;

import android.util.Size;

import java.util.function.Predicate;

public final class AspectRatioFilter implements Predicate {
    public final float ratio;
    public AspectRatioFilter(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public final boolean test(Object o) {
        Size size = (Size) o;
        int max = Math.max(size.getWidth(), size.getHeight());
        int min = Math.min(size.getWidth(), size.getHeight());
        // For example, 1920x1080 and 1080x1920 both give 1080 / 1920 = 0.5625.
        float aspectRatio = (float) min / max;
        return aspectRatio == ratio;
    }
}
