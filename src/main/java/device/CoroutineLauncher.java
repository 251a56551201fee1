/*
 * Reads the ROM version from a system property and combines it with device-type checks that
 * delegate to coroutine.CoroutineLauncher. The wrapper methods add no logic of their own. Only
 * isCompactMode and getScreenWidth look at the display.
 */
package device;

import android.content.Context;

import app.util2.Intrinsics;

/**
 * Device and ROM checks the minified build merged under this name: device type (phone, tablet,
 * foldable), ROM version and display styles of the maker's ROM.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    private static float romVersion() {
        try {
            // A missing property defaults to "0", and an unparsable value also gives 0, so every
            // version check then fails.
            return Float.parseFloat(Intrinsics.getSystemProperty("ro.vivo.os.version", "0"));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean isDeviceType(String type) {
        return coroutine.CoroutineLauncher.isDeviceType(type);
    }

    public static boolean matchesDeviceType(String type) {
        return isDeviceType(type);
    }

    public static boolean hasFeature(String type) {
        return isDeviceType(type);
    }

    public static boolean isFoldDevice() {
        return isDeviceType("foldable");
    }

    /**
     * Example: a ROM reporting 13.5 passes a check for 13 and fails one for 14.
     */
    public static boolean isRomAtLeast(float version) {
        return romVersion() >= version;
    }

    /** Large-screen layouts came with ROM 13. */
    public static boolean isLargeScreenRom() {
        // The ROM and the device type must both match, so a 13.0 phone or a 12.5 tablet gives
        // false.
        return isRomAtLeast(13f) && (isDeviceType("tablet") || isDeviceType("foldable"));
    }

    /** The new component style of ROM 14 and later. */
    public static boolean isNewStyle() {
        return isRomAtLeast(14f);
    }

    /** The ROM's lite build; the code names no source for it, so every phone reports a full one. */
    public static boolean isLiteMode() {
        return false;
    }

    /** Phones narrower than 600 dp lay out compactly. */
    public static boolean isCompactMode() {
        // Reads the system resources, not an app context, so app-level configuration overrides are
        // not seen. Example: 411dp is compact and 600dp is not.
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static int getScreenWidth(Context context) {
        // Returns the current width in pixels, which changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
