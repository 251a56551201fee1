/*
 * asBinder returns whatever remote holds, which is null until a caller assigns it.
 */
package app.taskmanager;

import android.os.IBinder;

/** The task manager service of another process, held by its binder. */
public final class ProxyBinder implements IRemoteTaskService {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
