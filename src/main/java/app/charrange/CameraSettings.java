/*
 * Integer progression built from a start, an end and a nonzero step. The constructor moves the end
 * back to the last value the step lands on, and isEmpty and iterator both work from that stored
 * last.
 */
package app.charrange;

/**
 * The progression IntRange extends (the minified build merged it under this name): from first by
 * step up to last, the last value the step actually reaches on the way to the given end;
 * iterating it walks those values.
 */
public class CameraSettings extends IntIterableBase {
    public final int first;
    public final int last;
    public final int step;

    public CameraSettings(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    private static int mod(int a, int b) {
        int m = a % b;
        // Keeps the remainder non-negative: mod(-1, 3) is 2, not -1.
        return m >= 0 ? m : m + b;
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 0, end 10, step 3 gives mod(10,3)=1 and mod(0,3)=0, so last is 10-1=9
            // and the walk is 0, 3, 6, 9.
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        // Mirrors the positive case: start 10, end 0, step -3 gives last 1, so the walk is 10, 7,
        // 4, 1.
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    /** No value lies between first and last in the step's direction. */
    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public java.util.Iterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
