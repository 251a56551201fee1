/*
 * Looks the Paint method up by reflection once per process and reuses the cached Method for every
 * later call. A failed lookup is also remembered, so it is never retried.
 */
package hdr;

import android.graphics.Paint;

import java.lang.reflect.Method;

/**
 * Turns the ROM's HDR brightness of a paint on (with a ratio) or off, through the maker's
 * Paint.setHdrInfo(boolean, float), reached by name as the effects reach the same call on a
 * RenderNode. On a system without it nothing happens.
 */
public final class LogUtils {
    private static Method setHdrInfo;
    private static boolean looked;

    private LogUtils() {
    }

    public static void applyHdr(Paint paint, boolean enabled, float ratio) {
        if (paint == null) {
            return;
        }
        synchronized (LogUtils.class) {
            if (!looked) {
                // Set before the lookup, so a failed lookup still counts as done and the lookup
                // runs at most once.
                looked = true;
                try {
                    setHdrInfo = Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    setHdrInfo.setAccessible(true);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    setHdrInfo = null;
                }
            }
        }
        // Read after leaving the lock; every caller goes through the synchronized block first, so
        // it sees the lookup's result.
        if (setHdrInfo != null) {
            try {
                setHdrInfo.invoke(paint, enabled, ratio);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // The ROM refused the ratio; the paint stays as it was.
            }
        }
    }
}
