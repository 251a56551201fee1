/*
 * Keeps a static reference to the application component, set when the framework constructs it, and
 * getInstance returns the Application it wraps; level reports 10.
 */
package com.vivo.visionaid.main;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import entry.MainApplicationCompanion;

public final class MainApplication extends ComponentApplication {

    public static final MainApplicationCompanion Companion = new MainApplicationCompanion();

    private static ComponentApplication sInstance;

    public MainApplication() {
        sInstance = this;
    }

    /**
     * Throws IllegalStateException if called before the constructor has run; after that it returns
     * sInstance.getApplication().
     */
    public static final Application getInstance() {
        Companion.getClass();
        ComponentApplication application = sInstance;
        if (application != null) {
            Application application2 = application.getApplication();
            return application2;
        }
        throw new IllegalStateException("sInstance has not been initialized");
    }

    @Override
    public int level() {
        return 10;
    }
}
