/*
 * Unchecked exception whose message gets a fixed prefix and which records no stack trace.
 */
package com.vivo.aisdk.exception;

public class AISdkInnerException extends RuntimeException {

    public AISdkInnerException(String errorMsg) {
        super("AI sdk inner exception: " + errorMsg);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
