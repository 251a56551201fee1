/*
 * Static helpers with no state; each reads only from the context, view or system resources it is
 * given.
 */
package display;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Device and display helpers of the web view and the divider widget: the kind of device, the
 * activity a view is shown in, the status bar height, dp to pixels and drawables by id.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** "tablet" for large screens, "foldable" for a device that reports itself as one, else "phone". */
    public static String getDeviceType() {
        try {
            // The device-info class is found by reflection, so on devices without it the lookup
            // throws and the screen size decides; a result that is not a String also falls
            // through.
            Class<?> info = Class.forName("android.util.FtDeviceInfo");
            Object type = info.getMethod("getDeviceType").invoke(null);
            if (type instanceof String) {
                return (String) type;
            }
        } catch (Exception e) {
            // not a device that tells its type
        }
        // The screenLayout size bits order small < normal < large < xlarge, so both large and
        // xlarge give "tablet".
        int layout = android.content.res.Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static Activity findActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears; reaching
        // a context that is not a wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimen resource, since getIdentifier then gives
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
