/*
 * Adapts the permission library's callback to two Kotlin lambdas. When every permission is granted
 * it runs `callback`. On denial it logs, shows the record-audio permission dialog on the held
 * activity, then runs `onDenied`.
 */
package app.recognize;

import androidx.fragment.app.FragmentActivity;

import app.util.VisionLog;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import permission.PermissionDialogs;

public final class PermissionCallback implements permission.PermissionCallback {
    public final Function0 callback;
    /**
     * Despite the name, this holds a `FragmentActivity`, which is where the denial dialog is
     * shown.
     */
    public final FragmentActivity fragment;
    public final Function0 onDenied;

    public PermissionCallback(Function0 callback, FragmentActivity fragment, Function0 onDenied) {
        this.callback = callback;
        this.fragment = fragment;
        this.onDenied = onDenied;
    }

    @Override
    public void onAllGranted() {
        this.callback.invoke();
    }

    @Override
    public void onDenied(ArrayList deniedList) {
        VisionLog.debug("RecognizeFragment", "permission denied");
        // The dialog is requested before `onDenied` runs, so that lambda executes after the dialog
        // has been asked for.
        PermissionDialogs.showPermissionDialog(this.fragment, "android.permission.RECORD_AUDIO", null, null, 12);
        this.onDenied.invoke();
    }
}
