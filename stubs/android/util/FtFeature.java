package android.util;

/**
 * Stand-in for the maker's ROM feature class (absent from stock Android): the screen features the
 * app asks about. A stock phone has none of them, so every feature reports unsupported.
 */
public final class FtFeature {
    public static final int FEATURE_CURVED_SCREEN_MASK = 1;
    public static final int FEATURE_EAR_PHONE_MASK = 1 << 1;

    private FtFeature() {
    }

    public static boolean isFeatureSupport(int feature) {
        return false;
    }
}
