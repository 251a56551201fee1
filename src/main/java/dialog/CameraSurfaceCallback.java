/*
 * Collects lifecycle holders. When an activity it was registered on is destroyed, it releases each
 * holder's lifecycle, empties the list and unregisters itself, so it acts at most once. The other
 * callbacks do nothing.
 */
package dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The activity callbacks (a merged class of the minified build) that release the dialogs an
 * activity shows when it is destroyed: one per activity, kept on its decor view's tag.
 */
public final class CameraSurfaceCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Filled from outside this class and emptied only when the activity is destroyed.
     */
    public final ArrayList<LifecycleHolder> holders = new ArrayList<>();

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Iterates over a copy, so a release that changes holders does not break the loop.
        for (LifecycleHolder holder : new ArrayList<>(holders)) {
            holder.lifecycle.release();
        }
        holders.clear();
        // Activity-level unregistration needs API 29 or later. After this call the destroyed
        // activity no longer calls this instance.
        activity.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
