/*
 * Computes a value on first request and afterwards returns the stored one, running the supplied
 * initializer at most once even when threads race. The volatile value field starts at the shared
 * uninitialized marker. getValue reads that field without locking and takes the instance lock only
 * while it still holds the marker. toString shows the value only once it is stored, so printing
 * never starts initialization.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public Function0 initializer;
    /**
     * Volatile so that the unlocked fast path sees a value that another thread fully stored under
     * the lock.
     */
    public volatile Object value;

    public SynchronizedLazy(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        // A marker rather than null, so an initializer that returns null is still cached and is
        // not run again.
        this.value = UninitializedMarker.INSTANCE;
    }

    @Override // app.lazy.LazyValue
    public final Object getValue() {
        Object t;
        UninitializedMarker uninitializedMarker = UninitializedMarker.INSTANCE;
        Object t2 = this.value;
        // Fast path without locking once a value is stored.
        if (t2 != uninitializedMarker)
            return t2;

        // Double-checked: the value is read again under the lock so the initializer runs only
        // once.
        synchronized (this.lock) {
            t = this.value;
            if (t == uninitializedMarker) {
                Function0 function0 = this.initializer;
                // Under the lock with the marker still present, the initializer has not yet been
                // cleared, so this check holds.
                Intrinsics.checkNotNull(function0);
                // If this throws, value stays unset and the next call retries.
                t = function0.invoke();
                this.value = t;
                // Cleared only after value is stored, so readers never find both missing.
                this.initializer = null;
            }
        }
        return t;
    }

    @Override
    public final String toString() {
        UninitializedMarker uninitializedMarker = UninitializedMarker.INSTANCE;
        if (this.value != uninitializedMarker)
            return String.valueOf(getValue());

        return "Lazy value not initialized yet.";
    }

    /**
     * The lock is this instance, so outside synchronization on it competes with initialization.
     */
    public final Object lock = this;

}
