package com.vivo.security;

/** Stand-in for the security SDK's failure (see {@link SecurityCipher}). */
public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
