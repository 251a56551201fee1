/*
 * Adds two helpers that NotifyDealer subclasses share: the app's display label for notification
 * text, and the progress string of an update notification.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

/** Shared parts of the SDK's notification dealers: the app's name and the progress text. */
public abstract class BaseNotifyDealer extends NotifyDealer {

    public static String getApplicationName(Context context) {
        if (context == null) {
            // A null context yields an empty name rather than an exception.
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // Falls back to the package name when no label can be loaded.
        return label != null ? label.toString() : context.getPackageName();
    }

    /** "done/total" of the package, e.g. "12.30M/41.00M"; empty without a size. */
    public String getCreateUpdateNotificationProgress(int progress, long size) {
        if (size <= 0) {
            return "";
        }
        // Clamps progress to 0..100 before scaling; for example, 30 with a size of 41000000 gives
        // 12300000 done, and 150 counts as 100.
        long done = size * Math.max(0, Math.min(progress, 100)) / 100;
        return ExtendUtils2.formatByteCount(done) + "/" + ExtendUtils2.formatByteCount(size);
    }
}
