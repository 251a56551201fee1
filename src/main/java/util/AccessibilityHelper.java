/*
 * Answers one question, whether the app lacks WRITE_SECURE_SETTINGS, by checking the permission
 * against the application context on each call.
 */
package util;

import android.Manifest;
import android.content.pm.PackageManager;

import app.ui.AppContext;

/**
 * Whether the in-screen description switch can be used: it turns the app's accessibility service
 * on and off by writing the secure setting of enabled services, which only an app holding
 * WRITE_SECURE_SETTINGS may do; without it the switch is locked.
 */
public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static boolean isSwitchLocked() {
        // Any result other than PERMISSION_GRANTED counts as locked.
        return AppContext.getApplication2().checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS)
                != PackageManager.PERMISSION_GRANTED;
    }
}
