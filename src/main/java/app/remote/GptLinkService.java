package app.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the GPT link service.
 */
public interface GptLinkService extends IInterface {
    CallResult startRequest(String operationId, String serviceId, Bundle extras, GptLinkCallback callback) throws RemoteException;
}
