/*
 * Bridges an androidx Observer to a Kotlin Function1: every onChanged forwards its value as it is,
 * whatever the kind.
 */
package capture;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * A LiveData observer that hands each value to a Kotlin function (the camera controller's
 * orientation logger). The kind tells the minified build's merged observers apart; every kind
 * passes the value on unchanged.
 */
public final class CallbackPair implements Observer<Object> {
    public final Function1 callback;
    public final int kind;

    public CallbackPair(Function1 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // The function's return value is dropped, and anything it throws propagates into the
        // LiveData dispatch that called onChanged.
        callback.invoke(value);
    }
}
