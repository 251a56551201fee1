/*
 * Returns the Application stored in RecognizeApplication's static instance; calling it before that
 * instance is set throws a NullPointerException.
 */
package app;

import android.app.Application;

import com.vivo.evmevik.recognize.RecognizeApplication;

/**
 * Companion of RecognizeApplication: hands out the Application the recognize module was started
 * with (RecognizeApplication.mInstance, set when the stitcher base creates it).
 */
public final class ApplicationCompanion {
    public static Application getApplication() {
        return RecognizeApplication.mInstance.getApplication();
    }
}
