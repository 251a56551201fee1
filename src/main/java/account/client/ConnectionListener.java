/*
 * Receives the bind result for AccountAidlManager. On connect it stores the service proxy and
 * schedules the intent update and callback registration on the main thread. On disconnect it
 * clears the bound flag and tells every non-null listener.
 */
package account.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.account.aidl.ConnectServiceAIDL;

import app.compat2.AgentUtils;
import app.compat2.DensityUtils;

import java.util.List;

public final class ConnectionListener implements ServiceConnection {
    public final AccountAidlManager manager;

    public ConnectionListener(final AccountAidlManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        DensityUtils.debug((String) this.manager.logTag, "onServiceConnected start");
        try {
            // If this throws, the previous proxy stays in place and the update task is still
            // posted.
            this.manager.service = ConnectServiceAIDL.Stub.asInterface(binder);
        }
        catch (Exception ex) {
            DensityUtils.error((String) this.manager.logTag, "", (Throwable)ex);
        }
        AgentUtils.getMainHandler().post(new UpdateIntentTask(this.manager));
        DensityUtils.debug((String) this.manager.logTag, "onServiceConnected end");
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        DensityUtils.debug((String) this.manager.logTag, "onServiceDisconnected start !!!");
        // Only the flag is cleared and service keeps the dead proxy, which is why tryBindService
        // checks isBound too.
        this.manager.isBound = false;
        for (final AccountListener accountListener : (List<AccountListener>) this.manager.listeners) {
            if (accountListener != null) {
                accountListener.onServiceDisconnected();
            }
        }
        DensityUtils.debug((String) this.manager.logTag, "onServiceDisconnected end !!!");
    }
}
