/*
 * A non-instantiable holder of constant answers: getFeatureLevel always returns 0 and
 * isFeatureEnabled always returns false, on any device.
 */
package app.device;

/**
 * Feature switches of the maker's ROM. The code names no source for them, so every phone reports
 * the plain case: level 0 and no feature.
 */
public final class DeviceFeatures {
    private DeviceFeatures() {
    }

    public static int getFeatureLevel() {
        return 0;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }
}
