package app.device;

import app.util2.Intrinsics;

/**
 * Feature switches of the maker's ROM, read from its system properties; phones without them
 * report level 0 and no feature.
 */
public final class DeviceFeatures {
    private DeviceFeatures() {
    }

    public static int getFeatureLevel() {
        return Intrinsics.getIntProperty("ro.vivo.os.feature.level", 0);
    }

    public static boolean isFeatureEnabled() {
        return "1".equals(Intrinsics.getSystemProperty("persist.vivo.os.feature.enable", "0"));
    }
}
