/*
 * Computes a value lazily from initializer and publishes it once, through a compare-and-set on b,
 * so that concurrent getValue callers all end up with the same stored result. initializer must be
 * assigned before the first getValue call.
 */
package app.lazy;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class SafeLazy implements LazyValue, Serializable {
    public volatile Function0 initializer;
    // Named "b" because valueUpdater looks the field up by that name.
    public volatile Object b = UninitializedMarker.INSTANCE;

    @Override // app.lazy.LazyValue
    public final Object getValue() {
        Object t;
        UninitializedMarker uninitializedMarker = UninitializedMarker.INSTANCE;
        Object t2 = this.b;
        if (t2 != uninitializedMarker)
            return t2;

        Function0 function0 = this.initializer;
        if (function0 != null) {
            // Several threads may each run the initializer, but only the first compare-and-set
            // stores its result. A thread that loses sees that b is no longer the marker, leaves
            // the loop and returns the winner's value.
            t = function0.invoke();
            while (true) {
                if (valueUpdater.compareAndSet(this, uninitializedMarker, t)) {
                    this.initializer = null;
                    return t;
                } else if (valueUpdater.get(this) != uninitializedMarker)
                    break;
            }
        }
        // This point is reached with a null initializer. It returns b, which is still the marker
        // itself if nothing was ever stored.
        return this.b;
    }

    @Override
    public final String toString() {
        Object t;
        Object t2 = this.b;
        UninitializedMarker uninitializedMarker = UninitializedMarker.INSTANCE;
        if (t2 != uninitializedMarker) {
            t = getValue();
            return String.valueOf(t);
        }
        return "Lazy value not initialized yet.";
    }

    /**
     * AtomicReferenceFieldUpdater requires the target field to be volatile, which is why b is
     * declared volatile.
     */
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");
}
