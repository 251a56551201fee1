/*
 * Receives a request's parsed result, or an error code and message.
 */
package com.vivo.vcodeimpl.http;

public interface ResponseListener<T> {
    void onSuccess(T data);
    void onError(int code, String msg);
}
