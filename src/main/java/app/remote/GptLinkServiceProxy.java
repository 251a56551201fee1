/*
 * Sends startRequest across the held binder as transaction 1 and turns the reply into a CallResult
 * handle. Arguments are written in a fixed order: token, operationId, serviceId, a Bundle presence
 * int then the Bundle, and the callback binder. The receiving side must read them in the same
 * order. Both parcels are recycled in finally even when the call throws.
 */
package app.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL proxy for the GPT link service.
 */
public final class GptLinkServiceProxy implements GptLinkService {

    /**
     * Must be set before startRequest is called; it is the only transport the proxy uses.
     */
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public CallResult startRequest(String operationId, String serviceId, Bundle extras, GptLinkCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        CallResult result;
        try {
            // Outgoing call: write interface token and request parameters
            data.writeInterfaceToken("com.vivo.ai.gptlinksdk.IGptLinkService");
            data.writeString(operationId);
            data.writeString(serviceId);
            if (extras != null) {
                data.writeInt(1);
                extras.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The callback's binder travels with the request so the service can call back into
            // this process.
            data.writeStrongInterface(callback);
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the return value
            // is read.
            reply.readException();
            IBinder remote = reply.readStrongBinder();
            int flags = GptLinkRequestStub.defaultFlags;
            if (remote == null) {
                result = null;
            } else {
                // Reconstruct returned request handle: local if same process, remote AIDL proxy otherwise
                IInterface localBinder = remote.queryLocalInterface("com.vivo.ai.gptlinksdk.IGptLinkRequest");
                if (localBinder != null && localBinder instanceof CallResult) {
                    result = (CallResult) localBinder;
                } else {
                    GptLinkRequestProxy proxy = new GptLinkRequestProxy();
                    proxy.binder = remote;
                    result = proxy;
                }
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
