package android.util;

/**
 * Stand-in for the maker's ROM feature class (absent from stock Android): on a stock phone and in
 * Robolectric no ROM feature is present, so every check answers false and every attribute its
 * default. The mask values only tell the features apart.
 */
public final class FtFeature {
    public static final int FEATURE_CURVED_SCREEN_MASK = 0x1;
    public static final int FEATURE_EAR_PHONE_MASK = 0x2;
    public static final int FEATURE_VIRTUAL_KEY_MASK = 0x4;

    private FtFeature() {
    }

    public static boolean isFeatureSupport(int mask) {
        return false;
    }

    public static boolean isFeatureSupport(String name) {
        return false;
    }

    public static String getFeatureAttribute(String name, String attribute, String defaultValue) {
        return defaultValue;
    }
}
