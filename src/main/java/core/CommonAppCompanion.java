/*
 * Gives out the same Application under five getter names; each reads AppContext.getApplication2()
 * on every call, so they all agree and reflect whatever that holder currently has.
 */
package core;

import android.app.Application;

import app.ui.AppContext;

/**
 * Companion of CommonApplication: hands out the application that the stitcher gave the common
 * module (CommonApplication.sInstance), under each name its callers use.
 */
public final class CommonAppCompanion {

    public Application getApplication2() {
        return AppContext.getApplication2();
    }

    public Application getApplication() {
        return AppContext.getApplication2();
    }

    public Application getInstance() {
        return AppContext.getApplication2();
    }

    public Application getAppContext() {
        return AppContext.getApplication2();
    }

    public Application getContext() {
        return AppContext.getApplication2();
    }
}
