/*
 * Static helpers that decide whether the SDK should use device-protected (DE) storage and that
 * build a DE Context. needsDeviceProtectedStorage asks the package manager for the app's
 * ApplicationInfo and calls its direct-boot-awareness methods by reflection.
 * createDeviceProtectedContext wraps Context.createDeviceProtectedStorageContext and turns any
 * exception into null. Every method first consults isSupported.
 */
package com.vivo.vcode.fbe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public  class DirectBootContextCompat  {
    private static final String tag = RuleUtil.genTag("VCodeContextCompat");

    /**
     * 返回是否应使用DE(device protected storage)存储。
     */
    public static boolean needsDeviceProtectedStorage(final Context context) {
        if (!isSupported()) {
            return false;
        }

        // 本接口特殊性，如果使用context已经是deviceStorage的，直接支持
        if (context.isDeviceProtectedStorage()) {
            return true;
        }

        try {
            // Outcomes are ordered: null package info gives false, and either reflective flag
            // being true gives true. A lookup or reflection failure falls through to the final
            // return true, so an unknown state counts as needing DE storage.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                LogUtil.d(tag, "app info " + pkgInfo.applicationInfo);
                @SuppressLint("DiscouragedPrivateApi")
                Method isPartBootAware = ApplicationInfo.class.getDeclaredMethod("isPartiallyDirectBootAware");
                @SuppressLint("DiscouragedPrivateApi")
                Method isDirectBootAware = ApplicationInfo.class.getDeclaredMethod("isDirectBootAware");

               return ((Boolean) isPartBootAware.invoke(pkgInfo.applicationInfo)) ||
                        ((Boolean) isDirectBootAware.invoke(pkgInfo.applicationInfo));
            } else {
                LogUtil.i(tag, "package info is null!");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(tag, "get appInfo error!!! " + e.getMessage());
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            LogUtil.e(tag, " Get isDirectBootAware " + e.getMessage());
        }
        // 查询失败时默认使用DE存储
        return true;
    }

    /**
     * 是否支持FBE存储机制。
     * @return boolean
     */
    public static boolean isSupported() {
        // Returns true unconditionally, so the not-supported branches in this class and in
        // DirectBootCompat are not taken.
        return true;
    }

    /**
     * Create DE (device protected storage) Context.<p>
     * 失败时返回null
     */
    public static Context createDeviceProtectedContext(Context context) {
        if (context == null) {
            LogUtil.i(tag, "createDEContext context is null");
            return null;
        }

        if (!isSupported()) {
            return null;
        }

        try {
          // Any exception, not only a checked one, is logged and mapped to null, so callers need
          // only a null check.
          return   context.createDeviceProtectedStorageContext();
        } catch (Exception e) {
            LogUtil.i(tag, "createDEContext error : ", e);
        }

        return null;
    }


    /**
     * 是否处于DE(device protected storage)状态，<p>
     * 如果不是FBE环境下，返回false，表示不是DE状态。
     */
    public static boolean isDeviceProtectedStorage(final Context context) {
        return isSupported() && context.isDeviceProtectedStorage();
    }


}
