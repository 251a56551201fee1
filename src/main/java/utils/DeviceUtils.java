/*
 * Holds process-wide device facts: a cached identifier string and a layout check built on the
 * ROM's device-type query.
 */
package utils;

import coroutine.CoroutineLauncher;

/**
 * Device facts the app keeps or reads: the IMEI, read once through the telephony service by the
 * app's identifier (CommonApplication.DeviceIdentifier) and cached here, and whether screens lay
 * out wide (grid indents on a tablet or foldable, as the ROM reports its device type).
 */
public final class DeviceUtils {
    /**
     * Null until some code assigns it; nothing here fills it.
     */
    public static String imei;

    private DeviceUtils() {
    }

    public static boolean isWideLayout() {
        return CoroutineLauncher.isDeviceType("tablet") || CoroutineLauncher.isDeviceType("foldable");
    }
}
