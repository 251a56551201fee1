package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** Device traits that change how the SDK's notification and dialogs are drawn. */
public final class DeviceUtils {
    /**
     * The maker's ROM drops a progress notification that is not posted again now and then, so
     * there it is refreshed every minute while shown.
     */
    public static final boolean needPeriodicRefresh = RomVersionUtils.isVivoRom;

    private DeviceUtils() {
    }

    /** From Android Q the system darkens views itself in night mode. */
    public static boolean isOsVersionSupported() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
