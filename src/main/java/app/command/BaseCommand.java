/*
 * Base for commands sent to a remote command service over AIDL. start records the package name,
 * and createCommand gives the command an id and an extras bundle. The command is then sent at once
 * when KeyEventMonitor reports a live connection. Otherwise it is queued in the monitor's
 * pendingCommands and the service is bound. Connected commands are also added to ActionCallback's
 * list. KeyEventMonitor's extra field holds the most recently started command, and that is the
 * command doCommand2 re-queues on failure.
 */
package app.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.aidl.CommandServiceAIDL;

import app.ui.AppContext;
import app.compat2.DensityUtils;
import kotlinx.coroutines.B_2;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseCommand {
    /**
     * Process-wide counter shared by every subclass. It supplies the numeric suffix of each
     * command id, starting at 1.
     */
    public static final AtomicLong AID = new AtomicLong(1);
    public Bundle extras;
    public final String name = getClass().getSimpleName();
    public String packageName;
    /**
     * This is assigned during construction, before subclass field initializers run, so
     * getCommandType must not depend on subclass fields.
     */
    public final String commandType = getCommandType();
    public String commandId;

    public abstract void execute(String str, Bundle bundle);

    public abstract String getCommandType();

    /**
     * Hook for subclasses. createCommand calls it last, so the bundle already holds commandID and
     * commandType.
     */
    public void prepareBundle(Bundle bundle) {
    }

    public final void createCommand() {
        DensityUtils.logDebug(this.name, "Command createCommand");
        AtomicLong atomicLong = AID;
        // packageName must already be set, which start does. For example, package pkg with the
        // counter at 1 gives pkg_command_1 and leaves the counter at 2.
        this.commandId = this.packageName + "_command_" + atomicLong.get();
        atomicLong.getAndIncrement();
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putString("commandID", this.commandId);
        this.extras.putString("commandType", this.commandType);
        DensityUtils.logDebug(this.name, "createCommand commandID :" + this.commandId + ", commandType :" + this.commandType);
        prepareBundle(this.extras);
    }

    public final void start() {
        DensityUtils.logDebug(this.name, "Command start");
        // Done before either branch so that createCommand builds the id from the current package.
        this.packageName = B_2.k(AppContext.getApplication());
        KeyEventMonitor keyEventMonitor = KeyEventMonitor.getInstance();
        // Recorded before the connection check so that doCommand2 can re-queue this command if the
        // remote call fails.
        keyEventMonitor.extra = this;
        DensityUtils.logInfo("CommandServiceManager", "bindCommandService  -- isBound:" + keyEventMonitor.connected + " -- aidl is null:" + ((CommandServiceAIDL) keyEventMonitor.service == null));
        if (keyEventMonitor.connected && (CommandServiceAIDL) keyEventMonitor.service != null) {
            DensityUtils.logDebug("CommandServiceManager", "Service is Connected");
            createCommand();
            ActionCallback actionCallback = ActionCallback.getInstance();
            DensityUtils.logDebug("CommandManager", "addCommand commandID : " + this.commandId);
            ((CopyOnWriteArrayList) actionCallback.target).add(this);
            DensityUtils.logDebug(this.name, "Command operation");
            doCommand2();
        } else {
            DensityUtils.logDebug("CommandServiceManager", "Service is not Connected");
            createCommand();
            ((CopyOnWriteArrayList) keyEventMonitor.pendingCommands).add(this);
            Context appContext = AppContext.getApplication();
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            boolean bindService = appContext.bindService(intent, (CommandServiceConnection) keyEventMonitor.serviceConnection, Context.BIND_AUTO_CREATE);
            DensityUtils.logDebug("CommandServiceManager", "bindServiceEnd = " + bindService);
        }
    }

    public void doCommand2() {
        KeyEventMonitor keyEventMonitor = KeyEventMonitor.getInstance();
        String str = this.packageName;
        Bundle bundle = this.extras;
        DensityUtils.logDebug("CommandServiceManager", "doCommand packageName : " + str);
        try {
            ((CommandServiceAIDL) keyEventMonitor.service).doCommand(str, bundle);
        } catch (Exception e) {
            // On any failure, the command recorded by the last start goes back to the pending
            // queue and the service is bound again. That command is not necessarily this one if
            // another command started in between.
            DensityUtils.logError("CommandServiceManager", "do command error");
            ((CopyOnWriteArrayList) keyEventMonitor.pendingCommands).add((BaseCommand) keyEventMonitor.extra);
            keyEventMonitor.extra = null;
            Context appContext = AppContext.getApplication();
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            boolean bindService = appContext.bindService(intent, (CommandServiceConnection) keyEventMonitor.serviceConnection, Context.BIND_AUTO_CREATE);
            DensityUtils.logDebug("CommandServiceManager", "bindServiceEnd = " + bindService);
        }
    }
}
