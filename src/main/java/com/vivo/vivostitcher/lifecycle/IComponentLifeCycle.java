/*
 * Contract for a component that joins the application lifecycle: a sort level, creation and
 * delayed-creation hooks, the configuration and memory callbacks of ComponentCallbacks2, and
 * access to its Application.
 */
package com.vivo.vivostitcher.lifecycle;

import java.lang.Runnable;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import callback.DelayCallback;

public interface IComponentLifeCycle extends ComponentCallbacks2 {

    int level();

    void attachBaseContext(Context baseContext);

    void onCreate();

    /**
     * ComponentApplication's default implementation ignores both arguments.
     */
    void onCreateDelay(Runnable delay, DelayCallback delayCallback);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    Application getApplication();
}
