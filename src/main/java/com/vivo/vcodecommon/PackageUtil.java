/*
 * Answers questions about an installed package through PackageManager and ActivityManager: whether
 * permissions are granted, its version code and name, its signatures, its manifest meta-data
 * values and whether its main process is in the foreground. The public permission checks all go
 * through one shared varargs check, and the module id and no-net-connect flag are read through one
 * meta-data helper that turns any stored value into a string. The calling app's own version code
 * and name are cached in static fields, while the overloads that take a package name query the
 * system on every call. A missing package is logged or ignored and maps to false, 0 or null.
 */
package com.vivo.vcodecommon;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

public final class PackageUtil {

    /**
     * Log tag for this class, formed by RuleUtil.genTag from the class's simple name.
     */
    private static final String TAG = RuleUtil.genTag(PackageUtil.class);

    /**
     * Cache for the app's own version code; 0 also means "not loaded", so a lookup that yields 0
     * is repeated on every call.
     */
    private static long verCode = 0L;
    /**
     * Cache for the app's own version name; null means "not loaded", so a package without a
     * versionName is queried again each time.
     */
    private static String verName = null;

    /**
     * Holds the same string as RuleUtil.METADATA_NAME_MODULE_ID and is looked up in the
     * application's manifest meta-data.
     */
    private static final String MODULEID_META_DATA_KEY = "com.vivo.vcode.moduleId";

    private static final String NONETCONNECT_META_DATA_KEY = "com.vivo.vcode.noNetConnect";

    private PackageUtil() {
    }

    /**
     * Checks whether the app holds the INTERNET permission.
     *
     * @param context Context
     * @return true represent Have the authority
     */
    public static boolean checkInternetPermission(Context context) {
        return checkPermission(context, Manifest.permission.INTERNET);
    }

    /**
     * Detect whether all the given permissions are granted
     *
     * @param context Context
     * @return true represent Have the authority
     */
    private static boolean checkPermission(Context context, String... permissions) {
        // Any exception from the package manager is caught below and reported as not granted.
        try {
            PackageManager packageMgr;

            if (context == null || permissions == null || permissions.length == 0) {
                return false;
            }
            packageMgr = context.getPackageManager();
            if (packageMgr == null) {
                return false;
            }
            // Every permission must be granted; the loop returns false at the first one that is
            // not, so one denied permission fails the whole call.
            for (String permission : permissions) {
                int result = packageMgr.checkPermission(permission, context.getPackageName());
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "check permission failed.", e);
            return false;
        }
    }

    /**
     * Checks whether the app holds the READ_PHONE_STATE permission.
     */
    public static boolean checkReadPhoneStatePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkReadPrivilegedPhoneStatePermission(Context context) {
        return checkPermission(context, "android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    public static long getAppVersionCode(Context context) {
        // The cache is shared by all callers and tied to no package, so the package of the first
        // context that loads it decides the cached value.
        if (verCode == 0) {
            verCode = getAppVersionCode(context, context.getPackageName());
        }
        return verCode;
    }

    public static long getAppVersionCode(Context context, String pkgName) {
        long appVersionCode = 0L;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                // From API 28 (P) the long code is used, which also carries versionCodeMajor in
                // its upper 32 bits; older releases only have the int versionCode field.
                appVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                        packageInfo.getLongVersionCode() : packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "check component not exists " + pkgName);
        }
        return appVersionCode;
    }

    public static String getAppVersionName(Context context) {
        if (verName == null) {
            verName = getAppVersionName(context, context.getPackageName());
        }
        return verName;
    }

    public static String getAppVersionName(Context context, String pkgName) {
        String appVersionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                appVersionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "check component not exists " + pkgName);
        }
        return appVersionName;
    }

    private static String getMetaData(ApplicationInfo applicationInfo, String key) {
        if (applicationInfo == null || TextUtils.isEmpty(key) || applicationInfo.metaData == null) {
            return null;
        }

        // Bundle.get returns the raw typed value, so a manifest value written as 12345 comes back
        // as an Integer.
        Object object = applicationInfo.metaData.get(key);
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            return (String) object;
        }
        // Non-string values are turned into text, so Integer 12345 becomes "12345" and boolean
        // true becomes "true".
        return String.valueOf(object);
    }

    public static String getModuleId(Context context, String packageName) {
        // A null name returns before the package manager is called; a package that is not
        // installed also ends in null below.
        if (packageName == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed; without it applicationInfo.metaData stays null and
            // getMetaData returns null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return getModuleId(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return null;
    }

    private static String getModuleId(ApplicationInfo applicationInfo) {
        return getMetaData(applicationInfo, MODULEID_META_DATA_KEY);
    }

    /**
     * @return the com.vivo.vcode.moduleId meta-data of this app
     */
    public static String getMyModuleId(Context context) {
        return getModuleId(context, context.getPackageName());
    }

    /**
     * Obtain package signature information（签名）
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            // GET_SIGNATURES makes the package manager fill packageInfo.signatures; a missing
            // package is logged at error level and gives null.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, StringUtil.concat("No found ", packageName), e);
            return null;
        }
    }

    public static boolean isForeground(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the process whose name equals the package name counts, which is the app's default
        // process; other processes of the app are not matched.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // True only for IMPORTANCE_FOREGROUND; visible or service importance gives false.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static boolean isNoNetConnect(ApplicationInfo applicationInfo) {
        // Matches only the exact lowercase text, so boolean meta-data true (turned into "true")
        // passes but "TRUE" does not.
        return "true".equals(getMetaData(applicationInfo, NONETCONNECT_META_DATA_KEY));
    }

}
