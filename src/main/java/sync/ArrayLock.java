/*
 * Compares two float arrays with Arrays.equals: equal when both are null, or of equal length with
 * matching elements. NaN counts as equal to NaN, but 0.0 does not equal -0.0.
 */
package sync;

import java.util.Arrays;

/**
 * Compares the corner arrays of RectDrawView (the callers hold their own lock around the arrays).
 */
public final class ArrayLock {
    public boolean arrayEquals(float[] a, float[] b) {
        return Arrays.equals(a, b);
    }
}
