package com.vivo.seckeysdk.utils;

/** Stand-in for the maker's key SDK error. */
public class SecurityKeyException extends Exception {
    private final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
