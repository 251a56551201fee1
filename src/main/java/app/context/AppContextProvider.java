/*
 * Returns the Application held by RecognizeApplication.mInstance, and fails fast when that
 * instance has not been set yet.
 */
package app.context;

import android.app.Application;

import com.vivo.evmevik.recognize.RecognizeApplication;
import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import kotlin.jvm.internal.Intrinsics;

public final class AppContextProvider {
    public static Application getAppContext() {
        ComponentApplication recognizeApplication = RecognizeApplication.mInstance;
        if (recognizeApplication != null) {
            Application application = recognizeApplication.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
            return application;
        }
        // A null mInstance raises an uninitialized-property error naming mInstance, so the throw
        // below only closes the method's control flow for Java.
        Intrinsics.throwUninitializedPropertyAccessException("mInstance");
        throw null;
    }
}
