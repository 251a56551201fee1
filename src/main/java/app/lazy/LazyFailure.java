/*
 * Wraps a Throwable as a failure value that ResultKt.exceptionOrNull unwraps, with equality and
 * hash taken from the wrapped exception.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class LazyFailure implements Serializable {
    public final Throwable exception;

    public LazyFailure(Throwable exception) {
        // A null exception makes the constructor throw, so exception is never null and hashCode
        // needs no null check.
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LazyFailure)) {
            return false;
        }
        if (Intrinsics.areEqual(this.exception, ((LazyFailure) obj).exception)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
