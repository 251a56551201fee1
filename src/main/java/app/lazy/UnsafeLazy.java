/*
 * Computes a value from initializer on the first getValue call and keeps it, without any
 * synchronization, so concurrent first calls can each run the initializer.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class UnsafeLazy implements LazyValue, Serializable {
    public Function0 initializer;
    public Object value = UninitializedMarker.INSTANCE;

    @Override // app.lazy.LazyValue
    public final Object getValue() {
        // A stored null still counts as computed, because only the marker triggers initialization.
        // A null initializer at this point throws NullPointerException.
        if (this.value == UninitializedMarker.INSTANCE) {
            Function0 function0 = this.initializer;
            Intrinsics.checkNotNull(function0);
            this.value = function0.invoke();
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final String toString() {
        UninitializedMarker uninitializedMarker = UninitializedMarker.INSTANCE;
        if (this.value != uninitializedMarker) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
