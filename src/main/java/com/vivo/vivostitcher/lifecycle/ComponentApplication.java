/*
 * Base class for lifecycle components: every callback is an empty default, so subclasses override
 * only what they need, and level falls back to LEVEL_LOW. It also carries the owning Application
 * and process name, which stay null until their setters are called.
 */
package com.vivo.vivostitcher.lifecycle;

import java.lang.Runnable;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import callback.DelayCallback;

public class ComponentApplication implements IComponentLifeCycle {

    private Application application;

    private String processName;

    @Override
    public int level() {
        return ComponentPriority.LEVEL_LOW;
    }

    @Override
    public void attachBaseContext(Context baseContext) {}

    @Override
    public void onCreate() {}

    @Override
    public void onCreateDelay(final Runnable delay, final DelayCallback delayCallback) {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onLowMemory() {}

    @Override
    public void onTrimMemory(int level) {}

    /**
     * Final, so subclasses can read the stored Application but cannot change how it is returned.
     */
    @Override
    public final Application getApplication() {
        return application;
    }

    public String getProcessName() {
        return processName;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setProcessName(String name) {
        this.processName = name;
    }
}
