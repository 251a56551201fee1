/*
 * A char range whose equality, hash and text form treat every empty range (start after end) as one
 * and the same value.
 */
package app.charrange;

import kotlin.jvm.internal.Intrinsics;

public final class CharRange
extends CharProgression {
    public static final int ZERO = 0;

    static {
        new CharRange();
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof CharRange) {
            // Any two empty ranges are equal whatever their bounds, which matches hashCode
            // returning -1 for all of them; otherwise both bounds must match.
            if (Intrinsics.compare(this.start, this.end) > 0) {
                object = (CharRange)object;
                if (Intrinsics.compare(((CharProgression)object).start, ((CharProgression)object).end) > 0) {
                    return true;
                }
            }
            if (this.start == ((CharProgression)object).start && this.end == ((CharProgression)object).end) return true;
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (Intrinsics.compare(this.start, this.end) > 0) {
            return -1;
        }
        // For 'a'..'c' this is 97 * 31 + 99 = 3106.
        return this.start * 31 + this.end;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.end;
    }
}
