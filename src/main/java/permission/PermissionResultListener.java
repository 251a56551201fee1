package permission;

import androidx.activity.result.ActivityResultCallback;

import app.callback.PermissionFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * The permission result of app.callback.PermissionFragment (the second version of the permission
 * fragment): with nothing denied the fragment's callback is ready, else it gets the denied names.
 */
public final class PermissionResultListener implements ActivityResultCallback<Map<String, Boolean>> {
    public final PermissionFragment fragment;

    public PermissionResultListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Map<String, Boolean> result) {
        ArrayList<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                denied.add(entry.getKey());
            }
        }
        if (denied.isEmpty()) {
            fragment.getPermissionCallback().onReady();
        } else {
            fragment.getPermissionCallback().onResult(denied);
        }
    }
}
