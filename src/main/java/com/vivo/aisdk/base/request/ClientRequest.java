/*
 * Handle given to callers so they can cancel a running request and read its id.
 */
package com.vivo.aisdk.base.request;

import com.vivo.aisdk.support.LogUtils;

import java.lang.ref.WeakReference;

public class ClientRequest {
    private int mRequestApiType;
    private String mRequestId;
    /**
     * The weak reference keeps this handle from keeping a finished request alive.
     */
    private WeakReference<ApiRequest> mRequestRef;

    public ClientRequest(ApiRequest request) {
        if (request == null) {
            return;
        }

        // The id is copied once, so a later setRequestId on the request is not reflected here.
        mRequestId = request.getRequestId();
        mRequestRef = new WeakReference<>(request);
        mRequestApiType = request.getApiType();
    }

    public void cancel() {
        LogUtils.d("Client", "setCancel api = "+ mRequestApiType);

        // Cancelling is a no-op when the handle was built from null or the request has already
        // been garbage collected.
        if (mRequestRef == null) {
            return;
        }

        ApiRequest request = mRequestRef.get();
        if (request == null) {
            return;
        }

        request.setCancel();
    }

    public String getRequestId() {
        return mRequestId;
    }
}
