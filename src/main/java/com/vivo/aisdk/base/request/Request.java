/*
 * Plain holder for an API call's type, timeout, positional data and callback. It forwards success
 * and error results to the wrapped callback and drops them when no callback is set.
 */
package com.vivo.aisdk.base.request;

import com.vivo.aisdk.base.AISdkCallback;
import com.vivo.aisdk.model.ApiStat;

public class Request implements AISdkCallback {
    public Object[] mData;
    public AISdkCallback mCallback;
    public ApiStat mApiStat;
    public int mApiType;
    public boolean mIsCancel;
    public long mTimeout;
    public String requestId;

    public Request(int apiType, AISdkCallback<?> callback,
                   long timeout, Object... data) {
        this.mApiType = apiType;
        this.mData = data;
        this.mCallback = callback;
        this.mTimeout = timeout;
    }

    /**
     * Requests built without an api type get -1.
     */
    public Request(AISdkCallback<?> callback, long timeout, Object... data) {
        this(-1, callback, timeout, data);
    }

    public ApiStat getApiStat() {
        return mApiStat;
    }

    public int getApiType() {
        return mApiType;
    }

    public AISdkCallback getCallback() {
        return mCallback;
    }

    /**
     * Returns the element at index only if it is an instance of type. For example, an Integer at
     * index 0 with String.class yields null, as does an index past the end; the index must not be
     * negative.
     */
    public <T> T getData(int index, Class<T> type) {
        if (type == null || mData == null
                || mData.length <= index || mData[index] == null) {
            return null;
        }

        Object obj = mData[index];
        if (type.isAssignableFrom(obj.getClass())) {
            return (T) obj;
        }

        return null;
    }

    public Object[] getData() {
        return mData;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getTimeout() {
        return mTimeout;
    }

    /**
     * The flag is only recorded here; this class itself does not stop any work when it is set.
     */
    public boolean isCancel() {
        return mIsCancel;
    }

    @Override
    public void onError(int errCode, String message) {
        // With no callback the error is dropped instead of throwing.
        if (getCallback() == null) {
            return;
        }

        getCallback().onError(errCode, message);
    }

    @Override
    public void onSuccess(Object result) {
        if (getCallback() == null) {
            return;
        }

        getCallback().onSuccess(result);
    }

    public void setApiStat(ApiStat mApiStat) {
        this.mApiStat = mApiStat;
    }

    public void setCancel() {
        this.mIsCancel = true;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void timeout(long timeout) {
        this.mTimeout = timeout;
    }
}
