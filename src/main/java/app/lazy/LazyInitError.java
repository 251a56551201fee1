/*
 * An Error subclass whose three constructors pass a message, with or without a cause, to Error.
 */
package app.lazy;

import kotlin.jvm.internal.Intrinsics;

public final class LazyInitError extends Error {
    /**
     * A null message throws before Error is constructed, whatever tag is passed.
     */
    public LazyInitError(String message, int tag) {
        super(checkMessage(message, tag));
    }

    public LazyInitError(String message) {
        super(message);
    }

    // Runs the null check chosen by tag before the message reaches the superclass.
    private static String checkMessage(String message, int tag) {
        switch (tag) {
            case 2:
                Intrinsics.checkNotNullParameter(message, "message");
                break;
            default:
                Intrinsics.checkNotNullParameter(message, "message");
                break;
        }
        return message;
    }

    public LazyInitError(String message, Throwable cause) {
        super(message, cause);
    }
}
