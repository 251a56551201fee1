/*
 * An immutable three-field value with null-safe equality, a hash built with multiplier 31, and a
 * (first, second, third) string form.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class TripleValue implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleValue(Object a, Serializable b, Object c) {
        this.first = a;
        this.second = b;
        this.third = c;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TripleValue)) {
            return false;
        }
        TripleValue tripleValue = (TripleValue) o;
        if (!Intrinsics.areEqual(this.first, tripleValue.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, tripleValue.second)) {
            return false;
        }
        return Intrinsics.areEqual(this.third, tripleValue.third);
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, and each step multiplies the running hash by 31. For first "a"
        // and the other two null, the hash is 97 * 31 * 31 = 93217.
        return ((((this.first == null ? 0 : this.first.hashCode()) * 31) + (this.second == null ? 0 : this.second.hashCode())) * 31) + (this.third != null ? this.third.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
