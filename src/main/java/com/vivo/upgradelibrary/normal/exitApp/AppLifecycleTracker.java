/*
 * Tracks the app's activities through the platform lifecycle callbacks to answer three questions:
 * whether the app is in the background, which activity is currently resumed, and when no activity
 * is left alive. Started and stopped callbacks move a count shared by every instance and forward
 * foreground and background changes to the BackgroundTiming set by addSilentTimingListener.
 * Created and destroyed callbacks move a per-instance count; once a destroy leaves it at zero or
 * below, the application context goes to every registered ContextCallback. None of the counts move
 * until the instance is registered as ActivityLifecycleCallbacks.
 */
package com.vivo.upgradelibrary.normal.exitApp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundTiming;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, ActivityTracker {

    // Number of started (visible) activities across all instances
    private static int startedActivityCount;
    /**
     * Created-minus-destroyed count for this instance only. It can go below zero if destroys
     * arrive for activities created before this tracker got callbacks, which is why
     * hasNoActivities tests <= 0.
     */
    private int activityCount = 0;
    /**
     * Raw set of ContextCallback objects; it stays null until the first non-null callback is
     * added.
     */
    private LinkedHashSet listeners;
    /**
     * Declared as StateMarker but cast to BackgroundTiming wherever it is used;
     * addSilentTimingListener is the only setter and always stores a BackgroundTiming.
     */
    private ActivityTracker.StateMarker silentTimingCallback;
    /**
     * Holds the last resumed activity and is cleared on pause, so it is null between a pause and
     * the next resume.
     */
    private Activity currentActivity;
    private AppBackGroundState backGroundState;

    /**
     * A non-null state replaces the started-count check in isBackground; passing null restores it.
     */
    @Override
    public final void setBackgroundState(AppBackGroundState backgroundState) {
        this.backGroundState = backgroundState;
    }

    // Returns true while the app is in the background
    @Override
    public final boolean isBackground() {
        AppBackGroundState appBackGroundState = backGroundState;
        if (appBackGroundState != null) {
            return appBackGroundState.isBackGround();
        }
        return startedActivityCount <= 0;
    }
    @Override
    public final void addSilentTimingListener(BackgroundTiming timing) {
        // Overwrites any earlier timing without stopping it; only removeSilentTimingListener calls
        // stop.
        this.silentTimingCallback = timing;
    }

    @Override
    public final void removeSilentTimingListener() {
        // The timing is stopped before the reference is dropped, so a pending background schedule
        // does not keep running unowned.
        if (silentTimingCallback != null) {
            ((BackgroundTiming) silentTimingCallback).stop();
        }
        silentTimingCallback = null;
    }


    /**
     * Adds the callback; the set is created lazily, and null is ignored. The
     * LinkedHashSet keeps insertion order and drops duplicates.
     */
    @Override
    public final void addContextCallback(ContextCallback callback) {
        if (callback == null) {
            return;
        }
        if (listeners == null) {
            listeners = new LinkedHashSet();
        }
        listeners.add(callback);
    }

    @Override

    public final void removeContextCallback(ContextCallback callback) {
        // Removing a callback that was never added, or removing before any add, does nothing.
        if (callback != null && listeners != null) {
            listeners.remove(callback);
        }
    }

    // True once no created activity remains
    @Override
    public final boolean hasNoActivities() {
        return this.activityCount <= 0;
    }

    @Override
    public final Activity getTopActivity() {
        return this.currentActivity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String tag = "ActivityLifecycleCallbacks";
        try {
            // Wrapped so that an exception here is logged instead of propagating into the
            // platform's lifecycle dispatch.
            this.activityCount++;
            UpgradeLog.debug(tag, "onActivityCreated;now num:" + this.activityCount);
        } catch (Exception e) {
            UpgradeLog.error(tag, "Exception:" + e);
        }

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        String tag = "ActivityLifecycleCallbacks";
        try {
            this.activityCount--;
            UpgradeLog.debug(tag, "onActivityDestroyed;now num:" + this.activityCount);
            // Callbacks run only on the destroy that leaves the count at zero or below. With two
            // live activities, the first destroy (2 to 1) returns here and the second (1 to 0)
            // notifies.
            if (this.listeners == null || !this.hasNoActivities()) {
                return;
            }
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ContextCallback callback = (ContextCallback) iterator.next();
                if (callback != null) {
                    // Every callback receives the application context of the activity whose
                    // destroy emptied the count.
                    callback.onContextReady(activity.getApplicationContext());
                }
            }

        } catch (Exception e) {
            UpgradeLog.error(tag, "Exception:" + e);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.currentActivity = null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Static, so starts seen by any tracker instance count toward isBackground on all of them,
        // unless a custom backGroundState overrides that check.
        ++startedActivityCount;

        // Fires only when isBackground reports false after the increment, i.e. when this start
        // brings the app to the foreground.
        if (silentTimingCallback != null && !this.isBackground()) {
            activity.getApplicationContext();
            ((BackgroundTiming) silentTimingCallback).onForeground();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // When a custom backGroundState is set, the isBackground check below follows that state
        // rather than this count.
        --startedActivityCount;
        // Schedules only when this stop leaves isBackground true, e.g. the count drops from 1 to
        // 0.
        if (silentTimingCallback != null && this.isBackground()) {
            ((BackgroundTiming) silentTimingCallback).onBackground(activity.getApplicationContext());
        }
    }
}
