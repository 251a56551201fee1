/*
 * Fluent builder that collects the settings for an ApiRequest subclass. build() checks those
 * settings and fills in defaults, then lets the subclass construct the request.
 */
package com.vivo.aisdk.base.request;

import android.os.Handler;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.exception.IllegalUseException;

import java.util.Map;

/**
 * T is the concrete builder type, so chained setters return it; K is the request type produced by
 * doBuildRequest.
 */
public abstract class ApiRequestBuilder<T extends ApiRequestBuilder, K extends ApiRequest> {
    public int mApiType;
    public AISdkApiCallback mCallback;
    public Handler mResponseHandler;
    public long mTimeout;
    public Map<String, String> mParams;
    public Map<String, Object> mMultiParams;

    /**
     * set the api type for this request
     */
    public T apiType(int apiType) {
        this.mApiType = apiType;
        return (T) this;
    }

    public K build() {
        // A missing callback fails fast with IllegalUseException instead of producing a request
        // that would finish silently.
        if (mCallback == null) {
            throw new IllegalUseException("builder callback should not be null!");
        }

        // Zero or negative timeouts fall back to the default. For example, timeout(0) or
        // timeout(-5) both become 10000 ms.
        if (mTimeout <= 0) {
            mTimeout = getDefaultTimeout();
        }

        if (mResponseHandler == null) {
            // Without an explicit handler, results are delivered through the SDK's main handler.
            mResponseHandler = SdkGlobalHolder.getInstance().getMainHandler();
        }
        // Defaults are filled in before this call, so the request constructor reading these fields
        // sees the final values.
        return doBuildRequest();
    }

    /**
     * set a callback listener for this request
     *
     * @param callback the callback
     * @return T
     */
    public T callback(AISdkApiCallback callback) {
        this.mCallback = callback;
        return (T) this;
    }

    public abstract K doBuildRequest();

    public int getApiType() {
        return mApiType;
    }

    public AISdkApiCallback getCallback() {
        return mCallback;
    }

    public long getDefaultTimeout() {
        return 10000L;
    }

    public T multiParams(Map<String, Object> multiParams) {
        this.mMultiParams = multiParams;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.mParams = params;
        return (T) this;
    }

    /**
     * set a handler on which the result callback is delivered
     */
    public T responseHandler(Handler handler) {
        this.mResponseHandler = handler;
        return (T) this;
    }

    /**
     * set a timeout
     *
     * @param timeout using milliseconds
     */
    public T timeout(long timeout) {
        this.mTimeout = timeout;
        return (T) this;
    }
}
