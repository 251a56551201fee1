/*
 * Wraps a callback binder from another process so that it can be used as an
 * IExpressAbilityCallback.
 */
package remote;

import android.os.IBinder;

public final class CallbackProxy implements IExpressAbilityCallback {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
