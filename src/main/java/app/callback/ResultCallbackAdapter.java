/*
 * Makes an activity result launcher single-use. When the result arrives, it unregisters the
 * launcher held in the Ref holder and removes the lifecycle observer from the activity. Only then
 * does it pass the result to the wrapped callback.
 */
package app.callback;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.jvm.internal.Ref;

/**
 * The one-off result callback that app.util.PackageUtils.startContractForResult registers: the
 * result unregisters the launcher kept in the holder, detaches the lifecycle observer that would
 * otherwise unregister it on destroy, and goes to the caller's callback. kind is the minified
 * build's selector of this merged callback class (2 for this role).
 */
public final class ResultCallbackAdapter implements ActivityResultCallback<Object> {
    public final Ref.ObjectRef launcherRef;
    public final FragmentActivity activity;
    public final LifecycleEventObserver observer;
    public final ActivityResultCallback callback;
    public final int kind;

    public ResultCallbackAdapter(Ref.ObjectRef launcherRef, FragmentActivity activity,
            LifecycleEventObserver observer, ActivityResultCallback callback, int kind) {
        this.launcherRef = launcherRef;
        this.activity = activity;
        this.observer = observer;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        // Read from the holder when the result arrives, not at construction; if the holder is
        // still empty, unregistering is skipped.
        ActivityResultLauncher launcher = (ActivityResultLauncher) launcherRef.element;
        if (launcher != null) {
            launcher.unregister();
        }
        // Once removed, the observer no longer gets a later destroy event for a launcher that is
        // already released.
        activity.getLifecycle().removeObserver(observer);
        callback.onActivityResult(result);
    }
}
