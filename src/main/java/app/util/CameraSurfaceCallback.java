/*
 * A Predicate for filtering candidate preview sizes by aspect ratio, independent of orientation.
 */
package app.util;

import android.util.Size;

import java.util.function.Predicate;

/** Keeps the preview sizes whose short-to-long side ratio is the wanted one. */
public final class CameraSurfaceCallback implements Predicate<Size> {
    private final float ratio;

    public CameraSurfaceCallback(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public boolean test(Size size) {
        // Both 1920x1080 and 1080x1920 give 1080/1920 = 0.5625. A size passes only when that
        // quotient equals ratio exactly.
        return (float) Math.min(size.getWidth(), size.getHeight()) / Math.max(size.getWidth(), size.getHeight()) == ratio;
    }
}
