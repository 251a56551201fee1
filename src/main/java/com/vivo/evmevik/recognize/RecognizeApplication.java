/*
 * Registers the component application: each constructed instance is stored in mInstance,
 * getInstance returns the application held by ApplicationCompanion, and level reports a fixed
 * 1002.
 */
package com.vivo.evmevik.recognize;

import app.ApplicationCompanion;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

public final class RecognizeApplication extends ComponentApplication {
    public static final ApplicationCompanion Companion = new ApplicationCompanion();
    public static ComponentApplication mInstance;

    public static final Application getInstance() {
        Companion.getClass();
        return ApplicationCompanion.getApplication();
    }

    public RecognizeApplication() {
        mInstance = this;
    }

    @Override
    public int level() {
        return 1002;
    }
}
