/*
 * Reports whether storage is restricted, using the context shared through ModuleBridge. On
 * overseas builds it returns true when the app has install permission, or when the app-store
 * install helper reports running, in which case the helper is cancelled first. On other builds
 * only a system-uid app is checked, and it counts as restricted when external storage cannot be
 * both read and written.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.os.Environment;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.AppStoreInstallUtils;

import java.io.File;

public final class StoragePathCheck {

    public static boolean isStorageRestricted() {
        Context context = ModuleBridge.getInstance().getContext();
        // With no context registered yet nothing can be checked, so the answer is false.
        if (context == null) {
            return false;
        }

        if (ExtendUtils.isOverseas()) {
            if (ExtendUtils.hasInstallPermission(context)) {
                return true;
            }

            if (AppStoreInstallUtils.getInstance().isRunning()) {
                AppStoreInstallUtils.getInstance().cancel();
                return true;
            }
        } else {
            if (SystemUtils.isSystemUid(context)) {
                String mPath;
                try {
                    mPath = Environment.getExternalStorageDirectory().getPath();
                } catch (Exception e) {
                    UpgradeLog.error("PathManager", "getExternalStorageDirectoryPath error!!!");
                    // This fixed fallback path is used when asking Environment for the external
                    // storage directory throws.
                    mPath = "/storage/emulated/0";
                }

                File mFile = new File(mPath);
                // Either missing read or write access marks storage restricted; a non-system uid
                // never reaches this check and gets false.
                if (!mFile.canRead() || !mFile.canWrite()) {
                    return true;
                }
            }
        }
        return false;
    }
}
