/*
 * Turns a binder into an IRemoteTaskService: null stays null, a same-process object registered
 * under the task-manager descriptor is returned directly, and anything else is wrapped in a
 * ProxyBinder that forwards to the remote binder.
 */
package app.taskmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class TaskManagerServiceStub extends Binder implements IRemoteTaskService {

    public static IRemoteTaskService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iface = binder.queryLocalInterface("com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService");
        if (iface != null && iface instanceof IRemoteTaskService) {
            return (IRemoteTaskService) iface;
        }

        ProxyBinder proxy = new ProxyBinder();
        proxy.remote = binder;
        return proxy;
    }
}
