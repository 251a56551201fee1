/*
 * Handles the broadcast sent after this app's package is replaced, acting only while its own
 * component is explicitly enabled in PackageManager. On MY_PACKAGE_REPLACED it reports the update
 * duration for the current package name and version code. It then disables itself with
 * DONT_KILL_APP. While it is disabled, or when the context is null, every broadcast is only logged
 * and dropped.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;

public class MyPackageInstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        UpgradeLog.debug("MyPackageInstallReceiver", MessageBuilder.newStringBuilder("action is ").append(intent.getAction()).append(" receiver is ").append(toString()).append(", pid is ").append(Process.myPid()).append(", thread is ").append(Thread.currentThread().getId()).toString());
        if (context != null) {
            ComponentName componentName = new ComponentName(context, MyPackageInstallReceiver.class);
            PackageManager packageManager = context.getPackageManager();
            boolean enabled;
            try {
                // Only an explicit ENABLED state counts. The manifest default state is treated as
                // disabled, and so is any PackageManager failure.
                enabled = packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            } catch (Exception e) {
                enabled = false;
            }
            if (enabled) {
                // Other actions that reach an enabled receiver return without reporting and leave
                // it enabled.
                if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
                    UpgradeLog.debug("MyPackageInstallReceiver", "install receiver arrived!!!");
                    ModuleBridge.getInstance().getReportService().reportDuration(PackageInfoManager.getInstance().getPackageName(), PackageInfoManager.getInstance().getVersionCode());
                    // Disable this receiver once the replacement has been handled
                    try {
                        ComponentName receiverName = new ComponentName(context, MyPackageInstallReceiver.class);
                        PackageManager receiverPackageManager = context.getPackageManager();
                        // Skips the write when the receiver is already disabled; DONT_KILL_APP
                        // keeps the running process alive while the state changes. Errors here are
                        // swallowed, so a failed disable leaves the report above in place.
                        if (receiverPackageManager.getComponentEnabledSetting(receiverName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            receiverPackageManager.setComponentEnabledSetting(receiverName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            UpgradeLog.info("ExtendUtils", "disable MyPackageInstallReceiver");
                        }
                    } catch (Exception e) {
                    }
                }
                return;
            }
        }
        // Reached for a null context and for a receiver that is not explicitly enabled.
        UpgradeLog.debug("MyPackageInstallReceiver", "receiver had disable , cancel this message");
    }
}
