/*
 * Drives the binding to the command service for KeyEventMonitor. On connect it stores the AIDL
 * interface, registers the result callback and replays every command queued while unbound. On
 * disconnect it fails every command still in ActionCallback's shared list.
 */
package app.command;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.compat2.DensityUtils;

import com.evmerel.account.aidl.CommandServiceAIDL;

import app.ui.AppContext;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.B_2;

public final class CommandServiceConnection implements ServiceConnection {
    public final KeyEventMonitor manager;

    public CommandServiceConnection(KeyEventMonitor keyEventMonitor) {
        this.manager = keyEventMonitor;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DensityUtils.debug("CommandServiceManager", "onServiceConnected");
        KeyEventMonitor keyEventMonitor = this.manager;
        keyEventMonitor.service = CommandServiceAIDL.Stub.asInterface(iBinder);
        try {
            ((CommandServiceAIDL) keyEventMonitor.service).registerCommandCallBack(B_2.k(AppContext.getApplication()), (CommandCallbackImpl) keyEventMonitor.callBack);
            Iterator it = ((CopyOnWriteArrayList) keyEventMonitor.pendingCommands).iterator();
            while (it.hasNext()) {
                BaseCommand baseCommand = (BaseCommand) it.next();
                if (baseCommand != null) {
                    ActionCallback actionCallback = ActionCallback.getInstance();
                    DensityUtils.debug("CommandManager", "addCommand commandID : " + baseCommand.commandId);
                    ((CopyOnWriteArrayList) actionCallback.target).add(baseCommand);
                    DensityUtils.debug(baseCommand.name, "Command operation");
                    baseCommand.doCommand2();
                }
            }
            ((CopyOnWriteArrayList) keyEventMonitor.pendingCommands).clear();
            keyEventMonitor.connected = true;
        } catch (Exception e) {
            DensityUtils.error("CommandServiceManager", "", e);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        DensityUtils.debug("CommandServiceManager", "onServiceDisconnected");
        KeyEventMonitor keyEventMonitor = this.manager;
        keyEventMonitor.service = null;
        keyEventMonitor.connected = false;
        ActionCallback actionCallback = ActionCallback.getInstance();
        DensityUtils.debug("CommandManager", "callBackDisconnected");
        Bundle bundle = new Bundle();
        // Commands see stat -2 as a failure: LoginStatusCommand reports false and NickNameCommand
        // returns an empty profile.
        bundle.putInt("stat", -2);
        bundle.putString("msg", "service_disconnected");
        // A CopyOnWriteArrayList iterates over a snapshot, so calling removeCommand inside the
        // loop is allowed. Removing the last command also triggers the unbind attempt.
        for (BaseCommand baseCommand : (CopyOnWriteArrayList<BaseCommand>) actionCallback.target) {
            baseCommand.execute(baseCommand.commandId, bundle);
            ActionCallback.getInstance().removeCommand(baseCommand);
        }
    }
}
