/*
 * Declares the contract for tracking the app's activities. It reports whether the app is in the
 * background or has no activities, exposes the top activity, and notifies registered callbacks
 * when a Context is ready. Because it extends ActivityLifecycleCallbacks, an implementation
 * receives lifecycle events wherever it is registered as such.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundTiming;

public interface ActivityTracker extends Application.ActivityLifecycleCallbacks {
  interface StateMarker {}

  interface ContextCallback {
    void onContextReady(Context context);
  }

  boolean isBackground();

  boolean hasNoActivities();

  void addSilentTimingListener(BackgroundTiming timing);

  void setBackgroundState(AppBackGroundState state);

  void addContextCallback(ContextCallback callback);

  void removeContextCallback(ContextCallback callback);

  Activity getTopActivity();

  /**
   * Unlike the add method, this takes no argument, so it cannot pick out a single listener.
   */
  void removeSilentTimingListener();
}
