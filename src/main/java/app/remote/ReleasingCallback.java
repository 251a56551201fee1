package app.remote;

import android.os.Bundle;

/**
 * A wrapper callback that, when result is complete, unbinds the SDK query service after notifying the inner callback.
 */
public final class ReleasingCallback extends GptLinkCallbackStub {
    /** Inner callback */
    public final GptLinkCallback delegate;
    /** Remote service proxy to unbind after the final result */
    public final RemoteInfo remote;

    /**
     * Create a releasing callback.
     * @param callback inner callback
     * @param remoteInfo service proxy to disconnect after use
     */
    public ReleasingCallback(GptLinkCallback callback, RemoteInfo remoteInfo) {
        delegate = callback;
        remote = remoteInfo;
    }

    /**
     * Forward result and release service when callback reports completion.
     * @param request request handle
     * @param isFinal whether this is the final result
     * @param bundle result bundle
     */
    @Override
    public void onResult2(CallResult request, boolean isFinal, Bundle bundle) {
        // The inner callback sees the final result before the service is unbound, so it can still
        // act while the connection exists.
        if (delegate != null) delegate.onResult2(request, isFinal, bundle);
        // Only the final result unbinds; partial results keep the binding open for later ones.
        if (isFinal && remote != null) remote.unbindService();
    }

    /**
     * Destroy inner callback and unbind service.
     */
    @Override
    public void destroy() {
        if (delegate != null) delegate.destroy();
        // Destroy unbinds unconditionally, so a final result followed by destroy calls
        // unbindService twice.
        if (remote != null) remote.unbindService();
    }
}
