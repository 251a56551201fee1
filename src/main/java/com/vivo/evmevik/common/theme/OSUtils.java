/*
 * Compares the build's manufacturer and brand with a fixed name, ignoring case, so a device
 * matches when either property carries that name.
 */
package com.vivo.evmevik.common.theme;

import android.os.Build;

/**
 * Tells the device maker from the build properties.
 */
public final class OSUtils {

    private OSUtils() {}

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuaWei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }
}
