/*
 * Per-activity cleanup for GridManager. Views are recorded in views, and on destroy their entries
 * are removed from the manager's maps while holding the manager's lock. The callback then
 * unregisters itself from the activity.
 */
package app.grid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * An activity's lifecycle callback in GridManager: it holds the activity's views that have grid
 * attributes and, when the activity is destroyed, drops their states and containers and itself.
 */
public final class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    public final GridManager manager;
    public final ArrayList<View> views = new ArrayList<>();

    public ActivityCallback(GridManager manager) {
        this.manager = manager;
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (manager) {
            for (View view : views) {
                // The view's viewContainers entry is removed first, and the value that removal
                // returns is then removed from containers.
                manager.containers.remove(manager.viewContainers.remove(view));
                manager.viewStates.remove(view);
            }
            views.clear();
            // The entry is keyed by the activity's identity hash, so an activity that overrides
            // hashCode does not change the key.
            manager.activityCallbacks.remove(Integer.valueOf(System.identityHashCode(activity)));
        }
        // Unregistering happens outside the lock, after the manager no longer references this
        // callback.
        activity.unregisterActivityLifecycleCallbacks(this);
    }
}
