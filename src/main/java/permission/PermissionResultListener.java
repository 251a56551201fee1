/*
 * onActivityResult collects the denied permissions and calls the fragment's callback exactly once:
 * onReady when the list is empty, onResult with the list otherwise.
 */
package permission;

import androidx.activity.result.ActivityResultCallback;

import app.callback.PermissionFragment;
import app.charrange.CollectionUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The permission result of app.callback.PermissionFragment (the second version of the permission
 * fragment): with nothing denied the fragment's callback is ready, else it gets the denied names.
 * An empty answer (a request cancelled, or made while another is open) allows nothing: what the
 * phone still refuses is denied.
 */
public final class PermissionResultListener implements ActivityResultCallback<Map<String, Boolean>> {
    public final PermissionFragment fragment;

    public PermissionResultListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Map<String, Boolean> result) {
        // An empty map starts from CollectionUtils' list for the fragment's permissions, and the
        // loop adds nothing. A non-empty map starts empty and adds only its false entries:
        // {CAMERA=false, RECORD_AUDIO=true} gives [CAMERA].
        ArrayList<String> denied = result.isEmpty()
                ? CollectionUtils.getDeniedPermissions(fragment.getPermissions()) : new ArrayList<>();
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
