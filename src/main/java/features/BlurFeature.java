package features;

import com.torviria.core.utils.h_2;

/** Whether the ROM's material blur feature (customised blur materials) is there: as blur for pages (h_2). */
public final class BlurFeature {
    private BlurFeature() {
    }

    public static boolean isSupported() {
        return h_2.c();
    }
}
