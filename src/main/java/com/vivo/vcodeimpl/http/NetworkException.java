/*
 * Unchecked exception carrying an integer code, which send() forwards to ResponseListener.onError
 * with the message.
 */
package com.vivo.vcodeimpl.http;

public class NetworkException extends RuntimeException {
    private int mErrorCode;

    public NetworkException(int errorCode, String msg) {
        super(msg);
        mErrorCode = errorCode;
    }
    public int getErrorCode() {
        return mErrorCode;
    }

}
