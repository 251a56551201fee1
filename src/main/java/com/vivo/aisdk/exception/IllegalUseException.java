/*
 * Unchecked exception with a fixed message prefix and no recorded stack trace.
 */
package com.vivo.aisdk.exception;

public class IllegalUseException extends RuntimeException {

    public IllegalUseException(String errorMsg) {
        super("Illegal use for " + errorMsg);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
