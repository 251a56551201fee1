/*
 * Receives binder transactions for the callback interface and turns them into calls on onResult2
 * and destroy, which subclasses implement. Transaction 1 unpacks a request handle, a final flag
 * and an optional Bundle in that wire order. Transaction 2 calls destroy, one other code replies
 * with the interface descriptor, and all remaining codes go to Binder.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL server-side stub for the GPT link callback interface.
 * Incoming transactions are dispatched to {@link #onResult2} or {@link #destroy()}.
 */
public abstract class GptLinkCallbackStub extends Binder implements GptLinkCallback {
    public GptLinkCallbackStub() {
        // Attaching this object under the descriptor lets queryLocalInterface in the same process
        // return it, so in-process callers can skip parceling.
        this.attachInterface(this, "com.vivo.ai.gptlinksdk.IGptLinkCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes in the call range check the interface token; the descriptor query below falls
        // outside it and skips the check.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface("com.vivo.ai.gptlinksdk.IGptLinkCallback");
        }
        switch (code) {
            case 1: {
                CallResult request;
                IBinder binder = data.readStrongBinder();
                if (binder == null) {
                    request = null;
                } else {
                    IInterface iInterface = binder.queryLocalInterface("com.vivo.ai.gptlinksdk.IGptLinkRequest");
                    // A handle from the same process is used directly; a foreign binder is wrapped
                    // in a GptLinkRequestProxy.
                    if (iInterface != null && iInterface instanceof CallResult) {
                        request = (CallResult) iInterface;
                    } else {
                        GptLinkRequestProxy proxy = new GptLinkRequestProxy();
                        request = proxy;
                        proxy.binder = binder;
                    }
                }
                // Any nonzero int counts as true, and a zero presence int leaves the Bundle null.
                boolean isComplete = data.readInt() != 0;
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                this.onResult2(request, isComplete, bundle);
                reply.writeNoException();
                return true;
            }
            case 2: {
                this.destroy();
                return true;
            }
            case 1598968902: {
                reply.writeString("com.vivo.ai.gptlinksdk.IGptLinkCallback");
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
