/*
 * Answers, from Build.VERSION.SDK_INT and the RomVersionUtils.isVivoRom flag, which platform
 * behaviours the SDK must handle. The class holds no state of its own, so each check is a fresh
 * read. The ROM checks are only as right as that flag is at the moment of the call.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** Which platform features the running system has, by its API level and ROM. */
public final class FeatureUtils {
    private FeatureUtils() {
    }

    /** Before Lollipop network changes come only as the CONNECTIVITY_CHANGE broadcast. */
    public static boolean isBelowApi21() {
        // Strictly below 21, so a device on API 21 gets false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** From Nougat a file must be handed to the installer as a content:// uri. */
    public static boolean isContentUriRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** From Oreo a service started in the background must go to the foreground. */
    public static boolean isForegroundRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Before Android Q the ROM's version is read through its FtBuild class. */
    public static boolean isFtBuildAvailable() {
        // Both must hold, so on Q and later this is false even on the maker's ROM.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && RomVersionUtils.isVivoRom;
    }

    /**
     * Same Oreo threshold as isForegroundRequired.
     */
    public static boolean isNotificationChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** From Android Q an app writes its own external folder without the storage permission. */
    public static boolean isStoragePermissionExempt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The VAID exists from Android Q on. */
    public static boolean isVaidSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The maker's ROM shows the app name itself above the notification. */
    public static boolean shouldHideNotificationTitle() {
        // Needs both the ROM and Oreo or later; for example, the maker's ROM on API 25 keeps the
        // title.
        return RomVersionUtils.isVivoRom && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Outside the maker's ROM the notification shows its time and percentage. */
    public static boolean shouldShowNotificationTime() {
        // Depends on the ROM flag alone, never on the API level.
        return !RomVersionUtils.isVivoRom;
    }
}
