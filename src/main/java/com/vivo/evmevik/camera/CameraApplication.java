/*
 * Stores the newest instance in the static mInstance on construction and reports level 12 to
 * ComponentApplication. getInstance returns the Application held by AppContextHolder, not
 * mInstance.
 */
package com.vivo.evmevik.camera;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import app.base.AppContextHolder;

public final class CameraApplication extends ComponentApplication {
    public static CameraApplication mInstance;
    public static final AppContextHolder Companion = new AppContextHolder();

    public CameraApplication() {
        mInstance = this;
    }

    public static final Application getInstance() {
        Companion.getClass();
        return AppContextHolder.getApplication();
    }

    @Override // com.vivo.vivostitcher.lifecycle.ComponentApplication
    public int level() {
        return 12;
    }
}
