/*
 * Registers the process's application object: the constructor stores each new instance in a static
 * field, getInstance returns the application kept by ApplicationHolder rather than that field, and
 * level reports a fixed 1000 to the component base class.
 */
package com.vivo.evmevik.processcore;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import app.express2.ApplicationHolder;

public final class ProcessCoreApplication extends ComponentApplication {

    public static final ApplicationHolder Companion;
    public static ProcessCoreApplication mInstance;

    @Override
    public int level() {
        return 1000;
    }

    public ProcessCoreApplication() {
        mInstance = this;
    }

    public static final Application getInstance() {
        return ApplicationHolder.getApplication();
    }

    static {
        ApplicationHolder companion = new ApplicationHolder();
        Companion = companion;
    }
}
