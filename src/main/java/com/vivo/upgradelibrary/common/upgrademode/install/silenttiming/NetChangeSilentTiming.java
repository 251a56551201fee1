/*
 * Supports installing when connectivity or charging changes, through NetChangeAndChargingReceiver;
 * static helpers send that receiver an explicit broadcast and switch it on or off in the package
 * manager. tryInstallOnNetChange runs the checker's file, runtime, expiry and update-info checks,
 * but only while the keyguard is locked and another package's activity is on top. It then installs
 * with trigger type 4. Unlike the other timings, it does not touch checkRequestCount or unregister
 * itself; it returns true to tell its caller to unregister everything.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class NetChangeSilentTiming implements SilentTimingScheduler {
    private InstallConditionChecker checker;

    public NetChangeSilentTiming(AppUpdateInfo info) {
        checker = new InstallConditionChecker(info);
    }

    static public void sendSilentInstallBroadcast(Context context) {
        if (context == null) {
            return;
        }
        // Setting the component makes the broadcast explicit, so only this package's receiver gets
        // it.
        Intent intent = new Intent("upgrade_self_silent_install");
        ComponentName componentName = new ComponentName(context,
                NetChangeAndChargingReceiver.class);
        intent.setComponent(componentName);
        context.sendBroadcast(intent);
    }

    static public boolean isComponentEnabled(Context context, Class clazz) {
        if (context == null) {
            return false;
        }
        final ComponentName componentName = new ComponentName(context, clazz);
        final int enabledSetting = context.getPackageManager()
                .getComponentEnabledSetting(componentName);
        // Only an explicit COMPONENT_ENABLED_STATE_ENABLED counts; the default state, which
        // follows the manifest, returns false.
        return (1 == enabledSetting);
    }

    static public void enableReceiver(Context context) {
        if (context == null) {
            return;
        }
        final ComponentName componentName = new ComponentName(context,
                NetChangeAndChargingReceiver.class);
        final PackageManager pm = context.getPackageManager();
        final int enabledSetting = pm.getComponentEnabledSetting(componentName);
        // Skips the write when the receiver is already explicitly enabled; DONT_KILL_APP keeps the
        // process running across the change.
        if (1 != enabledSetting) {
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
            Logger.info("NetChangeAndChargingSilentTime", "enable "
                    + "NetChangeAndChargingSilentTime NetChangeAndChargingReceiver");
        }
    }

    static public void disableReceiver(final Context context) {
        if (context == null) {
            return;
        }
        final ComponentName componentName = new ComponentName(context,
                NetChangeAndChargingReceiver.class);
        final PackageManager pm = context.getPackageManager();
        final int enabledSetting = pm.getComponentEnabledSetting(componentName);
        // Writes only when the state is not already explicitly disabled.
        if (2 != enabledSetting) {
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            Logger.info("NetChangeAndChargingSilentTime", "disable "
                    + "NetChangeAndChargingSilentTime NetChangeAndChargingReceiver");
        }
    }

    public boolean isLockedAndNotTop(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean inKeyguardRestrictedInputMode = false;
        // A missing KeyguardManager leaves the flag false, so the method returns false and no
        // install happens.
        if (km != null) {
            inKeyguardRestrictedInputMode = km.isKeyguardLocked();
            Logger.debug("NetChangeAndChargingSilentTime",
                    "checkScreenOff sdk > 15 is " + inKeyguardRestrictedInputMode);
        }
        if (!inKeyguardRestrictedInputMode) {
            return false;
        }

        // Power and expiry are checked only once the screen is known to be locked.
        boolean ok = checker.isRuntimeConditionOk(context) &&
                checker.isNotExpired();
        if (!ok) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Reads the single most recent task. An empty list, a null top activity or a null
            // ActivityManager throws and lands in the catch, which gives false.
            String topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            boolean isTop = context.getPackageName().equals(topPackage);
            Logger.debug("NetChangeAndChargingSilentTime", "NetChangeAndChargingSilentTime isTop is "
                    + isTop);
            if (!isTop) {
                // Only another package on top gives true; the app's own activity on top gives
                // false.
                return true;
            }
        } catch (Exception e) {
            // top task not readable: do not install
        }
        return false;
    }

    /**
     * Retry when the net works
     *
     * @return true for clearing all the pending tasks
     */
    public boolean tryInstallOnNetChange(Context context) {
        if (context == null) {
            return false;
        }

        // An invalid file deletes the APK and returns true, so the caller ends every timing.
        if (!checker.isFileValid()) {
            UpgradeUtils.deleteApkFile(false);
            Logger.debug("NetChangeAndChargingSilentTime",
                    "check file error , unregister ");
            return true;
        }
        // Not locked, low power, expired, or the app's own activity on top: all return false and
        // leave registration in place for the next broadcast.
        if (!isLockedAndNotTop(context)) {
            Logger.debug("NetChangeAndChargingSilentTime",
                    "runtime condition error , do nothing");
            return false;
        }
        if (!checker.isUpdateInfoUnchanged(context)) {
            UpgradeUtils.deleteApkFile(false);
            Logger.debug("NetChangeAndChargingSilentTime",
                    "check update info error , unregister and delete file");
            return true;
        }
        Logger.debug("NetChangeAndChargingSilentTime",
                "check update info success , unregister ");
        checker.startInstall(context, 4);
        return true;
    }

}
