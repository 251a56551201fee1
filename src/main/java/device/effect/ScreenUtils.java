/*
 * Converts dp to pixels and classifies the current screen of a foldable device. getScreenState
 * returns 0 for anything other than a foldable's inner screen. It returns 1 for that screen in
 * portrait and 2 for it in landscape, matching the labels in its log messages. Foldability comes
 * from a device-type string cached in this class's own static deviceType field, which is separate
 * from DeviceUtils.deviceType.
 */
package device.effect;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FtDeviceInfo;
import android.util.TypedValue;

import com.torviria.core.utils.MiscUtils;

public abstract class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    public static String deviceType = "";

    public static int dpToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero, so 10.7 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static int getScreenState(Context context) {
        int ret = 0;
        try {
            // Non-foldable devices return 0 without reading the configuration.
            if (!isFoldableDevice()) {
                MiscUtils.d(TAG, "getScreenState: not foldable device, return NORMAL");
                return ret;
            }
            boolean isInnerScreen = isInnerScreenByFoldable(context.getResources().getConfiguration());
            MiscUtils.d(TAG, "getScreenState: isInnerScreen = " + isInnerScreen);
            if (isInnerScreen) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    MiscUtils.d(TAG, "getScreenState: foldable device in landscape, return FOLD_LAND");
                    return 2;
                } else {
                    MiscUtils.d(TAG, "getScreenState: foldable device in portrait, return FOLD_PORT");
                    return 1;
                }
            }
            MiscUtils.d(TAG, "getScreenState: using outer screen, return NORMAL");
            return ret;
        } catch (Exception e) {
            MiscUtils.d(TAG, "getScreenState: exception occurred = " + e);
            return ret;
        }
    }


    public static boolean isFoldableDevice() {
        MiscUtils.d(TAG, "isFoldableDevice: " + deviceType);
        // An empty string means the type has not been read yet. Any cached value, including the
        // "-1" failure marker, is reused without querying again.
        if (!TextUtils.isEmpty(deviceType)) {
            return TextUtils.equals(deviceType, "foldable");
        }
        try {
            // Errors are caught as well as Exceptions. Either one stores "-1", which is not empty,
            // so the device stays cached as non-foldable.
            deviceType = FtDeviceInfo.getDeviceType();
        } catch (Exception e) {
            MiscUtils.d(TAG, "isFoldableDevice: e = " + e);
            deviceType = "-1";
        } catch (Error e2) {
            MiscUtils.d(TAG, "isFoldableDevice: error = " + e2);
            deviceType = "-1";
        }
        return TextUtils.equals(deviceType, "foldable");
    }

    public static boolean isInnerScreenByFoldable(Configuration config) {
        try {
            if (isFoldableDevice()) {
                // Keeps only the bits of 48 (0x30). Every result except 32 counts as the inner
                // screen, so 0, 16 and 48 all return true.
                int screenLarge = config.screenLayout & 48;
                MiscUtils.d(TAG, "isInnerScreenByFoldable: screenLayoutLongMask = " + screenLarge);
                return screenLarge != 32;
            }
        } catch (Exception e) {
            MiscUtils.d(TAG, "isInnerScreenByFoldable: e = " + e);
        }
        // Non-foldable devices, and exceptions raised in the check, report false.
        return false;
    }

}
