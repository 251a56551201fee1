/*
 * Filters permission requests and checks for the notification permission. On systems older than
 * Tiramisu, POST_NOTIFICATIONS is dropped from requests and always reported as not held. Every
 * other permission goes to the framework unchanged.
 */
package app.ui2;

import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;

import java.util.Arrays;
import java.util.HashSet;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionHelper extends ContextCompat {
    public static final int value;

    static {
        value = 0;
    }

    public static void requestPermissions(ComponentActivity activity, String[] permissions, int requestCode) {
        // Collects the positions of POST_NOTIFICATIONS entries when running before Tiramisu. Any
        // null or empty name aborts the whole request with IllegalArgumentException before
        // anything is sent.
        final HashSet indices = new HashSet();
        for (int j = 0; j < permissions.length; j++) {
            if (TextUtils.isEmpty(permissions[j])) {
                throw new IllegalArgumentException(StringLogHelper.appendStrings(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
            }

            if (!AgentUtils.isTiramisuOrLater() && TextUtils.equals(permissions[j], "android.permission.POST_NOTIFICATIONS")) {
                indices.add(j);
            }
        }

        // The copy keeps the remaining names in their order. For example, before Tiramisu,
        // [CAMERA, POST_NOTIFICATIONS, RECORD_AUDIO] drops index 1 and requests [CAMERA,
        // RECORD_AUDIO]. If every entry was the notification permission, the method returns
        // without a request, so no result callback follows for requestCode.
        int indicesSize = indices.size();
        String[] filteredPermissions = indicesSize > 0 ? new String[permissions.length - indicesSize] : permissions;
        if (indicesSize > 0) {
            if (indicesSize == permissions.length) {
                return;
            }
            int newPosition = 0;
            for (int j = 0; j < permissions.length; ++j) {
                if (!indices.contains(j)) {
                    filteredPermissions[newPosition] = permissions[j];
                    newPosition++;
                }
            }
        }
        // An activity that validates request codes checks requestCode before the request is sent.
        if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
            ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        // The request goes out with the filtered permissions array.
        activity.requestPermissions(filteredPermissions, requestCode);
    }

    public static boolean hasPermission(FragmentActivity activity, String permission) {
        // Before Tiramisu this answers false without asking the system. Otherwise it is true only
        // when checkSelfPermission returns PERMISSION_GRANTED.
        if (!AgentUtils.isTiramisuOrLater() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        return checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
