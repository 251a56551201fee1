/*
 * Component application for face detection that stores its most recently constructed instance in a
 * static field. The static getInstance can then return that instance's Application. level reports
 * a fixed 1000.
 */
package com.vivo.evmevik.facedetect;

import face.FaceDetectCompanion;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import kotlin.jvm.internal.Intrinsics;

public final class FaceDetectApplication extends ComponentApplication {
    public static final FaceDetectCompanion Companion = new FaceDetectCompanion();
    private static ComponentApplication mInstance;

    public FaceDetectApplication() {
        super();
        mInstance = this;
    }

    @Override
    public int level() {
        return 1000;
    }

    /**
     * Fails with Kotlin's uninitialized-property exception if no instance has been constructed
     * yet; otherwise it returns the stored instance's Application.
     */
    public static final Application getInstance() {
        Companion.getClass();
        ComponentApplication instance = mInstance;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInstance");
            throw null;
        }
        Application application = instance.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
        return application;
    }
}
