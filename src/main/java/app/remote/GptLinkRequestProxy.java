package app.remote;

import android.os.IBinder;

/**
 * AIDL proxy for client-side GPT link request handle.
 */
public final class GptLinkRequestProxy implements CallResult {

    /**
     * Set after construction; asBinder returns null until it is assigned.
     */
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
