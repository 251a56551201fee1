/*
 * Receives task responses over Binder: the constructor registers this object under the observer
 * descriptor, and onTransact unpacks incoming calls into onTaskResponse, which subclasses
 * implement.
 */
package app.taskmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

public abstract class TaskObserverStub extends Binder implements TaskObserver {
    public TaskObserverStub() {
        this.attachInterface(this, "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes in Binder's user range, FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION, must
        // carry the interface token; enforceInterface checks it.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
        }

        if (code != IBinder.INTERFACE_TRANSACTION) {
            if (code == 1) {
                // A leading int flags whether a TaskResponse parcel follows: 0 means null.
                TaskResponse response = data.readInt() != 0
                        ? TaskResponse.CREATOR.createFromParcel(data)
                        : null;
                this.onTaskResponse(response);
                reply.writeNoException();
                return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        // INTERFACE_TRANSACTION answers with the descriptor so callers can identify the interface.
        reply.writeString("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver");
        return true;
    }
}
