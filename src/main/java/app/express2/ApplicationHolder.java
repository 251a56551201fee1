/*
 * Returns the Application held by ProcessCoreApplication's static mInstance, which must be set
 * before the first call, since a null mInstance makes it throw.
 */
package app.express2;

import android.app.Application;

import com.vivo.evmevik.processcore.ProcessCoreApplication;

/**
 * ProcessCoreApplication's companion: hands out the application the stitcher gave the process-core
 * module.
 */
public final class ApplicationHolder {

    public static Application getApplication() {
        return ProcessCoreApplication.mInstance.getApplication();
    }
}
