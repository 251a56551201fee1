package android.util;

/**
 * Stand-in for the maker's ROM device-info class (absent from stock Android): a stock phone, so
 * the device type is "phone" (never "foldable" or "tablet").
 */
public final class FtDeviceInfo {
    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return "phone";
    }
}
