/*
 * Asks for a list of runtime permissions when the fragment is created and routes the answer to a
 * PermissionCallback. onCreate registers a RequestMultiplePermissions launcher whose result goes
 * to a CallbackAdapter built with this fragment. A request made only of the notification
 * permission is launched directly. Every other list is handed, together with the launcher and
 * callback, to CollectionUtils.requestPermission.
 */
package permission;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import androidx.activity.result.contract.ActivityResultContracts;

import app.compat.StringLogHelper;
import app.charrange.CollectionUtils;
import app.ui2.CallbackAdapter;
import app.util.VisionLog;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    public static final int REQUEST_CODE = 0;
    private static final String TAG = "PermissionFragment";
    /**
     * Null only when the no-argument constructor was used.
     */
    public final PermissionCallback callback;
    public ActivityResultLauncher launcher;
    /**
     * Empty with the no-argument constructor. Otherwise it is the list passed in, not a copy.
     */
    public final List permissions;

    public PermissionFragment() {
        this(null, new ArrayList());
    }

    public PermissionFragment(PermissionCallback callback, ArrayList permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        VisionLog.debug(TAG, "onCreate");
        // A fragment restored by the framework has no callback: it neither requests nor takes
        // the answer to its earlier request.
        if (this.callback == null) {
            super.onCreate(bundle);
            return;
        }
        try {
            // Registration happens in onCreate, because the Activity Result API needs it before
            // the fragment starts. If registration fails, the error is logged and launcher stays
            // null.
            this.launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new CallbackAdapter(12, this));
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder("[clearFragment] error: "), TAG);
        }
        super.onCreate(bundle);
        // A list holding just POST_NOTIFICATIONS skips requestPermission and launches at once. If
        // registration failed, nothing is requested.
        if (this.permissions.size() == 1 && this.permissions.contains("android.permission.POST_NOTIFICATIONS")) {
            ActivityResultLauncher activityResultLauncher = this.launcher;
            if (activityResultLauncher != null) {
                activityResultLauncher.launch(this.permissions.toArray(new String[0]));
                return;
            }
            return;
        }
        // Every other list, including an empty one, goes through requestPermission, and the
        // launcher may be null.
        CollectionUtils.requestPermission(getActivity(), this.launcher, this.callback, this.permissions);
    }
}
