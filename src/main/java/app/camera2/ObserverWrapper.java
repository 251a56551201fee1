/*
 * Adapts a Kotlin one-argument function to LiveData's Observer interface.
 */
package app.camera2;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * A live-data Observer that hands each value to a function (PreviewTask kind 0).
 */
public final class ObserverWrapper implements Observer {
    public final Function1 function;
    public final int kind;

    public ObserverWrapper(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Each value, null included, goes straight to the function, and the function's return is
        // dropped.
        this.function.invoke(value);
    }
}
