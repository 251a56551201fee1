/*
 * Returns the exception wrapped by a LazyFailure argument, or null for any other object, including
 * null.
 */
package app.lazy;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {
    public static final Throwable exceptionOrNull(Object obj) {
        LazyFailure lazyFailure;
        if (obj instanceof LazyFailure)
            lazyFailure = (LazyFailure) obj;
        else
            lazyFailure = null;
        if (lazyFailure != null)
            return lazyFailure.exception;
        return null;
    }
}
