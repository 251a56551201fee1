/*
 * Component application that stores the most recently constructed instance in a static field, so
 * the static getInstance can return its underlying Application from anywhere. level reports a
 * fixed 1000.
 */
package com.vivo.evmevik.docdetect;

import doc.DocAndCardCompanion;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import kotlin.jvm.internal.Intrinsics;

public final class DocAndCardApplication extends ComponentApplication {
    public static final DocAndCardCompanion Companion = new DocAndCardCompanion();
    private static ComponentApplication mInstance;

    public DocAndCardApplication() {
        super();
        mInstance = this;
    }

    @Override
    public int level() {
        return 1000;
    }

    /**
     * Throws Kotlin's uninitialized-property exception when called before any instance has been
     * constructed; the throw null after it is never reached.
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
