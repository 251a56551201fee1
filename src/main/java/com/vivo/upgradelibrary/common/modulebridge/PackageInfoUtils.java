/*
 * Looks up the PackageInfo of any named package once, in the constructor, through the context that
 * ModuleBridge holds. It then answers APK path and version queries from that info; after a failed
 * lookup every getter returns an empty string or 0.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;

public final class PackageInfoUtils {

    private PackageInfo packageInfo;

    private void loadPackageInfo(String packageName) {
        try {
            // Flags 0 asks only for the basic package fields; an uninstalled package or a missing
            // context lands in the catch and leaves packageInfo null.
            packageInfo = ModuleBridge.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, "PackageInfoUtils", e);
        }
    }

    public PackageInfoUtils(String packageName) {
            loadPackageInfo(packageName);
    }

    public String getSourceDir() {
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.applicationInfo.sourceDir;
    }

    public long getVersionCode() {
        if (packageInfo == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        } else {
            return packageInfo.versionCode;
        }
    }

    public String getVersionName() {
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.versionName;
    }
}
