/*
 * Turns a permission request result into one of two Function0 callbacks. A full grant runs
 * onGranted. Any denial first shows a retention dialog through the fragment's activity, listing
 * RECORD_AUDIO and the stored permission, and then runs onDenied.
 */
package app.lorvorix;

import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionDialogs;
import kotlin.collections.CollectionsKt;

public final class PermissionRequestCallback implements PermissionCallback {
    public final kotlin.jvm.functions.Function0 onDenied;
    public final kotlin.jvm.functions.Function0 onGranted;
    public final LiveRecognizeFragment fragment;
    public final String permission;

    public PermissionRequestCallback(final kotlin.jvm.functions.Function0 onGranted, final LiveRecognizeFragment fragment, final String permission, final kotlin.jvm.functions.Function0 onDenied) {
        this.onGranted = onGranted;
        this.fragment = fragment;
        this.permission = permission;
        this.onDenied = onDenied;
    }

    @Override
    public final void onAllGranted() {
        this.onGranted.invoke();
    }

    @Override
    public final void onDenied(final ArrayList list) {
        // The dialog's list is always RECORD_AUDIO followed by permission. For example,
        // android.permission.CAMERA gives [android.permission.RECORD_AUDIO,
        // android.permission.CAMERA].
        PermissionDialogs.showRetentionDialog(this.fragment.getActivity(), new ArrayList(CollectionsKt.listOf(new String[]{"android.permission.RECORD_AUDIO", this.permission})), null, 12);
        this.onDenied.invoke();
    }
}
