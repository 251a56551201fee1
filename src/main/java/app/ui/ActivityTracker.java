/*
 * Holds a static, thread-safe list of activities and finishes every one of them in a single pass,
 * logging any failure instead of letting it escape.
 */
package app.ui;

import android.app.Activity;

import app.compat.StringLogHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ActivityTracker {

    /**
     * Activities finished by {@link #finishAll()}
     */
    public static final CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<>();

    /**
     * Finish all the tracked activities
     */
    public static void finishAll() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so activities added or removed while
        // finishing do not disturb the loop.
        for (Activity activity : activities) {
            try {
                activity.finish();
            } catch (Exception ex) {
                StringLogHelper.logException(ex, new StringBuilder("exit error: "), "ActivityCounter");
            }
        }
    }

}
