/*
 * A single getter; the ErrorInfo it returns is a type from app.lazy.
 */
package app.core;

import app.lazy.ErrorInfo;

/** Hands out the error that a failed step left behind. */
public interface ErrorProvider {
    ErrorInfo getErrorInfo();
}
