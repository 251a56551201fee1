/*
 * Static checks for vibrancy support, read from a platform feature flag and its level attribute,
 * and for the realtime blur system setting.
 */
package app.vibrancy;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.FtFeature;

import com.torviria.core.utils.MiscUtils;

public abstract class AmbientLightUtils {

    public static boolean isSupportVibrancy() {
        if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
            String level = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "1");
            MiscUtils.d("AmbientLightUtils", "isSupportVibrancy: level = " + level);
            // A missing level attribute counts as 1, so the feature without one means support; any
            // other level returns false.
            return level.equals("1");
        }
        return false;
    }

    public static boolean isRealtimeBlurEnabled(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // An absent setting reads as 0, so only an explicit 1 enables blur.
        return Settings.System.getInt(contentResolver, "realtime_blur_state", 0) == 1;
    }
}
