/*
 * A single static check that passes on the blur library's page-blur flag; it keeps no state or
 * cache.
 */
package features;

import com.torviria.core.utils.MaterialBlur;

/** Whether the ROM's material blur feature (customised blur materials) is there: as blur for pages (MaterialBlur). */
public final class BlurFeature {
    private BlurFeature() {
    }

    public static boolean isSupported() {
        return MaterialBlur.isPageBlurEnabled();
    }
}
