/*
 * Unchecked exception carrying a server error code and message, with no recorded stack trace.
 */
package com.vivo.aisdk.exception;

public class ServerErrorException extends RuntimeException {

    /**
     * Stays 0 when the message-only constructor is used.
     */
    private int code;
    private String message;

    public ServerErrorException(String errorMsg) {
        super("Server error for " + errorMsg);
        this.message = errorMsg;
    }

    public ServerErrorException(int code, String errorMsg) {
        super("Server error for " + errorMsg);
        this.code = code;
        this.message = errorMsg;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the raw errorMsg, or a later setMessage value, without the "Server error for" prefix
     * given to the superclass constructor.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ServerErrorException{" + "message='" + message + '\''
                + ", code=" + code + '}';
    }
}
