/*
 * Adds no behaviour of its own; it hands the context and update info straight to ManagerInstall.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class SilentInstallMode extends ManagerInstall {
    public SilentInstallMode(Context context, AppUpdateInfo appUpdateInfo) {
        super(context, appUpdateInfo);
    }
}
