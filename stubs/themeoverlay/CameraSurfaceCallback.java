package themeoverlay;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the overseas theme SDK's table of devices that support its theme overlay, and the
 * theme attribute that names the overlay style. The SDK is not on this machine: no manufacturer
 * or brand is listed, so no overlay is applied.
 */
public final class CameraSurfaceCallback {
    public static final Map<String, ThemeSupportChecker> SUPPORTED_MANUFACTURERS = Collections.emptyMap();
    public static final Map<String, ThemeSupportChecker> SUPPORTED_BRANDS = Collections.emptyMap();
    public static final int[] THEME_OVERLAY_ATTRS = new int[0];

    private CameraSurfaceCallback() {
    }
}
