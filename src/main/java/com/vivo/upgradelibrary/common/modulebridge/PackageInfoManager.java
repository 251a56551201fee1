/*
 * Caches the host application's own PackageInfo in a lazily created singleton and answers package
 * name, APK path and version queries from it. loadPackageInfo must succeed first; until then every
 * getter returns an empty string or 0.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;

/**
 * @Description 包信息管理类
 */
public final class PackageInfoManager {

    private PackageInfo packageInfo;

    public static final class PackageInfoManagerHolder {
        private static PackageInfoManager instance = new PackageInfoManager();

        public static PackageInfoManager getInstance() {
            return instance;
        }
    }

    public static PackageInfoManager getInstance() {
        return PackageInfoManagerHolder.getInstance();
    }

    private PackageInfoManager() {
    }

    /**
     * 加载包信息
     *
     * @param context
     */
    public boolean loadPackageInfo(Context context) {
        // A null context or a failed lookup leaves any earlier info in place, so the result tells
        // whether info is available now, not whether this call loaded it.
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                ExceptionLogger.logError("Exception:", e, "PackageInfoManager", e);
            }
        }
        return packageInfo != null ? true : false;
    }

    public String getPackageName() {
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.packageName;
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
        // getLongVersionCode exists only from Android P; older releases fall back to the int
        // versionCode field.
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
