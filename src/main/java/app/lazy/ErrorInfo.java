/*
 * An immutable pair of values, compared field by field with null-safe equality and printed as
 * (first, second).
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorInfo implements Serializable {
    public final Object first;
    public final Object second;

    public ErrorInfo(Object num, Object b) {
        this.first = num;
        this.second = b;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorInfo)) {
            return false;
        }
        ErrorInfo errorInfo = (ErrorInfo) o;
        if (!Intrinsics.areEqual(this.first, errorInfo.first)) {
            return false;
        }
        return Intrinsics.areEqual(this.second, errorInfo.second);
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0 and the first hash is multiplied by 31. For example, first null
        // and second "a" give 0 * 31 + 97 = 97, the same as any other pair that is equal to it.
        return ((this.first == null ? 0 : this.first.hashCode()) * 31) + (this.second != null ? this.second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
