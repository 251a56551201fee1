package theme;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Night mode of the system, and the maker's per-view night mode (View.setNightMode on its ROM;
 * other devices have none and keep the view as it is).
 */
public final class NightModeHelper {

    private NightModeHelper() {}

    public static boolean isNightMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setNightComposeMode(int mode, View view) {
        if (view == null) {
            return;
        }
        try {
            Method setNightMode = View.class.getMethod("setNightMode", int.class);
            setNightMode.invoke(view, mode);
        } catch (ReflectiveOperationException e) {
            // Not the maker's ROM: the view has no night mode of its own.
        }
    }
}
