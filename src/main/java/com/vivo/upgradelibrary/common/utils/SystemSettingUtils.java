/*
 * Writes int, long or string values into Settings.System through the caller's ContentResolver.
 * Each setter returns silently on a null resolver or empty name, and logs rather than throws any
 * exception from the write.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;

/**
 * 系统设置工具类
 */
public final class SystemSettingUtils {
    /**
     * 设置系统数据
     */
    public static void setSystemInt(ContentResolver cr, String name, int value) {
        // Zero and negative values are written as given; only the resolver and name are checked.
        if (cr == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            Settings.System.putInt(cr, name, value);
        } catch (Exception ex) {
            ExceptionLogger.logError(
                    "Exception:",
                    ex, SystemSettingUtils.class.getSimpleName(),
                    ex
            );
        }
    }

    /**
     * 设置系统数据
     */
    public static void setSystemLong(ContentResolver cr, String name, long value) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            Settings.System.putLong(cr, name, value);
        } catch (Exception ex) {
            ExceptionLogger.logError(
                    "Exception:",
                    ex, SystemSettingUtils.class.getSimpleName(),
                    ex
            );
        }
    }

    /**
     * 设置系统数据
     */
    public static void setSystemString(ContentResolver cr, String name, String value) {
        // An empty value is skipped as well, so this setter can never store an empty string.
        if (cr == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Settings.System.putString(cr, name, value);
        } catch (Exception ex) {
            ExceptionLogger.logError(
                    "Exception:",
                    ex, SystemSettingUtils.class.getSimpleName(),
                    ex
            );
        }
    }
}
