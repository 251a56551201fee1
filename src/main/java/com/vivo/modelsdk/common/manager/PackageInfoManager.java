/*
 * Looks up and caches this app's own PackageInfo when ModuleBridgeManager.init calls load, then
 * serves the package name and version code from that cache, with an empty string or zero until a
 * load succeeds.
 */
package com.vivo.modelsdk.common.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.vivo.modelsdk.common.log.ModelLog;

public final class PackageInfoManager {

    public final static class PackageInfoHolder {
        private static PackageInfoManager instance = new PackageInfoManager();

        public static PackageInfoManager get() {
            return instance;
        }
    }

    public static PackageInfoManager getInstance() {
        return PackageInfoHolder.get();
    }

    private PackageInfo packageInfo;

    private PackageInfoManager() {
    }

    /**
     * A null context or a failed lookup leaves any earlier PackageInfo in place, so this returns
     * true whenever some earlier load succeeded.
     */
    public final boolean load(Context ctx) {
        if (ctx != null) {
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            } catch (Exception e) {
                ModelLog.error("PackageInfoManager", "Exception:" + e, e);
            }
        }
        return packageInfo != null;
    }

    public final String getPackageName() {
        if (packageInfo == null) {
            return "";
        } else {
            return packageInfo.packageName;
        }
    }

    public final long getVersionCode() {
        if (packageInfo == null) {
            return 0;
        } else {
            // From API 28 the long version code is read, which also holds the major version in its
            // high bits; older releases only offer the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            }
            return packageInfo.versionCode;
        }
    }
}
