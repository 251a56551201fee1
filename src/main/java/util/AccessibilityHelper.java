package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppContext;
import app.util.AccessibilityUtils;

/**
 * Whether the in-screen description switch can be used: it turns the app's accessibility service
 * on and off by writing the secure setting of enabled services, which only an app holding
 * WRITE_SECURE_SETTINGS may do; without it the switch is locked.
 */
public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static boolean isSwitchLocked() {
        return AppContext.getApplication2().checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS)
                != PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the camera may be used: the main screen's mode actions (take photo, find) need it. */
    public static boolean hasPermission() {
        return AppContext.getApplication2().checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Announces the view under the class name, with an optional click hint. */
    public static void setClassName(View view, String hint, String className) {
        AccessibilityUtils.setAccessibilityHint(view, hint, className);
    }

    /** Announces the view as a button. */
    public static void setButtonRole(View view) {
        setClassName(view, null, Button.class.getName());
    }

    /** Moves the screen reader's focus to the view (unless it holds it already). */
    public static void requestFocus(View view) {
        AccessibilityUtils.sendFocusEvent(view);
    }

    /** Sets the screen reader's traversal order over the activity's views with these ids. */
    public static void setFocusOrder(Activity activity, List<Integer> ids) {
        AccessibilityUtils.setAccessibilityTraversalOrder(activity, new ArrayList<>(ids));
    }
}
