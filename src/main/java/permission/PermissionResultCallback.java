/*
 * Turns the name-to-granted map from a multiple-permission request into PermissionCallback calls.
 * Both callbackType branches run identical steps. They collect the names mapped to false and call
 * onAllGranted when there are none. Otherwise they call onDenied with that list, unless
 * POST_NOTIFICATIONS is the only denied name, in which case neither method is called.
 */
package permission;

import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.chat.PermissionResultHandler;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final int callbackType;
    public final PermissionCallback callback;

    public PermissionResultCallback(PermissionResultHandler permissionResultHandler, int callbackType) {
        this.callbackType = callbackType;
        // The handler is kept as a PermissionCallback, and every result is reported to it.
        this.callback = permissionResultHandler;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        PermissionCallback callback = this.callback;
        Map map = (Map) obj;
        switch (this.callbackType) {
            case 0: {
                // Throws if the stored callback is null, before the map is read.
                Intrinsics.checkNotNullParameter(callback, "$permissionCallback");
                ArrayList denied = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Each value is unboxed, so a null value in the map would throw.
                    if (!(Boolean) entry.getValue()) {
                        denied.add(entry.getKey());
                    }
                }
                if (denied.isEmpty()) {
                    callback.onAllGranted();
                } else if (denied.size() != 1 || !denied.contains("android.permission.POST_NOTIFICATIONS")) {
                    callback.onDenied(denied);
                }
                return;
            }
            default: {
                // Identical to case 0, so callbackType does not change the outcome.
                Intrinsics.checkNotNullParameter(callback, "$permissionCallback");
                ArrayList denied = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (!(Boolean) entry.getValue()) {
                        denied.add(entry.getKey());
                    }
                }
                if (denied.isEmpty()) {
                    callback.onAllGranted();
                } else if (denied.size() != 1 || !denied.contains("android.permission.POST_NOTIFICATIONS")) {
                    callback.onDenied(denied);
                }
                return;
            }
        }
    }
}
